package billing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.ipinfo.AddressUtils;

import com.android.billingclient.api.BillingClient;
import com.belromex.autodafe.AutodafeApp;
import com.belromex.intrace.R;

import settings.Prefs;
import store.StoreUtils;

public final class BillingHelper {
    // True while a connection attempt is running
    public boolean connecting;
    public final BillingClient billingClient;

    public BillingHelper(AutodafeApp app) {
        billingClient = BillingClient.newBuilder(app).build();
    }

    /** True when that store is not in this build, so billing is not started. */
    public static boolean checkStatus(Context context, int storeType) {
        return StoreUtils.getStoreStatus(storeType) == 1;
    }

    /** True when that store is in this build and the Play Store app is installed. */
    public static boolean isAvailable(Context context, int storeType) {
        if (StoreUtils.getStoreStatus(storeType) == 1) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tells once where premium is bought: a dialog on a live screen (listener for its OK button,
     * may be null), else a toast that the store's services are missing.
     */
    public static void showStoreHint(Context context, Object listener) {
        Prefs.setFlag("rustore_hint_message_v2");
        if (context instanceof Activity && AddressUtils.isAlive((Activity) context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertController.AlertParams params = builder.P;
            params.mTitle = context.getString(R.string.app_premium);
            params.mMessage = context.getString(R.string.app_premium_info);
            builder.setPositiveButton(context.getString(R.string.app_ok), (DialogInterface.OnClickListener) listener);
            builder.create().show();
        } else {
            AddressUtils.showToast(context.getString(R.string.app_gp_fail));
        }
    }
}
