// Stand-in for Play review's review service: connects only when the Play Store app is installed.
package com.google.android.play.core.review;

import android.content.Context;
import android.content.pm.PackageManager;

import logging.TaggedLogger;
import reviewclient.ServiceConnector;

public final class ReviewService {
    public static final TaggedLogger logger = new TaggedLogger("ReviewService");
    public final ServiceConnector connector;
    public final String packageName;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        ServiceConnector connector = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            connector = new ServiceConnector();
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.connector = connector;
    }
}
