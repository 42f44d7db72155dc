// Stand-in for Play services' Tasks: already finished tasks.
package com.google.android.gms.tasks;

public final class Tasks {
    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        s.setResult(result);
        return s.getTask();
    }

    public static <T> Task<T> forException(Exception e) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        s.setException(e);
        return s.getTask();
    }
}
