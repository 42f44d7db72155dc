/*
 * Checks a first launch with no onboarding flag set. After setup and 200 ms of main-looper time,
 * MainActivity has its presenter and a SearchView on the search item, and the first activity it
 * started is BoardActivity.
 */
package com.belromex.intrace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SearchView;

import com.belromex.intrace.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void firstLaunchResumesWithSearchMenuAndOpensOnboarding() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the paused main looper 200 ms so work posted during setup has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainActivity activity = controller.get();
        assertNotNull(activity.presenter);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView() instanceof SearchView);
        assertEquals(BoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
