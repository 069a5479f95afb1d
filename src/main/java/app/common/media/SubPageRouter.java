/*
 * Routes an intent flagged as a sub page to the screen its app-scheme URI points to. Before
 * routing, it may switch the merchant based on the mchId query parameter.
 */
package app.common.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.config.AppConfigApplier;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.ui.FacadeActivity;
import com.dradator.shopcore.ui.SinglePageActivity;
import com.dradator.shopcore.ui.TabActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import lib.routing.PathHelper;

public final class SubPageRouter {
    /**
     * Opens the page that a sub-page intent points to.
     */
    public static final void routeIntent(Activity context, Intent intent) {
        // This check and the scheme check below both end routing without starting any activity,
        // and the merchant stays unchanged.
        if (intent == null || !intent.getBooleanExtra("SUB_PAGE", false)) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null || !Intrinsics.areEqual(uri.getScheme(), AppConfig.SCHEME)) {
            return;
        }

        String mchIdString = uri.getQueryParameter("mchId");
        if (mchIdString != null && !StringsKt.isBlank(mchIdString)) {
            // A non-numeric mchId is null here and is passed over; only values above zero
            // switch the merchant.
            Integer mchId = StringsKt.toIntOrNull(mchIdString);
            // For example, "12" switches to merchant 12, while "0" or "-3" do not.
            if (mchId != null && mchId > 0) {
                AppConfigApplier.instance.switchMchId(mchId);
            }
        }

        String path = uri.getPath();
        String tab = PathHelper.extractTag(path);
        // A non-empty tag opens the tab screen on that tab. Otherwise, a FacadeActivity hands the
        // whole URI to a new tab screen and closes itself, and any other activity opens the URI as
        // a single web page.
        if (tab.length() != 0) {
            Intent activityIntent = new Intent(context, TabActivity.class);
            activityIntent.putExtra("TAG_KEY", tab);
            context.startActivity(activityIntent);
        } else if (context instanceof FacadeActivity) {
            Intent activityIntent = new Intent(context, TabActivity.class);
            activityIntent.putExtra("SUB_PAGE", true);
            activityIntent.setData(uri);
            context.startActivity(activityIntent);
            context.finish();
            return;
        } else {
            Intent activityIntent = new Intent(context, SinglePageActivity.class);
            activityIntent.putExtra("url", String.valueOf(uri));
            context.startActivity(activityIntent);
        }
    }

}
