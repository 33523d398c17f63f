/*
 * Robolectric tests of the app's start and its home screen. The first test refuses the permission
 * request on SplashActivity twice, once taking the settings detour and once the negative button.
 * It then counts two home() launches in the use_app_cnt preference and in the last app_use
 * analytics event. The second test seeds saved-photo records through savePhoto and checks the home
 * strip's order and where each home button leads. The last two press Back on home again and again
 * and follow which dialog shows, exit or rating, against the counters kept in the
 * android_rate_pref_file preferences.
 */
package com.dallavan.photobook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.FrameTabsFragment;
import app.collage.fragment.HomeFragment;
import app.collage.fragment.ImageSelectFragment;
import app.collage.fragment.MyPhotoFragment;
import app.collage.fragment.PreviewFragment;
import app.frame.model.PhotoData;

import base.util.AppUtils;
import common.util.FileUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.photoframe.photocollage.photobook.R;

import d.c.p;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of issue 8: the start (permission granted or refused), the home screen, leaving it. */
public class StartHomeLeaveTest extends AppRun {
    /**
     * The application context, used for every preferences, files and analytics lookup below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startCountsTheLaunchOrAsksForThePermission() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the splash run its delayed start, so a permission request is pending when refuse
        // answers it.
        idle(1000);
        refuse(splash);
        // The first refusal shows an AlertDialog; its positive button opens the app's details page
        // in system settings, started for a result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getData().toString());
        // Coming back from settings with RESULT_CANCELED makes the splash ask again, and a second
        // refusal shows a new dialog instance.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle(1000);
        refuse(splash);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button of that second dialog, the splash finishes.
        idle(1000);
        assertTrue(splash.isFinishing());

        home();
        home();
        // The refused start adds nothing to use_app_cnt and each home() launch adds one, so two
        // launches read 2.
        assertEquals(2, AppUtils.getInt(app, "use_app_cnt", 0));
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).a.events;
        Pair<String, Bundle> last = null;
        for (Pair<String, Bundle> event : events) {
            // Keeps the latest app_use event; if none was logged, last stays null and the
            // assertion below throws.
            last = "app_use".equals(event.first) ? event : last;
        }
        assertEquals(2, last.second.getInt("use_app_cnt"));
    }

    @Test
    public void homeListsSavedPhotosAndOpensEachScreen() throws Exception {
        // Five records; gone.png has no file on disk, and the timestamps set the order.
        savePhoto("old.png", 1000L, true);
        savePhoto("gone.png", 5000L, false);
        savePhoto("new.png", 4000L, true);
        savePhoto("mid.png", 2000L, true);
        savePhoto("mid2.png", 3000L, true);
        MainActivity main = home();
        HomeFragment home = home(main);
        RecyclerView strip = home.getView().findViewById(R.id.rcv_my_photo);
        // The strip shows the three newest records whose files exist, then an add cell: new at
        // 4000, mid2 at 3000, mid at 2000. gone at 5000 is left out because it has no file, and
        // old at 1000 falls past the three.
        assertEquals(4, strip.getChildCount());
        String[] shown = {"new.png", "mid2.png", "mid.png", null};
        for (int i = 0; i < 4; i++) {
            PhotoData cell = home.photoItems.get(i);
            // getTitle gives a path, compared here by file name; the add cell has a null title and
            // is the only cell with ic_add visible.
            assertEquals(shown[i], cell.getTitle() == null ? null : new File(cell.getTitle()).getName());
            assertEquals(shown[i] == null ? View.VISIBLE : View.GONE,
                    strip.getChildAt(i).findViewById(R.id.ic_add).getVisibility());
        }
        // a refresh binds the first cell again: still the four photos and one add cell
        strip.getAdapter().notifyDataSetChanged();
        idle(100);
        assertEquals(5, home.photoItems.size());

        strip.getChildAt(0).performClick();
        assertTrue(shownIn(main) instanceof PreviewFragment);
        // Tapping the first cell opens PreviewFragment on the newest photo.
        assertTrue(((PreviewFragment) shownIn(main)).item.getTitle().endsWith("new.png"));
        main.onBackPressed();
        idle(1000);
        strip = home(main).getView().findViewById(R.id.rcv_my_photo);
        // The add cell at position 3 opens FrameTabsFragment.
        strip.getChildAt(3).performClick();
        assertTrue(shownIn(main) instanceof FrameTabsFragment);
        main.onBackPressed();
        idle(1000);

        home(main).getView().findViewById(R.id.rl_collage).performClick();
        assertTrue(shownIn(main) instanceof ImageSelectFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        home(main).getView().findViewById(R.id.ln_my_photo).performClick();
        assertTrue(shownIn(main) instanceof MyPhotoFragment);
        main.onBackPressed();
        idle(1000);

        // Key_date is kept as dd/MM/yyyy text, so the test compares it with today's date in that
        // form.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        home(main).getView().findViewById(R.id.rl_photo_book).performClick();
        // The first photo-book click opens FrameTabsFragment with showFrames false and leaves
        // today's date in Key_date.
        assertFalse(((FrameTabsFragment) shownIn(main)).showFrames);
        assertEquals(today, AppUtils.getString(app, "Key_date", ""));
        main.onBackPressed();
        idle(1000);
        AppUtils.putString(app, "Key_date", "01/01/2020");
        home(main).getView().findViewById(R.id.rl_photo_book).performClick();
        // With an older date stored, the next click opens it with showFrames true and sets
        // Key_date back to today.
        assertTrue(((FrameTabsFragment) shownIn(main)).showFrames);
        assertEquals(today, AppUtils.getString(app, "Key_date", ""));
        main.onBackPressed();
        idle(1000);

        home(main).getView().findViewById(R.id.iv_ads).performClick();
        idle(1000);
        DialogFragment noAds = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CrsDialogFragment");
        // The iv_ads button shows a dialog fragment tagged CrsDialogFragment.
        assertTrue(noAds.getDialog().isShowing());
    }

    @Test
    public void backOnHomeAsksForARatingOrShowsTheExitDialog() {
        MainActivity main = home();
        SharedPreferences rate = launchedTwice();

        // Back 1 shows the exit dialog and back 2 shows the rating dialog, whose remind-later
        // button stores a positive android_rate_remind_interval.
        cancelExit(backDialog(main));
        backDialog(main).findViewById(core.base.ads.R.id.btn_remind_later).performClick();
        assertTrue(rate.getLong("android_rate_remind_interval", 0L) > 0L);
        for (int exit = 3; exit <= 5; exit++) {
            cancelExit(backDialog(main));
        }
        // Backs 3 to 5 show only the exit dialog, and time_show_rate_dialog counts all five backs.
        assertEquals(5, rate.getInt("time_show_rate_dialog", 0));
        // Setting the remind value to two days ago (2 × 86400000 ms) lets the rating return; it
        // shows on back 9, after three more exit dialogs.
        rate.edit().putLong("android_rate_remind_interval", System.currentTimeMillis() - 2 * 86400000L).apply();
        for (int exit = 6; exit <= 8; exit++) {
            cancelExit(backDialog(main));
        }
        Dialog rating = backDialog(main);
        rating.findViewById(core.base.ads.R.id.star_4).performClick();
        int[] stars = {core.base.ads.R.id.star_1, core.base.ads.R.id.star_2, core.base.ads.R.id.star_3,
                core.base.ads.R.id.star_4, core.base.ads.R.id.star_5};
        for (int i = 0; i < 5; i++) {
            // Tapping star 4 sets a color filter on stars 1 to 4 and leaves star 5 plain.
            assertEquals(i < 4, ((ImageView) rating.findViewById(stars[i])).getColorFilter() != null);
        }
        assertFalse(rating.isShowing());
        // Four stars close the dialog and open the store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getData().toString());
        // The agree flag is now false, so backs 10 to 12 show only the exit dialog, and the OK of
        // the next one finishes the activity.
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));

        for (int exit = 10; exit <= 12; exit++) {
            cancelExit(backDialog(main));
        }
        backDialog(main).findViewById(R.id.shell_exit_ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noOnTheRatingDialogStopsTheRatingPrompt() {
        MainActivity main = home();
        SharedPreferences rate = launchedTwice();
        cancelExit(backDialog(main));
        // Back 2 brings the rating dialog again, as in the test above.
        Dialog rating = backDialog(main);
        rating.findViewById(core.base.ads.R.id.btn_no).performClick();
        assertFalse(rating.isShowing());
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));
        // No closes the dialog and clears the agree flag without starting any activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The stored launch count that the rating prompt waits for. */
    private SharedPreferences launchedTwice() {
        // Mode 0 is MODE_PRIVATE; apply() updates the in-memory values at once, so the next Back
        // already sees two launches.
        SharedPreferences rate = app.getSharedPreferences("android_rate_pref_file", 0);
        rate.edit().putInt("android_rate_launch_times", 2).apply();
        return rate;
    }

