/*
 * Adds share content to the mini-program launch parameters: a title, a thumbnail URL and a web
 * page URL. Unlike the inherited fields, these three start as empty strings rather than null.
 */
package com.dradator.shopcore.model;

public final class WeChatMiniShareModel extends WeChatMiniModel {
    public String title = "";

    public String thumbUrl = "";

    public String webpageUrl = "";

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getThumbUrl() {
        return thumbUrl;
    }

    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final String getWebpageUrl() {
        return webpageUrl;
    }

    public final void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
