/*
 * Dialog button handler that opens a URL in an app the user picks. When no installed app can view
 * the URL, it shows a toast asking the user to get a browser.
 */
package app.cordova;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.config.StringIds;

import com.dradator.shopcore.ui.TabActivity;

public class BrowserChooserListener implements DialogInterface.OnClickListener {

    public final TabActivity activity;
    public final String url;
    public final Context context;

    public BrowserChooserListener(TabActivity activity, String url, Context context) {
        this.activity = activity;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent marketIntent = new Intent();
        marketIntent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        marketIntent.setData(content_url);

        // resolveActivity returns null when no activity handles ACTION_VIEW for this URI. The
        // chooser is shown only when some activity does, so startActivity is not called without a
        // handler.
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            marketIntent.resolveActivity(activity.getPackageManager());
            context.startActivity(Intent.createChooser(marketIntent, activity.getString(StringIds.select_browser)));
        } else {
            Toast.makeText(context.getApplicationContext(), StringIds.download_browser, Toast.LENGTH_SHORT).show();
        }
    }
}
