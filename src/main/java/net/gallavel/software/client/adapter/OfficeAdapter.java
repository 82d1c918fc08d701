/*
 * Shows office documents as a sectioned list, one row per file: an Excel score sheet when the type
 * is 1, a Word brief otherwise. How a row looks and what a tap does depend on three things. These
 * are the self-check flag from SPDao, whether the record has a download URL, and whether a file
 * already exists at its local path. Downloads are not done here: they go through
 * DownloadFileListener. Local files open through ACTION_VIEW intents built by the two intent
 * helpers. When a file can be both fetched again and viewed, initDialog shows a bottom sheet
 * offering both.
 */
package net.gallavel.software.client.adapter;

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

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.OfficeListBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtils;

/**
 * Header sections use square_image_title and show their header text. Item sections use
 * office_file_item and show an OfficeListBean.
 */
public class OfficeAdapter extends BaseSectionQuickAdapter<OfficeAdapter.OfficeFileSection, BaseViewHolder> {

    /**
     * Starts with no data, so rows must be supplied later through the base adapter's data methods.
     */
    public OfficeAdapter() {
        super(R.layout.office_file_item, R.layout.square_image_title, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OfficeFileSection item) {
        helper.setText(R.id.square_image_title, item.header);
    }

    /**
     * 文件下载监听
     */
    public interface DownloadFileListener {
        /**
         * Called for a normal download. It passes the URL and the record's createTime so the
         * receiver can use them for the fetch and the update check.
         */
        void startDownloadFile(String fileName, String url, String compareTime, int type);
        /**
         * Called for a self-check download. Only the name and type are passed, because self-check
         * rows ignore the URL.
         */
        void startDownloadSelfCheck(String fileName, int type);
    }

    /**
     * May stay null. Every call site checks it first, so taps then do nothing instead of crashing.
     */
    private DownloadFileListener listener;

    public void setListener(DownloadFileListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeFileSection item1) {
        // t holds the bean only for item sections, so the null check guards against a section with
        // no bean.
        OfficeListBean item = item1.t;
        if (item != null) {
            // Built once per bind and captured by the click lambdas. Existence is checked now, so
            // a file that appears later is not seen until the row is bound again.
            File officeFile = new File(item.getOfficePath());
            // 自检时统一显示为可下载状态  不做任何判断
            if (SPDao.getSelfCheck().equals("1")) {
                helper.itemView.setAlpha(1f);
                if (item.getOfficeType() == 1) {
                    // type = 1  Excel
                    helper.setImageResource(R.id.officeItemIcon, R.drawable.excel_icon)
                            .setText(R.id.officeItemText, "打分表下载");
                } else {
                    // type = 0  word
                    helper.setImageResource(R.id.officeItemIcon, R.drawable.word_icon)
                            .setText(R.id.officeItemText, "简报下载");
                }
            }else {
                // 当Url为空 且 本地也没有文件  显示为灰色   目无文件下载
                if (TextUtils.isEmpty(item.getOfficeUrl()) && !FileUtils.isFileExist(officeFile)) {
                    // Dimmed to 40% and labelled as not uploaded when there is neither a URL to
                    // fetch nor a local file to open.
                    helper.itemView.setAlpha(0.4f);
                    if (item.getOfficeType() == 1) {
                        // type = 1  Excel
                        helper.setImageResource(R.id.officeItemIcon, R.drawable.excel_icon)
                                .setText(R.id.officeItemText, "暂未上传");
                    } else {
                        // type = 0  word
                        helper.setImageResource(R.id.officeItemIcon, R.drawable.word_icon)
                                .setText(R.id.officeItemText, "暂未上传");
                    }
                } else {
                    // 有文件下载功能
                    helper.itemView.setAlpha(1f);
                    if (item.getOfficeType() == 1) {
                        // type = 1  Excel
                        helper.setImageResource(R.id.officeItemIcon, R.drawable.excel_icon)
                                .setText(R.id.officeItemText, "打分表下载");
                    } else {
                        // type = 0  word
                        helper.setImageResource(R.id.officeItemIcon, R.drawable.word_icon)
                                .setText(R.id.officeItemText, "简报下载");
                    }
                }
            }

            // After the labels are set, this second stage picks the tap action and the update
            // badge.
            if (FileUtils.isFileExist(officeFile)) {
                if (SPDao.getSelfCheck().equals("1")) {
                    // 当自检时  点击打开直接提供选项  下载最新文档  查看已下载文档
                    helper.setGone(R.id.officeItemNotify, false);
                    helper.itemView.setOnClickListener(v -> {
                        initDialog(item.getOfficeType(), item.getFileName(),
                                item.getOfficeUrl(), item.getCreateTime(), officeFile);
                    });
                } else {
                    // 比较本地已有文件与创建时间，时间不一致则显示有更新的状态图标
                    if (!TextUtils.isEmpty(item.getCreateTime())) {
                        // The badge appears only when the file's modification time in milliseconds
                        // differs from createTime parsed by TimeUtils. For example, a file stamped
                        // one second after createTime shows the badge.
                        if (officeFile.lastModified() == TimeUtils.string2Millis(item.getCreateTime())) {
                            helper.setGone(R.id.officeItemNotify, false);
                        }else {
                            helper.setGone(R.id.officeItemNotify, true);
                        }
                    }else {
                        // With no createTime there is nothing to compare, so the badge stays
                        // hidden.
                        helper.setGone(R.id.officeItemNotify, false);
                    }
                    helper.itemView.setOnClickListener(v -> {
                        // 当Url不为空时  点击打开   提供选项  下载最新文档  查看已下载文档
                        if (!TextUtils.isEmpty(item.getOfficeUrl())) {
                            initDialog(item.getOfficeType(), item.getFileName(),
                                    item.getOfficeUrl(), item.getCreateTime(), officeFile);
                        }else {
                            // With no URL the local copy is the only option, so it opens straight
                            // away without the dialog.
                            try {
                                // 打开本地文件
                                if (item.getOfficeType() == 1) {
                                    mContext.startActivity(getExcelFileIntent(officeFile));
                                }else {
                                    mContext.startActivity(getWordFileIntent(officeFile));
                                }
                            }catch (Exception e) {
                                // ActivityNotFoundException means no installed app handles the
                                // document's MIME type. Any other exception, such as a failed URI
                                // lookup, gets the generic failure toast.
                                if (e instanceof ActivityNotFoundException) {
                                    ToastUtils.showShort("请安装Office应用查看！");
                                }else {
                                    ToastUtils.showShort("查看失败");
                                }
                            }
                        }
                    });
                }
            }else {
                // With no local file, a tap can only start a download. The self-check flag is read
                // again at tap time, not at bind time.
                helper.itemView.setOnClickListener(v -> {
                    if (SPDao.getSelfCheck().equals("1")) {
                        // 自检中只做下载功能
                        if (listener != null) {
                            // type = 1  Excel  0  word
                            listener.startDownloadSelfCheck(item.getFileName(), item.getOfficeType());
                        }
                    }else {
                        // url不为空时才做下载功能
                        if (!TextUtils.isEmpty(item.getOfficeUrl())) {
                            // An empty URL makes the tap do nothing outside self-check, matching
                            // the dimmed look set above.
                            if (listener != null) {
                                // type = 1  Excel  0  word
                                listener.startDownloadFile(item.getFileName(), item.getOfficeUrl(),
                                        item.getCreateTime(), item.getOfficeType());
                            }
                        }
                    }
                });

                // There is no local file to compare, so the update badge is hidden.
                helper.setGone(R.id.officeItemNotify, false);
            }
        }
    }

    /**
     * Builds a view intent for a spreadsheet, picking the MIME type from the file extension.
     */
    private Intent getExcelFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets startActivity work even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving viewer read the content URI handed to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName()
                    +".provider", file);
        }
        else {
            uri = Uri.fromFile(file);
        }
        // "xlsx" does not end with "xls", so the two checks never overlap.
        if (file.getName().endsWith("xls")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        }
        else if (file.getName().endsWith("xlsx")) {
            intent.setDataAndType(uri,
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }
        return intent;
    }

    /**
     * Same steps as the spreadsheet intent, with the Word MIME types.
     */
    private Intent getWordFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName()
                    +".provider", file);
        }
        else {
            uri = Uri.fromFile(file);
        }
        if (file.getName().endsWith("doc")) {
            intent.setDataAndType(uri, "application/msword");
        }
        else if (file.getName().endsWith("docx")) {
            intent.setDataAndType(uri,
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
        return intent;
    }

    /**
     * 初始化弹窗
     * type  1--打分表  0--简报
     */
    private void initDialog(int type,String fileName, String url, String compareTime, File officeFile) {
        // Reuses the photo-picker dialog layout, renaming its first two buttons to download and
        // view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.take_photo_dialog,
                null, false);
        Button downFile = view.findViewById(R.id.take_photo);
        downFile.setText("下载最新文档");
        Button checkFile = view.findViewById(R.id.select_album);
        checkFile.setText("查看");
        Button cancelBtn = view.findViewById(R.id.take_photo_cancel);
        BottomSheetDialog inputInfoDialog = new BottomSheetDialog(mContext, R.style.ActionSheetDialogStyle);
        inputInfoDialog.setContentView(view);
        inputInfoDialog.show();

        // 下载最新文档
        downFile.setOnClickListener(v -> {
            // The sheet is dismissed before the callback, so it is already gone when the download
            // starts.
            inputInfoDialog.dismiss();
            if (listener != null) {
                // The self-check flag is read when the button is pressed, so it decides which
                // listener method is used.
                if (SPDao.getSelfCheck().equals("1")) {
                    listener.startDownloadSelfCheck(fileName, type);
                }else {
                    listener.startDownloadFile(fileName, url, compareTime, type);
                }
            }
        });

        // 查看已下载文档
        checkFile.setOnClickListener(v -> {
            try {
                if (type == 1) {
                    mContext.startActivity(getExcelFileIntent(officeFile));
                }else {
                    mContext.startActivity(getWordFileIntent(officeFile));
                }
            }catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    ToastUtils.showShort("请安装Office应用查看！");
                }else {
                    ToastUtils.showShort("查看失败");
                }
            }
            // Dismissed after the open attempt, so the sheet closes whether or not opening worked.
            inputInfoDialog.dismiss();
        });

        cancelBtn.setOnClickListener(v -> inputInfoDialog.dismiss());
    }

    /**
     * Pairs section headers with OfficeListBean rows for the base section adapter.
     */
    public static class OfficeFileSection extends SectionEntity<OfficeListBean> {
        public OfficeFileSection(boolean isHeader, String header) {
            super(isHeader, header);
        }
        public OfficeFileSection(OfficeListBean t) {
            super(t);
        }
    }
}
