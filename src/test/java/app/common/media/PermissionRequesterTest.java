/*
 * Drives PermissionRequester under Robolectric through Dexter's permission screen and checks
 * whether the callback's onGranted or onDenied runs, recorded in order in calls. Each test makes
 * the request, opens the DexterActivity it starts, answers the system prompt or presses a dialog
 * button, and idles the main looper so callbacks and dialogs run before the assertions. The cases
 * are an already granted permission, a full grant, a denial with one settings dialog per
 * permission, and both buttons of the rationale dialog.
 */
package app.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.StringIds;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String CAMERA = Manifest.permission.CAMERA, STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Shared by every request in a test, so a second request's callback is appended after the
     * first and each assertion compares the whole sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void openActivity() {
        // setup() takes the activity through create, start and resume, so it is resumed before any
        // request is made.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * getRationaleMessageId returns the given id; 0 is passed where no rationale dialog is
     * expected.
     */
    private PermissionRequester request(int rationaleMessage, String... permissions) {
        return new PermissionRequester(activity, new PermissionRequester.PermissionCallback() {
            public void onGranted() { calls.add("granted"); }
            public void onDenied() { calls.add("denied"); }
            public int getRationaleMessageId() { return rationaleMessage; }
        }, permissions);
    }

    /** Dexter's own screen, started for permissions not granted yet. */
    private DexterActivity dexterScreen() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // as on a device, it starts only if the manifest declares it
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        DexterActivity screen = Robolectric.buildActivity(DexterActivity.class, started).setup().get();
        // Idling runs what the new screen posted, so its permission request has been made before
        // answer reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The user answers the system's permission prompt. */
    private void answer(DexterActivity screen, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // A new int array holds zeros, the value of PERMISSION_GRANTED; a denial fills it with -1,
        // PERMISSION_DENIED. A grant also marks the permissions as granted in the app, so a later
        // check sees them.
        int[] results = new int[asked.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, -1);
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionsCallOnGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // With CAMERA already granted, the callback runs at once and there is no Dexter screen to
        // answer.
        request(0, CAMERA);
        assertEquals(Arrays.asList("granted"), calls);

        request(0, STORAGE, LOCATION);
        answer(dexterScreen(), true);
        assertEquals(Arrays.asList("granted", "granted"), calls);
    }

    @Test
    public void aDenialShowsTheSettingsDialogNamingEachPermission() {
        request(0, CAMERA, STORAGE, LOCATION);
        answer(dexterScreen(), false);
        assertEquals(Arrays.asList("denied"), calls);
        Set<String> titles = new HashSet<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Please allow the Camera permission in Settings",
                "Please allow the Storage permission in Settings", "Please allow the Location permission in Settings")), titles);

        // The positive button of the latest dialog must open this app's details page in the system
        // settings.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void theRationaleDialogContinuesOrCancelsTheRequest() {
        // With a rationale asked for, the request shows a dialog whose message comes from the
        // given string id before the system prompt appears.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        request(StringIds.camera, CAMERA);
        DexterActivity screen = dexterScreen();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This feature needs your permission", shadowOf(rationale).getTitle().toString());
        assertEquals("Camera", shadowOf(rationale).getMessage().toString());
        press(rationale, DialogInterface.BUTTON_POSITIVE);
        answer(screen, true);
        assertEquals(Arrays.asList("granted"), calls);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        request(StringIds.storage, STORAGE);
        dexterScreen();
        // The negative button ends the request with onDenied, and the system prompt is never
        // answered.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("granted", "denied"), calls);
    }
}
