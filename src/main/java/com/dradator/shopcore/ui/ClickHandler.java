/*
 * Handles the three clicks of the debug screen, choosing its branch from the action code that
 * DebugFragment passes in: 0 starts a barcode scan through the fragment's result launcher, 1 opens
 * this app's system settings page, and 2 builds a ConfigModel from the form. Every branch reads
 * the owner fragment's public fields, so those views must be bound by its onCreateView before a
 * click arrives. The submit branch saves the model as JSON under DEBUGDATA, which DebugFragment
 * reads back to refill the form, passes it to AppConfigApplier, then restarts the app and ends the
 * current process.
 */
package com.dradator.shopcore.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.ConfigModel;

import app.config.AppConfigApplier;
import app.config.ViewIds;
import app.common.media.FileUtils;
import app.common.media.JsonUtil;

import com.journeyapps.barcodescanner.ScanOptions;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Map;

/**
 * One listener class serves several buttons; the action value fixed at construction decides which
 * branch runs.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Branch selector: 0 scans, 1 opens settings, 2 submits; any other value makes onClick throw a
     * NullPointerException.
     */
    public final int action;
    /**
     * Typed as Object but cast to DebugFragment in every branch, so any other owner fails with
     * ClassCastException on click.
     */
    public final Object owner;



    public ClickHandler(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String h5BaseUrl = "";
        switch (this.action) {
            case 0:
                // Orientation is left unlocked so the scanner can follow device rotation; the
                // result goes to the callback registered in DebugFragment's constructor.
                ScanOptions options = new ScanOptions();
                options.setOrientationLocked(false);
                ((DebugFragment) this.owner).resultLauncher.launch(options, null);
                return;
            case 1:
                Activity activity = ((DebugFragment) this.owner).getActivity();
                // The package: URI points the system settings screen at this app's own details
                // page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + (activity != null ? activity.getPackageName() : null)));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((DebugFragment) this.owner).startActivity(intent);
                return;
            case 2:
                // Stays empty when no radio button is checked, and then the four domain setters
                // below are skipped, leaving those fields unset.
                Map map = MapsKt.emptyMap();
                RadioGroup radioGroup = ((DebugFragment) this.owner).radioGroup;
                if (radioGroup != null) {
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    // Entries 0, 1 and 2 of domainConfigs line up with ad_rb_shop, ad_rb_cdf and
                    // ad_rb_cdf_hk.
                    if (checkedRadioButtonId == ViewIds.ad_rb_shop) {
                        map = ((DebugFragment) this.owner).domainConfigs[0];
                    } else if (checkedRadioButtonId == ViewIds.ad_rb_cdf) {
                        map = ((DebugFragment) this.owner).domainConfigs[1];
                    } else if (checkedRadioButtonId == ViewIds.ad_rb_cdf_hk) {
                        map = ((DebugFragment) this.owner).domainConfigs[2];
                    }
                    int mchId = AppConfig.APP_MCH_ID;
                    EditText editText = ((DebugFragment) this.owner).etMchId;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etMchId");
                        throw null;
                    }
                    CharSequence text = editText.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "etMchId.text");
                    // Non-numeric text or values outside int range keep AppConfig.APP_MCH_ID.
                    Integer typed = StringsKt.toIntOrNull(text.toString());
                    if (typed != null) {
                        mchId = typed;
                    }
                    // Zero or negative input also falls back: typing -5 or 0 gives APP_MCH_ID,
                    // while 1234 is kept.
                    if (mchId <= 0) {
                        mchId = AppConfig.APP_MCH_ID;
                    }
                    ConfigModel configModel = new ConfigModel();
                    configModel.setMchId(mchId);
                    if (!(map == null || map.isEmpty())) {
                        // String.valueOf turns a missing key into the text null rather than
                        // failing; all three shown maps define these four keys.
                        configModel.setDomain(String.valueOf(map.get("domain")));
                        configModel.setH5Domain(String.valueOf(map.get("h5Domain")));
                        configModel.setS1Domain(String.valueOf(map.get("s1Domain")));
                        configModel.setYlogDomain(String.valueOf(map.get("ylogDomain")));
                    }
                    EditText domainText = ((DebugFragment) this.owner).etDomain;
                    if (domainText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etDomain");
                        throw null;
                    }
                    CharSequence typedDomain = domainText.getText().toString();
                    // An empty field leaves h5BaseUrl as the empty string set at the top of
                    // onClick.
                    if (!(typedDomain == null || typedDomain.length() == 0)) {
                        String url = ((DebugFragment) this.owner).etDomain.getText().toString();
                        // Normalizes to a trailing slash: shop/app becomes shop/app/, while
                        // shop/app/ is left unchanged.
                        if (!url.endsWith("/")) {
                            url = url + "/";
                        }
                        h5BaseUrl = url;
                    }
                    configModel.setH5BaseUrl(h5BaseUrl);
                    Switch cdfiSwitch = ((DebugFragment) this.owner).switchCdfi;
                    if (cdfiSwitch != null) {
                        // The switch maps to 1 when on and 0 when off; DebugFragment treats any
                        // stored value above 0 as on.
                        configModel.setCdfi(cdfiSwitch.isChecked() ? 1 : 0);
                        // Saved before applying and restarting, because the process is killed
                        // below and this stored JSON is what refills the form next time.
                        FileUtils.putString("DEBUGDATA", JsonUtil.toJson(configModel));
                        AppConfigApplier.instance.applyConfig(configModel, false);
                        // Relaunch the app so the new configuration takes effect
                        Intent launchIntentForPackage = null;
                        Activity activity3 = ((DebugFragment) this.owner).getActivity();
                        String packageName = activity3 != null ? activity3.getPackageName() : null;
                        if (packageName != null) {
                            Activity activity4 = ((DebugFragment) this.owner).getActivity();
                            PackageManager packageManager = activity4 != null ? activity4.getPackageManager() : null;
                            if (packageManager != null) {
                                launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                            }
                        }
                        // Throws if the fragment is detached or the package has no launch intent,
                        // in which case nothing is restarted.
                        Intrinsics.checkNotNull(launchIntentForPackage);
                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((DebugFragment) this.owner).startActivity(launchIntentForPackage);
                        // Killing this process right after the launch request leaves the restarted
                        // app to begin in a new process.
                        Process.killProcess(Process.myPid());
                        return;
                    }
                    // Reached only when switchCdfi is still null, that is, before onCreateView
                    // bound it.
                    Intrinsics.throwUninitializedPropertyAccessException("switchCdfi");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
                throw null;
            default:
                throw null;
        }
    }
}
