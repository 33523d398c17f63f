/*
 * Writes a bitmap as a PNG into the Photo Book folder on a background thread while a
 * non-cancelable loading dialog is shown, then registers it with MediaStore and, below Android Q,
 * with the media scanner. Back on the main thread, onPostExecute recycles the bitmap. On success
 * it stores a PhotoData record in the ItemData database, opens PreviewFragment through the
 * listener cast to CollageFragment, logs an analytics event and schedules an ad. On failure it
 * shows a toast instead.
 */
package app.photo;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.Toast;

import base.util.AppUtils;
import common.util.FileUtils;

import app.collage.fragment.CollageFragment;
import app.collage.fragment.PreviewFragment;
import app.common.AdTiming;
import app.common.AnalyticsLogger;
import app.common.AppPaths;
import app.dialog.LoadingDialog;
import app.frame.model.PhotoData;

import com.photoframe.photocollage.photobook.R;

import d.c.p;
import d.c.w;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;

public class PhotoSaveTask extends AsyncTask<Void, Void, Void> {

    public Context context;
    public Bitmap bitmap;
    /**
     * Stays false when the bitmap is null or the write fails, and it gates both the MediaStore
     * step and the success branch of onPostExecute.
     */
    public boolean saved;
    /**
     * Set before the write is attempted, so it holds a path even when saving fails.
     */
    public String savedPath;
    /**
     * Selects the MediaStore description: 0 gives one tag, and any other value gives the other.
     */
    public int mode;
    public final ProgressDialog progressDialog;
    /**
     * Left null, the success handling is skipped; if set, it has to be a CollageFragment, because
     * onPostExecute casts it.
     */
    public PhotoSaveTask.SaveListener listener;

    /**
     * The dialog is created here and is only closed by onPostExecute, since setCancelable(false)
     * stops the user from dismissing it.
     */
    public PhotoSaveTask(Context context, Bitmap bitmap, int mode) {
        this.context = context;
        this.bitmap = bitmap;
        this.mode = mode;
        String loadingMessage = context.getResources().getString(R.string.please);
        progressDialog = new LoadingDialog(context, loadingMessage);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    public Void doInBackground(Void... voids) {
        // A null bitmap skips the write, so saved stays false and onPostExecute shows the failure
        // toast.
        if (bitmap != null) {
            File f = new File(AppPaths.photoBookDir);
            // The mkdirs result is ignored; if the folder can't be made, the FileOutputStream
            // throws and saveBitmapToFile returns false.
            if (!f.exists()) {
                f.mkdirs();
            }
            DateFormat df = new DateFormat();
            // The name has one-second resolution and uses the 24-hour "HH" pattern.
            File photo = new File(AppPaths.photoBookDir, "photo_" + df.format(
                    "yyyy-MM-dd_HH-mm-ss", new Date()) + ".png");
            // Two saves within the same second produce the same name, so the second overwrites the
            // first file.
            savedPath = photo.getAbsolutePath();
            saved = saveBitmapToFile(savedPath, bitmap);
        }
        if (saved) {
            addImageToContentProvider(context, savedPath, mode);
            // Below Android Q the file is also handed to the media scanner; from Q on, only the
            // MediaStore insert is done.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                scanPhoto(context, savedPath);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        float ratio = 1.0f;
        if (bitmap != null) {
            // Width over height, for example 1080x1920 gives 0.5625. It is read before the recycle
            // just below and stays 1.0 without a bitmap.
            ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            if (bitmap != null) {
                try {
                    // The bitmap is recycled whether or not the save worked, so the caller must
                    // not use it after running the task.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (saved) {
            if (listener != null) {
                // A listener that is not a CollageFragment throws ClassCastException here.
                CollageFragment fragment = (CollageFragment) listener;
                File file = new File(savedPath);
                // The file length is cast to int, and the date field is the current time in
                // milliseconds multiplied by 1000.
                PhotoData photoData = new PhotoData(file.getName(), savedPath, (int) file.length(),
                        System.currentTimeMillis() * 1000L, false, fragment.frameType, ratio);
                // store the saved photo in the "ItemData" database inside a transaction
                p realm = FileUtils.loadItems("ItemData", fragment.requireContext());
                realm.a();
                realm.f.beginTransaction();
                // Throws unless realm.f() reports true right after beginTransaction, so the insert
                // below only runs inside an open transaction.
                if (!realm.f()) {
                    throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
                }
                HashMap<w, Long> cache = new HashMap<>();
                realm.d_4.j.h(realm, photoData, cache);
                realm.a();
                realm.f.commitTransaction();
                fragment.replaceFragment(PreviewFragment.newInstance(photoData, 1, ratio));
                // The event name is built by plain concatenation, e.g. pageTag 2 and photoKey 5
                // give photo_book_save_success2_5.
                AnalyticsLogger.logEvent("photo_book_save_success" + fragment.pageTag + "_" + fragment.photoKey);
                AppUtils.prepare(AdTiming.getAdDelay(fragment.requireContext()));
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.save_image_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false on any exception, such as a missing folder or a full disk, after printing the
     * stack trace.
     */
    private boolean saveBitmapToFile(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is a lossless format, the compression factor (100) is ignored
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Pushes the written bytes to the storage device before the stream is closed and the
            // file is registered.
            out.getFD().sync();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers the file in MediaStore by path with its name, size, PNG type and add time, and
     * stores that same add time in preferences under key_item_date.
     */
    private static void addImageToContentProvider(Context context, String file_path, int mode) {
        File imageFile = new File(file_path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.Images.Media.SIZE, imageFile.length());
        // Seconds rather than milliseconds, for example 12,345 ms becomes 12.
        long timestamp = System.currentTimeMillis() / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, timestamp);
        SharedPreferences prefs = context.getSharedPreferences("key is prer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("key_item_date", timestamp);
        editor.apply();
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, mode == 0 ? "0xPhotoBook" : "0xPhotoBook1");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, file_path);
        try {
            // A SecurityException is only logged, so the task still counts as saved and continues
            // to the success branch.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static void scanPhoto(Context context, final String imageFileName) {
        File file = new File(imageFileName);
        // Nothing is scanned or broadcast when the file no longer exists.
        if (file.exists()) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, AppUtils::onScanCompleted);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Has no methods; implementers are cast to CollageFragment in onPostExecute.
     */
    public interface SaveListener {
    }
}
