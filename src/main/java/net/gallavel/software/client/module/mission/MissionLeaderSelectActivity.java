/*
 * Lets the user pick participants from a list loaded from the server and returns the picks to the
 * activity that started it. initWidget sets the title and the confirm text on the corner view,
 * binds the selection adapter to the list and starts the load, with a dialog shown until the
 * request completes. Pressing confirm returns the adapter's selected items as the extra "copys"
 * with RESULT_OK. With nothing selected, it shows a toast and stays open.
 */
package net.gallavel.software.client.module.mission;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.MissionLeaderSelectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.OrgCopyBean;

public class MissionLeaderSelectActivity extends Activity {
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    /**
     * Holds the loaded entries and the user's selection. onViewClicked reads the selection from
     * it.
     */
    private MissionLeaderSelectAdapter leaderSelectAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        commonBar.setNavigationOnClickListener(v->finish());
        commonTitle.setText("参与者");
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("确定");

        leaderSelectAdapter = new MissionLeaderSelectAdapter();
        // Binding the adapter to the list lets setEmptyView take a layout id and inflate it into
        // this RecyclerView.
        leaderSelectAdapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(leaderSelectAdapter);

        getLeaderList();
    }

    private void getLeaderList() {
        // The dialog stays up until doOnComplete dismisses it.
        showDialog();
        ApiTask.getAllLeader()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<OrgCopyBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<OrgCopyBean>> listCommonBean) {
                        // Only a non-empty list replaces the data. A null or empty result sets the
                        // error layout as the empty view and leaves the data as it was.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size()>0) {
                            leaderSelectAdapter.setNewData(listCommonBean.getData());
                        }else {
                            leaderSelectAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // A failed request shows the same error layout as an empty result.
                        if (isError) {
                            leaderSelectAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }
                });
    }

    @OnClick(R.id.commonConner)
    public void onViewClicked() {
        // Requires at least one selected entry. The null check covers a click arriving before
        // initWidget has built the adapter.
        if (leaderSelectAdapter != null && leaderSelectAdapter.getSelectBean().size()>0) {
            Intent intent = new Intent();
            // The raw ArrayList cast makes putExtra take the Serializable overload, so the caller
            // reads it back with getSerializableExtra("copys"). The cast throws if getSelectBean
            // returns a List of another kind.
            intent.putExtra("copys",(ArrayList) leaderSelectAdapter.getSelectBean());
            setResult(RESULT_OK,intent);
            finish();
        }else {
            ToastUtils.showShort("请选择人员");
        }
    }

    /**
     * The caller's request code comes back in its onActivityResult together with the "copys"
     * extra.
     */
    public static void start(Activity activity,int code) {
        Intent intent = new Intent(activity,MissionLeaderSelectActivity.class);
        activity.startActivityForResult(intent,code);
    }
}
