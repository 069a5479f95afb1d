package com.dradator.shopcore.model;

import java.util.ArrayList;
import java.util.List;

import app.config.DrawableIds;
import app.config.StringIds;

/**
 * One bottom tab: its key (TAG_KEY), page url, title style, title (a string id, or a plain name
 * when the id is 0) and icon.
 */
public class TabModel {

    public final String key;
    public final String url;
    public final String titleStyle;
    public final String name;
    public final int nameId;
    public final int icon;

    public TabModel(String key, String url, String titleStyle, String name, int nameId, int icon) {
        this.key = key;
        this.url = url;
        this.titleStyle = titleStyle;
        this.name = name;
        this.nameId = nameId;
        this.icon = icon;
    }

    /**
     * The app's tabs, the same ones in the same order on every call.
     */
    public static List<TabModel> getTabs() {
        // A new list on each call, so a caller may change it without affecting other callers.
        List<TabModel> tabs = new ArrayList<>();
        // Each key must equal its page's file name without ".html", since PathHelper.extractTag
        // strips ".html" and matches the rest against these keys. Every tab passes a null name and
        // a string id.
        tabs.add(new TabModel("home", "home.html", "default", null, StringIds.tab_bar_home, DrawableIds.tab_home));
        tabs.add(new TabModel("category", "category.html", "default", null, StringIds.tab_bar_category, DrawableIds.tab_category));
        tabs.add(new TabModel("productall", "productall.html", "default", null, StringIds.tab_bar_productall, DrawableIds.tab_productall));
        tabs.add(new TabModel("cart", "cart.html", "default", null, StringIds.tab_bar_cart, DrawableIds.tab_cart));
        tabs.add(new TabModel("user", "user.html", "default", null, StringIds.tab_bar_user, DrawableIds.tab_user));
        return tabs;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public String getName() {
        return name;
    }

    public int getNameId() {
        return nameId;
    }

    public int getIcon() {
        return icon;
    }
}
