// Stand-in for AppCompat's toolbar wrapper: a(view) sets the action bar's custom view.
package androidx.appcompat.widget;

import android.app.ActionBar;
import android.view.View;

public final class ToolbarWidgetWrapper {
    public final ActionBar bar;

    public ToolbarWidgetWrapper(ActionBar bar) {
        this.bar = bar;
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }
}
