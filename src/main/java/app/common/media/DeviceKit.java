package app.common.media;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id sent with requests and pages: made once, kept in the "buyer_sp" preferences.
 */
public final class DeviceKit {
    public static String deviceId;

    /**
     * Synchronized so two first calls cannot each make and save a different id.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SharedPreferences sp = context.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
            deviceId = sp.getString("deviceId", "");
            // An empty saved value counts as none, so a new id is made and stored.
            if (deviceId.isEmpty()) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("deviceId", deviceId).commit();
            }
        }
        return deviceId;
    }
}
