/*
 * Drives the rectification detail screen: each action runs its network or file work on RxJava io
 * threads and hands results back on the Android main thread, and most actions show the view's
 * dialog while they run. Server replies are parsed with GsonUtils into CommonBean, and
 * CommonBean.getServiceNull() stands in for an empty or unparseable body. Submitting first uploads
 * every local image to OSS, counting callbacks in shared fields, and sends the commit request only
 * once all uploads have reported. The isSelfCheck value given at construction goes to the transfer
 * and review requests.
 */
package net.gallavel.software.client.module.rectification;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.FixFlowBean;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.utils.Compressor;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.OSSHelper;

public class RectificationDetailPresenter extends BasePresenter<RectificationDetailContract.RectificationDetailView> implements RectificationDetailContract.Presenter {


    /**
     * Number of upload callbacks, success or failure, received for the current submit; comparing
     * it with the path count shows when all uploads have finished. commitRectification resets it
     * to zero.
     */
    private int doTime;
    /**
     * Set by any failed upload in the current submit, so the final callback reports an error even
     * if that last upload itself succeeded.
     */
    private boolean uploadFail = false;

    private String isSelfCheck;

    public RectificationDetailPresenter(String isSelfCheck) {
        // Null and empty both become an empty string, so the transfer and review requests never
        // receive null here.
        this.isSelfCheck = TextUtils.isEmpty(isSelfCheck) ? "" : isSelfCheck;
    }

