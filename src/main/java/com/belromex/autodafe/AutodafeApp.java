/*
 * Publishes itself through a static field that AutodafeBridge.instance reads, so code without a
 * Context, such as toasts and analytics, reaches the application through it.
 */
package com.belromex.autodafe;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.ui.handlers.AppBroadcastReceiver;

/**
 * The application. At start it registers the screen on/off and HDMI plug receivers.
 */
public class AutodafeApp extends Application {
    static AutodafeApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at runtime, so this cannot
        // move to the manifest.
        registerReceiver(new AppBroadcastReceiver(1), screen, Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(new AppBroadcastReceiver(2), new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG),
                Context.RECEIVER_EXPORTED);
    }
}
