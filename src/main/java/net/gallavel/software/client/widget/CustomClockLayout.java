/*
 * Watermark block that inflates a text line and a TextClock, fills them through setContent and
 * returns the entered text through getWaterMarkerText. setContent also posts a margin shift that
 * runs after the next layout pass. The shift is half the difference between measured width and
 * height, so it needs measured sizes. The view must sit inside a FrameLayout, because its layout
 * params are cast to FrameLayout.LayoutParams. getWaterMarkerText undoes the placeholder logic, so
 * the placeholder text comes back as an empty string.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import net.gallavel.software.client.R;

public class CustomClockLayout extends LinearLayout {

    private TextClock clock;
    private TextView content;

    public CustomClockLayout(Context context) {
        this(context, null);
    }

    public CustomClockLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomClockLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.text_clock_layout, this, true);
        content = findViewById(R.id.water_marker_content);
        clock = findViewById(R.id.water_marker_clock);
    }

    public void setContent(String contentText, boolean isLeft, boolean clockVisible) {
        clock.setVisibility(clockVisible ? VISIBLE : GONE);
        if (content != null) {
            // There are three cases. With no text and no clock, the tap-to-edit placeholder is
            // shown so the block stays visible. With no text but a visible clock, the text line is
            // hidden. Otherwise the text is shown as given.
            if (TextUtils.isEmpty(contentText) && !clockVisible) {
                content.setText("点击编辑水印");
                content.setVisibility(VISIBLE);
            } else if (TextUtils.isEmpty(contentText)) {
                content.setVisibility(GONE);
                content.setText("");
            } else {
                content.setVisibility(VISIBLE);
                content.setText(contentText);
            }
            // Posted so it runs after layout, when the measured sizes are known. With width 300
            // and height 100 the shift is 100: left -100 and top 100 when isLeft, otherwise right
            // -100 and bottom 100. The margin is only applied when the content view exists.
            post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    if (isLeft) {
                        layoutParams.setMargins(-getNeedMarginValue(), getNeedMarginValue(), 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, -getNeedMarginValue(), getNeedMarginValue());
                    }
                    setLayoutParams(layoutParams);
                }
            });
        }
    }

    public int getNeedMarginValue() {
        int originWidth = SizeUtils.getMeasuredWidth(this);
        int originHeight = SizeUtils.getMeasuredHeight(this);
        return (originWidth - originHeight) / 2;
    }

    public String getWaterMarkerText() {
        if (content != null && clock != null) {
            // A trailing carriage return and line feed is removed, so "A" followed by CRLF returns
            // "A". The placeholder text maps to an empty string, and so does a missing content or
            // clock view.
            if (!TextUtils.isEmpty(content.getText().toString()) && content.getText().toString().endsWith("\r\n")) {
                return content.getText().toString().substring(0, content.getText().length() - 2);
            } else if (content.getText().toString().equals("点击编辑水印")) {
                return "";
            } else {
                return content.getText().toString();
            }
        } else {
            return "";
        }
    }
}
