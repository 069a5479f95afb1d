package app.cordova;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradator.shopcore.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.pages.LocaleManager;

/**
 * Base of the page screens: shows the app's language, and receives MessageEvents on the main thread
 * while it exists.
 */
public abstract class BaseActivity extends AppCompatActivity implements WebPageListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language is applied to the context handed to super, so this activity's resources
        // come from the chosen locale.
        super.attachBaseContext(LocaleManager.InstanceHolder.instance.applyLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate. The empty onMessageEvent below gives EventBus a
        // subscriber method even when a subclass adds none.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The app came to the foreground ("appShow") or went to the background ("appHide").
     */
    public abstract void onLifecycleChanged(String event);

    /**
     * Subclasses override this. MAIN delivers the event on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
