package b.v;

/**
 * The app's static helpers, under the name that the screens call them by.
 */
public class j0 {

    // ---- shell: ads, preferences, rating dialog, system pages, files ----



    // ---- collage layouts and photo-book frames ----



}
