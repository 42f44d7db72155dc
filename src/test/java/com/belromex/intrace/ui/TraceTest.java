/*
 * Robolectric tests that run MainActivity and IpInfo against local servers reached through the JVM
 * proxy properties. Each test points the proxy at a loopback server, either the geo-IP server
 * loaded from the ranges file or an inline handler, and stopServer undoes that after the test. The
 * activity tests install a Play services package, build MainActivity and long-press the map to get
 * a position. They then type a host into the search field and drive the main looper with idle and
 * await until the trace finishes, fails or is cancelled. The last test serves ipinfo over TLS
 * through an https proxy tunnel.
 */
package com.belromex.intrace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import app.ui.handlers.TaskExecutor;

import app.ipinfo.IpInfo;

import com.belromex.intrace.R;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import geoip.GeoIpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {
    /**
     * Set by proxy() or, in the TLS test, directly; stopServer stops it after every test, so each
     * test must assign it.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Only plain http requests use this proxy; https lookups connect directly unless
     * https.proxyHost is also set, as the TLS test does.
     */
    private void proxy(HttpServer s) {
        server = s;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + s.getAddress().getPort());
    }

    private void geo() throws Exception {
        proxy(GeoIpServer.start(0, "stubs/geoip/ranges.txt"));
    }

    private static HttpServer serve(HttpHandler handler) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", handler);
        s.start();
        return s;
    }

    /**
     * The gms package is installed before the activity is created, so the package manager reports
     * Play services as present; after 500 ms of looper time the map is long-pressed at latitude
     * 50, longitude 10, which gives the trace tests their position.
     */
    private static MainActivity positioned() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        a.map.longPress(new LatLng(50, 10));
        return a;
    }

    private static void submit(MainActivity a, String host) {
        // Fires the search IME action on the query field inside the search item's action view, the
        // same path as pressing Enter there.
        AutoCompleteTextView query = a.searchMenuItem.getActionView().findViewById(R.id.search_src_text);
        query.setText(host);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void idle(long ms) throws InterruptedException {
        // idleFor advances Robolectric's clock and runs main-looper tasks that come due; the short
        // real sleep lets background threads make progress between rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up without failing after 600 rounds, which is 30 s of looper time and at least 12
        // s of real sleep; callers assert the outcome afterwards.
        for (int n = 0; n < 600 && !done.getAsBoolean(); n++) {
            idle(50);
        }
    }

    private static String finishedMessage() {
        // Null until an alert dialog has been shown; the concatenation turns a null message into
        // "null", which never equals a real text.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    @Test
    public void searchTracesLocalHostDrawsItAndRefreshTracesAgain() throws Exception {
        geo();
        MainActivity a = positioned();
        String finished = a.getString(R.string.app_trace_finished);
        // Run 0 traces from the search field and run 1 from the refresh item, and both must give
        // the same result; resetting the dialogs first stops the previous run's finished dialog
        // from ending the wait at once.
        for (int run = 0; run < 2; run++) {
            ShadowAlertDialog.reset();
            if (run == 0) submit(a, "127.0.0.1"); else a.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
            await(() -> !a.loading && finished.equals(finishedMessage()));
            assertEquals(finished, finishedMessage());
            assertEquals(1, a.hops.size());
            IpInfo hop = a.hops.get(0);
            assertEquals("127.0.0.1", hop.ip);
            assertEquals("Reykjavik", hop.city);
            assertTrue(hop.ping, hop.ping.endsWith(" ms"));
            // The marker at index 1 carries hop 0, so there is one marker besides the hop's.
            assertEquals(2, a.markers.size());
            assertEquals(0, (int) a.markers.get(1).hopIndexes.get(0));
            assertEquals(64.1466, a.markers.get(1).marker.getPosition().latitude, 0);
            assertEquals(1, a.map.polylines.size());
        }
    }

    @Test
    public void lookupFallsBackToTheNextProviderAndKeepsDefaultsAtTheEnd() throws Exception {
        // ip-api fails, the https ones cannot be reached here, the plain-http ipwho answers.
        proxy(serve(ex -> {
            // Paths starting with /json/ get a failure status and any other path gets a success
            // body, so lookup has to move past the first provider to get Oslo.
            byte[] body = (ex.getRequestURI().getPath().startsWith("/json/") ? "{\"status\":\"fail\"}"
                    : "{\"success\":true,\"city\":\"Oslo\",\"latitude\":59.9,\"longitude\":10.7,"
                    + "\"connection\":{\"isp\":\"Isp\",\"org\":\"Org\"}}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        }));
        IpInfo info = IpInfo.lookup(1, "192.0.2.1");
        assertEquals("192.0.2.1", info.ip);
        assertEquals("Oslo", info.city);
        assertEquals(59.9, info.latitude, 0);
        assertEquals("Isp Org", info.isp);
        // The first server is stopped here because stopServer only stops the last one assigned.
        server.stop(0);
        geo();
        info = IpInfo.lookup(1, "198.51.100.7");
        assertEquals("N/A", info.city);
        assertEquals(0d, info.latitude, 0);
        // An empty address asks about the caller itself.
        info = IpInfo.lookup(2, "");
        assertEquals("127.0.0.1", info.ip);
        assertEquals("Reykjavik", info.city);
    }

    @Test
    public void badUnresolvableAndOfflineHostsShowMessagesAndTraceNothing() throws Exception {
        geo();
        MainActivity a = positioned();
        // A malformed host is rejected before any lookup, since the toast is checked with no
        // looper time passed.
        submit(a, "bad host!");
        assertEquals(a.getString(R.string.app_inv_host), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Names under .invalid never resolve; the answer arrives asynchronously, hence the wait
        // for the toast.
        submit(a, "nosuch.invalid");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.app_inv_host), ShadowToast.getTextOfLatestToast());
        assertFalse(a.loading);
        assertTrue(a.hops.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit(a, "127.0.0.1");
        assertEquals(a.getString(R.string.app_online_fail), ShadowToast.getTextOfLatestToast());
        // Dialogs were not reset in this test, so null shows that no alert dialog was shown at any
        // point.
        assertEquals(null, finishedMessage());
    }

    @Test
    public void cancelStopsTheTraceWithOneFinishedDialog() throws Exception {
        // asked tells the test that the trace's request has reached the server; release holds that
        // request open until after refresh is pressed.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        proxy(serve(ex -> {
            asked.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) { }
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }));
        MainActivity a = positioned();
        submit(a, "127.0.0.1");
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        idle(50);
        assertTrue(a.loading);
        // awaitTermination returns true only once the executor has been shut down and its tasks
        // have ended, so refresh during a trace must shut this executor down.
        ExecutorService trace = ((TaskExecutor) a.presenter.value).service;
        int dialogs = ShadowDialog.getShownDialogs().size();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        release.countDown();
        assertTrue(trace.awaitTermination(30, TimeUnit.SECONDS));
        idle(100);
        assertFalse(a.loading);
        assertTrue(a.hops.isEmpty());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void ipinfoReadsLocAsLatLonOrZeroWhenItIsOnePart() throws Exception {
        server = HttpServer.create(); // unused, for stopServer()
        String ks = File.createTempFile("key", ".p12").getPath(), pw = "secret";
        // keytool rejects an existing empty file as a keystore, so only the unique name is kept.
        new File(ks).delete();
        // The self-signed ipinfo.io key, with a matching SAN so host name checks pass, is both the
        // server key and the client trust store; waitFor ensures the file exists before it is
        // loaded.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-keystore", ks, "-storepass", pw, "-dname", "CN=ipinfo.io", "-ext", "SAN=dns:ipinfo.io")
                .start().waitFor();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(KeyStore.getInstance(new File(ks), pw.toCharArray()), pw.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket ss = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Exactly two connections are served in order, so the first lookup sees the two-part
            // loc and the second sees the one-part loc.
            for (String loc : new String[] {"37.4,-122.1", "37.4"}) {
                // head(s) answers the proxy CONNECT in plain text; the same socket is then wrapped
                // as a TLS server socket, and head(t) reads the request inside the tunnel before
                // the reply is written.
                try (Socket s = ss.accept(); Socket t = tls.getSocketFactory().createSocket(head(s), null, true)) {
                    head(t).getOutputStream().write(
                            ("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n{\"loc\":\"" + loc + "\"}").getBytes());
                } catch (IOException e) { }
            }
        }).start();
        String[] props = {"https.proxyHost", "127.0.0.1", "https.proxyPort", "" + ss.getLocalPort(),
                "javax.net.ssl.trustStore", ks, "javax.net.ssl.trustStorePassword", pw};
        for (int i = 0; i < 8; i += 2) System.setProperty(props[i], props[i + 1]);
        try {
            IpInfo info = IpInfo.lookup(5, "192.0.2.1");
            assertEquals(37.4, info.latitude, 0);
            assertEquals(-122.1, info.longitude, 0);
            info = IpInfo.lookup(5, "192.0.2.1");
            assertEquals(0d, info.latitude, 0);
            assertEquals(0d, info.longitude, 0);
        } finally {
            for (int i = 0; i < 8; i += 2) System.clearProperty(props[i]);
            ss.close();
            new File(ks).delete();
        }
    }

    /** Reads a request head; a proxy's CONNECT is answered with 200. */
    private static Socket head(Socket s) throws IOException {
        // Any read-ahead loses nothing, because the client sends no more until it gets an answer,
        // whether the 200 to CONNECT or the HTTP reply.
        BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
        String first = r.readLine();
        while (!r.readLine().isEmpty()) { }
        if (first.startsWith("CONNECT")) s.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
        return s;
    }
}
