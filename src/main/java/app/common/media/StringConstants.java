package app.common.media;

/**
 * The app's version name, cached by BusinessConfigSubscriber on first use; empty until then.
 */
public class StringConstants {
    public static String appVersionName = "";
}
