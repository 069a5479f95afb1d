/*
 * Static helpers that read app and device facts: the distribution channel code embedded as an
 * entry name in the installed APK, the version name, the current network type and the full display
 * height. getChannelCode scans the APK once and caches the outcome in channelCode. The other
 * methods query the system on every call.
 */
package app.common.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.cordova.BaseApplication;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfo {

    /**
     * 渠道
     */
    public static String channelCode = null;

    public static String getChannelCode() {
        // Only the first call scans the APK. An empty result is cached too, so a missing entry is
        // not searched for again.
        if (channelCode == null) {
            ApplicationInfo appInfo = BaseApplication.instance.getApplicationInfo();
            String sourceDir = appInfo.sourceDir;
            String ret = "";
            ZipFile zipFile = null;

            // the channel is taken from a "META-INF/ymtb.<code>" entry in the APK
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration<?> entries = zipFile.entries();

                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String entryName = entry.getName();
                    // The first matching entry in zip order wins.
                    if (entryName.startsWith("META-INF/ymtb")) {
                        ret = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                // A read failure leaves ret empty, which yields an empty channel code.
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // For example, "META-INF/ymtb.abc" splits on dots into two parts and gives code "abc",
            // and "META-INF/ymtb.a.b" gives "a". A name with no dot, or no match at all, gives "".
            String[] split = ret.split("\\.");
            if (split.length < 2) {
                ret = "";
            }

            String code = "";
            if (!TextUtils.isEmpty(ret)) {
                String[] codes = ret.split("\\.");
                if (codes.length > 1) {
                    code = codes[1];
                }
            }

            channelCode = code;
        }

        return channelCode;
    }

    /**
     * 应用版本
     *
     */
    public static String getVersionName(Context context) {
        String version = "";

        try {
            // Any failure, such as the package lookup throwing, is swallowed and the empty string
            // is returned.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * 网络类型
     *   none
     *   wifi
     *   mobile
     *   unknown
     */
    public static String getNetworkType() {
        Context context = BaseApplication.instance;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(activeNetwork);

        // A null capabilities object covers having no active network at all.
        if (nc == null || !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return "none";
        }
        // Wi-Fi is checked first, so a network that reports both Wi-Fi and cellular transport
        // counts as wifi.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        } else {
            return "unknown";
        }
    }

    /**
     * Max Screen Height
     */
    public static int getScreenHeight() {
        Context context = BaseApplication.instance;
        if (context == null) {
            // Fixed fallback height in pixels for when the application instance is not set yet.
            return 800;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 最大屏幕高度
        display.getRealMetrics(displayMetrics);
        // getRealMetrics measures the whole display, including system bars, not just the app
        // window area.
        return displayMetrics.heightPixels;
    }
}
