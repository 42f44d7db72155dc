// Stand-in for Firebase Crashlytics: keeps custom keys in memory.
package g6;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    public final Map<String, String> keys = new HashMap<>();

    // setCustomKey
    public void a(String key, String value) {
        keys.put(key, value);
    }
}
