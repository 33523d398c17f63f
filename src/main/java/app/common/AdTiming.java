/*
 * Computes the delay before a full-screen ad: the base value looked up by key through g.a().b,
 * plus an extra looked-up amount once the stored app-use count passes the threshold.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import c.g.c.t.g;

public class AdTiming {
    public static int getAdDelay(Context context) {
        final String shareName = "share_preferences";
        SharedPreferences preferences = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
        int useAppCount = preferences.getInt("use_app_cnt", 0);
        int timeToShowAd = (int) g.a().b("time_to_show_full_ad");
        int threshold = (int) g.a().b("app_use_threshold");
        // Strictly greater: with a threshold of 5, a count of 5 returns the base delay and 6 adds
        // the extra.
        if (useAppCount > threshold) {
            return (int) (timeToShowAd + g.a().b("extra_time_show_ad"));
        }
        return timeToShowAd;
    }
}
