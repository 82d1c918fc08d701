/*
 * Collects the fields of a new mission on one screen and publishes it: a header holds the name and
 * a unit picker, adapter rows hold units, images, organisations and copy recipients, and a footer
 * holds a state toggle, labels and a start/end date pair. Photos from the camera or the album are
 * rotated if needed, scaled and saved on an io thread, then handed to the adapter as one
 * comma-joined path string. Sub-screens for labels, organisations and copy recipients report back
 * through onActivityResult, keyed by request code. Publishing checks the inputs, then walks the
 * rows one at a time, uploading each row's images in order before sending a single add-mission
 * request.
 */
package net.gallavel.software.client.module.mission;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CreateMissionAdapter;
import net.gallavel.software.client.adapter.MissionLabelAdapter;
import net.gallavel.software.client.adapter.UnitSelectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.IdentityBean;
import net.gallavel.software.client.module.model.bean.OrgCopyBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.upload.AddMissionBean;
import net.gallavel.software.client.utils.FileUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideEngine;
import net.gallavel.software.client.utils.OSSHelper;
import net.gallavel.software.client.widget.CustomRadioButton;

/**
 * Acts as the adapter's ImageSelectListener, so the adapter's camera, album, add-organisation and
 * add-copy actions arrive as calls to takePhoto, selectAlbum, addOrg and addCopy.
 */
