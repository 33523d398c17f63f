package base.util;

import android.content.Context;

import app.frame.model.FrameItem;

import b.v.j0;

import java.util.List;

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

    public static List<FrameItem> getListFrames(Context context, int kind) {
        return j0.N(context, kind);
    }

    public static FrameItem getFrame(Context context, int kind, int count, int index) {
        return j0.H(context, kind, count, index);
    }

    public static FrameItem getGridLayout(Context context, int count, int slots) {
        return j0.I(context, count, slots);
    }

    /** Shows the full-screen ad if seconds have passed since the last one. */
    public static void prepare(int seconds) {
        j0.Q0(seconds);
    }
}
