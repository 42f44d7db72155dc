/*
 * Dialog click listener with three modes over one target, stored as KeyEvent.Callback and cast per
 * mode. Mode 0 saves the trace protocol chosen in a RadioGroup to the "traceproto" preference,
 * mode 1 finishes PremiumActivity, and any other mode closes the activity and then kills the app
 * process.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.belromex.intrace.R;
import com.belromex.intrace.ui.PremiumActivity;

import app.ipinfo.AddressUtils;
import settings.Prefs;

public final class DialogActionListener implements
    DialogInterface.OnClickListener {
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // Radio ids map to stored values auto 0, IPv4 1 and IPv6 2; if no listed button is
                // checked, nothing is written, but the dialog still closes.
                RadioGroup group = (RadioGroup)this.target;
                int id = group.getCheckedRadioButtonId();
                if(id == R.id.traceproto_auto) {
                    Prefs.putInt(0, "traceproto");
                }
                else if(id == R.id.traceproto_ipv4) {
                    Prefs.putInt(1, "traceproto");
                }
                else if(id == R.id.traceproto_ipv6) {
                    Prefs.putInt(2, "traceproto");
                }
                dialog.dismiss();
                break;
            
            case 1:
                ((PremiumActivity)this.target).finish();
                break;
            
            default:
                AddressUtils.closeActivity((Activity)this.target);
                // closeActivity runs first; killProcess then ends the whole process, so nothing
                // after it runs.
                Process.killProcess(Process.myPid());
                break;
        }
    }
    
    
    public DialogActionListener(final KeyEvent.Callback target, final int mode) {
        this.mode = mode;
        this.target = target;
    }
    
    public final int mode;
    public final KeyEvent.Callback target;
    
}
