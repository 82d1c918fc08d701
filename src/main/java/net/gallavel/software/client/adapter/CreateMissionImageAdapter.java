/*
 * Shows a horizontal strip of image paths in one of two modes. In state 0 (editable), an
 * empty-string entry is the add tile: it checks permissions and offers a photo-or-album choice
 * routed to the listener. The other entries are local files shown with a clear button that deletes
 * the file and reports the remaining paths. In state 1 (read-only), each entry loads as a local
 * file when one exists and otherwise through the remote loader. In both modes, tapping an image
 * opens MultiDisplayActivity over the strip's images.
 */
package net.gallavel.software.client.adapter;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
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

public class CreateMissionImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Stays null when the state constructor is used, which turns every callback into a no-op.
     */
    private OperateImageListener listener;
    private CreateMissionAdapter.CreateMissionItem parentItem;
    /**
     * 0 means editable, which is the default from the first constructor, and 1 means view-only;
     * any other value binds nothing.
     */
    private int state;

    /**
     * Editable strip. state stays 0, and the parent item is the owning unit in the outer list.
     */
    public CreateMissionImageAdapter(CreateMissionAdapter.CreateMissionItem parentItem, OperateImageListener listener) {
        super(R.layout.mission_image_item);
        this.listener = listener;
        this.parentItem = parentItem;
    }

    /**
     * This constructor sets no listener and no parent unit. If state 0 is passed,
     * the photo and album choices do nothing.
     */
    public CreateMissionImageAdapter(int state) {
        super(R.layout.mission_image_item);
        this.state = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, String imagePath) {
        switch (state){
            case 0:
                if(TextUtils.isEmpty(imagePath)){
                    helper.setImageResource(R.id.missionUnitImage, R.drawable.add_image);
                    helper.setVisible(R.id.missionUnitImageClear, false);
                    // A recycled holder may still have the viewer click from an image entry, so it
                    // is cleared for the add tile.
                    helper.itemView.setOnClickListener(null);
                    helper.getView(R.id.missionUnitImage).setOnClickListener(v -> {
                        // The size counts the add tile, so 6 entries means five images are already
                        // present and a toast is shown instead of the chooser.
                        if(mData.size() >= 6){
                            ToastUtils.showShort("最多选择五张");
                        }else{
                            //判断权限
                            if(PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                //弹出弹窗选择加载类型
                                new MaterialDialog.Builder(mContext)
                                        .items("拍照", "相册")
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                // Position 0 is the first listed choice (photo) and
                                                // 1 is the album.
                                                switch (position){
                                                    case 0:
                                                        if(listener != null){
                                                            listener.takePhoto(parentItem);
                                                        }
                                                        break;
                                                    case 1:
                                                        if(listener != null){
                                                            // Passes the strip size including the add tile; for
                                                            // example, two images give 3.
                                                            listener.selectAlbum(parentItem, mData.size());
                                                        }
                                                        break;
                                                }
                                            }
                                        }).show();
                            }else{
                                ToastUtils.showShort("权限被拒绝");
                            }
                        }
                    });
                }else{
                    File imageFile = new File(imagePath);
                    // The image itself is made non-clickable so taps fall through to the row
                    // handler set below.
                    helper.getView(R.id.missionUnitImage).setOnClickListener(null);
                    helper.getView(R.id.missionUnitImage).setClickable(false);
                    // If the local file is missing, nothing is loaded into the view.
                    if(FileUtils.isFileExist(imageFile)){
                        GlideUtils.loadFile(mContext, (ImageView)helper.getView(R.id.missionUnitImage), imageFile);
                    }
                    helper.itemView.setOnClickListener(v -> {
                        if(mData.size() > 0){
                            // Skips the add tile at index 0, so the viewer's start index is the
                            // layout position minus 1; tapping position 2 opens the list of images
                            // at index 1.
                            ArrayList<String> localPathList = new ArrayList<>();
                            for(int i = 0; i < mData.size(); i ++){
                                if(i == 0){
                                    continue;
                                }
                                localPathList.add(mData.get(i));
                            }
                            MultiDisplayActivity.start(mContext, "", "", localPathList, helper.getLayoutPosition() - 1, true);
                        }
                    });
                    helper.setVisible(R.id.missionUnitImageClear, true);
                    helper.getView(R.id.missionUnitImageClear).setOnClickListener(v -> {
                        // Removes the first entry equal to this path and also deletes the local
                        // file; the unit keeps the remaining paths (after the add tile).
                        mData.remove(imagePath);
                        FileUtils.deleteFile(new File(imagePath));
                        // After the removal the strip drops the tile at this holder's position.
                        notifyItemRemoved(helper.getLayoutPosition());
                        if(listener != null){
                            // subList(1, size) drops the add tile; removing "a" from ["", "a",
                            // "b"] reports "b", joined with commas in the same format the outer
                            // unit stores.
                            listener.removeImage(parentItem, TextUtils.join(",", mData.subList(1, mData.size())));
                        }
                    });
                }
                break;
            case 1:
                // The read-only strip has no add tile, so the viewer opens at the layout position
                // itself.
                File imageFile = new File(imagePath);
                if(FileUtils.isFileExist(imageFile)){
                    GlideUtils.loadFile(mContext, (ImageView)helper.getView(R.id.missionUnitImage), imageFile);
                }else{
                    // A path with no matching local file is handed to GlideUtils.loadNormalOssUrl
                    // as a remote address.
                    GlideUtils.loadNormalOssUrl(mContext, (ImageView)helper.getView(R.id.missionUnitImage), imagePath);
                }
                helper.itemView.setOnClickListener(v -> {
                    if(mData.size() > 0){
                        ArrayList<String> localPathList = new ArrayList<>();
                        localPathList.addAll(mData);
                        MultiDisplayActivity.start(mContext, "", "", localPathList, helper.getLayoutPosition(), true);
                    }
                });
                break;
        }
    }

    /**
     * Implemented by the outer adapter. parentItem is the unit the picked image belongs to.
     */
    public interface OperateImageListener{
        void takePhoto(CreateMissionAdapter.CreateMissionItem parentItem);
        void selectAlbum(CreateMissionAdapter.CreateMissionItem parentItem, int count);
        void removeImage(CreateMissionAdapter.CreateMissionItem parentItem, String imagePaths);
    }
}
