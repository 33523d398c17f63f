/*
 * Runs filter.apply on bitmap in the background and passes the resulting bitmap to
 * callback.onBitmapReady on the main thread. bitmap, filter and callback all have to be set before
 * the task is executed.
 */
package app.photofilter.gpu;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.photofilter.gpu.base.BaseFilter;
import app.photofilter.listener.BitmapCallback;

/**
 * Applies filter to bitmap off the main thread and hands the new bitmap to callback on it.
 */
public class FilterApplyTask extends AsyncTask<Void, Void, Bitmap> {
    public Bitmap bitmap;
    public BaseFilter filter;
    public BitmapCallback callback;

    @Override
    protected Bitmap doInBackground(Void... params) {
        return filter.apply(bitmap);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        callback.onBitmapReady(result);
    }
}
