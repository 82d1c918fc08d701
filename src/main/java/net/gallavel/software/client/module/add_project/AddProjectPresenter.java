/*
 * Uploads the add-project records and reports the result to the view. setUploadData shows a
 * progress dialog, then on io threads serialises the whole list with GsonUtils, sends it in one
 * ApiTask.addProject request and parses the reply body into a CommonBean. The result is delivered
 * on the main thread to a DefaultObserver. That observer shows the server message and calls
 * addSuccess for each bean, and on completion dismisses the dialog, calling addFail when an error
 * was flagged.
 */
package net.gallavel.software.client.module.add_project;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.AddProjectBean;
import net.gallavel.software.client.utils.GsonUtils;

public class AddProjectPresenter extends BasePresenter<AddProjectContract.AddProjectView> implements AddProjectContract.Presenter {
    @Override
    public void setUploadData(List<AddProjectBean> uploadBeans) {
        // Shown before the request starts; doOnComplete dismisses it.
        getView().showDialog();
        Observable.just(uploadBeans)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<AddProjectBean>, ObservableSource<Response<String>>>() {
                    @Override
                    public ObservableSource<Response<String>> apply(List<AddProjectBean> addProjectBeans) {
                        // The whole list becomes one JSON string, so all records go out in a
                        // single request.
                        String uploadStr = GsonUtils.toJson(addProjectBeans);
                        return ApiTask.addProject(uploadStr);
                    }
                }).map(stringResponse -> {
            CommonBean commonBean = null;
            // An empty body, or a parse that yields null, is replaced by
            // CommonBean.getServiceNull(), so doOnNext never receives null.
            if (!TextUtils.isEmpty(stringResponse.body())) {
                commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
            }
            if (commonBean == null) {
                commonBean = CommonBean.getServiceNull();
            }
            return commonBean;
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<CommonBean>() {
            @Override
            public void doOnComplete(boolean isError) {
                getView().dismissDialog();
                if (isError) {
                    getView().addFail();
                }
            }

            @Override
            public void doOnNext(CommonBean bean) {
                ToastUtils.showShort(bean.getMsg());

                // Any response that reaches doOnNext leads to addSuccess; the bean's content is
                // used only for the toast.
                getView().addSuccess();
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });

    }
}
