package common.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.frame.model.PhotoData;

import d.c.p;
import d.c.t;

import io.realm.RealmQuery;

import java.io.File;

/**
 * Files of saved photos: a URI other apps can read, and deletion of the file and its database row.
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

    /** The database of saved photos. */
    public static p loadItems(String realmName, Context context) {
        return p.getInstance(new t(context, realmName));
    }

    /** Deletes the saved photo's row, found by its path. */
    public static void removeItem(String path, p realm) {
        realm.f.beginTransaction();
        new RealmQuery<>(realm, PhotoData.class).equalTo("title", path).a().deleteAllFromRealm();
        realm.f.commitTransaction();
    }
}
