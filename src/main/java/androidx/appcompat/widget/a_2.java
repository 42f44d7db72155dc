package androidx.appcompat.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belromex.autodafe.AutodafeBridge;

import java.util.concurrent.ExecutorService;

/**
 * Executor holder (a running, b threads, c the ExecutorService) and the main/background posting helpers.
 */
public final class a_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = AutodafeBridge.executor(2);
    public boolean a;
    public final int b;
    public Object c;

    public a_2(int threads) {
        this.b = threads;
    }

    public static void h(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    public static void g(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void f(Activity activity, Runnable r) {
        activity.runOnUiThread(r);
    }
}
