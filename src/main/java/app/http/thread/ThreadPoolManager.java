/*
 * Holds a single ThreadPoolManager, which is created lazily the first time InstanceHolder is
 * accessed.
 */
package app.http.thread;

public class ThreadPoolManager {
    public static class InstanceHolder {
        public static final ThreadPoolManager instance = new ThreadPoolManager();
    }
}
