/*
 * Binds each upload entry of a review form to a grid tile. An entry with an empty path becomes the
 * add tile. A local file shows a preview or document icon with a delete badge. A path with no
 * local file is loaded remotely, or handed to the download listener. Upload progress and state
 * live on each ReviewAcceptFileBean: setUploadProcess writes progress and redraws, and
 * getOssKeyStrList later collects the keys of entries whose state reached 2. Picking new files is
 * passed out through OperateImageListener and OperateOfficeListener, and each is null-checked, so
 * an unset listener silently ignores that choice.
 */
package net.gallavel.software.client.adapter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.forward.androids.views.RoundProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.image.MultiDisplayActivity;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

public class ReviewAcceptFileAdapter extends BaseQuickAdapter<ReviewAcceptFileAdapter.ReviewAcceptFileBean, BaseViewHolder> {

    /**
     * Receives the take-photo and album choices from the bottom sheet opened by initDialog; while
     * null, those buttons only close the sheet.
     */
    private OperateImageListener imageListener;

    /**
     * Called when the add tile of a document entry is tapped with fewer than four entries present;
     * while null, that tap does nothing.
     */
    private OperateOfficeListener officeListener;

    /**
     * Every row inflates the same tile layout; the data is supplied later through the base
     * adapter.
     */
    public ReviewAcceptFileAdapter() {
        super(R.layout.review_accept_file_item);
    }

    /**
     * 设置操作图片接口
     *
     * @param imageListener 操作图片接口
     */
    public void setImageListener(OperateImageListener imageListener) {
        this.imageListener = imageListener;
    }

    /**
     * 设置操作文档接口
     *
     * @param officeListener 操作文档接口
     */
    public void setOfficeListener(OperateOfficeListener officeListener) {
        this.officeListener = officeListener;
    }

