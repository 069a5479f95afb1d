package app.cordova;

import android.content.Intent;
import android.view.View;

import com.dradator.shopcore.ui.CordovaFragment;
import com.dradator.shopcore.ui.TabActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * The title bar's buttons: the left one goes back, the right one (the home icon on item pages)
 * opens the home tab.
 */
public class TitleBarListener implements CommonTitleBar.OnTitleBarListener {

    public final CordovaFragment fragment;

    public TitleBarListener(CordovaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            // Needs the fragment to be attached, since getActivity() is null otherwise.
            fragment.getActivity().onBackPressed();
        } else if (action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
            Intent intent = new Intent(fragment.getActivity(), TabActivity.class);
            // The "home" value under "TAG_KEY" asks for the home tab.
            intent.putExtra("TAG_KEY", "home");
            fragment.startActivity(intent);
        }
    }
}
