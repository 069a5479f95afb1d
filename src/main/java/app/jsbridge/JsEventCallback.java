package app.jsbridge;

import com.dradator.shopcore.plugins.jsbridge.JsBridgePlugin;

import app.pay.AuthListener;
import app.pay.wechat.WeChatHandler;

import org.apache.cordova.CallbackContext;
import org.greenrobot.eventbus.EventBus;

/**
 * Answers the page's login call with the WeChat auth result (the auth code on success), then
 * stops the handler listening.
 */
public final class JsEventCallback implements AuthListener {
    public final JsBridgePlugin plugin;
    public final CallbackContext callbackContext;
    public final WeChatHandler weChatHandler;

    public JsEventCallback(JsBridgePlugin plugin, CallbackContext callbackContext, WeChatHandler weChatHandler) {
        this.plugin = plugin;
        this.callbackContext = callbackContext;
        this.weChatHandler = weChatHandler;
    }

    @Override
    public void onResult(int code, String msg) {
        // Code 0 sends msg, the auth code, to the page's success callback. Any other code goes to
        // its error callback.
        if (code == 0) {
            callbackContext.success(msg);
        } else {
            callbackContext.error(msg);
        }
        // Unregistered after either result, so a later WeChat event cannot answer this call a
        // second time.
        EventBus.getDefault().unregister(weChatHandler);
    }
}