    @Override
    public void getFlowTaskList(String imageName) {
        // Parsing runs on an io thread and the last observeOn moves the observer to the main
        // thread; of the two subscribeOn calls only the first has effect.
        ApiTask.getRectificationFlow(imageName).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<FixFlowBean> commonBean = null;
                    // RxJava 2 forbids null from map, so an empty body or a failed parse is
                    // replaced by the service-null bean and the observer always gets an item.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, FixFlowBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<FixFlowBean>>() {
                    @Override
                    public void doOnComplete(boolean hasError) {

                    }

                    @Override
                    public void doOnNext(CommonBean<FixFlowBean> fixFlowBeanCommonBean) {
                        // The flow list is shown only when data, its dataMap and at least one
                        // entry all exist; otherwise nothing happens here and no dialog is
                        // involved.
                        if (fixFlowBeanCommonBean.getData() != null) {
                            if (fixFlowBeanCommonBean.getData().getDataMap() != null) {
                                if (fixFlowBeanCommonBean.getData().getDataMap().size() > 0) {
                                    getView().showRectificationFlow(fixFlowBeanCommonBean.getData().getDataMap());
                                }
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                });
    }

    @Override
    public void startCompress(File sourceFile) {
        // The dialog is closed in onError or onComplete, never in onNext.
        getView().showDialog();
        Observable.create(e -> {
            // Compression runs on an io thread with limits of 640 and 480; a null bitmap becomes a
            // FileNotFoundException so it takes the onError path. The following map writes the
            // bitmap to a file and casts, because the created Observable is typed as Object.
            Bitmap bitmap = new Compressor(getView().getTheContext()).setMaxWidth(640).setMaxHeight(480).compressToBitmap(sourceFile);
            if (bitmap != null) {
                e.onNext(bitmap);
                e.onComplete();
            } else {
                e.onError(new FileNotFoundException());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map((bmp) -> FileUtils.saveWillDeletePublicBitmap((Bitmap) bmp))
                .compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull File file) {
                        // A missing result file only shows a toast; the onComplete that follows
                        // still closes the dialog.
                        if (FileUtils.isFileExist(file)) {
                            getView().compressSuccess(file.getAbsolutePath());
                        } else {
                            ToastUtils.showShort("保存失败");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().dismissDialog();
                        ToastUtils.showShort("保存失败");
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissDialog();
                    }
                });
    }

    @Override
    public void commitRectification(String imageName, String commitDesc, String projectId, String sectionId, String allLocalImgPaths) {
        doTime = 0;
        uploadFail = false;
        getView().showDialog();
        List<String> validPaths = new ArrayList<>();
        // split drops trailing empty strings but keeps inner ones, so for example "a;;b;" gives a,
        // an empty string and b, and the filter keeps a and b.
        for (String filePath : allLocalImgPaths.split(";")) {
            if (!TextUtils.isEmpty(filePath)) {
                validPaths.add(filePath);
            }
        }
        String[] imgPaths = validPaths.toArray(new String[0]);
        // With no usable paths the dialog is closed and nothing is uploaded or committed, with no
        // message shown.
        if (imgPaths.length == 0) {
            getView().dismissDialog();
            return;
        }
        // All uploads start at once; completion is detected only through the shared counter in
        // startUploadFile.
        for (String filePath : imgPaths) {
            if (!TextUtils.isEmpty(filePath)) {
                startUploadFile(projectId, sectionId, imageName, commitDesc, filePath, imgPaths);
            }
        }

    }

    /**
     * Uploads one file to the OSS key built by DBImage.getFileAddr from its file name, project and
     * section. Each callback raises doTime, and the callback that brings it to imgPaths.length
     * decides the outcome. For example, with three paths, two successes and one failure, the third
     * callback sees uploadFail and shows the retry toast, whatever its own result.
     */
    private void startUploadFile(String projectId, String sectionId, String imageName, String commitDesc, String filePath, String[] imgPaths) {
        OSSHelper.getInstance().startUploadTask(getView().getTheContext(),
                DBImage.getFileAddr(FileUtils.getFileName(filePath), projectId, sectionId), filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        doTime++;
                        if (doTime == imgPaths.length) {
                            if (uploadFail) {
                                getView().dismissDialog();
                                ToastUtils.showShort("上传出错请重试");
                            } else {
                                // Rebuilds the same remote addresses used as upload keys and joins
                                // them with ';' and no trailing separator, so three paths give
                                // "k1;k2;k3".
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < imgPaths.length; i++) {
                                    String s = DBImage.getFileAddr(FileUtils.getFileName(imgPaths[i]), projectId, sectionId);
                                    if (i != imgPaths.length - 1) {
                                        builder.append(s + ";");
                                    } else {
                                        builder.append(s);
                                    }
                                }
                                // The commit request carries the joined remote addresses, not the
                                // local paths.
                                ApiTask.commitRectificationEvent(imageName, commitDesc, builder.toString()).subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .map(stringResponse -> {
                                            CommonBean commonBean = null;
                                            if (!TextUtils.isEmpty(stringResponse.body())) {
                                                commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                                            }
                                            if (commonBean == null) {
                                                commonBean = CommonBean.getServiceNull();
                                            }
                                            return commonBean;
                                        })
                                        .compose(getView().bindToLife())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new DefaultObserver<CommonBean>() {
                                            @Override
                                            public void doOnComplete(boolean hasError) {
                                                // Closes the dialog opened by commitRectification;
                                                // the hasError flag is not consulted here.
                                                getView().dismissDialog();
                                            }

                                            @Override
                                            public void doOnNext(CommonBean commonBean) {
                                                ToastUtils.showShort("提交成功");
                                                // A commit passes true to the view, while transfer
                                                // and review pass false.
                                                getView().allRectificationSuccess(true);
                                            }

                                            @Override
                                            public void doOnSubscribe(Disposable disposable) {

                                            }

                                        });
                            }
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // The failure is recorded before counting, so the last callback, success
                        // or failure, sees it.
                        uploadFail = true;
                        doTime++;
                        if (doTime == imgPaths.length) {
                            getView().dismissDialog();
                            ToastUtils.showShort("上传出错请重试");
                        }
                    }
                });
    }

    @Override
    public void changeRectification(String imageName, String changeIds) {
        getView().showDialog();
        // Sends the rectification name, the transfer ids and the normalized isSelfCheck, then
        // parses the reply with the same service-null fallback as the other requests.
        ApiTask.moveRectificationEvent(imageName, changeIds, isSelfCheck).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean commonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnComplete(boolean hasError) {
                        // Closes the dialog opened at the start of this method, whatever hasError
                        // holds.
                        getView().dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        ToastUtils.showShort("移交成功");
                        getView().allRectificationSuccess(false);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                });
    }

    @Override
    public void reviewRectification(String imageName, String passReject, String assign) {
        getView().showDialog();
        // Same request shape as changeRectification but with the pass or reject choice and the
        // assignee; on success the view also gets false.
        ApiTask.reviewRectificationEvent(imageName, passReject, assign, isSelfCheck).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean commonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .compose(getView().bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnComplete(boolean hasError) {
                        getView().dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        ToastUtils.showShort("操作成功");
                        getView().allRectificationSuccess(false);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                });
    }
}
