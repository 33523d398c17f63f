package b.v;

/**
 * The app's static helpers, under the name that the screens call them by.
 */
public class j0 {

    // ---- shell: ads, preferences, rating dialog, system pages, files ----

    /** Opens the app's database of saved photos (the store named realmName). */
    public static d.c.p S(String realmName, android.content.Context context) {
        return d.c.p.getInstance(new d.c.t(context, realmName));
    }

    /** The main screen's full-screen ad. */
    public static app.rate.nativead.AdManager a_5;

    /** Shows the full-screen ad when one is ready and more than seconds have passed since the last; loads one otherwise. */
    public static void Q0(int seconds) {
        app.rate.nativead.AdManager adManager = a_5;
        if (adManager != null && adManager.enabled) {
            if (adManager.interstitialAd.a()) {
                if (System.currentTimeMillis() - adManager.lastShowTime > seconds * 1000L) {
                    adManager.interstitialAd.f();
                    adManager.lastShowTime = System.currentTimeMillis();
                }
            } else {
                adManager.load();
            }
        }
    }

    /** The app's own preferences (L, W read; F0, G0 write). */
    public static android.content.SharedPreferences appPrefs(android.content.Context context) {
        return context.getSharedPreferences("share_preferences", android.content.Context.MODE_PRIVATE);
    }

    public static int L(android.content.Context context, String key, int defValue) {
        return appPrefs(context).getInt(key, defValue);
    }

    public static String W(android.content.Context context, String key, String defValue) {
        return appPrefs(context).getString(key, defValue);
    }

    public static void F0(android.content.Context context, String key, int value) {
        appPrefs(context).edit().putInt(key, value).apply();
    }

    public static void G0(android.content.Context context, String key, String value) {
        appPrefs(context).edit().putString(key, value).apply();
    }

    /** Hides the soft keyboard that the view is typing into. */
    public static void a0(android.content.Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The screen's width and height in pixels. */
    public static int[] V(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Opens the app's page in the system settings; its result comes back with requestCode. */
    public static void y0(android.app.Activity activity, int requestCode, android.content.DialogInterface dialog, int which) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The media scanner has indexed a saved photo. */
    public static void x0(String path, android.net.Uri uri) {
        android.util.Log.i("MediaScan", path + " -> " + uri);
    }

    public static <T> T d(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** The file name's extension ("jpg" for "a.jpg"), or null when it has none. */
    public static String G(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : fileName.substring(dot + 1);
    }

    // rating dialog: a star fills the stars up to itself; 1-3 stars close the dialog with thanks,
    // 4-5 light the app icon and go to the store page as btn_rate does

    public static void k0(android.widget.ImageView star1, android.app.Dialog dialog, android.content.Context context,
                          app.rate.nativead.DismissCallback listener, android.view.View v) {
        rateStars(dialog, context, listener, v, null, star1);
    }

    public static void p0(android.widget.ImageView star1, android.widget.ImageView star2, android.widget.ImageView star3,
                          android.app.Dialog dialog, android.content.Context context,
                          app.rate.nativead.DismissCallback listener, android.view.View v) {
        rateStars(dialog, context, listener, v, null, star1, star2, star3);
    }

    public static void q0(android.widget.ImageView star1, android.widget.ImageView star2, android.widget.ImageView star3,
                          android.widget.ImageView star4, android.widget.ImageView appIcon, android.app.Dialog dialog,
                          android.content.Context context, app.rate.nativead.DismissCallback listener, android.view.View v) {
        rateStars(dialog, context, listener, v, appIcon, star1, star2, star3, star4);
    }

    public static void r0(android.widget.ImageView star1, android.widget.ImageView star2, android.widget.ImageView star3,
                          android.widget.ImageView star4, android.widget.ImageView star5, android.widget.ImageView appIcon,
                          android.app.Dialog dialog, android.content.Context context,
                          app.rate.nativead.DismissCallback listener, android.view.View v) {
        rateStars(dialog, context, listener, v, appIcon, star1, star2, star3, star4, star5);
    }

    static void rateStars(android.app.Dialog dialog, android.content.Context context, app.rate.nativead.DismissCallback listener,
                          android.view.View v, android.widget.ImageView appIcon, android.widget.ImageView... stars) {
        int color = androidx.core.content.ContextCompat.getColor(context, com.photoframe.photocollage.photobook.R.color.shell_star_on);
        for (android.widget.ImageView star : stars) {
            star.setColorFilter(color);
        }
        if (stars.length >= 4) {
            appIcon.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
            l0(dialog, context, listener, v);
        } else {
            android.widget.Toast.makeText(context, com.photoframe.photocollage.photobook.R.string.shell_rate_thanks,
                    android.widget.Toast.LENGTH_SHORT).show();
            m0(context, dialog, listener, v);
        }
    }

    public static android.content.SharedPreferences ratePrefs(android.content.Context context) {
        return context.getSharedPreferences("android_rate_pref_file", 0);
    }

    /** btn_rate: the app's store page; the prompt is not asked again. */
    public static void l0(android.app.Dialog dialog, android.content.Context context,
                          app.rate.nativead.DismissCallback listener, android.view.View v) {
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + context.getPackageName())));
        m0(context, dialog, listener, v);
    }

