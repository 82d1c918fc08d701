/*
 * Lists the recorded video segments for one section and worker. A vertical slider steps through
 * them, and a tap opens the segment in HistoryLiveDetailActivity. getInstance stores the arguments
 * and initArgs reads them; initWidget then wires the list and slider and calls getVideoOss.
 * getVideoOss makes sure the app-wide OSS clients exist and are recent, then getVideoList loads
 * the segments from the server. saveThumbFile then downloads a snapshot image for each segment
 * into a local file, one after another, and refreshes the list when all are done. The OSS clients
 * and App.connectOssTime live on the App singleton, and this page reads and replaces them.
 */
package net.gallavel.software.client.module.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.api.ServerAddress;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.LiveDetailBean;
import net.gallavel.software.client.module.model.bean.OssStorageBean;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.widget.VerticalSeekBar;

/**
 * description: 历史直播页面
 */
public class HistoryLivePage extends Fragment {

    @BindView(R.id.historyLivePageRV)
    RecyclerView historyLivePageRV;

    /**
     * Slider position p selects row size-1-p, so the top of the slider is the first segment.
     */
    @BindView(R.id.historyLivePageSeekBar)
    VerticalSeekBar historyLivePageSeekBar;
    @BindView(R.id.historyLiveStartTime)
    TextView historyLiveStartTime;
    @BindView(R.id.historyLiveEndTime)
    TextView historyLiveEndTime;
    @BindView(R.id.historyLivePageSeekBarLayout)
    LinearLayout historyLivePageSeekBarLayout;

