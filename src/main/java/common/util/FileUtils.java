package common.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Files of saved photos: a URI other apps can read, and deletion.
 */
public class FileUtils {

    /** A content URI for the file, served by the app's FileProvider ("<package>.provider"). */
    public static Uri getUriForFile(File file, Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /** Deletes the file and its row in the media store. */
    public static void deleteImage(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
        new File(path).delete();
    }
}
