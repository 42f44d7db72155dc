/*
 * Shows the premium offer screen and turns its buttons into purchase, restore and close flows.
 * onCreate picks which buttons are visible from the from_onboarding extra. onClick then builds a
 * plan-choice dialog priced from ProductStore, finishes, asks to confirm closing, or starts an
 * Apphud restore. The static methods share storeType and ProductStore: Apphud is called only when
 * StoreUtils.getStoreStatus(storeType) is not 1. handlePurchaseResult and handleRestoreResult turn
 * an outcome into either finishing the activity or a failure message.
 */
package com.belromex.intrace.ui;

import purchase.PurchaseCallback;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.ui.handlers.ActivityDialogListener;
import app.ui.handlers.BackCallback;
import app.ui.handlers.DialogActionListener;
import app.ui.handlers.PremiumRadioListener;
import app.ui.handlers.PurchaseResultHandler;
import app.ui.handlers.ThemedActivity;
import app.ui.handlers.TaskExecutor;
import app.ui.handlers.DeferredTask;
import app.ui.handlers.ServiceTask;

import app.ipinfo.AddressUtils;

import billing.BillingHelper;
import billing.ProductStore;
import billing.ResultCallback;

import com.android.billingclient.api.ProductDetails;
import com.apphud.sdk.Apphud;
import com.belromex.intrace.R;

import java.util.concurrent.ConcurrentHashMap;

import strings.Strings;

import restore.RestoreResultHandler;

import store.StoreUtils;

import formatting.MessageFormatter;

import analytics.Analytics;
import settings.AppConstants;

