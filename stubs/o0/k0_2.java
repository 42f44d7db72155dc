// Stand-in for AndroidX's ViewCompat: j = setElevation.
package o0;

import android.view.View;

public final class k0_2 {
    public static void j(View view, float elevation) {
        view.setElevation(elevation);
    }
}