    /**
     * Runs on every bind, including binds of recycled views, so every visible part and listener is
     * set again here rather than assumed from the layout. Upload state first drives the progress
     * ring and the badge. Then an empty path turns the tile into the add button, while a non-empty
     * path picks icons and click actions by file type and by whether the file still exists
     * locally.
     */
    @Override
    protected void convert(BaseViewHolder helper, ReviewAcceptFileBean item) {
        String fileStr = item.getFileStr();
        RoundProgressBar progressBar = helper.getView(R.id.reviewAcceptFileUploadProcess);
        // The ring is refreshed from the bean on each bind, which is how setUploadProcess makes
        // progress visible.
        progressBar.setProgress(item.getUploadProcess());
        // setGone with true shows a view and with false removes it from layout; state 0 shows
        // neither ring nor badge, 1 the ring only, 2 the ring and a check, 3 only a refresh badge.
        switch (item.getUploadState()) {
            // 未上传
            case 0:
                helper.setGone(R.id.reviewAcceptFileUploadProcess, false);
                helper.setGone(R.id.reviewAcceptFileUploadSuccess, false);
                break;
            // 上传中
            case 1:
                helper.setGone(R.id.reviewAcceptFileUploadProcess, true);
                helper.setGone(R.id.reviewAcceptFileUploadSuccess, false);
                break;
            // 上传成功
            case 2:
                helper.setGone(R.id.reviewAcceptFileUploadProcess, true);
                helper.setGone(R.id.reviewAcceptFileUploadSuccess, true);
                helper.setImageResource(R.id.reviewAcceptFileUploadSuccess, R.drawable.icon_check);
                break;
            // 上传失败
            case 3:
                helper.setGone(R.id.reviewAcceptFileUploadProcess, false);
                helper.setGone(R.id.reviewAcceptFileUploadSuccess, true);
                helper.setImageResource(R.id.reviewAcceptFileUploadSuccess, R.drawable.change_refresh);
                // Registers the refresh badge as a child view click, so taps on it reach the
                // item-child-click listener set on this adapter by its owner, not a handler here.
                helper.addOnClickListener(R.id.reviewAcceptFileUploadSuccess);
                break;
        }
        // An empty or null path marks the add tile; its delete badge uses setVisible, which hides
        // it while keeping its space.
        if (TextUtils.isEmpty(fileStr)) {
            helper.setVisible(R.id.reviewAcceptFileDelete, false);
            helper.setImageResource(R.id.reviewAcceptFile, R.drawable.add_image);

            helper.getView(R.id.reviewAcceptFile).setOnClickListener(v -> {
                // All three permissions must already be granted; this only checks them and shows a
                // toast otherwise, it never requests them.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("权限被拒绝");
                } else {
                    if (item.getFileType() == 0) {
                        // The add tile is itself one of mData's entries, so a size of 6 with a
                        // single add tile means five picked images are already present.
                        if (mData.size() >= 6) {
                            ToastUtils.showShort("最多选择5张");
                        } else {
                            initDialog();
                        }
                    } else {
                        // Same counting for documents: four entries including the add tile means
                        // three documents are already picked.
                        if (mData.size() >= 4) {
                            ToastUtils.showShort("最多选择3个文件");
                        } else {
                            if (officeListener != null) {
                                officeListener.selectOfficeFile();
                            }
                        }
                    }
                }
            });
        } else {
            File loadFile = new File(fileStr);
            // A recycled view may still carry the add tile's click listener, so it is cleared and
            // made unclickable before the tile shows a file.
            helper.getView(R.id.reviewAcceptFile).setOnClickListener(null);
            helper.getView(R.id.reviewAcceptFile).setClickable(false);
            switch (item.getFileType()) {
                // office文档
                case 1:
                    // officeType is derived from the extension by the two-argument bean
                    // constructor; 3 covers every other extension and draws the text icon.
                    switch (item.getOfficeType()) {
                        // .doc文档
                        case 0:
                            helper.setImageResource(R.id.reviewAcceptFile, R.drawable.word_icon);
                            break;
                        // .xls文档
                        case 1:
                            helper.setImageResource(R.id.reviewAcceptFile, R.drawable.excel_icon);
                            break;
                        // .pdf文档
                        case 2:
                            helper.setImageResource(R.id.reviewAcceptFile, R.drawable.pdf_icon);
                            break;
                        // .txt文档
                        case 3:
                            helper.setImageResource(R.id.reviewAcceptFile, R.drawable.txt);
                            break;
                    }
                    // A file on disk can be deleted and opened locally; otherwise the path is
                    // treated as remote and a tap asks the download listener to fetch it.
                    if (FileUtils.isFileExist(loadFile)) {
                        // Once an OSS key is recorded the delete badge is hidden, so only entries
                        // without a key can be removed from the tile.
                        if (TextUtils.isEmpty(item.getOssFileKey())) {
                            helper.setVisible(R.id.reviewAcceptFileDelete, true);
                        } else {
                            helper.setVisible(R.id.reviewAcceptFileDelete, false);
                        }
                        helper.getView(R.id.reviewAcceptFileDelete).setOnClickListener(v -> {
                            // Deleting is ignored while uploading or after success; only
                            // not-started and failed entries can be removed.
                            if (item.getUploadState() != 1 && item.getUploadState() != 2) {
                                new MaterialDialog.Builder(mContext)
                                        .title("确定要删除该项?")
                                        .negativeText("取消")
                                        .positiveText("确定")
                                        .negativeColorRes(R.color.colorBlue)
                                        .positiveColorRes(R.color.red)
                                        .onPositive((dialog, which) -> {
                                            // Removing a document entry only drops it from the
                                            // list and keeps the file on disk, unlike the image
                                            // branch; notifyItemRemoved uses the holder's layout
                                            // position as read when the dialog is confirmed.
                                            mData.remove(item);
                                            notifyItemRemoved(helper.getLayoutPosition());
                                        }).show();
                            }
                        });

                        helper.itemView.setOnClickListener(v -> {
                            // Opening is allowed only while no progress has been recorded, so a
                            // file with progress above zero is not opened.
                            if (item.getUploadProcess() <= 0) {
                                try {
                                    mContext.startActivity(getFileOpenIntent(loadFile));
                                } catch (Exception e) {
                                    // ActivityNotFoundException means no installed app handles the
                                    // intent's MIME type; every other failure gets the generic
                                    // toast.
                                    if (e instanceof ActivityNotFoundException) {
                                        ToastUtils.showShort("请安装Office应用查看！");
                                    } else {
                                        ToastUtils.showShort("查看失败");
                                    }
                                }
                            }
                        });
                    } else {
                        helper.setVisible(R.id.reviewAcceptFileDelete, false);
                        helper.itemView.setOnClickListener(v -> {
                            // Passes the stored path and the OSS key; with no listener set the tap
                            // is ignored.
                            if (checkOssFileListener != null) {
                                checkOssFileListener.startDownload(fileStr, item.getOssFileKey());
                            }
                        });
                    }
                    break;
                // 图片
                default:
                    // A local image is loaded from disk and may be deleted; otherwise fileStr is
                    // handed to Glide as an OSS address and no delete badge is shown.
                    if (FileUtils.isFileExist(loadFile)) {
                        GlideUtils.loadFile(mContext, (ImageView) helper.getView(R.id.reviewAcceptFile), loadFile);
                        if (TextUtils.isEmpty(item.getOssFileKey())) {
                            helper.setVisible(R.id.reviewAcceptFileDelete, true);
                        } else {
                            helper.setVisible(R.id.reviewAcceptFileDelete, false);
                        }
                        helper.getView(R.id.reviewAcceptFileDelete).setOnClickListener(v -> {
                            if (item.getUploadState() != 1 && item.getUploadState() != 2) {
                                new MaterialDialog.Builder(mContext)
                                        .title("确定要删除该项?")
                                        .negativeText("取消")
                                        .positiveText("确定")
                                        .negativeColorRes(R.color.colorBlue)
                                        .positiveColorRes(R.color.red)
                                        .onPositive((dialog, which) -> {
                                            mData.remove(item);
                                            // Image deletion also removes the file from disk, so
                                            // the entry cannot be rebuilt from this path
                                            // afterwards.
                                            FileUtils.deleteFile(new File(fileStr));
                                            notifyItemRemoved(helper.getLayoutPosition());
                                        }).show();
                            }
                        });
                    } else {
                        helper.setVisible(R.id.reviewAcceptFileDelete, false);
                        GlideUtils.loadNormalOssUrl(mContext, (ImageView) helper.getView(R.id.reviewAcceptFile), fileStr);
                    }
                    // Tapping any image, local or remote, opens the gallery on all non-empty paths
                    // in list order, skipping the add tile.
                    helper.itemView.setOnClickListener(v -> {
                        if (item.getUploadProcess() <= 0) {
                            if (mData.size() > 0) {
                                ArrayList<String> strings = new ArrayList<>();
                                int currentPosition = 0;
                                for (int i = 0; i < mData.size(); i++) {
                                    if (!TextUtils.isEmpty(mData.get(i).getFileStr())) {
                                        strings.add(mData.get(i).getFileStr());
                                        if (mData.get(i).getFileStr().equals(fileStr)) {
                                            // currentPosition is the index inside the filtered
                                            // list, not inside mData: for entries [a, add tile,
                                            // b], tapping b gives strings [a, b] and position 1.
                                            // If the same path appears twice, indexOf returns the
                                            // first match.
                                            currentPosition = strings.indexOf(fileStr);
                                        }
                                    }
                                }
                                MultiDisplayActivity.start(mContext, "", "", strings, currentPosition, true);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Receives taps on documents whose path does not exist locally; while null, those taps have no
     * effect.
     */
    private CheckOssFileListener checkOssFileListener;

    public void setCheckOssFileListener(CheckOssFileListener checkOssFileListener) {
        this.checkOssFileListener = checkOssFileListener;
    }

    /**
     * Implemented by the owner to fetch a remote document, given its path and its OSS key.
     */
    public interface CheckOssFileListener {
        void startDownload(String fileStr, String str);
    }

    /**
     * 设置上传进度
     *
     * @param bean          要更新的项
     * @param uploadProcess 上传进度
     */
    public void setUploadProcess(ReviewAcceptFileBean bean, int uploadProcess) {
        // A null bean is ignored; otherwise the whole list is redrawn, not just the changed tile,
        // so convert re-reads progress for every entry.
        if (bean != null) {
            bean.setUploadProcess(uploadProcess);
            notifyDataSetChanged();
        }
    }

    /**
     * 打开选照片底部弹窗
     */
    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.take_photo_dialog, null, false);
        Button takePhoto = view.findViewById(R.id.take_photo);
        Button selectAlbum = view.findViewById(R.id.select_album);
        Button cancel = view.findViewById(R.id.take_photo_cancel);
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.show();
        // Take photo dismisses the sheet before calling the listener, while album selection calls
        // first and dismisses after.
        takePhoto.setOnClickListener(v -> {
            dialog.dismiss();
            if (imageListener != null) {
                imageListener.takePhoto();
            }
        });
        selectAlbum.setOnClickListener(v -> {
            if (imageListener != null) {
                imageListener.selectAlbum();
            }
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * excel用intent
     *
     * @param file excel文件
     */
    private Intent getExcelFileIntent(File file) {
        // Spreadsheet-only counterpart of getFileOpenIntent: xls and xlsx get their MIME types,
        // and any other name leaves data and type unset.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        if (file.getName().endsWith("xls")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (file.getName().endsWith("xlsx")) {
            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }
        return intent;
    }


    /**
     * offficeListener 操作Office文件接口
     */
    public interface OperateOfficeListener {
        /**
         * Called when the document add tile is tapped with all three permissions granted and fewer
         * than four entries present.
         */
        void selectOfficeFile();
    }

    /**
     * imageListener 操作图片接口
     */
    public interface OperateImageListener {
        /**
         * Invoked from the sheet's take-photo button after the sheet is dismissed; selectAlbum is
         * invoked before it is dismissed.
         */
        void takePhoto();

        void selectAlbum();
    }

    /**
     * 获取所有已上传成功文件的oss服务器地址
     *
     * @return 返回oss服务器地址
     */
    public List<String> getOssKeyStrList() {
        // Only entries in state 2 with a non-empty key are returned, in list order; the result is
        // an empty list, not null, when nothing qualifies.
        List<String> ossKeyList = new ArrayList<>();
        if (mData.size() > 0) {
            for (ReviewAcceptFileBean datum : mData) {
                if (datum != null) {
                    if (datum.getUploadState() == 2 && !TextUtils.isEmpty(datum.getOssFileKey())) {
                        ossKeyList.add(datum.getOssFileKey());
                    }
                }
            }
        }
        return ossKeyList;
    }

    /**
     * 打开office文件
     *
     * @param file 要打开的文件
     * @return 查看该文件的intent
     */
    public Intent getFileOpenIntent(File file) {
        // NEW_TASK lets the intent start from a non-activity context, and the read-grant flag lets
        // the viewer open the content URI.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // Suffixes are matched without the dot and case-sensitively, and docx is not caught by the
        // doc test because it ends in x. For report.xlsx the first three tests fail and the xlsx
        // type is set; any other suffix leaves the intent without data or type.
        if (file.getName().endsWith("doc")) {
            intent.setDataAndType(uri, "application/msword");
        } else if (file.getName().endsWith("docx")) {
            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        } else if (file.getName().endsWith("xls")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (file.getName().endsWith("xlsx")) {
            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        } else if (file.getName().endsWith("pdf")) {
            intent.setDataAndType(uri, "application/pdf");
        } else if (file.getName().endsWith("txt")) {
            intent.setDataAndType(uri, "text/plain");
        }
        return intent;
    }

    /**
     * One tile in the upload grid: an empty fileStr makes it the add tile, and fileType 0 or 1
     * selects the image or document rules in convert.
     */
    public static class ReviewAcceptFileBean {
        /**
         * 文件路径
         */
        private String fileStr;
        /**
         * 文件类型。0=图片，1=office文档
         */
        private int fileType;
        /**
         * office文档类型。0=.doc/.docx,1=.xls/.xlsx,2=.pdf,3=其他
         */
        private int officeType;

        /**
         * uploadState状态。0=未开始上传，1=上传中,2=上传成功,3=上传失败
         */
        private int uploadState;

        /**
         * 上传进度
         */
        private int uploadProcess;

        /**
         * oss服务器中文件地址
         */
        private String ossFileKey;

        public String getFileStr() {
            return fileStr;
        }

        public void setFileStr(String fileStr) {
            this.fileStr = fileStr;
        }

        public int getUploadProcess() {
            return uploadProcess;
        }

        public void setUploadProcess(int uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public int getOfficeType() {
            return officeType;
        }

        public void setOfficeType(int officeType) {
            this.officeType = officeType;
        }

        public int getUploadState() {
            return uploadState;
        }

        public void setUploadState(int uploadState) {
            this.uploadState = uploadState;
        }

        public String getOssFileKey() {
            return ossFileKey;
        }

        public void setOssFileKey(String ossFileKey) {
            this.ossFileKey = ossFileKey;
        }

        public ReviewAcceptFileBean(String fileStr) {
            this.fileStr = fileStr;
        }

        /**
         * officeType is derived from the dotted, case-sensitive extension, so "a.PDF" gets 3;
         * fileStr must not be null here because endsWith is called on it.
         */
        public ReviewAcceptFileBean(String fileStr, int fileType) {
            this.fileStr = fileStr;
            this.fileType = fileType;
            if (fileStr.endsWith(".xlsx") || fileStr.endsWith(".xls")) {
                this.officeType = 1;
            } else if (fileStr.endsWith(".doc") || fileStr.endsWith(".docx")) {
                this.officeType = 0;
            } else if (fileStr.endsWith(".pdf")) {
                this.officeType = 2;
            } else {
                this.officeType = 3;
            }
        }

        /**
         * Leaves fileStr null and fileType at its default 0, which convert draws as the image add
         * tile.
         */
        public ReviewAcceptFileBean() {
        }

        /**
         * Creates an add tile for the given file type, with fileStr left null.
         */
        public ReviewAcceptFileBean(int fileType) {
            this.fileType = fileType;
        }
    }

}
