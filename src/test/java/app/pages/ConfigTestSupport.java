package app.pages;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import app.net.ApiClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class ConfigTestSupport {

    /** Lets the answers in flight (the app start's style and language list...) arrive before a test goes on. */
    public static void settle() throws InterruptedException {
        // OkHttp's dispatcher counts the calls still in flight.
        Dispatcher calls = ((OkHttpClient) ApiClient.HttpRequester.instance.retrofit.callFactory()).dispatcher();
        // Returns only after 500 ms in a row with no running call and an idle main looper; each
        // busy check restarts the window.
        for (long now = System.currentTimeMillis(), since = now; now - since < 500; now = System.currentTimeMillis()) {
            if (calls.runningCallsCount() > 0 || !shadowOf(getMainLooper()).isIdle()) {
                since = now;
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
