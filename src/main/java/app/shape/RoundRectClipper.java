/*
 * Wraps a RoundRectView whose rect and corner radii ClipFrameLayout reads to build its clip path.
 */
package app.shape;

import com.dallavan.photobook.custom.RoundRectView;

public class RoundRectClipper implements ClipShape.ClipPathCreator {
    public final RoundRectView view;

    public RoundRectClipper(RoundRectView view2) {
        this.view = view2;
    }
}