public class PremiumActivity extends ThemedActivity implements View.OnClickListener {
	/**
	 * Set from the from_onboarding intent extra in onCreate; it decides which buttons are shown
	 * and whether the next button logs the onboarding step event.
	 */
	public boolean fromOnboarding = false;
	public Button premiumButton;
	public Button restoreButton;
	public Button closeButton;
	public Button nextButton;
	// 0 until first use, then set to the default store type 3
	public static int storeType;
	public static BillingHelper billingHelper;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.premium);
		AddressUtils.applyWindowInsets(this, findViewById(R.id.root_layout), true);
		
		// Registered with this activity as lifecycle owner, so the dispatcher drops the callback
		// once the activity is destroyed.
		BackCallback onBackPressedCallback = new BackCallback(true, 2);
		getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
		premiumButton = findViewById(R.id.button_premium);
		premiumButton.setOnClickListener(this);
		restoreButton = findViewById(R.id.button_premium_restore);
		// OR-ing the underline flag into the current flags keeps any paint flags the layout
		// already set.
		restoreButton.setPaintFlags(restoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		restoreButton.setOnClickListener(this);
		closeButton = findViewById(R.id.button_premium_close);
		closeButton.setPaintFlags(closeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		closeButton.setOnClickListener(this);
		nextButton = findViewById(R.id.button_premium_next);
		nextButton.setOnClickListener(this);

		Intent startIntent = getIntent();
		// From onboarding, only the next button is shown and onCreate returns early; otherwise
		// restore and close are shown. With a null intent, the layout's own visibilities stay.
		if(startIntent != null) {
			fromOnboarding = startIntent.getBooleanExtra("from_onboarding", false);
			if(fromOnboarding) {
				AddressUtils.logEvent("app_board4_premium_show");
				
				nextButton.setVisibility(View.VISIBLE);
				restoreButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				return;
			}
			nextButton.setVisibility(View.GONE);
			restoreButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View clicked) {
		// The branches compare by identity and the buttons are distinct views, so a click runs at
		// most one branch.
		if (clicked == premiumButton) {
			premiumButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
			AddressUtils.logEvent("app_get_premium");
			// When offline, no dialog opens, but offerPremium is still logged below.
			if (AddressUtils.isOnline()) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				AlertController.AlertParams params = dialog.P;
				params.mTitle = getString(R.string.app_premium_get);
				View view = View.inflate(this, R.layout.premium_type_view, null);
				RadioGroup radioGroup = view.findViewById(R.id.premium_type_radio_group);
				Button positiveButton;
				RadioButton buttonHome = view.findViewById(R.id.premium_radio_home);
				RadioButton buttonCorp = view.findViewById(R.id.premium_radio_enterprise);
				String skuHome = AppConstants.homeProductId;
				String skuCorp = AppConstants.enterpriseProductId;
				String priceHome = getFormattedPrice(skuHome);
				String titleHome = getString(R.string.app_premium_type_home);
				// The price goes on a second line under the label. When no product details are
				// cached, getFormattedPrice returns "N/A", which is not empty, so the label then
				// reads the home text, a newline and "N/A".
				if (!TextUtils.isEmpty(priceHome)) {
					titleHome = Strings.concat(getString(R.string.app_premium_type_home), "\n", priceHome);
				}
				buttonHome.setText(titleHome);
				String priceCorp = getFormattedPrice(skuCorp);
				String titleCorp = getString(R.string.app_premium_type_corp);
				if (!TextUtils.isEmpty(priceCorp)) {
					titleCorp = Strings.concat(getString(R.string.app_premium_type_corp), "\n", priceCorp);
				}
				buttonCorp.setText(titleCorp);
				params.mView = view;
				params.mCancelable = false;
				params.mNeutralButtonText = getString(R.string.app_cancel);
				// A null listener leaves the cancel button only dismissing the dialog.
				params.mNeutralButtonListener = null;
				final AlertDialog alert = dialog.create();
				alert.show();
				// The controller binds its button views during show(), so the positive button is
				// read only afterwards. It is hidden and handed, with both product ids and the
				// dialog, to the radio listener.
				positiveButton = alert.controller.mButtonPositive;
				positiveButton.setVisibility(View.INVISIBLE);
				radioGroup.setOnCheckedChangeListener(new PremiumRadioListener(this, positiveButton, skuHome, alert, skuCorp));
			}
			Analytics.logEvent("offerPremium");
		}

		if (clicked == nextButton) {
			if (fromOnboarding) {
				AddressUtils.logEvent("app_board4_premium");
			}
			finish();
		}

		if (clicked == closeButton) {
			// With confirmation on, yes is the neutral button and goes through
			// DialogActionListener; no is a positive button with no listener, so it only
			// dismisses.
			if (AppConstants.confirmOnClose) {
				AlertDialog.Builder dialogOne = new AlertDialog.Builder(this);
				AlertController.AlertParams paramsOne = dialogOne.P;
				paramsOne.mTitle = getString(R.string.app_one_title);
				paramsOne.mMessage = getString(R.string.app_one_message);
				paramsOne.mCancelable = false;
				paramsOne.mNeutralButtonText = getString(R.string.app_yes);
				paramsOne.mNeutralButtonListener = new DialogActionListener(this, 1);
				dialogOne.setPositiveButton(AddressUtils.formatLabel(getString(R.string.app_one_no)), null);
				AlertDialog diaOne = dialogOne.create();
				diaOne.show();
			} else {
				finish();
			}
		}

		if (clicked == restoreButton) {
			AddressUtils.showToast(getString(R.string.app_please_wait));
			// storeType is set to 3 when it is 0. startPurchase and getFormattedPrice do the
			// same, so whichever runs first sets it.
			if (storeType == 0) {
				storeType = 3;
			}
			// When the store status is 1, Apphud is skipped and failure goes straight to
			// handleRestoreResult, which shows its toast only while online.
			if (StoreUtils.getStoreStatus(storeType) != 1) {
				RestoreResultHandler restoreHandler = new RestoreResultHandler(this);
				// Touches the product store so that it is initialized
				ConcurrentHashMap products = ProductStore.products;
				Apphud.INSTANCE.restorePurchases(new ResultCallback(restoreHandler, 0));
			} else {
				handleRestoreResult(this, false, "RuStore not available in GooglePlay build");
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		AddressUtils.onResumeSetup(this);
		TaskExecutor.runInBackground(new DeferredTask(this, 16));
	}

	@Override
	public final void onDestroy() {
		TaskExecutor.runInBackground(new ServiceTask(5));
		super.onDestroy();
	}

	/**
	 * On success, logs app_purchase, thanks the user and finishes. On failure, the detail line is
	 * "N/A" for a null or empty errorMessage, otherwise "Message: " formatted with it. A
	 * non-cancelable dialog appears only while online: its yes button passes productId to
	 * ActivityDialogListener and its cancel button only dismisses. Offline failures show nothing.
	 */
	public static void handlePurchaseResult(PremiumActivity activity, boolean success, String productId, String errorMessage) {
		if (success) {
			AddressUtils.logEvent("app_purchase");
			AddressUtils.showToast(activity.getString(R.string.app_thanks));
			activity.finish();
		} else {
			String errorText = "N/A";
			if (!TextUtils.isEmpty(errorMessage)) {
				errorText = MessageFormatter.format("Message: ", errorMessage);
			}

			if (!AddressUtils.isOnline()) {
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			AlertController.AlertParams params = builder.P;
			params.mTitle = activity.getString(R.string.app_name);
			params.mCancelable = false;
			params.mMessage = activity.getString(R.string.app_premium_fail) + "\n" + errorText;
			builder.setPositiveButton(AddressUtils.formatLabel(activity.getString(R.string.app_yes)), new ActivityDialogListener(activity, productId, 1));
			params.mNegativeButtonText = activity.getString(R.string.app_cancel);
			params.mNegativeButtonListener = null;
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Nothing is shown while offline, for success or failure.
	 */
	public static void handleRestoreResult(PremiumActivity activity, boolean success, String errorMessage) {
		if (!AddressUtils.isOnline()) {
			return;
		}

		// A failure toasts the fail text, with errorMessage on a second line when it is non-empty.
		if (!success) {
			String toastText = activity.getString(R.string.app_premium_fail);
			if (!TextUtils.isEmpty(errorMessage)) {
				toastText = Strings.concat(Strings.concat(toastText, "\n"), errorMessage);
			}
			AddressUtils.showToast(toastText);
		} else {
			// A reported success still finishes only if hasPremiumAccess agrees; otherwise it
			// returns silently with the screen open.
			if (hasPremiumAccess()) {
				AddressUtils.logEvent("app_restore");
				AddressUtils.showToast(activity.getString(R.string.app_thanks));
				activity.finish();
			}
		}
	}

	/**
	 * Uses the same storeType default and status check as restore. At status 1 the purchase fails
	 * at once through handlePurchaseResult, with productId kept for its dialog.
	 */
	public static void startPurchase(PremiumActivity activity, String productId) {
		if (storeType == 0) {
			storeType = 3;
		}

		if (StoreUtils.getStoreStatus(storeType) != 1) {
			PurchaseResultHandler resultHandler = new PurchaseResultHandler(activity, productId);
			// Touches the product store so that it is initialized
			ConcurrentHashMap products = ProductStore.products;
			Apphud.INSTANCE.purchase(activity, productId, null, null, null, false, new PurchaseCallback(resultHandler, 1));
		} else {
			handlePurchaseResult(activity, false, productId, "RuStore not available in GooglePlay build");
		}
	}

	/**
	 * Access is granted when Apphud reports premium access or when Analytics reports flag def_oo
	 * enabled; either one alone is enough.
	 */
	public static boolean hasPremiumAccess() {
		// Touches the product store so that it is initialized
		ConcurrentHashMap products = ProductStore.products;
		boolean firebaseOverride = Analytics.isFlagEnabled("def_oo");

		return Apphud.INSTANCE.hasPremiumAccess() || firebaseOverride;
	}

	/**
	 * Returns the one-time offer's formatted price for productId from ProductStore.products. It
	 * returns "N/A" when the store status is 1, when no details are cached for the id, or when the
	 * lookup throws. For example, a subscription product has null one-time offer details, so the
	 * call throws and "N/A" comes back.
	 */
	public static String getFormattedPrice(String productId) {
		if (storeType == 0) {
			storeType = 3;
		}

		if (StoreUtils.getStoreStatus(storeType) != 1) {
			ProductDetails productDetails = ProductStore.products.get(productId);
			if (productDetails != null) {
				try {
					return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
				} catch (Exception e) {
					return "N/A";
				}
			}
		}
		return "N/A";
	}

}
