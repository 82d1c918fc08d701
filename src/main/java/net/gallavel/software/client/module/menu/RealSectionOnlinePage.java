/*
 * A fragment that lists video sections for one section id in a two-column grid, with
 * pull-to-refresh and, when onlineState is not 0, a start/end date filter chosen from calendar
 * dialogs. Each refresh runs getVideoOss, which makes sure the shared OSS clients on App exist and
 * are under 59 minutes old, then calls getVideoList. getVideoList fills the adapter and then
 * fetches thumbnails one item at a time. With onlineState 0 it asks the API for a cover URL;
 * otherwise it downloads a JPEG snapshot from object storage into a local file. startTime and
 * endTime are shared between the date pickers, initArgs and the list query. A click opens one of
 * two detail activities depending on onlineState.
 */
package net.gallavel.software.client.module.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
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

/**
 * Built through getInstance, which stores onlineState and realSectionId in the arguments bundle
 * that initArgs reads back.
 */
public class RealSectionOnlinePage extends Fragment {
    /**
     * Bundle key for onlineState, written in getInstance and read in initArgs.
     */
    private static final String INSTANCE_KEY = "onlineState";
    @BindView(R.id.realSectionOnlineRv)
    RecyclerView realSectionOnlineRv;
    @BindView(R.id.realSectionOnlineRefresh)
    SmartRefreshLayout realSectionOnlineRefresh;
    @BindView(R.id.realSectionVideoTitleStartTime)
    EditText realSectionVideoTitleStartTime;
    @BindView(R.id.realSectionVideoTitleStartTimeClear)
    ImageView realSectionVideoTitleStartTimeClear;
    @BindView(R.id.realSectionVideoTitleEndTime)
    EditText realSectionVideoTitleEndTime;
    @BindView(R.id.realSectionVideoTitleEndTimeClear)
    ImageView realSectionVideoTitleEndTimeClear;
    @BindView(R.id.realSectionOnlineTitle)
    LinearLayout realSectionOnlineTitle;

    /**
     * Each calendar view and dialog pair is created lazily on the first tap of its date field,
     * then reused.
     */
    private CalendarView startCalendarView;
    private MaterialDialog startCalendarDialog;
    private CalendarView endCalendarView;
    private MaterialDialog endCalendarDialog;

    private OnlineVideoAdapter videoAdapter;
    /**
     * Stays -1 when no bundle arrives; any value other than 0 takes the date-filtered path in
     * every branch below.
     */
    private int onlineState = -1;

    private String realSectionId;
    /**
     * Both bounds are epoch seconds held as strings; the clear buttons and a new start date set
     * them to "" instead of a number.
     */
    private String startTime;
    private String endTime;

    /**
     * Month is stored 1-based (calendar month + 1), so it can be compared directly with endMonth.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    /**
     * Zero means no end date picked yet; choosing a new start date resets all three to zero.
     */
    private int endYear;
    private int endMonth;
    private int endDay;


