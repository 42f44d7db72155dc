// Stand-in for AppCompat's action bar: wraps the platform ActionBar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.m4;

public final class r0_2 {
    public final View d;
    public final m4 e;
    public final ActionBar bar;

    public r0_2(Activity activity, ActionBar bar) {
        this.bar = bar;
        this.d = activity.getWindow().getDecorView();
        this.e = new m4(bar);
    }

    /** setDisplayOptions(options, mask). */
    public void V(int options, int mask) {
        bar.setDisplayOptions(options, mask);
    }
}
