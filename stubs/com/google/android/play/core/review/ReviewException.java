// Stand-in for Play review's ReviewException: a failed request's status.
package com.google.android.play.core.review;

import com.google.android.gms.common.api.Status;

public class ReviewException extends Exception {
    public final Status status;

    public ReviewException(Status status) {
        super(status.message);
        this.status = status;
    }
}
