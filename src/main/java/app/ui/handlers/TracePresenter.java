/*
 * Serves as search and suggestion listener, Yandex ads init listener and review request listener,
 * with owner and value meaning different objects for each use. Search submit and suggestion click
 * start a trace on the MainActivity owner; Yandex init loads the listed formats through the
 * AdManager owner; a finished review request launches the flow through the ReviewManager value,
 * then moves the RateActivity owner on.
 */
package app.ui.handlers;

import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import ads.AdFormat;

import com.belromex.intrace.extensions.AdManager;
import com.belromex.intrace.ui.MainActivity;
import com.belromex.intrace.ui.RateActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.yandex.mobile.ads.common.InitializationListener;

import java.util.List;

/**
 * The trace presenter (value the executor holder, owner the main activity) and the listeners made
 * with a case number: 6 Yandex init done, 15 search submit, 16 suggestion click, 17 review request
 * done.
 */
public final class TracePresenter implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener,
        OnCompleteListener, InitializationListener {
    public final int mode;
    public final Object value;
    public final Object owner;

    /**
     * The presenter form: mode 0, with a one-thread TaskExecutor holder as value.
     */
    public TracePresenter(MainActivity activity) {
        this.mode = 0;
        this.value = new TaskExecutor(1);
        this.owner = activity;
    }

    public TracePresenter(int mode, Object owner, Object value) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onInitializationCompleted() {
        ((AdManager) owner).load((List<AdFormat>) value);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ((MainActivity) owner).startTrace(query.trim());
        // True marks the submit handled, so SearchView does not launch its own search.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        MainActivity activity = (MainActivity) owner;
        String host = activity.suggestionAdapter.getItem(position);
        ((AutoCompleteTextView) value).setText(host);
        activity.startTrace(host);
        return true;
    }

    @Override
    public void onComplete(Task task) {
        RateActivity activity = (RateActivity) owner;
        ReviewManager manager = (ReviewManager) value;
        if (task.isSuccessful()) {
            // The review flow's completion does not say whether a review was given, so the screen
            // moves on either way; a failed request moves on at once.
            manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(done -> fallBack(activity));
        } else {
            fallBack(activity);
        }
    }

    private static void fallBack(RateActivity activity) {
        activity.proceedToPermissions();
        // The mode 1 RateActivityTask runs on the main thread 100 ms after proceedToPermissions
        // returns.
        TaskExecutor.postDelayed(new RateActivityTask(activity, 1), 100L);
    }
}
