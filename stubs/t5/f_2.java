// Stand-in for FirebaseApp: one app per process holding its components (z5.a_2, d6.a_2, g6.b_2).
package t5;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class f_2 {
    private static f_2 instance;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private f_2(Context context) {
        this.context = context;
        components.put(z5.a_2.class, new z5.a_2(this));
        components.put(d6.a_2.class, new d6.a_2());
        components.put(g6.b_2.class, new g6.b_2());
    }

    // initializeApp
    public static synchronized f_2 g(Context context) {
        if (instance == null) {
            instance = new f_2(context.getApplicationContext());
        }
        return instance;
    }

    // getInstance
    public static synchronized f_2 c() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return instance;
    }

    // get(component class)
    public Object b(Class<?> type) {
        return components.get(type);
    }

    // getApplicationContext
    public Context h() {
        return context;
    }
}
