/*
 * Draws a recording control from a few fields: the constructor reads the maximum from XML and
 * prepares three paints, setProgress and setCenterMode change state and call invalidate, and
 * onDraw repaints from that state. onDraw works out all sizes from the current width and height on
 * every pass, so nothing has to be set in any order after layout.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.gallavel.software.client.R;

/**
 * The record button: a ring whose red arc shows the recorded seconds out of the attribute
 * recordMaxProgress (60 unless set), around a red centre that is a circle in mode 0 (ready) and a
 * rounded square in mode 1 (recording). Taps go to the click listener.
 */
public class RecordButton extends View {

    public static final int MODE_READY = 0;
    public static final int MODE_RECORDING = 1;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 60;
    private int progress;
    private int centerMode = MODE_READY;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordButton);
            // Values below 1 become 1, so the division in onDraw never uses zero or a negative
            // maximum.
            maxProgress = Math.max(1, a.getInt(R.styleable.RecordButton_recordMaxProgress, maxProgress));
            a.recycle();
        }
        // Both strokes are 4 dp turned into pixels, so on a screen of density 2 they are 8 px
        // wide.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.RED);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.RED);
        // The view consumes taps itself, so View's own handling passes them to the click listener.
        setClickable(true);
    }

    public void setProgress(int progress) {
        // Clamped to 0..maxProgress, so the arc never passes a full circle: with the default 60, a
        // value of 75 draws as 60 and -3 draws as 0.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public int getCenterMode() {
        return centerMode;
    }

    /**
     * 0 shows the ready circle, 1 the recording square.
     */
    public void setCenterMode(int centerMode) {
        // The value is not checked: anything other than MODE_RECORDING draws the circle.
        this.centerMode = centerMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is taken off so the ring stays inside the shorter side: a 100 px square
        // with an 8 px stroke gives a radius of 46.
        float radius = size / 2f - stroke / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise, so 15 of 60 sweeps
        // 90 degrees; rect is reused here and then reset for the square.
        canvas.drawArc(rect, -90, 360f * progress / maxProgress, false, progressPaint);
        // Leaves two stroke widths between ring and centre: a radius of 46 with an 8 px stroke
        // gives 30.
        float inner = radius - stroke * 2;
        if (centerMode == MODE_RECORDING) {
            float half = inner / 2f;
            rect.set(cx - half, cy - half, cx + half, cy + half);
            // The square's side equals inner and its corner radius is an eighth of that, so inner
            // 30 gives a 30 px square with 3.75 px corners.
            canvas.drawRoundRect(rect, half / 4f, half / 4f, centerPaint);
        } else {
            // Here inner is a radius, so the ready circle is twice as wide as the recording
            // square: 60 px against 30 px when inner is 30.
            canvas.drawCircle(cx, cy, inner, centerPaint);
        }
    }
}
