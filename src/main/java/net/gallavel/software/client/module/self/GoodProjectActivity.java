/*
 * Lists projects fetched by ApiTask.getGoodProject when the screen is built. Results go into
 * GoodProjectAdapter; when the request reports an error or returns no items, an empty view is
 * shown instead, and tapping it repeats the fetch along with its loading dialog.
 */
package net.gallavel.software.client.module.self;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.GoodProjectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.GoodProjectBean;

public class GoodProjectActivity extends Activity {
    private GoodProjectAdapter projectAdapter;

    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> {
            finish();
        });
        commonTitle.setText("标杆项目");
        projectAdapter = new GoodProjectAdapter();
        projectAdapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(projectAdapter);
        // The fetch starts last, after the adapter and list are wired, because its callbacks write
        // to projectAdapter.
        getGoodList();
    }

    private void getGoodList() {
        // Each call, including retries from the empty view, shows the dialog again; doOnComplete
        // dismisses it.
        showDialog();
        ApiTask.getGoodProject().compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<GoodProjectBean>>>() {
            @Override
            public void doOnComplete(boolean isError) {
                dismissDialog();
                // On error the empty view takes the list's place, and a tap on it calls
                // getGoodList again.
                if (isError) {
                    projectAdapter.setEmptyView(R.layout.empty_view_layout);
                    projectAdapter.getEmptyView().setOnClickListener(v -> {
                        getGoodList();
                    });
                }
            }

            @Override
            public void doOnNext(CommonBean<List<GoodProjectBean>> listCommonBean) {
                // A null list and an empty list are handled alike: for example, data of size 0
                // skips setNewData and shows the retry view, so rows already in the adapter are
                // not replaced.
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    projectAdapter.setNewData(listCommonBean.getData());
                } else {
                    projectAdapter.setEmptyView(R.layout.empty_view_layout);
                    projectAdapter.getEmptyView().setOnClickListener(v -> {
                        getGoodList();
                    });
                }
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }
}
