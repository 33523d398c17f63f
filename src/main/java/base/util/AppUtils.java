package base.util;

import android.content.Context;

import b.v.j0;

/**
 * Readable names of b.v.j0's preference and ad helpers.
 */
public class AppUtils {

    public static int getInt(Context context, String key, int defValue) {
        return j0.L(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        j0.F0(context, key, value);
    }

    /** Shows the full-screen ad if seconds have passed since the last one. */
    public static void prepare(int seconds) {
        j0.Q0(seconds);
    }
}
