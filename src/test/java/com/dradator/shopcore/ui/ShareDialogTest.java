/*
 * Tests for the share sheet (ShareDialog) and the save-picture dialog (SavePicDialog). Each test
 * drives the page's JsBridgePlugin "share" call through a PageBridge, idles the main looper, and
 * looks up the opened dialog among the activity's fragments. The tests cover which share items
 * survive filtering, the WeChat mini-program path (with a proxy standing in for the SDK API),
 * saving a picture into an album stream, copying a link, and restoring both dialogs after
 * recreation. The static AppConfig.WECHAT_APP_ID is set by one test and reset in its finally
 * block, so the other tests run without an app id.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dradator.hello.TestSupport;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.ShareItemModel;
import com.dradator.shopcore.plugins.jsbridge.PageBridge;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private PageBridge page;

    @Before
    public void openPage() {
        // A new bridge before each test, so no dialog or page state carries over from another
        // test.
        page = new PageBridge();
    }

    /** The page's share call with these items; the sheet it opens, or null. */
    private ShareDialog share(String items) throws Exception {
        // The outer array is the call's argument list, and its single argument is the array of
        // share items.
        page.call("JsBridgePlugin", "share", "[[" + items + "]]");
        // Showing the dialog is posted to the main looper; idling runs it so the fragment is
        // attached before lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(ShareDialog.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return shown(page.activity, type);
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached, which
     * is how the tests check that a dialog closed.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private void click(View view) {
        view.performClick();
        // Click handlers may post follow-up work (dismiss, toasts, new dialogs); idling lets it
        // run before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSheetKeepsTypesOneToThreeAndAMiniProgramOnlyWithAUserName() throws Exception {
        // Five items go in: a type 1 item with no userName is dropped, a type 1 item with userName
        // "gh_1" is kept, types 2 and 3 are kept, and type 4 is dropped, leaving three.
        ShareDialog sheet = share("{\"type\":1,\"text\":\"WeChat\"},{\"type\":1,\"userName\":\"gh_1\","
                + "\"text\":\"WeChat\"},{\"type\":2,\"text\":\"Poster\"},{\"type\":3,\"text\":\"Link\"},{\"type\":4}");
        assertEquals(3, sheet.shareList.size());
        // The kept mini-program item is the first entry of the list.
        assertEquals("gh_1", sheet.shareList.get(0).getUserName());
        assertEquals(View.GONE, sheet.wechatTv.getVisibility()); // no WeChat app here
        assertEquals("Poster", sheet.savePicTv.getText().toString());

        // The first sheet is dismissed so the lookup below cannot find it; with no item that
        // survives filtering, no sheet opens at all.
        sheet.dismiss();
        assertNull(share("{\"type\":1},{\"type\":4}"));
    }

    @Test
    public void miniProgramShareWithoutAnAppIdIsUnsupported() throws Exception {
        ShareDialog sheet = share("{\"type\":1,\"userName\":\"gh_1\"}");
        // No WeChat app id is configured here, so the tap shows a toast and closes the sheet.
        click(sheet.wechatTv);
        assertEquals("This function is not supported", ShadowToast.getTextOfLatestToast());
        assertNull(shown(ShareDialog.class));
    }

    @Test
    public void miniProgramShareSendsTheWebpageWithItsThumbnailToWeChat() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        // This static app id makes the mini-program share go ahead; the finally block clears it so
        // other tests keep the unsupported path.
        AppConfig.WECHAT_APP_ID = "wx0123456789";
        try {
            File thumb = PageBridge.image("thumb.jpg", 600);
            ShareDialog sheet = share("{\"type\":1,\"userName\":\"gh_1\",\"title\":\"Shoes\","
                    + "\"webpageUrl\":\"https://shop/item\",\"thumbUrl\":\"" + thumb + "\"}");
            // WeChat itself stands here: the SDK would hand the request to the WeChat app
            sheet.weChatHelper.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0]));
            // The handler records each sendReq argument and answers true; calls to any other
            // method answer false.
            click(sheet.wechatTv);
            // The request is sent asynchronously after the thumbnail loads, so the test polls
            // until the proxy has recorded it.
            TestSupport.waitFor(() -> !sent.isEmpty());
            // the thumbnail stays the loader's: its next user gets it whole
            FutureTarget<Bitmap> again = Glide.with(page.activity).asBitmap().load(thumb.toString()).submit();
            // Waiting for the load to finish means get() returns at once.
            TestSupport.waitFor(again::isDone);
            assertFalse(again.get().isRecycled());
        } finally {
            AppConfig.WECHAT_APP_ID = "";
        }
        // Assertions on the request come after the finally block, so the app id is already
        // restored if one of them fails.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // WXSceneSession is the SDK's chat-session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Shoes", req.message.title);
        assertEquals("https://shop/item", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void savePictureOpensSavePicDialogWhichSavesThePictureAndCloses() throws Exception {
        // Storage permission is granted up front so saving does not stop at a permission prompt.
        shadowOf(page.activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The returned stream receives the next image written to the album; a non-empty stream
        // proves the save happened.
        ByteArrayOutputStream album = page.nextAlbumImage();
        File picture = PageBridge.image("poster.jpg", 20);
        ShareDialog sheet = share("{\"type\":2,\"text\":\"Save\",\"picUrl\":\"" + picture + "\"}");
        click(sheet.savePicTv);
        // Tapping save on the sheet opens a second dialog, which carries the item's text as its
        // button label.
        SavePicDialog save = shown(SavePicDialog.class);
        assertEquals("Save", save.savePicTv.getText().toString());

        click(save.savePicTv);
        // The save dialog closes itself once the save is done; polling waits for that.
        TestSupport.waitFor(() -> shown(SavePicDialog.class) == null);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertNotEquals(0, album.size());
    }

    @Test
    public void aPictureIsStillSavedWhenTheDialogIsClosedDuringTheLoad() throws Exception {
        shadowOf(page.activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ByteArrayOutputStream album = page.nextAlbumImage();
        click(share("{\"type\":2,\"picUrl\":\"" + PageBridge.image("poster.jpg", 20) + "\"}").savePicTv);
        SavePicDialog save = shown(SavePicDialog.class);
        // The save is started and the dialog closed at once, with no looper idle between them, so
        // the load is still pending when the dialog goes away.
        save.savePicTv.performClick();
        save.getView().performClick(); // a tap beside the picture closes the dialog
        TestSupport.waitFor(() -> album.size() > 0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSheetAndTheSaveDialogComeBackWithTheirItemsWhenTheActivityIsRecreated() {
        // A real page activity hosts both dialogs so that recreate() can rebuild them through the
        // fragment manager.
        ActivityController<SinglePageActivity> controller = Robolectric.buildActivity(SinglePageActivity.class,
                new Intent(page.activity, SinglePageActivity.class).putExtra("url", "cart.html")).setup();
        ShareItemModel link = new ShareItemModel(3);
        link.setText("Copy");
        new ShareDialog(new ArrayList<>(Collections.singletonList(link))).showInActivity(controller.get());
        new SavePicDialog("poster.jpg", "Save").showInActivity(controller.get());
        // Idling commits both show transactions before recreation.
        shadowOf(Looper.getMainLooper()).idle();

        // After recreation the dialogs are new instances; the asserts below show that their items,
        // URL and labels come back from restored state.
        controller.recreate(); // a rotation
        ShareDialog sheet = shown(controller.get(), ShareDialog.class);
        assertEquals(Collections.singletonList(link), sheet.shareList);
        assertEquals("Copy", sheet.copyLinkTv.getText().toString());
        SavePicDialog save = shown(controller.get(), SavePicDialog.class);
        assertEquals("poster.jpg", save.url);
        assertEquals("Save", save.savePicTv.getText().toString());
        // Torn down without a finally block, so a failed assert leaves this activity undestroyed.
        controller.pause().stop().destroy();
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() throws Exception {
        // A type 3 item carries the link to copy and the label of the copy button.
        ShareDialog sheet = share("{\"type\":3,\"text\":\"Copy\",\"link\":\"https://shop/item\"}");
        click(sheet.copyLinkTv);
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://shop/item", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // Copying also closes the sheet.
        assertNull(shown(ShareDialog.class));
    }
}
