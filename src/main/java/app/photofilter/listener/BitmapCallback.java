/*
 * Callback that receives a finished bitmap through onBitmapReady.
 */
package app.photofilter.listener;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
