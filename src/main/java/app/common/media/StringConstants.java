package app.common.media;

/**
 * Shared default string, empty.
 */
public class StringConstants {
    public static java.lang.String defaultValue = "";
}
