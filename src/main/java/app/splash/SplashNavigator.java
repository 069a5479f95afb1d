/*
 * Starts the given activity from the splash screen, then closes the splash, forwarding a deep link
 * when one arrived.
 */
package app.splash;

import android.content.Intent;
import android.net.Uri;

import com.jalrevo.shopcambodia.R;
import com.dradator.hello.SplashActivity;

import app.pages.PagesManager;

public class SplashNavigator implements PagesManager.Listener {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    public void navigateTo(Class target) {
        Intent intent = new Intent(this.activity, target);
        // Only a VIEW intent that carries a data Uri is forwarded. The target receives that Uri
        // plus SUB_PAGE set to true.
        if (null != this.activity.intent && Intent.ACTION_VIEW.equals(this.activity.intent.getAction())) {
            Uri data = this.activity.intent.getData();
            if (null != data) {
                intent.putExtra("SUB_PAGE", true);
                intent.setData(data);
            }
        }

        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(0, R.anim.anim_alpha_exit);
        this.activity.finish();
    }
}
