// Stand-in for AppCompat's action bar: wraps the platform ActionBar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.ToolbarWidgetWrapper;

public final class WindowDecorActionBar {
    public final View mContainerView;
    public final ToolbarWidgetWrapper mDecorToolbar;
    public final ActionBar bar;

    public WindowDecorActionBar(Activity activity, ActionBar bar) {
        this.bar = bar;
        // The whole decor view, where AppCompat uses its action-bar container.
        this.mContainerView = activity.getWindow().getDecorView();
        this.mDecorToolbar = new ToolbarWidgetWrapper(bar);
    }

    public void setDisplayOptions(int options, int mask) {
        bar.setDisplayOptions(options, mask);
    }
}