    @Override
    protected int getContentLayoutId() {
        return R.layout.real_section_online_page;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Every refresh, whether pulled or from autoRefresh, goes through getVideoOss, which
        // rebuilds the storage clients if needed before listing.
        realSectionOnlineRefresh.setEnabled(true);
        realSectionOnlineRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        realSectionOnlineRefresh.setOnRefreshListener(refreshLayout -> {
            getVideoOss();
        });
        // The adapter copies onlineState here, so it must already hold its final value from
        // initArgs when this runs.
        videoAdapter = new OnlineVideoAdapter(onlineState);
        videoAdapter.bindToRecyclerView(realSectionOnlineRv);
        // Two columns; the empty view replaces the whole grid when setEmptyView is called.
        realSectionOnlineRv.setLayoutManager(new GridLayoutManager(getTheContext(), 2));
        realSectionOnlineRv.setAdapter(videoAdapter);

        // Clicks are ignored while the list is empty or a refresh is running, because the data may
        // be replaced mid-refresh.
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (videoAdapter.getData().size() > 0 && realSectionOnlineRefresh.getState() != RefreshState.Refreshing) {
                VideoSectionBean sectionBean = videoAdapter.getItem(position);
                if (sectionBean != null) {
                    // onlineState 0 opens the live detail screen without a creation time; any
                    // other state opens the history screen and passes getCreateTime.
                    if (onlineState == 0) {
                        RealSectionLiveDetailActivity.onlineStart(getTheContext(), sectionBean.getProjName(), sectionBean.getSectionId(), sectionBean.getDeviceId(), sectionBean.getCname());
                    } else {
                        RealSectionHistoryVideoActivity.start(getTheContext(), sectionBean.getSectionId(), sectionBean.getDeviceId(), sectionBean.getCname(), sectionBean.getCreateTime(), sectionBean.getProjName());
                    }
                }
            }
        });

        // The date filter bar and all its listeners exist only outside state 0; in state 0
        // startTime is also left empty by initArgs.
        if (onlineState != 0) {
            realSectionOnlineTitle.setVisibility(View.VISIBLE);
            // Clearing a field empties only that bound and does not refresh; the next pull or
            // end-date pick uses the cleared value.
            realSectionVideoTitleStartTimeClear.setOnClickListener(v -> {
                realSectionVideoTitleStartTime.setText("");
                startTime = "";
            });
            realSectionVideoTitleEndTimeClear.setOnClickListener(v -> {
                realSectionVideoTitleEndTime.setText("");
                endTime = "";
            });
            // The clear icon is kept visible only while the field has text, including text set
            // from the calendar.
            realSectionVideoTitleStartTime.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        realSectionVideoTitleStartTimeClear.setVisibility(View.VISIBLE);
                    } else {
                        realSectionVideoTitleStartTimeClear.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            realSectionVideoTitleEndTime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        realSectionVideoTitleEndTimeClear.setVisibility(View.VISIBLE);
                    } else {
                        realSectionVideoTitleEndTimeClear.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Picking a start date never triggers a refresh; the list reloads only once a valid
            // end date is chosen.
            realSectionVideoTitleStartTime.setOnClickListener(v -> {
                if (startCalendarDialog == null) {
                    startCalendarView = new CalendarView(getTheContext());
                    startCalendarDialog = new MaterialDialog.Builder(getTheContext())
                            .customView(startCalendarView, false).build();
                }
                // The listener is set again on every tap, but it always writes the same fields, so
                // repeated taps are harmless.
                startCalendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                    startYear = year;
                    startMonth = month + 1;
                    startDay = day;
                    // Resetting the end date forces the user to pick it again, so an end date
                    // earlier than the new start can never remain.
                    endYear = 0;
                    endMonth = 0;
                    endDay = 0;
                    endTime = "";
                    // Zero-pads month and day; for example, calendar month index 2 and day 7
                    // become "03" and "07".
                    String selectTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                    // This value is in whole seconds, like the one set in initArgs.
                    startTime = "" + TimeUtils.string2Millis(selectTime + " 00:00:00") / 1000;
                    realSectionVideoTitleStartTime.setText(selectTime);
                    realSectionVideoTitleEndTime.setText("");
                    startCalendarDialog.dismiss();
                });
                startCalendarDialog.show();
            });

            // The end picker checks the start field's text rather than startTime, so it opens only
            // after a start date is shown.
            realSectionVideoTitleEndTime.setOnClickListener(v -> {
                if (TextUtils.isEmpty(realSectionVideoTitleStartTime.getText().toString())) {
                    ToastUtils.showShort("请先选择开始时间");
                } else {
                    if (endCalendarDialog == null) {
                        endCalendarView = new CalendarView(getTheContext());
                        endCalendarDialog = new MaterialDialog.Builder(getTheContext())
                                .customView(endCalendarView, false).build();
                    }
                    // Accepts the end date when it is on or after the start date, comparing year,
                    // then month, then day; each accepted branch stores the end of that day and
                    // triggers a refresh.
                    endCalendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                        endYear = year;
                        endMonth = month + 1;
                        endDay = day;
                        // For example, with a start of month 3 day 20, an end of month 3 day 19
                        // fails here, while month 4 day 1 passes the month branch below.
                        if (endYear == startYear) {
                            if (endMonth == startMonth) {
                                if (endDay >= startDay) {
                                    String selectTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                                    realSectionVideoTitleEndTime.setText(selectTime);
                                    // 23:59:59 makes the end bound include the whole chosen day,
                                    // whereas the start bound uses 00:00:00.
                                    endTime = "" + TimeUtils.string2Millis(selectTime + " 23:59:59") / 1000;
                                    endCalendarDialog.dismiss();
                                    realSectionOnlineRefresh.autoRefresh();
                                    return;
                                }
                            } else if (endMonth > startMonth) {
                                String selectTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                                realSectionVideoTitleEndTime.setText(selectTime);
                                endTime = "" + TimeUtils.string2Millis(selectTime + " 23:59:59") / 1000;
                                endCalendarDialog.dismiss();
                                realSectionOnlineRefresh.autoRefresh();
                                return;
                            }
                        } else if (endYear > startYear) {
                            String selectTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                            realSectionVideoTitleEndTime.setText(selectTime);
                            endTime = "" + TimeUtils.string2Millis(selectTime + " 23:59:59") / 1000;
                            endCalendarDialog.dismiss();
                            realSectionOnlineRefresh.autoRefresh();
                            return;
                        }
                        // Reached only when no branch returned, that is, the end date is before
                        // the start date; the dialog stays open.
                        ToastUtils.showShort("结束时间至少与开始时间同一天");
                    });
                    endCalendarDialog.show();
                }
            });
        }
        // Starts the first load as soon as the widgets are ready, with the range set in initArgs.
        realSectionOnlineRefresh.autoRefresh();
    }

    /**
     * projName is "" for normal refreshes and the search text when called from startSearchSection.
     */
    private void getVideoList(String projName) {
        // bindToLifecycle ends the subscription with the fragment, so no callback touches the
        // views after it is gone.
        ApiTask.getVideoRealSectionList(realSectionId, startTime, endTime, projName).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<VideoSectionBean>>>() {
            @Override
            public void doOnComplete(boolean isError) {
                // On success, the refresh animation stops here, and the thumbnail passes below
                // also call finishRefresh again when they finish.
                realSectionOnlineRefresh.finishRefresh();
                // An error shows the empty view, and the overridden setEmptyView also drops any
                // old rows; tapping the view retries.
                if (isError) {
                    videoAdapter.setEmptyView(R.layout.empty_view_layout);
                    videoAdapter.getEmptyView().setOnClickListener(v -> realSectionOnlineRefresh.autoRefresh());
                }
            }

            @Override
            public void doOnNext(CommonBean<List<VideoSectionBean>> listCommonBean) {
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    for (VideoSectionBean datum : listCommonBean.getData()) {
                        // Items without a cover URL get a unique empty target file under SD_PATH,
                        // which saveThumbFile fills and convert loads from.
                        if (TextUtils.isEmpty(datum.getVideoCover())) {
                            datum.setFile(new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr()));
                        }
                    }
                    // The list is shown right away with placeholders; thumbnails arrive later and
                    // appear on a final notifyDataSetChanged.
                    videoAdapter.setNewData(listCommonBean.getData());
                    // State 0 asks the API for a cover URL for each section; other states take a
                    // snapshot frame from each item's stored video.
                    if (onlineState == 0) {
                        getSectionThumb(0, listCommonBean.getData());
                    } else {
                        saveThumbFile(0, listCommonBean.getData());
                    }
                } else {
                    videoAdapter.setEmptyView(R.layout.empty_view_layout);
                    videoAdapter.getEmptyView().setOnClickListener(v -> realSectionOnlineRefresh.autoRefresh());
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * Walks the list one request at a time, starting the next from the previous callback, so at
     * most one thumbnail request is in flight.
     */
    private void getSectionThumb(int position, List<VideoSectionBean> videoSectionBeans) {
        // Reaching the list size ends the chain: the refresh is stopped and the grid is redrawn
        // once with all covers.
        if (position == videoSectionBeans.size()) {
            realSectionOnlineRefresh.finishRefresh();
            getActivity().runOnUiThread(() -> videoAdapter.notifyDataSetChanged());
        } else {
            VideoSectionBean listBean = videoSectionBeans.get(position);
            if (listBean != null) {
                ApiTask.getVideoThumb(listBean.getSectionId()).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<String>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error no cover is set, and the chain moves on so the rest of the list
                        // still gets thumbnails.
                        if (isError) {
                            getSectionThumb(position + 1, videoSectionBeans);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<String> stringCommonBean) {
                        // A successful reply stores the returned string as the cover URL, which
                        // convert loads before checking any local file.
                        listBean.setVideoCover(stringCommonBean.getData());
                        getSectionThumb(position + 1, videoSectionBeans);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
            }
        }
    }

    /**
     * The same one-at-a-time chain as getSectionThumb, but it writes image bytes from object
     * storage into each item's local file.
     */
    private void saveThumbFile(int position, List<VideoSectionBean> videoListBeans) {
        if (position == videoListBeans.size()) {
            realSectionOnlineRefresh.finishRefresh();
            Activity activity = getActivity();
            if (activity != null) {
                // The storage callbacks may arrive off the main thread, so the redraw is posted to
                // the UI thread, and skipped if the fragment is detached.
                activity.runOnUiThread(() -> videoAdapter.notifyDataSetChanged());
            }
        } else {
            VideoSectionBean listBean = videoListBeans.get(position);
            // Items without a video address are skipped at once, so their local file stays missing
            // and convert shows the no-image placeholder.
            if (listBean != null && (!TextUtils.isEmpty(listBean.getVideoAddr()))) {
                GetObjectRequest objectRequest = new GetObjectRequest("pdoss02", listBean.getVideoAddr());
                // The processing option asks storage for a JPEG snapshot of the video instead of
                // the video itself.
                objectRequest.setxOssProcess("video/snapshot,t_7000,f_jpg,w_800,h_600,m_fast");
                App.getInstance().getOnlineVideoOss().
                        asyncGetObject(objectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                            @Override
                            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                                // The downloaded image stream is written into the file assigned in
                                // getVideoList, which convert later finds with isFileExist.
                                FileIOUtils.writeFileFromIS(listBean.getFile(), result.getObjectContent());
                                saveThumbFile(position + 1, videoListBeans);
                            }

                            @Override
                            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                // 请求异常
                                if (clientException != null) {
                                    // 本地异常如网络异常等
                                    clientException.printStackTrace();
                                }
                                if (serviceException != null) {
                                    // 服务异常
                                    Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                                    Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                                    Log.e("HostId", String.valueOf(serviceException.getHostId()));
                                    Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                                }
                                // Failures are only logged, and the chain still continues, so one
                                // bad object does not stop the remaining thumbnails.
                                saveThumbFile(position + 1, videoListBeans);
                            }
                        });
            } else {
                saveThumbFile(position + 1, videoListBeans);
            }
        }
    }

    /**
     * Three cases: no video client yet, a client at least 59 minutes old, or a fresh one; the
     * first two fetch new temporary credentials before listing.
     */
    private void getVideoOss() {
        // The video client is checked, not the general one, because only the video client is used
        // by this page.
        if (App.getInstance().getOnlineVideoOss() == null) {
            ApiTask.getOssStorage().subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {

                @Override
                public void doOnComplete(boolean isError) {
                    // A failure to get credentials ends the refresh with a toast, and the list is
                    // not requested.
                    if (isError) {
                        realSectionOnlineRefresh.finishRefresh();
                        ToastUtils.showShort("连接视频服务器失败");
                    }
                }

                @Override
                public void doOnNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                    OssStorageBean storageBean = ossStorageBeanCommonBean.getData();
                    if (storageBean != null) {
                        // The key id, secret and security token form a temporary credential shared
                        // by both clients built below.
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(storageBean.getAccessKeyId(), storageBean.getAccessKeySecret(), storageBean.getSecurityToken());
                        // Timeouts are 15 000 ms each, with up to five concurrent requests and two
                        // retries per failed request.
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // socket超时
                        conf.setMaxConcurrentRequest(5); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        // On first setup the general client is built only if absent, so an
                        // existing one is kept; the video client is always replaced.
                        if (App.getInstance().getOss() == null) {
                            App.getInstance().setOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                        }
                        App.getInstance().setOnlineVideoOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                        // Records when the credentials were fetched; the 59-minute check in the
                        // next branch is measured from this.
                        App.connectOssTime = TimeUtils.getNowMills();
                        // Listing starts only after the clients exist, so saveThumbFile always
                        // finds a video client.
                        getVideoList("");
                    } else {
                        // Without storage data the refresh is stopped silently and the current
                        // list is kept.
                        realSectionOnlineRefresh.finishRefresh();
                    }
                }

                @Override
                public void doOnSubscribe(Disposable disposable) {

                }
            });
        } else if (TimeUtils.getNowMills() - App.connectOssTime >= 59 * 60 * 1000) {
            // clients older than 59 minutes are rebuilt with fresh credentials
            ApiTask.getOssStorage().subscribe(new DefaultObserver<CommonBean<OssStorageBean>>() {

                @Override
                public void doOnComplete(boolean isError) {
                    if (isError) {
                        realSectionOnlineRefresh.finishRefresh();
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
                        // Unlike the first branch, both clients are replaced here whatever they
                        // held, so both get the new credentials. 59 minutes is 3,540,000 ms.
                        App.getInstance().setOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf));
                        App.getInstance().setOnlineVideoOss(new OSSClient(getTheContext().getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf));
                        App.connectOssTime = TimeUtils.getNowMills();
                        getVideoList("");
                    } else {
                        realSectionOnlineRefresh.finishRefresh();
                    }
                }

                @Override
                public void doOnSubscribe(Disposable disposable) {

                }
            });
        } else {
            // A client younger than 59 minutes is reused and the list is fetched directly.
            getVideoList("");
        }
    }

    /**
     * Runs with the arguments from getInstance; without a bundle every field keeps its default and
     * both time bounds stay null.
     */
    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            onlineState = bundle.getInt(INSTANCE_KEY);
            realSectionId = bundle.getString("realSectionId");
            // the last three digits are dropped from the millisecond values
            String startMill = String.valueOf(TimeUtils.string2Millis(DateUtil.getOldDate(-30) + " 00:00:00"));
            // State 0 sends no lower bound; other states start at midnight of the date from
            // DateUtil.getOldDate(-30).
            startTime = onlineState == 0 ? "" : startMill.substring(0, startMill.length() - 3);
            // For example, a current time of 12345678 ms becomes "12345", the same as integer
            // division by 1000.
            String nowTime = String.valueOf(TimeUtils.getNowMills());
            endTime = nowTime.substring(0, nowTime.length() - 3);
        }
    }

    /**
     * Queries with the given text as projName under the current date range, skipping the
     * credential check that getVideoOss does.
     */
    public void startSearchSection(String sectionStr) {
        getVideoList(sectionStr);
    }

    /**
     * Factory that puts both values into the arguments bundle, so they are read back by initArgs
     * when the fragment is set up.
     */
    public static RealSectionOnlinePage getInstance(int onlineState, String realSectionId) {
        RealSectionOnlinePage videoPage = new RealSectionOnlinePage();
        Bundle bundle = new Bundle();
        bundle.putInt(INSTANCE_KEY, onlineState);
        bundle.putString("realSectionId", realSectionId);
        videoPage.setArguments(bundle);
        return videoPage;
    }

    /**
     * Static, so it holds no reference to the fragment; its behaviour depends only on the
     * onlineState given to the constructor.
     */
    private static class OnlineVideoAdapter extends BaseQuickAdapter<VideoSectionBean, BaseViewHolder> {
        private int onlineState;

        /**
         * Picks the image in order: cover URL, then an existing local snapshot file, else the
         * no-image placeholder.
         */
        @Override
        protected void convert(BaseViewHolder helper, VideoSectionBean item) {
            if (!TextUtils.isEmpty(item.getVideoCover())) {
                GlideUtils.loadUrl(mContext, (ImageView) helper.getView(R.id.onlineVideoItemThumb), item.getVideoCover());
            } else {
                if (item.getFile() != null && FileUtils.isFileExist(item.getFile())) {
                    GlideUtils.loadFile(mContext, (ImageView) helper.getView(R.id.onlineVideoItemThumb), item.getFile());
                } else {
                    GlideUtils.loadNoImage(mContext, (ImageView) helper.getView(R.id.onlineVideoItemThumb));
                }
            }
            helper.setText(R.id.onlineVideoItemSection, item.getCname());
            // setGone's flag means visible, so the date is hidden in state 0 and shown with
            // getCreateTime in any other state.
            if (onlineState == 0) {
                helper.setGone(R.id.onlineVideoItemDate, false);
            } else {
                helper.setGone(R.id.onlineVideoItemDate, true);
                helper.setText(R.id.onlineVideoItemDate, item.getCreateTime());
            }
        }

        public OnlineVideoAdapter(int onlineState) {
            super(R.layout.online_video_item);
            this.onlineState = onlineState;
        }

        /**
         * Setting an empty view also clears leftover rows, so an error or empty reply never leaves
         * the previous results on screen.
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
}
