// Stand-in for AppCompat's alert controller: the positive button once shown, and the builder's parameters.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public final class AlertController {
    public Button mButtonPositive;

    /**
     * Holds only what the stub builder reads; AppCompat's AlertParams also carries items, adapters
     * and cancel, dismiss and key listeners.
     */
    public static final class AlertParams {
        public final Context mContext;
        public int mIconId;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable = true;
        public View mView;

        public AlertParams(Context context) {
            this.mContext = context;
        }
    }
}
