/*
 * Relaunches the app by starting its launch activity with CLEAR_TOP and then killing the current
 * process.
 */
package app.common.media;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class RestartTask implements Runnable {
    public final Context context;

    public RestartTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The start must be issued before the kill, since nothing runs in this process afterwards.
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
