package app.ui.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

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
    
    public PremiumRadioListener(
        final PremiumActivity a,
        final Button b, final String s ,
        final androidx.appcompat.app.i j,
        final String e /* enterprise */
        ) {
        activity = a;
        button = b;
        homeSku = s;
        dialog = j;
        enterpriseSku = e;
    }
    
    public final PremiumActivity activity;
    public final Button button;
    public final androidx.appcompat.app.i dialog;
    public final String homeSku;
    public final String enterpriseSku;
}
