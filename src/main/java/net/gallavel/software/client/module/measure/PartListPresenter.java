/*
 * Presents the measurement part list. It fetches parts from the server, replaces the local LitePal
 * copy for the current project, section and user, and rebuilds a flat list of groups and their
 * parts for the view. When the request completes with its error flag set, the same list is built
 * from the local database instead. Adding or deleting a part goes through the server first. A
 * delete then wipes that part's local measurement rows and removes its adapter row, while an add
 * reloads the whole list. Each pipeline is composed with the view's bindToLife and delivers its
 * result on the Android main thread.
 */
package net.gallavel.software.client.module.measure;

import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.adapter.PartListAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.MeasurePartResponse;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureItem;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.MeasureSubItem;
import net.gallavel.software.client.module.model.db.Part;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;

import org.litepal.crud.DataSupport;

/**
 * Holds no fields of its own; state comes from SPDao for the current project, section and user,
 * and from the view, which each callback fetches again through getView() when it runs.
 */
public class PartListPresenter extends BasePresenter<PartListContract.PartListView>
        implements PartListContract.Presenter {

    /**
     * Runs checkJsCalFile first, then requests the parts for the stored project and section; a
     * delivered response replaces the local cache and rebuilds the list, and a completion with
     * isError set falls back to the cached data.
     */
    @Override
    public void getPartService() {
        checkJsCalFile();
        ApiTask.getMeasureParts(SPDao.getProjectId(), SPDao.getSectionId()).compose(getView().bindToLife()).subscribe(
                new DefaultObserver<CommonBean<List<MeasurePartResponse>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError)//联网失败状态获取显示缓存记录
                            getLocalMeasureFlag();
                    }
                    @Override
                    public void doOnNext(CommonBean<List<MeasurePartResponse>> listCommonBean) {
                        // getData() may be null or empty; clearLocalAndSave still deletes the
                        // stored parts in that case and saves nothing.
                        clearLocalAndSave(listCommonBean.getData());
                    }
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Builds the list only from the local database: groups whose flag starts with 01 for this
     * project and user, each followed by its parts for the current section, with each part's
     * uploaded mark recomputed. An empty result leaves the view untouched, so a list already shown
     * stays.
     */
    public void getLocalMeasureFlag() {
        Observable.create((ObservableEmitter<List<DBBigItem>> e) -> {
            // Groups are matched by project and user only, while the parts queried below are also
            // matched by section.
            List<DBBigItem> measureFlag01 = DataSupport.where(
                            "projectId = ? and userId = ? and flag like ?",
                            SPDao.getProjectId(),
                            SPDao.getUserId(),
                            "01%")
                    .find(DBBigItem.class);
            // Replaces a null or empty result with an empty list so the emitter always passes a
            // non-null list to map.
            if (measureFlag01 == null || measureFlag01.size() <= 0) {
                measureFlag01 = new ArrayList<>();
            }
            e.onNext(measureFlag01);
        }).subscribeOn(Schedulers.io())//被观察者所在的线程
                .observeOn(Schedulers.io())//观察者所在的线程
                .map((List<DBBigItem> dbBigItems) -> {
                    // Builds a flat list in which each entry made from true and a DBBigItem is
                    // followed by one entry per matching Part; for two groups with three and zero
                    // parts, the list has five entries.
                    List<PartListAdapter.MultiMeasureSection> measureSections = new ArrayList<>();
                    if (!dbBigItems.isEmpty()) {
                        for (DBBigItem item : dbBigItems) {
                            measureSections.add(new PartListAdapter.MultiMeasureSection(true, item));
                            List<Part> partList = DataSupport.where(
                                            "projectId = ? and sectionId = ? and userId = ? and flag = ?",
                                            SPDao.getProjectId(),
                                            SPDao.getSectionId(),
                                            SPDao.getUserId(),
                                            item.getFlag())
                                    .find(Part.class);
                            if (partList != null && partList.size() > 0) {
                                for (Part part : partList) {
                                    // A part gets uploaded 1 when at least one MeasureResult for
                                    // its project, section, flag and partId and the current user
                                    // has a non-empty resultValue and hasUploaded equal to "0",
                                    // otherwise 0; the value is set on the in-memory object only.
                                    boolean hasDone = false;
                                    //根据id查询测试项的测试结果前判断该项测试结果是否已上传
                                    List<MeasureResult> result = DataSupport.where(
                                                    "projectId = ?" +
                                                            " and sectionId = ?" +
                                                            " and userId = ?" +
                                                            " and flag = ?" +
                                                            " and partId = ?" +
                                                            " and resultValue != ?" +
                                                            " and hasUploaded = ?",
                                                    part.getProjectId(),
                                                    part.getSectionId(),
                                                    SPDao.getUserId(),
                                                    part.getFlag(),
                                                    part.getPartId(),
                                                    "",
                                                    "0")
                                            .find(MeasureResult.class);
                                    if (result != null && result.size() > 0) {
                                        hasDone = true;
                                    }
                                    if (hasDone) {
                                        part.setUploaded(1);
                                    } else {
                                        part.setUploaded(0);
                                    }
                                    measureSections.add(new PartListAdapter.MultiMeasureSection(part));
                                }
                            }
                        }
                    }
                    return measureSections;
                })
                .compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<PartListAdapter.MultiMeasureSection> measureSections) -> {
                    // The list is empty only when no group was found, and then initAdapterList is
                    // skipped.
                    if (!measureSections.isEmpty()) {
                        getView().initAdapterList(measureSections);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Replaces the cached parts with the server list, then builds the same grouped list as
     * getLocalMeasureFlag, additionally writing each group's flagName into its parts. Deleting
     * before saving is what drops parts the server no longer returns; building after saving makes
     * the list show the new rows.
     */
    private void clearLocalAndSave(List<MeasurePartResponse> measurePartList) {
        Observable.create((ObservableEmitter<List<DBBigItem>> e) -> {
            // Deletes each stored part of this project, section and user by id, one row at a time;
            // the other measurement tables are not touched here.
            List<Part> allPart = DataSupport.where(
                            "projectId = ? and sectionId = ? and userId = ?",
                            SPDao.getProjectId(),
                            SPDao.getSectionId(),
                            SPDao.getUserId())
                    .find(Part.class);
            if (allPart != null && allPart.size() > 0) {
                for (Part part : allPart) {
                    DataSupport.delete(Part.class, part.getId());
                }
            }
            // Null entries in the server list are skipped; each other entry is written through
            // Part.saveDBPartWithService.
            if (measurePartList != null && measurePartList.size() > 0) {
                for (MeasurePartResponse p : measurePartList) {
                    if (p != null) {
                        Part.saveDBPartWithService(p);
                    }
                }
            }
            // Uses the same group query as getLocalMeasureFlag, so the online and offline lists
            // share one grouping.
            List<DBBigItem> measureFlag01 = DataSupport.where
                    ("projectId = ? and userId = ? and flag like ?",
                            SPDao.getProjectId(),
                            SPDao.getUserId(),
                            "01%")
                    .find(DBBigItem.class);
            if (measureFlag01 == null || measureFlag01.size() <= 0) {
                measureFlag01 = new ArrayList<>();
            }
            e.onNext(measureFlag01);
        }).subscribeOn(Schedulers.io())//被观察者所在的线程
                .observeOn(Schedulers.io())//观察者所在的线程
                .map((List<DBBigItem> dbBigItems) -> {
                    List<PartListAdapter.MultiMeasureSection> measureSections = new ArrayList<>();
                    if (!dbBigItems.isEmpty()) {
                        for (DBBigItem item : dbBigItems) {
                            measureSections.add(new PartListAdapter.MultiMeasureSection(true, item));
                            List<Part> partList = DataSupport.where(
                                            "projectId = ? and sectionId = ? and userId = ? and flag = ?",
                                            SPDao.getProjectId(),
                                            SPDao.getSectionId(),
                                            SPDao.getUserId(),
                                            item.getFlag())
                                    .find(Part.class);
                            if (partList != null && partList.size() > 0) {
                                for (Part part : partList) {
                                    // Copies the group's flagName into the part and stores it with
                                    // update by id, so later offline loads carry the name too;
                                    // uploaded is set after this update and is not written by it.
                                    part.setFlagName(item.getFlagName());
                                    part.update(part.getId());
                                    boolean hasDone = false;
                                    //根据id查询测试项的测试结果前判断该项测试结果是否已上传
                                    List<MeasureResult> result = DataSupport.where(
                                                    "projectId = ?" +
                                                            " and sectionId = ?" +
                                                            " and userId = ?" +
                                                            " and flag = ?" +
                                                            " and partId = ?" +
                                                            " and resultValue != ?" +
                                                            " and hasUploaded = ?",
                                                    part.getProjectId(),
                                                    part.getSectionId(),
                                                    SPDao.getUserId(),
                                                    part.getFlag(),
                                                    part.getPartId(),
                                                    "",
                                                    "0")
                                            .find(MeasureResult.class);
                                    if (result != null && result.size() > 0) {
                                        hasDone = true;
                                    }
                                    if (hasDone) {
                                        part.setUploaded(1);
                                    } else {
                                        part.setUploaded(0);
                                    }
                                    measureSections.add(new PartListAdapter.MultiMeasureSection(part));
                                }
                            }
                        }
                    }
                    return measureSections;
                })
                .compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<PartListAdapter.MultiMeasureSection> measureSections) -> {
                    // As in the offline path, an empty list leaves the view unchanged.
                    if (!measureSections.isEmpty()) {
                        getView().initAdapterList(measureSections);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Asks the server to delete the part by project, section, flag, part id and name, showing a
     * dialog until completion. The response body is turned into a CommonBean on an io thread; on
     * delivery its message is shown, the part's local data is cleared, and its row is removed.
     */
    @Override
    public void deletePart(Part dbPart, int adapterPosition) {
        getView().showDialog();
        ApiTask.deleteMeasureParts(dbPart.getProjectId(),
                dbPart.getSectionId(),
                dbPart.getFlag(),
                dbPart.getPartId(),
                dbPart.getPartName())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map((Response<String> stringResponse) -> {
                    // A null response or an empty body skips parsing, and a null parse result is
                    // replaced by CommonBean.getServiceNull(), so map returns either the parsed
                    // bean or that fallback.
                    CommonBean commonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())//被观察者所在的线程
                .observeOn(AndroidSchedulers.mainThread())//观察者所在的线程
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // Dismisses the dialog opened in deletePart whether or not isError is set.
                        getView().dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        ToastUtils.showShort(commonBean.getMsg());
                        // Local cleanup follows the toast and uses the adapterPosition that was
                        // passed to deletePart.
                        clearDeletedMeasureData(dbPart, adapterPosition);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Deletes every local row tied to the part on an io thread, then removes its adapter row on
     * the main thread.
     */
    private void clearDeletedMeasureData(Part dbPart, int adapterPosition) {
        Observable.just(dbPart).map((Part part) -> {
            // MeasureItem, MeasureSubItem, JudgeStandard and MeasureResult rows are matched on the
            // current user plus the part's project, section, flag and partId.
            DataSupport.deleteAll(MeasureItem.class,
                    "userId = ? and projectId = ? and sectionId = ? and flag = ? and partId = ?",
                    SPDao.getUserId(), part.getProjectId(),
                    part.getSectionId(),
                    part.getFlag(),
                    part.getPartId());
            DataSupport.deleteAll(MeasureSubItem.class,
                    "userId = ? and projectId = ? and sectionId = ? and flag = ? and partId = ?",
                    SPDao.getUserId(), part.getProjectId(),
                    part.getSectionId(),
                    part.getFlag(),
                    part.getPartId());
            DataSupport.deleteAll(JudgeStandard.class,
                    "userId = ? and projectId = ? and sectionId = ? and flag = ? and partId = ?",
                    SPDao.getUserId(), part.getProjectId(),
                    part.getSectionId(),
                    part.getFlag(),
                    part.getPartId());
            DataSupport.deleteAll(MeasureResult.class,
                    "userId = ? and projectId = ? and sectionId = ? and flag = ? and partId = ?",
                    SPDao.getUserId(), part.getProjectId(),
                    part.getSectionId(),
                    part.getFlag(),
                    part.getPartId());
            // Drawing markers are matched differently: roomId is compared with the part's partId,
            // dotType must be "1", and flag is not used.
            DataSupport.deleteAll(DrawingMarker.class,
                    "userId = ? and projectId = ? and sectionId = ? and roomId = ? and dotType = ?",
                    SPDao.getUserId(), part.getProjectId(),
                    part.getSectionId(),
                    part.getPartId(),
                    "1");
            // The Part row itself is removed last, by its database id.
            DataSupport.delete(Part.class, part.getId());
            // Always emits true, so onNext removes the row whenever the deletes finish without
            // throwing; an exception goes to onError, and the row stays.
            return true;
        }).compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())//被观察者所在的线程
                .observeOn(AndroidSchedulers.mainThread())//观察者所在的线程
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) getView().removePart(adapterPosition);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Looks for counter.js in the app's external Downloads directory and downloads it through
     * ApiTask.downJsCalFile only when it is absent. The downloaded response is not read here and
     * errors are only printed; nothing waits for the download, so getPartService goes on with its
     * request at once.
     */
    @Override
    public void checkJsCalFile() {
        boolean hasJsFile = FileUtils.isFileExist(new File(getView().getTheContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + "/counter.js"));
        if (!hasJsFile) {
            ApiTask.downJsCalFile(getView().getTheContext())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getView().bindToLife())
                    .subscribe(new Observer<Response<File>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // The download result is ignored; the file's presence is checked again on
                        // the next call.
                        @Override
                        public void onNext(Response<File> fileResponse) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Sends the new part to the server under the stored project and section, then on delivery
     * shows the returned message and reloads the full list through getPartService.
     */
    @Override
    public void addPart(String flag, String partName, String roomId) {
        getView().showDialog();
        // ApiTask takes roomId before partName, the reverse of this method's parameter order.
        ApiTask.addMeasureParts(SPDao.getProjectId(),
                SPDao.getSectionId(),
                flag,
                roomId,
                partName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map((Response<String> stringResponse) -> {
                    CommonBean commonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    // Parsed the same way as in deletePart, falling back to
                    // CommonBean.getServiceNull() when there is no usable body.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())//被观察者所在的线程
                .observeOn(AndroidSchedulers.mainThread())//观察者所在的线程
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // Closes the dialog opened in addPart on completion, with or without an
                        // error.
                        getView().dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        ToastUtils.showShort(commonBean.getMsg());
                        // The reload runs checkJsCalFile again and replaces the cached parts with
                        // the server's current list.
                        getPartService();
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }
                });
    }
}
