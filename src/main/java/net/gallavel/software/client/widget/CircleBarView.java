package net.gallavel.software.client.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import net.gallavel.software.client.R;

/**
 * A ring that fills clockwise from the top to progressNum out of maxNum (100 unless set), animated
 * over a given time. On every animation step the listener may recolour the progress paint and
 * give the text for the attached TextView.
 */
public class CircleBarView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float maxNum = 100f;
    private float progressNum;
    private float sweepAngle;
    private TextView textView;
    private OnAnimationListener onAnimationListener;
    private ValueAnimator animator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 10 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setColor(0xFFE6E6E6);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /**
     * Animates the ring from empty to progressNum in time milliseconds.
     */
    public void setProgressNum(float progressNum, int time) {
        this.progressNum = progressNum;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, time));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> applyStep(animation.getAnimatedFraction()));
        applyStep(0f);
        animator.start();
    }

    private void applyStep(float interpolatedTime) {
        float ratio = maxNum > 0 ? Math.min(1f, progressNum / maxNum) : 0f;
        sweepAngle = 360f * ratio * interpolatedTime;
        if (onAnimationListener != null) {
            if (textView != null) {
                textView.setText(onAnimationListener.howToChangeText(interpolatedTime, progressNum, maxNum));
            }
            onAnimationListener.howTiChangeProgressColor(progressPaint, interpolatedTime, progressNum, maxNum);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);
    }

    public interface OnAnimationListener {
        /**
         * The text to show at this step; interpolatedTime runs from 0 to 1.
         */
        String howToChangeText(float interpolatedTime, float updateNum, float maxNum);

        /**
         * May change the progress paint's colour at this step.
         */
        void howTiChangeProgressColor(Paint paint, float interpolatedTime, float updateNum, float maxNum);
    }
}