public class CreateMissionActivity extends Activity implements CreateMissionAdapter.ImageSelectListener {
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonList)
    RecyclerView commonList;
    @BindView(R.id.commonBottomBt1)
    Button commonBottomBt1;
    @BindView(R.id.commonBottomLayout)
    LinearLayout commonBottomLayout;
    private EditText missionName;
    private TextView missionAddUnit;
    private CreateMissionAdapter adapter;
    private UnitSelectAdapter unitSelectAdapter;
    private MaterialDialog unitDialog;
    private TextView createMissionStartTime;
    private TextView createMissionEndTime;
    private MaterialDialog calendarDialog;
    private CalendarView calendarView;
    /**
     * Months are stored 1-based, as shown in the text fields, not in the 0-based form that
     * CalendarView reports.
     */
    private int startYear, startMonth, startDay;
    /**
     * Reset to 0 whenever a new start date is picked, so an end date must always be chosen again
     * after the start changes.
     */
    private int endYear, endMonth, endDay;
    private TextView createMissionLabelAttention;
    private RecyclerView createMissionLabelList;
    private MissionLabelAdapter labelAdapter;
    /**
     * Set by takePhoto before the camera launches and read back when REQUEST_CAMERA returns,
     * because the capture intent writes to this file instead of returning the image.
     */
    private File cameraFile;
    /**
     * Counts successful uploads for the row being processed. It is reset per row, so an all-failed
     * row can be told apart from a partly uploaded one.
     */
    private int uploadSuccessTime;
    /**
     * Detail entries built during a publish walk, one per unit id per row, and sent in the final
     * add-mission request.
     */
    private List<AddMissionBean.DetailBean> detailBeans;
    private CustomRadioButton missionState;
    /**
     * Adapter position passed to addOrg, kept so the organisations returned later are inserted at
     * that spot.
     */
    private int addOrgPosition;
    /**
     * The five request codes are distinct so that onActivityResult can tell which sub-screen is
     * replying.
     */
    private final int REQUEST_CAMERA = 100;
    private final int REQUEST_ALBUM = 200;
    private final int REQUEST_LABEL = 300;
    private final int REQUEST_ADD_ORG = 400;
    private final int REQUEST_ADD_COPY = 500;
    /**
     * Adapter position passed to addCopy, used the same way for returned copy recipients.
     */
    private int addCopyPosition;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText("创建任务");
        commonBottomLayout.setVisibility(View.VISIBLE);
        commonBottomBt1.setVisibility(View.VISIBLE);
        commonBottomBt1.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.red));
        commonBottomBt1.setText("发布");
        // The list starts with one type-2 and one type-3 item, each holding an empty bean. Unit,
        // organisation and copy rows are added around these later.
        List<CreateMissionAdapter.CreateMissionItem> missionItems = new ArrayList<>();
        missionItems.add(new CreateMissionAdapter.CreateMissionItem(2, new CreateMissionListBean()));
        missionItems.add(new CreateMissionAdapter.CreateMissionItem(3, new CreateMissionListBean()));
        adapter = new CreateMissionAdapter(missionItems);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(adapter);
        // The listener is registered before the header and footer are attached, so adapter
        // callbacks reach this activity from the first layout.
        adapter.setSelectListener(this);
        initMissionListTitleFoot();
    }

    /**
     * 初始化头部和底部
     */
    private void initMissionListTitleFoot() {
        // Inflated without a parent, because the adapter attaches the view as a header itself.
        View header = getLayoutInflater().inflate(R.layout.create_mission_title, null);
        missionName = header.findViewById(R.id.createMissionName);
        missionAddUnit = header.findViewById(R.id.createMissionAddUnit);
        // The unit dialog is built lazily on the first tap, because building it needs a network
        // fetch.
        missionAddUnit.setOnClickListener(v -> initUnitSelectDialog());
        adapter.addHeaderView(header);
        View footer = getLayoutInflater().inflate(R.layout.create_mission_footer, null);
        missionState = footer.findViewById(R.id.createMissionState);
        createMissionLabelAttention = footer.findViewById(R.id.createMissionLabelAttention);
        createMissionLabelList = footer.findViewById(R.id.createMissionLabelList);
        ImageView createMissionLabelAddIcon = footer.findViewById(R.id.createMissionLabelAddIcon);
        createMissionStartTime = footer.findViewById(R.id.createMissionStartTime);
        createMissionEndTime = footer.findViewById(R.id.createMissionEndTime);
        // One CalendarView and dialog are created on the first start-date tap and then reused.
        // Each tap replaces the date-change listener, so the same view serves both the start and
        // the end picker.
        createMissionStartTime.setOnClickListener(v -> {
            if (calendarDialog == null) {
                calendarView = new CalendarView(getTheContext());
                calendarDialog = new MaterialDialog.Builder(getTheContext())
                        .customView(calendarView, false)
                        .build();
            }
            // Picking a start date clears the stored end date and its text, so an end that was
            // earlier checked against an old start cannot remain.
            calendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                startYear = year;
                startMonth = month + 1;
                startDay = day;
                endYear = 0;
                endMonth = 0;
                endDay = 0;
                // Formats the date as year-month-day with two-digit month and day. For example,
                // month index 0 and day 7 give "01" and "07".
                StringBuilder selectTime = new StringBuilder().append(year).append("-")
                        .append(month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
                        .append("-")
                        .append(day < 10 ? "0" + day : String.valueOf(day));
                createMissionStartTime.setText(selectTime.toString());
                createMissionEndTime.setText("");
                calendarDialog.dismiss();
            });
            calendarDialog.show();
        });
        // The end picker requires a start text first. That also guarantees calendarView and
        // calendarDialog exist, since only the start click creates them.
        createMissionEndTime.setOnClickListener(v -> {
            if (TextUtils.isEmpty(createMissionStartTime.getText().toString())) {
                ToastUtils.showShort("请先选择开始时间");
            } else {
                calendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                    this.endYear = year;
                    endMonth = month + 1;
                    endDay = day;
                    // Accepts an end date on the same year and month only if its day is not before
                    // the start day. It also accepts any later month in the same year, or any
                    // later year. For example, with a start of month 3 day 10, month 3 day 9 is
                    // rejected and month 4 day 1 is accepted.
                    if (endYear == startYear) {
                        if (endMonth == startMonth) {
                            if (endDay >= startDay) {
                                StringBuilder selectTime = new StringBuilder().append(year).append("-")
                                        .append(month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
                                        .append("-")
                                        .append(day < 10 ? "0" + day : String.valueOf(day));
                                createMissionEndTime.setText(selectTime.toString());
                                calendarDialog.dismiss();
                            } else {
                                ToastUtils.showShort("结束时间至少与开始时间同一天");
                            }
                        } else if (endMonth > startMonth) {
                            StringBuilder selectTime = new StringBuilder().append(year).append("-")
                                    .append(month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
                                    .append("-")
                                    .append(day < 10 ? "0" + day : String.valueOf(day));
                            createMissionEndTime.setText(selectTime.toString());
                            calendarDialog.dismiss();
                        } else {
                            ToastUtils.showShort("结束时间至少与开始时间同一天");
                        }
                    } else if (endYear > startYear) {
                        StringBuilder selectTime = new StringBuilder().append(year).append("-")
                                .append(month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
                                .append("-")
                                .append(day < 10 ? "0" + day : String.valueOf(day));
                        createMissionEndTime.setText(selectTime.toString());
                        calendarDialog.dismiss();
                    } else {
                        ToastUtils.showShort("结束时间至少与开始时间同一天");
                    }
                });
                calendarDialog.show();
            }
        });
        // The label screen replies under REQUEST_LABEL with a "labels" list.
        createMissionLabelAddIcon.setOnClickListener(v -> LabelListActivity.start(CreateMissionActivity.this, REQUEST_LABEL));
        adapter.addFooterView(footer);
    }

    /**
     * 选择单位弹窗
     */
    private void initUnitSelectDialog() {
        // The first call fetches the role list and builds the adapter and dialog together, and
        // later calls only reshow the dialog. If the fetch returns no data, both stay null, so the
        // next tap fetches again.
        if (unitSelectAdapter == null && unitDialog == null) {
            ApiTask.getRoleList().compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<IdentityBean>>>() {
                @Override
                public void doOnComplete(boolean isError) {

                }

                @Override
                public void doOnNext(CommonBean<List<IdentityBean>> listCommonBean) {
                    if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                        unitSelectAdapter = new UnitSelectAdapter(listCommonBean.getData());
                        View dialogView = getLayoutInflater().inflate(R.layout.mission_unit_dialog, null);
                        RecyclerView unitList = dialogView.findViewById(R.id.missionUnitSelectRv);
                        Button unitSelectButton = dialogView.findViewById(R.id.missionUnitSelectButtom);
                        unitList.setLayoutManager(new LinearLayoutManager(getTheContext()));
                        unitList.setAdapter(unitSelectAdapter);
                        unitSelectButton.setOnClickListener(v -> {
                            // The confirm button acts only when at least one unit is selected,
                            // otherwise the dialog stays open. The selection becomes one type-1
                            // item inserted at data index 0, just under the header.
                            if (unitSelectAdapter.getSelectBean() != null && unitSelectAdapter.getSelectBean().size() > 0) {
                                if (adapter != null) {
                                    adapter.addData(0, new CreateMissionAdapter.CreateMissionItem(1, CreateMissionListBean.getUnitItemBean(unitSelectAdapter.getSelectBean())));
                                }
                                unitDialog.dismiss();
                            }
                        });
                        unitDialog = new MaterialDialog.Builder(getTheContext())
                                .customView(dialogView, false)
                                .build();
                        unitDialog.show();
                    }
                }

                @Override
                public void doOnSubscribe(Disposable disposable) {

                }
            });
        } else {
            unitDialog.show();
        }
    }

    /**
     * Each request code is handled on its own. The album, label, organisation and copy branches
     * act only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera branch checks whether the target file exists rather than checking
                // resultCode. Passing true turns on EXIF-based rotation in startCompress.
                if (FileUtils.isFileExist(cameraFile)) {
                    List<File> selectFiles = new ArrayList<>();
                    selectFiles.add(cameraFile);
                    startCompress(selectFiles, true);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    try {
                        // Each picked Uri is copied to a temp file, and files that don't exist are
                        // dropped. If none remain, the progress dialog opened here is dismissed.
                        List<Uri> mSelected = Matisse.obtainResult(data);
                        if (mSelected != null && mSelected.size() > 0) {
                            showDialog();
                            List<File> selectFiles = new ArrayList<>();
                            for (Uri uri : mSelected) {
                                File albumFile = FileUtil.getTempFile(CreateMissionActivity.this, uri);
                                if (FileUtils.isFileExist(albumFile)) {
                                    selectFiles.add(albumFile);
                                }
                            }
                            if (selectFiles.size() > 0) {
                                startCompress(selectFiles, false);
                            } else {
                                dismissDialog();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        dismissDialog();
                        ToastUtils.showShort("保存失败");
                    }
                }
                break;
            case REQUEST_LABEL:
                if (resultCode == RESULT_OK) {
                    // The returned list replaces the whole label set. The adapter and its delete
                    // handler are created only the first time.
                    List<MissionListBean.LabelListBean> listBeans = data.getParcelableArrayListExtra("labels");
                    if (listBeans != null && listBeans.size() > 0) {
                        if (labelAdapter == null) {
                            labelAdapter = new MissionLabelAdapter(listBeans, true);
                            labelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                                if (view.getId() == R.id.missionLabelDelete) {
                                    labelAdapter.remove(position);
                                    // The hint view is shown again once the last label is deleted,
                                    // and hidden whenever a non-empty list arrives.
                                    if (labelAdapter.getData().size() == 0) {
                                        createMissionLabelAttention.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            createMissionLabelList.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
                            createMissionLabelList.setAdapter(labelAdapter);
                        } else {
                            labelAdapter.setNewData(listBeans);
                        }
                        createMissionLabelAttention.setVisibility(View.GONE);
                    }
                }
                break;
            case REQUEST_ADD_ORG:
                if (resultCode == RESULT_OK) {
                    List<OrgCopyBean> orgBeans = data.getParcelableArrayListExtra("orgs");
                    if (orgBeans != null && orgBeans.size() > 0) {
                        // Each returned organisation becomes a type-4 item holding its org id and
                        // name, and all of them are inserted as one block at addOrgPosition.
                        List<CreateMissionAdapter.CreateMissionItem> listBeans = new ArrayList<>();
                        for (OrgCopyBean bean : orgBeans) {
                            CreateMissionListBean missionBean = new CreateMissionListBean();
                            missionBean.setOrgId(bean.getOrgId());
                            missionBean.setOrgName(bean.getOrgName());
                            CreateMissionAdapter.CreateMissionItem missionItem = new CreateMissionAdapter.CreateMissionItem(4, missionBean);
                            listBeans.add(missionItem);
                        }
                        if (adapter != null) {
                            adapter.addData(addOrgPosition, listBeans);
                        }
                    }
                }
                break;
            case REQUEST_ADD_COPY:
                if (resultCode == RESULT_OK) {
                    List<OrgCopyBean> orgBeans = data.getParcelableArrayListExtra("copys");
                    if (orgBeans != null && orgBeans.size() > 0) {
                        List<CreateMissionAdapter.CreateMissionItem> listBeans = new ArrayList<>();
                        for (OrgCopyBean bean : orgBeans) {
                            CreateMissionListBean missionBean = new CreateMissionListBean();
                            // For copy recipients, leaderId and leaderName map to copyUser and
                            // copyUserName in type-5 items inserted at addCopyPosition.
                            missionBean.setCopyUser(bean.getLeaderId());
                            missionBean.setCopyUserName(bean.getLeaderName());
                            CreateMissionAdapter.CreateMissionItem missionItem = new CreateMissionAdapter.CreateMissionItem(5, missionBean);
                            listBeans.add(missionItem);
                        }
                        if (adapter != null) {
                            adapter.addData(addCopyPosition, listBeans);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始压缩图片
     */
    private void startCompress(List<File> selectedFile, boolean isCamera) {
        // Decoding, rotating, scaling and saving run on an io thread, and the results are
        // delivered on the main thread. bindToLifecycle ties the stream to this activity's
        // lifecycle.
        io.reactivex.Observable.create((ObservableOnSubscribe<String>) e -> {
            StringBuilder filePaths = new StringBuilder();
            for (File file : selectedFile) {
                Bitmap scaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (isCamera) {
                    ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                    // Only the 90, 180 and 270 orientations add a rotation. Any other value leaves
                    // an identity matrix, and the bitmap is recreated unchanged.
                    int orientation = exifInterface.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                    Matrix matrix = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(270);
                    }
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                            matrix, true);
                }
                // Scales both sides by 0.7 before saving, so for example a 4000×3000 photo becomes
                // 2800×2100.
                File compressFile = FileUtils.saveWillDeletePublicBitmap(ImageUtils.compressByScale(scaledBitmap, 0.7f, 0.7f));
                if (FileUtils.isFileExist(compressFile)) {
                    // Saved paths are joined with commas, such as "a,b,c". The adapter and the
                    // later upload both split on this separator.
                    if (filePaths.length() > 0) {
                        filePaths.append("," + compressFile.getAbsolutePath());
                    } else {
                        filePaths.append(compressFile.getAbsolutePath());
                    }
                }
            }
            // An empty result, meaning no file was saved, is reported as an error, so the
            // subscriber dismisses the dialog and shows the failure toast.
            if (filePaths.length() > 0) {
                e.onNext(filePaths.toString());
                e.onComplete();
            } else {
                e.onError(new FileNotFoundException());
            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String filePath) {
                        dismissDialog();
                        if (adapter != null) {
                            // The whole comma-joined string is passed in one call.
                            adapter.setImageData(filePath);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort("保存失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void takePhoto() {
        // Without external storage there is nowhere to write the capture file, so the method stops
        // after a toast.
        if (!FileUtils.isExitsSdcard()) {
            ToastUtils.showShort("SD卡不存在，不能拍照");
            return;
        }
        // A UUID file name under SD_PATH gives each capture its own file.
        cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());
        Uri resultUri;
        // From API 24 the camera app must receive a content Uri from the FileProvider with the
        // authority package name + ".provider". Earlier versions take a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultUri = FileProvider.getUriForFile(getTheContext(), getPackageName() + ".provider", cameraFile);
        } else {
            resultUri = Uri.fromFile(cameraFile);
        }
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void selectAlbum(int itemCount) {
        // Limits the album selection so that at most 6 images exist in total. For example,
        // itemCount 2 allows 4 more picks, limited to JPEG and PNG, with no in-picker capture.
        Matisse.from(CreateMissionActivity.this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                .showSingleMediaType(true)
                .countable(true)
                .capture(false)
                .maxSelectable(6 - itemCount)
                .thumbnailScale(1f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_ALBUM);
    }

    @Override
    public void addOrg(int position) {
        // The position is stored before launching, because the result arrives later in
        // onActivityResult without it.
        addOrgPosition = position;
        MissionOrgSelectActivity.start(CreateMissionActivity.this, REQUEST_ADD_ORG);
    }

    @Override
    public void addCopy(int position) {
        addCopyPosition = position;
        MissionLeaderSelectActivity.start(CreateMissionActivity.this, REQUEST_ADD_COPY);
    }

    @OnClick(R.id.commonBottomBt1)
    public void onViewClicked() {
        // Checks run in order: name, start time, end time, unit row, organisation row. Only the
        // first failure is shown.
        if (TextUtils.isEmpty(missionName.getText().toString())) {
            ToastUtils.showShort("请输入任务名");
        } else if (TextUtils.isEmpty(createMissionStartTime.getText().toString())) {
            ToastUtils.showShort("请选择开始时间");
        } else if (TextUtils.isEmpty(createMissionEndTime.getText().toString())) {
            ToastUtils.showShort("请选择结束时间");
        } else if (adapter != null) {
            if (!adapter.ifExistUnit()) {
                ToastUtils.showShort("请选择单位");
            } else if (!adapter.ifExistOrg()) {
                ToastUtils.showShort("请选择项目组织");
            } else {
                // A publish walk starts only when the adapter returns a non-empty list. Each walk
                // begins with a fresh detailBeans list and an open progress dialog that the walk's
                // end or failure dismisses.
                if (adapter.getNeedUploadImageBean().size() > 0) {
                    detailBeans = null;
                    detailBeans = new ArrayList<>();
                    showDialog();
                    splitNeedUploadUnitItem(0, adapter.getNeedUploadImageBean());
                }
            }
        }
    }

    /**
     * 处理单位的数据
     *
     * @param position 单位item遍历
     */
    private void splitNeedUploadUnitItem(int position, List<CreateMissionListBean> missionListBeans) {
        // Runs as a recursion over rows. Each row finishes, immediately or after its uploads, by
        // calling this method with position + 1, and the base case sends the request once every
        // row is processed.
        if (position > missionListBeans.size() - 1) {//遍历完成
            if (detailBeans.size() > 0) {
                // Combines the name, the adapter's org ids and copies, both date texts, label ids
                // (or "" when no labels were ever added), the state toggle and the collected
                // details into one request.
                ApiTask.addMission(AddMissionBean.getAddMissionBean(missionName.getText().toString(),
                        adapter.getOrgIds(),
                        adapter.getCopys(),
                        createMissionStartTime.getText().toString(),
                        createMissionEndTime.getText().toString(),
                        labelAdapter != null ? labelAdapter.getLabelIds() : "",
                        missionState.isChecked(),
                        detailBeans)).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        // On success the caller receives RESULT_OK and this screen closes.
                        // doOnComplete dismisses the progress dialog whether or not an error
                        // occurred.
                        setResult(RESULT_OK);
                        finish();
                        ToastUtils.showShort("下发成功");
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
            } else {
                // Reached when the walk ends with no detail entries, in which case no request is
                // sent.
                ToastUtils.showShort("程序错误啦");
            }

        } else {//未完成
            CreateMissionListBean bean = missionListBeans.get(position);
            // A row with images resets the success counter and the key builder, then uploads its
            // comma-separated paths one by one, starting from index 0.
            if (!TextUtils.isEmpty(bean.getImagePath())) {
                uploadSuccessTime = 0;
                StringBuilder builder = new StringBuilder();
                List<String> files = new ArrayList<>();
                String[] images = bean.getImagePath().split(",");
                Collections.addAll(files, images);
                startUploadImages(missionListBeans, bean, position, builder, 0, files);
            } else {
                // A row without images adds one detail per comma-separated unit id with an empty
                // image string. For example, "7,9" gives two entries sharing the row's remark.
                String[] unitIds = bean.getUnitId().split(",");
                for (String unitId : unitIds) {
                    detailBeans.add(AddMissionBean.DetailBean.getDetailBean(unitId, bean.getUnitRemark(), ""));
                }
                splitNeedUploadUnitItem(position + 1, missionListBeans);
            }
        }
    }

    /**
     * Uploads files[position] and starts the next upload from the callback, so the images of a row
     * go up strictly in order and their keys are appended in that order.
     */
    private void startUploadImages(List<CreateMissionListBean> missionListBeans, CreateMissionListBean bean, int parentPosition, StringBuilder builder, int position, List<String> files) {
        // The object key is "mission/" + the user id + "/" + the file name. That key, not the
        // local path, is what ends up in the detail entries.
        String imageAddr = "mission/" + SPDao.getUserId() + "/" + FileUtils.getFileName(files.get(position));
        OSSHelper.getInstance().startUploadTask(getTheContext(), imageAddr, files.get(position), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadSuccessTime++;
                if (builder.length() == 0) {
                    builder.append(imageAddr);
                } else {
                    builder.append("," + imageAddr);
                }
                // After the last file, every unit id of the row receives the joined key string,
                // and the walk moves on to the next row.
                if (position == files.size() - 1) {
                    String[] unitIds = bean.getUnitId().split(",");
                    for (String unitId : unitIds) {
                        detailBeans.add(AddMissionBean.DetailBean.getDetailBean(unitId, bean.getUnitRemark(), builder.toString()));
                    }
                    splitNeedUploadUnitItem(parentPosition + 1, missionListBeans);
                } else {
                    startUploadImages(missionListBeans, bean, parentPosition, builder, position + 1, files);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed file is skipped, and the chain continues with the next one. For
                // example, if the second of three fails, the keys become "k1,k3".
                if (position == files.size() - 1) {
                    // At the last file, the row is kept if at least one upload succeeded. If all
                    // failed, the walk stops with a toast and the dialog dismissed, so no mission
                    // request is sent.
                    if (uploadSuccessTime > 0) {
                        String[] unitIds = bean.getUnitId().split(",");
                        for (String unitId : unitIds) {
                            detailBeans.add(AddMissionBean.DetailBean.getDetailBean(unitId, bean.getUnitRemark(), builder.toString()));
                        }
                        splitNeedUploadUnitItem(parentPosition + 1, missionListBeans);
                    } else {
                        ToastUtils.showShort("上传图片失败，请稍后重试");
                        dismissDialog();
                    }
                } else {
                    startUploadImages(missionListBeans, bean, parentPosition, builder, position + 1, files);
                }
            }
        });
    }

    /**
     * Launches this screen for a result, so the caller receives RESULT_OK under requestCode after
     * a successful publish.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreateMissionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
