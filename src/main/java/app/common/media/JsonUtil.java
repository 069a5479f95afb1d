/*
 * Wraps one shared Gson instance in three helpers that turn any parse or write exception into a
 * null result instead of throwing. Callers therefore must null-check every result.
 */
package app.common.media;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonUtil {
    public static Gson gson;

    // Builds the instance directly: nulls are serialized and dates use a fixed format
    static {
        gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    /**
     * A null result is ambiguous: it can mean bad input or a JSON literal null.
     */
    public static <T> T fromJson(final String jsonString, Class<T> type) {
        try {
            return gson.fromJson(jsonString, type);
        }
        catch (Exception e) {
            return null;
        }
    }

    public static <T> String toJson(final T body) {
        try {
            return gson.toJson(body);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Needs the full generic Type, such as a Gson TypeToken's type, because a Class alone cannot
     * carry the list's element type.
     */
    public static <T> List<T> fromJsonList(final String jsonString, Type type) {
        try {
            return gson.fromJson(jsonString, type);
        }
        catch (Exception e) {
            return null;
        }
    }
}
