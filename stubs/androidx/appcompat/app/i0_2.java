// Stand-in for AppCompat's dialog: a platform Dialog with a theme.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class i0_2 extends Dialog {
    public i0_2(Context context, int theme) {
        super(context, theme);
    }
}
