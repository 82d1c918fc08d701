/*
 * Shows video sections in a two-column grid, either live ones or past ones, chosen by the
 * onlineState argument. A pull-to-refresh starts getVideoOss. It makes sure the App singleton
 * holds OSS clients whose credentials are under 59 minutes old, then calls getVideoList. That
 * fetches the sections between startTime and endTime and hands them to saveThumbFile.
 * saveThumbFile downloads a snapshot frame, one item at a time, for each item that has no cover
 * URL, and notifies the adapter when the chain ends. The OSS clients and App.connectOssTime are
 * shared through App, so every page built this way reuses the same clients and credential age.
 */
package net.gallavel.software.client.module.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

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
import net.gallavel.software.client.module.model.bean.OssStorageBean;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

public class OnlineVideoPage extends Fragment {
    /**
     * Argument key written by getInstance and read back in initArgs.
     */
    private static final String INSTANCE_KEY = "onlineState";
    /**
     * Stays -1 until initArgs reads the argument; 0 selects the live branch (empty start time,
     * LiveDetailActivity on click, fixed date label) and any other value the history branch.
     */
    private int onlineState = -1;

    /**
     * Epoch seconds as strings, set in initArgs; startTime is empty in the live branch.
     */
    private String startTime;
    private String endTime;

    private OnlineVideoAdapter videoAdapter;

    @BindView(R.id.single_recycler_view)
    RecyclerView singleRecyclerView;
    @BindView(R.id.singleSwipeRefresh)
    SmartRefreshLayout singleSwipeRefresh;

