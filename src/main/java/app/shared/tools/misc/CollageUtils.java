/*
 * Static helpers: a toast from a string resource in a fragment's context, a StringBuilder seeded
 * with text, and preference keys built by plain concatenation.
 */
package app.shared.tools.misc;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class CollageUtils {

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void showToast(Fragment fragment, int resId, int duration) {
        Toast.makeText(fragment.getContext(), resId, duration).show();
    }

    /**
     * The preference key of one item: "Key_outer" and 2 give "Key_outer2".
     */
    public static String makeKey(String prefix, int index) {
        return prefix + index;
    }
}
