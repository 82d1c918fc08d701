/*
 * Loads labels from the server, lets the user select some, and returns the selection to the
 * caller. initWidget sets up the adapter and runs the first load. The add button opens
 * AddLabelActivity under REQUEST_ADD, and a RESULT_OK from it reloads the whole list. The save
 * button puts the selected beans into the result intent under "labels" and finishes, or shows a
 * toast when nothing is selected.
 */
package net.gallavel.software.client.module.mission;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.LabelListAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;

public class LabelListActivity extends Activity {


    private LabelListAdapter listAdapter;
    /**
     * Request code for AddLabelActivity, matched again in onActivityResult.
     */
    private final int REQUEST_ADD = 1;

    @BindView(R.id.labelListAdd)
    FrameLayout labelListAdd;
    @BindView(R.id.labelListSave)
    TextView labelListSave;
    @BindView(R.id.labelListBar)
    Toolbar labelListBar;
    @BindView(R.id.labelListRv)
    RecyclerView labelListRv;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_label_list;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        labelListBar.setNavigationOnClickListener(v -> finish());
        listAdapter = new LabelListAdapter();
        // Bound before the first load, so the callbacks can set an empty view on it.
        listAdapter.bindToRecyclerView(labelListRv);
        labelListRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        labelListRv.setAdapter(listAdapter);
        getLabelList();
    }

    private void getLabelList() {
        // Shown for every load, including reloads after an add. doOnComplete dismisses it whatever
        // isError is.
        showDialog();
        ApiTask.getLabelList()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<MissionListBean.LabelListBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            // Errors and empty data both use error_view_layout, so the screen
                            // looks the same in both cases.
                            listAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<MissionListBean.LabelListBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // setNewData replaces earlier contents, so a reload after an add shows
                            // the fresh list instead of appending to it.
                            listAdapter.setNewData(listCommonBean.getData());
                        } else {
                            listAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }
                });
    }

    @OnClick({R.id.labelListAdd, R.id.labelListSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.labelListAdd:
                AddLabelActivity.start(this, REQUEST_ADD);
                break;
            case R.id.labelListSave:
                // Save needs the adapter to exist and at least one selected bean.
                if (listAdapter != null && listAdapter.getSelectBean().size() > 0) {
                    Intent intent = new Intent();
                    // The raw ArrayList cast selects putExtra(String, Serializable), so every
                    // selected bean must be serializable for the intent to be delivered. The
                    // receiver reads it with getSerializableExtra.
                    intent.putExtra("labels", (ArrayList) listAdapter.getSelectBean());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort("请选择标签");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add triggers a reload. A canceled return leaves the list as it is.
        if (requestCode == REQUEST_ADD && resultCode == Activity.RESULT_OK) {
            getLabelList();
        }
    }

    /**
     * Started for a result, so the caller receives the selected labels in onActivityResult under
     * its own requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LabelListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
