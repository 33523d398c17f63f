// Stand-in for PhotoView (R8 name c.f.a.a.j): the image view of the preview page, showing the whole
// picture.
package c.f.a.a;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * There is no zoom or pan on touch here, unlike PhotoView, which zooms on pinch and double tap.
 */
public class j extends AppCompatImageView {
    public j(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
