/*
 * Shows a rating screen whose rate button appears only after the rating bar changes. A rating at
 * or above AppConstants.minReviewRating starts the Play in-app review when Play services and
 * BillingHelper.isAvailable(this, 2) both allow it; otherwise it moves on through
 * proceedToPermissions. A lower rating opens a free-text feedback dialog. proceedToPermissions
 * always finishes, and only during onboarding does it first open PermissionsActivity, passing the
 * from_onboarding flag on.
 */
package com.belromex.intrace.ui;

import analytics.Analytics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.ui.handlers.ActivityDialogListener;
import app.ui.handlers.BackCallback;
import app.ui.handlers.RateActivityTask;
import app.ui.handlers.ThemedActivity;
import app.ui.handlers.TaskExecutor;
import app.ui.handlers.TracePresenter;
import app.ui.handlers.ServiceTask;

import app.ipinfo.AddressUtils;

import billing.BillingHelper;

import com.belromex.intrace.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewRequest;
import com.google.android.play.core.review.ReviewService;

import logging.TaggedLogger;

import java.util.HashMap;
import java.util.Locale;

import reviewclient.ServiceConnector;
import reviewclient.ServiceRequestTask;

import reviewerrors.ReviewErrorCodes;
import settings.AppConstants;

public class RateActivity extends ThemedActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	public static final int defaultValue = 0;
	public Button rateButton;
	public Button closeButton;
	public Button nextButton;
	public RatingBar ratingBar;
	/**
	 * Stays false when the intent is null or lacks the from_onboarding extra.
	 */
	public boolean fromOnboarding = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);
		AddressUtils.applyWindowInsets(this, findViewById(R.id.root_layout), true);
		
		ratingBar = findViewById(R.id.rating_bar);
		ratingBar.setOnRatingBarChangeListener(this);
		rateButton = findViewById(R.id.button_rate);
		rateButton.setOnClickListener(this);
		// Hidden until onRatingChanged reveals it, so a rating exists before it can be submitted.
		rateButton.setVisibility(View.GONE);
		closeButton = findViewById(R.id.button_rate_close);
		closeButton.setPaintFlags(closeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		closeButton.setOnClickListener(this);
		nextButton = findViewById(R.id.button_rate_next);
		nextButton.setOnClickListener(this);
		BackCallback onBackPressedCallback = new BackCallback(true, 3);
		getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

		Intent startIntent = getIntent();
		if(startIntent != null) {
			fromOnboarding = startIntent.getBooleanExtra("from_onboarding", false);
		}
		// Applied even when the intent is null; in that case fromOnboarding is false and the close
		// button shows.
		if(fromOnboarding) {
			AddressUtils.logEvent("app_board2_rate_show");
			
			nextButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		}
		// Below medium density (160 dpi), for example a 120 dpi screen, the illustration is
		// hidden.
		if(getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
			ImageView image = findViewById(R.id.image_rate);
			image.setVisibility(View.GONE);
		}
	}

	/**
	 * The slide_in and no_animation pair must be set right after startActivity to apply to that
	 * transition; app_board2_rate is logged only in the onboarding path.
	 */
	public final void proceedToPermissions() {
		if(fromOnboarding) {
			Intent intent = new Intent(this, PermissionsActivity.class);
			intent.putExtra("from_onboarding", fromOnboarding);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
			AddressUtils.logEvent("app_board2_rate");
		}
		finish();
	}

	@Override
	public void onClick(View clicked) {
		// Close finishes directly and never opens PermissionsActivity.
		if (clicked == closeButton) {
			finish();
		}
		if (clicked == nextButton) {
			nextButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
			proceedToPermissions();
		}

		if (clicked == rateButton) {
			AddressUtils.logEvent("app_rate");
			Analytics.logEvent("offerRate");
			// Compares float stars with the threshold: with a threshold of 4.0, a rating of 4.0
			// takes the review path and 3.5 opens the feedback dialog.
			if (ratingBar.getRating() >= AppConstants.minReviewRating) {
				if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
					if (BillingHelper.isAvailable(this, 2)) {
						// If the application context reports no application context of its own, it
						// is used as is; either way ReviewService is built on an application-level
						// context, not on the activity.
						Context context = getApplicationContext();
						Context appContext = context.getApplicationContext();
						if (appContext != null) {
							context = appContext;
						}
						ReviewManager manager = new ReviewManager(new ReviewService(context));

						// Requests the in-app review flow
						ReviewService reviewService = manager.service;
						TaggedLogger logger = ReviewService.logger;
						logger.info("requestInAppReview (%s)", new Object[]{reviewService.packageName});
						ServiceConnector connector = reviewService.connector;
						Task request;
						// A null connector is logged as the Play Store being missing or
						// unofficial. The request becomes an already-failed Task holding a
						// ReviewException with status -1, so the listener below still gets a
						// completion.
						if (connector == null) {
							if (Log.isLoggable("PlayCore", Log.ERROR)) {
								Log.e("PlayCore",
										TaggedLogger.format(logger.tag,
										"Play Store app is either not installed or not the official version", new Object[0]));
							}
							Integer errorCode = -1;
							HashMap messages = ReviewErrorCodes.messages;
							// The text is "Review Error(-1): " followed by the mapped message and
							// its reference name when ReviewErrorCodes has an entry for -1, and by
							// nothing when it has none.
							String errorText = String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode,
									!messages.containsKey(errorCode) ? ""
									: (String) messages.get(errorCode)
									+ " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
									+ (String) ReviewErrorCodes.names.get(errorCode) + ")");
							Status status = new Status(-1, errorText);
							request = Tasks.forException(new ReviewException(status));
						} else {
							// One TaskCompletionSource is given to both ReviewRequest and
							// ServiceRequestTask, and the work is posted on the connector's
							// handler. The returned Task completes when that source is set.
							TaskCompletionSource source = new TaskCompletionSource<>();
							ReviewRequest reviewRequest = new ReviewRequest(reviewService,
									source, source);
							connector.getHandler().post(new ServiceRequestTask(connector, source, source, reviewRequest));
							request = source.getTask();
						}
						// Both branches end here, so TracePresenter receives failures and
						// successes alike.
						request.addOnCompleteListener(new TracePresenter(17, this, manager));
					} else {
						// Without billing availability, or below without Play services, the flow
						// moves on and RateActivityTask(this, 1) is queued 100 ms later, after
						// finish() has already been requested.
						proceedToPermissions();
						TaskExecutor.postDelayed(new RateActivityTask(this, 1), 100L);
					}
				} else {
					proceedToPermissions();
					TaskExecutor.postDelayed(new RateActivityTask(this, 1), 100L);
				}
			} else {
				// The typed text reaches ActivityDialogListener only through OK; cancel only
				// dismisses, and the activity stays open on this path.
				EditText edit = (EditText) View.inflate(this, R.layout.edit_hint, null);
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				AlertController.AlertParams params = dialog.P;
				params.mTitle = getString(R.string.app_name);
				params.mMessage = getString(R.string.app_rate_hint);
				params.mCancelable = false;
				params.mView = edit;
				dialog.setPositiveButton(getString(R.string.app_ok), new ActivityDialogListener(this, edit, 2));
				params.mNegativeButtonText = getString(R.string.app_cancel);
				params.mNegativeButtonListener = null;
				AlertDialog alert = dialog.create();
				alert.show();
			}
		}
	}

	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		AddressUtils.logEvent("app_rate_set_rating");
		rateButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResume() {
		super.onResume();
		AddressUtils.onResumeSetup(this);
		TaskExecutor.runInBackground(new RateActivityTask(this, defaultValue));
	}

	@Override
	public final void onDestroy() {
		TaskExecutor.runInBackground(new ServiceTask(6));
		super.onDestroy();
	}
}
