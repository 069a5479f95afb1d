/*
 * Gives tests the page's side of the bridge: an activity loaded with cart.html, a call method that
 * runs a plugin action with a CallbackContext whose answers land in results, and helpers that
 * grant the last permission request, capture the next image MediaStore receives and write a noise
 * JPEG. The field initializers and the instance block run in order during construction, so the
 * activity is set up and the main looper idled before any method is called.
 */
package com.dradator.shopcore.plugins.jsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dradator.shopcore.ui.SinglePageActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** A page's side of the bridge: a SinglePageActivity's web view, its plugins and the answers they send. */
public final class PageBridge {
    /**
     * Built with a url extra; setup takes the activity through create, start and resume.
     */
    public final SinglePageActivity activity = Robolectric.buildActivity(SinglePageActivity.class, new Intent(
            RuntimeEnvironment.getApplication(), SinglePageActivity.class).putExtra("url", "cart.html")).setup().get();
    /**
     * Kept in arrival order. Each sendPluginResult from any call appends here, so tests index
     * results by call order.
     */
    public final List<PluginResult> results = new ArrayList<>();

    {
        // Runs whatever the activity posted to the main looper while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void call(String plugin, String action, String args) throws JSONException {
        activity.cordovaFragment.webView.getPluginManager().getPlugin(plugin).execute(action, new JSONArray(args),
                new CallbackContext("1", activity.cordovaFragment.webView) {
                    @Override
                    public void sendPluginResult(PluginResult result) {
                        results.add(result);
                    }
                });
    }

    /** The user grants what the page's plugin asked for last. */
    public ShadowActivity.PermissionsRequest grantRequestedPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // An int array of zeros reports each permission as granted, since PERMISSION_GRANTED is 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Idles so that the plugin's work after the grant, such as starting the picker, has run
        // before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** What the photo album (MediaStore) receives as the next image saved to it. */
    public ByteArrayOutputStream nextAlbumImage() {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Pins the next insert id to 1, so the inserted row's URI is the one registered below.
        resolver.setNextDatabaseIdForInserts(1);
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), image);
        return image;
    }

    /** A JPEG of noise in the app's files; a side of 600 makes it larger than 100 KB. */
    public static File image(String name, int side) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // Seeding with the name's hash gives each file the same pixels on every run.
        Random random = new Random(name.hashCode());
        int[] pixels = random.ints(side * side).toArray();
        bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At quality 100, noise compresses poorly, which is what keeps the side-600 file above
            // 100 KB.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
