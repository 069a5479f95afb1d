/*
 * Bottom-anchored debug dialog with three tabs whose pages are LogFragment, DebugFragment and
 * SysFragment in a ViewPager, plus a clear button and a hide button. onCreate sets the dialog
 * style, onCreateDialog makes the window full width and 80% of the screen tall at the bottom,
 * onCreateView binds the four views, and onViewCreated builds the tabs and pages, so the views
 * must be bound before it runs. The clear button uses the shared ClearClickListener, which empties
 * the log store and posts an event.
 */
package com.dradator.shopcore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.config.ColorIds;
import app.config.LayoutIds;
import app.config.StyleIds;
import app.config.ViewIds;
import app.imageviewer.TitledFragmentAdapter;
import kotlin.collections.ArraysKt;
import app.common.media.AppInfo;

import java.util.ArrayList;

/**
 * debug日志dialog
 */
public final class DebugDialog extends BaseDialogFragment {
    // view holder
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView clearButton;
    public TextView hideButton;

    // data
    public String[] tabTitles = new String[]{"日志", "面板", "系统"};
    /**
     * Filled in onViewCreated; pages pair with tabTitles by index, so both orders must match.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unselected tabs use the title text color and the selected tab uses the main color.
        tabLayout.setTabTextColors(ContextCompat.getColor(requireContext(), ColorIds.text_color_title), requireContext().getColor(ColorIds.main_color));
        // setupWithViewPager below rebuilds the tabs from the adapter's titles, replacing the tabs
        // added here.
        for (String title : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }

        // Page order matches tabTitles.
        fragments.add(new LogFragment());
        fragments.add(new DebugFragment());
        fragments.add(new SysFragment());
        TitledFragmentAdapter adapter = new TitledFragmentAdapter(getChildFragmentManager(), fragments);
        adapter.titles = ArraysKt.asList(tabTitles);
        viewPager.setAdapter(adapter);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);

        tabLayout.setupWithViewPager(viewPager);

        clearButton.setOnClickListener(ClearClickListener.INSTANCE);

        // Dismisses the dialog from the hide button.
        hideButton.setOnClickListener((view2) -> dismiss());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window has no title, is full width, 80% of the screen tall and placed at the
            // bottom.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // E.g. a 2000-pixel screen height gives a 1600-pixel dialog; the cast drops any
            // fraction.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) ((double) AppInfo.getScreenHeight() * 0.8d));
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before the dialog is created in onCreateDialog so it applies to it.
        setStyle(STYLE_NO_TITLE, StyleIds.push_bottom_dialog_style);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts below require these layout ids to be a ViewPager, a TabLayout and two
        // TextViews.
        View rootView = inflater.inflate(LayoutIds.dialog_debug, container, false);
        View findViewById = rootView.findViewById(ViewIds.dd_vp);
        viewPager = (ViewPager) findViewById;
        View findViewById2 = rootView.findViewById(ViewIds.dd_tl);
        tabLayout = (TabLayout) findViewById2;
        View findViewById3 = rootView.findViewById(ViewIds.dd_clear);
        clearButton = (TextView) findViewById3;
        View findViewById4 = rootView.findViewById(ViewIds.dd_hide);
        hideButton = (TextView) findViewById4;
        return rootView;
    }
}