    /** btn_no: the prompt is not asked again. */
    public static void m0(android.content.Context context, android.app.Dialog dialog,
                          app.rate.nativead.DismissCallback listener, android.view.View v) {
        ratePrefs(context).edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
        dialog.dismiss();
    }

    /** btn_remind_later: asked again after RateManager.remindInterval days. */
    public static void n0(android.content.Context context, android.app.Dialog dialog,
                          app.rate.nativead.DismissCallback listener, android.view.View v) {
        ratePrefs(context).edit().putLong("android_rate_remind_interval", System.currentTimeMillis()).apply();
        dialog.dismiss();
    }

    // ---- collage layouts and photo-book frames ----

    /** The default grid for count photos: the square tab's first layout, with slots cells. */
    public static app.frame.model.FrameItem I(android.content.Context context, int count, int slots) {
        String path = "collage/square/" + count + "/square_0.xml";
        try {
            return new app.frame.model.FrameItem(path, slots, E0(context, path));
        } catch (java.io.IOException | org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalStateException(path, e);
        }
    }

    /** The square tab's layouts for count photos: collage/square/<count>/square_<i>.xml. */
    public static java.util.List<app.frame.model.FrameItem> M(android.content.Context context, int count) {
        java.util.List<app.frame.model.FrameItem> items = new java.util.ArrayList<>();
        for (int i = 0; ; i++) {
            String path = "collage/square/" + count + "/square_" + i + ".xml";
            try {
                items.add(new app.frame.model.FrameItem(path, count, E0(context, path)));
            } catch (java.io.IOException | org.xmlpull.v1.XmlPullParserException e) {
                return items;
            }
        }
    }

    /**
     * Parses a layout asset: {@code <layout width=".." height="..">} holding one
     * {@code <path d=".."/>} per cell, in PathBuilder's path syntax.
     */
    public static app.collage.core.template.shape.ShapeDefinition E0(android.content.Context context, String path)
            throws java.io.IOException, org.xmlpull.v1.XmlPullParserException {
        try (java.io.InputStream in = context.getAssets().open(path)) {
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            app.collage.core.template.shape.ShapeDefinition shape = null;
            for (int event = parser.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != org.xmlpull.v1.XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("layout")) {
                    shape = new app.collage.core.template.shape.ShapeDefinition(Float.parseFloat(parser.getAttributeValue(null, "width")),
                            Float.parseFloat(parser.getAttributeValue(null, "height")));
                } else if (parser.getName().equals("path")) {
                    shape.addPath(parser.getAttributeValue(null, "d"));
                }
            }
            return shape;
        }
    }

    /** Frame index of photo-book list kind (see N); count is the photos each of its frames holds. */
    public static app.frame.model.FrameItem H(android.content.Context context, int kind, int count, int index) {
        return N(context, kind).get(index);
    }

    /**
     * A photo-book list: kind 2 frames, 1 covers, 3 magazine pages. Frame i of the list is the image
     * frames/<list>/<i>.png, its transparent windows given by the layout frames/<list>/<i>.xml.
     */
    public static java.util.List<app.frame.model.FrameItem> N(android.content.Context context, int kind) {
        String dir = "frames/" + (kind == 2 ? "frame" : kind == 1 ? "covers" : "magazine") + "/";
        java.util.List<app.frame.model.FrameItem> frames = new java.util.ArrayList<>();
        for (int i = 0; ; i++) {
            try {
                app.collage.core.template.shape.ShapeDefinition layout = E0(context, dir + i + ".xml");
                frames.add(new app.frame.model.FrameItem(i, dir + i, dir + i + ".png", dir + i + ".png", layout.pathCount, layout, null, false, true, false, 200));
            } catch (java.io.IOException | org.xmlpull.v1.XmlPullParserException e) {
                return frames;
            }
        }
    }
}
