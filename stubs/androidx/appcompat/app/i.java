// Stand-in for AppCompat's AlertDialog: a platform AlertDialog; g.i is the positive button once shown.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

public final class i extends AlertDialog {
    public final Controller g = new Controller();

    public i(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        g.i = getButton(BUTTON_POSITIVE);
    }

    public static final class Controller {
        public Button i;
    }
}
