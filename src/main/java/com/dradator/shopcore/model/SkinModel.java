/*
 * Reply model for shop styling. shopStyle wraps a SkinConfig and prodSearchListConfig holds
 * product list options. Both nested objects are null in a new instance, so reaching the colours
 * takes two null checks, e.g. on getShopStyle() and then getConfig().
 */
package com.dradator.shopcore.model;

public class SkinModel extends BaseResponse {

    public ShopStyle shopStyle;
    public ProdSearchListConfig prodSearchListConfig;

    public void setShopStyle(ShopStyle shopStyle) {
        this.shopStyle = shopStyle;
    }

    public ShopStyle getShopStyle() {
        return shopStyle;
    }

    public ProdSearchListConfig getProdSearchListConfig() {
        return prodSearchListConfig;
    }

    public void setProdSearchListConfig(ProdSearchListConfig prodSearchListConfig) {
        this.prodSearchListConfig = prodSearchListConfig;
    }

    /**
     * Only adds a nesting level around SkinConfig. config stays null until set, and a set config
     * can still report isEmpty() true when its mainColor is blank.
     */
    public static class ShopStyle {
        public SkinConfig config;

        public void setConfig(SkinConfig config) {
            this.config = config;
        }

        public SkinConfig getConfig() {
            return config;
        }
    }

    public static class ProdSearchListConfig {

        /**
         * productStyle is an int code, and only its default of 1 appears here.
         */
        public int getProductStyle() {
            return productStyle;
        }

        public void setProductStyle(int productStyle) {
            this.productStyle = productStyle;
        }

        //是否显示添加到购物车按钮, default: false
        public boolean showCart = false;
        //页面是否滚动时固定筛选条件, default: false
        public boolean isFilterFixed = false;
        //微信分享内容, default: ''
        public String shareContent = "";
        //单品列表显示样式, default: 1
        public int productStyle = 1;

        public boolean isShowCart() {
            return showCart;
        }

        public void setShowCart(boolean showCart) {
            this.showCart = showCart;
        }

        public boolean isFilterFixed() {
            return isFilterFixed;
        }

        /**
         * The setter takes filterFixed and writes the isFilterFixed field. That field shares its
         * name with the getter method.
         */
        public void setFilterFixed(boolean filterFixed) {
            isFilterFixed = filterFixed;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }
    }

}
