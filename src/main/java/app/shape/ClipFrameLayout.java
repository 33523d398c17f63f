/*
 * Frame layout that clips its drawn children to a shape. dispatchDraw draws the children first,
 * then composites a mask over them. The mask is either a drawable rendered into a bitmap and
 * applied with DST_IN, or a rounded-rect path built from the RoundRectView behind the clip shape's
 * creator. setDrawable, setClipPathCreator and layout changes only mark the mask dirty and
 * invalidate; the next draw rebuilds the paths and the bitmap. With a path mask, API 27 and below
 * keep the inside of the shape, while later versions erase everything outside it.
 */
package app.shape;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import app.R;

import androidx.core.view.ViewCompat;

public class ClipFrameLayout extends FrameLayout {
    /**
     * Set to a ClipShape in the constructor and cast back to ClipShape wherever its path or
     * creator is used.
     */
    public ClipShapeType clipShape;
    public Drawable contentDrawable;
    /**
     * Copy of the clip path, used for drawing and for working out the outside region.
     */
    public final Path shapePath;
    public Bitmap maskBitmap;
    /**
     * True when the paths and the mask bitmap must be rebuilt on the next dispatchDraw. It starts
     * true so the first draw builds them.
     */
    public boolean maskDirty;
    public final Paint maskPaint;
    public PorterDuffXfermode maskXfermode;
    /**
     * Whole-view rectangle. On API 28 and above the shape is subtracted from it, leaving the area
     * to erase.
     */
    public final Path outlinePath;

    public ClipFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.shapePath = new Path();
        this.contentDrawable = null;
        this.clipShape = new ClipShape();
        this.maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        this.maskDirty = true;
        this.outlinePath = new Path();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.maskPaint = new Paint(1);
        Paint paint = null;
        this.maskPaint.setAntiAlias(true);
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
        this.maskPaint.setColor(Color.BLUE);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setStrokeWidth(1.0f);
        // On API 27 and below the DST_IN mask paint is also the software layer's paint. On later
        // versions the layer gets no paint and the mask paint erases with DST_OUT.
        if (Build.VERSION.SDK_INT <= 27) {
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            paint = this.maskPaint;
        } else {
            this.maskPaint.setXfermode(this.maskXfermode);
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        if (attrs != null) {
            // Index 0 of ShapeOfView optionally names a drawable resource used as the mask; -1
            // means none.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeOfView);
            if (typedArray.hasValue(0)) {
                int resourceId = typedArray.getResourceId(0, -1);
                if (-1 != resourceId) {
                    setDrawable(resourceId);
                }
            }
            typedArray.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Canvas canvas2;
        // Children are drawn before the mask, so the compositing below acts on their pixels.
        super.dispatchDraw(canvas);
        if (this.maskDirty) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            this.outlinePath.reset();
            this.outlinePath.addRect(0.0f, 0.0f, ((float) getWidth()) * 1.0f, ((float) getHeight()) * 1.0f, Path.Direction.CW);
            // With no clip shape or a zero canvas size, the paths keep their earlier contents, but
            // the dirty flag is still cleared below.
            if (!(this.clipShape == null || width <= 0 || height <= 0)) {
                ((ClipShape) this.clipShape).path.reset();
                ClipShape.ClipPathCreator creator = ((ClipShape) this.clipShape).clipPathCreator;
                Path path = null;
                if (creator != null) {
                    // The creator must be a RoundRectClipper; any other type throws
                    // ClassCastException. Each corner radius passes through clampRadius with the
                    // canvas width and height before the path is built.
                    RoundRectClipper roundRoundClipper = (RoundRectClipper) creator;
                    roundRoundClipper.view.rectF.set(0.0f, 0.0f, (float) width, (float) height);
                    path = roundRoundClipper.view.createRoundRectPath(roundRoundClipper.view.rectF, roundRoundClipper.view.clampRadius(roundRoundClipper.view.topLeftRadius, (float) width, (float) height), roundRoundClipper.view.clampRadius(roundRoundClipper.view.topRightRadius, (float) width, (float) height), roundRoundClipper.view.clampRadius(roundRoundClipper.view.bottomRightRadius, (float) width, (float) height), roundRoundClipper.view.clampRadius(roundRoundClipper.view.bottomLeftRadius, (float) width, (float) height));
                }
                // Without a creator, the shape path stays empty after the reset.
                if (null != path) {
                    ((ClipShape) this.clipShape).path.set(path);
                }
                this.shapePath.reset();
                this.shapePath.set(((ClipShape) this.clipShape).path);
                // Each rebuild recycles the old bitmap and creates a new one at the canvas size.
                if (hasMask()) {
                    Bitmap bitmap = this.maskBitmap;
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas2 = new Canvas(this.maskBitmap);
                    Drawable drawable = this.contentDrawable;
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, height);
                        this.contentDrawable.draw(canvas2);
                    } else {
                        // Reached only in edit mode without a drawable, because hasMask is false
                        // otherwise in that case. The shape is filled with ClipShape's black
                        // paint.
                        canvas2.drawPath(this.shapePath, ((ClipShape) this.clipShape).paint);
                    }
                }
                if (Build.VERSION.SDK_INT > 27) {
                    // Leaves just the area outside the shape, which the DST_OUT paint erases.
                    this.outlinePath.op(this.shapePath, Path.Op.DIFFERENCE);
                }
                // The outline provider is set again only when ViewCompat.getElevation(this) is above zero,
                // so the outline follows the new path.
                if (Build.VERSION.SDK_INT >= 21 && ViewCompat.getElevation(this) > 0.0f) {
                    try {
                        setOutlineProvider(getOutlineProvider());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Requests one more draw with the rebuilt mask. Clearing the flag makes later draws
            // reuse the mask instead of rebuilding it.
            postInvalidate();
            this.maskDirty = false;
        }
        if (hasMask()) {
            // DST_IN keeps child pixels only where the mask bitmap has alpha.
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.maskPaint);
        } else {
            // Without a drawable, API 27 and below keep the inside of the shape via DST_IN; later
            // versions erase the outside via DST_OUT, set again after a drawable mask used DST_IN.
            if (Build.VERSION.SDK_INT > 27) {
                this.maskPaint.setXfermode(this.maskXfermode);
            }
            canvas.drawPath(Build.VERSION.SDK_INT <= 27 ? this.shapePath : this.outlinePath, this.maskPaint);
        }
        if (Build.VERSION.SDK_INT <= 27) {
            // On API 27 and below, each draw ends by switching the view to a hardware layer with
            // no layer paint.
            setLayerType(LAYER_TYPE_HARDWARE, (Paint) null);
        }
    }

