/*
 * Registers each fragment with the default EventBus from onCreate until onDestroy and gives
 * subclasses a main-thread MessageEvent handler to override; the empty subscriber gives EventBus a
 * subscribe method to find on every subclass.
 */
package com.dradator.shopcore.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dradator.shopcore.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {}
}
