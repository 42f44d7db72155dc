// Stand-in for AppCompat's AlertDialog.Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public final class h {
    public final Object d;

    public h(Context context) {
        this.d = new d_2(context);
    }

    /** Sets the positive button. */
    public h n(CharSequence text, DialogInterface.OnClickListener listener) {
        d_2 p = (d_2) d;
        p.h = text;
        p.i = listener;
        return this;
    }

    /** Creates the dialog. */
    public i f() {
        d_2 p = (d_2) d;
        i dialog = new i(p.a);
        if (p.c != 0) {
            dialog.setIcon(p.c);
        }
        dialog.setTitle(p.e);
        if (p.g != null) {
            dialog.setMessage(p.g);
        }
        if (p.r != null) {
            dialog.setView(p.r);
        }
        if (p.h != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.h, p.i);
        }
        if (p.j != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.j, p.k);
        }
        if (p.l != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, p.l, p.m);
        }
        dialog.setCancelable(p.n);
        return dialog;
    }
}
