/*
 * Numeric entry panel that creates one EditText per string passed to setEditTexts, stacks them
 * inside this RelativeLayout and keeps the list values in step with what the user types. Text
 * size, color, gaps and margins come from XML attributes read in the constructor. When the
 * declared width is not a fixed size, building the fields waits for the first global layout and
 * uses the parent's width instead. Each typed character plays a sound through SoundPoolHelper and
 * vibrates, and the IME action goes to OnEditorListener with the field's index. getDesignValue
 * returns a result only when every field is filled and no value starts or ends with a dot.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.operate.TrueMeasureJson2DB;
import net.gallavel.software.client.utils.SoundPoolHelper;

public class DesignEditLayout extends RelativeLayout {

    private List<String> values;
    private int lineMargin;
    private int wordMargin;
    private int layout_width;
    private float textSize;
    private int textColor;
    private int textBackground;
    private int marginRight;
    private int marginLeft;
    private int count;
    private int readOnly;
    private Context context;
    private OnEditorListener listener;
    private SoundPoolHelper soundPoolHelper;

    public DesignEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (values == null) {
            values = new ArrayList<>();
        }

        // Styleable values are read by index: 1 is the text color (default 0xff00ff00), 3 the text
        // size, 4 the gap between fields in a row, 2 the gap between rows, and 0 the background
        // resource, where -1 means none.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MeasureMultipleEditText);
        textColor = t.getColor(1, 0xff00ff00);
        textSize = t.getDimension(3, 24);
        // The dimension arrives in pixels, while EditText.setTextSize takes sp, so it is converted
        // here.
        textSize = px2sp(context, textSize);
        wordMargin = t.getDimensionPixelSize(4, 0);
        lineMargin = t.getDimensionPixelSize(2, 0);
        textBackground = t.getResourceId(0, -1);
        t.recycle();

        // Indices follow this array: 2 is layout_width, and 4 and 5 are the two horizontal
        // margins. validateMargin subtracts both margins together, so only their sum matters.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.id,
                android.R.attr.background,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginRight
        });

        /**Width of entire Layout**/
        layout_width = ta.getLayoutDimension(2, -1);
        /**layout margins**/
        marginRight = ta.getDimensionPixelSize(4, 0);
        marginLeft = ta.getDimensionPixelSize(5,0);

        // getLayoutDimension yields -1 for match_parent and -2 for wrap_content, so such widths
        // stay negative after this and defer field creation. A fixed 600 px width with margins 20
        // and 30 becomes 550.
        validateMargin();

        ta.recycle();
    }

    /**
     * 根据手机的分辨率将px转成sp
     */
    public static int px2sp(Context context, float pxValue) {
        // Example: 48 px with a scaledDensity of 2 gives 24 plus 0.5, which is truncated to 24.
        // Adding 0.5 before the cast rounds to the nearest whole number.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    public OnEditorListener getOnEditorListener() {
        return listener;
    }

    public void setOnEditorListener(OnEditorListener listener) {
        this.listener = listener;
    }

    private void validateMargin()
    {
        // Subtracts from the current value, so each call must start from a fresh width, as the
        // global-layout listener does.
        this.layout_width = this.layout_width - this.marginRight - this.marginLeft;
    }

    public void setEditTexts(List<String> strings) {
        // Old fields are dropped and the strings are copied into values, so later typing writes to
        // values and not to the caller's list.
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        this.count = strings.size();
        this.values.clear();
        this.values.addAll(strings);

        // A non-negative width builds the fields at once. Otherwise building waits for the first
        // layout and then uses the parent's width minus the margins. The listener removes itself,
        // so it runs only once.
        if (layout_width >= 0) {
            setEditTextsTrue();
        }
        else {
            final ViewTreeObserver observer = getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layout_width = ((ViewGroup) getParent()).getWidth();
                        validateMargin();
                        setEditTextsTrue();
                    }
                });
            }
        }
    }

    /**
     * Drops the fields and the values without building anything, and count becomes 0.
     */
    public void setEmptyValues() {
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        this.count = 0;
        if (values != null && values.size() > 0) {
            values.clear();
        }
    }

    public void setSoundPoolHelper(SoundPoolHelper soundPoolHelper) {
        this.soundPoolHelper = soundPoolHelper;
    }

    /**
     * The value 1 makes fields disabled and unfocusable. It only affects fields built after this
     * call.
     */
    public void setCannotEdit(int readonly) {
        this.readOnly = readonly;
    }

    private void setEditTextsTrue() {

        ViewGroup parent = (ViewGroup) getParent();
        parent.getWidth();
        // No fields are built for an empty list.
        if (values == null || values.size() == 0) {
            return;
        }
        int currentRow = 0;
        Map<Integer, List<EditText>> map = new HashMap<>();
        List<EditText> list = new ArrayList<>();
        map.put(currentRow, list);
        int currentY = 0;
        int currentX = 0;
        for (int i = 0; i < values.size(); i++) {
            final int position = i;
            EditText editText = new EditText(context);
            if (readOnly == 1) {
                editText.setEnabled(false);
                editText.setFocusable(false);
            }
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            editText.setMaxLines(1);
            if (!TextUtils.isEmpty(values.get(i))) {
                editText.setText(values.get(position));
                // On focus, the cursor moves to the end of the field's current value. That value
                // is read from values, which afterTextChanged keeps up to date.
                editText.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        editText.setSelection(values.get(position).length());
                    }
                });
            } else {
                editText.setText("");
            }

            editText.setTextSize(textSize);

            if (textBackground != -1) {
                editText.setBackgroundResource(textBackground);
            }

            editText.setGravity(Gravity.CENTER);
            editText.setTextColor(textColor);
            // Input is limited to digits with an optional decimal point.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setTag(i);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Feedback fires only when one character is added. The last character of the
                    // text picks the sound, and a dot maps to "10". Deletions and multi-character
                    // pastes stay silent. setSoundPoolHelper must be called before the user types.
                    if (!TextUtils.isEmpty(s) && count == 1) {
                        int lastIndex = s.length() - 1;
                        char temp = s.charAt(lastIndex);
                        if (!String.valueOf(temp).equals(".")) {
                            soundPoolHelper.play(String.valueOf(temp), false);
                            vibrate(100);
                        } else {
                            soundPoolHelper.play("10", false);
                            vibrate(100);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Writes the field's text back into values at its index. An empty field is
                    // stored as an empty string.
                    if (TextUtils.isEmpty(s)) {
                        values.set(position, "");
                    } else {
                        if (TextUtils.isEmpty(s)) {
                            values.set(position, "");
                        } else {
                            values.set(position, s.toString());
                        }
                    }
                }
            });

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // With no listener, false is returned and the IME action gets its default
                    // handling.
                    return listener != null && listener.onEditorAction(v, actionId, event, position);
                }
            });

            // Every field gets the full usable width, so the wrap test below puts each field after
            // the first on a new row. Example: width 500 and word gap 10. The first field sits at
            // x 0, then currentX becomes 510. Since 510 + 500 exceeds 500, the second field starts
            // at x 0, one field height plus lineMargin lower.
            int measureWidth;
            measureWidth = this.layout_width;
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            editText.measure(measureWidth, measuredWidth);
            // The measured height is the vertical step used when a row wraps.
            int measuredHeight = editText.getMeasuredHeight();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(measureWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (currentX + measureWidth > this.layout_width) {
                currentX = 0;
                currentY = currentY + measuredHeight + this.lineMargin;
                currentRow += 1;
                map.put(currentRow, new ArrayList<>());
            }

            layoutParams.leftMargin = currentX;
            layoutParams.topMargin = currentY;
            currentX = currentX + measureWidth + this.wordMargin;

            editText.setLayoutParams(layoutParams);
            // Fields are collected per row in the map and added only after all of them are placed.
            map.get(currentRow).add(editText);
        }
        // Children are added row by row in list order, so their index order matches their tags.
        for (int i = 0; i <= currentRow; i++) {
            int currentTotalLenght = 0;
            for (int j = 0; j < map.get(i).size(); j++) {
                EditText editText = map.get(i).get(j);
                editText.setPadding(editText.getPaddingLeft() + 0, editText.getPaddingTop(), editText.getPaddingRight() + currentTotalLenght, editText.getPaddingBottom());
                addView(editText);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 清空设计值
     */
    public void setEmptyValue() {
        // Rebuilds the same number of fields, all blank, through setEditTexts.
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            tempList.add("");
        }
        setEditTexts(tempList);
    }

    /**
     * The number of strings last passed to setEditTexts, or 0 after setEmptyValues.
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取Design的值
     */
    public String getDesignValue() {

        // Example: ["1.5", "2"] is passed to listToString with ';' as separator, while ["1.", "2"]
        // or ["", "2"] returns an empty string.
        if (compareListIsNull()) {
            return TrueMeasureJson2DB.listToString(values, ';');
        } else {
            return "";
        }
    }

    private boolean compareListIsNull() {
        // True only when the list is non-empty and every value is non-empty with no leading or
        // trailing dot. The first bad value forces false and stops the scan.
        boolean isNull = false;
        if (values != null && values.size() != 0) {
            for (String value : values) {
                if (TextUtils.isEmpty(value) || value.startsWith(".") || value.endsWith(".")) {
                    isNull = false;
                    break;
                } else {
                    isNull = true;
                }
            }
        }
        return isNull;
    }

    public interface OnEditorListener {
        boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent, int index);
    }

    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Nothing happens when the vibrator service is not available.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

}
