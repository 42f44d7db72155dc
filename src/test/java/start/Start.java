/*
 * A single Robolectric test method prints a text picture of the app's screens. It installs the
 * Play services and Play Store packages, starts the geo-IP server on a free port and points the
 * http proxy at it, all before the activity exists. With a host, the "boarding" flag and both
 * location permissions are also set before the build. A GPS fix is then simulated and the host is
 * submitted through the search field. The looper runs until a finished dialog or any toast
 * appears, and the screen is printed then and again after opening the trace log.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.belromex.intrace.R;
import com.belromex.intrace.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import geoip.GeoIpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import settings.Prefs;

/**
 * The start command: launches MainActivity under Robolectric on a device with Google Play and prints
 * what the screen shows. With -Dhost=NAME it first sets a position (-Dlat, -Dlon), traces NAME and
 * prints the trace log. Lookups go to the geo-IP stand-in through the JVM's http proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Port 0 makes the system pick a free port, which is read back for the proxy setting.
        HttpServer geo = GeoIpServer.start(0, "stubs/geoip/ranges.txt");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(geo.getAddress().getPort()));
        String host = System.getProperty("host", "");
        if (!host.isEmpty()) {
            Prefs.setFlag("boarding");
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the tasks the activity posted during setup run before anything is checked or
        // printed.
        idle(1000);
        if (!host.isEmpty()) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Unset -Dlat and -Dlon fall back to these defaults; a value that is not a number
            // makes parseDouble throw and ends the run.
            fix.setLatitude(Double.parseDouble(System.getProperty("lat", "55.7558")));
            fix.setLongitude(Double.parseDouble(System.getProperty("lon", "37.6173")));
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
            idle(500);
            AutoCompleteTextView query = activity.searchMenuItem.getActionView().findViewById(R.id.search_src_text);
            query.setText(host);
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            String finished = activity.getString(R.string.app_trace_finished);
            // Stops at the finished dialog, at any toast or after 1200 rounds of 100 ms looper
            // time, whichever comes first.
            for (int n = 0; n < 1200 && !finished.equals(message(ShadowAlertDialog.getLatestAlertDialog()))
                    && ShadowToast.getTextOfLatestToast() == null; n++) {
                idle(100);
            }
            print(activity);
            shadowOf(activity).clickMenuItem(R.id.action_tracelog);
            idle(100);
        }
        print(activity);
        geo.stop(0);
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
    }

    /**
     * String.valueOf turns a null message into the text "null".
     */
    private static String message(AlertDialog dialog) {
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void print(MainActivity activity) {
        System.out.println("Screen: " + activity.getTitle());
        Menu menu = shadowOf(activity).getOptionsMenu();
        StringBuilder items = new StringBuilder();
        for (int n = 0; menu != null && n < menu.size(); n++) {
            if (menu.getItem(n).isVisible()) {
                items.append(items.length() == 0 ? "" : " | ").append(menu.getItem(n).getTitle());
            }
        }
        System.out.println("Menu: " + items);
        System.out.println("Position: " + (activity.userMarker == null ? "not set" : activity.userMarker.getSnippet()));
        Intent started;
        // Each call takes one intent off the shadow's queue, so this prints every activity started
        // since the last print and leaves none behind.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("Opened: " + started.getComponent().getShortClassName());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that was shown but has since been dismissed is not printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n" + message(dialog));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
