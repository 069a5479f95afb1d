/*
 * Runs the JsMediaBridgePlugin actions chooseImage, getLocalImgData, saveImageToPhotosAlbum,
 * previewImage and chooseVideo through a PageBridge, which loads a SinglePageActivity, calls the
 * plugin with a JSON argument string and collects the PluginResults its callback receives. The
 * picker tests keep one order: call the action, grant the permissions the plugin requested, open
 * the PictureSelectorSupporterActivity the page started, confirm media in its grid fragment, press
 * complete and wait for the first result. SelectorProviders holds the picker's current
 * SelectorConfig, so the picker tests read the options they expect from there once the picker is
 * open. The preview tests show ImagePreviewDialog on the page and count its loaded and failed
 * pages.
 */
package com.dradator.shopcore.plugins.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dradator.hello.TestSupport;
import com.dradator.shopcore.model.VideoEntity;
import com.dradator.shopcore.view.PreViewImgLoadView;
import com.dradator.shopcore.view.TouchImageView;
import com.luck.picture.lib.R;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.common.media.FileCopier;
import app.config.ViewIds;
import app.common.media.GlideImageLoader;
import app.gallery.preview.ImagePreviewDialog;
import app.jsbridge.NoOpPermissionListener;

@RunWith(RobolectricTestRunner.class)
public class JsMediaBridgePluginTest {
    /**
     * Name under which the page's plugin manager finds the media plugin in each call below.
     */
    private static final String MEDIA = "JsMediaBridgePlugin";
    /**
     * The order matters: assertArrayEquals compares the request's permissions position by
     * position, so storage must come first and camera second.
     */
    private static final String[] CAMERA_AND_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * Rebuilt by openPage before each test, and once more in the middle of the chooseVideo test,
     * so results never carry over from one page to the next.
     */
    private PageBridge page;

    @Before
    public void openPage() throws Exception {
        // PictureSelector ignores an open within 600 ms of the last; the clock restarts in every test
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        // The private static field is set through reflection, so a test can open the picker
        // straight away even if an earlier test opened it moments before.
        lastOpen.setLong(null, -1000);
        // PageBridge sets up the activity and idles the main looper while it is being constructed,
        // so the page is ready for plugin calls.
        page = new PageBridge();
    }

