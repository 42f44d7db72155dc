// Stand-in for Play review's request: the Play Store side cannot run here, so it answers with a ReviewInfo.
package com.google.android.play.core.review;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewRequest implements Runnable {
    private final TaskCompletionSource result;

    public ReviewRequest(ReviewService service, TaskCompletionSource source, TaskCompletionSource result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.setResult(new ReviewInfo());
    }
}
