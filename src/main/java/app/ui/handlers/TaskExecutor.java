/*
 * Static helpers post work to a main-thread Handler or run it on one shared background pool of two
 * threads; the instance fields only hold an executor's state and are separate from these helpers.
 */
package app.ui.handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belromex.autodafe.AutodafeBridge;

import java.util.concurrent.ExecutorService;

/**
 * Executor holder (running, threads, the ExecutorService service) and the main/background posting helpers.
 */
public final class TaskExecutor {
    /**
     * Bound to the main looper, so work given to postDelayed always runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = AutodafeBridge.executor(2);
    public boolean running;
    public final int threads;
    public ExecutorService service;

    public TaskExecutor(int threads) {
        this.threads = threads;
    }

    public static void postDelayed(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    public static void runInBackground(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runOnUiThread(Activity activity, Runnable r) {
        activity.runOnUiThread(r);
    }
}
