// Stand-in for the Doodle library (not served by the Maven registry): shows a picture fitted and centred in
// the view and draws the user's strokes on it in the chosen shape, colour and size. Strokes are kept in
// picture coordinates, so save() can render them onto a full-size copy of the picture.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;

public class DoodleView extends View implements IDoodle {

    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Stroke current;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodleColor color = new DoodleColor(Color.RED);
    private float size;
    private DoodleTouchDetector touchDetector;
    private boolean ready;
    // picture -> view: view = picture * scale + trans
    private float scale = 1f;
    private float transX;
    private float transY;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        this.size = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setColor(IDoodleColor color) {
        if (color != null) {
            this.color = color;
        }
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    public void setShape(DoodleShape shape) {
        if (shape != null) {
            this.shape = shape;
        }
    }

    public DoodleShape getShape() {
        return shape;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        this.touchDetector = touchDetector;
    }

    /** Removes every stroke. */
    public void clear() {
        strokes.clear();
        current = null;
        invalidate();
    }

    /** Removes the last stroke; false when there was none. */
    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        strokes.remove(strokes.size() - 1);
        invalidate();
        return true;
    }

    /** Renders the strokes onto a copy of the picture and hands it to IDoodleListener.onSaved. */
    public void save() {
        if (bitmap == null) {
            return;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, paint);
        }
        if (listener != null) {
            listener.onSaved(this, out, this::invalidate);
        }
    }

    /**
     * Acts as a tap at the point given relative to the picture (0..1 on each axis): with a touch detector
     * set it goes to its listener like a real tap; without one a dot is placed.
     */
    public void simulateClick(float xRatio, float yRatio) {
        if (bitmap == null) {
            return;
        }
        float x = transX + xRatio * bitmap.getWidth() * scale;
        float y = transY + yRatio * bitmap.getHeight() * scale;
        if (touchDetector != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            touchDetector.getListener().onSingleTap(x, y, location[0] + (int) x, location[1] + (int) y);
        } else {
            addDot(x, y, size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null && bitmap != null) {
            return touchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && w > 0 && h > 0) {
            scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            transX = (w - bitmap.getWidth() * scale) / 2f;
            transY = (h - bitmap.getHeight() * scale) / 2f;
        }
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) {
                listener.onReady(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, paint);
        }
        if (current != null) {
            current.draw(canvas, paint);
        }
        canvas.restore();
    }

    float toRatioX(float viewX) {
        return bitmap == null ? 0f : toPictureX(viewX) / bitmap.getWidth();
    }

    float toRatioY(float viewY) {
        return bitmap == null ? 0f : toPictureY(viewY) / bitmap.getHeight();
    }

    void startStroke(float x, float y) {
        current = new Stroke(shape, color.getColor(), size / scale, toPictureX(x), toPictureY(y));
        invalidate();
    }

    void moveStroke(float x, float y) {
        if (current != null) {
            current.moveTo(toPictureX(x), toPictureY(y));
            invalidate();
        }
    }

    void endStroke(float x, float y) {
        if (current != null) {
            current.moveTo(toPictureX(x), toPictureY(y));
            if (!current.isEmpty()) {
                strokes.add(current);
            }
            current = null;
            invalidate();
        }
    }

    /** A filled dot of the given radius (view pixels) in the current colour. */
    void addDot(float x, float y, float radius) {
        Stroke dot = new Stroke(DoodleShape.FILL_CIRCLE, color.getColor(), 0f, toPictureX(x), toPictureY(y));
        dot.radius = radius / scale;
        strokes.add(dot);
        invalidate();
    }

    private float toPictureX(float viewX) {
        return (viewX - transX) / scale;
    }

    private float toPictureY(float viewY) {
        return (viewY - transY) / scale;
    }

    /** One drawn item, in picture coordinates. */
    private static final class Stroke {
        final DoodleShape shape;
        final int color;
        final float width;
        final float startX;
        final float startY;
        final Path path = new Path();
        float radius; // circle radius; for a hand stroke, how far it has reached from its start

        Stroke(DoodleShape shape, int color, float width, float x, float y) {
            this.shape = shape;
            this.color = color;
            this.width = width;
            this.startX = x;
            this.startY = y;
            path.moveTo(x, y);
        }

        void moveTo(float x, float y) {
            if (shape == DoodleShape.HAND_WRITE) {
                path.lineTo(x, y);
                radius = Math.max(radius, (float) Math.hypot(x - startX, y - startY));
            } else {
                radius = (float) Math.hypot(x - startX, y - startY);
            }
        }

        boolean isEmpty() {
            return radius < 0.5f;
        }

        void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            if (shape == DoodleShape.HAND_WRITE) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            } else {
                paint.setStyle(shape == DoodleShape.FILL_CIRCLE ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(startX, startY, radius, paint);
            }
        }
    }
}
