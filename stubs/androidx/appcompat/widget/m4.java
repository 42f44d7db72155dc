// Stand-in for AppCompat's toolbar wrapper: a(view) sets the action bar's custom view.
package androidx.appcompat.widget;

import android.app.ActionBar;
import android.view.View;

public final class m4 {
    public final ActionBar bar;

    public m4(ActionBar bar) {
        this.bar = bar;
    }

    public void a(View view) {
        bar.setCustomView(view);
    }
}
