package app.cordova;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dradator.shopcore.ui.CordovaFragment;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;

/**
 * Cordova interface of a CordovaFragment: plugins' activities are started through the fragment, so
 * their results come back to its onActivityResult.
 */
public class CordovaInterface2 extends CordovaInterfaceImpl {

    public final CordovaFragment fragment;

    public CordovaInterface2(CordovaFragment fragment, Activity activity) {
        // Throws ClassCastException when the activity is not an AppCompatActivity.
        super((AppCompatActivity) activity);
        this.fragment = fragment;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The callback is set before the start, so the plugin receives the result that the
        // fragment passes on.
        setActivityResultCallback(command);
        fragment.startActivityForResult(intent, requestCode);
    }
}
