/*
 * Binds downloaded image entries to gallery cells and highlights one chosen cell. Each bind loads
 * either the local no_pic drawable, when getSt() is "03", or the entry's remote image.
 * setSelection moves the highlight by storing an index and rebinding every row.
 */
package net.gallavel.software.client.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.utils.GlideUtils;

public class ImageIssueAdapter extends BaseQuickAdapter<DownloadImageResponse.ABean, BaseViewHolder> {
    /**
     * Index into mData of the highlighted entry. As an int field it starts at 0, so the first
     * entry is highlighted until setSelection is called.
     */
    private int selection;

    public ImageIssueAdapter(@Nullable List<DownloadImageResponse.ABean> data) {
        super(R.layout.multi_gallery_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DownloadImageResponse.ABean item) {
        if (item.getSt().equals("03")) {
            GlideUtils.loadRes(mContext, helper.getView(R.id.multi_gallery_img), R.drawable.no_pic);
        } else {
            GlideUtils.loadUrl(mContext, item.getProjId(), helper.getView(R.id.multi_gallery_img), item.getImgAddr());
        }
        if (selection == mData.indexOf(item)) {
            helper.setBackgroundRes(R.id.multi_gallery_img, R.color.colorBlue);
        } else {
            helper.setBackgroundRes(R.id.multi_gallery_img, R.color.bg_color);
        }
    }

    public void setSelection(int location) {
        this.selection = location;
        notifyDataSetChanged();
    }

}
