/*
 * Shows a grid of picked feedback images. An empty-string entry acts as the "add" tile, and every
 * other entry is a local file path. Tapping the add tile checks the count limit and permissions,
 * then opens a bottom sheet whose buttons hand off to the OperateImageListener the host supplied.
 * Tapping a photo opens the multi-image viewer over all entries after index 0, and the clear
 * button drops that entry and deletes its file. getNeedUploadImage gives the host the paths
 * without the empty entry.
 */
package net.gallavel.software.client.adapter;

import android.Manifest;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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

public class FeedBackImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Host callbacks for the bottom sheet buttons; when it is null, the buttons only dismiss the
     * dialog.
     */
    private OperateImageListener listener;
    //限制图片的最大数量
    private int maxSelectNum;

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        if (TextUtils.isEmpty(item)) {
            helper.setImageResource(R.id.fix_details_image, R.drawable.add_image);
            helper.getView(R.id.fix_details_image).setOnClickListener((v) -> {
                //当前已有图片加一
                if (mData.size() >= maxSelectNum + 1) {
                    ToastUtils.showShort("最多选择" + maxSelectNum + "张");
                } else {
                    // This only checks that the camera and both storage permissions are already
                    // granted; nothing here requests them.
                    if (PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        initDialog();
                    } else {
                        ToastUtils.showShort("权限被拒绝");
                    }
                }
            });
        } else {

            //加载图片
            File loadFile = new File(item);
            if(FileUtils.isFileExist(loadFile)){
                GlideUtils.loadFile(mContext,(ImageView) helper.getView(R.id.fix_details_image),loadFile);
            }

            // The viewer list skips index 0, so the add entry is treated as sitting first. For
            // ["", a, b], tapping b at position 2 passes [a, b] with start index 1.
            helper.itemView.setOnClickListener(v -> {
                if(mData.size()>0){
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < mData.size(); i++) {
                        if(i!=0){
                            strings.add(mData.get(i));
                        }
                    }
                    MultiDisplayActivity.start(mContext,"","",strings,helper.getLayoutPosition()-1,true);
                }
            });
            helper.setVisible(R.id.fix_details_img_clear, true);
            helper.getView(R.id.fix_details_img_clear).setOnClickListener(v -> {
                // Removes the first entry equal to this path, deletes that file on disk, then
                // animates the removal at the holder's current position.
                mData.remove(item);
                FileUtils.deleteFile(new File(item));
                notifyItemRemoved(helper.getLayoutPosition());
            });
        }
    }

    /**
     * Returns a new list of the non-empty entries, which is empty when the adapter holds no data.
     */
    public ArrayList<String> getNeedUploadImage(){
        ArrayList<String> strings = new ArrayList<>();
        if(mData!=null&&mData.size()>0){
            for (String s : mData) {
                if(!TextUtils.isEmpty(s)){
                    strings.add(s);
                }
            }
        }
        return strings;
    }

    private void initDialog() {
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.take_photo_dialog, null, false);
        Button take_photo = (Button) view1.findViewById(R.id.take_photo);
        Button select_album = view1.findViewById(R.id.select_album);
        Button take_photo_cancel = view1.findViewById(R.id.take_photo_cancel);
        BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view1);
        dialog.show();
        // The photo button dismisses before calling back, while the album button calls back before
        // dismissing. In both cases the listener does the actual capture or pick.
        take_photo.setOnClickListener(v -> {
            //拍照的一些操作
            dialog.dismiss();
            if(listener!=null){
                listener.takePhoto();
            }
        });
        select_album.setOnClickListener(v -> {
            //选取图库的一些操作
            if(listener!=null){
                listener.selectAlbum();
            }
            dialog.dismiss();
        });
        take_photo_cancel.setOnClickListener(v -> {
            //对话框消失
            dialog.dismiss();
        });
    }


    public FeedBackImageAdapter(OperateImageListener imageListener,int maxSelectNum) {
        super(R.layout.rectification_details_img_item);
        this.listener = imageListener;
        this.maxSelectNum = maxSelectNum;
    }

    public interface OperateImageListener {
        void takePhoto();
        void selectAlbum();
    }

}
