/*
 * Static web settings: the asset folder of the bundled pages, an API root built once from the
 * configured host, and the tab tags.
 */
package app.common.media;

import com.dradator.shopcore.model.AppConfig;

public final class H5Config {

    /** Web 根目录  */
    public static String pagesBaseUrl = "file:///android_asset/shopcore/www/pages/";

    /** 默认 Api 请求根目录  */
    public static String apiBaseUrl = "https://" + AppConfig.getApiHost() + "/";

    public static final String[] tabTags = new String[]{"item", "mycollection", "myorderlist"};

}
