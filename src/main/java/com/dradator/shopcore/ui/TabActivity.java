/*
 * Hosts the main tab screen: one CordovaFragment per TabModel goes into a ViewPager, and a
 * TabLayout linked to it shows custom TabItemView tabs. Page events, lifecycle names and
 * permission results are forwarded to the fragment at selectedIndex. An incoming intent either
 * picks a tab by its key or is passed to SubPageRouter. Message events can recreate the activity,
 * refresh the tab views in place, or show an upgrade dialog. The back key first leaves full-screen
 * video, and otherwise needs a second press within two seconds to finish.
 */
package com.dradator.shopcore.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradator.shopcore.model.Debug;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.TabModel;
import com.dradator.shopcore.model.UpgradeModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.config.ColorIds;
import app.config.LayoutIds;
import app.config.StringIds;
import app.config.ViewIds;
import app.cordova.BaseActivity;
import app.cordova.BaseApplication;
import app.cordova.TabPageChangeListener;
import app.cordova.BrowserChooserListener;
import app.imageviewer.TitledFragmentAdapter;
import app.common.media.SubPageRouter;
import app.net.ApiClient;
import app.pages.BusinessConfigSubscriber;
import app.gallery.preview.TabItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main tabbed screen. Each tab is a CordovaFragment built from the TabModel list returned by
 * TabModel.getTabs(). The fragments list and tabModels stay index-aligned.
 */
public class TabActivity extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public DragView dragView;
    /**
     * Index into both tabModels and fragments. It starts at 0, and in this class only handleIntent
     * changes it.
     */
    public int selectedIndex = 0;
    public ArrayList<TabModel> tabModels = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press in milliseconds. Because it starts at 0, the first press always
     * shows the exit toast.
     */
    public long lastBackPressTime = 0;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        // nothing restored: the pages built below are the ones the pager shows, also after recreate()
        super.onCreate(null);
        setContentView(LayoutIds.activity_tab);
        viewPager = findViewById(ViewIds.am_vp);
        // The pager does not save or restore its own current page, so the page shown comes only
        // from selectedIndex and the intent.
        viewPager.setSaveEnabled(false);
        tabLayout = findViewById(ViewIds.am_tl);
        dragView = findViewById(ViewIds.at_drag);
        // The drag view is made visible only when isDebug() returns 1. Its click listener is
        // attached either way and opens the DebugDialog.
        if (Debug.Companion.isDebug() == 1){
            dragView.setVisibility(View.VISIBLE);
        }
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DebugDialog().showInActivity(TabActivity.this);
            }
        });
        // Fragments are added in the same order as tabModels, which keeps index i in one list
        // matching index i in the other.
        tabModels.clear();
        tabModels.addAll(TabModel.getTabs());
        for (TabModel tabModel : tabModels) {
            fragments.add(new CordovaFragment(tabModel.getUrl(), tabModel.getTitleStyle()));
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.setTabTextColors(ContextCompat.getColor(this, ColorIds.text_color_title), getColor(ColorIds.main_color));
        viewPager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), fragments));
        // Called before the page change listener is added, so this first selection does not reach
        // TabPageChangeListener.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below lines up with
        // tabModels.get(i). The custom views have to be set after this call because it rebuilds
        // the tabs.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabModels.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TabItemView tabItemView = new TabItemView(this);
            tabItemView.setData(tabModels.get(i));
            tabItemView.setSelected(selectedIndex == i);
            tab.setCustomView(tabItemView);
        }
        // Runs after the tabs exist, so a TAG_KEY in the launch intent can select a page.
        handleIntent(getIntent());
        HashMap<String, String> params = new HashMap<>();
        // Request parameters use an indexed form-key style. The result goes to a BusinessConfigSubscriber
        // held on the application, not on this activity.
        params.put("keys[0]", "sqbuyer_ainfo");
        // 获取基础配置信息
        BusinessConfigSubscriber callback = new BusinessConfigSubscriber(BaseApplication.instance);
        ApiClient.HttpRequester.instance.request("api/globalconf/businessconfiglist", params, callback);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.code) {
            // Code 5 recreates the activity, so onCreate runs again and rebuilds the tabs and
            // fragments from TabModel.getTabs().
            case 5:
                recreate();
                break;
            // Code 1 only re-binds TabItemView data on the existing tabs. The fragments, their
            // URLs and the adapter are left unchanged.
            case 1:
                tabModels.clear();
                tabModels.addAll(TabModel.getTabs());
                for (int i = 0; i < tabModels.size(); i++) {
                    View view = tabLayout.getTabAt(i).getCustomView();
                    if (view instanceof TabItemView) {
                        ((TabItemView) view).setData(tabModels.get(i));
                    }
                }
                break;
            case 6:
                if (event.data != null && (event.data instanceof UpgradeModel)) {
                    int state = ((UpgradeModel) event.data).getState();
                    String url = ((UpgradeModel) event.data).getUrl();

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(StringIds.has_new_version);
                    // State 1 gives a dismissible dialog with a cancel button. Any other state
                    // makes the dialog non-cancelable with only the upgrade button, which passes
                    // the URL to BrowserChooserListener.
                    if (state == 1) {
                        builder.setNegativeButton(StringIds.cancel, null);
                    } else {
                        builder.setCancelable(false);
                    }
                    builder.setPositiveButton(StringIds.upgrade, new BrowserChooserListener(this, url, this));
                    builder.create().show();
                }
                break;
            default:
                break;
        }
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A non-empty key selects each tab whose key matches and moves the pager there, and no
        // match leaves the selection as it was. A missing or empty key sends the whole intent to
        // SubPageRouter instead.
        String key = intent.getStringExtra("TAG_KEY");
        if (!TextUtils.isEmpty(key)) {
            for (TabModel item : tabModels) {
                if (item.getKey().equals(key)) {
                    selectedIndex = tabModels.indexOf(item);
                    viewPager.setCurrentItem(selectedIndex);
                }
            }
        } else {
            SubPageRouter.routeIntent(this, intent);
        }
    }

    @Override
    public void onPageEvent(String url) {
        // Forces the current fragment to load the URL. Nothing happens when getCurrentFragment
        // finds no CordovaFragment.
        CordovaFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.loadUrlForced(url);
        }
    }

    public final CordovaFragment getCurrentFragment() {
        // Returns null when selectedIndex is past the end of fragments or when the page there is
        // not a CordovaFragment.
        if (fragments != null && selectedIndex < fragments.size()) {
            Fragment fragment = fragments.get(selectedIndex);
            if (fragment instanceof CordovaFragment) {
                return (CordovaFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onLifecycleChanged(String eventName) {
        CordovaFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.sendAppEvent(eventName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving full-screen video takes priority and uses up the press.
            if (GSYVideoManager.backFromWindowFull(this)) {
                return true;
            }
            // Example: a press at 10000 ms stores 10000 and shows the toast. A press at 11500 is
            // 1500 ms later, not over 2000, so the activity finishes. A press at 12500 would be
            // 2500 ms later instead, which shows the toast again and starts a new window. Every
            // back press returns true, so super never handles it.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, StringIds.press_again_exit, Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses handleIntent so that a new intent can switch tabs on an instance that is already
        // running.
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only to the fragment at selectedIndex.
        getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TabActivity.class.getSimpleName(), "on request permission");
    }
}
