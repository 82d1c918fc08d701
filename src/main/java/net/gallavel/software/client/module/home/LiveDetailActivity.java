/*
 * Shows the live-video detail screen for one section. It loads the project by section id, fills
 * the header and a member row, plays the latest video of the selected member, and polls for newer
 * videos to play after the current one ends. Control runs from initWidget through
 * getLiveProjectInfo and initUi to getVideoList, which plays the first entry and starts the Timer.
 * Each Timer finish calls getNewVideo, which appends to liveVideoList and restarts the Timer,
 * while onAutoComplete walks that queue by currentVideoPosition. onStop saves the playing position
 * in the App instance, and the next first play of the same address uses it to jump ahead by the
 * time that has passed.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.RecordCommonBean;
import net.gallavel.software.client.module.model.bean.LiveDetailBean;
import net.gallavel.software.client.module.model.bean.LivingVideoBean;
import net.gallavel.software.client.module.model.bean.OnlineDeviceBean;
import net.gallavel.software.client.module.model.bean.VideoListBean;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.widget.FakeLiveVideoPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Callers open it through onlineStart, which puts in the two extras that initBefore reads.
 */
public class LiveDetailActivity extends Activity {

    @BindView(R.id.liveDetailUserName)
    TextView liveDetailUserName;
    @BindView(R.id.liveDetailUserRole)
    TextView liveDetailUserRole;
    @BindView(R.id.liveDetailCall)
    ImageView liveDetailCall;
    @BindView(R.id.liveDetailAvatar)
    CircleImageView liveDetailAvatar;
    @BindView(R.id.liveDetailBar)
    Toolbar liveDetailBar;
    @BindView(R.id.liveDetailOtherRv)
    RecyclerView liveDetailOtherRv;
    @BindView(R.id.liveDetailProjectName)
    TextView liveDetailProjectName;
    @BindView(R.id.liveDetailPlayer)
    FakeLiveVideoPlayer liveDetailPlayer;
    /**
     * Both come from the launching intent; sectionId keys the project query and every video query.
     */
    private String videoTitle;
    private String sectionId;

    private MemberAdapter memberAdapter;
    /**
     * Holds the leader first, then every non-null follower; it is built only when the follower
     * list is non-empty and is the source for rebuilding the member row after a click.
     */
    private List<LiveDetailBean.FollowerListBean> allMember;
    /**
     * Created lazily on the first successful video load and reused; cancelled on member switch,
     * when the queue runs out, and on destroy.
     */
    private Timer timer;
    private String currentImei;
    /**
     * Address of the video now playing; onStop saves it so a later first play of the same address
     * can resume.
     */
    private String currentVideoKey;
    /**
     * Employee number whose videos are queried; it starts as the leader's and changes when a
     * member is clicked.
     */
    private String currentMemberEmp;
    /**
     * Queue of videos found by polling: getNewVideo appends and onAutoComplete consumes by
     * position.
     */
    private List<VideoListBean> liveVideoList;
    /**
     * -1 means no queued video has played yet, so the first auto-complete moves it to index 0.
     */
    private int currentVideoPosition = -1;
    /**
     * Address of the video getVideoList started with; getNewVideo uses it to avoid queuing that
     * same video again while the queue is empty.
     */
    private String firstVideoUrl;
    /**
     * Number offered to the dialer by the call button, whatever member is shown.
     */
    private String leaderPhone;
    /**
     * Filled by getOnlineDevice only when the response record is non-empty.
     */
    private List<OnlineDeviceBean> deviceBeans;
    @BindView(R.id.liveDetailSectionName)
    TextView liveDetailSectionName;
    @BindView(R.id.liveDetailAssessName)
    TextView liveDetailAssessName;
    @BindView(R.id.liveDetailProductName)
    TextView liveDetailProductName;
    @BindView(R.id.liveDetailOtherLayout)
    LinearLayout liveDetailOtherLayout;
    @BindView(R.id.liveDetailSpecialName)
    TextView liveDetailSpecialName;

