// Stand-in for Firebase Remote Config (R8 name c.g.c.t.g): no service here, so it answers from the
// in-app defaults the app sets at start, as the real one does offline.
package c.g.c.t;

import java.util.HashMap;
import java.util.Map;

public class g {
    private static final g instance = new g();

    private final Map<String, String> defaults = new HashMap<>();

    /** getInstance(). */
    public static g a() {
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** getDouble(key): 0 when the key has no number. */
    public synchronized double b(String key) {
        String value = defaults.get(key);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** getString(key): "" when the key is not set. */
    public synchronized String c(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