    public void setDrawable(int resId) {
        setDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), resId));
    }

    public void setDrawable(Drawable d) {
        this.contentDrawable = d;
        refreshMask();
    }

    public void setClipPathCreator(ClipShape.ClipPathCreator clipPathCreator) {
        ((ClipShape) this.clipShape).clipPathCreator = clipPathCreator;
        refreshMask();
    }

    /**
     * Example: at density 2.0, 8 dp gives 16 px; pxToDp reverses the conversion.
     */
    public float dpToPx(float f) {
        return f * getContext().getResources().getDisplayMetrics().density;
    }

    public float pxToDp(float f) {
        return f / getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The mask is rebuilt only when size or position changed; a layout pass with no change
        // keeps the current mask.
        if (changed) {
            refreshMask();
        }
    }

    public void refreshMask() {
        this.maskDirty = true;
        postInvalidate();
    }

    /**
     * The background setters do nothing, so no background can be set through them.
     */
    @Override
    public void setBackgroundColor(int color) {
    }

    @Override
    public void setBackgroundResource(int resid) {
    }

    @Override
    public void setBackground(Drawable background) {
    }

    @Override
    @TargetApi(21)
    public ViewOutlineProvider getOutlineProvider() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (ClipFrameLayout.this.clipShape != null && !ClipFrameLayout.this.isInEditMode()) {
                    Path path = ((ClipShape) ClipFrameLayout.this.clipShape).path;
                    if (path != null) {
                        try {
                            outline.setConvexPath(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns true in edit mode or when a drawable is set, and false otherwise; the creator lookup
     * does not change the result.
     */
    public final boolean hasMask() {
        if (!isInEditMode()) {
            if (this.clipShape != null) {
                ClipShape.ClipPathCreator creator = ((ClipShape) this.clipShape).clipPathCreator;
                if (creator != null) {
                    RoundRectClipper clipper = (RoundRectClipper) creator;
                }
            }
            if (this.contentDrawable == null) {
                return false;
            }
        }
        return true;
    }
}
