// Stand-in for Play review's review service: connects only when the Play Store app is installed.
package com.google.android.play.core.review;

import android.content.Context;
import android.content.pm.PackageManager;

import logging.TaggedLogger;
import reviewclient.ServiceConnector;

public final class f_2 {
    public static final TaggedLogger c = new TaggedLogger("ReviewService");
    public final ServiceConnector a;
    public final String b;

    public f_2(Context context) {
        b = context.getPackageName();
        ServiceConnector connector = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            connector = new ServiceConnector();
        } catch (PackageManager.NameNotFoundException e) {
        }
        a = connector;
    }
}
