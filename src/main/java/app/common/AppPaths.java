/*
 * Builds two absolute directory paths under external storage once, at class load: a hidden
 * .PhotoFamily folder and the Photo Book folder that PhotoSaveTask writes into.
 */
package app.common;

import android.os.Environment;

import java.io.File;

public class AppPaths {
    public static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/.PhotoFamily/";
    public static final String photoBookDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Photo Book";
}
