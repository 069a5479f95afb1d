package app.jsbridge;

import com.dradator.shopcore.plugins.jsbridge.JsBridgePlugin;

import app.common.media.LocationHelper;

import org.apache.cordova.CallbackContext;

/**
 * Carries the getLocation call's callback to LocationHelper, which answers through it.
 */
public final class ShareCallback implements LocationHelper.LocationCallback {
    public final JsBridgePlugin plugin;
    /**
     * LocationHelper answers the page's getLocation call through this context.
     */
    public final CallbackContext callbackContext;

    public ShareCallback(JsBridgePlugin plugin, CallbackContext callbackContext) {
        this.plugin = plugin;
        this.callbackContext = callbackContext;
    }
}
