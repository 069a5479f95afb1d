package app.common.media;

/**
 * The app's channel; the code itself is read through AppInfo.getChannelCode().
 */
public final class ChannelHelper {
    /**
     * The single shared instance; getInstance returns this same object.
     */
    public static final ChannelHelper instance = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return instance;
    }
}
