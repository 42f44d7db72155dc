// Stand-in for AppCompat's context-available listener; the platform activity needs no delegate installed.
package androidx.appcompat.app;

import android.content.Context;

public final class AppCompatContextListener {
    public final AppCompatActivity activity;

    public AppCompatContextListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
    }
}
