/*
 * Builds a wrapping grid of numeric EditText fields, one per entry of values, and keeps values in
 * step with what is entered, playing a sound and vibrating for each key. setEditTexts stores the
 * entries and the method string, then builds the fields at once or after the first layout. The
 * method decides whether a field takes keys from the custom keyboard's adapter or from the system
 * keyboard through a TextWatcher. getMeasureValue and getSevenMeasureValue check values against
 * the method and return either the joined values or a warning string. The custom keyboard and the
 * read-only flag are read while fields are built; the sound helper and listeners are read when
 * events arrive.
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

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.operate.TrueMeasureJson2DB;
import net.gallavel.software.client.utils.SoundPoolHelper;

/**
 * 描述：自动换行，显示可编辑的文字
 */

public class MeasureMultipleEditText extends RelativeLayout {
    /**
     * Status codes that compareListIsAvailable returns and that getMeasureValue and
     * getSevenMeasureValue turn into a message or into the joined values.
     */
    private final int FINISH_THEM = -1;    //计算方式为5时存在空值
    private final int ALL_EMPTY = 0;        //全部是空
    private final int ALL_POINT = 1;        //全部都是点
    private final int TYPE_NOT_AVAILABLE = 2;   //类型不可用
    private final int INPUT_ONE_ZERO = 3;   //输入不是全部为0或1
    private final int ALL_AVAILABLE = 4; //全部可以
    private final int EMPTY_WITH_POINT = 5;  //部分为空
    private int count;
    private OnEditorListener editorListener;
    private Context context;
    /**
     * Current text of each field, by position. Field listeners write into it, and the validators
     * read it.
     */
    private List<String> values;
    private CustomKeyBoard customKeyBoard;  //自定义键盘
    private OnSaveButtonListener saveButtonListener;
    private OnVisibleKeyBoardListener visibleKeyBoardListener;
    private int textColor;
    private float textSize;
    private int wordMargin;
    private int lineMargin;
    private int textBackground;
    private int layout_width;
    private int marginRight;
    private int marginLeft;
    /**
     * A method that contains "5" but not "15" selects the custom-keyboard mode when fields are
     * built. A method that starts with "5" switches validation to 0/1 input.
     */
    private String method;  //当前计算方式
    /**
     * Called without a null check in both input modes, so it must be set before the user enters
     * anything.
     */
    private SoundPoolHelper soundPoolHelper;

    public void setOnEditorListener(OnEditorListener editorListener) {
        this.editorListener = editorListener;
    }

    public void setSaveButtonListener(OnSaveButtonListener saveButtonListener) {
        this.saveButtonListener = saveButtonListener;
    }

    public void setVisibleKeyBoardListener(OnVisibleKeyBoardListener visibleKeyBoardListener) {
        this.visibleKeyBoardListener = visibleKeyBoardListener;
    }

    private int readOnly;  //0 可编辑 1 不可编辑

