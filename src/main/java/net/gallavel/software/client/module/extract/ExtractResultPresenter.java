/*
 * Presenter that connects ExtractResultActivity with ExtractResultModel. It passes itself to the
 * model as the Callback. It shows a loading dialog before each request and turns each of the three
 * model results into a dialog dismissal followed by the matching view call. bindToLife forwards
 * the view's lifecycle transformer, which requires a view to be attached before the model
 * subscribes.
 */
package net.gallavel.software.client.module.extract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import net.gallavel.software.client.module.base.BasePresenter;

public class ExtractResultPresenter extends BasePresenter<ExtractResultContract.ExtractResultView> implements ExtractResultContract.Presenter, ExtractResultModel.Callback {

    private ExtractResultModel model;

    public ExtractResultPresenter() {
        model = new ExtractResultModel(this);
    }

    @Override
    public void startExtractTask(String isTemp) {
        if (model != null) {
            // A dialog opened here is closed by whichever of getAdapterList, emptyData or
            // errorData the model reports.
            getView().showDialog();
            model.startExtractTask(isTemp);
        }
    }


    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Delegates to the attached view. The model's streams therefore end with the activity's
        // lifecycle.
        return getView().bindToLife();
    }

    @Override
    public void getAdapterList(List<MultiItemEntity> itemEntityList) {
        getView().dismissDialog();
        getView().showExtractList(itemEntityList);
    }

    @Override
    public void emptyData() {
        getView().dismissDialog();
        getView().showEmptyView();
    }

    @Override
    public void errorData() {
        getView().dismissDialog();
        getView().showErrorView();
    }
}
