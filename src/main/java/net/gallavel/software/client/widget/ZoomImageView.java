/*
 * Shows the image through three matrices: baseMatrix fits the drawable centred in the padded view,
 * zoomMatrix holds the user's zoom and pan, and drawMatrix combines them for setImageMatrix.
 * Gesture callbacks change zoomMatrix through zoomBy or a translate, and every change goes through
 * applyMatrix, which pulls the image back to cover or centre in the view. A new size or drawable
 * resets both matrices, but only once enable() has run; before that the view keeps plain ImageView
 * behaviour.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * An ImageView that, once enable() is called, zooms with two fingers (up to 4x), toggles 2x zoom
 * on a double tap, pans a zoomed image with one finger, and reports a single tap as a click. The
 * gestures work whether or not the view is enabled. While zoomed it keeps the touches from its
 * parent (such as a ViewPager).
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * baseMatrix depends only on the drawable and the view size; zoomMatrix only ever gets uniform
     * scales and translations, which getScale relies on.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch rectangle reused by applyMatrix to hold the image's mapped bounds.
     */
    private final RectF bounds = new RectF();
    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns zooming on.
     */
    public void enable() {
        // A second call does nothing, so detectors are not rebuilt and the current zoom is kept.
        if (zoomEnabled) return;
        zoomEnabled = true;
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report taps, double taps
                // and scrolls for the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap window has passed, so a double tap does not also
                // click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin counts a pinch that ends just above 1 as not zoomed.
                if (getScale() > 1.01f) {
                    // Dropping zoom and pan; applyMatrix then recentres the fitted image.
                    zoomMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit scale a drag is not consumed and nothing moves.
                if (getScale() <= 1.01f) return false;
                // The scroll distances are old position minus new, so they are negated to move the
                // image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        // The fit is computed now because every earlier resetMatrix call returned early while zoom
        // was off.
        resetMatrix();
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    /**
     * The current zoom, 1 when the image just fits.
     */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only the X scale is read, since zoomMatrix is scaled by the same factor on both axes and
        // translations leave it unchanged.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable gets its own fit and starts unzoomed.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before enable() the detectors are null, so events go to the plain ImageView handling.
        if (!zoomEnabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // The parent is kept out while zoomed or while two fingers are down, and let back in
            // on ACTION_UP so the next gesture at fit scale can reach it again.
            boolean zoomed = getScale() > 1.01f || event.getPointerCount() > 1;
            parent.requestDisallowInterceptTouchEvent(zoomed && event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        // Every event is consumed so the detectors see whole gestures.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The target is clamped to 1..4 and the matrix is scaled by target over current: at 3x a
        // factor of 2 gives a target of 4 and an applied factor of 4/3, ending exactly at 4.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        float applied = target / getScale();
        zoomMatrix.postScale(applied, applied, focusX, focusY);
        applyMatrix();
    }

    /**
     * Fits the image inside the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        if (!zoomEnabled) return;
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a sized drawable or a laid-out view, baseMatrix stays the identity until
        // onSizeChanged or setImageDrawable runs this again.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // A 400x200 drawable in a 200x200 area is scaled by 0.5 and moved 50 px down so it
            // sits centred.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed image covering the view where it is big enough, centred where it is not.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies zoomMatrix after baseMatrix, so zoom and pan work in view pixels on
        // the fitted image.
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The corrections go into zoomMatrix as well as drawMatrix, so the next gesture starts
            // from the corrected position.
            float dx = shift(bounds.left, bounds.right, viewWidth);
            float dy = shift(bounds.top, bounds.bottom, viewHeight);
            if (dx != 0 || dy != 0) {
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }

    private static float shift(float start, float end, float size) {
        // An image no wider than the view is centred: 100 px starting at 20 in a 200 px view moves
        // by 30, to 50..150. A wider image is moved back to close a gap at either edge: -50..150
        // in 200 moves by 50.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
