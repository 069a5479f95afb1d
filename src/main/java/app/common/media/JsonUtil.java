package app.common.media;

import h.d.b.a;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class JsonUtil {
    public static h.d.b.f_2 gson;

    // Builds the instance directly: nulls are serialized and dates use a fixed format
    static {
        // The factory list is assembled in the same order a builder would use: registered
        // factories reversed, then hierarchy factories, then date adapters.
        h.d.b.d0.o excluder = h.d.b.d0.o.j;
        h.d.b.y longPolicy = h.d.b.y.DEFAULT;
        h.d.b.d namingPolicy = h.d.b.d.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList hierarchyFactories = new ArrayList<>();
        ArrayList allFactories = new ArrayList<>();
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        allFactories.addAll(hierarchyFactories);
        // This test is always true for the literal pattern, so the three date adapters are always
        // registered.
        if (!"".equals("yyyy-MM-dd HH:mm:ss".trim())) {
            a dateAdapter = new a("yyyy-MM-dd HH:mm:ss");
            // One adapter instance serves java.util.Date, Timestamp and java.sql.Date, so all
            // three use the same text format.
            allFactories.add(h.d.b.d0.z.m_2.a(new h.d.b.e0.a(Date.class), dateAdapter));
            allFactories.add(h.d.b.d0.z.m_2.a(new h.d.b.e0.a(Timestamp.class), dateAdapter));
            allFactories.add(h.d.b.d0.z.m_2.a(new h.d.b.e0.a(java.sql.Date.class), dateAdapter));
        }
        gson = new h.d.b.f_2(excluder, namingPolicy, instanceCreators, true, false, false, true, false, false, false, longPolicy, allFactories);
    }

    /**
     * Returns null both for malformed JSON and for any other failure, so callers cannot tell an
     * error from a JSON null.
     */
    public static <T> T fromJson(final String jsonString, Class<T> type) {
        try {
            Object result = gson.a(jsonString, type);
            return h.d.b.d0.t.a(type).cast(result);
        }
        catch (Exception e) {
            return null;
        }
    }

    public static <T> String toJson(final T body) {
        try {
            return gson.a(body);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * The type must describe the list element, for example a parameterized List type; a plain
     * Class loses the element type.
     */
    public static <T> List<T> fromJsonList(final String jsonString, Type type) {
        try {
            return gson.a(jsonString, type);
        }
        catch (Exception e) {
            return null;
        }
    }
}
