/*
 * Gets temporary STS credentials from the app's server, builds shared OSS clients from them, and
 * runs uploads and downloads against one fixed bucket. Each public method follows the same
 * three-way path. With no client cached on App, it fetches credentials and builds the clients.
 * With a client 59 minutes old or older (timed by App.connectOssTime), it fetches again and
 * replaces both clients. Otherwise it sends the request at once on the cached client. The clients
 * and the build time live on App, so every caller and all three methods share them.
 */
package net.gallavel.software.client.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.TimeUtils;

import io.reactivex.disposables.Disposable;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ServerAddress;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.OssStorageBean;

/**
 * Holds no state of its own besides the singleton; the clients and their build time that drive
 * every branch below are kept on App.
 */
public class OSSHelper {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile OSSHelper instance = null;

    /**
     * Private so that getInstance is the only way to get an OSSHelper.
     */
    private OSSHelper() {

    }

    /**
     * Creates the single instance lazily with double-checked locking. The unlocked null check
     * skips the lock once the instance exists. The second check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static OSSHelper getInstance() {
        if (null == instance) {
            synchronized (OSSHelper.class) {
                if (null == instance) {
                    instance = new OSSHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 上传
     */
    public void startUploadTask(final Context context, final String key, final String filePath, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // Uploads the file at filePath under key, and the outcome arrives through callback.
        // context must be an Activity: it is cast both for lifecycle binding and for
        // runOnUiThread, and any other Context type throws ClassCastException. A null main client
        // on App means the request has to wait until credentials are fetched and a client is
        // built.
        if (App.getInstance().getOss() == null) {
            // bindToLifecycle ties the credential request to the Activity's lifecycle, so the
            // request is cut off when that Activity goes away.
            ApiTask.getOssStorage().compose(((Activity) context).bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                        @Override
                        public void doOnComplete(boolean isError) {
                            // Only an errored stream reports failure here. A normal completion
                            // stays silent because doOnNext has already either started the upload
                            // or reported failure.
                            if (isError) {
                                // All three arguments are null, so callers' onFailure handlers
                                // must not dereference the request or either exception on this
                                // path.
                                callback.onFailure(null, null, null);
                            }
                        }

                        @Override
                        public void doOnSubscribe(Disposable d) {
                        }

                        @Override
                        public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                            OssStorageBean ossStorageBean = ossStorageBeanCommonBean.getData();
                            // If the response carries no data, no client is built and callback gets
                            // onFailure with all arguments null.
                            if (ossStorageBean != null) {
                                // The three STS fields from the response form one credential
                                // provider, and one configuration is built below; both clients
                                // share the provider and the configuration.
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossStorageBean.getAccessKeyId(), ossStorageBean.getAccessKeySecret(), ossStorageBean.getSecurityToken());
                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                                conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

                                // The main client is replaced outright. Every upload and download
                                // in this helper goes through this client, never through the
                                // second one.
                                App.getInstance().setOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                // Here the second client is created only if absent, so an existing
                                // one is left as it is. The refresh branch further down replaces
                                // it unconditionally.
                                if (App.getInstance().getOnlineVideoOss() == null) {
                                    App.getInstance().setOnlineVideoOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                                }

                                // Records the build time that later calls compare against the
                                // 59-minute limit.
                                App.connectOssTime = TimeUtils.getNowMills();
                                ((Activity) context).runOnUiThread(() -> {
                                    // The upload is started from the UI thread. asyncPutObject
                                    // returns at once and reports success or failure only through
                                    // callback.
                                    PutObjectRequest put = new PutObjectRequest("pdoss01", key, filePath);
                                    App.getInstance().getOss().asyncPutObject(put, callback);
                                });


                            } else {
                                callback.onFailure(null, null, null);
                            }
                        }
                    });
        } else {
            //判断是否超过59分钟
            if ((TimeUtils.getNowMills() - App.connectOssTime) >= (59 * 60 * 1000)) {
                // Reached when the cached client is at least 59 minutes old, which is 59 * 60 *
                // 1000 = 3,540,000 ms. A client built 60 minutes ago (3,600,000 ms) is rebuilt
                // here; one built 58 minutes ago (3,480,000 ms) falls to the direct send below.
                ApiTask.getOssStorage().compose(((Activity) context).bindToLifecycle())
                        .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                            @Override
                            public void doOnComplete(boolean isError) {
                                if (isError) {
                                    callback.onFailure(null, null, null);
                                }
                            }

                            @Override
                            public void doOnSubscribe(Disposable d) {
                            }

                            @Override
                            public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                                OssStorageBean ossStorageBean = ossStorageBeanCommonBean.getData();
                                if (ossStorageBean != null) {
                                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossStorageBean.getAccessKeyId(), ossStorageBean.getAccessKeySecret(), ossStorageBean.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

                                    App.getInstance().setOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                    // Unlike the first-build branch, the second client is replaced
                                    // unconditionally, so it also carries the new credentials.
                                    App.getInstance().setOnlineVideoOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                                    // Restarting the 59-minute window here means the next call
                                    // within that window takes the direct path.
                                    App.connectOssTime = TimeUtils.getNowMills();
                                    ((Activity) context).runOnUiThread(() -> {
                                        PutObjectRequest put = new PutObjectRequest("pdoss01", key, filePath);
                                        App.getInstance().getOss().asyncPutObject(put, callback);
                                    });
                                } else {
                                    // On missing data the old clients and connectOssTime stay
                                    // unchanged, so the next call is still past the limit and
                                    // tries to refresh again.
                                    callback.onFailure(null, null, null);
                                }
                            }
                        });
            } else {
                // Client is fresh, so the request goes out on the caller's thread with no server
                // round trip.
                PutObjectRequest put = new PutObjectRequest("pdoss01", key, filePath);
                App.getInstance().getOss().asyncPutObject(put, callback);
            }
        }
    }


    /**
     * 上传带进度
     */
    public void startUploadTaskWithProcess(final Context context, final String key, final String filePath, final OSSProgressCallback<PutObjectRequest> progressCallback, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // Same credential flow as startUploadTask, but each PutObjectRequest also carries
        // progressCallback, so the caller receives progress while the file is sent. Failures that
        // happen before sending, such as an errored fetch or missing data, reach only callback and
        // never progressCallback.
        if (App.getInstance().getOss() == null) {
            ApiTask.getOssStorage().compose(((Activity) context).bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                        @Override
                        public void doOnComplete(boolean isError) {
                            if (isError) {
                                callback.onFailure(null, null, null);
                            }
                        }

                        @Override
                        public void doOnSubscribe(Disposable d) {
                        }

                        @Override
                        public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                            OssStorageBean ossStorageBean = ossStorageBeanCommonBean.getData();
                            if (ossStorageBean != null) {
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossStorageBean.getAccessKeyId(), ossStorageBean.getAccessKeySecret(), ossStorageBean.getSecurityToken());
                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                                conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

                                App.getInstance().setOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                if (App.getInstance().getOnlineVideoOss() == null) {
                                    App.getInstance().setOnlineVideoOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                                }
                                App.connectOssTime = TimeUtils.getNowMills();
                                ((Activity) context).runOnUiThread(() -> {
                                    PutObjectRequest put = new PutObjectRequest("pdoss01", key, filePath);
                                    // The progress callback is attached before the request is
                                    // handed to asyncPutObject, the point at which the client
                                    // takes the request.
                                    put.setProgressCallback(progressCallback);
                                    App.getInstance().getOss().asyncPutObject(put, callback);
                                });


                            } else {
                                callback.onFailure(null, null, null);
                            }
                        }
                    });
        } else {
            //判断是否超过59分钟
            if ((TimeUtils.getNowMills() - App.connectOssTime) >= (59 * 60 * 1000)) {
                // Same 59-minute refresh as in startUploadTask; it replaces both shared clients,
                // so other callers also use the new credentials from then on.
                ApiTask.getOssStorage().compose(((Activity) context).bindToLifecycle())
                        .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                            @Override
                            public void doOnComplete(boolean isError) {
                                if (isError) {
                                    callback.onFailure(null, null, null);
                                }
                            }

                            @Override
                            public void doOnSubscribe(Disposable d) {
                            }

                            @Override
                            public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                                OssStorageBean ossStorageBean = ossStorageBeanCommonBean.getData();
                                if (ossStorageBean != null) {
                                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossStorageBean.getAccessKeyId(), ossStorageBean.getAccessKeySecret(), ossStorageBean.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

                                    App.getInstance().setOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                    App.getInstance().setOnlineVideoOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                                    App.connectOssTime = TimeUtils.getNowMills();
                                    ((Activity) context).runOnUiThread(() -> {
                                        PutObjectRequest put = new PutObjectRequest("pdoss01", key, filePath);
                                        put.setProgressCallback(progressCallback);
                                        App.getInstance().getOss().asyncPutObject(put, callback);
                                    });
                                } else {
                                    // Missing data leaves the stale client and its timestamp in
                                    // place, so the next call tries to refresh again.
                                    callback.onFailure(null, null, null);
                                }
                            }
                        });
            } else {
                PutObjectRequest put = new PutObjectRequest("pdoss01", key, filePath);
                // Direct path for a fresh client; progress reporting is attached here too, so
                // every branch reports progress the same way.
                put.setProgressCallback(progressCallback);
                App.getInstance().getOss().asyncPutObject(put, callback);
            }
        }
    }


    /**
     * 从OSS下载
     */
    public void downloadOSSFile(final Context context, final String key, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        // Fetches the object stored under key, and its content comes back through callback as a
        // GetObjectResult. Credential handling matches the upload methods. A download can
        // therefore trigger the first build or the 59-minute refresh of the shared clients, and
        // later uploads then use those clients too.
        if (App.getInstance().getOss() == null) {
            ApiTask.getOssStorage().compose(((Activity) context).bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                        @Override
                        public void doOnComplete(boolean isError) {
                            if (isError) {
                                callback.onFailure(null, null, null);
                            }
                        }

                        @Override
                        public void doOnSubscribe(Disposable d) {
                        }

                        @Override
                        public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                            OssStorageBean ossStorageBean = ossStorageBeanCommonBean.getData();
                            if (ossStorageBean != null) {
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossStorageBean.getAccessKeyId(), ossStorageBean.getAccessKeySecret(), ossStorageBean.getSecurityToken());
                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                                conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

                                App.getInstance().setOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                if (App.getInstance().getOnlineVideoOss() == null) {
                                    App.getInstance().setOnlineVideoOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                                }
                                App.connectOssTime = TimeUtils.getNowMills();
                                ((Activity) context).runOnUiThread(() -> {
                                    // Reads from the same bucket the upload methods write to, so a
                                    // key given to startUploadTask can be read back here.
                                    GetObjectRequest get = new GetObjectRequest("pdoss01", key);
                                    App.getInstance().getOss().asyncGetObject(get, callback);
                                });


                            } else {
                                callback.onFailure(null, null, null);
                            }
                        }
                    });
        } else {
            // Same 59-minute staleness check as the upload methods, using the shared
            // App.connectOssTime.
            if ((TimeUtils.getNowMills() - App.connectOssTime) >= (59 * 60 * 1000)) {
                ApiTask.getOssStorage().compose(((Activity) context).bindToLifecycle())
                        .subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {
                            @Override
                            public void doOnComplete(boolean isError) {
                                if (isError) {
                                    callback.onFailure(null, null, null);
                                }
                            }

                            @Override
                            public void doOnSubscribe(Disposable d) {
                            }

                            @Override
                            public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                                OssStorageBean ossStorageBean = ossStorageBeanCommonBean.getData();
                                if (ossStorageBean != null) {
                                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossStorageBean.getAccessKeyId(), ossStorageBean.getAccessKeySecret(), ossStorageBean.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

                                    App.getInstance().setOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                                    App.getInstance().setOnlineVideoOss(new OSSClient(context.getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                                    App.connectOssTime = TimeUtils.getNowMills();
                                    ((Activity) context).runOnUiThread(() -> {
                                        GetObjectRequest get = new GetObjectRequest("pdoss01", key);
                                        App.getInstance().getOss().asyncGetObject(get, callback);
                                    });
                                } else {
                                    // Missing data fails the download and keeps the stale client
                                    // and timestamp, as in the upload methods.
                                    callback.onFailure(null, null, null);
                                }
                            }
                        });

            } else {
                GetObjectRequest get = new GetObjectRequest("pdoss01", key);
                // Fresh client: the download is sent straight away on the caller's thread.
                App.getInstance().getOss().asyncGetObject(get, callback);
            }
        }
    }

}
