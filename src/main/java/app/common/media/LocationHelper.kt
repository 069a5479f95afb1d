/*
 * Finds the device's position and reports it once as JSON latitude and longitude through the
 * callbackContext of the ShareCallback it is given. Construction calls startLocating() at once.
 * That method checks the fine-location permission, then tries the last known GPS fix and then the
 * last known network fix, or else waits for a live GPS update. The listener stops updates after
 * its first fix and passes it to sendLocation().
 */
package app.common.media

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.jsbridge.ShareCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * Because init calls startLocating(), a cached fix can be reported before the constructor returns.
 */
class LocationHelper(val context: Context, val addressCallback: LocationCallback) {
    val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var lastLocation: Location? = null

    // Created before init so that startLocating() can register it
    val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Updates are removed first, so only the first fix reaches the callback.
            locationManager.removeUpdates(this)
            lastLocation = location
            sendLocation()
        }

        override fun onProviderDisabled(provider: String) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }
    }

    init {
        startLocating()
    }

    @SuppressLint("MissingPermission")
    fun startLocating() {
        // Without permission the callback gets an error and no provider is queried or registered.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            (addressCallback as ShareCallback).callbackContext.error("没有权限")
            return
        }
        val providers: List<String> = locationManager.getProviders(true)
        // Only GPS being enabled decides the branch; the network provider is consulted only as a
        // cached fallback inside it.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            println("=====GPS_PROVIDER=====")

            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            //得到最后记录的位置
            if (lastLocation==null){
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (lastLocation != null) {
                println("==显示当前设备的位置信息==")
                sendLocation()
            } else {
                // Updates arrive at least 5000 ms and 10 m apart.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10f, locationListener);
            }
        } else {
            println("=====NO_PROVIDER=====")
            // When GPS is off, the system location settings open and the caller gets an error
            // straight away.
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            context.startActivity(intent)
            (addressCallback as ShareCallback).callbackContext.error("定位失败")
        }
    }

    fun sendLocation() {
        if (lastLocation == null) {
            // With no fix yet, the lookup starts again instead of sending.
            startLocating()
        } else {
            val latitude = lastLocation!!.latitude
            val longitude = lastLocation!!.longitude
            val sc = addressCallback as ShareCallback
            // A fix at 31.2, 121.5 is sent as {"latitude":31.2,"longitude":121.5}.
            val json = JSONObject()
            try {
                json.put("latitude", latitude)
                json.put("longitude", longitude)
                sc.callbackContext
                        .success(json)
            } catch (e: JSONException) {
                e.printStackTrace()
                sc.callbackContext.error(e.message)
            }
        }
    }

    /**
     * Has no members; the helper still casts it to ShareCallback wherever it reports.
     */
    interface LocationCallback {}
}
