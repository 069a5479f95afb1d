/*
 * Shows a dialog fragment by adding it to the host activity's support fragment manager, tagged
 * with the activity's class name.
 */
package com.dradator.shopcore.ui;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {
    public void showInActivity(Activity context) {
        // Returns early if this fragment is already added or the activity is finishing, so
        // repeated calls do not add it twice; the cast below requires a FragmentActivity.
        if (isAdded() || context.isFinishing()) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        String tag = activity.getClass().getName();

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }
}
