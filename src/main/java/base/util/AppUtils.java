/*
 * Static helpers shared across screens, with fullAd as their only state. Preferences live in two
 * files: share_preferences for app settings, and android_rate_pref_file for the rating prompt,
 * which rateApp, declineRating and remindLater write. Collage and photo-book layouts are read from
 * assets by trying numbered files from 0 upward until one fails, and parseLayout turns each XML
 * file into a ShapeDefinition.
 */
package base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.collage.core.template.shape.ShapeDefinition;
import app.frame.model.FrameItem;
import app.rate.nativead.AdManager;
import app.rate.nativead.DismissCallback;

import com.photoframe.photocollage.photobook.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's static helpers: ads, preferences, the rating dialog, system pages, files, collage
 * layouts and photo-book frames.
 */
public class AppUtils {

    /** The main screen's full-screen ad. */
    public static AdManager fullAd;

    /** Shows the full-screen ad when one is ready and more than seconds have passed since the last; loads one otherwise. */
    public static void prepare(int seconds) {
        // Nothing happens while fullAd is unset or disabled.
        AdManager adManager = fullAd;
        if (adManager != null && adManager.enabled) {
            // When a() is false, a load starts instead, so a later call can find an ad ready.
            if (adManager.interstitialAd.a()) {
                // lastShowTime starts at 0, so the first ready ad passes at once; with seconds 30,
                // a later one needs more than 30,000 ms since the last.
                if (System.currentTimeMillis() - adManager.lastShowTime > seconds * 1000L) {
                    adManager.interstitialAd.f();
                    // Recorded right after f(), so the next interval counts from this call.
                    adManager.lastShowTime = System.currentTimeMillis();
                }
            } else {
                adManager.load();
            }
        }
    }

