/*
 * Shows a two-column grid of a project's Word (.docx) and Excel (.xlsx) entries and downloads them
 * into that project's folder under the office download directory. start passes the project id and
 * section name. initBefore loads the Project with LitePal and falls back to a new Project when
 * none is found. initWidget requests storage permissions, and the grid is built only after they
 * are granted, either directly or on returning from the settings screen. It is then filled with a
 * single local entry when the self-check flag is "1", and from the section file request otherwise.
 */
package net.gallavel.software.client.module.office;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.OfficeAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.OfficeListBean;
import net.gallavel.software.client.module.model.bean.SectionFileBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtils;

import org.litepal.crud.DataSupport;

public class OfficeCheckActivity extends Activity {

    /**
     * Tags the AndPermission request so callbacks for other requests are ignored.
     */
    private final int PERMISSION_REQUEST = 100;
    /**
     * Request code for the system settings screen, matched in onActivityResult.
     */
    private final int PERMISSION_SETTING = 200;
	
	@BindView(R.id.office_check_bar)
	Toolbar officeCheckBar;
	@BindView(R.id.officeCheckRv)
	RecyclerView officeCheckRv;

	/**
	 * Defaults to 0 when the intent has no "projectId" extra.
	 */
	private long projectId;  // 项目id
	private Project project;
	private String sectionName;
	private OfficeAdapter officeAdapter;
	private int fileType;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_office_check;
	}

	@Override
	protected void initBefore() {
		super.initBefore();
		if (getIntent() != null) {
			projectId = getIntent().getLongExtra("projectId", 0L);
			sectionName = getIntent().getStringExtra("sectionName");
			// Falling back to a new Project means later getProjectName calls always have an object
			// to call on.
			project = DataSupport.find(Project.class, projectId) != null ?
					DataSupport.find(Project.class, projectId) : new Project();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		officeCheckBar.setNavigationOnClickListener(v -> finish());
		// The adapter is not built here; initAdapter runs only from the permission-granted paths.
		initPermission();
	}

	private void initAdapter() {
		officeAdapter = new OfficeAdapter();
		// Bound before any setEmptyView call so the empty layout has a RecyclerView to inflate
		// into.
		officeAdapter.bindToRecyclerView(officeCheckRv);
		officeCheckRv.setLayoutManager(new GridLayoutManager(getTheContext(), 2));
		officeCheckRv.setAdapter(officeAdapter);
		officeAdapter.setListener(new OfficeAdapter.DownloadFileListener() {
			@Override
			public void startDownloadSelfCheck(String fileName, int fileType) {
				// A fileType of 0 marks a Word entry, so 0 maps to isWordFile true and any other
				// value (1 for the Excel entries) to false.
				startSelfCheckDownloadFile(project.getProjectName(), fileName, fileType == 0 ?
						true : false);
			}

			@Override
			public void startDownloadFile(String fileName, String fileUrl, String createTime, int fileType) {
				startDownloadOffice(fileName, project.getProjectName(), fileUrl, createTime,
						fileType == 0 ? true : false);
			}
		});
		initOfficeList();
	}

	private void initOfficeList() {
		// With the flag "1" no request is made: the grid gets one local Word entry whose path is
		// the file name plus .docx inside the project folder.
		if (SPDao.getSelfCheck().equals("1")) {
			List<OfficeAdapter.OfficeFileSection> listBeans = new ArrayList<>();
			OfficeListBean wordFile = new OfficeListBean();
			wordFile.setFileName(project.getProjectName() + "简报");
			wordFile.setOfficePath(ConstantValues.DOWN_OFFICE_DIR + "/" + project.getProjectName()
					+ "/" + wordFile.getFileName() + ".docx");
			wordFile.setOfficeType(0);
			listBeans.add(new OfficeAdapter.OfficeFileSection(wordFile));
			if (listBeans.size() > 0) {
				officeAdapter.setNewData(listBeans);
			} else {
				officeAdapter.setEmptyView(R.layout.empty_view_layout);
			}
		} else {
			getSectionFileInfo();
		}
	}

	private void initFileListAdapter() {
	}

	private void getSectionFileInfo() {
		// Shared by the callbacks below: doOnNext fills it and doOnComplete publishes it, so
		// entries added after completion would never be shown.
		List<OfficeAdapter.OfficeFileSection> listBeans = new ArrayList<>();
		ApiTask.getFileBySection(SPDao.getSectionId())
				.compose(bindToLifecycle())
				.subscribe(new DefaultObserver<CommonBean<SectionFileBean>>() {
					@Override
					public void doOnComplete(boolean isError) {
						// On error a header and a Word and an Excel entry are still added, each
						// with an empty URL; pressing one later reaches startDownloadOffice, which
						// stops at its empty-address check.
						if (isError) {
							listBeans.add(new OfficeAdapter.OfficeFileSection(true, sectionName));
							OfficeListBean wordFile = new OfficeListBean();
							wordFile.setOfficeUrl("");
							wordFile.setOfficeType(0);
							OfficeListBean excelFile = new OfficeListBean();
							excelFile.setOfficeUrl("");
							excelFile.setOfficeType(1);
							// With the flag "0" the section is part of the name: project P and
							// section S give names starting "P_S". Otherwise only the project name
							// is used.
							if (SPDao.getSelfCheck().equals("0")) {
								wordFile.setFileName(project.getProjectName() + "_" + sectionName + "简报");
								excelFile.setFileName(project.getProjectName() + "_" + sectionName + "打分表");
							} else {
								wordFile.setFileName(project.getProjectName() + "简报");
								excelFile.setFileName(project.getProjectName() + "打分表");
							}
							wordFile.setOfficePath(ConstantValues.DOWN_OFFICE_DIR + "/" +
									project.getProjectName() + "/" + wordFile.getFileName() + ".docx");
							excelFile.setOfficePath(ConstantValues.DOWN_OFFICE_DIR + "/" +
									project.getProjectName() + "/" + excelFile.getFileName() + ".xlsx");
							listBeans.add(new OfficeAdapter.OfficeFileSection(wordFile));
							listBeans.add(new OfficeAdapter.OfficeFileSection(excelFile));
						}
						// The dialog is dismissed in both outcomes; the grid is replaced only when
						// something was added, so a response with null data leaves it unchanged.
						dismissDialog();
						if (listBeans.size() > 0) {
							officeAdapter.setNewData(listBeans);
						}
					}

					@Override
					public void doOnNext(CommonBean<SectionFileBean> sectionFileBeanCommonBean) {
						SectionFileBean fileBean = sectionFileBeanCommonBean.getData();
						// A null data payload adds nothing, so doOnComplete then skips setNewData.
						if (fileBean != null) {
							listBeans.add(new OfficeAdapter.OfficeFileSection(true, sectionName));
							OfficeListBean wordFile = new OfficeListBean();
							wordFile.setOfficeUrl(fileBean.getWordAddr());
							wordFile.setOfficeType(0);
							// The server time is carried on the entry so startDownloadOffice can
							// stamp the downloaded file with it.
							wordFile.setCreateTime(fileBean.getWordTime());
							OfficeListBean excelFile = new OfficeListBean();
							excelFile.setOfficeUrl(fileBean.getExcelAddr());
							excelFile.setOfficeType(1);
							excelFile.setCreateTime(fileBean.getExcelTime());
							if (SPDao.getSelfCheck().equals("0")) {
								wordFile.setFileName(project.getProjectName() + "_" + sectionName + "简报");
								excelFile.setFileName(project.getProjectName() + "_" + sectionName + "打分表");
							} else {
								wordFile.setFileName(project.getProjectName() + "简报");
								excelFile.setFileName(project.getProjectName() + "打分表");
							}
							wordFile.setOfficePath(ConstantValues.DOWN_OFFICE_DIR + "/" +
									project.getProjectName() +"/" + wordFile.getFileName() + ".docx");
							excelFile.setOfficePath(ConstantValues.DOWN_OFFICE_DIR + "/" +
									project.getProjectName() + "/" + excelFile.getFileName() + ".xlsx");
							listBeans.add(new OfficeAdapter.OfficeFileSection(wordFile));
							listBeans.add(new OfficeAdapter.OfficeFileSection(excelFile));
						}
					}

					@Override
					public void doOnSubscribe(Disposable disposable) {
					}
				});
	}

	/**
	 * 下载自查文件到项目目录
	 */
	private void startSelfCheckDownloadFile(String projectName, String fileName, boolean isWordFile) {
		// Unlike startDownloadOffice there is no URL check, because this request is identified by
		// the project id and the file name.
		if (!FileUtils.isExitsSdcard()) {
			ToastUtils.showShort("SD卡不存在，下载失败");
			return;
		}
		File currentProjectDir = new File(ConstantValues.DOWN_OFFICE_DIR + "/" + projectName);
		// mkdir creates only the last folder level.
		if (!FileUtils.isFileExist(currentProjectDir))
			currentProjectDir.mkdir();
		showDialog();
		// The download runs on the io scheduler and results arrive on the main thread;
		// bindToLifecycle ends the stream when the activity's lifecycle does.
		ApiTask.downloadSelfOfficeFile(currentProjectDir.getAbsolutePath(), project.getProjectId(), fileName, isWordFile)
				.compose(bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<Response<File>>() {

					@Override
					public void doOnSubscribe(Disposable disposable) {
					}

					@Override
					public void doOnNext(Response<File> fileResponse) {
						// The toast and the refresh happen only when the returned file exists on
						// disk; notifyDataSetChanged rebinds every cell.
						if (FileUtils.isFileExist(fileResponse.body())) {
							ToastUtils.showShort("下载成功");
							officeAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void doOnComplete(boolean isError) {
						// Runs whether or not the download failed, so the dialog never stays open.
						dismissDialog();
					}
				});
	}

	/**
	 * 下载office文件到项目目录
	 */
	public void startDownloadOffice(String fileName, String projectName, String officeAddr,
									String createTime, boolean isWordFile) {
		if (!FileUtils.isExitsSdcard()) {
			ToastUtils.showShort("SD卡不存在，下载失败");
			return;
		}
		// Empty addresses include the placeholders added when the section request fails.
		if (TextUtils.isEmpty(officeAddr)) {
			ToastUtils.showShort("文件暂未上传");
			return;
		}
		File currentProjectDir = new File(ConstantValues.DOWN_OFFICE_DIR + "/" + projectName);
		if (!FileUtils.isFileExist(currentProjectDir))
			currentProjectDir.mkdir();
		String addr;
		// replaceAll treats "//" as a regex with no special characters and collapses every pair,
		// e.g. "files//a.docx" becomes "files/a.docx".
		if (officeAddr.contains("//")) {
			addr = officeAddr.replaceAll("//", "/");
		} else {
			addr = officeAddr;
		}
		showDialog();
		ApiTask.downloadOfficeFile(currentProjectDir.getAbsolutePath(), fileName, addr, isWordFile)
				.compose(bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<Response<File>>() {

					@Override
					public void doOnSubscribe(Disposable disposable) {

					}

					@Override
					public void doOnNext(Response<File> fileResponse) {
						if (FileUtils.isFileExist(fileResponse.body())) {
							if (!TextUtils.isEmpty(createTime)) {
								// Sets the local file's modification time from the server's
								// createTime string, parsed by TimeUtils.string2Millis.
								fileResponse.body().setLastModified(TimeUtils.string2Millis(createTime));
							}
							ToastUtils.showShort("下载成功");
							officeAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void doOnComplete(boolean isError) {
						dismissDialog();
					}
				});
	}

	private void initPermission() {
		// Asks for both storage permissions at once; success builds the grid and denial offers the
		// settings screen.
		AndPermission.with(this)
				.requestCode(PERMISSION_REQUEST)     // 请求权限的唯一标识码。
				.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE)
				.rationale((requestCode, rationale) -> {
					// Shown when the user has denied before, explaining why before the prompt
					// repeats.
					AndPermission.rationaleDialog(getTheContext(), rationale).show();
				})
				.callback(new PermissionListener() {
					@Override
					public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
						// Only this activity's own request code triggers initAdapter.
						if (requestCode != PERMISSION_REQUEST) return;
						initAdapter();
					}

					@Override
					public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
						// On denial, the settings dialog is opened with PERMISSION_SETTING so the
						// return is handled in onActivityResult.
						if (requestCode != PERMISSION_REQUEST) return;

						// 提示用户到设置中授权
						AndPermission.defaultSettingDialog(OfficeCheckActivity.this, PERMISSION_SETTING).show();
					}
				})
				.start();
	}

	/**
	 * The extra keys must match the ones read in initBefore.
	 */
	public static void start(Context context, long projectId, String sectionName) {
		Intent intent = new Intent(context, OfficeCheckActivity.class);
		intent.putExtra("projectId", projectId);
		intent.putExtra("sectionName", sectionName);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PERMISSION_SETTING) {
			// Both permissions must now be granted; otherwise a toast is shown and the grid is
			// never built.
			if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE
					, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				ToastUtils.showShort("权限申请失败");
				return;
			}
			initAdapter();
		}
	}
}
