/*
 * Debug screen where a tester picks one of three built-in domain sets, enters a merchant id, an H5
 * base URL and a cdfi flag, or scans a code to open a page. onCreateView binds the form views into
 * public fields, and onViewCreated refills them from the JSON saved under DEBUGDATA and attaches
 * ClickHandler instances with actions 0, 1 and 2. ClickHandler reads the same fields and
 * domainConfigs when submitting. The scan result comes back through the launcher registered in the
 * constructor.
 */
package com.dradator.shopcore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.dradator.shopcore.model.ConfigModel;

import app.config.LayoutIds;
import app.config.ViewIds;
import app.common.media.FileUtils;
import app.common.media.JsonUtil;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class DebugFragment extends BaseFragment {
    /**
     * The five view fields stay null until onCreateView runs; code that reads them while still
     * null throws UninitializedPropertyAccessException.
     */
    public EditText etMchId;
    public EditText etDomain;
    public RadioGroup radioGroup;
    public Button btnSubmit;
    public Switch switchCdfi;
    /**
     * Launched by ClickHandler action 0 with ScanOptions; final because it is assigned once in the
     * constructor.
     */
    public final ActivityResultLauncher<ScanOptions> resultLauncher;

    /**
     * Index order matters: ClickHandler maps ad_rb_shop, ad_rb_cdf and ad_rb_cdf_hk to entries 0,
     * 1 and 2, each holding domain, h5Domain, s1Domain and ylogDomain.
     */
    public Map<String, String>[] domainConfigs;

    public DebugFragment() {
        // Registration happens in the constructor because AndroidX allows
        // registerForActivityResult only before the fragment reaches the created state.
        ActivityResultLauncher<ScanOptions> registerForActivityResult = registerForActivityResult(new ScanContract(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                ScanIntentResult result = (ScanIntentResult) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                Log.d("TAG", "registerForActivityResult: requestCode" + result.getContents());
                // A cancelled scan gives null contents and an empty result is ignored; any other
                // text is passed unchanged as the url extra to SinglePageActivity.
                if (!(result.getContents() == null || result.getContents().length() == 0)) {
                    Intent intent = new Intent(DebugFragment.this.getActivity(), SinglePageActivity.class);
                    intent.putExtra("url", result.getContents());
                    DebugFragment.this.startActivity(intent);
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul…(intent1)\n        }\n    }");
        this.resultLauncher = registerForActivityResult;
        // Entries 1 and 2 differ only in h5Domain, which is why onViewCreated can tell all three
        // apart by that field alone.
        this.domainConfigs = new Map[]{MapsKt.mapOf(new Pair[]{new Pair("domain", "alpha-store.example"), new Pair("h5Domain", "m.alpha-store.example"), new Pair("s1Domain", "/s1.alpha-store.example"), new Pair("ylogDomain", "//ylog.alpha-store.example"), 
        }), MapsKt.mapOf(new Pair[]{new Pair("domain", "beta-store.example"), new Pair("h5Domain", "m.beta-store.example"), new Pair("s1Domain", "/s1.beta-store.example"), new Pair("ylogDomain", "//ylog.beta-store.example"), 
        }), MapsKt.mapOf(new Pair[]{new Pair("domain", "beta-store.example"), new Pair("h5Domain", "hk.beta-store.example"), new Pair("s1Domain", "/s1.beta-store.example"), new Pair("ylogDomain", "//ylog.beta-store.example"), })
        };
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        View inflate = layoutInflater.inflate(LayoutIds.activity_debug, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…_debug, container, false)");
        // Each lookup is checked non-null and cast, so a layout missing one of these ids fails
        // here rather than on a later click.
        View findViewById = inflate.findViewById(ViewIds.ad_et_mch_id);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.ad_et_mch_id)");
        this.etMchId = (EditText) findViewById;
        View findViewById2 = inflate.findViewById(ViewIds.ad_et_domain);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.ad_et_domain)");
        this.etDomain = (EditText) findViewById2;
        View findViewById3 = inflate.findViewById(ViewIds.ad_rg);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.ad_rg)");
        this.radioGroup = (RadioGroup) findViewById3;
        View findViewById4 = inflate.findViewById(ViewIds.ad_btn_submit);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById(R.id.ad_btn_submit)");
        this.btnSubmit = (Button) findViewById4;
        View findViewById5 = inflate.findViewById(ViewIds.ad_switch);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "rootView.findViewById(R.id.ad_switch)");
        this.switchCdfi = (Switch) findViewById5;
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        int checkedId;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The empty-string default means nothing was saved, and the form keeps its layout
        // defaults.
        String savedJson = FileUtils.getString("DEBUGDATA", "");
        if (!TextUtils.isEmpty(savedJson)) {
            Object fromJson = JsonUtil.fromJson(savedJson, ConfigModel.class);
            Intrinsics.checkNotNullExpressionValue(fromJson, "JsonUtil.fromJson<Config… ConfigModel::class.java)");
            ConfigModel configModel = (ConfigModel) fromJson;
            EditText editText = this.etMchId;
            if (editText != null) {
                editText.setText(String.valueOf(configModel.getMchId()));
                EditText editText2 = this.etDomain;
                if (editText2 != null) {
                    // Shows the saved base URL with the trailing slash ClickHandler added, so
                    // submitting again leaves it unchanged.
                    editText2.setText(configModel.getH5BaseUrl());
                    // Radio selection is restored only when an h5Domain was saved; an unknown
                    // value sets checkedId to 0 and leaves the group untouched.
                    if (!(configModel.getH5Domain() == null || configModel.getH5Domain().length() == 0)) {
                        String h5Domain = configModel.getH5Domain();
                        // Select the radio button matching the saved H5 domain
                        if (h5Domain.equals("hk.beta-store.example")) {
                            checkedId = ViewIds.ad_rb_cdf_hk;
                        } else if (h5Domain.equals("m.beta-store.example")) {
                            checkedId = ViewIds.ad_rb_cdf;
                        } else if (h5Domain.equals("m.alpha-store.example")) {
                            checkedId = ViewIds.ad_rb_shop;
                        } else {
                            checkedId = 0;
                        }
                        if (checkedId != 0) {
                            RadioGroup radioGroup2 = this.radioGroup;
                            if (radioGroup2 != null) {
                                radioGroup2.check(checkedId);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
                                throw null;
                            }
                        }
                    }
                    Switch cdfiSwitch = this.switchCdfi;
                    if (cdfiSwitch != null) {
                        // Any stored value above 0 turns the switch on, matching the 1 or 0 that
                        // ClickHandler stores.
                        cdfiSwitch.setChecked(configModel.isCdfi() > 0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("switchCdfi");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etDomain");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("etMchId");
                throw null;
            }
        }
        // Action codes pair with ClickHandler's switch: 0 scans, 1 opens app settings, 2 submits.
        view.findViewById(ViewIds.ad_tv_scan).setOnClickListener(new ClickHandler(0, this));
        view.findViewById(ViewIds.ad_tv_setting).setOnClickListener(new ClickHandler(1, this));
        Button button = this.btnSubmit;
        if (button != null) {
            button.setOnClickListener(new ClickHandler(2, this));
        } else {
            // btnSubmit is bound in onCreateView, which the fragment lifecycle runs before
            // onViewCreated.
            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
            throw null;
        }
    }
}