    /** The app's own preferences (getInt, getString read; putInt, putString write). */
    public static SharedPreferences appPrefs(Context context) {
        // MODE_PRIVATE keeps the file to this app; getInt, getString, putInt and putString all
        // reach the file through this method.
        return context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return appPrefs(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return appPrefs(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk asynchronously, but readers in this process see the new value at
        // once.
        appPrefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        appPrefs(context).edit().putString(key, value).apply();
    }

    /** Hides the soft keyboard that the view is typing into. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of any view in the focused window is enough; flags 0 means no
        // conditions on hiding.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Opens the app's page in the system settings; its result comes back with requestCode. */
    public static void openAppSettings(Activity activity, int requestCode, DialogInterface dialog, int which) {
        // The package-scheme URI selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The media scanner has indexed a saved photo. */
    public static void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScan", path + " -> " + uri);
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            // The reference is returned unchanged, so the check can wrap an assignment.
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** The file name's extension ("jpg" for "a.jpg"), or null when it has none. */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The last dot decides: "a.tar.gz" gives "gz" and ".png" gives "png". A null name throws
        // NullPointerException.
        return dot < 0 ? null : fileName.substring(dot + 1);
    }

    /** Decodes a bitmap from the app's assets; null when it cannot be read. */
    public static Bitmap getBitmapFromAsset(Context context, String assetPath) {
        // try-with-resources closes the stream after decoding. A missing asset ends in the catch,
        // while undecodable data makes decodeStream return null.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Recycles a bitmap not yet recycled. */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so a second call does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // rating dialog: a star fills the stars up to itself; 1-3 stars close the dialog with thanks,
    // 4-5 light the app icon and go to the store page as btn_rate does

    public static void rateOneStar(ImageView star1, Dialog dialog, Context context, DismissCallback listener, View v) {
        rateStars(dialog, context, listener, v, null, star1);
    }

    public static void rateThreeStars(ImageView star1, ImageView star2, ImageView star3,
                                      Dialog dialog, Context context, DismissCallback listener, View v) {
        rateStars(dialog, context, listener, v, null, star1, star2, star3);
    }

    public static void rateFourStars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView appIcon,
                                     Dialog dialog, Context context, DismissCallback listener, View v) {
        rateStars(dialog, context, listener, v, appIcon, star1, star2, star3, star4);
    }

    public static void rateFiveStars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5,
                                     ImageView appIcon, Dialog dialog, Context context, DismissCallback listener, View v) {
        rateStars(dialog, context, listener, v, appIcon, star1, star2, star3, star4, star5);
    }

    /**
     * The number of stars passed decides the path. The four- and five-star callers pass appIcon,
     * which is tinted; the callers with fewer stars may pass null.
     */
    public static void rateStars(Dialog dialog, Context context, DismissCallback listener, View v, ImageView appIcon,
                                 ImageView... stars) {
        int color = ContextCompat.getColor(context, R.color.shell_star_on);
        for (ImageView star : stars) {
            // setColorFilter with a single colour uses SRC_ATOP, which replaces each star's colour
            // with the on colour.
            star.setColorFilter(color);
        }
        if (stars.length >= 4) {
            // MULTIPLY tints the icon but keeps its shading.
            appIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            rateApp(dialog, context, listener, v);
        } else {
            Toast.makeText(context, R.string.shell_rate_thanks, Toast.LENGTH_SHORT).show();
            // declineRating also records that the prompt is not shown again, so a low rating ends
            // the prompt as well.
            declineRating(context, dialog, listener, v);
        }
    }

    public static SharedPreferences ratePrefs(Context context) {
        // Mode 0 is MODE_PRIVATE; RateManager.monitor writes its launch counters to this same
        // file.
        return context.getSharedPreferences("android_rate_pref_file", 0);
    }

    /** btn_rate: the app's store page; the prompt is not asked again. */
    public static void rateApp(Dialog dialog, Context context, DismissCallback listener, View v) {
        // If no app handles the market URI, startActivity throws and neither the flag nor the
        // dismiss runs.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        declineRating(context, dialog, listener, v);
    }

    /** btn_no: the prompt is not asked again. */
    public static void declineRating(Context context, Dialog dialog, DismissCallback listener, View v) {
        // This false flag is what stops the prompt; the dialog is closed after it is stored.
        ratePrefs(context).edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
        dialog.dismiss();
    }

    /** btn_remind_later: asked again after RateManager.remindInterval days. */
    public static void remindLater(Context context, Dialog dialog, DismissCallback listener, View v) {
        // The current time is stored as the point the remindInterval wait starts from.
        ratePrefs(context).edit().putLong("android_rate_remind_interval", System.currentTimeMillis()).apply();
        dialog.dismiss();
    }

    /** The default grid for count photos: the square tab's first layout, with slots cells. */
    public static FrameItem getGridLayout(Context context, int count, int slots) {
        // count picks the folder: 3 gives collage/square/3/square_0.xml. slots goes to FrameItem
        // separately.
        String path = "collage/square/" + count + "/square_0.xml";
        try {
            return new FrameItem(path, slots, parseLayout(context, path));
        } catch (IOException | XmlPullParserException e) {
            // A missing or unparsable default layout is not recoverable here, so it is rethrown
            // unchecked with the path as the message.
            throw new IllegalStateException(path, e);
        }
    }

    /** The square tab's layouts for count photos: collage/square/<count>/square_<i>.xml. */
    public static List<FrameItem> getSquareLayouts(Context context, int count) {
        List<FrameItem> items = new ArrayList<>();
        // No index is read: numbering starts at 0, and the first file that fails to open or parse
        // ends the list. square_0 to square_4 give five items, and a gap at 2 stops the list after
        // two.
        for (int i = 0; ; i++) {
            String path = "collage/square/" + count + "/square_" + i + ".xml";
            try {
                // Here the photo count also serves as the slot count.
                items.add(new FrameItem(path, count, parseLayout(context, path)));
            } catch (IOException | XmlPullParserException e) {
                return items;
            }
        }
    }

    /**
     * Parses a layout asset: {@code <layout width=".." height="..">} holding one
     * {@code <path d=".."/>} per cell, in PathBuilder's path syntax.
     */
    public static ShapeDefinition parseLayout(Context context, String path) throws IOException, XmlPullParserException {
        try (InputStream in = context.getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            ShapeDefinition shape = null;
            // Only start tags matter; text, end tags and other events are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("layout")) {
                    // The layout tag must come before its paths, since paths are added to the
                    // shape it creates. A missing width or height makes parseFloat throw.
                    shape = new ShapeDefinition(Float.parseFloat(parser.getAttributeValue(null, "width")),
                            Float.parseFloat(parser.getAttributeValue(null, "height")));
                } else if (parser.getName().equals("path")) {
                    shape.addPath(parser.getAttributeValue(null, "d"));
                }
            }
            // Null when the file has no layout tag.
            return shape;
        }
    }

    /** Frame index of photo-book list kind (see getListFrames); count is the photos each of its frames holds. */
    public static FrameItem getFrame(Context context, int kind, int count, int index) {
        // Builds the whole list and then picks one entry; an index past the end throws
        // IndexOutOfBoundsException.
        return getListFrames(context, kind).get(index);
    }

    /**
     * A photo-book list: kind 2 frames, 1 covers, 3 magazine pages. Frame i of the list is the image
     * frames/<list>/<i>.png, its transparent windows given by the layout frames/<list>/<i>.xml.
     */
    public static List<FrameItem> getListFrames(Context context, int kind) {
        // Any kind other than 1 or 2 falls through to magazine, for example 0 or 3.
        String dir = "frames/" + (kind == 2 ? "frame" : kind == 1 ? "covers" : "magazine") + "/";
        List<FrameItem> frames = new ArrayList<>();
        // Same numbering as getSquareLayouts: the first missing or unparsable XML ends the list.
        for (int i = 0; ; i++) {
            try {
                ShapeDefinition layout = parseLayout(context, dir + i + ".xml");
                // The png path is passed twice, and the slot count is the number of path tags in
                // the layout.
                frames.add(new FrameItem(i, dir + i, dir + i + ".png", dir + i + ".png", layout.pathCount, layout, null, false, true, false, 200));
            } catch (IOException | XmlPullParserException e) {
                return frames;
            }
        }
    }
}
