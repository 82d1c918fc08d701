/*
 * Shows Drawing records as image rows with a name and a checkbox, loading each image from its
 * local file path through GlideUtils. A single checkVisible flag controls selection mode for all
 * rows, and setCheckVisible redraws every row when it changes. Setting an empty view also drops
 * any current rows.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * 导入数据时，导入图纸的RecyclerView的适配器，用于加载图纸的数据内容
 */

public class DrawingImageAdapter extends BaseQuickAdapter<Drawing, BaseViewHolder> {

    /**
     * 标识是否处于选择的状态
     */
    private boolean checkVisible = false;

    public DrawingImageAdapter() {
        super(R.layout.drawing_image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Drawing item) {
        //加载图纸图片
        if (!TextUtils.isEmpty(item.getDrawingPath())) {
            // A drawing with an empty path skips loading, so its ImageView keeps whatever the
            // recycled view last showed.
            File drawingFile = new File(item.getDrawingPath());
            GlideUtils.loadFile(mContext, (ImageView) helper.getView(R.id.drawingImage),
                    drawingFile);
        }
        helper.setText(R.id.drawingImageName, item.getDrawingName());
        helper.setChecked(R.id.drawingImageSelect, item.isChecked());
        // setGone shows the checkbox when checkVisible is true and removes it from the layout
        // otherwise, so no row shows one outside selection mode.
        helper.setGone(R.id.drawingImageSelect, checkVisible);
    }

    /**
     * 外界设置是否显示选择框
     */
    public void setCheckVisible(boolean visible) {
        checkVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public void setEmptyView(int layoutResId) {
        // Besides setting the empty layout, this clears any existing rows in place and redraws
        // them, so the empty view is what appears.
        super.setEmptyView(layoutResId);
        if(mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
