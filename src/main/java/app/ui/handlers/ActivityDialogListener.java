/*
 * Dispatches a dialog button click to one of three actions chosen by the mode given at
 * construction. Mode 0 shares a string from MainActivity, mode 1 starts a purchase for a SKU
 * string on PremiumActivity, and any other mode reads typed text from an EditText on RateActivity.
 * The activity and data fields are stored loosely typed and cast inside onClick, so each mode
 * needs the matching activity subclass and data type or a ClassCastException follows.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.belromex.intrace.ui.MainActivity;
import com.belromex.intrace.ui.PremiumActivity;
import com.belromex.intrace.ui.RateActivity;

import io.appmetrica.analytics.AppMetrica;

import java.util.HashMap;
import java.util.Map;

import app.ipinfo.AddressUtils;

public final class ActivityDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored; only the mode fixed at construction picks the action.
        switch( this.mode ) {
            case 0:
                AddressUtils.shareText(
                    (MainActivity)this.activity,
                    (String)this.data
                );
                break;
            
            case 1:
                PremiumActivity.startPurchase(
                    (PremiumActivity)this.activity,
                    (String)this.data
                );
                break;
    
            default:
                RateActivity rateActivity = (RateActivity)this.activity;
                EditText editText = (EditText)this.data;
                String review = editText .getText() .toString();
                // Empty text skips the analytics event, but markRated and proceedToPermissions
                // below still run.
                boolean shouldReport = !TextUtils.isEmpty(review);
                if (shouldReport) {
                    // Any exception from building or sending the AppMetrica event is swallowed, so
                    // the rating flow below still continues.
                    try {
                        Map<String, Object> eventParameters = new HashMap<>();
                        eventParameters.put(
                            "review",
                            review
                        );
                        AppMetrica.reportEvent(
                            "app_review",
                            eventParameters
                        );
                    } catch (Exception e) {
                        // do nothing
                    }
                }
    
                // Runs for every mode other than 0 and 1, whether or not any text was entered.
                AddressUtils.markRated(rateActivity);
                rateActivity.proceedToPermissions();
                break;
        }
        
    }
    
    public ActivityDialogListener(final ThemedActivity activity, final Object data, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.data = data;
    }
    
    public final int mode;
    public final ThemedActivity activity;
    public final Object data;
}
