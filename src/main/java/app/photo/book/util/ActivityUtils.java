/*
 * Forwards the activity to AdTiming.getAdDelay and returns its int result unchanged.
 */
package app.photo.book.util;

import android.app.Activity;

import app.common.AdTiming;

public class ActivityUtils {

    /** The seconds between full-screen ads for this user (AdTiming.getAdDelay). */
    public static int from(Activity activity) {
        return AdTiming.getAdDelay(activity);
    }
}
