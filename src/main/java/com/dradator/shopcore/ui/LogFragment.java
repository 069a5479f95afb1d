/*
 * Console log viewer in which a tab row filters a RecyclerView of entries held by the shared
 * ConsoleLogStore singleton. onCreateView binds the list and the tab row. onViewCreated builds the
 * tabs, attaches the listener, creates the LogAdapter with the store's messages and scrolls to the
 * newest entry. onMessageEvent reloads the same messages when an event with code 7 or 8 arrives,
 * and the selected tab's position is handed to the adapter as its filter.
 */
package com.dradator.shopcore.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dradator.shopcore.model.MessageEvent;

import app.config.ColorIds;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.imageviewer.LogAdapter;
import app.pages.ConsoleLogStore;

import kotlin.jvm.internal.Intrinsics;

public final class LogFragment extends BaseFragment {
    /**
     * Bound in onCreateView; like tabLayout, it must be set before onViewCreated runs.
     */
    public RecyclerView recyclerView;
    public TabLayout tabLayout;
    /**
     * Tab index equals array index, so position 0 is All and 4 is Error; reordering or adding
     * titles changes the filterType values the adapter receives.
     */
    public String[] tabTitles = {"All", "Log", "Info", "Warn", "Error"};
    /**
     * Created in onViewCreated and null before then.
     */
    public LogAdapter logAdapter;

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent != null) {
            Integer code = messageEvent.code;
            // Only codes 7 and 8 reload the list, and a null code is skipped; an event arriving
            // before onViewCreated has created the adapter throws
            // UninitializedPropertyAccessException.
            if (code != null && (code == 7 || code == 8)) {
                LogAdapter logAdapter = this.logAdapter;
                if (logAdapter != null) {
                    // Reloads from the store and leaves filterType unchanged, so the selected tab
                    // is kept.
                    logAdapter.setItems(ConsoleLogStore.getInstance().messages);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("logAdapter");
                    throw null;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            // Fixed mode with fill gravity gives the five tabs equal shares of the row width.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            TabLayout tabLayout2 = this.tabLayout;
            if (tabLayout2 != null) {
                tabLayout2.setTabGravity(TabLayout.GRAVITY_FILL);
                TabLayout tabLayout3 = this.tabLayout;
                if (tabLayout3 != null) {
                    Context requireContext = requireContext();
                    // The first color is for unselected tab text and the second for the selected
                    // tab.
                    tabLayout3.setTabTextColors(ContextCompat.getColor(requireContext, ColorIds.text_color_title), requireContext().getColor(ColorIds.main_color));
                    // One tab per title, in array order.
                    for (String title : this.tabTitles) {
                        TabLayout tabLayout4 = this.tabLayout;
                        if (tabLayout4 != null) {
                            TabLayout.Tab tab = tabLayout4.newTab();
                            tab.setText(title);
                            tabLayout4.addTab(tab);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                            throw null;
                        }
                    }
                    TabLayout tabLayout5 = this.tabLayout;
                    if (tabLayout5 != null) {
                        // Attached only after the tabs exist: adding the first tab selects it, and
                        // a listener already present would run onTabSelected while logAdapter is
                        // still null.
                        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                if (tab != null) {
                                    int position = tab.getPosition();
                                    LogAdapter logAdapter = LogFragment.this.logAdapter;
                                    if (logAdapter != null) {
                                        // The tab position becomes the adapter's filterType, and
                                        // notifyDataSetChanged redraws every row because the whole
                                        // visible set may change.
                                        logAdapter.filterType = position;
                                        logAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("logAdapter");
                                    throw null;
                                }
                            }
                        };
                        tabLayout5.addOnTabSelectedListener(listener);
                        Context requireContext2 = requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                        LogAdapter logAdapter = new LogAdapter(requireContext2);
                        this.logAdapter = logAdapter;
                        RecyclerView recyclerView = this.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.setAdapter(logAdapter);
                            RecyclerView recyclerView2 = this.recyclerView;
                            if (recyclerView2 != null) {
                                Context requireContext3 = requireContext();
                                // LinearLayoutManager lays the list out vertically by default.
                                recyclerView2.setLayoutManager(new LinearLayoutManager(requireContext3));
                                LogAdapter logAdapter2 = this.logAdapter;
                                if (logAdapter2 != null) {
                                    logAdapter2.setItems(ConsoleLogStore.getInstance().messages);
                                    // Scrolls to the newest entry: with 3 messages it goes to
                                    // position 2, and an empty store skips the call instead of
                                    // asking for position -1.
                                    if (ConsoleLogStore.getInstance().messages.size() > 0) {
                                        RecyclerView recyclerView3 = this.recyclerView;
                                        if (recyclerView3 != null) {
                                            recyclerView3.scrollToPosition(ConsoleLogStore.getInstance().messages.size() - 1);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                        throw null;
                                    }
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("logAdapter");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        throw null;
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(LayoutIds.fragment_log, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…nt_log, container, false)");
        // The layout must contain fl_recycler and fl_tl; the checked lookups fail here if either
        // one is missing.
        View findViewById = inflate.findViewById(ViewIds.fl_recycler);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.fl_recycler)");
        this.recyclerView = (RecyclerView) findViewById;
        View findViewById2 = inflate.findViewById(ViewIds.fl_tl);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.fl_tl)");
        this.tabLayout = (TabLayout) findViewById2;
        return inflate;
    }
}
