/*
 * Shows one section's live view: a header with project details and the person filming, a
 * horizontal strip of team members, and a player that shows either a device's live stream or that
 * member's recorded videos. initBefore reads the intent extras written by onlineStart and loads
 * the online device list, while initWidget loads the project info; each of these responses ends in
 * getVideoList. getVideoList plays the stream of a device whose hostcode appears in
 * currentMemberEmp, or else the member's first recorded video. For recorded videos, a ten-second
 * Timer calls getNewVideo, which queues unseen videos and restarts the Timer, and onAutoComplete
 * walks that queue. Tapping a member stops the previous stream and reruns getVideoList, and onStop
 * saves the play position into App so that a later play of the same video can resume.
 */
package net.gallavel.software.client.module.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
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
import net.gallavel.software.client.module.model.bean.StartLiveBean;
import net.gallavel.software.client.module.model.bean.VideoListBean;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.widget.FakeLiveVideoPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RealSectionLiveDetailActivity extends Activity {
    @BindView(R.id.liveDetailPlayer)
    FakeLiveVideoPlayer liveDetailPlayer;
    @BindView(R.id.liveDetailBar)
    Toolbar liveDetailBar;
    @BindView(R.id.liveDetailTitle)
    TextView liveDetailTitle;
    @BindView(R.id.liveDetailOtherRv)
    RecyclerView liveDetailOtherRv;
    @BindView(R.id.liveDetailInfoLayout)
    CardView liveDetailInfoLayout;
    @BindView(R.id.liveDetailProjectName)
    TextView liveDetailProjectName;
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
    @BindView(R.id.liveDetailAvatar)
    CircleImageView liveDetailAvatar;
    @BindView(R.id.liveDetailUserName)
    TextView liveDetailUserName;
    @BindView(R.id.liveDetailUserRole)
    TextView liveDetailUserRole;
    @BindView(R.id.liveDetailCall)
    ImageView liveDetailCall;
    /**
     * sectionId and videoTitle come from the intent. currentVideoKey is the raw address of the
     * recorded video now playing, not its resolved URL; onStop saves it and onPrepared matches it.
     */
    private String sectionId, videoTitle,currentVideoKey;
    private MemberAdapter memberAdapter;
    /**
     * leaderPhone is what the call button dials, whichever member is shown. currentMemberEmp keys
     * both the device match and the video requests. currentImei is the device of the last started
     * stream. firstVideoUrl is the address of the video that getVideoList played directly.
     */
    private String leaderPhone, userName, deviceId, currentMemberEmp, currentImei,firstVideoUrl;
    /**
     * Queue of recorded videos that getNewVideo fills and onAutoComplete plays in order; it leaves
     * out the video that getVideoList played first.
     */
    private List<VideoListBean> liveVideoList;
    /**
     * Leader first, then every non-null follower; the member strip is rebuilt from this list after
     * a tap.
     */
    private List<LiveDetailBean.FollowerListBean> allMember;
    /**
     * Polling countdown, null until the first recorded video starts and reused after that; it is
     * cancelled on a member tap, at the end of the queue and in onDestroy.
     */
    private Timer timer;
    /**
     * Last non-empty online device list. While it is null, getVideoList always takes the
     * recorded-video path.
     */
    private List<OnlineDeviceBean> deviceBeans;
    /**
     * True until onAutoComplete first moves to a queued video; only while it is true does
     * onPrepared apply a saved resume position.
     */
    private boolean isFirstPlay = true;
    /**
     * Main-looper handler that carries the delayed stream hand-over; getVideoList and onDestroy
     * clear it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_live_detail;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            videoTitle = getIntent().getStringExtra("videoTitle");
            sectionId = getIntent().getStringExtra("sectionId");
            deviceId = getIntent().getStringExtra("deviceId");
            userName = getIntent().getStringExtra("userName");
            // Its completion calls getVideoList, and so does initUi once project info arrives, so
            // the player can be set up twice. Each call uses whichever member key and device list
            // are current when it runs.
            getOnlineDevice();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        liveDetailTitle.setText(videoTitle);
        liveDetailBar.setNavigationOnClickListener(v -> finish());
        // Turns ijkplayer logging off through the static setter, before any stream is set up.
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        // The members strip, call button and info card start hidden. initMemberDetail is the only
        // place that shows the call button, for members of type "01".
        liveDetailOtherLayout.setVisibility(View.GONE);
        liveDetailCall.setVisibility(View.GONE);
        liveDetailInfoLayout.setVisibility(View.GONE);
        // Placeholder header built from the intent: an empty picture address, the intent's
        // userName and the role 拍摄人. initUi overwrites it with the leader once project info
        // arrives.
        GlideUtils.loadOurAvatarWithSize(getTheContext(), liveDetailAvatar, "", userName);
        liveDetailUserName.setText(userName);
        liveDetailUserRole.setText("拍摄人");
        // Until project info arrives, the intent's deviceId serves as the member key for the
        // device match and the video lists.
        currentMemberEmp = deviceId;
        getLiveProjectInfo();
    }

    /**
     * Fills deviceBeans from the online device request, then calls getVideoList from doOnComplete
     * without checking isError. A failed request therefore still leads on, to the recorded-video
     * path when no list was stored.
     */
    private void getOnlineDevice() {
        ApiTask.getOnlineDevice().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<RecordCommonBean<List<OnlineDeviceBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        getVideoList();
                    }

                    @Override
                    public void doOnNext(RecordCommonBean<List<OnlineDeviceBean>> listRecordCommonBean) {
                        // A null or empty record leaves deviceBeans as it was.
                        if (listRecordCommonBean.getRecord() != null && listRecordCommonBean.getRecord().size() > 0)
                            deviceBeans = listRecordCommonBean.getRecord();
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Fetches the section's project details; initUi runs only when data is non-null. Otherwise the
     * header keeps the intent values and this path makes no second getVideoList call.
     */
    private void getLiveProjectInfo() {
        ApiTask.getLiveProjectInfo(sectionId).compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<LiveDetailBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {

                    }

                    @Override
                    public void doOnNext(CommonBean<LiveDetailBean> liveDetailBeanCommonBean) {
                        if (liveDetailBeanCommonBean.getData() != null)
                            initUi(liveDetailBeanCommonBean.getData());
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Fills the header with the leader and builds allMember and the member strip. It then writes
     * the project lines, makes the leader the current member and calls getVideoList.
     */
    private void initUi(LiveDetailBean detailBean) {
        // The avatar text is the last two characters of the leader's name: a three-character name
        // starts at index 1 and keeps two, and a one-character name gives Math.max(0, -1) = 0, so
        // the whole name. An empty or null name gives 未知.
        GlideUtils.loadOurAvatarWithSize(getTheContext(), liveDetailAvatar, detailBean.getLeaderPicAddr(), TextUtils.isEmpty(detailBean.getLeaderName()) ? "未知" : detailBean.getLeaderName().substring(Math.max(0, detailBean.getLeaderName().length() - 2)));
        liveDetailUserName.setText(detailBean.getLeaderName());
        liveDetailUserRole.setText("评估组长");
        leaderPhone = detailBean.getMobilePhone();
        if (detailBean.getFollowerList() != null && detailBean.getFollowerList().size() > 0) {
            allMember = new ArrayList<>();
            // The leader is wrapped as a FollowerListBean so that allMember holds everyone in one
            // type, with the leader at index 0.
            LiveDetailBean.FollowerListBean leader = new LiveDetailBean.FollowerListBean();
            leader.setFollowerEmpNo(detailBean.getLeaderEmpNo());
            leader.setFollowerEmpType(detailBean.getLeaderEmpType());
            leader.setFollowerName(detailBean.getLeaderName());
            leader.setFollowerPicAddr(detailBean.getLeaderPicAddr());
            allMember.add(leader);
            for (LiveDetailBean.FollowerListBean listBean : detailBean.getFollowerList()) {
                if (listBean != null)
                    allMember.add(listBean);
            }

            // The strip starts with the followers only, since the header already shows the leader.
            memberAdapter = new MemberAdapter(detailBean.getFollowerList());
            liveDetailOtherRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
            liveDetailOtherRv.setAdapter(memberAdapter);
            memberAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (allMember != null && allMember.size() > 0) {
                    // The item comes from the adapter's current data, which after the first tap is
                    // the rebuilt list rather than the follower list.
                    LiveDetailBean.FollowerListBean clickMember = memberAdapter.getItem(position);
                    if (clickMember != null) {
                        initMemberDetail(clickMember);
                        List<LiveDetailBean.FollowerListBean> newAdapterData = new ArrayList<>();
                        for (LiveDetailBean.FollowerListBean memberItem : allMember) {
                            // Drops the tapped member by employee number. For example, allMember
                            // [leader, A, B] with a tap on A gives [leader, B], so the strip lists
                            // everyone except the member now in the header.
                            if (!memberItem.getFollowerEmpNo().equals(clickMember.getFollowerEmpNo()))
                                newAdapterData.add(memberItem);
                        }
                        memberAdapter.setNewData(newAdapterData);
                        // This key picks the device and the video lists in the getVideoList call
                        // that follows.
                        currentMemberEmp = clickMember.getFollowerEmpNo();
                        // Order matters. Polling, the queue and its index are cleared, and stopLive
                        // runs while currentImei still holds the previous member's device, before
                        // getVideoList resets it.
                        if (timer != null)
                            timer.cancel();
                        if (liveVideoList != null)
                            liveVideoList.clear();
                        currentVideoPosition = -1;
                        stopLive();
                        getVideoList();
                    }
                }
            });
        } else
            liveDetailOtherLayout.setVisibility(View.GONE);
        liveDetailProjectName.setText("项目名称:" + detailBean.getProjName());
        liveDetailSectionName.setText("标段名称:" + detailBean.getSectionName());
        liveDetailAssessName.setText("评估类型:" + detailBean.getAssessTypeName());
        liveDetailProductName.setText("产品类型:" + detailBean.getBuildingTypeName());
        // The special-type line is shown only when that name is non-empty, and hidden otherwise.
        if (!TextUtils.isEmpty(detailBean.getSpecialTypeName())) {
            liveDetailSpecialName.setVisibility(View.VISIBLE);
            liveDetailSpecialName.setText("特殊类型:" + detailBean.getSpecialTypeName());
        } else
            liveDetailSpecialName.setVisibility(View.GONE);
        // The leader becomes the current member here, so the intent's deviceId key serves only a
        // getVideoList that ran before this.
        currentMemberEmp = detailBean.getLeaderEmpNo();
        getVideoList();
    }

    /**
     * Shows the tapped member in the header with the same last-two-character avatar fallback as
     * initUi. Role text and call button change only for a non-empty type, so an empty type keeps
     * the previous member's role and button.
     */
    private void initMemberDetail(LiveDetailBean.FollowerListBean member) {
        GlideUtils.loadOurAvatarWithSize(getTheContext(), liveDetailAvatar, member.getFollowerPicAddr(), TextUtils.isEmpty(member.getFollowerName()) ? "未知" : member.getFollowerName().substring(Math.max(0, member.getFollowerName().length() - 2)));
        liveDetailUserName.setText(member.getFollowerName());
        if (!TextUtils.isEmpty(member.getFollowerEmpType())) {
            // Type "01" shows 评估组长 and the call button; any other non-empty type shows 评估师 and
            // hides the button.
            liveDetailUserRole.setText(member.getFollowerEmpType().equals("01") ? "评估组长" : "评估师");
            liveDetailCall.setVisibility(member.getFollowerEmpType().equals("01") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Asks the server to stop the stream on currentImei and ignores the response. It does nothing
     * when no device was matched for the current member.
     */
    private void stopLive() {
        if (!TextUtils.isEmpty(currentImei)) {
            ApiTask.stopLive(currentImei).compose(bindToLifecycle()).subscribe(new DefaultObserver<RecordCommonBean>() {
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
     * Chooses between a live stream and recorded videos for currentMemberEmp. It shows a progress
     * dialog that the doOnComplete of whichever request it sends closes.
     */
    private void getVideoList() {
        showDialog();
        OnlineDeviceBean currentDevice = null;
        // Reset before the lookup, so stopLive later targets only a device that was actually
        // started for the current member, and no stream of an earlier lookup is handed over later.
        currentImei = null;
        handler.removeCallbacksAndMessages(null);
        if (deviceBeans != null) {
            for (OnlineDeviceBean deviceBean : deviceBeans) {
                // The hostcode only has to appear inside the member key, and the first match in
                // list order wins. For example, the key "A0107" matches hostcode "0107".
                if (currentMemberEmp.contains(deviceBean.getHostcode())) {
                    currentImei = deviceBean.getImei();
                    currentDevice = deviceBean;
                    break;
                }
            }
        }
        if (currentDevice != null) {
            // Starts the stream with the matched device's imei and hostbody; doOnComplete closes
            // the dialog.
            ApiTask.startLive(currentDevice.getImei(), currentDevice.getHostbody()).compose(bindToLifecycle()).subscribe(new DefaultObserver<RecordCommonBean<StartLiveBean>>() {
                @Override
                public void doOnComplete(boolean isError) {
                    dismissDialog();
                }

                @Override
                public void doOnNext(RecordCommonBean<StartLiveBean> startLiveBeanRecordCommonBean) {
                    StartLiveBean liveBean = startLiveBeanRecordCommonBean.getRecord();
                    if (liveBean != null) {
                        // Five seconds after the start-live request succeeds, the stream URL is
                        // handed to the player, posted so the main thread stays free meanwhile; any
                        // exception in the posted block is dropped, so playback simply does not start.
                        handler.postDelayed(() -> {
                            try {
                                // RTSP is forced over TCP, and ijkplayer's packet-buffering set to
                                // 0 turns off player-side buffering. Both options go onto the
                                // shared manager instance before setUp.
                                VideoOptionModel videoOptionModel =
                                        new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                                List<VideoOptionModel> list = new ArrayList<>();
                                list.add(videoOptionModel);
                                VideoOptionModel videoOptionModel1 =
                                        new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                                list.add(videoOptionModel1);
                                GSYVideoManager.instance().setOptionModelList(list);
                                // Sets up the returned play_url with caching off and an empty
                                // title.
                                liveDetailPlayer.setUp(liveBean.getPlay_url(), false, "");
                                // The fullscreen button opens window fullscreen, hiding the action
                                // bar and status bar.
                                liveDetailPlayer.getFullscreenButton().setOnClickListener(v ->
                                        liveDetailPlayer.startWindowFullscreen(getTheContext(), true, true));
                                liveDetailPlayer.startPlayLogic();
                                // Removes any callback left by an earlier recorded video, so the
                                // end of the stream does not advance the recorded queue.
                                liveDetailPlayer.setVideoAllCallBack(null);
                                liveDetailPlayer.clearCurrentCache();
                            } catch (Exception e) {

                            }
                        }, 5000);
                    }
                }

                @Override
                public void doOnSubscribe(Disposable disposable) {

                }
            });
        } else {
            // Recorded path: the list for this section and member is requested, and only its first
            // entry is played directly. Later videos reach the queue through polling.
            ApiTask.getSolutionVideoList(sectionId, currentMemberEmp).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<VideoListBean>>>() {
                @Override
                public void doOnComplete(boolean isError) {
                    dismissDialog();
                    // A failed request releases the player; the dialog closes either way.
                    if (isError)
                        liveDetailPlayer.release();
                }

                @Override
                public void doOnNext(CommonBean<List<VideoListBean>> listCommonBean) {
                    if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                        final VideoListBean videoListBean = listCommonBean.getData().get(0);
                        if (videoListBean != null) {
                            // firstVideoUrl lets getNewVideo avoid queuing this video again, and
                            // currentVideoKey is what onStop saves for resuming.
                            firstVideoUrl = videoListBean.getVideoAddr();
                            currentVideoKey = videoListBean.getVideoAddr();
                            // The stored address is turned into a playable URL by
                            // GlideUtils.getOnlineVideoUrl, with the project name as the title.
                            liveDetailPlayer.setUp(GlideUtils.getOnlineVideoUrl(videoListBean.getVideoAddr()), false, videoListBean.getProjName());
                            liveDetailPlayer.getFullscreenButton().setOnClickListener(v ->
                                    liveDetailPlayer.startWindowFullscreen(getTheContext(), true, true));
                            liveDetailPlayer.startPlayLogic();
                            liveDetailPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                                @Override
                                public void onStartPrepared(String url, Object... objects) {

                                }

                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    // Resume applies only to the first video played, and only when
                                    // App's saved address equals this video's address.
                                    if (isFirstPlay) {
                                        LivingVideoBean videoBean = App.getInstance().getLivingBean();
                                        if (videoBean != null && !TextUtils.isEmpty(videoBean.getVideoAddr())) {
                                            if (videoBean.getVideoAddr().equals(videoListBean.getVideoAddr())) {
                                                long already = videoBean.getPauseTime();
                                                long now = TimeUtils.getNowMills();
                                                // Wall-clock time since the pause is added as if the
                                                // video had kept running. For example, a saved
                                                // position of 30000 ms paused 20000 ms ago gives
                                                // 50000 ms. The seek is set only when that is below
                                                // the duration; otherwise play starts from the
                                                // beginning.
                                                if ((videoBean.getPausePosition() + (now - already)) < liveDetailPlayer.getDuration())
                                                    liveDetailPlayer.setSeekOnStart(videoBean.getPausePosition() + (now - already));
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

                                @Override
                                public void onAutoComplete(String url, Object... objects) {
                                    // With a null or empty queue nothing happens: the player stays
                                    // ended while polling continues.
                                    if (liveVideoList != null && liveVideoList.size() > 0) {
                                        isFirstPlay = false;
                                        // Position -1 stands for the video played directly by
                                        // getVideoList, so the first advance goes to index 0.
                                        currentVideoPosition++;
                                        if (currentVideoPosition < liveVideoList.size()) {
                                            currentVideoKey = liveVideoList.get(currentVideoPosition).getVideoAddr();
                                            liveDetailPlayer.setUp(GlideUtils.getOnlineVideoUrl(liveVideoList.get(currentVideoPosition).getVideoAddr()), false, "");
                                            liveDetailPlayer.startPlayLogic();
                                        } else {
                                            // Past the end of the queue, polling stops. Videos
                                            // added later are not fetched until getVideoList runs
                                            // again after a member tap.
                                            ToastUtils.showShort("暂无直播");
                                            if (timer != null)
                                                timer.cancel();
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
                            // Created once and reused on later calls; getNewVideo restarts it
                            // after every poll.
                            if (timer == null)
                                timer = new Timer();
                            timer.start();
                            // Returning skips the 暂无直播 toast and the player release below. Those
                            // run only when the data is empty or its first entry is null.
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
    }

    /**
     * One polling step: fetches the video list for this section and member and queues its first
     * entry if that entry is new. doOnComplete restarts the Timer whatever the outcome, so the
     * poll repeats about every ten seconds plus the request time.
     */
    private void getNewVideo() {
        ApiTask.getVideoList(sectionId, currentMemberEmp).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<VideoListBean>>>() {
            @Override
            public void doOnComplete(boolean isError) {
                if (timer == null)
                    timer = new Timer();
                timer.start();
            }

            @Override
            public void doOnNext(CommonBean<List<VideoListBean>> listCommonBean) {
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    if (liveVideoList == null)
                        liveVideoList = new ArrayList<>();
                    VideoListBean bean = listCommonBean.getData().get(0);
                    // When the queue already has entries, null entries are skipped and only the
                    // response's first entry is compared. A duplicate address stops the scan, and
                    // an empty address is never added once a non-null entry has been checked.
                    if (liveVideoList.size() > 0) {
                        boolean needAdd = true;
                        for (VideoListBean listBean : liveVideoList) {
                            if (listBean == null)
                                continue;
                            if (TextUtils.isEmpty(bean.getVideoAddr())) {
                                needAdd = false;
                                continue;
                            }
                            if (bean.getVideoAddr().equals(listBean.getVideoAddr())) {
                                needAdd = false;
                                break;
                            }
                        }
                        if (needAdd)
                            liveVideoList.add(bean);
                    } else {
                        // With an empty queue, the entry is compared with the directly played
                        // video. For example, firstVideoUrl "v1" with a response "v1" adds
                        // nothing, while "v2" is queued at index 0; with no firstVideoUrl the
                        // entry is added unchecked.
                        if (!TextUtils.isEmpty(firstVideoUrl)) {
                            if (!firstVideoUrl.equals(bean.getVideoAddr())) {
                                liveVideoList.add(bean);
                            }
                        } else
                            liveVideoList.add(bean);
                    }
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * The call button first asks for confirmation that the call will be recorded, then opens the
     * dialer with leaderPhone. Nothing happens when leaderPhone is empty.
     */
    @OnClick({R.id.liveDetailCall, R.id.liveDetailInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.liveDetailCall:
                if (!TextUtils.isEmpty(leaderPhone)) {
                    new MaterialDialog.Builder(getTheContext())
                            .title("提示")
                            .titleGravity(GravityEnum.CENTER)
                            .content("为保证通话质量，您的通话将被录音，是否继续？")
                            .positiveText("确定")
                            .positiveColorRes(R.color.colorBlue)
                            .negativeText("取消")
                            .negativeColorRes(R.color.red)
                            .onPositive((dialog, which) -> {
                                // This action string is the dial action: the dialer opens with the
                                // number filled in, and the user places the call.
                                Intent intent = new Intent("android.intent.action.DIAL");
                                Uri data = Uri.parse("tel:" + leaderPhone);
                                intent.setData(data);
                                startActivity(intent);
                            })
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the player's window fullscreen; only when none is active does it close
        // the screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes pause to the shared player manager so playback stops while the screen is hidden.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume to the shared player manager, undoing the pause from onPause.
        GSYVideoManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves only while playing: the wall-clock pause time, the player position in milliseconds
        // and the raw video address. Keeping it in App lets a later onPrepared compute how far to
        // skip.
        if (liveDetailPlayer != null && liveDetailPlayer.isInPlayingState()) {
            LivingVideoBean bean = new LivingVideoBean();
            bean.setPauseTime(TimeUtils.getNowMills());
            bean.setPausePosition(liveDetailPlayer.getCurrentPositionWhenPlaying());
            bean.setVideoAddr(currentVideoKey);
            App.getInstance().setLivingBean(bean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and a pending stream hand-over are cancelled here so neither can reach the
        // player after the activity is gone.
        GSYVideoManager.releaseAllVideos();
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Static, so it holds no reference to the activity. Each row is one follower name in blue from
     * single_text_view, and initUi wires the clicks.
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

    /**
     * One-shot ten-second countdown whose one-second ticks do nothing; when it finishes it polls.
     * It is an inner class so it can call getNewVideo.
     */
    private class Timer extends CountDownTimer {

        public Timer() {
            super(10 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            getNewVideo();
        }
    }

    /**
     * Index into liveVideoList of the video now playing. -1 means the directly played first video,
     * and a member tap resets it to -1.
     */
    private int currentVideoPosition = -1;

    /**
     * Starts the screen with the four extras that initBefore reads back under the same keys.
     * sectionId selects the project info and video lists, and deviceId is the first member key.
     */
    public static void onlineStart(Context context, String videoTitle, String sectionId, String deviceId, String userName) {
        Intent intent = new Intent(context, RealSectionLiveDetailActivity.class);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("userName", userName);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }
}
