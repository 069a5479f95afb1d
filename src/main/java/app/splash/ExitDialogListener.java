/*
 * Click handler that dismisses the dialog and then finishes its splash activity, whichever button
 * was pressed.
 */
package app.splash;

import android.content.DialogInterface;

import com.dradator.hello.SplashActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public ExitDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
