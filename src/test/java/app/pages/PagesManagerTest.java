package app.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dradator.shopcore.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.common.media.DeviceKit;
import app.common.media.FileUtils;
import app.common.media.H5Config;
import app.common.media.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class PagesManagerTest {

    /** The query every page gets: the shop, the app's language and the device. */
    private static Uri withAppQuery(String url, int mchId) {
        Uri uri = Uri.parse(url);
        // The URL is the failure message, so a missing parameter shows the whole link.
        assertEquals(url, String.valueOf(mchId), uri.getQueryParameter("mchid"));
        assertEquals(url, LocaleManager.InstanceHolder.instance.languageCode, uri.getQueryParameter("lang"));
        assertEquals(url, DeviceKit.getDeviceId(RuntimeEnvironment.getApplication()), uri.getQueryParameter("deviceId"));
        return uri;
    }

    @Test
    public void pagesResolveToTheDownloadedPackageOrTheShopHostAndLinksGetTheAccount() throws Exception {
        // an H5 package newer than the bundled one (info.json resVersion 1), unpacked by an earlier run
        File pages = new File(StorageUtils.getCacheDirPath() + "/download/shopcore-2/www/pages");
        // mkdirs() returns false if the folder already exists, so the test starts from an empty
        // cache.
        assertTrue(pages.mkdirs());
        assertTrue(new File(pages, "cart.html").createNewFile());
        // Version 2 is above the bundled resVersion 1, so the new PagesManager uses the downloaded
        // package.
        FileUtils.put("jsVersionCode", 2);
        FileUtils.put("sqidentity", "{\"token\":\"t1\",\"userId\":\"u1\"}");
        // Reloads the account from the sqidentity value saved above, which gives token t1 and
        // userId u1.
        AccountManager.getInstance().initData();
        PagesManager manager = new PagesManager(); // as the next start makes it
        int shop = AppConfig.getCurrentMchId();

        // "cart?x=1" gains .html, keeps x=1 and gets the app query after it.
        String cart = manager.resolveUrl("cart?x=1");
        assertTrue(cart, cart.startsWith("file://" + pages.getPath() + "/cart.html?"));
        assertEquals("1", withAppQuery(cart, shop).getQueryParameter("x"));

        String nowhere = manager.resolveUrl("nowhere.html");
        // The package has no nowhere.html, so the page goes to the shop's path on the host,
        // without .html.
        assertTrue(nowhere, nowhere.startsWith(H5Config.apiBaseUrl + "shop/" + shop + "/nowhere?"));
        withAppQuery(nowhere, shop);

        // a full link keeps its own mchid and values, and gets the saved account's others
        String link = manager.resolveUrl(H5Config.apiBaseUrl + "act?mchid=605717330&token=own");
        assertTrue(link, link.startsWith(H5Config.apiBaseUrl + "act?"));
        Uri linkUri = withAppQuery(link, 605717330);
        // The link's own token wins over the saved t1.
        assertEquals("own", linkUri.getQueryParameter("token"));
        // userId is not in the link, so it comes from the saved account.
        assertEquals("u1", linkUri.getQueryParameter("userId"));
    }
}
