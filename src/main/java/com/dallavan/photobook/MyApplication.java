/*
 * Runs app-wide setup once per process in onCreate. It publishes itself, a new AnalyticsLogger and
 * a new RateManager in static fields, then counts this launch. It registers the remote-config
 * defaults through g.a() and finally creates the AppOpenManager.
 */
package com.dallavan.photobook;

import android.app.Application;

import app.common.AnalyticsLogger;
import app.rate.nativead.RateManager;

import c.g.c.t.g;

import com.dallavan.photobook.util.AppOpenManager;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
    public static MyApplication instance;
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsLogger.instance = new AnalyticsLogger(this);
        RateManager.instance = new RateManager(this);
        // Counted once per process start, not once per screen opened.
        RateManager.instance.monitor();

        // in-app remote-config values: full-screen ad gap in seconds (plus extra once the app has
        // been opened more than app_use_threshold times) and the frame ids listed first per tab
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("time_to_show_full_ad", 30);
        defaults.put("app_use_threshold", 5);
        defaults.put("extra_time_show_ad", 10);
        // The three priority defaults are JSON objects with an empty priority array.
        defaults.put("book_frame_priority", "{\"priority\":[]}");
        defaults.put("book_covers_priority", "{\"priority\":[]}");
        defaults.put("book_magazine_priority", "{\"priority\":[]}");
        g.a().setDefaults(defaults);

        appOpenManager = new AppOpenManager(this);
    }
}