    /**
     * Stays true until the first auto-complete; only while it is true does onPrepared restore a
     * saved position.
     */
    private boolean isFirstPlay = true;
    @BindView(R.id.liveDetailTitle)
    TextView liveDetailTitle;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_live_detail;
    }

    /**
     * If there is no intent, both fields stay null and the later queries receive null.
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            videoTitle = getIntent().getStringExtra("videoTitle");
            sectionId = getIntent().getStringExtra("sectionId");
        }

    }

    /**
     * Sets the title, makes the toolbar navigation close the screen, mutes native player logging,
     * then starts the project load that drives everything else.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        liveDetailTitle.setText(videoTitle);
        liveDetailBar.setNavigationOnClickListener(v -> {
            LiveDetailActivity.this.finish();
        });
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        getLiveProjectInfo();
    }

    /*在线设备*/
    private void getOnlineDevice(){
        // The request is bound to the activity lifecycle, so no result arrives after the screen is
        // torn down.
        ApiTask.getOnlineDevice()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<RecordCommonBean<List<OnlineDeviceBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {

                    }

                    @Override
                    public void doOnNext(RecordCommonBean<List<OnlineDeviceBean>> listRecordCommonBean) {
                        // A null or empty record leaves any earlier device list in place.
                        if (listRecordCommonBean.getRecord() != null && listRecordCommonBean.getRecord().size() > 0){
                            deviceBeans = listRecordCommonBean.getRecord();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Only a response with non-null data reaches initUi; otherwise the screen stays unfilled and
     * no video is loaded.
     */
    private void getLiveProjectInfo() {
        ApiTask.getLiveProjectInfo(sectionId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<LiveDetailBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {

                    }

                    @Override
                    public void doOnNext(CommonBean<LiveDetailBean> liveDetailBeanCommonBean) {
                        if (liveDetailBeanCommonBean.getData() != null) {
                            LiveDetailActivity.this.initUi(liveDetailBeanCommonBean.getData());
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Fills the header with the leader and builds the member row; the avatar placeholder text is
     * the last two characters of the name, so a five-character name gives characters 3 and 4, a
     * one-character name gives itself (Math.max stops a negative start), and an empty name gives
     * the fixed text.
     */
    private void initUi(LiveDetailBean detailBean) {
        GlideUtils.loadOurAvatarWithSize(getTheContext(), liveDetailAvatar, detailBean.getLeaderPicAddr()
                , TextUtils.isEmpty(detailBean.getLeaderName()) ? "未知" : detailBean.getLeaderName().substring(Math.max(0, detailBean.getLeaderName().length() - 2)));
        liveDetailUserName.setText(detailBean.getLeaderName());
        // The role label is fixed here because this data always describes the leader.
        liveDetailUserRole.setText("评估组长");

        leaderPhone = detailBean.getMobilePhone();

        // The member row exists only when there are followers; with none the whole row layout is
        // hidden.
        if (detailBean.getFollowerList() != null && detailBean.getFollowerList().size() > 0) {
            allMember = new ArrayList<>();
            // The leader is wrapped as a follower entry so they can reappear in the row after
            // another member is selected.
            LiveDetailBean.FollowerListBean leader = new LiveDetailBean.FollowerListBean();
            leader.setFollowerEmpNo(detailBean.getLeaderEmpNo());
            leader.setFollowerEmpType(detailBean.getLeaderEmpType());
            leader.setFollowerName(detailBean.getLeaderName());
            leader.setFollowerPicAddr(detailBean.getLeaderPicAddr());
            allMember.add(leader);
            for (LiveDetailBean.FollowerListBean listBean : detailBean.getFollowerList()) {
                if(listBean != null){
                    allMember.add(listBean);
                }
            }

            // The first row shows followers only, since the leader is already in the header.
            memberAdapter = new MemberAdapter(detailBean.getFollowerList());
            liveDetailOtherRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
            liveDetailOtherRv.setAdapter(memberAdapter);
            // A click puts the member in the header, fills the row with everyone else including
            // the leader, then resets playback state and reloads videos for that member.
            memberAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (allMember != null && allMember.size() > 0) {
                    LiveDetailBean.FollowerListBean clickMember = memberAdapter.getItem(position);
                    if (clickMember != null) {
                        initMemberDetail(clickMember);
                        List<LiveDetailBean.FollowerListBean> newAdapterData = new ArrayList<>();
                        for(LiveDetailBean.FollowerListBean listBean: allMember){
                            // Matching is by employee number, e.g. allMember [L, A, B] with A
                            // clicked gives [L, B]; any entries sharing A's number are dropped
                            // too.
                            if(!listBean.getFollowerEmpNo().equals(clickMember.getFollowerEmpNo())){
                                newAdapterData.add(listBean);
                            }
                        }
                        memberAdapter.setNewData(newAdapterData);
                        currentMemberEmp = clickMember.getFollowerEmpNo();
                        // Stopping the poll and emptying the queue keeps the previous member's
                        // videos from being queued or played; getVideoList restarts the poll for
                        // the new member.
                        if(timer != null){
                            timer.cancel();
                        }
                        if(liveVideoList != null){
                            liveVideoList.clear();
                        }
                        currentVideoPosition = -1;
                        getVideoList();
                    }
                }
            });
        }else{
            liveDetailOtherLayout.setVisibility(View.GONE);
        }

        liveDetailProjectName.setText("项目名称:" + detailBean.getProjName());
        liveDetailSectionName.setText("标段名称:" + detailBean.getSectionName());
        liveDetailAssessName.setText("评估类型:" + detailBean.getAssessTypeName());
        liveDetailProductName.setText("产品类型:" + detailBean.getBuildingTypeName());
        // The special-type line is shown only when the value is non-empty.
        if(!TextUtils.isEmpty(detailBean.getSpecialTypeName())){
            liveDetailSpecialName.setVisibility(View.VISIBLE);
            liveDetailSpecialName.setText("特殊类型:" + detailBean.getSpecialTypeName());
        }else{
            liveDetailSpecialName.setVisibility(View.GONE);
        }

        // The leader's videos are shown by default.
        currentMemberEmp = detailBean.getLeaderEmpNo();
        getVideoList();
    }

    /**
     * Employee type "01" shows the leader label and the call button; any other type shows the
     * assessor label and hides the button. An empty type leaves the previous label and button
     * state unchanged.
     */
    private void initMemberDetail(LiveDetailBean.FollowerListBean member) {
        GlideUtils.loadOurAvatarWithSize(getTheContext(), liveDetailAvatar, member.getFollowerPicAddr()
                , TextUtils.isEmpty(member.getFollowerName()) ? "未知" : member.getFollowerName().substring(Math.max(0, member.getFollowerName().length() - 2)));
        liveDetailUserName.setText(member.getFollowerName());
        if (!TextUtils.isEmpty(member.getFollowerEmpType())) {
            liveDetailUserRole.setText(member.getFollowerEmpType().equals("01") ? "评估组长" : "评估师");
            liveDetailCall.setVisibility(member.getFollowerEmpType().equals("01") ? View.VISIBLE : View.GONE);
        }
    }

    /*停止直播*/
    private void stopLive() {
        // Does nothing without a device id, and the response is ignored.
        if (!TextUtils.isEmpty(currentImei)) {
            ApiTask.stopLive(currentImei)
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<RecordCommonBean>() {
                        @Override
                        public void doOnComplete(boolean isError) {

                        }

                        @Override
                        public void doOnNext(RecordCommonBean recordCommonBean) {

                        }

                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }
                    });
        }

    }

    /**
     * Shows a progress dialog, plays only the first returned video, registers the player callbacks
     * and starts the poll Timer. An empty result shows a no-live toast and releases the player,
     * and a failed request releases it in doOnComplete.
     */
    private void getVideoList() {
        showDialog();
        ApiTask.getVideoList(sectionId, currentMemberEmp)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<VideoListBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            liveDetailPlayer.release();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<VideoListBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // Later entries are not played from here; new videos arrive one at a
                            // time by polling.
                            VideoListBean videoListBean = listCommonBean.getData().get(0);

                            if(videoListBean != null){
                                // Kept as firstVideoUrl for de-duplication and as currentVideoKey
                                // for the save in onStop.
                                firstVideoUrl = videoListBean.getVideoAddr();
                                LiveDetailActivity.this.currentVideoKey = videoListBean.getVideoAddr();
                                liveDetailPlayer.setUp(GlideUtils.getOnlineVideoUrl(videoListBean.getVideoAddr()), false, videoListBean.getProjName());

                                /*全屏播放*/
                                liveDetailPlayer.getFullscreenButton().setOnClickListener(v -> {
                                    liveDetailPlayer.startWindowFullscreen(LiveDetailActivity.this.getTheContext(), true, true);
                                });

                                liveDetailPlayer.startPlayLogic();
                                liveDetailPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                                    @Override
                                    public void onStartPrepared(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onPrepared(String url, Object... objects) {
                                        // Resumes only on the first play and only for the same
                                        // address: a saved position of 30,000 ms paused 5,000 ms
                                        // ago gives a start of 35,000 ms, used only if still below
                                        // the duration.
                                        if(isFirstPlay){
                                            LivingVideoBean videoBean = App.getInstance().getLivingBean();
                                            if(videoBean != null && !TextUtils.isEmpty(videoBean.getVideoAddr())&&videoBean.getVideoAddr().equals(videoListBean.getVideoAddr())){
                                                /*视频播放的总时长是否超过已经播放的时长*/

                                                if(videoBean.getPausePosition() + (TimeUtils.getNowMills() - videoBean.getPauseTime()) < liveDetailPlayer.getDuration()){
                                                    liveDetailPlayer.setSeekOnStart(videoBean.getPausePosition() + (TimeUtils.getNowMills() - videoBean.getPauseTime()));
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClickStartIcon(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickStartError(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickStop(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickStopFullscreen(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickResume(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickResumeFullscreen(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickSeekbar(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickSeekbarFullscreen(String url, Object... objects) {

                                    }

                                    // Plays the queue in order: with two queued videos the
                                    // position goes -1→0→1, and at 2 the no-live toast shows and
                                    // the Timer is cancelled, ending polling. With an empty queue
                                    // nothing happens and polling continues.
                                    @Override
                                    public void onAutoComplete(String url, Object... objects) {
                                        if(liveVideoList != null &&liveVideoList.size() > 0){
                                            // Clearing the flag keeps the saved-position jump from
                                            // applying to queued videos.
                                            isFirstPlay = false;
                                            currentVideoPosition++;
                                            if(currentVideoPosition < liveVideoList.size()){
                                                currentVideoKey = liveVideoList.get(currentVideoPosition).getVideoAddr();
                                                liveDetailPlayer.setUp(GlideUtils.getOnlineVideoUrl(liveVideoList.get(currentVideoPosition).getVideoAddr()), false, "");
                                                liveDetailPlayer.startPlayLogic();
                                            }else{
                                                ToastUtils.showShort("暂无直播");
                                                if(timer != null){
                                                    timer.cancel();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onEnterFullscreen(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onQuitFullscreen(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onQuitSmallWidget(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onEnterSmallWidget(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onTouchScreenSeekVolume(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onTouchScreenSeekPosition(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onTouchScreenSeekLight(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onPlayError(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickStartThumb(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickBlank(String url, Object... objects) {

                                    }

                                    @Override
                                    public void onClickBlankFullscreen(String url, Object... objects) {

                                    }
                                });

                                // One Timer instance is reused for the screen's life and started
                                // after each successful load.
                                if(timer == null){
                                    timer = new Timer();
                                }
                                timer.start();
                                // Returning skips the no-live fallback, which is reached only when
                                // data is empty or the first item is null.
                                return;
                            }

                        }
                        ToastUtils.showShort("暂无直播");
                        liveDetailPlayer.release();
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Polls with the same query as getVideoList but only queues the first result, and restarts the
     * Timer when the request completes, success or failure, so the cycle keeps going.
     */
    private void getNewVideo(){
        ApiTask.getVideoList(sectionId, currentMemberEmp)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<VideoListBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (timer == null) {
                            timer = new Timer();
                        }
                        timer.start();
                    }

                    @Override
                    public void doOnNext(CommonBean<List<VideoListBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            if(liveVideoList == null){
                                liveVideoList = new ArrayList<>();
                            }
                            VideoListBean bean = listCommonBean.getData().get(0);
                            // Appends only a new address: queue [a, b] with response c adds c,
                            // response b adds nothing. An empty address is not added while the
                            // queue has any non-null entry.
                            if(liveVideoList.size() > 0){
                                boolean needAdd = true;
                                for(VideoListBean listBean: liveVideoList){
                                    if(listBean == null){
                                        continue;
                                    }

                                    if(TextUtils.isEmpty(bean.getVideoAddr())){
                                        needAdd = false;
                                        continue;
                                    }
                                    if(bean.getVideoAddr().equals(listBean.getVideoAddr())){
                                        needAdd = false;
                                        break;
                                    }
                                }

                                if(needAdd){
                                    liveVideoList.add(bean);
                                }
                            }else{
                                // With an empty queue, the result is skipped if it equals the
                                // video started by getVideoList, which is already playing; if that
                                // address is empty the result is always added.
                                if(!TextUtils.isEmpty(firstVideoUrl)){
                                    if(!firstVideoUrl.equals(bean.getVideoAddr())){
                                        liveVideoList.add(bean);
                                    }
                                }else{
                                    liveVideoList.add(bean);
                                }

                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Back first leaves window fullscreen if the player is in it, and only closes the screen
     * otherwise.
     */
    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Pauses and resumes the shared player manager along with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    /**
     * Saves the wall-clock time, play position and address in the App instance only while playing;
     * otherwise any earlier saved value stays.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(liveDetailPlayer != null && liveDetailPlayer.isInPlayingState()){
            LivingVideoBean bean = new LivingVideoBean();
            bean.setPauseTime(TimeUtils.getNowMills());
            bean.setPausePosition(liveDetailPlayer.getCurrentPositionWhenPlaying());
            bean.setVideoAddr(currentVideoKey);
            App.getInstance().setLivingBean(bean);
        }
    }

    /**
     * Releases every player and cancels the Timer so no poll is started after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }


    /**
     * The extra keys must match those read in initBefore.
     */
    public static void onlineStart(Context context, String videoTitle, String sectionId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }

    /**
     * Back closes the screen. Call asks for confirmation with a recording notice, then opens the
     * dialer with leaderPhone filled in without placing the call. With no phone number nothing
     * happens.
     */
    @OnClick({R.id.liveDetailBack, R.id.liveDetailCall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.liveDetailBack:
                finish();
                break;
            case R.id.liveDetailCall:
            if(!TextUtils.isEmpty(leaderPhone)){
                new MaterialDialog.Builder(getTheContext())
                        .title("提示")
                        .titleGravity(GravityEnum.CENTER)
                        .content("为保证通话质量，您的通话将被录音，是否继续？")
                        .positiveText("确定")
                        .positiveColorRes(R.color.colorBlue)
                        .negativeText("取消")
                        .negativeColorRes(R.color.red)
                        .onPositive((dialog1, which) -> {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + leaderPhone);
                            intent.setData(data);
                            startActivity(intent);
                        })
                        .show();
            }
        }
    }

    /**
     * Shows each member as one blue text row; the class is static and holds no activity reference,
     * and the context comes from the base adapter.
     */
    private static class MemberAdapter extends BaseQuickAdapter<LiveDetailBean.FollowerListBean, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, LiveDetailBean.FollowerListBean item) {
            helper.setTextColor(R.id.singleTextView, ContextCompat.getColor(mContext, R.color.colorBlue));
            helper.setText(R.id.singleTextView, item.getFollowerName());
        }


        public MemberAdapter(List<LiveDetailBean.FollowerListBean> followerListBeans) {
            super(R.layout.single_text_view, followerListBeans);
        }

    }

    /*每10秒查询一次新视频*/
    private class Timer extends CountDownTimer {

        /**
         * Counts down once for 10,000 ms with 1,000 ms ticks that are ignored; repeats come only
         * from getNewVideo restarting it.
         */
        public Timer() {
            super(10 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Each finish starts one poll for the current member's newest video.
         */
        @Override
        public void onFinish() {
            getNewVideo();
        }
    }
}
