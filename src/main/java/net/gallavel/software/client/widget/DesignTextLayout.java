/*
 * Shows a list of strings as disabled, unfocusable, single-line EditText views inside this
 * RelativeLayout, placing each view with left and top margins. setValuesText keeps a copy of the
 * list in values. It builds the views at once when the XML width minus both margins gives a usable
 * width. Otherwise it waits for the first global layout and uses the parent's width.
 * setEditTextsTrue does the placement, and getDesignTextList returns a copy of values.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;

/**
 * 描述：自动换行，显示不可编辑的文字
 */

public class DesignTextLayout extends RelativeLayout {
    private int count;
    private Context context;
    private List<String> values;
    private int textColor;
    private float textSize;
    private int wordMargin;
    private int lineMargin;
    /**
     * Width in pixels left for the text views. A negative value means the width is not known yet,
     * and setValuesText then waits for layout.
     */
    private int layout_width;
    private int marginRight;
    private int marginLeft;

    public DesignTextLayout(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        this.context = cxt;
        if (null == values) values = new ArrayList<>();
        TypedArray array = cxt.obtainStyledAttributes(attrs, R.styleable.MeasureMultipleEditText);
        this.textColor = array.getColor(1, 0xff00ff00);
        this.textSize = array.getDimension(3, 24);
        // getDimension returns pixels, but setTextSize(float) expects sp, so the value is divided
        // by scaledDensity and rounded. For example, 48 px at a scaledDensity of 2 gives 24 sp,
        // and the default of 24 gives 12 sp.
        textSize = px2sp(context, textSize);
        wordMargin = array.getDimensionPixelSize(4, 0);
        lineMargin = array.getDimensionPixelSize(2, 0);
        array.recycle();
        TypedArray ta = cxt.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.id, android.R.attr.background, android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_marginLeft, android.R.attr.layout_marginRight});

        // getLayoutDimension returns match_parent and wrap_content as negative constants, so only
        // an exact XML width gives a non-negative value here.
        this.layout_width = ta.getLayoutDimension(2, -1);
        this.marginRight = ta.getDimensionPixelSize(4, 0);
        this.marginLeft = ta.getDimensionPixelSize(5, 0);
        // Subtracts both margins, so an XML width of 300 px with 10 px on each side leaves 280. A
        // negative width stays negative.
        validateMargin();
        ta.recycle();
    }

    public static int px2sp(Context context, float pxValue){
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
    private void validateMargin() {
        layout_width = layout_width - marginRight - marginLeft;
    }

    public void setEmptyValues(){
        if (getChildCount() > 0) removeAllViews();
        count = 0;
        if(values != null && values.size() > 0){
            values.clear();
        }
    }

    public void setValuesText(List<String> list){
        if (getChildCount() > 0) removeAllViews();
        count = list.size();
        // values is refilled from the list rather than shared, so later changes to the caller's
        // list do not reach this layout.
        values.clear();
        values.addAll(list);

        if (layout_width >= 0){
            setEditTextsTrue(list);
            return;
        }
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // If the observer is no longer alive, this call builds no views.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the rebuild runs only on the first layout pass after this
                    // call.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layout_width = ((ViewGroup) getParent()).getWidth();
                    validateMargin();
                    // If setValuesText ran more than once before layout, each registered listener
                    // fires. Clearing here keeps a second run from duplicating the views, and
                    // every run reads the latest values.
                    if (getChildCount() > 0) removeAllViews();
                    setEditTextsTrue(values);
                }
            });
        }
    }

    /**
     * Builds one text view per entry and collects them by row in lineMap, starting a new row when
     * the next view would pass layout_width. Rows are then added in order, so child order follows
     * list order.
     */
    private void setEditTextsTrue(List<String> list) {
        ViewGroup parentView = (ViewGroup) getParent();
        int parentWidth = parentView != null ? parentView.getWidth() : 0;
        if (list != null && list.size() != 0) {
            int x = 0; //横坐标值
            int y = 0; //纵坐标值
            int line = 0; //行数
            Map<Integer, List<EditText>> lineMap = new HashMap<>();  //map中的元素个数是多少，就表示有多少行  k=行号  value: 当前行都有那些EditText
            List<EditText> lineList = new ArrayList<>();
            lineMap.put(0, lineList);
            for (int i = 0; i < list.size(); i++) {
                EditText tv = new EditText(context);
                tv.setMaxLines(1);
                tv.setText(list.get(i));
                tv.setTextSize(textSize);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(textColor);
                tv.setBackground(null);
                tv.setFocusable(false);
                tv.setEnabled(false);
                tv.setInputType(InputType.TYPE_CLASS_TEXT);
                tv.setTag(i);

                // Each view gets the whole available width, so each row holds one item. With a
                // width of 280 and a wordMargin of 8, the first item sits at x 0 and moves x to
                // 288. The second fails the check 288 + 280 <= 280 and starts a new row.
                int cellWidthSpec = this.layout_width;
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // The plain width is passed as the width spec; a small non-negative int has zero
                // mode bits, so it reads as UNSPECIFIED with that size. Only the measured height
                // is used, to step y down one row.
                tv.measure(cellWidthSpec, heightSpec);
                int tvw = cellWidthSpec;
                int tvh;
                tvh = tv.getMeasuredHeight();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tvw, ViewGroup.LayoutParams.WRAP_CONTENT);
                //换行判断
                if ((x + tvw) > this.layout_width) {
                    x = 0;
                    y += tvh + lineMargin;
                    line++;
                    lineMap.put(line, new ArrayList<EditText>());
                }
                lp.leftMargin = x;
                lp.topMargin = y;
                x += tvw + wordMargin;
                tv.setLayoutParams(lp);
                lineMap.get(line).add(tv);
            }
            for (int i = 0; i <= line; i++) {
                int padding = 0;
                for (int j = 0; j < lineMap.get(i).size(); j++) {
                    EditText tView = lineMap.get(i).get(j);
                    tView.setPadding(tView.getPaddingLeft() + (padding), tView.getPaddingTop(),
                            tView.getPaddingRight() + padding, tView.getPaddingBottom());
                    addView(tView);
                }
            }
        }
    }

    public List<String> getDesignTextList() {
        return new ArrayList<>(values);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

}
