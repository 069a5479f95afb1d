/*
 * ThreadFactory built from a ThreadPoolManager that it does not keep; newThread returns null for
 * every runnable.
 */
package app.http.thread;

import java.util.concurrent.ThreadFactory;

public class BackgroundThreadFactory implements ThreadFactory {

    public BackgroundThreadFactory(ThreadPoolManager threadPoolManager) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return null;
    }
}
