/*
 * Checks that switching shop fetches that shop's style into SkinManager and that screens use it.
 * The selected tab title and a single page's progress bar take sub2Color, and the page's home
 * button takes the luxury drawable. SkinManager is a shared singleton, so the finally block
 * switches back to shop 605717329 and waits for luxuryStyle 0.
 */
package app.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageButton;

import com.dradator.hello.TestSupport;
import com.dradator.shopcore.ui.CordovaFragment;
import com.dradator.shopcore.ui.SinglePageActivity;
import com.dradator.shopcore.ui.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConfigApplier;
import app.config.DrawableIds;
import app.gallery.preview.TabItemView;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    @Test
    public void switchingShopAsksItsStyleWhichTabsProgressBarAndItemHomeIconUse() throws Exception {
        ConfigTestSupport.settle();
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
        // Built before the try, so only the activity, whose setup may fail, needs the null check
        // in finally.
        Intent item = new Intent(RuntimeEnvironment.getApplication(), SinglePageActivity.class).putExtra("url", "item.html");
        ActivityController<SinglePageActivity> single = null;
        try {
            // the stand-in's shop 605717330: sub2Color #FFC107, luxuryStyle 1
            AppConfigApplier.switchMchId(605717330);
            // The style arrives asynchronously; luxuryStyle 1 shows that the new shop's answer has
            // been applied.
            TestSupport.waitFor(() -> SkinManager.getInstance().getLuxuryStyle() == 1);
            int gold = Color.parseColor("#FFC107");
            assertEquals(gold, SkinManager.getInstance().getSub2Color());
            TabItemView tab = (TabItemView) tabs.get().tabLayout.getTabAt(1).getCustomView();
            // getColorForState with state_selected gives the title color of a chosen tab, or 0 if
            // no state matches.
            assertEquals(gold, tab.titleView.getTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));

            // Built after the style is in, so its title bar and progress bar are created with the
            // gold values.
            single = Robolectric.buildActivity(SinglePageActivity.class, item).setup();
            CordovaFragment page = single.get().cordovaFragment;
            assertEquals(gold, page.progressBar.getProgressTintList().getDefaultColor());
            // The home button is the title bar's third child.
            ImageButton home = (ImageButton) page.titleBar.getChildAt(2);
            // getCreatedFromResId tells which drawable resource the button image was loaded from.
            assertEquals(DrawableIds.prod_home_luxury, shadowOf(home.getDrawable()).getCreatedFromResId());
        } finally {
            tabs.pause().stop().destroy();
            if (single != null) {
                single.pause().stop().destroy();
            }
            AppConfigApplier.switchMchId(605717329);
            // Waiting for luxuryStyle 0 makes sure the restore has landed before other tests read
            // SkinManager.
            TestSupport.waitFor(() -> SkinManager.getInstance().getLuxuryStyle() == 0);
        }
    }
}
