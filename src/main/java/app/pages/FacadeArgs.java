package app.pages;

import app.common.media.DownloadCallback;

/**
 * A download callback: the listener told when the file is saved, and the argument handed back to it.
 */
public class FacadeArgs implements DownloadCallback {
    public final Listener listener;
    /**
     * Handed back unchanged to onDownloaded, so the listener can tell which download finished.
     */
    public final Object args;

    public FacadeArgs(Listener listener, Object args) {
        this.listener = listener;
        this.args = args;
    }

    public interface Listener {
        void onDownloaded(String path, Object args);
    }
}
