/*
 * Lists the videos of one section for the current user in a two-column grid, each with a JPEG
 * snapshot from OSS as its thumbnail. start puts the section id into the intent, and initBefore
 * reads it back. initWidget clears the thumbnail directory and calls getVideoOss, which makes sure
 * the shared OSS clients in App exist and are recent before getVideoList fetches the list.
 * saveThumbFile then downloads the snapshots one by one and builds the adapter only after the last
 * item, so the grid appears only once every item has been tried. onDestroy deletes the thumbnail
 * files again.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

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
import net.gallavel.software.client.module.model.bean.OssStorageBean;
import net.gallavel.software.client.module.model.bean.VideoListBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

public class VideoListActivity extends Activity {
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    private VideoThumbAdapter thumbAdapter;
    /**
     * Read from the "sectionId" extra that start sets. If the extra is absent, getStringExtra
     * gives null, and that null is passed to the list request.
     */
    private String sectionId;


    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            sectionId = getIntent().getStringExtra("sectionId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Removes thumbnail files left from earlier runs before new ones are written. onDestroy
        // does the same cleanup when the screen closes.
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
        commonBar.setNavigationOnClickListener((v) -> {
            finish();
        });
        commonTitle.setText("实时监控");
        getVideoOss();
    }

    /**
     * Follows the same client setup as VideoDemoActivity.getVideoOss. It creates the clients when
     * none exist, rebuilds both once they reach the age limit, and otherwise loads the list
     * directly. A null credential payload or a request error ends with a toast and a hidden
     * dialog.
     */
    private void getVideoOss() {
        showDialog();
        if (App.getInstance().getOnlineVideoOss() == null) {
            ApiTask.getOssStorage()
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

                                // The general client is created only if absent, while the video
                                // client is always rebuilt from the credentials just received.
                                if (App.getInstance().getOss() == null) {
                                    App.getInstance().setOss(new OSSClient(getApplicationContext(),
                                            ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                }
                                App.getInstance().setOnlineVideoOss(new OSSClient(getApplicationContext(),
                                        ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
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
            // The limit of 3,540,000 ms (59 minutes) is measured from App.connectOssTime.
            // VideoDemoActivity updates that timestamp when it builds clients, and this class only
            // reads it.
            if (TimeUtils.getNowMills() - App.connectOssTime >= (58 * 60 * 1000 + 60 * 1000)) {
                ApiTask.getOssStorage()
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

                                    // Both clients are replaced here so that both use the
                                    // refreshed credentials.
                                    App.getInstance().setOss(new OSSClient(getApplicationContext(),
                                            ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                    App.getInstance().setOnlineVideoOss(new OSSClient(getApplicationContext(),
                                            ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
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
                // The existing clients are young enough, so the list is requested right away.
                getVideoList();
            }
        }
    }

    /**
     * Requests the videos for sectionId and the stored user id. A non-empty result starts the
     * thumbnail chain, which is then in charge of hiding the dialog. A null or empty result only
     * hides the dialog, and no adapter is set.
     */
    private void getVideoList() {
        showDialog();
        ApiTask.getVideoList(sectionId, SPDao.getUserId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<VideoListBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<VideoListBean>> value) {
                        if (value.getData() != null && value.getData().size() > 0) {
                            saveThumbFile(0, value.getData());
                        } else {
                            dismissDialog();
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // On success the dialog is left for saveThumbFile to hide, because the
                        // downloads may still be running.
                        if (isError) {
                            dismissDialog();
                        }
                    }
                });
    }

    /**
     * Works like VideoDemoActivity.saveThumbFile: it recurses through positions 0 to size - 1 one
     * download at a time and stops when position equals size. Here the adapter is created only at
     * that end, so with 4 videos the grid appears after all four attempts.
     */
    private void saveThumbFile(int position, List<VideoListBean> videoListBeans) {
        if (position == videoListBeans.size()) {
            dismissDialog();
            // The final call normally comes from an OSS callback thread, so creating and attaching
            // the adapter is posted to the UI thread.
            runOnUiThread(() -> {
                thumbAdapter = new VideoThumbAdapter(videoListBeans);
                commonList.setLayoutManager(new GridLayoutManager(getTheContext(), 2));
                commonList.setAdapter(thumbAdapter);
            });
        } else {
            VideoListBean listBean = videoListBeans.get(position);
            if (listBean != null && !TextUtils.isEmpty(listBean.getVideoAddr())) {
                GetObjectRequest objectRequest = new GetObjectRequest("pdoss02", listBean.getVideoAddr());
                objectRequest.setxOssProcess("video/snapshot,t_7000,f_jpg,w_800,h_600,m_fast");
                App.getInstance().getOnlineVideoOss().asyncGetObject(objectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        // A new UUID-named file is made for each successful download and is
                        // attached to the bean only if the write succeeds. A failed write leaves
                        // getFile() null, so the grid shows no image for that item.
                        File file = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());
                        if (FileIOUtils.writeFileFromIS(file, result.getObjectContent())) {
                            listBean.setFile(file);
                        }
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
                        // The failure is logged and the item skipped, so the remaining videos are
                        // still attempted.
                        saveThumbFile(position + 1, videoListBeans);
                    }
                });
            } else {
                // Items with a null bean or no video address get no file and are skipped without
                // any request.
                saveThumbFile(position + 1, videoListBeans);
            }
        }
    }

    /**
     * Binds each VideoListBean to video_thumb_item, showing the downloaded snapshot when there is
     * one, plus a caption.
     */
    public static class VideoThumbAdapter extends BaseQuickAdapter<VideoListBean, BaseViewHolder> {

        public VideoThumbAdapter(List<VideoListBean> videoBeans) {
            super(R.layout.video_thumb_item, videoBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoListBean item) {
            // A bean whose snapshot failed or had no address has no file, so its image view is not
            // loaded.
            if (item.getFile() != null) {
                GlideUtils.loadFile(mContext, helper.getView(R.id.videoThumbImage), item.getFile());
                helper.itemView.setOnClickListener(v -> {

                });
            }
            // The caption is the project name, a line break, the enum value, then a carriage
            // return, the label and the value of getCname.
            helper.setText(R.id.videoThumbMsg, item.getProjName() + "\n" + item.getEnumValue() + "\r评估组长:" + item.getCname());
        }
    }


    /**
     * Other screens open this list through this method. The extra key must match the one read in
     * initBefore.
     */
    public static void start(Context context, String sectionId) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the thumbnails that were written while this screen was open.
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
    }

    @OnClick(R.id.commonConner)
    public void onViewClicked() {
    }
}
