package app.common.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dradator.shopcore.model.ViewSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.config.DrawableIds;
import app.cordova.BaseApplication;

/**
 * The app's own helpers: "buyer_sp" preferences, files, versions, image loading and windows.
 */
public final class FileUtils {

    /**
     * Every helper here uses the same "buyer_sp" file as DeviceKit, and needs
     * BaseApplication.instance to be set before the first call.
     */
    private static SharedPreferences preferences() {
        return BaseApplication.instance.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit() writes before it returns, so a read right after sees the value, but it blocks
        // the calling thread.
        preferences().edit().putString(key, value).commit();
    }

    /**
     * Numbers and booleans keep their type (PagesManager reads "jsVersionCode" with getInt); any
     * other value is stored as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        // Integer is checked before the others, so an int is stored with putInt and read back with
        // getInt.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }

    /** MD5 of the bytes as upper-case hex. */
    public static String digest(byte[] bytes) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // b & 0xff keeps a negative byte from sign-extending, and each byte gives two
                // digits, so the result always has 32 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions part by part ("1.10.0" > "1.9"); missing parts count as 0. */
    public static int compareVersion(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        // With "1.10.0" and "1.9", the first parts are 1 and 1, then 10 > 9 gives 1. "1.0" and "1"
        // give 0. A part that is not a number, or an empty string, throws NumberFormatException.
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i].trim()) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i].trim()) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    public static boolean isAtLeastSdk(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void delete(File file) {
        // listFiles() is null for a plain file or an unreadable folder. Children go first because
        // a folder must be empty to be deleted. Failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Unpacks the zip file into dir; false when it cannot be read or written. */
    public static boolean unzip(String zipPath, String dirPath) {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dirPath, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A zip may list a file without its folder entry, so the parent is made first.
                target.getParentFile().mkdirs();
                // An existing file at the target is overwritten. The copy goes in 8 KB chunks.
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // True only after every entry is written. A failure part way leaves the entries
            // written so far in place.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The map with every value as text; null values are left out. */
    public static Map<String, String> toStringMap(Map<String, ?> map) {
        // A new map is built, so the given one is not changed.
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * Loads url into imageView with the default options; size overrides the decoded size,
     * centerCrop crops to the view and placeholder shows the common placeholder while loading.
     */
    public static void loadImage(String url, ImageView imageView, ViewSize size, boolean centerCrop, boolean placeholder) {
        // Glide refuses to start a load for a destroyed activity, so the load is skipped.
        if (isContextDestroyed(imageView)) {
            return;
        }
        AppRequestOptions options = defaultOptions();
        // With no size, Glide sizes the image to the view itself.
        if (size != null) {
            options = options.override(size.width, size.height);
        }
        if (centerCrop) {
            options = options.centerCrop();
        }
        if (placeholder) {
            options = options.placeholder(DrawableIds.bg_holder_common);
        }
        // formatUrl turns a "//host" url into https before the load.
        Glide.with(imageView).load(UrlUtils.formatUrl(url)).apply(options).into(imageView);
    }

    public static AppRequestOptions defaultOptions() {
        // ALL keeps both the source data and the decoded image in the disk cache.
        return new AppRequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /** True when the view belongs to an activity that is finishing or destroyed. */
    public static boolean isContextDestroyed(View view) {
        Context context = view.getContext();
        // Unwraps wrappers, such as themed contexts, until an Activity or the base is reached. A
        // view with no activity counts as alive.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean isImageLoaded(ImageView imageView) {
        // Only checks that a drawable is set, so a placeholder counts as loaded too.
        return imageView.getDrawable() != null;
    }

    /** Lets the page draw under a transparent status bar (pages with their own title bar). */
    public static void applyFullScreen(Window window) {
        // The translucent flag must be cleared and the bar-background flag set, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays the content under the status bar, and LAYOUT_STABLE keeps the
        // insets the same when bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** True for anything not fetched over http(s): a page name, a file:// or asset url. */
    public static boolean isLocalResource(String url) {
        return !(url.startsWith("http://") || url.startsWith("https://"));
    }
}
