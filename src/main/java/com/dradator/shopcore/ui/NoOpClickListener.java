/*
 * A click listener that does nothing; its single shared INSTANCE lets a view take taps without
 * reacting to them.
 */
package com.dradator.shopcore.ui;

import android.view.View;

import androidx.annotation.Nullable;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(@Nullable View v) {
    }
}
