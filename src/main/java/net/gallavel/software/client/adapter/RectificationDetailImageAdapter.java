/*
 * Shows a row of rectification images in one of two modes chosen at construction. In state 0 the
 * list is editable: an empty string stands for an add cell that opens a camera-or-album choice and
 * reports it to the listener. Each image cell in that state can be opened in a viewer or removed
 * along with its file. In state 1 images are only shown, from the local file when it exists, or
 * otherwise from a remote path built from the project and section ids. getUploadStr joins the
 * non-empty entries with semicolons for upload.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.image.MultiDisplayActivity;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * 功能描述：整改详情图片Adapter
 */
public class RectificationDetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * 0 is editable and 1 read-only; any other value binds nothing.
     */
    private int state;
    private String projectId;
    private String sectionId;
    /**
     * Stays null with the four-argument constructor, in which case a choice in the photo dialog
     * does nothing.
     */
    private OperateImageListener listener;

    public RectificationDetailImageAdapter(int layoutResId, int state, String projectId, String sectionId) {
        super(layoutResId);
        this.state = state;
        this.projectId = projectId;
        this.sectionId = sectionId;
    }

    public RectificationDetailImageAdapter(int layoutResId, int state, String projectId, String sectionId, OperateImageListener listener) {
        super(layoutResId);
        this.state = state;
        this.projectId = projectId;
        this.sectionId = sectionId;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        switch (state) {
            //可操作状态
            case 0:
                if (TextUtils.isEmpty(item)) {
                    helper.setImageResource(R.id.fix_details_image, R.drawable.add_image);
                    helper.getView(R.id.fix_details_image).setOnClickListener(v -> {
                        // Six entries means the add cell plus five images, so no more can be
                        // added.
                        if (mData.size() >= 6) {
                            ToastUtils.showShort("最多选择五张");
                        } else {
                            // The choice dialog opens only when camera and both storage
                            // permissions are already granted; this code does not request them.
                            if (PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"))
                                new MaterialDialog.Builder(mContext).items("拍照", "相册").itemsCallback((dialog, itemView, position, text) -> {
                                    switch (position) {
                                        case 0:
                                            if (listener != null)
                                                listener.takePhoto();
                                            break;
                                        case 1:
                                            if (listener != null)
                                                listener.selectAlbum();
                                            break;
                                        default:
                                            break;
                                    }
                                }).show();
                            else
                                ToastUtils.showShort("权限被拒绝");
                        }
                    });
                } else {
                    File loadFile = new File(item);
                    if (FileUtils.isFileExist(loadFile))
                        GlideUtils.loadFile(mContext, (ImageView) helper.getView(R.id.fix_details_image), loadFile);
                    helper.itemView.setOnClickListener(v -> {
                        if (mData.size() > 0) {
                            ArrayList<String> strings = new ArrayList<>();
                            // Treats index 0 as the add cell and skips it, so the viewer gets only
                            // images and the index shifts down by one: the row at layout position
                            // 2 opens at image 1.
                            for (int i = 0; i < mData.size(); i++) {
                                if (i != 0)
                                    strings.add(mData.get(i));
                            }
                            MultiDisplayActivity.start(mContext, projectId, sectionId, strings, helper.getLayoutPosition() - 1, true);
                        }
                    });
                    helper.setVisible(R.id.fix_details_img_clear, true);
                    helper.getView(R.id.fix_details_img_clear).setOnClickListener(v -> {
                        // Removes the first equal path from the data, deletes that file from disk,
                        // then animates the row out.
                        mData.remove(item);
                        FileUtils.deleteFile(new File(item));
                        notifyItemRemoved(helper.getLayoutPosition());
                    });
                }
                break;
            //不可操作状态
            case 1:
                File loadFile = new File(item);
                // A path whose file is missing falls back to a remote key: "/sdcard/x/a.jpg" with
                // ids p1 and s1 loads "p1/s1/a.jpg".
                if (FileUtils.isFileExist(loadFile))
                    GlideUtils.loadFile(mContext, (ImageView) helper.getView(R.id.fix_details_image), loadFile);
                else
                    GlideUtils.loadOssUrl(mContext, (ImageView) helper.getView(R.id.fix_details_image), projectId + "/" + sectionId + "/" + loadFile.getName());
                helper.itemView.setOnClickListener(v -> {
                    if (mData.size() > 0) {
                        ArrayList<String> strings = new ArrayList<>();
                        strings.addAll(mData);
                        // This mode has no add cell, so all entries and the unshifted layout
                        // position go to the viewer.
                        MultiDisplayActivity.start(mContext, projectId, sectionId, strings, helper.getLayoutPosition(), true);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * 获取图片拼接字符串
     */
    public String getUploadStr() {
        // Empty entries, such as the add cell, are skipped: ["", "a.jpg", "b.jpg"] gives
        // "a.jpg;b.jpg". The separator is left off only for the entry whose indexOf is the last
        // index.
        StringBuilder stringBuilder = new StringBuilder();
        if (mData.size() > 0) {
            for (String str : mData) {
                if (!TextUtils.isEmpty(str)) {
                    if (mData.indexOf(str) == mData.size() - 1) {
                        stringBuilder.append(str);
                    } else
                        stringBuilder.append(str + ";");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Called from the add cell's photo dialog: takePhoto for the first option, selectAlbum for the
     * second.
     */
    public interface OperateImageListener {
        /**
         * 拍照
         */
        void takePhoto();

        /**
         * 选择相册
         */
        void selectAlbum();
    }
}
