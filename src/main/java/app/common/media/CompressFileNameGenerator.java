/*
 * Builds the output name for a compressed image from a generated creation name with the "CMP_"
 * prefix and the extension of the source path.
 */
package app.common.media;

import com.luck.picture.lib.utils.DateUtils;

import kotlin.jvm.internal.Intrinsics;
import top.zibin.luban.OnRenameListener;

/**
 * Names compressed files with the "CMP_" prefix, keeping the source file's extension.
 */
public final class CompressFileNameGenerator implements OnRenameListener {
  public static final CompressFileNameGenerator instance = new CompressFileNameGenerator();

  @Override
  public final String rename(String imagePath) {
    Intrinsics.checkNotNullExpressionValue(imagePath, "filePath");
    String fileSuffix;
    // The suffix starts at the last dot, so "/sd/a/photo.png" gives ".png". A path with no dot
    // falls back to ".jpg".
    int pointPosition = imagePath.lastIndexOf(".");
    if (pointPosition != -1) {
      fileSuffix = imagePath.substring(pointPosition);
    } else {
      fileSuffix = ".jpg";
    }

    return DateUtils.getCreateFileName("CMP_") + fileSuffix;
  }
}
