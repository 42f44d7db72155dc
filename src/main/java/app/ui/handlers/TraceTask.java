package app.ui.handlers;

import app.ipinfo.AddressUtils;
import app.ipinfo.IpInfo;
import app.ipinfo.MarkerHolder;

import com.belromex.intrace.R;
import com.belromex.intrace.ui.MainActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The trace task: pings the host with a growing TTL (1..30) through the system ping, looks up
 * each answering hop and hands hops, markers and lines to the activity on its UI thread.
 */
public final class TraceTask implements Runnable {
    private static final int MAX_HOPS = 30;
    // "From 10.0.0.1 icmp_seq=1 Time to live exceeded" or "64 bytes from ::1: icmp_seq=1 ... time=0.07 ms".
    private static final Pattern FROM = Pattern.compile("[Ff]rom (\\S+?):? ");
    private static final Pattern TIME = Pattern.compile("time=([\\d.]+) ms");

    private final TracePresenter presenter;
    private final String host;
    private final int proto;
    private final int lookupMode;
    /** The last located hop (or the user's position); touched on the UI thread only. */
    private LatLng last;

    /** proto: 1 auto, 2 IPv4, 3 IPv6; lookupMode: IpInfo.lookup's first mode; flag: unused here. */
    public TraceTask(TracePresenter presenter, String host, int proto, int lookupMode, boolean flag) {
        this.presenter = presenter;
        this.host = host;
        this.proto = proto;
        this.lookupMode = lookupMode;
    }

    @Override
    public void run() {
        MainActivity activity = (MainActivity) presenter.owner;
        TaskExecutor.runOnUiThread(activity, new MainActivityTask(activity, 0));
        try {
            for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
                long start = System.nanoTime();
                List<String> command = new ArrayList<>(List.of("ping", "-n", "-c", "1", "-W", "1", "-t", "" + ttl));
                if (proto == 2 || proto == 3) {
                    command.add(proto == 2 ? "-4" : "-6");
                }
                command.add(host);
                ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
                builder.environment().put("LC_ALL", "C");
                Process process = builder.start();
                String out;
                int exit;
                try {
                    out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    exit = process.waitFor();
                }
                finally {
                    process.destroy();
                }
                Matcher from = FROM.matcher(out);
                if (!from.find()) {
                    if (exit > 1) {
                        // ping itself failed (the name does not resolve, no route): no trace.
                        int message = out.contains("nreachable") ? R.string.app_online_fail : R.string.app_inv_host;
                        TaskExecutor.runOnUiThread(activity, () -> {
                            activity.setLoading(false);
                            AddressUtils.showToast(activity.getString(message));
                        });
                        return;
                    }
                    post(activity, new IpInfo(), false);
                    continue;
                }
                String address = from.group(1);
                Matcher time = TIME.matcher(out);
                String ping = time.find() ? time.group(1) + " ms"
                    : String.format(Locale.US, "%.1f ms", (System.nanoTime() - start) / 1e6);
                IpInfo info = IpInfo.lookup(lookupMode, address);
                info.ping = ping;
                if ("N/A".equals(info.hostname)) {
                    info.hostname = AddressUtils.hostNameOf(address);
                }
                // exit 0: the host itself answered; an unreachable report ends the route too.
                boolean done = exit == 0 || out.contains("nreachable");
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                post(activity, info, done);
                if (done) {
                    break;
                }
            }
        }
        catch (InterruptedException e) {
            // Cancelled: MainActivity posts TraceFinishedRunnable itself.
            return;
        }
        catch (IOException e) {
            // No ping to run: the trace ends with the hops it has.
        }
        if (!Thread.currentThread().isInterrupted()) {
            TaskExecutor.runOnUiThread(activity, new TraceFinishedRunnable(activity));
        }
    }

    /** Adds the hop; a located hop gets a marker (shared by hops at one place) and a line to it. */
    private void post(MainActivity activity, IpInfo info, boolean lastHop) {
        TaskExecutor.runOnUiThread(activity, () -> {
            if (!AddressUtils.isAlive(activity)) {
                return;
            }
            int index = activity.hops.size();
            activity.hops.add(info);
            if (last == null && activity.userMarker != null) {
                last = activity.userMarker.getPosition();
            }
            if ("* * *".equals(info.ping) || info.latitude == 0d && info.longitude == 0d) {
                return;
            }
            LatLng position = new LatLng(info.latitude, info.longitude);
            MarkerHolder holder = null;
            for (MarkerHolder each : activity.markers) {
                if (each.marker.getPosition().equals(position)) {
                    holder = each;
                }
            }
            if (holder == null) {
                holder = new MarkerHolder(activity.setResultMapMarker(position, "#" + (index + 1) + ": " + info.ip,
                    info.city + ", " + info.country));
                activity.markers.add(holder);
            }
            holder.hopIndexes.add(index);
            if (last != null && !last.equals(position)) {
                activity.setResultMapLine(last, position, lastHop ? activity.lastLineColor : activity.lineColor);
            }
            last = position;
        });
    }
}
