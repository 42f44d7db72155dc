/*
 * Robolectric tests of MainActivity's main screen, started with store packages installed,
 * onboarding marked done and location granted. They drive the map through its long-press and
 * info-window hooks, and also the options menu and the search suggestions. Results are read from
 * the latest AlertDialog's message and from the chooser intents the screen starts. history is the
 * same "search_history" file HistoryStore reads, so tests seed it before start() and inspect it
 * afterwards.
 */
package com.belromex.intrace.ui;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import app.ui.handlers.TaskExecutor;

import app.ipinfo.IpInfo;

import com.belromex.intrace.R;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import geoip.GeoIpServer;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import settings.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences history = app.getSharedPreferences("search_history", Context.MODE_PRIVATE);

    private MainActivity start() {
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(p);
        }
        Prefs.setFlag("boarding");
        // Granted before setup so the screen can use location at once, which
        // locationFixSetsPosition depends on.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        // The "" prefix turns a CharSequence into a String and a null message into "null" instead
        // of throwing.
        return "" + shadowOf(dialog()).getMessage();
    }

    private static Intent shared(MainActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, and the wrapped inner intent holds the shared text.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void longPressMarkerShowsItsInfoButNotWhileLoading() {
        MainActivity a = start();
        // While loading is true, a long press is ignored: no user marker is set and the map gets
        // no marker.
        a.loading = true;
        a.map.longPress(new LatLng(50, 10));
        assertNull(a.userMarker);
        assertTrue(a.map.markers.isEmpty());
        a.loading = false;
        a.map.longPress(new LatLng(50, 10));
        // The snippet prints both coordinates with four decimals, so 50 becomes 50.0000.
        assertEquals("lat: 50.0000 lon: 10.0000", a.map.markers.get(0).getSnippet());
        a.map.clickInfoWindow(a.userMarker);
        // The user marker's info window shows log entry #0 with the marker position and a trailing
        // blank line.
        assertEquals("#0: Your position\n" + a.userMarker.getPosition() + "\n\n", message());
    }

    @Test
    public void locationFixSetsPosition() {
        MainActivity a = start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        // The shadow LocationManager delivers the fix to registered listeners, and idle() lets it
        // reach the activity.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
        assertTrue(a.isUserPositionSet);
        assertEquals(new LatLng(55.75, 37.62), a.userMarker.getPosition());
    }

    @Test
    public void traceLogEmptyWithoutPositionThenNumberedAndShared() {
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_tracelog);
        // With no position and no hops, the log dialog reports that it is empty.
        assertEquals("The trace log is empty", message());
        a.map.longPress(new LatLng(50, 10));
        IpInfo one = new IpInfo(), two = new IpInfo();
        one.ip = "first";
        two.ip = "second";
        a.hops.add(one);
        // Hops added straight to the list are numbered after the #0 position, here #1 first and #2
        // second, with each entry followed by a blank line.
        a.hops.add(two);
        shadowOf(a).clickMenuItem(R.id.action_tracelog);
        String log = message();
        assertTrue(log, log.startsWith("#0: Your position\n"));
        assertTrue(log, log.endsWith("\n\n#1: " + one + "\n\n#2: " + two + "\n\n"));
        // The negative button shares exactly the shown log text through a chooser.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(log, shared(a).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void suggestionTracesStoredHostNotStoringItTwice() throws Exception {
        // commit() writes synchronously, so the seeded host is stored before the activity loads
        // history.
        history.edit().putString("0", "127.0.0.1").putInt("count", 1).commit();
        HttpServer geo = GeoIpServer.start(0, "stubs/geoip/ranges.txt");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Lookups reach the local geo-IP server on its free port through the JVM's http proxy
        // properties.
        System.setProperty("http.proxyPort", "" + geo.getAddress().getPort());
        try {
            MainActivity a = start();
            a.map.longPress(new LatLng(50, 10));
            AutoCompleteTextView text = a.searchMenuItem.getActionView().findViewById(R.id.search_src_text);
            // Tapping suggestion 0 traces that host. The stored count stays 1, so a host already
            // in history is not saved twice.
            text.getOnItemClickListener().onItemClick(null, null, 0, 0);
            assertEquals("127.0.0.1", a.host);
            assertEquals(1, history.getInt("count", 0));
            assertEquals(1, a.suggestionAdapter.getCount());
            ExecutorService trace = ((TaskExecutor) a.presenter.value).service;
            // Waits up to 20 s for the trace executor to end before the server stops. The finally
            // block also clears the proxy properties so they do not leak into other tests.
            trace.shutdown();
            assertTrue(trace.awaitTermination(20, TimeUnit.SECONDS));
        } finally {
            geo.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void clearHistoryAsksThenEmptiesStoreAndAdapter() {
        history.edit().putString("0", "example.com").putInt("count", 1).commit();
        MainActivity a = start();
        assertEquals(1, a.suggestionAdapter.getCount());
        shadowOf(a).clickMenuItem(R.id.action_clear);
        // Clear asks first, and its positive button empties the whole history file and the
        // adapter.
        assertEquals(a.getString(R.string.app_query_clear), message());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(history.getAll().isEmpty());
        assertEquals(0, a.suggestionAdapter.getCount());
    }

    @Test
    public void shareAppAndAboutWithVersion() {
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_share);
        assertEquals("https://app-share.example", shared(a).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(a).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        // The About screen formats the package version name through app_version, which gives
        // "Version 1.0" here.
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.about_version)).getText().toString());
    }
}
