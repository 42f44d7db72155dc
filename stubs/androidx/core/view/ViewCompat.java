// Stand-in for AndroidX's ViewCompat: j = setElevation.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
