package app.pages;

import android.webkit.ConsoleMessage;

import com.dradator.shopcore.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The console messages shown by the debug dialog's log tab: one store, one list.
 */
public final class ConsoleLogStore {
    private static final ConsoleLogStore instance = new ConsoleLogStore();

    /**
     * Grows with every message until clear() is called.
     */
    public final ArrayList<ConsoleMessage> messages = new ArrayList<>();

    public static ConsoleLogStore getInstance() {
        return instance;
    }

    /** The app's own notes are shown at the TIP level ("Info" in the log tab). */
    public void log(String message, String source) {
        // The line number is -1 because app notes have no source line.
        log(new ConsoleMessage(message, source, -1, ConsoleMessage.MessageLevel.TIP));
    }

    /** A web page's console message, kept with its own level; event 7 tells the log tab. */
    public void log(ConsoleMessage message) {
        messages.add(message);
        // Posted after the add, so the log tab already sees the new message.
        EventBus.getDefault().post(new MessageEvent(7));
    }

    /** Empties the list; the caller posts event 8. */
    public void clear() {
        messages.clear();
    }
}
