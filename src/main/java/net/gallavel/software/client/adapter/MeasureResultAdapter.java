/*
 * Shows a list of MeasureResult values as cells, with one cell as the current selection held in
 * selectedPosition. convert colours each cell from its value and from whether it is selected.
 * setSelectedPosition moves the selection and redraws all cells. The query methods return the
 * selected item, the index of an id, the count of values containing "1", and the next cell that
 * has no value. selectedPosition is never checked against the list size, so callers must keep it
 * in range.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.MeasureResult;

public class MeasureResultAdapter extends BaseQuickAdapter<MeasureResult, BaseViewHolder> {
    /**
     * Starts at 0, so the first cell is selected until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public MeasureResultAdapter(List<MeasureResult> itemResultList) {
        super(R.layout.measure_result_item, itemResultList);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeasureResult item) {
        // Values are matched by substring. Any value containing "9" shows the not-tested label. A
        // value containing "0" or "9" gets the neutral background: grey when selected, white
        // otherwise. All other values get purple when selected and orange otherwise. For example,
        // "10" contains "0", so it takes the neutral colours.
        if (!TextUtils.isEmpty(item.getResultValue())) {
            if (item.getResultValue().contains("9")) {
                helper.setText(R.id.measure_item_tv, "未检测");
            } else {
                helper.setText(R.id.measure_item_tv, item.getResultValue());
            }
            if (selectedPosition == helper.getLayoutPosition()) {
                if (item.getResultValue().contains("0") || item.getResultValue().contains("9")) {
                    helper.setBackgroundRes(R.id.measure_item_tv, R.color.colorGrey);
                } else {
                    helper.setBackgroundRes(R.id.measure_item_tv, R.color.purple_color);
                }
            } else {
                if (item.getResultValue().contains("0") || item.getResultValue().contains("9")) {
                    helper.setBackgroundRes(R.id.measure_item_tv, R.color.white);
                } else {
                    helper.setBackgroundRes(R.id.measure_item_tv, R.color.orange);
                }
            }
        } else {
            // A null or empty value shows a dash and gets only the selection colour.
            helper.setText(R.id.measure_item_tv, "-");
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.setBackgroundRes(R.id.measure_item_tv, R.color.colorGrey);
            } else {
                helper.setBackgroundRes(R.id.measure_item_tv, R.color.white);
            }
        }
        if (!TextUtils.isEmpty(item.getImgName())) {
            helper.setGone(R.id.measure_item_has_photo, true);
        } else {
            helper.setGone(R.id.measure_item_has_photo, false);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return selectedPosition;
    }

    /**
     * Returns the index of the first item with this id. It returns 0 when none matches, which
     * looks the same as a match at the first position.
     */
    public int getIndex(long id) {
        for (MeasureResult measureResult : mData) {
            if (id == measureResult.getId()) {
                return mData.indexOf(measureResult);
            }
        }
        return 0;
    }

    /**
     * Counts each non-empty value that contains "1" anywhere; for example, values "1", "0" and
     * "11" give 2.
     */
    public int getFailNumber() {
        int num = 0;
        for (MeasureResult measureResult : mData) {
            if (!TextUtils.isEmpty(measureResult.getResultValue())) {
                if (measureResult.getResultValue().contains("1")) {
                    num++;
                }
            }
        }
        return num;
    }

    public MeasureResult getCurrentSelectedItem() {
        // An empty list yields a new MeasureResult instead of throwing; otherwise selectedPosition
        // must be a valid index.
        return mData.size() > 0 ? mData.get(selectedPosition) : new MeasureResult();
    }


    /**
     * 获取下一个 未检测值
     * 规则 优先下一个 其次循环到首个
     */
    public int getNextEmptyValue() {
        // From the first or the last cell, the search for an empty value starts at index 0. From a
        // middle cell, it searches after the selection and then wraps to index 0. If no value is
        // empty, the current selection is returned, and an empty list gives 0. Example with 5
        // cells, selection 2, cells 3 and 4 filled and cell 1 empty: the forward loop finds
        // nothing, cuPosition ends at 4, and the wrap returns 1.
        int position = getSelection();
        if (position != mData.size() - 1) {
            if (position == 0) {
                //最后一个不用去获取下一个非空，如果是第一个
                for (int i = 0; i < mData.size(); i++) {
                    MeasureResult measureResult = mData.get(i);
                    if (TextUtils.isEmpty(measureResult.getResultValue())) {
                        position = i;
                        return position;
                    }
                }
            } else {
                //最后一个不用去获取下一个非空，如果不是第一个,执行+1 查询
                int cuPosition = position;
                for (int i = position + 1; i < mData.size(); i++) {
                    cuPosition++;
                    MeasureResult measureResult = mData.get(i);
                    if (TextUtils.isEmpty(measureResult.getResultValue())) {
                        position = i;
                        return position;
                    }
                }
                //后面没有空值时从头查找
                if (cuPosition == mData.size() - 1) {
                    for (int i = 0; i < mData.size(); i++) {
                        MeasureResult measureResult = mData.get(i);
                        if (TextUtils.isEmpty(measureResult.getResultValue())) {
                            position = i;
                            break;
                        }
                    }
                }
            }
        } else {
            //最后一个不用去获取下一个非空
            for (int i = 0; i < mData.size(); i++) {
                MeasureResult measureResult = mData.get(i);
                if (TextUtils.isEmpty(measureResult.getResultValue())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
