// Stand-in for Google Mobile Ads' internal NativeAd.Image (R8 name c.g.b.a.e.a.v2): b = its
// drawable. Offline no native ad, so no image, is ever made.
package c.g.b.a.e.a;

import android.graphics.drawable.Drawable;

public abstract class v2 {
    public Drawable b;
}
