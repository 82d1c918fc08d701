/*
 * Contract between the extract-result screen and its presenter. The presenter starts the request.
 * The view receives either the built list, an empty-state signal or an error signal.
 */
package net.gallavel.software.client.module.extract;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.module.base.BaseContract;

public interface ExtractResultContract {

    interface Presenter extends BaseContract.Presenter<ExtractResultView> {

        void startExtractTask(String isTemp);
    }

    interface ExtractResultView extends BaseContract.BaseView {

        void showExtractList(List<MultiItemEntity> itemEntities);

        void showErrorView();

        void showEmptyView();
    }
}
