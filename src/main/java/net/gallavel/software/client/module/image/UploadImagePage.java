/*
 * Shows the locally stored images (DBImage rows) for the current project and section and lets the
 * user select, delete or upload them, with the isUploaded argument choosing which flows run. With
 * isUploaded 0, delete removes rows and files on a background thread, and upload pushes each
 * checked file through OSSHelper and then sends image details to the server in batches, marking
 * rows uploaded and dropping them from the list. With any other value, both buttons go through
 * uploadImageDetails, which sends details with a delete flag and then deletes or updates the local
 * rows. The adapter's data list is shared by every flow, EventBus events keep it in step with
 * other screens, and the uploadedList and uploadServiceList fields carry the current batch across
 * the chained upload callbacks. A host registered through setUploadDoneListener hears about the
 * end of each flow.
 */
package net.gallavel.software.client.module.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.UploadImageAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.UploadHouseBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.upload.AddDotBean;
import net.gallavel.software.client.module.model.upload.UploadImageBean;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.OSSHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class UploadImagePage extends Fragment {
    @BindView(R.id.uploadImageRv)
    RecyclerView uploadImageRv;
    @BindView(R.id.uploadImageBottom)
    LinearLayout uploadImageBottom;
    @BindView(R.id.uploadImageSelectAll)
    Button uploadImageSelectAll;
    @BindView(R.id.uploadImageDelete)
    Button uploadImageDelete;
    @BindView(R.id.uploadImageUpdate)
    Button uploadImageUpdate;
    /**
     * Read from the fragment arguments in initArgs and never changed afterwards. It is passed to
     * the adapter and the image query, and it is handed back to the listener so the host can tell
     * which page finished.
     */
    private int isUploaded;
    private UploadImageAdapter imageAdapter;
    /**
     * Spinner dialog used by the uploadImageDetails flow. It is created in initData, so any flow
     * that shows it must run after initData.
     */
    private ProgressDialog dialog;
    /**
     * Progress dialog built fresh by uploadImage. The upload callbacks read it, so it must exist
     * before uploadImageWithDetails first runs.
     */
    private MaterialDialog materialDialog;
    /**
     * Images of the current batch whose upload step is done; filled in step with uploadServiceList
     * and cleared before each run and after each batch is sent.
     */
    private List<DBImage> uploadedList = new ArrayList<>();
    /**
     * Detail payloads matching uploadedList entry for entry; startUploadImageMessage serialises
     * this whole list as one request.
     */
    private List<UploadImageBean> uploadServiceList = new ArrayList<>();
    private UploadActionListener listener;

    @Override
    protected int getContentLayoutId() {
        return R.layout.upload_image_page;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // getInstance always puts this key. Bundle.getInt returns 0 when the key is absent, which
        // selects the local-image flows.
        isUploaded = bundle.getInt("isUploaded");
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroyView, so events only reach the fragment
        // while its view exists.
        EventBus.getDefault().register(this);
        dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        imageAdapter = new UploadImageAdapter(isUploaded);
        imageAdapter.bindToRecyclerView(uploadImageRv);
        uploadImageRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        uploadImageRv.setAdapter(imageAdapter);
        if (isUploaded == 1) {
            uploadImageSelectAll.setText("已编辑");
        }
        // The query runs on the IO scheduler and delivers on the main thread. bindToLifecycle
        // drops the result if the fragment is torn down first. An empty result and an error both
        // end with the empty view instead of an empty list.
        DaoUtils.getImageList(SPDao.getProjectId(), isUploaded, SPDao.getSectionId(), "1")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dbImages -> {
                    if (imageAdapter != null) {
                        if (dbImages.size() > 0) {
                            imageAdapter.setNewData(dbImages);
                        } else {
                            imageAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (imageAdapter != null) {
                        imageAdapter.setEmptyView(R.layout.empty_view_layout);
                    }
                });
    }

    /**
     * Another screen posts this event when an image is deleted. MAIN thread mode keeps the adapter
     * change on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventBean.DeleteImgEvent event) {
        if (imageAdapter != null) {
            imageAdapter.removeDataWithId(event.imgId);
        }
    }

    /**
     * Overload for edits. It reloads the edited row from LitePal by id and swaps it in at the same
     * index. If the record is gone, find returns null and the old row stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventBean.EditImgEvent event) {
        if (imageAdapter != null && imageAdapter.getData().size() > 0) {
            for (DBImage dbImage : imageAdapter.getData()) {
                if (dbImage.getId() == event.imgId) {
                    DBImage newEditBean = DataSupport.find(DBImage.class, event.imgId);
                    if (newEditBean != null) {
                        // Replacing an element keeps the list size, so the enhanced for loop over
                        // the same list carries on.
                        imageAdapter.setData(imageAdapter.getData().indexOf(dbImage), newEditBean);
                    }
                }
            }
        }
    }

    /**
     * Every button works only when the adapter has rows; checkAdapterData returns false otherwise
     * and the click does nothing.
     */
    @OnClick({R.id.uploadImageDelete, R.id.uploadImageSelectAll, R.id.uploadImageUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.uploadImageDelete:
                // getActivity is checked because the confirm dialog needs a context.
                if (checkAdapterData() && getActivity() != null) {
                    List<DBImage> checkList = new ArrayList<>();
                    for (DBImage dbImage : imageAdapter.getData()) {
                        // A row counts as selected only when getChecked returns 1. Null rows are
                        // skipped.
                        if (dbImage != null && dbImage.getChecked() == 1) {
                            checkList.add(dbImage);
                        }
                    }
                    if (checkList.size() == 0) {
                        ToastUtils.showShort("至少选择一张");
                        return;
                    }
                    new MaterialDialog.Builder(getActivity())
                            .content("确定要删除么?")
                            .negativeText("取消")
                            .positiveText("确定")
                            .negativeColorRes(R.color.colorBlue)
                            .positiveColorRes(R.color.red)
                            .onPositive((dialog1, which) -> {
                                // With isUploaded 0, rows exist only on the device, so they are
                                // deleted locally. Otherwise the server must be told first,
                                // through the details call with isDelete true.
                                if (isUploaded == 0) {
                                    deleteImage(checkList);
                                } else {
                                    uploadImageDetails(true, checkList);
                                }
                            })
                            .show();
                }
                break;
            case R.id.uploadImageSelectAll:
                if (checkAdapterData()) {
                    if (isUploaded == 0) {
                        imageAdapter.setAllChecked();
                    } else {
                        imageAdapter.setHasEditAllChecked();
                    }
                }
                break;
            case R.id.uploadImageUpdate:
                if (checkAdapterData()) {
                    if (isUploaded == 0) {
                        // The whole data list is passed; uploadImage and uploadImageDetails each
                        // keep only the checked rows themselves.
                        uploadImage(imageAdapter.getData());
                    } else {
                        uploadImageDetails(false, imageAdapter.getData());
                    }
                }
                break;
        }
    }

    /**
     * Runs the same query as initData. The delete flows call it to rebuild the list from the
     * database instead of removing rows one by one.
     */
    public void getNewImageList() {
        DaoUtils.getImageList(SPDao.getProjectId(), isUploaded, SPDao.getSectionId(), "1")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dbImages -> {
                    if (imageAdapter != null) {
                        if (dbImages.size() > 0) {
                            imageAdapter.setNewData(dbImages);
                        } else {
                            imageAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (imageAdapter != null) {
                        imageAdapter.setEmptyView(R.layout.empty_view_layout);
                    }
                });
    }

    /**
     * Called by the host to enter selection mode. It does nothing while the list is empty.
     */
    public void setShowSelectUI() {
        if (checkAdapterData()) {
            imageAdapter.setShowValue();
            uploadImageBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves selection mode and hides the bottom buttons, again only when the list has rows.
     */
    public void setHideSelectUI() {
        if (checkAdapterData()) {
            imageAdapter.setHideValue();
            uploadImageBottom.setVisibility(View.GONE);
        }

    }

    /**
     * Sends every drawing marker of the current user, project and real section (the drawing's
     * section, under which MarkDrawingActivity saves a marker). The reply and any error
     * are ignored, and nothing waits for this call.
     */
    private void uploadDrawingDot() {
        List<DrawingMarker> markers = DataSupport.where("userId = ? and projectId = ? and sectionId = ?",
                SPDao.getUserId(), SPDao.getProjectId(), SPDao.getRealSectionId()).find(DrawingMarker.class);
        // No request is made when the query finds no markers; otherwise each marker becomes one
        // AddDotBean in a single call.
        if (markers != null && markers.size() > 0) {
            List<AddDotBean> dotBeans = new ArrayList<>();
            for (DrawingMarker marker : markers) {
                dotBeans.add(AddDotBean.getUploadDot(marker));
            }
            ApiTask.addDot(dotBeans).compose(bindToLifecycle()).subscribe(new Observer<CommonBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CommonBean commonBean) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Returns true only when the adapter exists and holds at least one row. The click handler and
     * the select UI methods use it as their guard.
     */
    private boolean checkAdapterData() {
        if (imageAdapter != null && imageAdapter.getData().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The listener may stay null; every call site checks it before use.
     */
    public void setUploadDoneListener(UploadActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the checked rows' details in one request. isDelete chooses between deleting them
     * locally and marking them uploaded once a bean arrives. The parameter shadows the
     * uploadedList field, so that field is untouched here.
     */
    private void uploadImageDetails(boolean isDelete, List<DBImage> uploadedList) {
        List<DBImage> checkList = new ArrayList<>();
        for (DBImage dbImage : uploadedList) {
            if (dbImage != null && dbImage.getChecked() == 1) {
                checkList.add(dbImage);
            }
        }
        if (checkList.size() == 0) {
            ToastUtils.showShort("请至少选择一张");
        } else {
            // The house list and drawing markers are sent at the same time. Neither call is
            // awaited, and their results do not affect this flow.
            uploadHouseList();
            uploadDrawingDot();
            dialog.setMessage("正在上传...");
            dialog.show();
            // Builds the payload list off the main thread and emits it once. flatMap then turns it
            // into the details request.
            Observable.create(e -> {
                List<UploadImageBean> imageInfoList = new ArrayList<>();
                for (DBImage dbImage : checkList) {
                    imageInfoList.add(UploadImageBean.getUploadImage(isDelete, dbImage));
                }
                e.onNext(imageInfoList);
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(o -> ApiTask.uploadImageDetails(GsonUtils.toJson(o)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(o -> {
                        CommonBean bean = null;
                        // The cast relies on ApiTask.uploadImageDetails emitting Response<String>.
                        Response<String> response = (Response<String>) o;
                        // An empty body, or JSON that GsonUtils turns into null, is replaced by
                        // CommonBean.getServiceNull, so the next stage always gets a bean.
                        if (!TextUtils.isEmpty(response.body())) {
                            bean = GsonUtils.fromJson(response.body(), CommonBean.class);
                        }
                        if (bean == null) {
                            bean = CommonBean.getServiceNull();
                        }
                        return bean;
                    })
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<CommonBean>() {
                        @Override
                        public void doOnComplete(boolean isError) {
                            // Whether the chain succeeded or failed, the spinner is dismissed. On
                            // error, failUploadUI leaves selection mode and tells the listener.
                            dialog.dismiss();
                            if (isError) {
                                failUploadUI();
                            }
                        }

                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnNext(CommonBean bean) {
                            dialog.dismiss();
                            if (isDelete) {
                                ToastUtils.showShort("删除成功");
                                // Matches each checked row to its adapter row by id, so only rows
                                // still shown are processed.
                                for (DBImage image : checkList) {
                                    for (DBImage dbImage : imageAdapter.getData()) {
                                        if (image.getId() == dbImage.getId()) {
                                            String projectId, sectionId, imageName;
                                            List<MeasureResult> resultList;
                                            projectId = dbImage.getProjectId();
                                            sectionId = dbImage.getSectionId();
                                            imageName = dbImage.getFileName();
                                            // Measurement results that refer to this image, looked
                                            // up by project, section and file name, lose their
                                            // image fields rather than being deleted.
                                            resultList = DaoUtils.getIfExistMeasureResult(projectId, sectionId, imageName);
                                            if (resultList.size() > 0) {
                                                for (MeasureResult result : resultList) {
                                                    // An id of 0 marks an unsaved LitePal record, which
                                                    // update(id) cannot target.
                                                    if (result.getId() != 0) {
                                                        // LitePal's update skips fields that hold default
                                                        // values. setToDefault marks these two so they are
                                                        // actually reset.
                                                        result.setToDefault("imgPath");
                                                        result.setToDefault("imgName");
                                                        result.update(result.getId());
                                                    }
                                                }
                                            }
                                            if (!TextUtils.isEmpty(dbImage.getFilePath())) {
                                                // The Glide cache is cleared before the file goes,
                                                // so a cached thumbnail of the deleted file is not
                                                // shown again.
                                                GlideUtils.clearGlideCache(getActivity());
                                                FileUtils.deleteFile(new File(dbImage.getFilePath()));
                                            }
                                            DataSupport.delete(DBImage.class, image.getId());
                                        }
                                    }
                                }
                                // Rows were deleted in the database, so the list is reloaded
                                // rather than edited in place.
                                getNewImageList();
                            } else {
                                ToastUtils.showShort("上传成功");
                                // One timestamp is shared by every row of this request, for
                                // example "2024-01-01 10:00:00" for all of them.
                                String uploadTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                                for (DBImage image : checkList) {
                                    for (DBImage dbImage : imageAdapter.getData()) {
                                        if (image.getId() == dbImage.getId()) {
                                            // The in-memory row and the database row are both
                                            // updated. The adapter shows the new state without a
                                            // reload, and the database keeps it.
                                            dbImage.setIsUploaded(1);
                                            dbImage.setNeedUpload(0);
                                            dbImage.setUploadTime(uploadTime);
                                            ContentValues values = new ContentValues();
                                            values.put("isUploaded", 1);
                                            values.put("needUpload", 0);
                                            values.put("uploadTime", uploadTime);
                                            DataSupport.update(DBImage.class, values, dbImage.getId());
                                        }
                                    }
                                }
                                // After an upload the list stays, so only selection mode is
                                // closed.
                                if (imageAdapter.getData().size() > 0) {
                                    imageAdapter.setHideValue();
                                }
                            }
                            if (listener != null) {
                                listener.uploadDone(isUploaded);
                            }
                            // The bottom bar is hidden for both delete and upload, after the
                            // listener is told.
                            uploadImageBottom.setVisibility(View.GONE);
                        }
                    });
        }
    }

    // Uploads the files one by one; the details are sent to the server after every tenth image and after the last one
    private void uploadImageWithDetails(int position, List<DBImage> selectedList) {
        // Each call handles one position and hands on to the next only once that image is settled.
        // The chain starts at 0 from uploadImage.
        int allSize = selectedList.size();
        DBImage image = selectedList.get(position);
        // A missing path or missing file skips the OSS upload, but the image still joins the
        // batch, so its details are sent anyway.
        if (!TextUtils.isEmpty(image.getFilePath()) && FileUtils.isFileExist(new File(image.getFilePath()))) {
            // Uploads the local file under the key from getFileAddr. The rest of the chain
            // continues from these callbacks.
            OSSHelper.getInstance().startUploadTask(getTheContext(), image.getFileAddr(), image.getFilePath(),
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // Progress stops one short of the maximum. With 5 images, positions 0
                            // to 4 raise it to at most 4, and the dialog is then closed.
                            if (materialDialog.getCurrentProgress() != allSize - 1) {
                                materialDialog.incrementProgress(1);
                            }
                            // Both batch lists gain one entry together. The size check below
                            // compares them.
                            uploadedList.add(image);
                            uploadServiceList.add(UploadImageBean.getUploadImage(false, image));
                            if (position < allSize) {
                                // A batch closes at positions 9, 19, 29 and so on, or at the last
                                // position. With 25 images, details are sent after positions 9, 19
                                // and 24, in batches of 10, 10 and 5.
                                if (position % 10 == 9 || position == allSize - 1) {
                                    if (uploadedList.size() == 0 || uploadServiceList.size() == 0) {
                                        ToastUtils.showShort("上传过程出现问题,请稍后重试");
                                        materialDialog.dismiss();
                                    } else {
                                        if (uploadedList.size() == uploadServiceList.size()) {
                                            LogUtils.e("全部完成");
                                            startUploadImageMessage(position, selectedList);
                                        } else {
                                            materialDialog.dismiss();
                                            ToastUtils.showShort("上传过程出现问题,请稍后重试");
                                        }
                                    }
                                } else {
                                    // Between batch boundaries the chain moves straight on to the
                                    // next image. startUploadImageMessage resumes it after a
                                    // boundary.
                                    uploadImageWithDetails(position + 1, selectedList);
                                }
                            }

                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // A failed upload still advances progress and the chain, but the image
                            // is left out of both batch lists. Its details are not sent and its
                            // row is not marked uploaded.
                            if (materialDialog.getCurrentProgress() != allSize - 1) {
                                materialDialog.incrementProgress(1);
                            }
                            if (position < allSize) {
                                if (position % 10 == 9 || position == allSize - 1) {
                                    // If every upload in a batch failed, both lists are empty, so
                                    // a toast is shown and the chain stops here.
                                    if (uploadedList.size() == 0 || uploadServiceList.size() == 0) {
                                        ToastUtils.showShort("上传过程出现问题,请稍后重试");
                                        materialDialog.dismiss();
                                    } else {
                                        if (uploadedList.size() == uploadServiceList.size()) {
                                            LogUtils.e("全部完成");
                                            startUploadImageMessage(position, selectedList);
                                        } else {
                                            materialDialog.dismiss();
                                            ToastUtils.showShort("上传过程出现问题,请稍后重试");
                                        }
                                    }
                                } else {
                                    uploadImageWithDetails(position + 1, selectedList);
                                }
                            }
                        }
                    });
        } else {
            // This branch adds to the lists and recurses at once, with no asynchronous step in
            // between.
            uploadedList.add(image);
            uploadServiceList.add(UploadImageBean.getUploadImage(false, image));
            if (materialDialog.getCurrentProgress() != allSize - 1) {
                materialDialog.incrementProgress(1);
            }
            if (position < allSize) {
                if (position % 10 == 9 || position == allSize - 1) {
                    if (uploadedList.size() == 0 || uploadServiceList.size() == 0) {
                        ToastUtils.showShort("上传过程出现问题,请稍后重试");
                        materialDialog.dismiss();
                    } else {
                        if (uploadedList.size() == uploadServiceList.size()) {
                            LogUtils.e("全部完成");
                            startUploadImageMessage(position, selectedList);
                        } else {
                            materialDialog.dismiss();
                            ToastUtils.showShort("上传过程出现问题,请稍后重试");
                        }
                    }
                } else {
                    uploadImageWithDetails(position + 1, selectedList);
                }
            }
        }
    }

    private void uploadImage(List<DBImage> uploadList) {
        // The house list is sent first. It is not awaited and runs even when nothing is checked.
        uploadHouseList();
        List<DBImage> checkList = new ArrayList<>();
        for (DBImage dbImage : uploadList) {
            if (dbImage != null && dbImage.getChecked() == 1) {
                checkList.add(dbImage);
            }
        }
        if (checkList.size() > 0 && getActivity() != null) {
            // Determinate progress: its maximum is the number of checked images, and the dialog
            // cannot be cancelled by the user.
            materialDialog = new MaterialDialog.Builder(getActivity())
                    .content("正在上传,请稍后...")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .progress(false, checkList.size(), true)
                    .progressIndeterminateStyle(true)
                    .show();
            // Clears anything left from an earlier run, so the first batch holds only this run's
            // images.
            uploadedList.clear();
            uploadServiceList.clear();
            uploadImageWithDetails(0, checkList);
        } else {
            ToastUtils.showShort("至少选择一张");
        }
    }

    /**
     * Loads the local houses for the current project and section, converts them with
     * UploadHouseBean, and sends them as one JSON request. The reply is ignored and errors are
     * only printed.
     */
    private void uploadHouseList() {
        DaoUtils.getLocalHouseList(SPDao.getProjectId(), SPDao.getSectionId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(dbHouses -> {
                    String json = GsonUtils.toJson(UploadHouseBean.getUploadList(dbHouses));
                    return ApiTask.uploadHouse(json);
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(o -> {
                    CommonBean bean = null;
                    Response<String> response = (Response<String>) o;
                    if (!TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBean o) {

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
     * Sends the accumulated batch details. position is the last index in this batch, so it decides
     * whether the run is over or the chain goes on at position + 1.
     */
    private void startUploadImageMessage(int position, List<DBImage> selectedList) {
        int allSize = selectedList.size();
        ApiTask.uploadImageDetails(GsonUtils.toJson(uploadServiceList))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(o -> {
                    CommonBean bean = null;
                    Response<String> response = (Response<String>) o;
                    if (!TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On the last batch this is where the progress dialog closes. A mid-run
                        // error clears the batch and carries on, so one failed request does not
                        // stop later batches.
                        if (position == allSize - 1) {
                            materialDialog.dismiss();
                            if (isError) {
                                failUploadUI();
                            }
                        } else {
                            if (isError) {
                                uploadedList.clear();
                                uploadServiceList.clear();
                                uploadImageWithDetails(position + 1, selectedList);
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean bean) {
                        // Only isUploaded and uploadTime are written. needUpload is left as it is,
                        // unlike in uploadImageDetails.
                        String uploadTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                        for (DBImage image : uploadedList) {
                            ContentValues values = new ContentValues();
                            values.put("isUploaded", 1);
                            values.put("uploadTime", uploadTime);
                            DataSupport.update(DBImage.class, values, image.getId());
                            if (checkAdapterData()) {
                                // The iterator removes rows from the adapter's own list while it
                                // is being walked. notifyItemRemoved gets the index before the
                                // element is removed.
                                Iterator<DBImage> iterator = imageAdapter.getData().iterator();
                                while (iterator.hasNext()) {
                                    DBImage dbImage = iterator.next();
                                    if (image.getId() == dbImage.getId()) {
                                        imageAdapter.notifyItemRemoved(imageAdapter.getData().indexOf(dbImage));
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        // Only the final batch ends the run. Earlier batches clear the lists and
                        // start the next image.
                        if (position == allSize - 1) {
                            ToastUtils.showShort("上传成功");
                            dialog.dismiss();
                            if (listener != null) {
                                listener.uploadDone(isUploaded);
                                // Only this flow calls updateUploadedList, because rows have moved
                                // off this page.
                                listener.updateUploadedList();
                            }
                            uploadImageBottom.setVisibility(View.GONE);
                        } else {
                            uploadedList.clear();
                            uploadServiceList.clear();
                            uploadImageWithDetails(position + 1, selectedList);
                        }
                    }
                });
    }

    /**
     * Leaves selection mode and notifies the listener. Rows and the database are not changed.
     */
    private void failUploadUI() {
        if (imageAdapter != null) {
            imageAdapter.setHideValue();
            uploadImageBottom.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.uploadDone(isUploaded);
        }
    }

    /**
     * Database and file work runs on a plain background thread. The UI is touched only afterwards,
     * through runOnUiThread.
     */
    private void deleteImage(List<DBImage> checkList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MeasureResult> resultList;
                String projectId, sectionId, imageName;
                for (DBImage dbImage : checkList) {
                    projectId = dbImage.getProjectId();
                    sectionId = dbImage.getSectionId();
                    imageName = dbImage.getFileName();
                    // Measurement results that point at this image keep their data but lose their
                    // image fields, the same as in the server-delete path.
                    resultList = DaoUtils.getIfExistMeasureResult(projectId, sectionId, imageName);
                    if (resultList.size() > 0) {
                        for (MeasureResult measureResult : resultList) {
                            if (measureResult.getId() != 0) {
                                measureResult.setToDefault("imgPath");
                                measureResult.setToDefault("imgName");
                                measureResult.update(measureResult.getId());
                            }
                        }
                    }
                    // The row is deleted before its file. A failed file delete does not bring the
                    // row back.
                    DataSupport.delete(DBImage.class, dbImage.getId());
                    if (!TextUtils.isEmpty(dbImage.getFilePath())) {
                        GlideUtils.clearGlideCache(getActivity());
                        FileUtils.deleteFile(new File(dbImage.getFilePath()));
                    }
                }
                // If the fragment was detached while the thread ran, the database changes stand
                // but no UI update is made.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    getNewImageList();
                    if (listener != null) {
                        listener.uploadDone(isUploaded);
                    }
                    uploadImageBottom.setVisibility(View.GONE);
                    ToastUtils.showShort("删除成功");
                });
            }
        }).start();
    }

    /**
     * Puts isUploaded into the arguments bundle, which initArgs reads back later.
     */
    public static UploadImagePage getInstance(int isUploaded) {
        UploadImagePage fragment = new UploadImagePage();
        Bundle bundle = new Bundle();
        bundle.putInt("isUploaded", isUploaded);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host. uploadDone is called after every delete, upload or failure, with
     * this page's isUploaded value.
     */
    public interface UploadActionListener {
        void uploadDone(int isUploaded);

        void updateUploadedList();
    }
}
