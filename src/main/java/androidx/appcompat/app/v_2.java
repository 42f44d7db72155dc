package androidx.appcompat.app;

import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import ads.AdFormat;

import app.ui.handlers.RateActivityTask;

import com.belromex.intrace.extensions.AdManager;
import com.belromex.intrace.ui.MainActivity;
import com.belromex.intrace.ui.RateActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.yandex.mobile.ads.common.InitializationListener;

import java.util.List;

/**
 * The trace presenter (c the executor holder, d the main activity) and a lambda group whose case
 * number picks the body: 6 Yandex init done, 15 search submit, 16 suggestion click, 17 review
 * request done.
 */
public final class v_2 implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener,
        OnCompleteListener, InitializationListener {
    public final int a;
    public final Object c;
    public final Object d;

    public v_2(MainActivity activity) {
        this.a = 0;
        this.c = new androidx.appcompat.widget.a_2(1);
        this.d = activity;
    }

    public v_2(int a, Object d, Object c) {
        this.a = a;
        this.d = d;
        this.c = c;
    }

    @Override
    public void onInitializationCompleted() {
        ((AdManager) d).load((List<AdFormat>) c);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ((MainActivity) d).startTrace(query.trim());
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
        MainActivity activity = (MainActivity) d;
        String host = activity.suggestionAdapter.getItem(position);
        ((AutoCompleteTextView) c).setText(host);
        activity.startTrace(host);
        return true;
    }

    @Override
    public void onComplete(Task task) {
        RateActivity activity = (RateActivity) d;
        com.google.android.play.core.review.c_2 manager = (com.google.android.play.core.review.c_2) c;
        if (task.isSuccessful()) {
            manager.b(activity, task.getResult()).addOnCompleteListener(done -> fallBack(activity));
        } else {
            fallBack(activity);
        }
    }

    private static void fallBack(RateActivity activity) {
        activity.proceedToPermissions();
        androidx.appcompat.widget.a_2.h(new RateActivityTask(activity, 1), 100L);
    }
}
