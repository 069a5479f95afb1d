/*
 * Gathers the colour resource ids the rest of the code uses into one class, so callers name a
 * constant here instead of reading the resource class themselves.
 */
package app.config;

import com.jalrevo.shopcambodia.R;

/** Colour ids the code reads, from the generated R. */
public final class ColorIds {
    /**
     * Each field keeps the resource name unchanged, so a renamed or removed colour fails to
     * compile here rather than in every caller.
     */
    public static final int line = R.color.line;
    public static final int log_error_bg = R.color.log_error_bg;
    public static final int log_error_text = R.color.log_error_text;
    public static final int log_info = R.color.log_info;
    public static final int log_warning_bg = R.color.log_warning_bg;
    public static final int log_warning_text = R.color.log_warning_text;
    public static final int main_color = R.color.main_color;
    public static final int text_color_title = R.color.text_color_title;
    public static final int transparent = R.color.transparent;
    public static final int white = R.color.white;
}
