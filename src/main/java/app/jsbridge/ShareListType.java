package app.jsbridge;

import com.dradator.shopcore.model.ShareItemModel;
import com.dradator.shopcore.plugins.jsbridge.JsBridgePlugin;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The Gson type of the share action's item list.
 */
public final class ShareListType {
    public final Type type;

    public ShareListType(JsBridgePlugin plugin) {
        // The anonymous subclass keeps the generic List<ShareItemModel> type, which a plain class
        // literal would lose.
        type = new TypeToken<List<ShareItemModel>>() {
        }.getType();
    }
}
