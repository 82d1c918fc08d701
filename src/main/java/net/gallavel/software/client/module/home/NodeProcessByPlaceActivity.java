/*
 * Lets the user pick a place and shows a table of node progress for each row of that place.
 * Tapping the picker layout opens BuildSelectActivity with the current selection. Its result
 * arrives in onActivityResult, which updates the section and place labels and requests data at
 * once. The response list is turned into the table's columns, row headers and cell lists and
 * handed to the adapter in a single setAllItems call; an error or an empty response clears the
 * table.
 */
package net.gallavel.software.client.module.home;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import net.gallavel.software.client.module.model.bean.NodeProcessByPlaceBean;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.review.BuildSelectActivity;

public class NodeProcessByPlaceActivity extends Activity {
    @BindView(R.id.roomRecordBar)
    Toolbar roomRecordBar;
    @BindView(R.id.nodeProcessByPlaceSection)
    TextView nodeProcessByPlaceSection;
    @BindView(R.id.nodeProcessByPlace)
    TextView nodeProcessByPlace;
    @BindView(R.id.nodeProcessByPlaceSelect)
    RelativeLayout nodeProcessByPlaceSelect;
    @BindView(R.id.nodeProcessByPlaceTable)
    TableView nodeProcessByPlaceTable;

    /**
     * Created in initWidget, so getNodeProcess must not run before that; it runs only after a
     * picker result.
     */
    private NodeProcessTableAdapter nodeProcessAdapter;

    /**
     * Null until the first successful pick; getNodeProcess reads its section, building and unit
     * ids.
     */
    private PlaceSelectBean placeBean;
    /**
     * The request code matched in onActivityResult; any other code falls through the switch
     * without effect.
     */
    private final int REQUEST_PLACE_SELECT = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_node_process_by_place;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        roomRecordBar.setNavigationOnClickListener(v -> finish());
        // The second argument is 0 here; NodeProcessByNodeActivity passes 1.
        nodeProcessAdapter = new NodeProcessTableAdapter(getTheContext(), 0);
        nodeProcessByPlaceTable.setAdapter(nodeProcessAdapter);
        nodeProcessByPlaceTable.refreshDrawableState();
    }

    @OnClick(R.id.nodeProcessByPlaceSelect)
    public void onViewClicked() {
        // Passing the current placeBean hands the previous selection to the picker; it is null on
        // the first tap.
        BuildSelectActivity.start(this, REQUEST_PLACE_SELECT, false, placeBean, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PLACE_SELECT:
                // A cancelled pick, or a result without data, keeps the previous place and table.
                if (resultCode == RESULT_OK && data != null) {
                    placeBean = data.getParcelableExtra("room");
                    // Choosing a place is enough to load data on this screen, so the request is
                    // sent right away.
                    if (placeBean != null) {
                        nodeProcessByPlaceSection.setText(placeBean.getSectionName());
                        nodeProcessByPlace.setText(placeBean.getPlace());
                        getNodeProcess();
                    }
                }
                break;
        }
    }

    private void getNodeProcess() {
        showDialog();
        // The request is keyed by the section, building and unit of the chosen place.
        ApiTask.getNodeProcessByPlace(placeBean.getRealSectionId(), placeBean.getBuildId(), placeBean.getUnitId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<NodeProcessByPlaceBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // dismissDialog runs before the error check, so the dialog closes on both
                        // outcomes.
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
                            // Column headers are the node names of the first entry only. Nodes
                            // named "A" and "B" in it give two columns. If the first entry is null
                            // or empty there are no column headers, even when later entries add
                            // rows.
                            NodeProcessByPlaceBean processByPlaceBean = listCommonBean.getData().get(0);
                            if (processByPlaceBean != null && processByPlaceBean.getRoomNodeList() != null && processByPlaceBean.getRoomNodeList().size() > 0) {
                                for (NodeProcessByPlaceBean.RoomNode roomNode : processByPlaceBean.getRoomNodeList()) {
                                    columns.add(roomNode.getNodeName());
                                }
                            }
                            // Inside this loop, placeBean is the list element and hides the field
                            // of the same name; the field itself is not changed.
                            for (NodeProcessByPlaceBean placeBean : listCommonBean.getData()) {
                                // Rows with a null or empty node list add no cell row and no row header.
                                if (placeBean != null && placeBean.getRoomNodeList() != null && placeBean.getRoomNodeList().size() > 0) {
                                    // Adding to rows and cells in the same step keeps row header i
                                    // paired with cell row i.
                                    rows.add(placeBean);
                                    cells.add(placeBean.getRoomNodeList());
                                }
                            }
                            nodeProcessAdapter.setAllItems(columns, rows, cells);
                        } else {
                            // A null or empty list clears the table.
                            nodeProcessAdapter.setAllItems(null, null, null);
                        }
                    }
                });
    }
}
