/*
 * Shows one day's recorded clips for a section and employee as a list, with a vertical seek bar
 * for moving through them. initBefore reads the section, employee, user name, day and section name
 * from the intent. initWidget wires up the list and seek bar, then calls getVideoOss, which makes
 * sure the storage clients held on App exist and are less than 59 minutes old before getVideoList
 * fetches the day's clips. saveThumbFile then downloads a snapshot image for each clip, one at a
 * time, and refreshes the list when the chain ends. Tapping a clip opens
 * RealSectionHistoryVideoDetail.
 */
package net.gallavel.software.client.module.menu;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.api.ServerAddress;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.home.HistoryLivePage;
import net.gallavel.software.client.module.model.bean.OssStorageBean;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.widget.VerticalSeekBar;

public class RealSectionHistoryVideoActivity extends Activity {

    @BindView(R.id.realSectionHistoryListTitle)
    TextView realSectionHistoryListTitle;
    @BindView(R.id.realSectionHistoryListBar)
    Toolbar realSectionHistoryListBar;
    @BindView(R.id.historyLivePageRV)
    RecyclerView historyLivePageRV;
    @BindView(R.id.historyLiveStartTime)
    TextView historyLiveStartTime;
    @BindView(R.id.realSectionHistoryListUserName)
    TextView realSectionHistoryListUserName;
    @BindView(R.id.historyLivePageSeekBar)
    VerticalSeekBar historyLivePageSeekBar;
    @BindView(R.id.historyLiveEndTime)
    TextView historyLiveEndTime;
    @BindView(R.id.historyLivePageSeekBarLayout)
    LinearLayout historyLivePageSeekBarLayout;
    @BindView(R.id.realSectionHistoryListRefresh)
    SmartRefreshLayout realSectionHistoryListRefresh;

    private String empNo;
    private String realSectionId;
    private String userName;
    private String dayTime;

    /**
     * The adapter's items are VideoSectionBean. Each bean carries the video address, the creation
     * time shown in the list, and the file that receives its thumbnail.
     */
    private HistoryLivePage.HistoryListAdapter videoAdapter;
    private String sectionName;

