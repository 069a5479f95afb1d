/*
 * Shared click listener that empties the console log store and then posts a MessageEvent with code
 * 8 on the default EventBus.
 */
package com.dradator.shopcore.ui;

import android.view.View;

import com.dradator.shopcore.model.MessageEvent;

import app.pages.ConsoleLogStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 清空日志
 */
public final class ClearClickListener implements View.OnClickListener {
    public static final ClearClickListener INSTANCE = new ClearClickListener();

    @Override
    public final void onClick(View it) {
        ConsoleLogStore.getInstance().clear();
        EventBus.getDefault().post(new MessageEvent(8));
    }
}
