/*
 * Passes a payment result to the page's Cordova callback as success or error, then releases the
 * payment provider.
 */
package app.jsbridge;

import com.dradator.shopcore.plugins.jsbridge.JsBridgePlugin;

import app.pay.PayListener;
import app.pay.PayProvider;

import org.apache.cordova.CallbackContext;

/**
 * Answers the page's requestPayment call with the payment result, then releases the provider.
 */
public final class JsCallback implements PayListener {
    public final JsBridgePlugin plugin;
    public final CallbackContext callbackContext;
    public final PayProvider payProvider;

    public JsCallback(JsBridgePlugin plugin, CallbackContext callbackContext, PayProvider payProvider) {
        this.plugin = plugin;
        this.callbackContext = callbackContext;
        this.payProvider = payProvider;
    }

    @Override
    public void onResult(int code, String msg) {
        // Only code 0 counts as success; any other code, negative ones included, reaches the
        // page's error callback with msg.
        if (code == 0) {
            callbackContext.success(msg);
        } else {
            callbackContext.error(msg);
        }
        // The provider is released after answering, whether the payment succeeded or failed.
        payProvider.release();
    }
}
