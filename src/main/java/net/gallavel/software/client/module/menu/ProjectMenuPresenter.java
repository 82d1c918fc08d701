/*
 * Loads a project's sections, builds its menu grid and makes sure a template file is present and
 * parsed for every item category. initActivityData asks the server for the category list. When the
 * server returns items, they replace the stored DBBigItem rows for the current project and user.
 * When the request fails, the stored rows are used instead. The resulting list feeds intPageList
 * and getDownLoadFile. fetchTemplateFile and downloadTemplateFile then walk the list one index at
 * a time and share a single progress dialog. Parsed lists go into the shared TemplateData
 * instance.
 */
package net.gallavel.software.client.module.menu;

import android.os.Environment;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.DangerEvaTxtBean;
import net.gallavel.software.client.module.model.bean.TemplateItemBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.db.Section;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;

import org.litepal.crud.DataSupport;

public class ProjectMenuPresenter extends BasePresenter<ProjectMenuContract.ProjectMenuView> implements
        ProjectMenuContract.Presenter {

    /**
     * Supplies the project name, template id and type parameters used for folders and downloads;
     * intPageList builds nothing when it is null.
     */
    private Project project;

    public ProjectMenuPresenter(Project project) {
        this.project = project;
    }

    @Override
    public void createLocalFileDir(String projectTxtServiceId) {
        // mkdir creates only the last path segment. This folder is named after the given id and
        // sits under the app's external pictures directory, next to a shared proTxt folder that
        // holds cached template text.
        File folderProject = new File(getView().getTheContext().getExternalFilesDir
                (Environment.DIRECTORY_PICTURES) + "/" + projectTxtServiceId);
        if (!folderProject.exists()) folderProject.mkdir();
        File folderTxt = new File(getView().getTheContext().getExternalFilesDir(null) + "/proTxt");
        if (!folderTxt.exists()) folderTxt.mkdir();
        // When the self-check setting is "1", FILE_PATH is created before its project-named child,
        // because mkdir will not create a missing parent.
        if (SPDao.getSelfCheck().equals("1")) {
            File folderCheck = new File(ConstantValues.FILE_PATH);
            if (!folderCheck.exists()) folderCheck.mkdir();
            File folderChild = new File(ConstantValues.FILE_PATH + "/" + project.getProjectName());
            if (!folderChild.exists()) folderChild.mkdir();
        }
    }

    @Override
    public void initSectionList() {
        // Sections for this project are returned in ascending id order.
        List<Section> sectionList = DataSupport.where("project_id = ?", project.getId() + "")
                .order("id ASC").find(Section.class);
        // An empty result is treated as a failure: a toast asks the user to refresh, and the view
        // switches to its error state.
        if (sectionList == null || sectionList.isEmpty()) {
            ToastUtils.showShort("获取标段失败,请刷新重试");
            getView().setErrorView();
        } else {
            getView().setSectionData(sectionList);
        }
    }

    @Override
    public void initActivityData() {
        // The dialog is dismissed only inside the inner database subscriptions below, whether they
        // succeed or fail.
        getView().showDialog();
        ApiTask.getBigItem(SPDao.getProjectId())
                .compose(getView().bindToLife())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateItemBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateItemBean>> data) {
                        // The database work runs on the io scheduler, and its result is delivered
                        // on the main thread, where the view is updated.
                        Observable.create(e -> {
                            List<DBBigItem> localList = DataSupport.where("projectId = ? and userId = ?",
                                    SPDao.getProjectId(), SPDao.getUserId()).find(DBBigItem.class);
                            List<TemplateItemBean> templateItemBeans = data.getData();
                            // Only a non-empty server list replaces local data. Old rows for this
                            // project and user are deleted one by one, then the new rows are saved
                            // together and emitted.
                            if (templateItemBeans != null && templateItemBeans.size() > 0) {
                                if (localList != null && localList.size() > 0)
                                    for (DBBigItem dbBigItem : localList)
                                        DataSupport.delete(DBBigItem.class, dbBigItem.getId());
                                List<DBBigItem> dbLocalList = new ArrayList<>();
                                for (TemplateItemBean templateItemBean : templateItemBeans) {
                                    DBBigItem dbLocalData = new DBBigItem();
                                    dbLocalData.setFlag(templateItemBean.getFlag());
                                    dbLocalData.setProjectId(SPDao.getProjectId());
                                    dbLocalData.setUserId(SPDao.getUserId());
                                    // The enumValue becomes flagName, which the download-failure
                                    // toast shows.
                                    dbLocalData.setFlagName(templateItemBean.getEnumValue());
                                    dbLocalList.add(dbLocalData);
                                }
                                if (dbLocalList.size() > 0) {
                                    DataSupport.saveAll(dbLocalList);
                                    e.onNext(dbLocalList);
                                    return;
                                }
                            }
                            // Reached when the server list is null or empty. The stored rows are
                            // emitted, or an empty list if there are none, so the subscriber gets
                            // a list rather than null.
                            if (localList == null || localList.size() <= 0)
                                localList = new ArrayList<>();
                            e.onNext(localList);
                        }).compose(getView().bindToLife())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(o -> {
                                    getView().dismissDialog();
                                    // The unchecked cast holds because every emit above passes a
                                    // List of DBBigItem.
                                    List<DBBigItem> bigItemList = (List<DBBigItem>) o;
                                    // An empty list means neither the server nor the database had
                                    // categories, so the error view is shown instead of the menu.
                                    if (!bigItemList.isEmpty()) {
                                        intPageList(bigItemList);
                                        getDownLoadFile(bigItemList);
                                    } else getView().setErrorView();
                                }, throwable -> {
                                    throwable.printStackTrace();
                                    getView().dismissDialog();
                                    getView().setErrorView();
                                });
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // isError marks a failed request. The stored rows are then read without
                        // being changed, so the menu can still be built from categories saved on
                        // an earlier run.
                        if (isError)
                            Observable.create(e -> {
                                List<DBBigItem> localList = DataSupport.where("projectId = ? and userId = ?",
                                        SPDao.getProjectId(), SPDao.getUserId()).find(DBBigItem.class);
                                if (localList == null || localList.size() <= 0)
                                    localList = new ArrayList<>();
                                e.onNext(localList);
                            }).compose(getView().bindToLife())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(o -> {
                                        getView().dismissDialog();
                                        List<DBBigItem> bigItemList = (List<DBBigItem>) o;
                                        if (!bigItemList.isEmpty()) {
                                            intPageList(bigItemList);
                                            getDownLoadFile(bigItemList);
                                        } else getView().setErrorView();
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        getView().dismissDialog();
                                        getView().setErrorView();
                                    });
                    }
                });
    }

    /**
     * Each entry is a map of image (drawable id), tag (position index 0, 1, 2, …) and type. type
     * is 1 for every entry except the first, which gets 1 only if some item flag starts with "01"
     * and 0 otherwise.
     */
    private void intPageList(List<DBBigItem> bigItemList) {
        if (project != null) {
            List<Map<String, Integer>> activityList = new ArrayList<>();
            // Self-check "0" gives six entries plus two nulls, eight slots in all. Any other value
            // gives five entries plus one null, six slots. setActivityData therefore receives null
            // entries.
            if (SPDao.getSelfCheck().equals("0")) {
                Map<String, Integer> item0 = new HashMap<>();
                item0.put("image", R.drawable.other_measure_icon);
                item0.put("tag", 0);
                item0.put("type", checkIfExistStr(bigItemList, "01") ? 1 : 0);
                activityList.add(item0);
                Map<String, Integer> item2 = new HashMap<>();
                item2.put("image", R.drawable.other_data_statistic_icon);
                item2.put("tag", 1);
                item2.put("type", 1);
                activityList.add(item2);
                Map<String, Integer> item3 = new HashMap<>();
                item3.put("image", R.drawable.other_image_icon);
                item3.put("tag", 2);
                item3.put("type", 1);
                activityList.add(item3);
                Map<String, Integer> item4 = new HashMap<>();
                item4.put("image", R.drawable.other_live_icon);
                item4.put("type", 1);
                item4.put("tag", 3);
                activityList.add(item4);
                Map<String, Integer> item5 = new HashMap<>();
                item5.put("image", R.drawable.other_standard_icon);
                item5.put("type", 1);
                item5.put("tag", 4);
                activityList.add(item5);
                Map<String, Integer> item6 = new HashMap<>();
                item6.put("image", R.drawable.other_office_check_icon);
                item6.put("type", 1);
                item6.put("tag", 5);
                activityList.add(item6);
                activityList.add(null);
                activityList.add(null);
            } else {
                Map<String, Integer> item0 = new HashMap<>();
                item0.put("image", R.drawable.measure_icon);
                item0.put("tag", 0);
                item0.put("type", checkIfExistStr(bigItemList, "01") ? 1 : 0);
                activityList.add(item0);
                Map<String, Integer> item1 = new HashMap<>();
                item1.put("image", R.drawable.image_icon);
                item1.put("type", 1);
                item1.put("tag", 1);
                activityList.add(item1);
                Map<String, Integer> item2 = new HashMap<>();
                item2.put("image", R.drawable.data_statistic_icon);
                item2.put("type", 1);
                item2.put("tag", 2);
                activityList.add(item2);
                Map<String, Integer> item3 = new HashMap<>();
                item3.put("image", R.drawable.drawing_check_icon);
                item3.put("tag", 3);
                item3.put("type", 1);
                activityList.add(item3);
                Map<String, Integer> item4 = new HashMap<>();
                item4.put("image", R.drawable.office_check_icon);
                item4.put("tag", 4);
                item4.put("type", 1);
                activityList.add(item4);
                activityList.add(null);
            }
            getView().setActivityData(activityList);
        }
    }

    /**
     * Returns true at the first flag that starts with key. For example, flags "0103" and "02" with
     * key "01" give true, and an empty list gives false. Each item's flag must be non-null.
     */
    private boolean checkIfExistStr(List<DBBigItem> list, String key) {
        boolean flag = false;
        for (DBBigItem sectionBean : list) {
            if (sectionBean.getFlag().startsWith(key)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Called only with a non-empty list, because index 0 is read at once. The non-cancelable
     * dialog shows progress from 0 to list.size() and is passed down the chain, so each step can
     * advance it and the last step can dismiss it.
     */
    private void getDownLoadFile(List<DBBigItem> list) {
        MaterialDialog downloadDialog = new MaterialDialog.Builder(getView().getTheContext())
                .content("正在解析模板数据,请稍后...")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .progress(false, list.size(), true)
                .show();
        fetchTemplateFile(downloadDialog, 0, list);
    }

    /**
     * Handles item i and, on success, calls itself with i + 1, so items run strictly in order with
     * one in flight at a time. The cache file is proTxt/<projectId><flag>.txt; for example,
     * project id "12" and flag "0201" read 120201.txt.
     */
    private void fetchTemplateFile(MaterialDialog downloadDialog, int i, List<DBBigItem> list) {
        DBBigItem bigItem = list.get(i);
        Observable.create(e -> {
            File file = new File(getView().getTheContext()
                    .getExternalFilesDir(null) + "/proTxt", SPDao.getProjectId() + bigItem.getFlag() + ".txt");
            // A FileNotFoundException routes the item to downloadTemplateFile. An empty file, or
            // one holding only "[]", is deleted first, so the next run downloads it again.
            if (FileUtils.isFileExist(file)) {
                String data = FileIOUtils.readFile2String(file.getAbsolutePath(), "UTF-8");
                if (!TextUtils.isEmpty(data)) {
                    if (!data.equals("[]")) {
                        // Items whose flag starts with "01" only need the file to be present; they
                        // are not parsed into TemplateData.
                        if (!bigItem.getFlag().startsWith("01")) {
                            List<DangerEvaTxtBean> txtBeans = GsonUtils.fromJson(data, new TypeToken<List<DangerEvaTxtBean>>() {
                            }.getType());
                            TemplateData.getInstance().addListToMap(bigItem.getFlag(), txtBeans);
                        }
                        e.onNext(true);
                    } else {
                        FileUtils.deleteFile(file);
                        e.onError(new FileNotFoundException());
                    }
                } else {
                    FileUtils.deleteFile(file);
                    e.onError(new FileNotFoundException());
                }
            } else e.onError(new FileNotFoundException());
        }).compose(getView().bindToLife()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // For example, with 3 items, finishing index 1 sets the progress to 2 and
                    // fetches index 2, and finishing index 2 closes the dialog.
                    if (i < list.size() - 1) {
                        downloadDialog.setProgress(i + 1);
                        fetchTemplateFile(downloadDialog, i + 1, list);
                    } else {
                        downloadDialog.setContent("解析完成");
                        downloadDialog.dismiss();
                        ToastUtils.showShort("解析完成");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Any other error, such as a JSON parse failure, ends the chain: the dialog
                    // closes and later items are not processed.
                    if (throwable instanceof FileNotFoundException)
                        downloadTemplateFile(downloadDialog, i, list, bigItem.getFlag());
                    else {
                        downloadDialog.dismiss();
                        ToastUtils.showShort("解析模板数据失败");
                    }
                });
    }

    /**
     * Requests the template file for one flag, using the project's template, assessment, building
     * and special types and the current real section. The result is mapped to a status code, and
     * the same index chain as fetchTemplateFile then continues.
     */
    private void downloadTemplateFile(MaterialDialog downloadDialog, int i, List<DBBigItem> list, String flag) {
        ApiTask.getProjectItemFile(getView().getTheContext(), SPDao.getProjectId(),
                project.getTemplateId(), project.getAssessType(), project.getBuildingType(),
                project.getSpecialType(), SPDao.getRealSectionId(), flag, project.getIsNewVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(res -> {
                    // 2: token expired, 1: template parsed, 0: download failed
                    int code = 0;
                    // The response body is a File. A missing file, an empty file or "[]" leaves
                    // code 0, and the last two are deleted.
                    if (res != null && res.body() != null && res.body().exists()) {
                        String data = FileIOUtils.readFile2String(res.body().getAbsolutePath(), "UTF-8");
                        if (!TextUtils.isEmpty(data)) {
                            if (!data.equals("[]")) {
                                Object object = GsonUtils.fromJson(data, Object.class);
                                // A JSON object instead of an array is a status reply, not
                                // template data, so the file is deleted and its code field is
                                // read. "999" gives 2, and any other value leaves 0.
                                if (object instanceof LinkedTreeMap) {
                                    FileUtils.deleteFile(res.body());
                                    if (((LinkedTreeMap) object).containsKey("code"))
                                        if ("999".equals(((LinkedTreeMap) object).get("code"))) {
                                            code = 2;
                                        } else if ("0".equals(((LinkedTreeMap) object).get("code"))) {
                                            code = 0;
                                        }
                                } else {
                                    if (!flag.startsWith("01")) {
                                        List<DangerEvaTxtBean> txtBeans = GsonUtils.fromJson(data, new TypeToken<List<DangerEvaTxtBean>>() {
                                        }.getType());
                                        TemplateData.getInstance().addListToMap(flag, txtBeans);
                                    }
                                    // Code 1 is set for "01" flags too, because a downloaded file
                                    // is all they need.
                                    code = 1;
                                }
                            } else FileUtils.deleteFile(res.body());
                        } else FileUtils.deleteFile(res.body());
                    }
                    return code;
                })
                .compose(getView().bindToLife()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Status 2 dismisses the dialog and calls tokenFailed, so the chain stops and
                    // later items are left untouched.
                    if ((int) o == 2) {
                        downloadDialog.dismiss();
                        App.getInstance().tokenFailed();
                    } else {
                        // Status 0 only shows a toast with the item's flagName. The chain still
                        // moves on, so one failed download does not block the others.
                        if ((int) o == 0)
                            ToastUtils.showShort(list.get(i).getFlagName() + "模板下载失败");
                        if (i < list.size() - 1) {
                            downloadDialog.setProgress(i + 1);
                            fetchTemplateFile(downloadDialog, i + 1, list);
                        } else {
                            downloadDialog.setContent("解析完成");
                            downloadDialog.dismiss();
                            ToastUtils.showShort("解析完成");
                        }
                    }
                }, throwable -> {
                    // A request error is handled like status 0 but without the toast: the chain
                    // advances to the next item or finishes.
                    if (i < list.size() - 1) {
                        downloadDialog.setProgress(i + 1);
                        fetchTemplateFile(downloadDialog, i + 1, list);
                    } else {
                        downloadDialog.setContent("解析完成");
                        downloadDialog.dismiss();
                        ToastUtils.showShort("解析完成");
                    }
                });
    }
}
