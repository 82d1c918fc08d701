/*
 * Lists the .doc and .docx files already saved in one project's folder under the office download
 * directory, and lets the user open or delete them. getInstance packs the project id and name into
 * the fragment arguments. initData reads them back, and only when the id is non-empty and external
 * storage is present does it build the adapter and fill it through initFileListAdapter. Tapping a
 * row opens it with a view intent from getWordFileIntent, and a long press asks for confirmation
 * before deleting the file from disk and from the list.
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

public class CheckWordFragment extends Fragment {

    /**
     * Set by the view binding class from the view with id single_recycler_view, so it is usable by
     * the time initData runs.
     */
    @BindView(R.id.single_recycler_view)
    RecyclerView checkExcelRv;

    /**
     * Only used as a gate in initData; an empty id leaves the list without an adapter.
     */
    private String projectId;
    /**
     * Names the subfolder whose files are listed.
     */
    private String projectName;
    /**
     * Stays null unless initData passes both of its checks; initFileListAdapter and the row
     * handlers depend on it.
     */
    private WordListAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.single_recyclerview_page;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments nothing is set up, so the list shows no adapter at all.
        if (getArguments() != null) {
            projectId = getArguments().getString("projectId");
            projectName = getArguments().getString("projectName");
            if (!TextUtils.isEmpty(projectId) && FileUtils.isExitsSdcard()) {
                adapter = new WordListAdapter(R.layout.office_file_item);
                // Binding the adapter to the RecyclerView gives setEmptyView a parent to inflate
                // the empty layout into, so this must come before initFileListAdapter.
                adapter.bindToRecyclerView(checkExcelRv);
                checkExcelRv.setAdapter(adapter);
                checkExcelRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                initFileListAdapter();
            }
        }
    }

    private void initFileListAdapter() {
        File currentProjectDir = new File(ConstantValues.DOWN_OFFICE_DIR + "/" + projectName);
        // A missing folder, an empty folder and a folder with no Word files all end the same way,
        // with the empty view shown.
        if (currentProjectDir.exists() && currentProjectDir.isDirectory()) {
            // listFiles returns null on an I/O error, which the next check treats like an empty
            // folder.
            File[] files = currentProjectDir.listFiles();
            if (files != null && files.length != 0) {
                List<File> fileList = new ArrayList<>();
                for (File file : files) {
                    // Filters by the end of the name only: "plan.docx" passes the second test,
                    // "plan.doc" passes the first, and "plan.xlsx" fails both.
                    if (file.getName().endsWith("doc") || file.getName().endsWith("docx")) {
                        fileList.add(file);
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

    /**
     * 检查下载条件，创建项目目录并显示对话框
     */
    public void startDownloadWord(String projectName, String sectionName, String wordAddr) {
        // Both checks return early with a short toast, before any folder is created.
        if (!FileUtils.isExitsSdcard()) {
            ToastUtils.showShort("SD卡不存在，下载失败");
            return;
        }
        if (TextUtils.isEmpty(wordAddr)) {
            ToastUtils.showShort("下载链接失效");
            return;
        }
        File currentProjectDir = new File(ConstantValues.DOWN_OFFICE_DIR + "/" + projectName);
        // mkdir creates only the last level, so the office download directory itself must already
        // exist for this to succeed.
        if (!FileUtils.isFileExist(currentProjectDir))
            currentProjectDir.mkdir();
        String addr;
        if (wordAddr.contains("//")) {
            addr = wordAddr.replaceAll("//", "/");
        }
        // The dialog is shown only after both checks have passed and the folder step has run.
        showDialog();
    }

    /**
     * 获取word文件打开intent
     */
    private Intent getWordFileIntent(File file) {
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the viewer start as its own task, and the read grant lets it open a
        // content URI that belongs to this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于等于7.0使用此方法
            uri = FileProvider.getUriForFile(getTheContext(),
                    getTheContext().getPackageName() + ".provider",
                    file);
        } else {
            //小于7.0
            uri = Uri.fromFile(file);/*设置intent的data和Type属性。*/
        }
        // The MIME type is chosen by suffix: "a.doc" gets application/msword and "a.docx" gets the
        // OOXML word type. A name matching neither leaves the intent without data or type.
        if (file.getName().endsWith("doc")) {
            intent.setDataAndType(uri, "application/msword");
        } else if (file.getName().endsWith("docx")) {
            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
        return intent;
    }

    /**
     * The keys "projectId" and "projectName" must match the ones read in initData.
     */
    public static CheckWordFragment getInstance(String projectId, String projectName) {
        CheckWordFragment fragment = new CheckWordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        bundle.putString("projectName", projectName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds one File per row, inflated from office_file_item; convert wires the click and
     * long-click handlers for each bound row.
     */
    private class WordListAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

        public WordListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, File item) {
            helper.itemView.setOnClickListener(v -> {
                try {
                    startActivity(getWordFileIntent(item));
                } catch (Exception e) {
                    // ActivityNotFoundException means no installed app handles the MIME type and
                    // gets its own toast; any other failure gets a generic one.
                    if (e instanceof ActivityNotFoundException) {
                        ToastUtils.showShort("请安装Office应用查看！");
                    } else {
                        ToastUtils.showShort("查看失败");
                    }
                }
            });
            helper.itemView.setOnLongClickListener(v -> {
                // The confirmation dialog opens only while the list still has items.
                if (getData().size() > 0) {
                    new MaterialDialog.Builder(getTheContext())
                            .title("确定要删除该文件?")
                            .negativeText("取消")
                            .positiveText("确定")
                            .negativeColorRes(R.color.colorBlue)
                            .positiveColorRes(R.color.red)
                            .onPositive((dialog1, which) -> {
                                // The file is deleted from disk first; only then does the item leave
                                // the list, and the empty view is set if it was the last one.
                                if (FileUtils.deleteFile(item) && getData().remove(item)) {
                                    if (getData().size() == 0) setEmptyView(R.layout.empty_view_layout);
                                    // The item was removed straight from getData(), which notifies
                                    // nothing, so the whole list is refreshed here.
                                    notifyDataSetChanged();
                                }
                            })
                            .show();
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            });
        }
    }
}
