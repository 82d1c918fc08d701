/*
 * Lists the spreadsheet files already stored in this project's folder under the office download
 * directory, and lets the user open or delete them. initData reads projectId and projectName from
 * the arguments set by getInstance. Only when projectId is non-empty and the SD card is present
 * does it create the adapter and fill it from the folder. A tap opens the file through the intent
 * built by getExcelFileIntent, and a long press asks for confirmation before deleting it.
 * startDownloadExcel checks the download conditions and makes sure the project folder exists
 * before showing the dialog.
 */
package net.gallavel.software.client.module.office;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.utils.FileUtils;

public class CheckExcelFragment extends Fragment {

    @BindView(R.id.single_recycler_view)
    RecyclerView checkExcelRv;

    private String projectName;
    private String projectId;
    /**
     * Created only in initData when projectId is set and the SD card exists. Otherwise it stays
     * null.
     */
    private ExcelListAdapter adapter;
    @Override
    protected int getContentLayoutId() {
        return R.layout.single_recyclerview_page;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments the fragment leaves the list without an adapter.
        if (getArguments() == null) {
            return;
        }
        projectId = getArguments().getString("projectId");
        projectName = getArguments().getString("projectName");
        if (!TextUtils.isEmpty(projectId) && FileUtils.isExitsSdcard()) {
            adapter = new ExcelListAdapter(R.layout.office_file_item);
            // Binding the adapter to the RecyclerView lets setEmptyView later inflate the empty
            // layout from a resource id.
            adapter.bindToRecyclerView(checkExcelRv);
            checkExcelRv.setAdapter(adapter);
            checkExcelRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            initFileListAdapter();
        }
    }

    private void initFileListAdapter() {
        // The folder is found by project name, not by project id.
        File file = new File(ConstantValues.DOWN_OFFICE_DIR + "/" + projectName);
        // A missing folder, an empty or unreadable folder, and a folder with no spreadsheets all
        // show the same empty layout.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                List<File> fileList = new ArrayList<>();
                for (File f : files) {
                    // The suffix check is case-sensitive, so a file named "A.XLSX" is not listed.
                    if (f.getName().endsWith("xlsx") || f.getName().endsWith("xls")) {
                        fileList.add(f);
                    }
                }
                if (fileList.size() > 0) {
                    adapter.setNewData(fileList);
                } else {
                    adapter.setEmptyView(R.layout.empty_view_layout);
                }
            } else {
                adapter.setEmptyView(R.layout.empty_view_layout);
            }
        } else {
            adapter.setEmptyView(R.layout.empty_view_layout);
        }
    }

    /* 检查下载条件，创建项目文件夹后显示dialog */
    public void startDownloadExcel(String projectName, String sectionName, String excelAddr) {
        // Stops with a toast when there is no SD card or the address is empty. Nothing is created
        // in either case.
        if (!FileUtils.isExitsSdcard()) {
            ToastUtils.showShort("SD卡不存在，下载失败");
            return;
        }
        if (TextUtils.isEmpty(excelAddr)) {
            ToastUtils.showShort("下载链接失效");
            return;
        }
        //判断文件夹是否存在
        File file = new File(ConstantValues.DOWN_OFFICE_DIR + "/" + projectName);
        // mkdir creates only the last folder level, so DOWN_OFFICE_DIR must already exist for this
        // to succeed.
        if (!FileUtils.isFileExist(file)) {
            file.mkdir();
        }
        //去掉下载地址中的双斜杠
        if (excelAddr.contains("//")) {
            excelAddr = excelAddr.replaceAll("//", "/");
        }
        showDialog();
    }

    /**
     * Each row is one spreadsheet File. A tap opens it, and a long press offers to delete it.
     */
    private class ExcelListAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

        public ExcelListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final File item) {
            helper.itemView.setOnClickListener(v -> {
                // ActivityNotFoundException means no installed app can view the file type. Any
                // other failure gets a generic message.
                try {
                    startActivity(getExcelFileIntent(item));
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        ToastUtils.showShort("请安装Office应用查看！");
                    } else {
                        ToastUtils.showShort("查看失败");
                    }
                }
            });
            // Returning true consumes the long press, so the click does not also fire.
            helper.itemView.setOnLongClickListener(v -> {
                // Returning false on an empty list lets the long press pass on unhandled.
                if (getData().size() <= 0) {
                    return false;
                }
                new MaterialDialog.Builder(getTheContext())
                        .title("确定要删除该文件?")
                        .negativeText("取消").positiveText("确定")
                        .negativeColorRes(R.color.colorBlue)
                        .positiveColorRes(R.color.red)
                        .onPositive((dialog, which) -> {
                            // The file is deleted first. The entry leaves the list and the list
                            // is redrawn only if the deletion succeeded.
                            boolean b = FileUtils.deleteFile(item);
                            if (b && getData().remove(item)) {
                                // Removing the last file brings back the empty layout.
                                if (getData().size() == 0) {
                                    setEmptyView(R.layout.empty_view_layout);
                                }
                                notifyDataSetChanged();
                            }
                        })
                        .show();
                return true;
            });
        }
    }

    private Intent getExcelFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getTheContext(), getTheContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // A name ending in "xlsx" does not end in "xls", so the two checks never both match. A
        // file with neither suffix gets no data and no type.
        if (file.getName().endsWith("xls")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (file.getName().endsWith("xlsx")) {
            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }
        return intent;
    }

    /**
     * Stores projectId and projectName as arguments, which initData reads back under the same
     * keys.
     */
    public static CheckExcelFragment getInstance(String projectId, String projectName) {
        CheckExcelFragment checkExcelFragment = new CheckExcelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        bundle.putString("projectName", projectName);
        checkExcelFragment.setArguments(bundle);
        return checkExcelFragment;
    }

}
