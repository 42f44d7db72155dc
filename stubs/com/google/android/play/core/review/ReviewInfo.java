// Stand-in for Play review's ReviewInfo: what a finished review request hands back.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
