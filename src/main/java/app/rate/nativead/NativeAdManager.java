/*
 * Holds the native ads for the whole process. getInstance creates the single instance on first
 * use, and getAd reads by position, throwing IndexOutOfBoundsException past the list's end.
 */
package app.rate.nativead;

import c.g.b.a.a.w.j;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ads loaded at the splash, shared by the screens that show one.
 */
public class NativeAdManager {
    public static NativeAdManager instance;

    public final List<j> nativeAds = new ArrayList<>();

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public j getAd(int index) {
        return nativeAds.get(index);
    }
}
