/*
 * Checks that stopping the open SinglePageActivity fires the appHide document event in its page
 * and starting it again fires appShow, judged by the last script the page's WebView shadow
 * evaluated.
 */
package app.cordova;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradator.hello.PageJs;
import com.dradator.shopcore.ui.SinglePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.common.media.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundTest {

    @Test
    public void goingToTheBackgroundAndBackReachesTheOpenPage() {
        ActivityTracker.startedCount = 0; // activities other tests left started
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePageActivity.class).putExtra("url", "cart.html");
        ActivityController<SinglePageActivity> controller = Robolectric.buildActivity(SinglePageActivity.class, intent).setup();
        try {
            ShadowWebView page = PageJs.open(controller.get().cordovaFragment);
            controller.pause().stop();
            // The evaluated script is also the failure message, so a failure shows what reached
            // the page instead.
            assertTrue(page.getLastEvaluatedJavascript(),
                    page.getLastEvaluatedJavascript().contains("cordova.fireDocumentEvent('appHide')"));
            controller.start();
            assertTrue(page.getLastEvaluatedJavascript(),
                    page.getLastEvaluatedJavascript().contains("cordova.fireDocumentEvent('appShow')"));
        } finally {
            // The controller goes back through resume before pause, stop and destroy, so teardown
            // follows a valid lifecycle whether or not an assertion failed.
            controller.resume().pause().stop().destroy();
        }
    }
}
