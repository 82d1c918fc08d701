/*
 * Shows gallery images from DB records and marks one position as selected with a blue background,
 * leaving the rest gray. Each image loads from its local file when that file exists, from the
 * record's remote address otherwise, and from a placeholder when no path is set. setSelection
 * stores the index and redraws every row.
 */
package net.gallavel.software.client.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

public class MultiImgAdapter extends BaseQuickAdapter<DBImage, BaseViewHolder> {
    public MultiImgAdapter(@Nullable List<DBImage> data) {
        super(R.layout.multi_gallery_item, data);
    }
    /**
     * Index in the data list of the highlighted item; it starts at 0, so the first image is
     * highlighted until setSelection is called.
     */
    private int selection;

    @Override
    protected void convert(BaseViewHolder helper, DBImage item) {
        if (!TextUtils.isEmpty(item.getFilePath())) {
            File loadFile = new File(item.getFilePath());
            if (FileUtils.isFileExist(loadFile)) {
                GlideUtils.loadFile(mContext, (ImageView) helper.getView(R.id.multi_gallery_img), loadFile);
            } else {
                GlideUtils.loadUrl(mContext, (ImageView) helper.getView(R.id.multi_gallery_img), item.getFileAddr());
            }
        } else {
            GlideUtils.loadRes(mContext, (ImageView) helper.getView(R.id.multi_gallery_img), R.drawable.no_pic);
        }
        if (selection == mData.indexOf(item)) {
            helper.setBackgroundRes(R.id.multi_gallery_img, R.color.colorBlue);
        } else {
            helper.setBackgroundRes(R.id.multi_gallery_img, R.color.gray_bg);
        }
    }
    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }
}
