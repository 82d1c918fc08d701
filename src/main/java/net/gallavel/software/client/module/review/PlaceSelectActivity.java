/*
 * Shows the rooms of one building unit in a six-column grid, grouped under floor headers, and
 * returns the tapped room to the caller. initBefore reads the ids and the building label from the
 * launching intent. initWidget sets the title and the click handler, then starts the room request.
 * The reply is flattened into one section list, with each floor's header followed by that floor's
 * rooms. An error view replaces the grid when the request fails or returns no floors. Before a
 * tapped room goes into the result, it gets a location label built from the building label and its
 * room number.
 */
package net.gallavel.software.client.module.review;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.PlaceSectionAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;

/**
 * 房间选择界面
 */

public class PlaceSelectActivity extends Activity {
    private String realSectionId;
    private String unitId;
    private String buildId;
    /**
     * Building label, used as the screen title and as the prefix of each returned room's location.
     */
    private String buildStr;
    private PlaceSectionAdapter placeSectionAdapter;
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            realSectionId = getIntent().getStringExtra("realSectionId");
            unitId = getIntent().getStringExtra("unitId");
            buildId = getIntent().getStringExtra("buildId");
            buildStr = getIntent().getStringExtra("buildStr");

        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText(buildStr);
        placeSectionAdapter = new PlaceSectionAdapter();
        placeSectionAdapter.bindToRecyclerView(commonList);
        placeSectionAdapter.setOnItemClickListener((adapter, view, position) -> {
            PlaceSectionAdapter.PlaceSelectSection selectSection = placeSectionAdapter.getItem(position);
            // Header taps are ignored; only a room entry finishes the screen.
            if (selectSection != null && !selectSection.isHeader) {
                RoomInfoBean.RoomInfo roomInfo = selectSection.t;
                Intent intent = new Intent();
                // Example: buildStr "B2" with room number "301" sets location "B2-301". This
                // changes the RoomInfo object the list holds.
                roomInfo.setLocation(buildStr + "-" + roomInfo.getRoomNo());
                // The caller reads the room from the "room" extra when the result is RESULT_OK.
                intent.putExtra("room", roomInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Six columns per grid row.
        commonList.setLayoutManager(new GridLayoutManager(getTheContext(), 6));
        commonList.setAdapter(placeSectionAdapter);
        showDialog();
        // Takes the building id first and then the unit id.
        ApiTask.getRoomInfo(buildId, unitId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RoomInfoBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // A failed request shows the error layout as the empty view; the grid
                        // displays it because no data was set.
                        if (isError) {
                            placeSectionAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<RoomInfoBean>> listCommonBean) {
                        // Example: floor 1 with rooms 101 and 102, plus floor 2 with no rooms,
                        // gives header 1, 101, 102, header 2. A floor keeps its header even when
                        // its room list is null or empty, and null floors are skipped.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            List<PlaceSectionAdapter.PlaceSelectSection> selectSections = new ArrayList<>();
                            for (RoomInfoBean datum : listCommonBean.getData()) {
                                if (datum != null) {
                                    selectSections.add(new PlaceSectionAdapter.PlaceSelectSection(true, datum.getFloorNo()));
                                    if (datum.getRoomInfoList() != null && datum.getRoomInfoList().size() > 0) {
                                        for (RoomInfoBean.RoomInfo roomInfo : datum.getRoomInfoList()) {
                                            selectSections.add(new PlaceSectionAdapter.PlaceSelectSection(roomInfo, datum.getFloorNo()));
                                        }
                                    }
                                }
                            }
                            placeSectionAdapter.setNewData(selectSections);
                        } else {
                            // A null or empty reply shows the same error view as a failed request.
                            placeSectionAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @OnClick(R.id.commonConner)
    public void onViewClicked() {

    }

    /**
     * Each argument goes into an extra under its own name. buildId comes before unitId, and the
     * caller receives the room under requestCode.
     */
    public static void start(Activity activity, String realSectionId, String buildId, String unitId, String buildStr,int requestCode) {
        Intent intent = new Intent(activity, PlaceSelectActivity.class);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("buildId", buildId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("buildStr", buildStr);
        activity.startActivityForResult(intent, requestCode);
    }

}