    /**
     * All three of detailBean, sectionId and empNo come from the arguments. If any is missing,
     * initWidget builds nothing and nothing loads.
     */
    private LiveDetailBean detailBean;
    private String sectionId;
    private String empNo;
    /**
     * Created only when the arguments are complete; the listeners and loaders below rely on it
     * being set.
     */
    private HistoryListAdapter videoAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.history_live_page;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        if (!TextUtils.isEmpty(empNo) && !TextUtils.isEmpty(sectionId) && detailBean != null) {
            videoAdapter = new HistoryListAdapter();
            videoAdapter.bindToRecyclerView(historyLivePageRV);
            historyLivePageRV.setLayoutManager(new LinearLayoutManager(getTheContext()));
            historyLivePageRV.setAdapter(videoAdapter);
            videoAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Taps are ignored while the list is empty. The detail screen gets the tapped
                // segment's address and the page's shared detail bean.
                if (videoAdapter.getData().size() > 0) {
                    VideoSectionBean sectionBean = videoAdapter.getItem(position);
                    if (sectionBean != null) {
                        HistoryLiveDetailActivity.onHistoryStart(getTheContext(), sectionBean.getVideoAddr(), detailBean);
                    }
                }
            });
            // A max of 0 holds the slider at a single position until data arrives. It also stays
            // disabled until doOnNext turns it on.
            historyLivePageSeekBar.setProgress(0);
            historyLivePageSeekBar.setMax(0);
            historyLivePageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LogUtils.e(progress);
                    if (videoAdapter.getData().size() > 0) {
                        // The slider runs opposite to the list. With 5 segments the max is 4, so
                        // progress 4 selects row 0 and progress 0 selects row 4. The same row is
                        // scrolled to and highlighted.
                        historyLivePageRV.scrollToPosition(videoAdapter.getData().size() - 1 - progress);
                        videoAdapter.setSelectPosition(videoAdapter.getData().size() - 1 - progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            historyLivePageSeekBar.setEnabled(false);
            // Loading starts with the OSS check rather than getVideoList, because the thumbnail
            // downloads need the video client.
            getVideoOss();
        }
    }

    /**
     * 获取历史数据列表
     */
    private void getVideoList() {
        showDialog();
        // Resetting the slider before the request stops an old range from pointing past the new
        // list.
        historyLivePageSeekBar.setProgress(0);
        historyLivePageSeekBar.setMax(0);
        ApiTask.getHistoryLiveVideo(sectionId, empNo).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<VideoSectionBean>>>() {
            @Override
            public void doOnComplete(boolean isError) {
                dismissDialog();
                // Only the error path acts here, since success is handled in doOnNext. On error
                // the time labels are cleared and the slider is hidden. The error layout then
                // shows and retries on a tap.
                if (isError) {
                    historyLiveStartTime.setText("");
                    historyLiveEndTime.setText("");
                    videoAdapter.setEmptyView(R.layout.error_view_layout);
                    historyLivePageSeekBarLayout.setVisibility(View.GONE);
                    videoAdapter.getEmptyView().setOnClickListener(v -> {
                        getVideoList();
                    });
                }
            }

            @Override
            public void doOnNext(CommonBean<List<VideoSectionBean>> listCommonBean) {
                // With data, the labels show the first and last creation times. The slider gets
                // max size-1 with progress at that max, which selects row 0. Each segment gets its
                // own file named by a fresh UUID under SD_PATH, where its thumbnail will be
                // written.
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    historyLivePageSeekBarLayout.setVisibility(View.VISIBLE);
                    historyLiveStartTime.setText(listCommonBean.getData().get(0).getCreateTime());
                    historyLiveEndTime.setText(listCommonBean.getData().get(listCommonBean.getData().size() - 1).getCreateTime());
                    historyLivePageSeekBar.setEnabled(true);
                    historyLivePageSeekBar.setMax(listCommonBean.getData().size() - 1);
                    historyLivePageSeekBar.setProgress(listCommonBean.getData().size() - 1);
                    for (VideoSectionBean videoListBean : listCommonBean.getData()) {
                        videoListBean.setFile(new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr()));
                    }
                    videoAdapter.setNewData(listCommonBean.getData());
                    // Thumbnail downloads start at index 0 and run one at a time.
                    saveThumbFile(0, listCommonBean.getData());
                } else {
                    // An empty or missing list is handled like an error: the same empty layout
                    // with a tap-to-retry.
                    historyLivePageSeekBarLayout.setVisibility(View.GONE);
                    historyLiveStartTime.setText("");
                    historyLiveEndTime.setText("");
                    videoAdapter.setEmptyView(R.layout.error_view_layout);
                    videoAdapter.getEmptyView().setOnClickListener(v -> {
                        getVideoList();
                    });
                }

            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * Walks the list through the OSS callbacks. Each step downloads one snapshot, then calls
     * itself with position+1. It advances whether the download succeeds, fails or has no address,
     * so one bad segment never stops the rest. Reaching position == size ends the walk: it hides
     * the dialog and redraws all rows, so convert picks up the new files.
     */
    private void saveThumbFile(int position, List<VideoSectionBean> videoListBeans) {
        if (position == videoListBeans.size()) {
            dismissDialog();
            Activity activity = getActivity();
            if (activity != null) {
                // OSS callbacks can arrive off the main thread, so the redraw is posted to the UI
                // thread. If the fragment is detached there is no activity and the redraw is
                // skipped.
                activity.runOnUiThread(() -> videoAdapter.notifyDataSetChanged());
            }
        } else {
            VideoSectionBean listBean = videoListBeans.get(position);
            if (listBean != null && !TextUtils.isEmpty(listBean.getVideoAddr())) {
                GetObjectRequest objectRequest = new GetObjectRequest("pdoss02", listBean.getVideoAddr());
                // The OSS video snapshot process string makes the server return a single frame
                // image instead of the video. Its stream is written into the segment's file.
                objectRequest.setxOssProcess("video/snapshot,t_7000,f_jpg,w_800,h_600,m_fast");
                App.getInstance().getOnlineVideoOss().asyncGetObject(objectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        FileIOUtils.writeFileFromIS(listBean.getFile(), result.getObjectContent());
                        saveThumbFile(position + 1, videoListBeans);
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常。
                        if (clientException != null) {
                            // 本地异常如网络异常等。
                            clientException.printStackTrace();
                        }
                        // Service errors are only logged, field by field, with no message to the
                        // user.
                        if (serviceException != null) {
                            // 服务异常。
                            Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                            Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                            Log.e("HostId", String.valueOf(serviceException.getHostId()));
                            Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                        }
                        // A failure still moves on to the next segment. convert then falls back to
                        // loading the screenshot from the video address.
                        saveThumbFile(position + 1, videoListBeans);
                    }
                });
            } else {
                saveThumbFile(position + 1, videoListBeans);
            }
        }

    }

    /**
     * 获取在线的Oss
     */
    private void getVideoOss() {
        showDialog();
        // There are three paths. With no video client yet, credentials are fetched and the clients
        // created. If the client is older than the age limit since App.connectOssTime, credentials
        // are fetched again and both clients replaced. Otherwise the list loads at once.
        if (App.getInstance().getOnlineVideoOss() == null) {
            ApiTask.getOssStorage().subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                @Override
                public void doOnComplete(boolean isError) {
                    // Only errors act here; on success doOnNext goes on to getVideoList, which
                    // shows its own dialog.
                    if (isError) {
                        dismissDialog();
                        ToastUtils.showShort("连接视频服务器失败");
                    }
                }

                @Override
                public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                    OssStorageBean storageBean = ossStorageBeanCommonBean.getData();
                    if (storageBean != null) {
                        // The server returns temporary STS credentials, and both clients share
                        // them and the same configuration.
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(storageBean.getAccessKeyId(), storageBean.getAccessKeySecret(), storageBean.getSecurityToken());
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // socket超时
                        conf.setMaxConcurrentRequest(5); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        // On this path the general client is kept if it already exists; only the
                        // video client is made new.
                        if (App.getInstance().getOss() == null) {
                            App.getInstance().setOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                        }
                        App.getInstance().setOnlineVideoOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                        // The recorded time is what later calls measure the client's age against.
                        App.connectOssTime = TimeUtils.getNowMills();
                        getVideoList();
                    } else {
                        dismissDialog();
                        ToastUtils.showShort("连接视频服务器失败");
                    }
                }

                @Override
                public void doOnSubscribe(Disposable disposable) {

                }
            });
        } else {
            // 59 * 60 * 1000 = 3,540,000 ms, or 59 minutes. A client made at time T is reused
            // until T+3,540,000 ms; from then on, both clients are rebuilt.
            if (TimeUtils.getNowMills() - App.connectOssTime >= 59 * 60 * 1000) {
                ApiTask.getOssStorage().subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            dismissDialog();
                            ToastUtils.showShort("连接视频服务器失败");
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                        OssStorageBean storageBean = ossStorageBeanCommonBean.getData();
                        if (storageBean != null) {
                            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(storageBean.getAccessKeyId(), storageBean.getAccessKeySecret(), storageBean.getSecurityToken());
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000); // 连接超时
                            conf.setSocketTimeout(15 * 1000); // socket超时
                            conf.setMaxConcurrentRequest(5); // 最大并发请求数
                            conf.setMaxErrorRetry(2); // 失败后最大重试次数
                            // Unlike the first path, this one always replaces the general client
                            // too, so it picks up the new credentials.
                            App.getInstance().setOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                            App.getInstance().setOnlineVideoOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                            App.connectOssTime = TimeUtils.getNowMills();
                            getVideoList();
                        } else {
                            dismissDialog();
                            ToastUtils.showShort("连接视频服务器失败");
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
            } else {
                // A recent client is reused and the list loads straight away.
                getVideoList();
            }
        }
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // The keys must match getInstance. A missing bundle leaves all three values null, so
        // initWidget does nothing.
        if (bundle != null) {
            sectionId = bundle.getString("sectionId");
            empNo = bundle.getString("empNo");
            detailBean = bundle.getParcelable("info");
        }
    }

    /**
     * Stores the arguments in the fragment's bundle so they survive re-creation; initArgs reads
     * them back.
     */
    public static HistoryLivePage getInstance(LiveDetailBean detailBean, String sectionId, String empNo) {
        HistoryLivePage videoPage = new HistoryLivePage();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", detailBean);
        bundle.putString("sectionId", sectionId);
        bundle.putString("empNo", empNo);
        videoPage.setArguments(bundle);
        return videoPage;
    }

    public static class HistoryListAdapter extends BaseQuickAdapter<VideoSectionBean, BaseViewHolder> {
        /**
         * Row to highlight. It starts at 0, which matches the row the slider selects after
         * loading.
         */
        private int selectPosition = 0;

        public HistoryListAdapter() {
            super(R.layout.history_page_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoSectionBean item) {
            // A thumbnail file written by saveThumbFile is used first; if it is not there, the
            // image is loaded from the video address.
            if (item.getFile() != null && FileUtils.isFileExist(item.getFile())) {
                GlideUtils.loadVideoThumbFile(mContext, (ImageView) helper.getView(R.id.historyItemThumb), item.getFile());
            } else {
                GlideUtils.loadVideoScreenshot(mContext, item.getVideoAddr(), (ImageView) helper.getView(R.id.historyItemThumb));
            }
            // The connector lines hide at the ends: row 0 has no top line and the last row has no
            // bottom line. With 3 rows, only row 1 shows both.
            helper.setVisible(R.id.historyPageItemTopLine, helper.getLayoutPosition() != 0);
            helper.setVisible(R.id.historyPageItemBottomLine, helper.getLayoutPosition() != mData.size() - 1);
            // The remark is shown when present; otherwise the row shows the creation time.
            if (!TextUtils.isEmpty(item.getVideoRemark())) {
                helper.setText(R.id.historyItemTime, item.getVideoRemark());
            } else {
                helper.setText(R.id.historyItemTime, item.getCreateTime());
            }
            if (helper.getLayoutPosition() == selectPosition) {
                helper.setImageResource(R.id.historyPageItemCheck, R.drawable.history_video_checked);
            } else {
                helper.setImageResource(R.id.historyPageItemCheck, R.drawable.history_video_unchecked);
            }
        }

        public void setSelectPosition(int selectPosition) {
            // Redraws every row, because both the old and the new highlighted rows change.
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public void setEmptyView(int layoutResId) {
            super.setEmptyView(layoutResId);
            // Clearing the old items lets the empty view show, since the adapter shows it only
            // when it holds no data.
            if (mData != null && mData.size() > 0) {
                mData.clear();
                notifyDataSetChanged();
            }
        }
    }
}
