/*
 * Binds DBImage records to the rows of a photo list and switches rows between a browse mode and an
 * edit mode that shows a checkbox on each row. Each image's showOrHide and checked fields hold the
 * mode and selection. convert reads them to set the row's checkbox. A row click either opens a
 * viewer or toggles checked. The bulk setters rewrite these fields on every item and then refresh.
 * The isUploaded value given to the constructor decides which time line and new-marker badge a row
 * shows.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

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
 * 上传图片界面图片列表界面的适配器
 */

public class UploadImageAdapter extends BaseQuickAdapter<DBImage, BaseViewHolder> {

    /**
     * A value of 1 marks a list of uploaded images. Any other value shows the take-photo time and
     * hides the new-marker badge.
     */
    private int isUploaded;

    public UploadImageAdapter(int isUploaded) {
        super(R.layout.upload_image_item);
        this.isUploaded = isUploaded;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DBImage item) {

        // 判断图片的地址是否为空
        if (!TextUtils.isEmpty(item.getFilePath())) {
            File loadFile = new File(item.getFilePath());
            // A path that does not resolve to an existing file falls back to the remote address
            // loaded with the project id. An empty path shows the no_pic placeholder.
            if (FileUtils.isFileExist(loadFile)) {
                GlideUtils.loadFile(mContext, helper.getView(R.id.uploadImageItemImage), loadFile);
            } else {
                GlideUtils.loadUrl(mContext, item.getProjectId(), helper.getView(R.id.uploadImageItemImage),
                        item.getFileAddr());
            }
        } else {
            GlideUtils.loadRes(mContext, helper.getView(R.id.uploadImageItemImage), R.drawable.no_pic);
        }

        // An st of "00" marks a signature image. Its category line gets a signature suffix, and a
        // click opens the display viewer instead of the details screen. st must be non-null here.
        if (item.getSt().equals("00")) {
            helper.setText(R.id.uploadImageItemContains,
                    "类别：" + item.getFlagName() + "签名");
        } else {
            helper.setText(R.id.uploadImageItemContains,
                    "类别：" + item.getFlagName());
        }

        // 判断拍摄人是否为空
        if (!TextUtils.isEmpty(item.getCreateUser())) {
            helper.setText(R.id.uploadImageItemCreateUser, "拍摄人：" + item.getCreateUser());
        }

        // 判断是否为已上传
        if (isUploaded == 1) {
            // 判断上传时间是否为空
            if (!TextUtils.isEmpty(item.getUploadTime())) {
                // Uploaded lists prefer the upload time, then fall back to the take-photo time.
                // Otherwise the text is cleared so a recycled row does not keep another image's
                // time.
                helper.setText(R.id.uploadImageItemUploadTime, "上传时间：" + item.getUploadTime());
            } else {
                // 判断拍摄时间是否为空
                if (!TextUtils.isEmpty(item.getTakePhotoTime())) {
                    helper.setText(R.id.uploadImageItemUploadTime, "拍摄时间：" + item.getTakePhotoTime());
                } else {
                    helper.setText(R.id.uploadImageItemUploadTime, "");
                }
            }
            // 判断是否有新标注
            helper.setGone(R.id.uploadImageItemNeedUpload, item.getNeedUpload() == 1);

        } else {
            // 不显示标注
            helper.setGone(R.id.uploadImageItemNeedUpload, false);
            // 判断拍摄时间是否为空
            if (!TextUtils.isEmpty(item.getTakePhotoTime())) {
                helper.setText(R.id.uploadImageItemUploadTime, "拍摄时间：" + item.getTakePhotoTime());
            } else {
                helper.setText(R.id.uploadImageItemUploadTime, "");
            }
        }

        // A showOrHide of 1 means edit mode and shows the checkbox, and 0 hides it. Any other
        // value leaves the view as it was.
        switch (item.getShowOrHide()) {
            case 0:
                helper.setVisible(R.id.uploadImageItemCheck, false);
                break;
            case 1:
                helper.setVisible(R.id.uploadImageItemCheck, true);
                break;
            default:
                break;
        }

        ((CheckBox) helper.getView(R.id.uploadImageItemCheck)).setOnCheckedChangeListener(
                (CompoundButton buttonView, boolean isChecked) -> item.setChecked(isChecked ? 1 : 0));

        // The listener is attached before the box is set. Setting the box therefore writes the
        // same value back into this item and leaves it unchanged. It also means the listener from
        // the recycled row's previous item is replaced before the box changes.
        switch (item.getChecked()) {
            case 0:
                helper.setChecked(R.id.uploadImageItemCheck, false);
                break;
            case 1:
                helper.setChecked(R.id.uploadImageItemCheck, true);
                break;
            default:
                break;
        }

        // In edit mode a click flips checked between 0 and 1 and updates the box. The box's
        // listener then records the same value again.
        helper.itemView.setOnClickListener(v -> {
            switch (item.getShowOrHide()) {
                case 0:
                    if (item.getSt().equals("00")) {
                        ImageDisplayActivity.start(mContext,
                                item.getFilePath(), GlideUtils.getLoadUrl(item.getFileAddr()));
                    } else {
                        int intentType;

                        // An empty flag, or one not starting with "01", opens the details screen
                        // as type 100. A flag such as "0102" gives type 101.
                        if (TextUtils.isEmpty(item.getFlag())) {
                            intentType = 100;
                        } else if (item.getFlag().startsWith("01")) {
                            intentType = 101;
                        } else {
                            intentType = 100;
                        }
                        ImageDetailsActivity.start(mContext, intentType, item.getId());
                    }
                    break;

                case 1:
                    switch (item.getChecked()) {
                        case 0:
                            item.setChecked(1);
                            helper.setChecked(R.id.uploadImageItemCheck, true);
                            break;
                        case 1:
                            item.setChecked(0);
                            helper.setChecked(R.id.uploadImageItemCheck, false);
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
     * 删除列表中的数据
     *
     * @param imgId 要删除的数据对应的图片的 id
     */
    public void removeDataWithId(long imgId) {
        // The method removes the first image with a matching id by its position. It then breaks at
        // once, so the for-each loop never continues over the changed list. Removing the last item
        // shows the empty layout.
        if (mData != null && mData.size() > 0) {

            for (DBImage dbImage : getData()) {
                if (dbImage.getId() == imgId) {
                    remove(getData().indexOf(dbImage));
                    if (getData().size() == 0) {
                        setEmptyView(R.layout.empty_view_layout);
                    }
                    break;
                }
            }

        }
    }

    /**
     * 点击编辑显示
     */
    public void setShowValue() {
        // 判断数据是否为空
        if (null != mData && mData.size() > 0) {
            // Entering edit mode shows every checkbox and clears every selection, so each edit
            // session starts with nothing checked.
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
     * 取消编辑显示
     */
    public void setHideValue() {
        // 判断数据是否为空
        if (null != mData && mData.size() > 0) {
            for (DBImage dbImage : mData) {
                // Checked values are kept, so selections made in edit mode survive leaving it.
                dbImage.setShowOrHide(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 全选
     */
    public void setAllChecked() {
        if (null != mData && mData.size() > 0) {
            for (DBImage dbImage : mData) {
                dbImage.setChecked(1);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选中新标注的图片
     */
    public void setHasEditAllChecked() {
        if (null != mData && mData.size() > 0) {
            for (DBImage dbImage : mData) {
                // Only images with needUpload 1 become checked, and the others keep their current
                // state.
                if (dbImage.getNeedUpload() == 1) {
                    dbImage.setChecked(1);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        // Besides installing the empty layout, this discards all current items. Calling it on a
        // filled list therefore empties that list.
        if (null != mData && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