    /**
     * Takes the intent the page started most recently, checks that it targets the picker activity,
     * and builds that activity from the same intent. getNextStartedActivity consumes the intent,
     * so call this once for each launch.
     */
    private PictureSelectorSupporterActivity openedPicker() {
        Intent picker = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.getComponent().getClassName());
        return Robolectric.buildActivity(PictureSelectorSupporterActivity.class, picker).setup().get();
    }

    @Test
    public void chooseImageAsksForCameraAndStorageThenAnswersTheCompressedChoice() throws Exception {
        // A count of 2 must become the picker's maxSelectNum, which is checked below.
        page.call(MEDIA, "chooseImage", "[{\"count\":2}]");
        // The picker starts only after a permission result arrives, and grantRequestedPermissions
        // delivers that result.
        assertArrayEquals(CAMERA_AND_STORAGE, page.grantRequestedPermissions().requestedPermissions);
        PictureSelectorSupporterActivity picker = openedPicker();
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(2, config.maxSelectNum);
        assertSame(GlideImageLoader.Companion.INSTANCE, config.imageEngine);
        assertTrue(config.uriToFileTransformEngine instanceof FileCopier);
        PictureCommonFragment grid = (PictureCommonFragment) picker.getSupportFragmentManager().getFragments().get(0);
        // A side of 600 makes each JPEG larger than 100 KB. Both files then show up in Luban's
        // disk cache, which is checked below.
        File a = PageBridge.image("a.jpg", 600), b = PageBridge.image("b.jpg", 600);
        grid.confirmSelect(LocalMedia.generateLocalMedia(picker, a.getPath()), false);
        grid.confirmSelect(LocalMedia.generateLocalMedia(picker, b.getPath()), false);
        picker.findViewById(R.id.ps_complete_select).performClick();
        // The answer arrives asynchronously, so the test waits until the first result has been
        // collected.
        TestSupport.waitFor(() -> !page.results.isEmpty());

        // Luban compressed both; the picker keeps compressed paths only under Android/data/ or data/user/ (a device's
        // app storage, not Robolectric's cache dir), so the ids are the sandbox copies
        File[] compressed = new File(picker.getExternalCacheDir(), "luban_disk_cache").listFiles();
        assertTrue(compressed.length == 2 && compressed[0].getName().startsWith("CMP_") && compressed[1].getName().startsWith("CMP_"));
        JSONArray localIds = new JSONObject(page.results.get(0).getMessage()).getJSONArray("localIds");
        // The sandbox copies keep the original bytes. Comparing summed lengths checks both copies
        // without depending on the order of localIds.
        assertEquals(a.length() + b.length(), new File(localIds.getString(0)).length() + new File(localIds.getString(1)).length());
        // The plugin records every id it hands out in LocalIdsCallback, and getLocalImgData checks
        // against that record.
        assertTrue(LocalIdsCallback.issuedLocalIds.contains(localIds.getString(1)));
    }

    @Test
    public void aCancelledPickerAnswersNothingAndAnEmptyChoiceAnswersAnEmptyList() throws Exception {
        // Permissions are granted up front, so the picker opens without a request and result round
        // trip.
        shadowOf(page.activity.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        page.call(MEDIA, "chooseImage", "[{\"count\":1}]");
        PictureSelectorSupporterActivity picker = openedPicker();
        // Calling the config's result listener directly with an empty list answers a JSON object
        // whose localIds array is empty.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>());
        assertEquals("{\"localIds\":[]}", page.results.get(0).getMessage());

        // Cleared so the cancel below is checked against an empty list.
        page.results.clear();
        picker.findViewById(R.id.ps_tv_cancel).performClick();
        // Idling lets the cancel's finish run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        assertTrue(page.results.isEmpty());
    }

    @Test
    public void getLocalImgDataAnswersTheBase64OfIssuedLocalIdsOnly() throws Exception {
        File issued = PageBridge.image("issued.jpg", 20), other = PageBridge.image("other.jpg", 20);
        // Only issued.jpg is registered, through a LocalIdsCallback built with null. other.jpg
        // exists on disk but is never issued.
        new LocalIdsCallback(null).onResult(new ArrayList<>(List.of(LocalMedia.generateLocalMedia(page.activity, issued.getPath()))));
        page.call(MEDIA, "getLocalImgData", "[{\"localId\":\"" + issued + "\"}]");
        page.call(MEDIA, "getLocalImgData", "[{\"localId\":\"" + other + "\"}]");

        // NO_WRAP keeps the expected text on a single line, so the plain equality below holds.
        String base64 = Base64.encodeToString(Files.readAllBytes(issued.toPath()), Base64.NO_WRAP);
        assertEquals(base64, new JSONObject(page.results.get(0).getMessage()).getString("localData"));
        // An id that was never issued answers an empty localData string, not an error result.
        assertEquals("", new JSONObject(page.results.get(1).getMessage()).getString("localData"));
    }

    @Test
    public void saveImageToPhotosAlbumAsksForStorageThenWritesTheImageToTheAlbum() throws Exception {
        // Registered before the call, so the MediaStore insert that gets id 1 writes into this
        // stream.
        ByteArrayOutputStream album = page.nextAlbumImage();
        page.call(MEDIA, "saveImageToPhotosAlbum", "[{\"url\":\"" + PageBridge.image("save.jpg", 20) + "\"}]");
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, page.grantRequestedPermissions().requestedPermissions);
        TestSupport.waitFor(() -> !page.results.isEmpty());

        // Ordinals are compared because PluginResult reports its status as an int.
        assertEquals(PluginResult.Status.OK.ordinal(), page.results.get(0).getStatus());
        assertEquals("1", page.results.get(0).getMessage());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The saved display name is pic_, then eight digits, a dash, six digits and a .png
        // extension.
        assertTrue(shadowOf(page.activity.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString("_display_name").matches("pic_\\d{8}-\\d{6}\\.png"));
        // Bytes 1 to 3 of the PNG signature are the ASCII letters PNG, so the album received a PNG
        // even though the source file was a JPEG.
        assertEquals("PNG", new String(album.toByteArray(), 1, 3));
    }

    @Test
    public void aFailedLoadAnswersMinusOneWithTheFailureToast() throws Exception {
        shadowOf(page.activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // One path names a file that does not exist and the next url is empty; both loads fail.
        page.call(MEDIA, "saveImageToPhotosAlbum", "[{\"url\":\"" + page.activity.getFilesDir() + "/missing.jpg\"}]");
        page.call(MEDIA, "saveImageToPhotosAlbum", "[{\"url\":\"\"}]");
        // Both answers are awaited before any check, since each load finishes asynchronously.
        TestSupport.waitFor(() -> page.results.size() == 2);

        for (PluginResult result : page.results) {
            assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
            assertEquals("-1", result.getMessage());
        }
        // Only the latest toast is visible to the shadow, so the failure text is checked once for
        // both calls.
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewImageOpensOnCurrentAndTheIndicatorFollowsThePages() throws Exception {
        File first = PageBridge.image("first.jpg", 20), last = PageBridge.image("last.jpg", 20);
        // Three urls with a missing middle file. current names the last url, so the preview opens
        // on index 2.
        page.call(MEDIA, "previewImage", "[{\"urls\":[\"" + first + "\",\"" + first + ".missing\",\"" + last + "\"],\"current\":\"" + last + "\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found through the framework FragmentManager under the tag
        // ImagePreviewDialog.
        ImagePreviewDialog preview = (ImagePreviewDialog) page.activity.getFragmentManager().findFragmentByTag("ImagePreviewDialog");
        assertTrue(preview.getDialog().isShowing());
        // The indicator shows position plus one over the count: index 2 of 3 gives 3/3.
        assertEquals("3/3", preview.indicatorText.getText().toString());
        // Two pages load bitmaps and the missing file shows its error view. The test waits because
        // image loading is asynchronous.
        TestSupport.waitFor(() -> pages(preview.pager, false) == 2 && pages(preview.pager, true) == 1);

        preview.pager.setCurrentItem(0);
        assertEquals("1/3", preview.indicatorText.getText().toString());
        preview.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the close click and an idle, the fragment has been removed.
        assertNull(page.activity.getFragmentManager().findFragmentByTag("ImagePreviewDialog"));
    }

    @Test
    public void aPreviewWithAVideoHasThePlayerAsItsFirstPage() throws Exception {
        // The builder is filled directly so that a VideoEntity can sit next to a single image.
        ImagePreviewDialog.PreviewBuilder builder = new ImagePreviewDialog.PreviewBuilder();
        builder.images.add(PageBridge.image("still.jpg", 20).getPath());
        builder.video = new VideoEntity();
        builder.video.videoUrl = "https://127.0.0.1/clip.mp4";
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_gallery_pic_builder", builder);
        ImagePreviewDialog preview = new ImagePreviewDialog();
        preview.setArguments(arguments);
        // The static positionListener is set to a no-op before the dialog is added.
        ImagePreviewDialog.positionListener = NoOpPermissionListener.INSTANCE;
        page.activity.getFragmentManager().beginTransaction().add(preview, "preview").commit();
        shadowOf(Looper.getMainLooper()).idle();

        // The video takes the first page, so one image plus the video gives 1/2 at position 0.
        assertEquals("1/2", preview.indicatorText.getText().toString());
        // The player view is a direct child of the pager, holding a page of its own.
        assertSame(preview.pager, preview.videoPlayer.getParent());
        // After one idle the player is already in the playing state.
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, preview.videoPlayer.getCurrentState());
        preview.pager.setCurrentItem(1);
        assertEquals("2/2", preview.indicatorText.getText().toString());
    }

    /** Pages showing their image, or (failed) their error view. */
    private static int pages(ViewPager pager, boolean failed) {
        // Walks the pager's child views rather than its adapter, so only pages the pager has
        // created are counted.
        int count = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            count += (failed ? page.<PreViewImgLoadView>findViewById(ViewIds.previewImgLoadView).errorView.isShown()
                    : page.<TouchImageView>findViewById(ViewIds.touch_view).getDrawable() instanceof BitmapDrawable) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void chooseVideoAsksForCameraAndStorageThenOpensTheVideoPickerAndAnswersThePickedVideo() throws Exception {
        // The arguments are positional: a list of sources, then the recording limit that appears
        // below as recordVideoMaxSecond. Listing camera turns isDisplayCamera on.
        page.call(MEDIA, "chooseVideo", "[[\"album\",\"camera\"],15]");
        assertArrayEquals(CAMERA_AND_STORAGE, page.grantRequestedPermissions().requestedPermissions);
        PictureSelectorSupporterActivity picker = openedPicker();
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(SelectMimeType.ofVideo(), config.chooseMode);
        assertTrue(config.isDisplayCamera);
        assertEquals(15, config.recordVideoMaxSecond);
        File video = new File(picker.getCacheDir(), "clip.mp4");
        // A 64-byte file is enough for a video entry, and its length is later compared with that
        // of the answered copy.
        Files.write(video.toPath(), new byte[64]);
        PictureCommonFragment grid = (PictureCommonFragment) picker.getSupportFragmentManager().getFragments().get(0);
        grid.confirmSelect(LocalMedia.generateLocalMedia(picker, video.getPath()), false);
        picker.findViewById(R.id.ps_complete_select).performClick();
        TestSupport.waitFor(() -> !page.results.isEmpty());
        String localId = new JSONObject(page.results.get(0).getMessage()).getJSONArray("localIds").getString(0);
        // The answered id points to a copy with the same length as the picked file.
        assertEquals(video.length(), new File(localId).length());

        // Builds a fresh page and resets the click clock for a second launch, this time with
        // permissions already granted, so no request is made.
        openPage();
        shadowOf(page.activity.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        page.call(MEDIA, "chooseVideo", "[[\"album\"],15]");
        openedPicker();
        // With album as the only source, the picker's grid shows no camera item.
        assertFalse(SelectorProviders.getInstance().getSelectorConfig().isDisplayCamera);
    }
}
