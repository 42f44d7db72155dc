/*
 * Validates address and host strings, finds reverse names, checks connectivity, and holds small
 * UI, sharing and AppMetrica helpers the screens share. isValidHost joins isIpAddress and
 * isHostName, and hostNameOf only looks up text that passes isIpAddress. Toasts and the
 * connectivity check use the application from AutodafeBridge, and toasts called off the main
 * thread are routed onto it.
 */
package app.ipinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.intrace.ui.MainActivity;

import io.appmetrica.analytics.AppMetrica;

import java.net.InetAddress;
import java.util.regex.Pattern;

import hosts.HostNameException;
import hosts.HostNames;

import settings.Prefs;
import app.ui.handlers.TaskExecutor;

/**
 * Address and host checks, and the small UI and analytics helpers the screens share.
 */
public final class AddressUtils {
    /** An IPv4 address, or an IPv6 address in hex groups (with "::" and an optional zone). */
    public static final Pattern ADDRESS_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$"
            + "|^(?=.*:)[0-9A-Fa-f:.]{2,45}(%[\\w.]+)?$");
    /**
     * Each dot-separated label is 1 to 63 letters, digits or hyphens with no hyphen at either end,
     * the whole name is at most 253 characters, and one trailing dot is allowed:
     * "mail.example.com." matches, "-a.com" does not.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile(
            "^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*\\.?$");

    public static boolean isIpAddress(String text) {
        if (TextUtils.isEmpty(text) || !ADDRESS_PATTERN.matcher(text.trim()).matches()) {
            return false;
        }
        if (text.indexOf(':') < 0) {
            return true;
        }
        // The IPv6 branch of the pattern only checks characters, so text with a colon goes through
        // InetAddress.getByName and any failure gives false; "fe80::1" parses and passes.
        try {
            InetAddress.getByName(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A name (not an address literal) that is a valid host name once IDN-encoded. */
    public static boolean isHostName(String text) {
        if (TextUtils.isEmpty(text) || isIpAddress(text) || text.matches("[\\d.]+")) {
            return false;
        }
        try {
            // The normalized form of the trimmed name is what must match; a HostNameException from
            // normalizing counts as invalid.
            return HOST_PATTERN.matcher(HostNames.normalize(text.trim())).matches();
        } catch (HostNameException e) {
            return false;
        }
    }

    public static boolean isValidHost(String text) {
        return isIpAddress(text) || isHostName(text);
    }

    /** The reverse name of an address, or "N/A" when it has none. */
    public static String hostNameOf(String ip) {
        if (!isIpAddress(ip)) {
            return "N/A";
        }
        try {
            // getCanonicalHostName does a blocking reverse lookup and returns the address text
            // itself when no name is found; that case and an empty name both become "N/A".
            String name = InetAddress.getByName(ip).getCanonicalHostName();
            return TextUtils.isEmpty(name) || name.equals(ip) ? "N/A" : name;
        } catch (Exception e) {
            return "N/A";
        }
    }

    public static boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AutodafeBridge.instance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives null and so false; any exception, such as a missing
            // permission, also gives false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void showToast(String text) {
        Runnable toast = () -> Toast.makeText(AutodafeBridge.instance(), text, Toast.LENGTH_LONG).show();
        // A toast needs a looper thread: on the main thread it shows at once, elsewhere it is
        // queued on the main handler with no delay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            TaskExecutor.postDelayed(toast, 0L);
        }
    }

    /** Reports an analytics event to AppMetrica. */
    public static void logEvent(String event) {
        try {
            // Any exception from AppMetrica is dropped, so reporting cannot fail the caller.
            AppMetrica.reportEvent(event);
        } catch (Exception e) { }
    }

    public static void shareText(Activity activity, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }

    public static boolean isAlive(Activity activity) {
        // Null, finishing or destroyed activities count as not alive; the trace, billing and ad
        // code checks this before touching the screen.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void closeActivity(Activity activity) {
        if (isAlive(activity)) {
            activity.finish();
        }
    }

    /** The package that installed the app, or "N/A". */
    public static String getInstallerName(Context context) {
        try {
            String name = context.getPackageManager().getInstallSourceInfo(context.getPackageName())
                    .getInstallingPackageName();
            return TextUtils.isEmpty(name) ? "N/A" : name;
        } catch (Exception e) {
            return "N/A";
        }
    }

    /** Pads the view by the system bars; the top only when the screen has no action bar over it. */
    public static void applyWindowInsets(Activity activity, View view, boolean top) {
        if (view == null) {
            return;
        }
        // The padding is reapplied each time insets change, and the insets are returned unconsumed
        // so child views still receive them.
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
            v.setPadding(bars.left, top ? bars.top : 0, bars.right, bars.bottom);
            return insets;
        });
        // Asks for a new inset pass so the padding applies even when insets were already
        // dispatched.
        view.requestApplyInsets();
    }

    /** The label in bold. */
    public static CharSequence formatLabel(String text) {
        SpannableString label = new SpannableString(text);
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return label;
    }

    /** Lets the overflow menu show its items' icons. */
    public static void prepareMenu(Activity activity) {
        if (!(activity instanceof MainActivity)) {
            return;
        }
        MenuItem item = ((MainActivity) activity).refreshMenuItem;
        try {
            // Reaches the menu behind the refresh item by reflection and turns on its optional
            // icons; a null item or a missing field or method throws, is swallowed, and leaves the
            // menu as it was.
            java.lang.reflect.Field field = item.getClass().getDeclaredField("mMenu");
            field.setAccessible(true);
            Object menu = field.get(item);
            menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class).invoke(menu, true);
        } catch (Exception e) { }
    }

    public static void onResumeSetup(Activity activity) {
        AppMetrica.resumeSession(activity);
    }

    public static void markRated(Activity activity) {
        Prefs.setFlag("rated");
    }
}
