/*
 * Binds stored images to a draggable album grid in which each item is in one of two modes. In
 * browse mode (showOrHide 0) a tap opens the image; in select mode (showOrHide 1) a tap toggles
 * the item's checked flag. The bulk methods set these flags across all of mData and then rebind
 * every row, while a single tap changes one item's flag and repaints only that cell's background.
 * Checked items are drawn on blue and unchecked ones on grey.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.image.ImageDetailsActivity;
import net.gallavel.software.client.module.image.ImageDisplayActivity;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * 拖拽专题图片适配器
 */
public class ImpressionImageDragAdapter extends BaseQuickAdapter<DBImage, BaseViewHolder> {

    public ImpressionImageDragAdapter() {
        super(R.layout.drag_album_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DBImage item) {
        // Source order is an existing local file first, then the remote address. With no local
        // path, an st of "03" shows the no_pic placeholder instead of downloading anything.
        if (!TextUtils.isEmpty(item.getFilePath())) {
            File file = new File(item.getFilePath());
            if (FileUtils.isFileExist(file)) {
                GlideUtils.loadFile(mContext, helper.getView(R.id.dragAlbumImage), file);
            } else {
                GlideUtils.loadUrl(mContext, item.getProjectId(), helper.getView(R.id.dragAlbumImage), item.getFileAddr());
            }
        } else {
            if (!TextUtils.isEmpty(item.getSt()) && item.getSt().equals("03")) {
                GlideUtils.loadRes(mContext, helper.getView(R.id.dragAlbumImage), R.drawable.no_pic);
            } else {
                GlideUtils.loadUrl(mContext, item.getProjectId(), helper.getView(R.id.dragAlbumImage), item.getFileAddr());
            }

        }
        //是否具有严重缺陷标识
        if (item.getPhotoState() == 0) {
            helper.setVisible(R.id.dragAlbumImageIsSerious, false);
        } else {
            helper.setVisible(R.id.dragAlbumImageIsSerious, true);
        }
        // Checked values other than 0 and 1 leave the background as it was.
        switch (item.getChecked()) {
            case 0:
                helper.setBackgroundColor(R.id.dragAlbumImage, ContextCompat.getColor(mContext, R.color.grey_50));
                break;
            case 1:
                helper.setBackgroundColor(R.id.dragAlbumImage, ContextCompat.getColor(mContext, R.color.colorBlue));
                break;
            default:
                break;
        }
        // The listener is replaced on every bind and captures this item and holder, so it acts on
        // the entry currently shown in the cell.
        helper.itemView.setOnClickListener((v) -> {
            switch (item.getShowOrHide()) {
                case 0:
                    // Entries whose st is "00" open the display screen with the local path and the
                    // resolved load URL. All other entries open the details screen by id.
                    if ("00".equals(item.getSt())) {
                        ImageDisplayActivity.start(mContext, item.getFilePath(), GlideUtils.getLoadUrl(item.getFileAddr()));
                    } else {
                        ImageDetailsActivity.start(mContext, 100, item.getId());
                    }
                    break;
                case 1:
                    switch (item.getChecked()) {
                        case 0:
                            // The flag and the background change together here without a rebind,
                            // which keeps the cell in step with what the next bind would draw.
                            item.setChecked(1);
                            helper.setBackgroundColor(R.id.dragAlbumImage, ContextCompat.getColor(mContext, R.color.colorBlue));
                            break;
                        case 1:
                            item.setChecked(0);
                            helper.setBackgroundColor(R.id.dragAlbumImage, ContextCompat.getColor(mContext, R.color.grey_50));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 删除方法
     *
     * @param item
     */
    public void removeImage(DBImage item) {
        // Removes the first entry equal to item, located with indexOf.
        if (mData.size() > 0) {
            remove(mData.indexOf(item));
        }
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        // Clears any loaded entries after installing the empty view, so setting an empty view also
        // empties the grid and makes that view show.
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置显示状态
     */
    public void setShowValue() {
        // Enters select mode with nothing checked.
        if (mData != null && mData.size() > 0) {
            for (DBImage dbImage : mData) {
                dbImage.setShowOrHide(1);
                if (dbImage.getChecked() == 1) {
                    dbImage.setChecked(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置收起状态
     */
    public void setHideValue() {
        if (mData != null && mData.size() > 0) {
            for (DBImage dbImage : mData) {
                dbImage.setShowOrHide(0);
                dbImage.setChecked(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置全部选中状态
     */
    public void setAllChecked() {
        if (mData != null && mData.size() > 0) {
            for (DBImage dbImage : mData) {
                dbImage.setChecked(1);
            }
            notifyDataSetChanged();
        }
    }

}
