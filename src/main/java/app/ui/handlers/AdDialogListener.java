/*
 * Handles dialog clicks for MainActivity in two modes. Mode 0 acts only without premium access:
 * when the activity's AdManager exists, it shows a cancelable progress dialog on the manager's
 * host activity if that host is alive, then schedules DeferredTask 11 one second later. Every
 * other mode clears the "search_history" preferences file, the in-memory history items and the
 * suggestion adapter, so stored and displayed history stay in step.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.intrace.R;
import com.belromex.intrace.extensions.AdManager;
import com.belromex.intrace.ui.MainActivity;
import com.belromex.intrace.ui.PremiumActivity;

import app.ipinfo.AddressUtils;
import settings.Prefs;

public final class AdDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            // Listed first, but Java still matches case 0 for mode 0; every other value lands
            // here.
            default:
                Prefs.getInstance();
                AutodafeBridge.instance().getSharedPreferences("search_history", Context.MODE_PRIVATE)
                    .edit().clear().apply();
                // The in-memory list and the adapter are cleared along with the file, so the
                // screen shows the empty history at once.
                this.activity.history.items.clear();
        
                this.activity.suggestionAdapter.clear();
                // Without this notification, the attached view keeps drawing the old suggestions.
                this.activity.suggestionAdapter.notifyDataSetChanged();
                break;
            
            case 0:
                if (!PremiumActivity.hasPremiumAccess()) {
                    AdManager manager = this.activity.adManager;
                    // With no AdManager, nothing is shown and no DeferredTask is scheduled.
                    if(  manager != null) {
                        MainActivity host = manager.activity;
                        // A host that fails isAlive skips only the progress dialog; the delayed
                        // task below is still scheduled.
                        if (AddressUtils.isAlive(host)) {
                            manager.progressDialog = new AppCompatDialog(host, R.style.DialogTheme);
                            manager.progressDialog.setContentView(R.layout.progress_adview);
                            manager.progressDialog.setCancelable(true);
                            Dialog progress = manager.progressDialog;
                            // The dialog was created just above, so it is not yet showing and show
                            // is called.
                            if (progress != null && !progress.isShowing()) {
                                manager.progressDialog.show();
                            }
                        }
            
                        // DeferredTask receives this listener and code 11 and runs 1000 ms after
                        // the click.
                        TaskExecutor.postDelayed(
                            new DeferredTask(this, 11),
                            1000L
                        );
                    }
                }
                
                break;
        }
        
    }
    
    public AdDialogListener(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    public final int mode;
    public final MainActivity activity;
}
