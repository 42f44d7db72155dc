/*
 * Reacts to a selection in the premium plan RadioGroup by starting the purchase for the matching
 * SKU. The home button uses homeSku and the enterprise button uses enterpriseSku; either way the
 * stored button is made visible and the dialog is dismissed after the purchase starts. Any other
 * id does nothing.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.belromex.intrace.R;
import com.belromex.intrace.ui.PremiumActivity;

public final class PremiumRadioListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (id == R.id.premium_radio_home) {
            button.setVisibility(View.VISIBLE);
            PremiumActivity.startPurchase(
                activity,
                homeSku
            );
            // The dialog closes only after startPurchase has returned.
            dialog.dismiss();
            return;
        }
    
        if (id == R.id.premium_radio_enterprise) {
            button.setVisibility(View.VISIBLE);
            PremiumActivity.startPurchase(
                activity,
                enterpriseSku
            );
            dialog.dismiss();
        }
    }
    
    /**
     * Arguments arrive as activity, button, homeSku, dialog, enterpriseSku, an order that differs
     * from the field declarations, so callers must follow this signature.
     */
    public PremiumRadioListener(
        final PremiumActivity activity,
        final Button button, final String homeSku ,
        final AlertDialog dialog,
        final String enterpriseSku
        ) {
        this.activity = activity;
        this.button = button;
        this.homeSku = homeSku;
        this.dialog = dialog;
        this.enterpriseSku = enterpriseSku;
    }
    
    public final PremiumActivity activity;
    public final Button button;
    public final AlertDialog dialog;
    public final String homeSku;
    public final String enterpriseSku;
}
