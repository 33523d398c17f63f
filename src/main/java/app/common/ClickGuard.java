/*
 * Debounces taps with one shared timestamp: a call within 200 ms of the last accepted call reports
 * a double click and leaves the timestamp unchanged.
 */
package app.common;

import android.os.SystemClock;

public class ClickGuard {
    public static long lastClickTime = 0;

    public static boolean isDoubleClick() {
        long timePassed = SystemClock.elapsedRealtime() - lastClickTime;
        if (timePassed < 200) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }
}
