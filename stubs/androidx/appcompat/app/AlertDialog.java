// Stand-in for AppCompat's AlertDialog: a platform AlertDialog; controller.mButtonPositive is the positive button once
// shown (not mAlert, which would hide the platform dialog's own controller from Robolectric).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {
    public final AlertController controller = new AlertController();

    public AlertDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        controller.mButtonPositive = getButton(BUTTON_POSITIVE);
    }

    // Stand-in for AppCompat's AlertDialog.Builder.
    public static class Builder {
        public final AlertController.AlertParams P;

        public Builder(Context context) {
            this.P = new AlertController.AlertParams(context);
        }

        /**
         * The only setter in this stub Builder; AppCompat's Builder also has setTitle, setMessage,
         * setIcon and the other button setters.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.mContext);
            if (P.mIconId != 0) {
                dialog.setIcon(P.mIconId);
            }
            dialog.setTitle(P.mTitle);
            if (P.mMessage != null) {
                dialog.setMessage(P.mMessage);
            }
            if (P.mView != null) {
                dialog.setView(P.mView);
            }
            if (P.mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, P.mPositiveButtonText, P.mPositiveButtonListener);
            }
            if (P.mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener);
            }
            if (P.mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, P.mNeutralButtonText, P.mNeutralButtonListener);
            }
            // Only cancelable is copied; AppCompat's create also sets cancel-on-touch-outside and
            // the cancel, dismiss and key listeners.
            dialog.setCancelable(P.mCancelable);
            return dialog;
        }
    }
}
