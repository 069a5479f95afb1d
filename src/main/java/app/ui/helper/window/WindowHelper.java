package app.ui.helper.window;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the window's content use the display cutout area, so full-screen pages are not cut short
 * on notched screens.
 */
public class WindowHelper {

    public final Window window;

    public WindowHelper(Window window) {
        this.window = window;
        // layoutInDisplayCutoutMode exists only from Android 9 (API 28); older versions keep the
        // default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The changed attributes must be set back on the window to take effect.
            window.setAttributes(params);
        }
    }
}
