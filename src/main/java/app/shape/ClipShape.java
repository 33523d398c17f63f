/*
 * Holds the clip path that ClipFrameLayout rebuilds, a black anti-aliased fill paint for drawing
 * that path, and the optional creator that supplies it.
 */
package app.shape;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ClipShape implements ClipShapeType {
    public final Path path = new Path();
    public final Paint paint = new Paint(1);
    public ClipPathCreator clipPathCreator = null;

    public interface ClipPathCreator {
    }

    public ClipShape() {
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(1.0f);
    }
}
