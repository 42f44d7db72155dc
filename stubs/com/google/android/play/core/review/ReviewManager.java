// Stand-in for Play review's ReviewManager: the review flow ends at once, with no UI.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {
    public final ReviewService service;

    public ReviewManager(ReviewService service) {
        this.service = service;
    }

    public Task<Void> launchReviewFlow(Activity activity, Object reviewInfo) {
        if (!(reviewInfo instanceof ReviewInfo)) {
            return Tasks.forException(new IllegalArgumentException("no ReviewInfo"));
        }
        return Tasks.forResult(null);
    }
}
