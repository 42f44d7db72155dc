// Stand-in for AppCompat's context-available listener; the platform activity needs no delegate installed.
package androidx.appcompat.app;

import android.content.Context;

public final class k_2 {
    public final l_2 a;

    public k_2(l_2 activity) {
        this.a = activity;
    }

    public void a(Context context) {
    }
}