    @Override
    protected int getContentLayoutId() {
        return R.layout.single_recyclerview_page;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        singleSwipeRefresh.setEnabled(true);
        singleSwipeRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // Every refresh goes through the credential check before the list is fetched.
        singleSwipeRefresh.setOnRefreshListener(refreshLayout -> getVideoOss());
        // The adapter keeps its own copy of onlineState, so a later change to the field does not
        // reach the row labels.
        videoAdapter = new OnlineVideoAdapter(onlineState);
        videoAdapter.bindToRecyclerView(singleRecyclerView);
        singleRecyclerView.setLayoutManager(new GridLayoutManager(getTheContext(), 2));
        singleRecyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicks during a refresh are ignored, since the list may be replaced under the tapped
            // position.
            if (videoAdapter.getData().size() > 0 && singleSwipeRefresh.getState()!= RefreshState.Refreshing) {
                VideoSectionBean sectionBean = videoAdapter.getItem(position);
                if (sectionBean != null) {
                    if (onlineState != -1 && onlineState == 0) {
                        LiveDetailActivity.onlineStart(getTheContext(), sectionBean.getProjName(), sectionBean.getSectionId());
                    } else {
                        HistoryLiveActivity.start(getTheContext(), sectionBean.getSectionId());
                    }
                }
            }
        });
        // Starts the refresh animation, which fires the listener above, so the first load begins
        // here.
        singleSwipeRefresh.autoRefresh();
    }

    /**
     * projName filters the query; refreshes pass "" and startSearchSection passes the user's text.
     */
    private void getVideoList(String projName) {
        ApiTask.getVideoSectionList(startTime, endTime, projName).compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<VideoSectionBean>>>() {

                    @Override
                    public void doOnComplete(boolean isError) {
                        // The refresh ends whether or not the call failed; on failure the empty
                        // layout replaces the list, because the adapter's setEmptyView override
                        // also clears rows already shown.
                        singleSwipeRefresh.finishRefresh();
                        if (isError) {
                            videoAdapter.setEmptyView(R.layout.empty_live_video);
                            Button emptyLiveVideoLayout = videoAdapter.getEmptyView().findViewById(R.id.emptyLiveVideoLayout);
                            // The empty layout's button opens VideoDemoActivity.
                            emptyLiveVideoLayout.setOnClickListener(v -> {
                                ActivityUtils.startActivity(VideoDemoActivity.class);
                            });
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnNext(CommonBean<List<VideoSectionBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // Only items without a cover URL get a target file, named by a fresh
                            // UUID under SD_PATH; saveThumbFile writes their snapshot there.
                            for (VideoSectionBean datum : listCommonBean.getData()) {
                                if (TextUtils.isEmpty(datum.getVideoCover())) {
                                    datum.setFile(new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr()));
                                }
                            }
                            // Rows appear at once with placeholder images; they get their
                            // downloaded thumbnails only after the chain below ends and calls
                            // notifyDataSetChanged.
                            videoAdapter.setNewData(listCommonBean.getData());
                            // Never reached with an empty list, so the chain always has at least
                            // one step.
                            saveThumbFile(0, listCommonBean.getData());
                        } else {
                            videoAdapter.setEmptyView(R.layout.empty_live_video);
                            Button emptyLiveVideoLayout = videoAdapter.getEmptyView().findViewById(R.id.emptyLiveVideoLayout);
                            emptyLiveVideoLayout.setOnClickListener(v -> {
                                ActivityUtils.startActivity(VideoDemoActivity.class);
                            });
                        }
                    }
                });
    }

    /**
     * Runs as a chain, not a loop: each step starts one async download and calls itself with
     * position + 1 from the callback, on success and on failure alike, so at most one download is
     * in flight. With 3 items, steps 0, 1 and 2 each download, and step 3 meets the size check and
     * refreshes the list.
     */
    private void saveThumbFile(int position, List<VideoSectionBean> videoListBeans) {
        if (position == videoListBeans.size()) {
            // If the fragment is no longer attached, getActivity is null and the final refresh and
            // notify are skipped.
            Activity activity = getActivity();
            if (activity != null) {
                singleSwipeRefresh.finishRefresh();
                // Posted to the UI thread because this step can be reached from the OSS callback.
                activity.runOnUiThread(() -> videoAdapter.notifyDataSetChanged());
            }
        } else {
            VideoSectionBean listBean = videoListBeans.get(position);
            // Items without a video address are skipped and the chain moves on.
            if (listBean != null && !TextUtils.isEmpty(listBean.getVideoAddr())) {
                // Reads the object at the item's video address from bucket "pdoss02".
                GetObjectRequest objectRequest = new GetObjectRequest("pdoss02", listBean.getVideoAddr());
                // Asks OSS to process the object server-side and return a JPEG snapshot, 800 by
                // 600, taken at t_7000, in fast mode, instead of the video itself.
                objectRequest.setxOssProcess("video/snapshot,t_7000,f_jpg,w_800,h_600,m_fast");
                // Uses the client built in getVideoOss for the Shanghai endpoint.
                App.getInstance().getOnlineVideoOss().asyncGetObject(objectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        // Writes the snapshot into the file set in getVideoList, then moves to the
                        // next item.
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
                        if (serviceException != null) {
                            // 服务异常。
                            Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                            Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                            Log.e("HostId", String.valueOf(serviceException.getHostId()));
                            Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                        }
                        // A failed download still advances, so one bad video does not stop the
                        // remaining thumbnails.
                        saveThumbFile(position + 1, videoListBeans);
                    }
                });
            } else {
                saveThumbFile(position + 1, videoListBeans);
            }
        }
    }

    /**
     * Takes one of three paths. With no video client yet, it fetches credentials and builds the
     * clients. With credentials 59 minutes old or more, it fetches new ones and rebuilds both
     * clients. Otherwise it goes straight to the list. Each path ends in getVideoList("") or in
     * finishRefresh.
     */
    private void getVideoOss() {
        if (App.getInstance().getOnlineVideoOss() == null) {
            ApiTask.getOssStorage().subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                @Override
                public void doOnComplete(boolean isError) {
                    // Only the error case is handled here; on success the refresh is ended later
                    // by getVideoList.
                    if (isError) {
                        singleSwipeRefresh.finishRefresh();
                        ToastUtils.showShort("连接视频服务器失败");
                    }
                }

                @Override
                public void doOnSubscribe(Disposable disposable) {
                }

                @Override
                public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                    OssStorageBean storageBean = ossStorageBeanCommonBean.getData();
                    if (storageBean != null) {
                        // One set of STS credentials is shared by both clients built below.
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(storageBean.getAccessKeyId(), storageBean.getAccessKeySecret(), storageBean.getSecurityToken());
                        ClientConfiguration conf = new ClientConfiguration();
                        // 15 000 ms connect and socket timeouts, up to 5 concurrent requests and 2
                        // retries after a failure.
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // socket超时
                        conf.setMaxConcurrentRequest(5); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        // On this first path an existing Hangzhou client is kept; the expiry path
                        // below always replaces it.
                        if (App.getInstance().getOss() == null) {
                            App.getInstance().setOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                        }
                        // This Shanghai client is the one saveThumbFile downloads through.
                        App.getInstance().setOnlineVideoOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                        // Stored timestamp for the 59-minute check in the else branch.
                        App.connectOssTime = TimeUtils.getNowMills();
                        getVideoList("");
                    } else {
                        // No credential data: the refresh ends and the list is left as it was.
                        singleSwipeRefresh.finishRefresh();
                    }
                }
            });
        } else {
            // Milliseconds since the clients were last built.
            long diffTime = TimeUtils.getNowMills() - App.connectOssTime;
            // 凭证连接超过59分钟则重新获取
            if (diffTime >= (59 * 60 * 1000)) {
                ApiTask.getOssStorage().subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            singleSwipeRefresh.finishRefresh();
                            ToastUtils.showShort("连接视频服务器失败");
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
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
                            // Both clients are replaced so neither keeps using the old token.
                            App.getInstance().setOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                            App.getInstance().setOnlineVideoOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                            App.connectOssTime = TimeUtils.getNowMills();
                            getVideoList("");
                        } else {
                            singleSwipeRefresh.finishRefresh();
                        }
                    }
                });
            } else {
                // Credentials are still fresh, so the existing clients are reused.
                getVideoList("");
            }
        }
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            onlineState = bundle.getInt(INSTANCE_KEY);
            // Millis for midnight of the date returned by DateUtil.getOldDate(-30).
            String startMill = String.valueOf(TimeUtils.string2Millis(DateUtil.getOldDate(-30) + " 00:00:00"));
            // Dropping the last 3 digits turns millis into seconds, e.g. "1234567890123" becomes
            // "1234567890"; the live branch sends no start time.
            startTime = onlineState != -1 && onlineState == 0 ? "" : startMill.substring(0, startMill.length() - 3);
            String nowTime = String.valueOf(TimeUtils.getNowMills());
            // The end time is fixed when the arguments are read, not when each refresh runs.
            endTime = nowTime.substring(0, nowTime.length() - 3);
        }
    }

    /**
     * Searches without the credential check in getVideoOss, so it relies on the clients an earlier
     * refresh built.
     */
    public void startSearchSection(String sectionStr) {
        getVideoList(sectionStr);
    }

    /**
     * Binds one grid cell per section; onlineState fixes the date label for the adapter's
     * lifetime.
     */
    private static class OnlineVideoAdapter extends BaseQuickAdapter<VideoSectionBean, BaseViewHolder> {
        private int onlineState;

        public OnlineVideoAdapter(int onlineState) {
            super(R.layout.online_video_item);
            this.onlineState = onlineState;
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoSectionBean item) {
            // Image source, in order: the cover URL, then the downloaded snapshot file once it
            // exists, then a placeholder; before the chain finishes, the file is missing and the
            // placeholder shows.
            if (!TextUtils.isEmpty(item.getVideoCover())) {
                GlideUtils.loadUrl(mContext, (ImageView) helper.getView(R.id.onlineVideoItemThumb), item.getVideoCover());
            } else {
                if (item.getFile() != null && FileUtils.isFileExist(item.getFile())) {
                    GlideUtils.loadFile(mContext, (ImageView) helper.getView(R.id.onlineVideoItemThumb), item.getFile());
                } else {
                    GlideUtils.loadNoImage(mContext, (ImageView) helper.getView(R.id.onlineVideoItemThumb));
                }
            }
            helper.setText(R.id.onlineVideoItemSection, item.getProjName());
            // The live branch shows a fixed label in place of the item's assess date.
            helper.setText(R.id.onlineVideoItemDate, onlineState != -1 && onlineState == 0 ? "正在直播" : item.getAssessDate());
        }

        /**
         * Also drops any rows already listed, so the empty layout replaces stale data rather than
         * sitting beside it.
         */
        @Override
        public void setEmptyView(int layoutResId) {
            super.setEmptyView(layoutResId);
            if (mData != null && mData.size() > 0) {
                mData.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the mode in the arguments for initArgs to read, rather than in a field.
     */
    public static OnlineVideoPage getInstance(int onlineState) {
        OnlineVideoPage videoPage = new OnlineVideoPage();
        Bundle bundle = new Bundle();
        bundle.putInt(INSTANCE_KEY, onlineState);
        videoPage.setArguments(bundle);
        return videoPage;
    }
}
