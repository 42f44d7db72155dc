// Stand-in for Play services' Task: completes once; listeners run on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public abstract class Task<T> {
    private final ArrayList<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
        synchronized (this) {
            if (!done) {
                listeners.add(l);
                return this;
            }
        }
        post(l);
        return this;
    }

    synchronized void complete(T r, Exception e) {
        if (done) throw new IllegalStateException("Task is already complete");
        done = true;
        result = r;
        error = e;
        for (OnCompleteListener<T> l : listeners) post(l);
        listeners.clear();
    }

    private void post(OnCompleteListener<T> l) {
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this));
    }

    public synchronized boolean isSuccessful() { return done && error == null; }
    public synchronized Exception getException() { return error; }

    /**
     * An unfinished task gives null here, and a failure throws plain RuntimeException; the library
     * throws IllegalStateException and RuntimeExecutionException.
     */
    public synchronized T getResult() {
        if (error != null) throw new RuntimeException(error);
        return result;
    }
}
