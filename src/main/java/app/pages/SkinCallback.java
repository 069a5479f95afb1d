/*
 * Passes the shop style answer to SkinManager only when its shopStyle config is present and not
 * empty; any other answer changes nothing.
 */
package app.pages;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.SkinModel;

import app.http.BaseSubscriber;

/**
 * Answer of "api/prod/shopStyleConfig": the shop's style goes to the SkinManager.
 */
public class SkinCallback extends BaseSubscriber<SkinModel> {
    public final SkinManager skinManager;

    public SkinCallback(SkinManager skinManager, Context context) {
        super(context);
        this.skinManager = skinManager;
    }

    @Override
    public void onNext(SkinModel value) {
        if (value.shopStyle != null && value.shopStyle.config != null && !value.shopStyle.config.isEmpty()) {
            skinManager.setSkinConfig(value.shopStyle.config);
        }
    }

    @Override
    public TypeReference<SkinModel> getTypeReference() {
        // The anonymous subclass keeps SkinModel as a generic argument at run time, so the base
        // class can parse the body into that type.
        return new TypeReference<SkinModel>() {
        };
    }
}