    /** Back on the home screen; the dialog it shows. */
    private static Dialog backDialog(MainActivity main) {
        back(main);
        // getLatestDialog gives the newest dialog made, and the assertion proves this Back really
        // showed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Checks that the exit dialog shows, and closes it with its cancel button. */
    private static void cancelExit(Dialog dialog) {
        assertNotNull(dialog.findViewById(R.id.shell_exit_ok));
        dialog.findViewById(R.id.shell_exit_cancel).performClick();
        // Lets the dismissal finish before the next Back.
        idle(1000);
    }

    /** The user refuses on the system's permission screen. */
    private void refuse(SplashActivity splash) {
        // Answers the pending permission request as the system screen would, with RESULT_OK and
        // one result for each permission.
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        // The results array holds two entries, so this expects the splash to ask for exactly two
        // permissions.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, answer);
        idle(1000);
    }

    private void savePhoto(String name, long timestamp, boolean onDisk) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Only records with onDisk get an 8×8 bitmap file; the others point at a path with no
        // file.
        if (onDisk) {
            save(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888), file);
        }
        p realm = FileUtils.loadItems("ItemData", app);
        // The record is written between a begin and a commit on the store that FileUtils.loadItems
        // returns for ItemData.
        realm.f.beginTransaction();
        realm.d_4.j.h(realm, new PhotoData(name, file.getAbsolutePath(), 1, timestamp, false, 0, 1f), new HashMap<>());
        realm.f.commitTransaction();
    }

    private static Fragment shownIn(MainActivity main) {
        // Waits so that the fragment transaction started by the last click has run before the test
        // reads what is shown.
        idle(1000);
        return shown(main);
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) shownIn(main);
    }
}
