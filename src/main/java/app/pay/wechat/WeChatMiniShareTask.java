/*
 * Acts as a ResultCallback that receives a thumbnail Bitmap. It builds a WeChat webpage message
 * from the share model's URL and title and sends it through the handler's IWXAPI to a chat
 * session. The thumbnail must have loaded before onResult runs, because that method is where the
 * request is built and sent.
 */
package app.pay.wechat;

import android.graphics.Bitmap;

import com.dradator.shopcore.model.WeChatMiniShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.common.media.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class WeChatMiniShareTask implements ResultCallback {

    public final WeChatHandler processor;
    public final WeChatMiniShareModel model;

    public WeChatMiniShareTask(WeChatHandler processor, WeChatMiniShareModel shareModel) {
        this.processor = processor;
        model = shareModel;
    }

    @Override
    public void onResult(Object o) {
        // The result must be a Bitmap; any other type fails this cast before anything is sent.
        Bitmap thumb = (Bitmap) o;

        // A null thumbnail makes Intrinsics throw here, so no share request is built.
        Intrinsics.checkNotNullParameter(thumb, "data");
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = model.getWebpageUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = model.getTitle();
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the current milliseconds with "webpage" gives each request a transaction id
        // that can be matched to the SDK's later response.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the message to a WeChat chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI wxAPI = processor.api;
        // If the handler's api has not been set, Intrinsics throws an
        // UninitializedPropertyAccessException naming "api", so nothing is sent.
        if (wxAPI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            throw null;
        }
        wxAPI.sendReq(req);
    }

    @Override
    public void cancel() {

    }
}
