/*
 * Shows the video sections for the ids hard-coded below, downloads a JPEG snapshot of each video
 * from OSS as its thumbnail, and opens a detail screen when an item is tapped. initWidget calls
 * getVideoOss, which makes sure the shared OSS clients in App exist and are not too old, then
 * calls getVideoList, which hands the list to saveThumbFile to fetch snapshots one item at a time.
 * getSectionInfo runs alongside and fills the LiveDetailBean that is passed on when an item is
 * tapped. The OSS clients and their creation time, App.connectOssTime, live in App and are shared
 * with other screens, so this class both reads and replaces them.
 */
package net.gallavel.software.client.module.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;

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
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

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
import net.gallavel.software.client.module.model.bean.LiveDetailBean;
import net.gallavel.software.client.module.model.bean.OssStorageBean;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.utils.FileUtils;

public class VideoDemoActivity extends Activity {
    @BindView(R.id.videoDemoBar)
    Toolbar videoDemoBar;
    @BindView(R.id.videoDemoList)
    RecyclerView videoDemoList;

    /**
     * The adapter is reused from HistoryLivePage and holds VideoSectionBean items, each pointed at
     * its thumbnail file path before the download starts.
     */
    private HistoryLivePage.HistoryListAdapter videoAdapter;
    /**
     * getSectionInfo fills this asynchronously, and it stays null until that call returns data.
     * onRestart checks for null to retry, and the tap handler passes it on as it is.
     */
    private LiveDetailBean detailBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_demo;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Empties the thumbnail directory before anything is downloaded. Each load writes new
        // files with fresh UUID names, so files from earlier loads would stay otherwise.
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        videoDemoBar.setNavigationOnClickListener(v -> {
            finish();
        });
        videoAdapter = new HistoryLivePage.HistoryListAdapter();
        // Binding attaches the adapter to the RecyclerView, so setEmptyView(layoutId) in
        // getVideoList has a parent to inflate the error layout into.
        videoAdapter.bindToRecyclerView(videoDemoList);
        videoDemoList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        videoDemoList.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Ignores taps while the data list is empty. getItem returns null for a position
            // outside the data, which the inner null check covers.
            if (videoAdapter.getData().size() > 0) {
                VideoSectionBean sectionBean = videoAdapter.getItem(i);
                if (sectionBean != null) {
                    // detailBean may still be null if getSectionInfo has not finished or returned
                    // no data, and it is handed over unchanged.
                    HistoryLiveDetailActivity.onHistoryStart(getTheContext(), sectionBean.getVideoAddr(), detailBean);
                }
            }
        });
        // Both requests start together. Only the list path depends on the OSS clients, and
        // detailBean is read only when an item is tapped.
        getVideoOss();
        getSectionInfo();
    }

    private void getSectionInfo() {
        // bindToLifecycle ties the subscription to this activity's lifecycle. A response whose
        // data is null leaves detailBean as it was.
        ApiTask.getHistoryProjectInfo("61982")
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<LiveDetailBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<LiveDetailBean> value) {
                        if (value.getData() != null) {
                            detailBean = value.getData();
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // isError is not looked at here, so the dialog is hidden whatever the
                        // outcome.
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back to this screen, the detail fetch runs again if the earlier
        // attempt left detailBean null, so later taps can pass real details.
        if (detailBean == null) {
            getSectionInfo();
        }
    }

    // 获取视频列表
    private void getVideoList() {
        showDialog();
        ApiTask.getHistoryLiveVideo("61982", "PD0050")
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<VideoSectionBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<VideoSectionBean>> value) {
                        if (value.getData() != null && value.getData().size() > 0) {
                            // Gives every item its own target file under SD_PATH, named by a fresh
                            // UUID, before the list is shown. The adapter therefore already holds
                            // the paths that saveThumbFile fills later.
                            for (VideoSectionBean datum : value.getData()) {
                                datum.setFile(new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr()));
                            }
                            // The items appear at once without thumbnails. saveThumbFile writes
                            // the files and refreshes the adapter when it reaches the end of the
                            // list.
                            videoAdapter.setNewData(value.getData());
                            saveThumbFile(0, value.getData());
                        } else {
                            //添加空视图
                            videoAdapter.setEmptyView(R.layout.error_view_layout);
                            // If the result is empty, tapping the error view runs getVideoList
                            // again, which shows the dialog again.
                            videoAdapter.getEmptyView().setOnClickListener(v -> {
                                getVideoList();
                            });
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // An error shows the same tappable error view as an empty result.
                        if (isError) {
                            //添加空视图
                            videoAdapter.setEmptyView(R.layout.error_view_layout);
                            videoAdapter.getEmptyView().setOnClickListener(v -> {
                                getVideoList();
                            });
                        }
                    }
                });
    }

    /**
     * Downloads the snapshots strictly one at a time by recursion. Each success, failure or
     * skipped item calls this again with position + 1, and position == size ends the chain. For
     * example, with 3 items it handles positions 0, 1 and 2, then at 3 hides the dialog and
     * refreshes the list. getVideoList only calls it with a non-empty list.
     */
    private void saveThumbFile(int position, List<VideoSectionBean> videoListBeans) {
        if (position == videoListBeans.size()) {
            dismissDialog();
            // The last step usually runs inside an OSS callback rather than on the main thread, so
            // the adapter refresh is posted to the UI thread.
            runOnUiThread(() -> {
                videoAdapter.notifyDataSetChanged();
            });
        } else {
            VideoSectionBean listBean = videoListBeans.get(position);
            // An item with a null bean or an empty video address is skipped synchronously, and its
            // pre-assigned file path stays in place with nothing written to it.
            if (listBean != null && !TextUtils.isEmpty(listBean.getVideoAddr())) {
                GetObjectRequest objectRequest = new GetObjectRequest("pdoss02", listBean.getVideoAddr());
                // The request asks OSS processing to return one JPEG frame of the video, scaled to
                // 800 by 600, so only an image is downloaded instead of the whole video.
                objectRequest.setxOssProcess("video/snapshot,t_7000,f_jpg,w_800,h_600,m_fast");
                App.getInstance().getOnlineVideoOss().asyncGetObject(objectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        // Writes the snapshot stream into the path that getVideoList assigned to
                        // this bean, then moves on to the next position.
                        FileIOUtils.writeFileFromIS(listBean.getFile(), result.getObjectContent());
                        saveThumbFile(position + 1, videoListBeans);
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        if (clientException != null) {
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常。
                            Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                            Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                            Log.e("HostId", String.valueOf(serviceException.getHostId()));
                            Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                        }
                        // A failed download is only logged, and the chain goes on so one bad item
                        // does not stop the rest.
                        saveThumbFile(position + 1, videoListBeans);
                    }
                });
            } else {
                saveThumbFile(position + 1, videoListBeans);
            }
        }
    }

    /**
     * Makes sure App holds an OSS client for videos before the list is loaded. With no client, it
     * fetches temporary credentials (key id, secret, security token) and builds the clients. If
     * the clients are older than the age limit, it fetches new credentials and rebuilds both.
     * Otherwise it calls getVideoList straight away. A null credential payload or a request error
     * shows a toast and hides the dialog instead.
     */
    private void getVideoOss() {
        showDialog();
        if (App.getInstance().getOnlineVideoOss() == null) {
            ApiTask.getOssStorage()
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                        @Override
                        public void doOnSubscribe(Disposable d) {

                        }

                        @Override
                        public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                            OssStorageBean storageBean = ossStorageBeanCommonBean.getData();
                            if (storageBean != null) {
                                // Both clients built below share this single credential provider
                                // and this single configuration object.
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                        storageBean.getAccessKeyId(),
                                        storageBean.getAccessKeySecret(),
                                        storageBean.getSecurityToken()
                                );
                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时
                                conf.setSocketTimeout(15 * 1000); // socket超时
                                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                conf.setMaxErrorRetry(2); // 失败后最大重试次数

                                // The general client is created only if none exists, so an
                                // existing one keeps its earlier credentials. The video client is
                                // always replaced.
                                if (App.getInstance().getOss() == null) {
                                    App.getInstance().setOss(new OSSClient(getTheContext().getApplicationContext(),
                                            ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                }
                                App.getInstance().setOnlineVideoOss(new OSSClient(getTheContext().getApplicationContext(),
                                        ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                                // Records when the clients were built. The age check below and
                                // VideoListActivity both compare the current time against this
                                // value.
                                App.connectOssTime = TimeUtils.getNowMills();
                                getVideoList();
                            } else {
                                dismissDialog();
                                ToastUtils.showShort("连接视频服务器失败");
                            }
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            if (isError) {
                                dismissDialog();
                                ToastUtils.showShort("连接视频服务器失败");
                            }
                        }
                    });
        } else {
            // The age limit is 58 * 60 * 1000 + 60 * 1000 = 3,540,000 ms, which is 59 minutes. At
            // or beyond it, credentials are fetched again and both clients are rebuilt. For
            // example, clients built 30 minutes ago skip this branch and go straight to
            // getVideoList.
            if (TimeUtils.getNowMills() - App.connectOssTime >= (58 * 60 * 1000 + 60 * 1000)) {
                ApiTask.getOssStorage()
                        .compose(bindToLifecycle())
                        .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                            @Override
                            public void doOnSubscribe(Disposable d) {

                            }

                            @Override
                            public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                                OssStorageBean storageBean = ossStorageBeanCommonBean.getData();
                                if (storageBean != null) {
                                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                            storageBean.getAccessKeyId(),
                                            storageBean.getAccessKeySecret(),
                                            storageBean.getSecurityToken()
                                    );
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                                    conf.setSocketTimeout(15 * 1000); // socket超时
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数

                                    // Unlike the first branch, the general client is replaced here
                                    // too, so both clients use the new credentials.
                                    App.getInstance().setOss(new OSSClient(getTheContext().getApplicationContext(),
                                            ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                    App.getInstance().setOnlineVideoOss(new OSSClient(getTheContext().getApplicationContext(),
                                            ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                                    App.connectOssTime = TimeUtils.getNowMills();
                                    getVideoList();
                                } else {
                                    dismissDialog();
                                    ToastUtils.showShort("连接视频服务器失败");
                                }
                            }

                            @Override
                            public void doOnComplete(boolean isError) {
                                if (isError) {
                                    dismissDialog();
                                    ToastUtils.showShort("连接视频服务器失败");
                                }
                            }
                        });
            } else {
                // The clients are recent enough, so they are reused as they are.
                getVideoList();
            }
        }
    }

}
