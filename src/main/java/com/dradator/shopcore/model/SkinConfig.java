/*
 * Shop skin settings: three colour strings, a luxury style number, a border flag and a nested
 * ProdSkinData of product-card display options. The constructor takes only the three colours and
 * always attaches a fresh ProdSkinData with its own defaults. prodSkinData is therefore non-null
 * after construction unless setProdSkinData later stores null. isEmpty judges the whole skin by
 * mainColor alone.
 */
package com.dradator.shopcore.model;

public final class SkinConfig {
    public String mainColor;
    public String sub1Color;
    public String sub2Color;
    /**
     * Not set by the constructor, so luxuryStyle starts at 0 and isHasBorder at false.
     */
    public int luxuryStyle;
    /**
     * The field is named isHasBorder while its accessors are isHasBorder() and setHasBorder(). Any
     * code that maps names to this field must use the field name.
     */
    public boolean isHasBorder;
    public ProdSkinData prodSkinData;

    public final String getMainColor() {
        return this.mainColor;
    }

    public final void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public final String getSub1Color() {
        return this.sub1Color;
    }

    public final void setSub1Color(String sub1Color) {
        this.sub1Color = sub1Color;
    }

    public final String getSub2Color() {
        return this.sub2Color;
    }

    public final void setSub2Color(String sub2Color) {
        this.sub2Color = sub2Color;
    }

    public final int getLuxuryStyle() {
        return this.luxuryStyle;
    }

    public final void setLuxuryStyle(int luxuryStyle) {
        this.luxuryStyle = luxuryStyle;
    }

    public final boolean isHasBorder() {
        return this.isHasBorder;
    }

    public final void setHasBorder(boolean isHasBorder) {
        this.isHasBorder = isHasBorder;
    }

    public final ProdSkinData getProdSkinData() {
        return this.prodSkinData;
    }

    public final void setProdSkinData(ProdSkinData prodSkinData) {
        this.prodSkinData = prodSkinData;
    }

    /**
     * The colour arguments are stored exactly as given, including null or empty strings. No format
     * check is made here.
     */
    public SkinConfig(String mainColor, String sub1Color, String sub2Color) {
        this.mainColor = mainColor;
        this.sub1Color = sub1Color;
        this.sub2Color = sub2Color;
        // Each SkinConfig gets its own ProdSkinData, so changing one skin's product options never
        // touches another skin.
        this.prodSkinData = new ProdSkinData();
    }

    /**
     * Returns true when mainColor is null or has length 0, and false otherwise. For example,
     * mainColor "#fff" with null sub colours is not empty, while a null mainColor is empty even
     * when both sub colours are set. A mainColor of only spaces counts as not empty, because
     * length is checked and not content.
     */
    public final boolean isEmpty() {
        String mainColor = this.mainColor;
        if (mainColor != null) {
            if (mainColor.length() != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Product-card display options. The string options and prodSpace get defaults in the
     * constructor below.
     */
    public static final class ProdSkinData {
        /**
         * The four boolean options are never set by the constructor, so show-brand, mask,
         * box-shadow and border all start false.
         */
        public boolean prodShowBrand;
        public String prodBgColor;
        public String prodTitleStyle;
        public String prodTextAlign;
        public boolean prodShowMask;
        public String prodAngle;
        public boolean prodBoxShadow;
        public boolean prodShowBorder;
        /**
         * A plain int with no unit attached here. The constructor sets it to 12.
         */
        public int prodSpace;
        public String prodPriceColor;
        public String prodPriceStyle;

        /**
         * These boolean getters use the get prefix, unlike the outer class's isHasBorder().
         */
        public final boolean getProdShowBrand() {
            return this.prodShowBrand;
        }

        public final void setProdShowBrand(boolean prodShowBrand) {
            this.prodShowBrand = prodShowBrand;
        }

        public final String getProdBgColor() {
            return this.prodBgColor;
        }

        public final void setProdBgColor(String prodBgColor) {
            this.prodBgColor = prodBgColor;
        }

        public final String getProdTitleStyle() {
            return this.prodTitleStyle;
        }

        public final void setProdTitleStyle(String prodTitleStyle) {
            this.prodTitleStyle = prodTitleStyle;
        }

        public final String getProdTextAlign() {
            return this.prodTextAlign;
        }

        public final void setProdTextAlign(String prodTextAlign) {
            this.prodTextAlign = prodTextAlign;
        }

        public final boolean getProdShowMask() {
            return this.prodShowMask;
        }

        public final void setProdShowMask(boolean prodShowMask) {
            this.prodShowMask = prodShowMask;
        }

        public final String getProdAngle() {
            return this.prodAngle;
        }

        public final void setProdAngle(String prodAngle) {
            this.prodAngle = prodAngle;
        }

        public final boolean getProdBoxShadow() {
            return this.prodBoxShadow;
        }

        public final void setProdBoxShadow(boolean prodBoxShadow) {
            this.prodBoxShadow = prodBoxShadow;
        }

        public final boolean getProdShowBorder() {
            return this.prodShowBorder;
        }

        public final void setProdShowBorder(boolean prodShowBorder) {
            this.prodShowBorder = prodShowBorder;
        }

        public final int getProdSpace() {
            return this.prodSpace;
        }

        public final void setProdSpace(int prodSpace) {
            this.prodSpace = prodSpace;
        }

        public final String getProdPriceColor() {
            return this.prodPriceColor;
        }

        public final void setProdPriceColor(String prodPriceColor) {
            this.prodPriceColor = prodPriceColor;
        }

        public final String getProdPriceStyle() {
            return this.prodPriceStyle;
        }

        public final void setProdPriceStyle(String prodPriceStyle) {
            this.prodPriceStyle = prodPriceStyle;
        }

        /**
         * Colours and styles are kept as CSS-style text, such as a colour name or an rgba()
         * string, and are never parsed here.
         */
        public ProdSkinData() {
            this.prodBgColor = "white";
            this.prodTitleStyle = "normal";
            this.prodTextAlign = "left";
            this.prodAngle = "round";
            this.prodSpace = 12;
            // An rgba string with channels 242, 51 and 64 and alpha 1.
            this.prodPriceColor = "rgba(242, 51, 64, 1)";
            this.prodPriceStyle = "thick";
        }

    }
}
