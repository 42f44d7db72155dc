/*
 * Static access to the application instance, fixed thread pools and a debug log line.
 */
package com.belromex.autodafe;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AutodafeBridge {
    public static AutodafeApp instance() {
        // Null until AutodafeApp.onCreate has run.
        return AutodafeApp.instance;
    }

    public static ExecutorService executor(int threads) {
        // Math.max keeps at least one thread, since a fixed pool rejects a size of zero or less.
        return Executors.newFixedThreadPool(Math.max(1, threads));
    }

    public static void debug() {
        Log.d("Autodafe", "store check skipped: not a store build");
    }
}
