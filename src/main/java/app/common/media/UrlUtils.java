package app.common.media;

/**
 * Image urls as the pages give them.
 */
public final class UrlUtils {

    /** A protocol-relative url ("//host/a.jpg") gets the https scheme; others stay as they are. */
    public static String formatUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /** Like formatUrl, and a root-relative path ("/a.jpg") is taken from the H5 host. */
    public static String resolveUrl(String url) {
        // "/a.jpg" becomes apiBaseUrl + "a.jpg", so apiBaseUrl must end with "/". The "//" check
        // leaves protocol-relative urls to formatUrl.
        if (url != null && url.startsWith("/") && !url.startsWith("//")) {
            return H5Config.apiBaseUrl + url.substring(1);
        }
        return formatUrl(url);
    }
}
