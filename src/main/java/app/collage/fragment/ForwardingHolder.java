/*
 * Keeps the HomeFragment it was constructed with, typed as a NativeAdLoader.AdCallback.
 */
package app.collage.fragment;

import app.rate.nativead.NativeAdLoader;

public class ForwardingHolder implements NativeAdLoader.AdCallback {
    public final HomeFragment fragment;

    public ForwardingHolder(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
