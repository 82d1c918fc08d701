/*
 * Shows the node schedule for a place chosen by the caller. start puts a PlaceSelectBean into the
 * intent, initBefore reads it back, and initWidget sets up the toolbar, list and adapter before
 * requesting data. The response's score drives the numeric progress bar, and its schedule list
 * replaces the adapter's items. The bean must be read before initWidget runs, because
 * getNodeProcess sends it with the request.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import io.reactivex.disposables.Disposable;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.NodeProcessAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.NodeProcessBean;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;

public class NodeProcessActivity extends Activity {
    @BindView(R.id.nodeProcessBar)
    Toolbar nodeProcessBar;
    @BindView(R.id.nodeProcessRv)
    RecyclerView nodeProcessRv;
    @BindView(R.id.nodeProcessPB)
    NumberProgressBar nodeProcessPB;

    private NodeProcessAdapter processAdapter;
    /**
     * Null when the activity was started without the "selectBean" extra; it is passed to the
     * request unchanged.
     */
    private PlaceSelectBean placeSelectBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_node_process;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // This extra key must match the one written in start.
        if (getIntent() != null) {
            placeSelectBean = getIntent().getParcelableExtra("selectBean");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        nodeProcessBar.setNavigationOnClickListener(v -> finish());
        processAdapter = new NodeProcessAdapter();
        nodeProcessRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        nodeProcessRv.setAdapter(processAdapter);
        // Requested last, once the adapter exists, so the response has somewhere to go.
        getNodeProcess();
    }

    private void getNodeProcess() {
        // The loading dialog is closed in doOnComplete rather than doOnNext, so it also closes
        // when no data arrives.
        showDialog();
        ApiTask.getNodeProcess(placeSelectBean)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<NodeProcessBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<NodeProcessBean> nodeProcessBeanCommonBean) {
                        NodeProcessBean nodeProcessBean = nodeProcessBeanCommonBean.getData();
                        // A response without data leaves the progress bar and the list as they
                        // were.
                        if (nodeProcessBean != null) {
                            // The score is read as a fraction and scaled to a whole percent, with
                            // the fraction dropped: "0.456" gives 45.6 and then 45.
                            nodeProcessPB.setProgress((int) (Float.parseFloat(nodeProcessBean.getNodeScheduleScore()) * 100));
                            processAdapter.setNewData(nodeProcessBean.getNodeScheduleList());
                        }
                    }
                });
    }

    /**
     * Opening the screen through this method stores the bean under the key that initBefore reads.
     */
    public static void start(Context context, PlaceSelectBean bean) {
        Intent i = new Intent(context, NodeProcessActivity.class);
        i.putExtra("selectBean", bean);
        context.startActivity(i);
    }
}
