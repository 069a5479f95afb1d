/*
 * Checks that debug mode follows the application's debuggable flag. With the flag clear, Debug
 * reports 0 and both SinglePageActivity and TabActivity hide their drag view. After a
 * BaseApplication attaches with the flag set, Debug reports 1 and both screens show the view.
 */
package app.cordova;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.dradator.shopcore.model.Debug;
import com.dradator.shopcore.ui.SinglePageActivity;
import com.dradator.shopcore.ui.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DebugModeTest {

    /** The drag entry's visibility on a single page and on the tabs (both closed again). */
    private static int[] dragEntries() {
        ActivityController<SinglePageActivity> page = Robolectric.buildActivity(SinglePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SinglePageActivity.class).putExtra("url", "cart.html")).setup();
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
        // Visibilities are read while both screens are live and then both are destroyed, so each
        // call builds fresh screens that see the current debug state.
        int[] visibility = {page.get().dragView.getVisibility(), tabs.get().dragView.getVisibility()};
        page.pause().stop().destroy();
        tabs.pause().stop().destroy();
        return visibility;
    }

    @Test
    public void aDebuggableBuildStartsInDebugModeAndShowsTheDragEntry() {
        Application app = RuntimeEnvironment.getApplication();
        // The starting state is checked first, so the later VISIBLE result can only come from the
        // flag.
        assertEquals(0, Debug.Companion.isDebug());
        assertArrayEquals(new int[]{View.GONE, View.GONE}, dragEntries());
        ApplicationInfo info = app.getApplicationInfo();
        try {
            info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            // the start of a debuggable build
            new BaseApplication().attachBaseContext(app);
            assertEquals(1, Debug.Companion.isDebug());
            assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE}, dragEntries());
        } finally {
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            Debug.Companion.setDebug(0);
            BaseApplication.instance = (BaseApplication) app;
            BaseApplication.context = app;
        }
    }
}