    public MeasureMultipleEditText(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        this.context = cxt;
        if (null == values) values = new ArrayList<>();
        TypedArray array = cxt.obtainStyledAttributes(attrs, R.styleable.MeasureMultipleEditText);
        this.textColor = array.getColor(1, 0xff00ff00);
        this.textSize = array.getDimension(3, 24);
        // Converts pixels to sp for setTextSize(float). For example, 48 px at a scaledDensity of 2
        // gives 24 sp.
        textSize = px2sp(context, textSize);
        wordMargin = array.getDimensionPixelSize(4, 0);
        lineMargin = array.getDimensionPixelSize(2, 0);
        // -1 means no background resource, and the fields then keep their default background.
        this.textBackground = array.getResourceId(0, -1);
        array.recycle();
        TypedArray ta = cxt.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.id, android.R.attr.background, android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_marginLeft, android.R.attr.layout_marginRight});

        // An exact XML width gives a non-negative value. match_parent and wrap_content come back
        // as negative constants, which makes the layout wait for the parent's width.
        this.layout_width = ta.getLayoutDimension(2, -1);
        this.marginRight = ta.getDimensionPixelSize(4, 0);
        this.marginLeft = ta.getDimensionPixelSize(5, 0);
        validateMargin();
        ta.recycle();
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    private void validateMargin() {
        layout_width = layout_width - marginRight - marginLeft;
    }

    /**
     * 设置编辑框列表
     */
    public void setEditTexts(List<String> list, String method) {
        if (getChildCount() > 0) removeAllViews();
        count = list.size();
        this.method = method;
        values.clear();
        // values is refilled from the list, so typing changes values and never the caller's list.
        values.addAll(list);

        // A known width builds the fields at once. Otherwise the code waits for the first global
        // layout, reads the parent's width and subtracts the margins.
        if (layout_width >= 0) {
            setEditTextsTrue();
            return;
        }
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so this listener builds the fields only on the first layout
                    // pass after the call.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layout_width = ((ViewGroup) getParent()).getWidth();
                    validateMargin();
                    setEditTextsTrue();
                }
            });
        }
    }

    public void setSoundPoolHelper(SoundPoolHelper soundPoolHelper) {
        this.soundPoolHelper = soundPoolHelper;
    }

    /**
     * Read only while fields are built, so this must be called before setEditTexts to take effect.
     */
    public void setCannotEdit(int readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Builds one numeric EditText per entry in values and wires it for the current method. Each
     * field is sized to a fifth of the width or a larger share, and placed by margins in rows
     * collected in lineMap. Rows are added in order, so child order follows values.
     */
    private void setEditTextsTrue() {
        ViewGroup parentView = (ViewGroup) getParent();
        int parentWidth = parentView.getWidth();
        // An empty values list builds nothing. count matches values.size() after setEditTexts, so
        // the width division below never divides by zero.
        if (values != null && values.size() != 0) {
            int x = 0; //横坐标值
            int y = 0; //纵坐标值
            int line = 0; //行数
            Map<Integer, List<EditText>> lineMap = new HashMap<>();  //map中的元素个数是多少，就表示有多少行  k=行号  value: 当前行都有那些EditText
            List<EditText> lineList = new ArrayList<>();
            lineMap.put(0, lineList);
            for (int i = 0; i < values.size(); i++) {
                // Copied into a final local so the listeners below can read this field's position.
                final int index = i;

                //动态创建输入框
                final EditText et = new EditText(MeasureMultipleEditText.this.context);

                // 1 disables the field; any other value leaves it editable.
                if (readOnly == 1) {
                    et.setEnabled(false);
                    et.setFocusable(false);
                }

                //计算方式含5（不含15）时不弹出系统软键盘
                if (method.contains("5") && !method.contains("15")) {
                    // setShowSoftInputOnFocus(false) is called by reflection so that focusing the
                    // field does not open the system keyboard. If the lookup or call throws, the
                    // trace is printed and the field keeps its default behaviour.
                    try {
                        Class<EditText> cls = EditText.class;
                        Method setShowSoftInputOnFocus;
                        setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(true);
                        setShowSoftInputOnFocus.invoke(et, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A non-empty entry fills the field, and the cursor moves to the end on focus.
                    // When a custom keyboard is set, that focus listener is replaced further down,
                    // because a view keeps only one focus listener.
                    if (!TextUtils.isEmpty(values.get(i))) {
                        et.setText(values.get(index));
                        //光标自动移动到最后
                        et.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                et.setSelection(values.get(index).length());
                            }
                        });
                    } else
                        et.setText("");

                    et.setTextSize(textSize);

                    //设置编辑框背景
                    if (textBackground != -1)
                        et.setBackgroundResource(this.textBackground);

                    et.setGravity(Gravity.CENTER);
                    et.setTextColor(textColor);
                    et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et.setTag(i);

                    // Without a custom keyboard, this mode adds no listener that writes edits back
                    // to values.
                    if (customKeyBoard != null) {
                        et.setOnClickListener(new OnClickListener() {  //点击时通知显示自定义键盘
                            @Override
                            public void onClick(View view) {
                                if (visibleKeyBoardListener != null) {
                                    visibleKeyBoardListener.onVisible();
                                }
                            }
                        });

                        // This field's key listener, put on the keyboard each time the field gains focus.
                        final BaseQuickAdapter.OnItemClickListener[] keyListener = new BaseQuickAdapter.OnItemClickListener[1];

                        //分辨是否获取了焦点，来分辨键盘是否该显示或消失
                        et.setOnFocusChangeListener(new OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if (b) {
                                    // keyListener is a one-element array so this handler, created
                                    // first, can read at focus time the listener assigned below.
                                    // The adapter keeps a single item listener, so the focused
                                    // field installs its own. Until any field gains focus, the
                                    // last field built holds it.
                                    customKeyBoard.getAdapter().setOnItemClickListener(keyListener[0]);
                                }
                                if (visibleKeyBoardListener != null) {
                                    visibleKeyBoardListener.onFocusVisible(b);
                                }
                            }
                        });

                        //设置自定义键盘监听事件
                        customKeyBoard.getAdapter().setOnItemClickListener(keyListener[0] = new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                String amount = et.getText().toString().trim();
                                // A field takes at most one key. With one character present, only
                                // position 2 acts, clearing both the field and values; longer text
                                // is left alone. An empty field ignores position 2. Any other key
                                // puts that item's "name" entry in the field, moves the cursor to
                                // the end, stores it, plays its sound, vibrates and calls onSave.
                                // For example, an empty field and a key named "1" leave "1" in
                                // both the field and values.
                                if (!TextUtils.isEmpty(amount)) {
                                    if (amount.length() == 1) {
                                        if (position == 2) {
                                            et.setText("");
                                            values.set(index, "");
                                        }
                                    }
                                } else {
                                    if (position == 2) {
                                        return;
                                    }
                                    amount += customKeyBoard.getAdapter().getData().get(position).get("name");
                                    et.setText(amount);
                                    Editable ea = et.getText();
                                    et.setSelection(ea.length());
                                    values.set(index, amount);
                                    soundPoolHelper.play(amount, false);
                                    vibrate(100);
                                    if (saveButtonListener != null) {
                                        saveButtonListener.onSave();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // The same reflective call, here turning the system keyboard on for focus.
                    // Failures are printed and ignored.
                    try {
                        Class<EditText> cls = EditText.class;
                        Method setShowSoftInputOnFocus;
                        setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(true);
                        setShowSoftInputOnFocus.invoke(et, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With IME_ACTION_NEXT, the keyboard's action key sends NEXT, which reaches
                    // editorListener through the action listener below.
                    et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    et.setMaxLines(1);

                    if (!TextUtils.isEmpty(values.get(i))) {
                        et.setText(values.get(index));
                        //光标自动移动到最后
                        et.setOnFocusChangeListener(new OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    et.setSelection(values.get(index).length());
                                }
                            }
                        });
                    } else
                        et.setText("");

                    et.setTextSize(textSize);

                    //设置编辑框背景
                    if (textBackground != -1)
                        et.setBackgroundResource(this.textBackground);

                    et.setGravity(Gravity.CENTER);
                    et.setTextColor(textColor);
                    et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et.setTag(i);

                    et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // count == 1 means one character was just inserted, so deletions and
                            // multi-character pastes make no sound. The sound key is the last
                            // character of the whole text, which is the typed one when typing at
                            // the end. For example, typing "2" after "1." plays "2", while a "."
                            // plays the key "10".
                            if (!TextUtils.isEmpty(s) && count == 1) {
                                int length = s.length();
                                char newPlusChar = s.charAt(length - 1);
                                if (!String.valueOf(newPlusChar).equals(".")) {
                                    soundPoolHelper.play(String.valueOf(newPlusChar), false);
                                    vibrate(100);
                                } else {
                                    soundPoolHelper.play("10", false);
                                    vibrate(100);
                                }

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs after every edit so values matches the field; a cleared field
                            // stores an empty string.
                            if (TextUtils.isEmpty(s)) {
                                values.set(index, "");
                            } else {
                                values.set(index, s.toString());
                            }
                        }
                    });

                    et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Passes the field's position along with the action. With no listener,
                            // returning false lets the TextView's default handling run, such as
                            // moving focus for NEXT.
                            if (editorListener != null) {
                                return editorListener.onEditorAction(v, actionId, event, index);
                            }
                            return false;
                        }
                    });
                }

                int cellWidthSpec;
                // Cells take an equal share of the width, with at most five per row. With a width
                // of 500 and a wordMargin of 10, three fields get 500/3 - 10 = 156 each, and seven
                // fields get 500/5 - 10 = 90. In that case x runs 0, 100, 200, 300, 400, and the
                // sixth field (500 + 90 > 500) starts a second row.
                if (count <= 5) {
                    cellWidthSpec = this.layout_width / count - wordMargin;
                } else {
                    cellWidthSpec = this.layout_width / 5 - wordMargin;
                }

                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // The cell width is passed as a raw int, which reads as an UNSPECIFIED spec of
                // that size. Only the measured height is used, to move y down when a row wraps.
                et.measure(cellWidthSpec, heightSpec);
                int tvh;
                tvh = et.getMeasuredHeight();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cellWidthSpec, ViewGroup.LayoutParams.WRAP_CONTENT);
                //换行判断
                if ((x + cellWidthSpec) > this.layout_width) {
                    x = 0;
                    y += tvh + lineMargin;
                    line++;
                    lineMap.put(line, new ArrayList<EditText>());
                }
                lp.leftMargin = x;
                lp.topMargin = y;
                x += cellWidthSpec + wordMargin;
                et.setLayoutParams(lp);
                lineMap.get(line).add(et);
            }
            // Every row from 0 to line got a list when it was opened, so these lookups never
            // return null. Rows are added in order, so each child's index equals its position in
            // values.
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

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 设置自定义键盘
     */
    public void setCustomKeyBoard(CustomKeyBoard customKeyBoard) {
        this.customKeyBoard = customKeyBoard;
    }

    /**
     * Number of fields from the last setEditTexts call, which setEmptyValue also goes through.
     */
    public int getCount() {
        return count;
    }

    //返回输入数据和计算方式相应的状态
    private int compareListIsAvailable() {
        // Scans values once. Some cases return at the first offending entry, and the rest are
        // counted and decided after the loop.
        int size = values.size();
        int pointNum = 0;
        int emptyNum = 0;
        String type = method;
        for (String s : values) {
            if (TextUtils.isEmpty(s)) {
                // For a method that starts with "5", any empty field ends the scan with
                // FINISH_THEM.
                if (type.startsWith("5")) {
                    return FINISH_THEM;
                } else {
                    emptyNum++;
                }
            } else if (!type.startsWith("5")) {
                // Single characters pass, and a lone "." is counted. Longer text may not start or
                // end with ".", so "1.5" passes while ".5" or "5." returns TYPE_NOT_AVAILABLE.
                if (s.length() <= 1) {
                    if (s.equals(".")) {
                        pointNum++;
                    }
                } else if (s.startsWith(".") || s.endsWith(".")) {
                    return TYPE_NOT_AVAILABLE;
                }
            } else {
                // Methods that start with "5" accept only "0" or "1"; for example, "2" returns
                // INPUT_ONE_ZERO at once.
                if ((!s.equals("0") && !s.equals("1"))) {
                    return INPUT_ONE_ZERO;
                }
            }
        }

        // Empty fields are checked before points, so {"", "."} gives EMPTY_WITH_POINT and only an
        // all-"." list gives ALL_POINT. {"1.5", "."} is ALL_AVAILABLE. An empty values list gives
        // ALL_EMPTY, since 0 equals its size.
        if (emptyNum == size) {
            return ALL_EMPTY;
        } else if (emptyNum > 0 && emptyNum < size) {
            return EMPTY_WITH_POINT;
        } else if (pointNum == size) {
            return ALL_POINT;
        } else {
            return ALL_AVAILABLE;
        }
    }

    /**
     * 返回合法输入值，不合法时返回提示文字
     */
    public String getMeasureValue() {
        // Only ALL_AVAILABLE returns data: values passed to TrueMeasureJson2DB.listToString with
        // ';'. Every other status returns a string resource, so the caller has to tell the two
        // apart.
        int returnIndex = compareListIsAvailable();

        switch (returnIndex) {
            case FINISH_THEM:
                return context.getString(R.string.measure_save_warning);   //计算方式为5时存在空值
            case ALL_EMPTY:
                return context.getString(R.string.measure_input_at_last_one);  //全部是空
            case ALL_POINT:
                return context.getString(R.string.measure_input_at_last_one);  //全部都是点
            case TYPE_NOT_AVAILABLE:
                return context.getString(R.string.measure_input_not_available);  //类型不可用
            case INPUT_ONE_ZERO:
                return context.getString(R.string.measure_input_warning);   //输入不是全部为0和1
            case EMPTY_WITH_POINT:
                return context.getString(R.string.measure_input_empty_with_point);   //部分为空
            case ALL_AVAILABLE:
                return TrueMeasureJson2DB.listToString(values, ';'); //全部可以
            default:
                return context.getString(R.string.measure_save_warning);
        }
    }

    /**
     * 返回合法输入值，不合法时返回提示文字
     */
    public String getSevenMeasureValue() {
        // Same mapping as getMeasureValue, except that FINISH_THEM and INPUT_ONE_ZERO have no case
        // of their own and fall through to the default message.
        int returnIndex = compareListIsAvailable();

        switch (returnIndex) {
            case ALL_EMPTY:
                return context.getString(R.string.measure_input_at_last_one);  //全部是空
            case ALL_POINT:
                return context.getString(R.string.measure_input_at_last_one);  //全部都是点
            case TYPE_NOT_AVAILABLE:
                return context.getString(R.string.measure_input_not_available);  //类型不可用
            case EMPTY_WITH_POINT:
                return context.getString(R.string.measure_input_empty_with_point);   //部分为空
            case ALL_AVAILABLE:
                return TrueMeasureJson2DB.listToString(values, ';'); //全部可以
            default:
                return context.getString(R.string.measure_save_warning);
        }
    }

    /**
     * 清空当前EditText值
     */
    public void setEmptyValue(String method) {
        this.method = method;
        // A separate list is needed because setEditTexts clears values before copying, so passing
        // values itself would leave it empty. The new list holds one "" per current field, which
        // keeps the field count.
        List<String> newEmptyList = new ArrayList<>();
        for (String s : values) {
            newEmptyList.add("");
        }
        setEditTexts(newEmptyList, method);
    }

    /**
     * Raised by custom-keyboard fields: onVisible when a field is clicked, and onFocusVisible with
     * the new focus state.
     */
    public interface OnVisibleKeyBoardListener {
        void onVisible();

        void onFocusVisible(boolean show);
    }

    /**
     * Called after each key that the custom keyboard enters into a field.
     */
    public interface OnSaveButtonListener {
        void onSave();
    }

    //输入监听
    public interface OnEditorListener {
        /**
         * Receives a system-keyboard editor action with the field's position. Its return value is
         * handed back to the TextView.
         */
        boolean onEditorAction(TextView v, int actionId, KeyEvent event, int index);
    }

    /**
     * 震动操作
     */
    private void vibrate(long milliseconds) {
        // Uses the single-argument vibrate(long), which needs the app to hold the VIBRATE
        // permission.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