    /**
     * Each argument travels as a string extra under its own key. initBefore reads the same keys
     * back, so renaming a key here needs the same change there.
     */
    public static void start(Context context, String realSectionId, String empNo, String userName, String dayTime, String sectionName) {
        Intent intent = new Intent(context, RealSectionHistoryVideoActivity.class);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("empNo", empNo);
        intent.putExtra("userName", userName);
        intent.putExtra("dayTime", dayTime);
        intent.putExtra("sectionName", sectionName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_real_history_video;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Without an intent all five fields stay null, and the title, labels and request
        // parameters are then built from null.
        if (getIntent() != null) {
            empNo = getIntent().getStringExtra("empNo");
            realSectionId = getIntent().getStringExtra("realSectionId");
            userName = getIntent().getStringExtra("userName");
            dayTime = getIntent().getStringExtra("dayTime");
            sectionName = getIntent().getStringExtra("sectionName");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        realSectionHistoryListBar.setNavigationOnClickListener(v -> finish());
        realSectionHistoryListTitle.setText(sectionName);
        // Pull-to-refresh is switched off, so the list only loads through getVideoList and the
        // retry taps on the empty view.
        realSectionHistoryListRefresh.setEnabled(false);
        realSectionHistoryListUserName.setText(userName + "\r\r" + dayTime);
        videoAdapter = new HistoryLivePage.HistoryListAdapter();
        // The adapter is attached to the RecyclerView here because getVideoList later sets the
        // empty view by layout id.
        videoAdapter.bindToRecyclerView(historyLivePageRV);
        historyLivePageRV.setLayoutManager(new LinearLayoutManager(getTheContext()));
        historyLivePageRV.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A click acts only when the list has data and the item at that position is not null.
            // The clip's videoAddr is passed on as the video URL, and the section name as the
            // title.
            if (videoAdapter.getData().size() > 0) {
                VideoSectionBean bean = videoAdapter.getItem(position);
                if (bean != null) {
                    RealSectionHistoryVideoDetail.onHistoryStart(getTheContext(), bean.getVideoAddr(), sectionName);
                }
            }
        });
        // Max and progress start at 0, so the bar has no range until getVideoList loads clips.
        historyLivePageSeekBar.setMax(0);
        historyLivePageSeekBar.setProgress(0);
        historyLivePageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                LogUtils.e(i);
                if (videoAdapter.getData().size() > 0) {
                    // The seek bar runs opposite to list order: progress i selects item size - 1 -
                    // i. With 5 clips the max is 4, so progress 4 scrolls to and selects item 0,
                    // and progress 0 selects item 4.
                    historyLivePageRV.scrollToPosition(videoAdapter.getData().size() - 1 - i);
                    videoAdapter.setSelectPosition(videoAdapter.getData().size() - 1 - i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The progress dialog stays up until getVideoOss fails or finds no credentials,
        // getVideoList completes, or the thumbnail chain reaches its end.
        showDialog();
        getVideoOss();
    }

    /**
     * Handles three cases. With no video client on App, it fetches credentials and builds the
     * clients. With a client connected 59 minutes or more ago, it fetches fresh credentials and
     * rebuilds both clients. Otherwise it reuses the clients and goes straight to getVideoList.
     */
    private void getVideoOss() {
        if (App.getInstance().getOnlineVideoOss() == null) {
            ApiTask.getOssStorage()
                    .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                        @Override
                        public void doOnSubscribe(Disposable d) {

                        }

                        @Override
                        public void doOnNext(CommonBean<OssStorageBean> commonBean) {
                            OssStorageBean ossStorageBean = commonBean.getData();
                            if (ossStorageBean != null) {
                                // The temporary key id, secret and security token returned by the
                                // server back both clients through one credential provider.
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                        ossStorageBean.getAccessKeyId(), ossStorageBean.getAccessKeySecret(),
                                        ossStorageBean.getSecurityToken());
                                ClientConfiguration conf = new ClientConfiguration();
                                // Connection and socket timeouts are 15 × 1000 = 15000 ms, with at
                                // most 5 requests running at once and 2 retries for a failed
                                // request.
                                conf.setConnectionTimeout(15 * 1000);
                                conf.setSocketTimeout(15 * 1000);
                                conf.setMaxConcurrentRequest(5);
                                conf.setMaxErrorRetry(2);
                                // On first setup the general client is created only when App has
                                // none, but the video client is always created and replaces any
                                // earlier one.
                                if (App.getInstance().getOss() == null) {
                                    OSSClient aliOss = new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("http://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf);
                                    App.getInstance().setOss(aliOss);
                                }
                                OSSClient videoOss = new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("http://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf);
                                App.getInstance().setOnlineVideoOss(videoOss);
                                // This connection time is what the 59-minute check measures
                                // against on later calls.
                                App.connectOssTime = TimeUtils.getNowMills();
                                getVideoList();
                            } else {
                                // When the response has no credentials, the dialog closes and no
                                // list request is made, so the screen stays empty.
                                dismissDialog();
                            }
                        }

                        @Override
                        public void doOnComplete(boolean isOnError) {
                            // On error the dialog is closed and a short toast is shown. On normal
                            // completion nothing is done here, because doOnNext has already moved
                            // on.
                            if (isOnError) {
                                dismissDialog();
                                ToastUtils.showShort("\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\u5931\u8d25");
                            }
                        }
                    });
        } else {
            // STS credentials are refreshed after 59 minutes
            if ((TimeUtils.getNowMills() - App.connectOssTime) >= (59 * 60 * 1000)) {
                // The threshold is 59 × 60 × 1000 = 3,540,000 ms. For example, a connection made
                // 60 minutes ago (3,600,000 ms) is old enough, so credentials are fetched again.
                ApiTask.getOssStorage()
                        .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                            @Override
                            public void doOnSubscribe(Disposable d) {

                            }

                            @Override
                            public void doOnNext(CommonBean<OssStorageBean> commonBean) {
                                OssStorageBean ossStorageBean = commonBean.getData();
                                if (ossStorageBean != null) {
                                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                            ossStorageBean.getAccessKeyId(), ossStorageBean.getAccessKeySecret(),
                                            ossStorageBean.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000);
                                    conf.setSocketTimeout(15 * 1000);
                                    conf.setMaxConcurrentRequest(5);
                                    conf.setMaxErrorRetry(2);
                                    // Unlike first setup, both clients are rebuilt
                                    // unconditionally, since the existing ones carry the old
                                    // credentials.
                                    OSSClient aliOss = new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("http://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf);
                                    App.getInstance().setOss(aliOss);
                                    OSSClient videoOss = new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("http://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf);
                                    App.getInstance().setOnlineVideoOss(videoOss);
                                    App.connectOssTime = TimeUtils.getNowMills();
                                    getVideoList();
                                } else {
                                    dismissDialog();
                                }
                            }

                            @Override
                            public void doOnComplete(boolean isOnError) {
                                if (isOnError) {
                                    dismissDialog();
                                    ToastUtils.showShort("\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\u5931\u8d25");
                                }
                            }
                        });
            } else {
                // Clients connected less than 3,540,000 ms ago are reused as they are.
                getVideoList();
            }
        }
    }


