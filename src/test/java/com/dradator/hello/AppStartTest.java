/*
 * Smoke test of start-up: BaseApplication.instance must be the application Robolectric created,
 * and SplashActivity must get through setup from a launcher intent.
 */
package com.dradator.hello;

import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cordova.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndSplashIsCreatedFromTheLauncher() {
        // assertSame checks identity, not equality.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.instance);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup runs the lifecycle up to resumed; the test passes if none of it throws.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }
}
