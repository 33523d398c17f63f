// Stand-in for c.g.b.a.e.a.d0: Google Mobile Ads' internal log (K2 error, Q2 warning), into which
// R8 merged two of the app's bitmap helpers (F, K).
package c.g.b.a.e.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class d0 {
    public static void K2(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void Q2(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    /** Decodes a bitmap from the app's assets; null when it cannot be read. */
    public static Bitmap F(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Recycles a bitmap not yet recycled. */
    public static void K(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
