/*
 * Lets the user pick a place and then a node, and shows a table of progress for that node across
 * places. Picking a place through BuildSelectActivity stores placeSelectBean, clears any chosen
 * node and resets the node labels. Picking a node through NodeSelectActivity is allowed only after
 * a place is chosen, and it triggers the request. Both pickers return through onActivityResult,
 * keyed by the two request codes. The response list becomes the table: the first entry's unit
 * numbers are the columns, each entry with a non-empty node list is a row, and those lists are the
 * cells.
 */
package net.gallavel.software.client.module.home;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.evrencoskun.tableview.TableView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.NodeProcessTableAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.NodeBean;
import net.gallavel.software.client.module.model.bean.NodeProcessByPlaceBean;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.module.review.NodeSelectActivity;

public class NodeProcessByNodeActivity extends Activity {
    @BindView(R.id.nodeProcessByNodeBar)
    Toolbar nodeProcessByNodeBar;
    @BindView(R.id.nodeProcessByNodeSection)
    TextView nodeProcessByNodeSection;
    @BindView(R.id.nodeProcessByNode)
    TextView nodeProcessByNode;
    @BindView(R.id.nodeProcessByNodeSelectBuild)
    RelativeLayout nodeProcessByNodeSelectBuild;
    @BindView(R.id.nodeProcessByNodeParent)
    TextView nodeProcessByNodeParent;
    @BindView(R.id.nodeProcessByNodeChild)
    TextView nodeProcessByNodeChild;
    @BindView(R.id.nodeProcessByNodeSelectNode)
    RelativeLayout nodeProcessByNodeSelectNode;
    @BindView(R.id.nodeProcessByNodeTable)
    TableView nodeProcessByNodeTable;

    private NodeProcessTableAdapter nodeProcessAdapter;

    private PlaceSelectBean placeSelectBean;
    private NodeBean nodeBean;
    /**
     * Request codes passed to the pickers and matched in onActivityResult; they must differ so the
     * two results can be told apart.
     */
    private final int REQUEST_PLACE_SELECT = 1;
    private final int REQUEST_NODE_SELECT = 2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_node_process_by_node;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        nodeProcessByNodeBar.setNavigationOnClickListener(v -> finish());
        // The second argument is 1 here; NodeProcessByPlaceActivity passes 0 to the same adapter.
        nodeProcessAdapter = new NodeProcessTableAdapter(getTheContext(), 1);
        nodeProcessByNodeTable.setAdapter(nodeProcessAdapter);
    }

    @OnClick({R.id.nodeProcessByNodeSelectBuild, R.id.nodeProcessByNodeSelectNode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nodeProcessByNodeSelectBuild:
                // The current placeSelectBean is passed along; it is null on the first pick.
                BuildSelectActivity.start(this, REQUEST_PLACE_SELECT, false, placeSelectBean, 1);
                break;
            case R.id.nodeProcessByNodeSelectNode:
                // The node picker needs the section and room of a chosen place, so without one the
                // screen only shows a short toast.
                if (placeSelectBean != null) {
                    NodeSelectActivity.start(this, placeSelectBean.getRealSectionId(), placeSelectBean.getRoomId(), true, REQUEST_NODE_SELECT);
                } else {
                    ToastUtils.showShort("请先选择位置");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PLACE_SELECT:
                if (resultCode == RESULT_OK && data != null) {
                    placeSelectBean = data.getParcelableExtra("room");
                    if (placeSelectBean != null) {
                        // A new place makes the earlier node invalid, so the node is dropped and
                        // its labels reset until another node is picked; no request is sent here.
                        nodeBean = null;
                        nodeProcessByNodeSection.setText(placeSelectBean.getSectionName());
                        nodeProcessByNode.setText(placeSelectBean.getPlace());
                        nodeProcessByNodeParent.setText("点击选择节点");
                        nodeProcessByNodeChild.setText("");
                    }
                }
                break;
            case REQUEST_NODE_SELECT:
                if (resultCode == RESULT_OK && data != null) {
                    nodeBean = data.getParcelableExtra("nodeBean");
                    // Only a node result sends a request; getNodeProcess reads both
                    // placeSelectBean and nodeBean, which the node picker's guard and this null
                    // check supply.
                    if (nodeBean != null) {
                        nodeProcessByNodeParent.setText(nodeBean.getParentName());
                        nodeProcessByNodeChild.setText(nodeBean.getName());
                        getNodeProcess();
                    }
                }
                break;
        }
    }

    /**
     * Sends the section and building of the chosen place together with the chosen node's id.
     */
    private void getNodeProcess() {
        showDialog();
        ApiTask.getNodeProcessByNode(placeSelectBean.getRealSectionId(), placeSelectBean.getBuildId(), nodeBean.getId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<NodeProcessByPlaceBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // On error the table is emptied instead of still showing the previous
                        // node's data.
                        if (isError) {
                            nodeProcessAdapter.setAllItems(null, null, null);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<NodeProcessByPlaceBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            List<String> columns = new ArrayList<>();
                            List<List<NodeProcessByPlaceBean.RoomNode>> cells = new ArrayList<>();
                            List<NodeProcessByPlaceBean> rows = new ArrayList<>();
                            // Column headers come from the first entry only. If it holds nodes
                            // with unit numbers "1", "2" and "3", the table gets those three
                            // columns. If the first entry is null or has no nodes, the column list
                            // stays empty, while later entries can still add rows.
                            NodeProcessByPlaceBean processByPlaceBean = listCommonBean.getData().get(0);
                            if (processByPlaceBean != null && processByPlaceBean.getRoomNodeList() != null && processByPlaceBean.getRoomNodeList().size() > 0) {
                                for (NodeProcessByPlaceBean.RoomNode roomNode : processByPlaceBean.getRoomNodeList()) {
                                    columns.add(roomNode.getUnitNo());
                                }
                            }
                            for (NodeProcessByPlaceBean placeBean : listCommonBean.getData()) {
                                // A row whose node list is null or empty adds neither a cell row
                                // nor a row header.
                                if (placeBean != null && placeBean.getRoomNodeList() != null && placeBean.getRoomNodeList().size() > 0) {
                                    cells.add(placeBean.getRoomNodeList());
                                    rows.add(placeBean);
                                }
                            }
                            // rows and cells are filled in the same step, so row header i is the
                            // bean whose node list is cell row i.
                            nodeProcessAdapter.setAllItems(columns, rows, cells);
                        } else {
                            // A missing or empty list clears the table.
                            nodeProcessAdapter.setAllItems(null, null, null);
                        }
                    }
                });
    }
}
