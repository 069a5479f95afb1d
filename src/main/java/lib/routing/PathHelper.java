package lib.routing;

import com.dradator.shopcore.model.TabModel;

public final class PathHelper {

    /**
     * The tab key a link path or page name points to ("/home", "pages/cart.html?x=1" give "home",
     * "cart"); "" when it names no tab.
     */
    public static String extractTag(String path) {
        if (path == null) {
            return "";
        }
        // lastIndexOf gives -1 when there is no '/', so the whole string is kept.
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.contains("?")) {
            // The query is cut before ".html" is checked, for example "cart.html?x=1" becomes
            // "cart.html" and then "cart".
            name = name.substring(0, name.indexOf('?'));
        }
        if (name.endsWith(".html")) {
            name = name.substring(0, name.length() - ".html".length());
        }
        for (TabModel tab : TabModel.getTabs()) {
            if (tab.getKey().equals(name)) {
                return name;
            }
        }
        return "";
    }
}
