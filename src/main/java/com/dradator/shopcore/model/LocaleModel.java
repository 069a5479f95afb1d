/*
 * Reply model for the shop language list: a first-language flag, a default language code and a
 * list of LocaleItem entries.
 */
package com.dradator.shopcore.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LocaleModel extends BaseResponse {
    public final int getFirstLanguage() {
        return this.firstLanguage;
    }

    public final void setFirstLanguage(int firstLanguage) {
        this.firstLanguage = firstLanguage;
    }

    public final String getDefaultLangCode() {
        return this.defaultLangCode;
    }

    public final void setDefaultLangCode(String defaultLangCode) {
        this.defaultLangCode = defaultLangCode;
    }

    public final List<LocaleItem> getData() {
        // When data is null this throws through the Kotlin runtime's uninitialised-property helper
        // instead of returning null. Callers must only use this getter after the list has been
        // set, although the public field itself can still be read as null.
        List<LocaleItem> data = this.data;
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
        }

        return data;
    }

    public final void setData(List<LocaleItem> data) {
        this.data = data;
    }

    /**
     * A new instance has firstLanguage 1 and defaultLangCode zh_CN.
     */
    public int firstLanguage = 1;
    public String defaultLangCode = "zh_CN";
    public List<LocaleItem> data;



    /**
     * One language entry. A new item has code zh_CN, defaultLang false and langId 0.
     */
    public static final class LocaleItem {
        public final boolean getDefaultLang() {
            return this.defaultLang;
        }

        public final void setDefaultLang(boolean defaultLang) {
            this.defaultLang = defaultLang;
        }

        public final String getLangCode() {
            return this.langCode;
        }

        public final void setLangCode(String langCode) {
            this.langCode = langCode;
        }

        public final String getLangDesc() {
            return this.langDesc;
        }

        public final void setLangDesc(String langDesc) {
            this.langDesc = langDesc;
        }

        public final int getLangId() {
            return this.langId;
        }

        public final void setLangId(int langId) {
            this.langId = langId;
        }

        public boolean defaultLang;
        public String langCode = "zh_CN";
        public String langDesc = "\u7b80\u4f53\u4e2d\u6587";
        public int langId;
    }
}
