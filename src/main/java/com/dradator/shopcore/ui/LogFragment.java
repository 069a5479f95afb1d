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

import app.core.base.ColorIds;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.imageviewer.LogAdapter;
import app.pages.ConsoleLogStore;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the console log messages, filtered by the selected tab.
 */
public final class LogFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TabLayout tabLayout;
    /**
     * The tab order decides the position passed to LogAdapter.filterType, with position 0 for
     * "All".
     */
    public String[] tabTitles = {"All", "Log", "Info", "Warn", "Error"};
    public LogAdapter logAdapter;

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent != null) {
            Integer code = messageEvent.code;
            // Codes 7 and 8 reload the full message list into the adapter.
            if ((code != null && code == 7) || (code != null && code == 8)) {
                LogAdapter logAdapter = this.logAdapter;
                if (logAdapter != null) {
                    // Throws if an event arrives before onViewCreated has created the adapter.
                    logAdapter.setItems(ConsoleLogStore.Companion.instance.messages);
                } else {
                    Intrinsics.b("logAdapter");
                    throw null;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.c(view, "view");
        super.onViewCreated(view, bundle);
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            tabLayout.setTabMode(1);
            TabLayout tabLayout2 = this.tabLayout;
            if (tabLayout2 != null) {
                tabLayout2.setTabGravity(0);
                TabLayout tabLayout3 = this.tabLayout;
                if (tabLayout3 != null) {
                    Context requireContext = requireContext();
                    tabLayout3.a(ContextCompat.getColor(requireContext, ColorIds.text_color_title), requireContext().getColor(ColorIds.main_color));
                    for (String str : this.tabTitles) {
                        TabLayout tabLayout4 = this.tabLayout;
                        if (tabLayout4 != null) {
                            TabLayout.g_2 tab = tabLayout4.c();
                            tab.a(str);
                            // Only the first tab added is selected, because the tab list is still
                            // empty at that point.
                            tabLayout4.a(tab, tabLayout4.e.isEmpty());
                        } else {
                            Intrinsics.b("tabLayout");
                            throw null;
                        }
                    }
                    TabLayout tabLayout5 = this.tabLayout;
                    if (tabLayout5 != null) {
                        TabLayout.d listener = new TabLayout.d() {
                            @Override
                            public void a(TabLayout.g_2 tab) {
                            }

                            @Override
                            public void b(TabLayout.g_2 tab) {
                            }

                            @Override
                            public void c(TabLayout.g_2 tab) {
                                if (tab != null) {
                                    // The tab position is used as the filter type, so it depends
                                    // on the order of tabTitles.
                                    int i = tab.d;
                                    LogAdapter logAdapter = LogFragment.this.logAdapter;
                                    if (logAdapter != null) {
                                        logAdapter.filterType = i;
                                        logAdapter.a_4.a();
                                        return;
                                    }
                                    Intrinsics.b("logAdapter");
                                    throw null;
                                }
                            }
                        };
                        // The contains check keeps the same listener from being added twice to the
                        // listener list.
                        if (!tabLayout5.I.contains(listener)) {
                            tabLayout5.I.add(listener);
                        }
                        Context requireContext2 = requireContext();
                        Intrinsics.b(requireContext2, "requireContext()");
                        LogAdapter logAdapter = new LogAdapter(requireContext2);
                        this.logAdapter = logAdapter;
                        RecyclerView recyclerView = this.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.setAdapter(logAdapter);
                            RecyclerView recyclerView2 = this.recyclerView;
                            if (recyclerView2 != null) {
                                Context requireContext3 = requireContext();
                                recyclerView2.setLayoutManager(new LinearLayoutManager(requireContext3));
                                LogAdapter logAdapter2 = this.logAdapter;
                                if (logAdapter2 != null) {
                                    logAdapter2.setItems(ConsoleLogStore.Companion.instance.messages);
                                    // Scrolls to the newest message; skipped when the list is
                                    // empty, since index -1 would be invalid.
                                    if (ConsoleLogStore.Companion.instance.messages.size() > 0) {
                                        RecyclerView recyclerView3 = this.recyclerView;
                                        if (recyclerView3 != null) {
                                            recyclerView3.e(ConsoleLogStore.Companion.instance.messages.size() - 1);
                                            return;
                                        }
                                        Intrinsics.b("recyclerView");
                                        throw null;
                                    }
                                    return;
                                }
                                Intrinsics.b("logAdapter");
                                throw null;
                            }
                            Intrinsics.b("recyclerView");
                            throw null;
                        }
                        Intrinsics.b("recyclerView");
                        throw null;
                    }
                    Intrinsics.b("tabLayout");
                    throw null;
                }
                Intrinsics.b("tabLayout");
                throw null;
            }
            Intrinsics.b("tabLayout");
            throw null;
        }
        Intrinsics.b("tabLayout");
        throw null;
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        Intrinsics.c(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(LayoutIds.fragment_log, viewGroup, false);
        Intrinsics.b(inflate, "inflater.inflate(R.layou…nt_log, container, false)");
        View findViewById = inflate.findViewById(ViewIds.fl_recycler);
        Intrinsics.b(findViewById, "rootView.findViewById(R.id.fl_recycler)");
        this.recyclerView = (RecyclerView) findViewById;
        View findViewById2 = inflate.findViewById(ViewIds.fl_tl);
        Intrinsics.b(findViewById2, "rootView.findViewById(R.id.fl_tl)");
        this.tabLayout = (TabLayout) findViewById2;
        return inflate;
    }
}