    private void getVideoList() {
        // The seek bar range is reset before each request, so a retry from the empty view does not
        // keep the previous range.
        historyLivePageSeekBar.setMax(0);
        historyLivePageSeekBar.setProgress(0);
        // The time window covers the whole of dayTime, from 00:00:00 to 23:59:59. Each end is
        // converted to epoch milliseconds and sent as a decimal string, so dayTime must be date
        // text that TimeUtils.string2Millis can parse once the time is appended.
        ApiTask.getRealSectionHistoryLiveVideo(realSectionId, empNo, TimeUtils.string2Millis(dayTime + " 00:00:00") + "", TimeUtils.string2Millis(dayTime + " 23:59:59") + "")
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<VideoSectionBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<VideoSectionBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            for (VideoSectionBean bean : listCommonBean.getData()) {
                                if (bean != null && !TextUtils.isEmpty(bean.getCreateTime())) {
                                    // The day prefix is stripped so only the time of day is shown.
                                    // Because trim runs before the replace, "<dayTime> 08:15:00"
                                    // becomes " 08:15:00" with its leading space kept.
                                    bean.setCreateTime(bean.getCreateTime().trim().replace(dayTime, ""));
                                }
                            }
                            historyLivePageSeekBar.setVisibility(View.VISIBLE);
                            // The start and end labels come from the first and last clips in the
                            // order the server returned them.
                            historyLiveStartTime.setText(listCommonBean.getData().get(0).getCreateTime());
                            historyLiveEndTime.setText(listCommonBean.getData().get(listCommonBean.getData().size() - 1).getCreateTime());
                            historyLivePageSeekBar.setEnabled(true);
                            // The max is size - 1, so each progress step matches one clip: 3 clips
                            // give the range 0 to 2.
                            historyLivePageSeekBar.setMax(listCommonBean.getData().size() - 1);
                            for (VideoSectionBean item : listCommonBean.getData()) {
                                // Each clip gets a newly named file under SD_PATH as the target
                                // for its thumbnail before the adapter receives the list.
                                item.setFile(new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr()));
                            }
                            // Progress at the max corresponds to item 0 under the reverse mapping
                            // in onProgressChanged.
                            historyLivePageSeekBar.setProgress(listCommonBean.getData().size() - 1);
                            videoAdapter.setNewData(listCommonBean.getData());
                            // The list is shown first, and the thumbnail chain starts at index 0
                            // and fills in images afterwards.
                            saveThumbFile(0, listCommonBean.getData());
                        } else {
                            historyLivePageSeekBar.setVisibility(View.GONE);
                            historyLiveStartTime.setText("");
                            historyLiveEndTime.setText("");
                            // An empty or null result hides the seek bar, clears the labels and
                            // shows the error layout. Tapping that layout runs getVideoList again
                            // with the same parameters.
                            videoAdapter.setEmptyView(R.layout.error_view_layout);
                            videoAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getVideoList();
                                }
                            });
                        }


                    }

                    @Override
                    public void doOnComplete(boolean isOnError) {
                        // The dialog is dismissed whatever isOnError says, so after a successful
                        // load it closes here without waiting for the thumbnail chain.
                        dismissDialog();
                        if (isOnError) {
                            historyLiveStartTime.setText("");
                            historyLiveEndTime.setText("");
                            videoAdapter.setEmptyView(R.layout.error_view_layout);
                            historyLivePageSeekBar.setVisibility(View.GONE);
                            videoAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getVideoList();
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Steps through the list by calling itself from each download callback, so only one snapshot
     * request is in flight at a time. position equal to the size ends the chain, so an empty list
     * finishes at once. A failed download is logged and skipped, which keeps the later clips and
     * the final refresh going.
     */
    private void saveThumbFile(int position, List<VideoSectionBean> videoListBeans) {
        if (position == videoListBeans.size()) {
            dismissDialog();
            // The last call can come from a download callback off the UI thread, so the adapter
            // refresh is posted to the UI thread.
            runOnUiThread(() -> videoAdapter.notifyDataSetChanged());
        } else {
            VideoSectionBean listBean = videoListBeans.get(position);
            if (listBean != null && !TextUtils.isEmpty(listBean.getVideoAddr())) {
                // The request names the clip's videoAddr object in the fixed bucket. The
                // x-oss-process value asks the service for a JPEG frame snapshot at 800×600 in
                // fast mode instead of the video itself.
                GetObjectRequest get = new GetObjectRequest("pdoss02", listBean.getVideoAddr());
                get.setxOssProcess("video/snapshot,t_7000,f_jpg,w_800,h_600,m_fast");
                // 异步获取
                App.getInstance().getOnlineVideoOss().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        // The snapshot stream is written into the file assigned in getVideoList,
                        // and then the chain moves to the next clip.
                        FileIOUtils.writeFileFromIS(listBean.getFile(), result.getObjectContent());
                        saveThumbFile(position + 1, videoListBeans);
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                            Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                            Log.e("HostId", String.valueOf(serviceException.getHostId()));
                            Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                        }
                        // Advancing on failure as well means one bad clip cannot stop the
                        // remaining thumbnails or the final list refresh.
                        saveThumbFile(position + 1, videoListBeans);
                    }
                });
            } else {
                // A null bean or an empty address is skipped without sending a request.
                saveThumbFile(position + 1, videoListBeans);
            }
        }
    }
}
