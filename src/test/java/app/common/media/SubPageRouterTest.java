/*
 * Follows a link intent marked SUB_PAGE through the app's screens under Robolectric: each hop
 * builds the target activity from the intent and reads the next activity it starts. A tab link
 * goes straight to TabActivity with the tab key and switches the current shop to the link's mchId.
 * Any other link reaches TabActivity still marked SUB_PAGE, and TabActivity hands the full link on
 * to SinglePageActivity.
 */
package app.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradator.hello.TestSupport;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.ui.FacadeActivity;
import com.dradator.shopcore.ui.SinglePageActivity;
import com.dradator.shopcore.ui.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.pages.SkinManager;

@RunWith(RobolectricTestRunner.class)
public class SubPageRouterTest {

    /** Opens the screen as SplashNavigator hands a link on, and returns the screen that screen starts. */
    private static Intent follow(Class<? extends Activity> screen, Intent intent) {
        // The intent is retargeted at the screen under test, so one intent can be handed on from
        // hop to hop.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        try {
            return shadowOf(controller.get()).getNextStartedActivity();
        } finally {
            // The screen is torn down in finally, so even a failed read leaves no activity running
            // into the next test.
            controller.pause().stop().destroy();
        }
    }

    private static Intent link(String uri) {
        return new Intent().putExtra("SUB_PAGE", true).setData(Uri.parse(uri));
    }

    @Test
    public void tabLinkSwitchesTheShopAndOpensThatTab() {
        // Cleared first, so the wait below can only succeed once the new shop's style has arrived.
        SkinManager.getInstance().skinConfig = null;
        Intent next = follow(FacadeActivity.class, link("clientkhapp://shop/cart?mchId=605717330"));
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cart", next.getStringExtra("TAG_KEY"));
        assertEquals(605717330, AppConfig.getCurrentMchId());
        assertEquals(605717330, RuntimeEnvironment.getApplication()
                .getSharedPreferences("buyer_sp", Context.MODE_PRIVATE).getInt("MCHID", 0));
        // the new shop's style is asked for (only shop 605717330 has the luxury style)
        TestSupport.waitFor(() -> SkinManager.getInstance().getLuxuryStyle() == 1);
    }

    @Test
    public void otherLinkGoesOnToTheTabsWhichOpenItAsASinglePage() {
        String uri = "clientkhapp://shop/item?id=7&mchId=0";
        Intent tabs = follow(FacadeActivity.class, link(uri));
        assertEquals(TabActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue(tabs.getBooleanExtra("SUB_PAGE", false));
        // The intent that FacadeActivity started is replayed into a fresh TabActivity.
        Intent single = follow(TabActivity.class, tabs);
        assertEquals(SinglePageActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(uri, single.getStringExtra("url"));
        // mchId 0 switches nothing
        assertEquals(605717329, AppConfig.getCurrentMchId());
        // When no switch happens, nothing is written under MCHID.
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("buyer_sp", Context.MODE_PRIVATE).contains("MCHID"));
    }
}
