package app.pages;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.SkinConfig;

import org.greenrobot.eventbus.EventBus;

import app.config.ColorIds;
import app.cordova.BaseApplication;

/**
 * Holds the shop's style config.
 */
public class SkinManager {
    /**
     * Created when the class loads, so every caller shares one config.
     */
    private static final SkinManager instance = new SkinManager();

    public SkinConfig skinConfig;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return instance;
    }

    /**
     * Keeps the new style and has the tabs refresh (event 1).
     */
    public void setSkinConfig(SkinConfig skinConfig) {
        // Set before the event is posted, so a subscriber reading skinConfig sees the new style.
        this.skinConfig = skinConfig;
        EventBus.getDefault().post(new MessageEvent(1));
    }

    /**
     * The shop's accent colour, the app's main colour when the shop sets none.
     */
    public int getSub2Color() {
        if (skinConfig != null && !TextUtils.isEmpty(skinConfig.getSub2Color())) {
            try {
                // For example "#FF0000" or "red" parse; anything else throws and falls through to
                // the default.
                return Color.parseColor(skinConfig.getSub2Color());
            } catch (IllegalArgumentException e) {
                // not a colour Android reads; the default below is used
            }
        }
        return ContextCompat.getColor(BaseApplication.context, ColorIds.main_color);
    }

    public int getLuxuryStyle() {
        // 0 until a style has been received.
        return skinConfig == null ? 0 : skinConfig.getLuxuryStyle();
    }
}
