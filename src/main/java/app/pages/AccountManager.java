/*
 * Singleton that holds the current account model and the stored identity JSON. Construction
 * creates an empty AccountModel and at once loads the saved "sqidentity" string, which defaults to
 * "{}", into json. Login state comes from the access token: a non-empty token means logged in.
 */
package app.pages;

import android.util.Log;

import app.common.media.FileUtils;

import com.dradator.shopcore.model.AccountModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
    public JSONObject json;
    public AccountModel account;

    private AccountManager() {
        account = new AccountModel();
        initData();
    }

    public static final class AccountConfig {
        public static final AccountManager instance = new AccountManager();
    }

    public static final AccountManager getInstance() {
        return AccountConfig.instance;
    }

    /**
     * Never returns null; a missing account or a missing token becomes "", and isLoggedIn depends
     * on that.
     */
    public final String getAccessToken() {
        if (account != null) {
            String accessToken = account.getAccessToken();
            if (accessToken != null) {
                return accessToken;
            }
        }
        return "";
    }

    public final boolean isLoggedIn() {
        return account != null && getAccessToken().length() > 0;
    }

    public final void initData() {
        String identity = FileUtils.getString("sqidentity", "{}");
        Log.i("AccountManager", "initData: " + identity);
        try {
            // Malformed stored JSON propagates as the original JSONException and escapes the
            // singleton's creation.
            json = new JSONObject(identity);
        } catch (JSONException e) {
            // 不包装，原样抛出
            throw AccountManager.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
