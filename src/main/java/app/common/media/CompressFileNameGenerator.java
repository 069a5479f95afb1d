package app.common.media;

import h.f.a.a.x1.a;

/**
 * Names compressed files with the "CMP_" prefix, keeping the source file's extension.
 */
public final class CompressFileNameGenerator implements p.a.a.m_2 {
  public static final CompressFileNameGenerator instance = new CompressFileNameGenerator();

  @Override
  public final String a(String imagePath) {
    j.o.c.g_2.b(imagePath, "filePath");
    String fileSuffix;
    // This is the position of the "." used to cut the extension; when there is none, ".jpg" is
    // used.
    int pointPosition = j.s.g_2.b(imagePath, ".", 0, false, 6);
    if (pointPosition != -1) {
      // The suffix includes the dot, so "a/b.png" gives ".png".
      fileSuffix = imagePath.substring(pointPosition);
      j.o.c.g_2.b(fileSuffix, "(this as java.lang.String).substring(startIndex)");
    } else {
      fileSuffix = ".jpg";
    }

    return a.a("CMP_") + fileSuffix;
  }
}
