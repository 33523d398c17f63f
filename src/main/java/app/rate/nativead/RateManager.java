/*
 * Holds the rating prompt's settings and counts launches. MyApplication.onCreate calls monitor,
 * which writes to the file that AppUtils.ratePrefs opens. isOverDate checks whether a stored time
 * is at least a number of days in the past.
 */
package app.rate.nativead;

import android.content.Context;
import android.content.SharedPreferences;

import base.util.AppUtils;

/**
 * The rating prompt's conditions, kept in "android_rate_pref_file": the prompt waits for
 * launchTimes launches, installDays days since the first launch and remindInterval days since
 * "remind me later".
 */
public class RateManager {
    public static RateManager instance;

    public boolean debug = false;
    public Context context;
    public int launchTimes = 2;
    public int installDays = 0;
    public int remindInterval = 1;
    public DismissCallback listener;
    public int layoutId = core.base.ads.R.layout.dialog_rate;

    public RateManager(Context context) {
        this.context = context;
    }

    /**
     * Counts one launch; the first one also records the install date.
     */
    public void monitor() {
        SharedPreferences prefs = AppUtils.ratePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // A stored 0 means no install date yet, so only the first launch writes one.
        if (prefs.getLong("android_rate_install_date", 0L) == 0L) {
            editor.putLong("android_rate_install_date", System.currentTimeMillis());
        }
        // One apply commits the incremented launch count and, on the first run, the install date
        // as well.
        editor.putInt("android_rate_launch_times", prefs.getInt("android_rate_launch_times", 0) + 1).apply();
    }

    public static boolean isOverDate(long date, int days) {
        // Multiplying by 24L makes the arithmetic long, so large day counts don't overflow int;
        // for example, 1 day is 86,400,000 ms.
        return System.currentTimeMillis() - date >= days * 24L * 60 * 60 * 1000;
    }
}
