/*
 * Holds an optional process-wide FirebaseAnalytics wrapper, and logEvent sends a named event with
 * no parameters through it.
 */
package app.common;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    public static AnalyticsLogger instance;

    public final FirebaseAnalytics firebase;

    public AnalyticsLogger(Context context) {
        firebase = FirebaseAnalytics.getInstance(context);
    }

    public static void logEvent(String event) {
        AnalyticsLogger instance = AnalyticsLogger.instance;
        // Until instance is assigned somewhere, logEvent drops every event without error.
        if (instance != null) {
            instance.firebase.a.e(null, event, null, false, true, null);
        }
    }
}
