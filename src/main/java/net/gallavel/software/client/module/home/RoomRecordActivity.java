/*
 * Shows records for one selected section and room, and leads to the detail screens for that room.
 * On start it opens BuildSelectActivity for a result. The returned PlaceSelectBean becomes the
 * current selection, fills the section and place labels, and triggers a request for the room's
 * drawing, which is loaded into the image or cleared. Most entries open a detail screen for the
 * selection and do nothing until a room is chosen. getFlags picks the first template flag starting
 * with "01" and makes the measure entry fully opaque.
 */
package net.gallavel.software.client.module.home;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.utils.GlideApp;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * 房间记录的形式
 */
public class RoomRecordActivity extends Activity {

    @BindView(R.id.roomRecordBar)
    Toolbar roomRecordBar;
    @BindView(R.id.roomRecordSelectSection)
    TextView roomRecordSelectSection;
    @BindView(R.id.roomRecordSelectPlace)
    TextView roomRecordSelectPlace;
    @BindView(R.id.roomRecordSelectLayout)
    RelativeLayout roomRecordSelectLayout;
    @BindView(R.id.roomRecordDrawing)
    ImageView roomRecordDrawing;
    @BindView(R.id.roomRecordMeasure)
    TextView roomRecordMeasure;
    @BindView(R.id.roomRecordImage)
    TextView roomRecordImage;
    @BindView(R.id.roomRecordMaterial)
    TextView roomRecordMaterial;
    @BindView(R.id.roomRecordNode)
    TextView roomRecordNode;

    /**
     * Null until the picker returns a room. It is passed back to the picker as the current choice
     * and feeds every detail screen opened from here.
     */
    private PlaceSelectBean selectBean;
    /**
     * Holds the first "01"-prefixed template flag found by getFlags, and stays null if none
     * matches.
     */
    private String flag;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_room_record;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The picker is launched straight away, while selectBean is still null, so the screen
        // opens with nothing preselected.
        roomRecordBar.setNavigationOnClickListener(v -> finish());

        //获取各标段和房间数据
        BuildSelectActivity.start(this, 0, true, selectBean, REQUEST_PLACE_SELECT);
    }

    /**
     * Request code matched in onActivityResult, so it has to equal the code passed to both picker
     * launches.
     */
    private final int REQUEST_PLACE_SELECT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PLACE_SELECT:
                // A cancelled picker or a missing intent leaves the previous selection and labels
                // as they were.
                if (resultCode == RESULT_OK && data != null) {
                    selectBean = data.getParcelableExtra("room");
                    // The labels and the drawing request change only when the "room" extra
                    // actually holds a bean. An empty result changes nothing.
                    if (selectBean != null) {
                        roomRecordSelectSection.setText(selectBean.getSectionName());
                        roomRecordSelectPlace.setText(selectBean.getPlace());
                        //查询各个房间选择的图纸
                        getDrawing();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前房间对应的图纸
     */
    private void getDrawing() {
        // The progress dialog is closed in doOnComplete, which also runs on error.
        showDialog();
        // bindToLifecycle ties the request to this activity, so the callbacks below are not meant
        // to reach views after the activity has gone.
        ApiTask.getDrawingWithRoomId(selectBean.getRealSectionId(), selectBean.getRoomId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<String>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<String> stringCommonBean) {
                        // An empty URL clears the image, so the previous room's drawing does not
                        // stay on screen for a room that has none.
                        if (!TextUtils.isEmpty(stringCommonBean.getData())) {
                            GlideUtils.loadNormalOssUrl(getTheContext(), roomRecordDrawing, stringCommonBean.getData());
                        } else {
                            GlideApp.with(getTheContext()).clear(roomRecordDrawing);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            GlideApp.with(getTheContext()).clear(roomRecordDrawing);
                        }
                    }
                });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.roomRecordDrawing, R.id.roomRecordMeasure,
            R.id.roomRecordImage, R.id.roomRecordMaterial, R.id.roomRecordNode,
            R.id.roomRecordSelectLayout})
    public void onViewClicked(View view) {
        // Every navigating case first checks for a selection, so taps made before a room is picked
        // do nothing. The material entry has no action.
        switch (view.getId()) {
            case R.id.roomRecordDrawing:
                //图纸详情
                if (selectBean != null) {
                    DrawingCheckActivity.start(getTheContext(), selectBean.getRealSectionId(), selectBean.getRoomId());
                }
                break;
            case R.id.roomRecordMeasure:
                //测量记录
                if (selectBean != null) {
                    MeasureStatisticsActivity.start(getTheContext(), selectBean.getRealSectionId(),selectBean.getRoomId());
                }
                break;
            case R.id.roomRecordImage:
                //影像记录
                if (selectBean != null) {
                    ImageStatisticsActivity.start(getTheContext(), selectBean.getRealSectionId(),selectBean.getRoomId());
                }
                break;
            case R.id.roomRecordMaterial:
                break;
            case R.id.roomRecordNode:
                //节点流程
                if (selectBean != null) {
                    NodeProcessActivity.start(getTheContext(), selectBean);
                }
                break;
            case R.id.roomRecordSelectLayout:
                // Reopens the picker with the current selection. The result goes through the same
                // onActivityResult path and refreshes the labels and the drawing.
                BuildSelectActivity.start(this, 0, true, selectBean, REQUEST_PLACE_SELECT);
                break;
        }
    }

    /**
     * 获取所有的评审的指标项
     */
    private void getFlags() {
        // The assessment, building and special types come from stored preferences. The last three
        // filters are passed as empty strings.
        ApiTask.getTemplateItems(
                SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(), "", "", "")
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                        // With no data, flag and the measure entry's alpha are left unchanged.
                        if (listCommonBean.getData() == null || listCommonBean.getData().size() <= 0) {
                            return;
                        }
                        //找到测量的那个flag
                        for (RankingScoreTemplateBean rankingScoreTemplateBean : listCommonBean.getData()) {
                            // Only the first matching item counts. For flags "0203", "0105",
                            // "0110", the loop stores "0105" and returns before it reaches "0110".
                            if (rankingScoreTemplateBean != null && !TextUtils.isEmpty(rankingScoreTemplateBean.getFlag())
                                    && rankingScoreTemplateBean.getFlag().startsWith("01")) {
                                flag = rankingScoreTemplateBean.getFlag();
                                roomRecordMeasure.setAlpha(1);
                                return;
                            }
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {

                    }
                });
    }
}
