/*
 * Lets the user pick one or more organizations from a list fetched from the server and hands the
 * picks back to the screen that opened it. initWidget sets up the toolbar, the title and the
 * confirm label, attaches the adapter to the list and then starts the fetch. getOrgList either
 * fills the adapter or shows an error layout. The confirm click reads the adapter's selection and
 * returns it as the activity result. The adapter is the state shared between loading and
 * confirming.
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
import net.gallavel.software.client.adapter.MissionOrgSelectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.OrgCopyBean;

public class MissionOrgSelectActivity extends Activity {

    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    /**
     * Created in initWidget; it holds both the loaded organizations and the user's current
     * selection, which onViewClicked reads on confirm.
     */
    private MissionOrgSelectAdapter orgSelectAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Back navigation closes the screen without calling setResult, so the caller receives a
        // cancelled result and no organizations.
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText("参与者");
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("确定");

        orgSelectAdapter = new MissionOrgSelectAdapter();
        orgSelectAdapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(orgSelectAdapter);

        // The fetch runs last, after the adapter exists and is attached, because the callbacks
        // write straight into it.
        getOrgList();
    }

    private void getOrgList() {
        showDialog();
        // The dialog shown just above is dismissed in doOnComplete, so it stays up until the
        // request ends.
        ApiTask.getAllOrg().compose(bindToLifecycle()).subscribe(
                new DefaultObserver<CommonBean<List<OrgCopyBean>>>() {

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // A failed request leaves the list without data and shows the error layout
                        // in its place.
                        if (isError) {
                            orgSelectAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<OrgCopyBean>> listCommonBean) {
                        // A null or empty list is handled the same way as a failure: the error
                        // layout is shown instead of an empty list.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            orgSelectAdapter.setNewData(listCommonBean.getData());
                        } else {
                            orgSelectAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }
                }
        );
    }

    @OnClick(R.id.commonConner)
    public void onViewClicked() {
        // Confirming needs at least one selected organization; with none, the screen stays open
        // and a short toast asks the user to pick one.
        if (orgSelectAdapter != null && orgSelectAdapter.getSelectBean().size() > 0) {
            Intent intent = new Intent();
            // The selection is returned under the key "orgs"; the caller must read it back with
            // that same key.
            intent.putExtra("orgs", (ArrayList<OrgCopyBean>) orgSelectAdapter.getSelectBean());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showShort("请选择组织");
        }
    }

    /**
     * The caller's onActivityResult receives this requestCode with RESULT_OK and the orgs extra
     * only after a confirmed selection.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MissionOrgSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
