/*
 * Lets the user view and record measurement results for a list of sub-items of the stored project.
 * Project and sub-item rows load from the local database on an IO thread. The chosen judge
 * standard's results fill a seven-column grid, and the user types values with a custom keyboard.
 * Saving passes the inputs and the standard's limits to getResultForArguments in counter.js, run
 * in a hidden WebView. The returned integers are written to the same-group result rows, and the
 * fail count and pass rate are recounted. Fields such as standard, marker, place and houseName are
 * filled by dialogs and activity results and consumed by the next save.
 */
package net.gallavel.software.client.module.measure;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.MeasureResultAdapter;
import net.gallavel.software.client.adapter.MeasureStandardAdapter;
import net.gallavel.software.client.adapter.SubItemAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.drawing.MarkDrawingActivity;
import net.gallavel.software.client.module.extract.ExtractResultActivity;
import net.gallavel.software.client.module.image.ImageDisplayActivity;
import net.gallavel.software.client.module.menu.HouseListActivity;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.MeasureSubItem;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.Native2JsBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TrueMeasureJson2DB;
import net.gallavel.software.client.utils.Compressor;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.SoundPoolHelper;
import net.gallavel.software.client.widget.CustomKeyBoard;
import net.gallavel.software.client.widget.DesignEditLayout;
import net.gallavel.software.client.widget.DesignTextLayout;
import net.gallavel.software.client.widget.MeasureMultipleEditText;

import org.litepal.crud.DataSupport;

/**
 * Extends the app's base Activity, which takes the layout from getContentLayoutId and calls
 * initWidget. All database and JavaScript work flows back here through Rx subscribers on the main
 * thread, bound to the activity lifecycle with bindToLifecycle. Disposal therefore stops pending
 * updates when the screen goes away.
 */
public class MeasureDetailsActivity extends Activity {

    @BindView(R.id.customKeyboard)
    CustomKeyBoard customKeyBoard;
    @BindView(R.id.engineer_item_delete_bt)
    Button engineerItemDeleteBt;
    @BindView(R.id.engineer_item_place_bt)
    Button engineerItemPlaceBt;
    @BindView(R.id.engineer_item_save_bt)
    Button engineerItemSaveBt;
    @BindView(R.id.engineer_item_point_lv)
    RecyclerView engineerItemPointLv;
    @BindView(R.id.measure_details_check_photo)
    TextView measureDetailsCheckPhoto;
    @BindView(R.id.measure_details_take_photo)
    TextView measureDetailsTakePhoto;
    @BindView(R.id.measure_details_bar)
    Toolbar measureDetailsBar;
    @BindView(R.id.design_text_custom_layout)
    DesignTextLayout designTextLayout;
    @BindView(R.id.design_edit_custom_layout)
    DesignEditLayout designEditLayout;
    @BindView(R.id.engineer_item_value_gv)
    RecyclerView engineerItemValueGv;
    /**
     * Holds the measured-value inputs. Its getMeasureValue text is saved as the row's measureValue
     * and is also checked for a fixed prefix that blocks saving. Its IME-next and keyboard-toggle
     * callbacks are wired only in edit mode.
     */
    @BindView(R.id.measure_multiple_layout)
    MeasureMultipleEditText measureFixLayout;
    @BindView(R.id.measureDetailsPlaceTx)
    TextView measureDetailsPlaceTx;
    @BindView(R.id.measure_area_value)
    EditText measureAreaValue;
    @BindView(R.id.measure_standard_value)
    EditText measureStandardValue;
    @BindView(R.id.measure_fail_number)
    EditText measureFailNumber;
    @BindView(R.id.measure_point_value)
    EditText measurePointValue;
    @BindView(R.id.measureDetailsBottomLayout)
    LinearLayout measureDetailsBottomLayout;
    @BindView(R.id.measure_details_title)
    TextView measureDetailsTitle;
    @BindView(R.id.design_text_title)
    TextView designTextTitle;
    /*
    参数
     */
    private JudgeStandard standard;
    /**
     * Assigned on the IO thread in initWidget to the first project matching the stored project id,
     * or to a blank Project when none matches, so later reads never see null. Its selfCheck picks
     * view or edit mode, and its project name is used for camera file paths.
     */
    private Project dbProject;
    private MeasureResultAdapter resultAdapter;
    private MeasureStandardAdapter standardAdapter;
    private SubItemAdapter subItemAdapter;
    /**
     * Judge standards of the current sub-item, reloaded on every sub-item switch. The standard
     * field holds the one in use: the first whose lastSelected is 0 and that has results,
     * otherwise the first in the list.
     */
    private List<JudgeStandard> standards;
    /**
     * Filled in initWidget. The sub-item adapter is built from this same list, so click handlers
     * can index it with adapter positions.
     */
    private List<MeasureSubItem> subItemList;
    /**
     * Built lazily the first time a sub-item loads with results. Until then, tapping the standard
     * value does nothing because of the null check in onViewClicked.
     */
    private MaterialDialog measureStandardDialog;
    /**
     * Inflated once in initPlaceDialog and reused. Only its click listener and field values are
     * refreshed on each opening.
     */
    private MaterialDialog placeDialog;
    private RecyclerView measure_standard_dialog_rv;
    private String itemsId;
    private String partId;
    private String flag;
    private String flagName;
    /**
     * Place text taken from the place dialog on confirm. A save writes it to every row of the
     * group and then resets it to empty, so a later save made without the dialog writes the
     * default back into resultPlace.
     */
    private String place;
    /**
     * resultPlace of the currently focused result. Kept in step by initStandardClickUI and
     * setNextEmptyFocus, and passed to MeasureImageActivity after a photo.
     */
    private String inputPlace;
    /**
     * Set from the house text on dialog confirm. Unlike place, it is not cleared after a save, so
     * later saves keep writing the same house number until the dialog changes it.
     */
    private String houseName;
    /**
     * Read from the intent with a default of true. False keeps the screen view-only even when the
     * project's selfCheck is "1".
     */
    private boolean canAdd;
    /**
     * Copied from the sub-item adapter in initDataBase. When it is 1, a finished save on a
     * sub-item whose name holds one of two fixed fragments may jump to the paired sub-item.
     */
    private int doubleCheck;
    private SoundPoolHelper soundPoolHelper;
    /**
     * Pending drawing marker returned by the drawing screen. Replacing it deletes the old one
     * first, so at most one is pending. A save copies its dot id into the rows and then drops the
     * reference.
     */
    private DrawingMarker marker;
    /*
    对话框
     */
    EditText placeEt;
    /**
     * Views of the place dialog, looked up once in initPlaceDialog. They stay null until that
     * dialog first opens, which is why onActivityResult null-checks them before writing results
     * into them.
     */
    Button dialogCancel;
    Button dialogReset;
    Button dialogConfirm;
    TextView lastPlace;
    TextView drawingDot;
    /**
     * Hidden WebView hosting counter.js, created only in edit mode when the script file exists.
     * While it is null, saveButtonEvent refuses to save.
     */
    WebView jsMethodWV;
    RelativeLayout placeLayout;
    RelativeLayout houseLayout;
    RelativeLayout drawingLayout;
    TextView placeText;
    TextView houseText;
    /**
     * Slide-in and slide-out animations for the custom keyboard, loaded only in edit mode. Every
     * show or hide of customKeyBoard plays one of them before changing visibility.
     */
    private Animation enterAnim;
    private Animation exitAnim;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_measure_details;
    }

    /**
     * Reads the launch extras, loads project and sub-item data off the main thread, then switches
     * the screen into view-only or edit mode. Edit mode wires the keyboard, IME actions and the
     * calculator WebView.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        measureDetailsBar.setNavigationOnClickListener(v -> finish());
        // The extras read here must use the same keys that startEngineer writes. Without an intent
        // nothing loads and the lists stay empty.
        if (null != getIntent()) {
            itemsId = getIntent().getStringExtra("itemsId");
            partId = getIntent().getStringExtra("partId");
            flag = getIntent().getStringExtra("flag");
            flagName = getIntent().getStringExtra("flagName");
            canAdd = getIntent().getBooleanExtra("canAdd", true);
            soundPoolHelper = new SoundPoolHelper(this);
            // Both database reads run on the IO thread. dbProject and subItemList are assigned
            // there, and the subscriber on the main thread reads them only after onNext has
            // emitted.
            Observable.create((ObservableEmitter<Project> e) -> {
                List<Project> dbProjectList = DaoUtils.getAllProjectWithProjectId(SPDao.getProjectId());
                if (null != dbProjectList && dbProjectList.size() > 0) {
                    dbProject = dbProjectList.get(0);
                } else {
                    dbProject = new Project();
                }
                subItemList = DaoUtils.getSubItemList(flag, SPDao.getProjectId(), SPDao.getSectionId(), partId, itemsId);
                e.onNext(dbProject);
            }).compose(bindToLifecycle
                    ()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(project -> {
                        // initDataBase selects the first sub-item, so it only runs when the list
                        // has entries. With an empty list, no adapter, grid or standard dialog is
                        // ever created.
                        if (null != subItemList && subItemList.size() > 0) {
                            initDataBase();
                        }
                        // A selfCheck of "0" gives view-only mode. "1" gives edit mode only when
                        // canAdd is true. Any other value leaves the inflated layout unchanged. A
                        // null value throws inside the string switch and ends in the error
                        // consumer, which only prints the trace.
                        switch (project.getSelfCheck()) {
                            case "0":
                                measureDetailsTakePhoto.setVisibility(View.GONE);
                                measureDetailsBottomLayout.setVisibility(View.GONE);
                                measureDetailsPlaceTx.setVisibility(View.VISIBLE);
                                measureFixLayout.setCannotEdit(1);
                                designEditLayout.setCannotEdit(1);
                                break;
                            case "1":
                                if (canAdd) {
                                    //加载本地计算脚本
                                    if (FileUtils.isFileExist(new File(
                                            getExternalFilesDir
                                                    (Environment.DIRECTORY_DOWNLOADS) + "/counter.js"))) {
                                        jsMethodWV = new WebView(
                                                getTheContext());
                                        // JavaScript has to be enabled, or the later
                                        // evaluateJavascript call could not run
                                        // getResultForArguments.
                                        jsMethodWV.getSettings().setJavaScriptEnabled(true);
                                        jsMethodWV.getSettings().setDefaultTextEncodingName("UTF-8");
                                        jsMethodWV.loadDataWithBaseURL(
                                                null, FileIOUtils
                                                        .readFile2String(
                                                                getExternalFilesDir
                                                                        (Environment.DIRECTORY_DOWNLOADS) + "/counter.js", "UTF-8"),
                                                "text/html",
                                                "utf-8",
                                                null);
                                    }
                                    measureDetailsTakePhoto.setVisibility(View.VISIBLE);
                                    measureDetailsBottomLayout.setVisibility(View.VISIBLE);
                                    measureDetailsPlaceTx.setVisibility(View.GONE);
                                    enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                                    exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                                    measureFixLayout.setSoundPoolHelper(soundPoolHelper);
                                    designEditLayout.setSoundPoolHelper(soundPoolHelper);
                                    // Prepares the keyboard and then hands it to the
                                    // measured-value layout, which also receives the save
                                    // callback. The keyboard's save action and the save button
                                    // therefore both go through saveButtonEvent.
                                    customKeyBoard.initAdapterList();
                                    measureFixLayout.setCustomKeyBoard(customKeyBoard);
                                    measureFixLayout.setSaveButtonListener(this::saveButtonEvent);
                                    // onVisible toggles the custom keyboard on every call.
                                    // onFocusVisible toggles it only when focus is gained, so
                                    // losing focus never opens or closes it.
                                    measureFixLayout.setVisibleKeyBoardListener(new MeasureMultipleEditText.OnVisibleKeyBoardListener() {
                                        @Override
                                        public void onVisible() {
                                            if (customKeyBoard.getVisibility() == View.GONE) {
                                                customKeyBoard.startAnimation(enterAnim);
                                                customKeyBoard.setVisibility(View.VISIBLE);
                                            } else {
                                                customKeyBoard.startAnimation(exitAnim);
                                                customKeyBoard.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFocusVisible(boolean focusable) {
                                            if (focusable) {
                                                if (customKeyBoard.getVisibility() == View.GONE) {
                                                    customKeyBoard.startAnimation(enterAnim);
                                                    customKeyBoard.setVisibility(View.VISIBLE);
                                                } else {
                                                    customKeyBoard.startAnimation(exitAnim);
                                                    customKeyBoard.setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                    });
                                    // Handles IME next on the last measured input, where position
                                    // equals count minus one. It moves focus to the design inputs
                                    // when there are any and otherwise saves. Returning true
                                    // consumes the action so the system does not also move focus;
                                    // other positions return false and keep default handling.
                                    measureFixLayout.setOnEditorListener((v, actionId, event, postion) -> {
                                        if (measureFixLayout.getChildCount() > 0 && actionId == EditorInfo.IME_ACTION_NEXT
                                                && postion == measureFixLayout.getCount() - 1) {
                                            if (designEditLayout.getChildCount() > 0) {
                                                designEditLayout.requestFocus();
                                            } else {
                                                saveButtonEvent();
                                            }
                                            return true;
                                        }
                                        return false;
                                    });
                                    // On the last design input, IME next saves directly. This is
                                    // the end of the measured-inputs-then-design-inputs chain.
                                    designEditLayout.setOnEditorListener((v, actionId, event, postion) -> {
                                        if (designEditLayout.getChildCount() > 0 && actionId == EditorInfo.IME_ACTION_NEXT
                                                && postion == designEditLayout.getCount() - 1) {
                                            saveButtonEvent();
                                            return true;
                                        }
                                        return false;
                                    });
                                    // Routes the hardware volume keys to the media stream while
                                    // this screen is in front.
                                    setVolumeControlStream(AudioManager.STREAM_MUSIC);
                                } else {
                                    // View-only branch for selfCheck "1" when canAdd is false. It
                                    // hides the same controls as selfCheck "0" and leaves
                                    // jsMethodWV null.
                                    measureDetailsTakePhoto.setVisibility(View.GONE);
                                    measureDetailsBottomLayout.setVisibility(View.GONE);
                                    measureDetailsPlaceTx.setVisibility(View.VISIBLE);
                                    measureFixLayout.setCannotEdit(1);
                                    designEditLayout.setCannotEdit(1);
                                }
                                break;
                            default:
                                break;
                        }
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Volume up or down plays sound "13" only when the project's readOnly is "0" and the sound
     * helper exists. The key is always passed on to super, so the normal volume change still
     * happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != dbProject && "0".equals(dbProject.getReadOnly()) && null != soundPoolHelper) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    soundPoolHelper.play("13",false);
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches every result this screen waits for: house and place pickers for the place dialog,
     * the drawing marker, returning from permission settings, the camera, and the image editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The local houseName shadows the field, so only the dialog views change here. The
            // field is updated when the dialog is confirmed.
            case HOUSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    String houseName = "";
                    if (null != data) {
                        houseName = data.getStringExtra("houseName");
                    }
                    if (null != placeEt) {
                        placeEt.setText(houseName);
                    }
                    if (null != houseText) {
                        houseText.setText(houseName);
                    }
                }
                break;
            // Request 88 is accepted only with result code 99. The returned placeName fills both
            // the edit field and the place label of the dialog.
            case 88:
                if (resultCode == 99) {
                    String placeName = "";
                    if (null != data) {
                        placeName = data.getStringExtra("placeName");
                    }
                    if (null != placeEt) {
                        placeEt.setText(placeName);
                    }
                    if (null != placeText) {
                        placeText.setText(placeName);
                    }
                }
                break;
            // The previous marker is deleted before it is replaced, so an abandoned marker does
            // not remain stored. drawingDot exists here because this request is only started from
            // inside the place dialog.
            case REQUEST_MARK_DOT:
                if (resultCode == RESULT_OK && null != data) {
                    if (null != marker) {
                        marker.delete();
                        marker = null;
                    }
                    marker = data.getParcelableExtra("dot");
                    if (null != marker) {
                        drawingDot.setVisibility(View.VISIBLE);
                    } else {
                        drawingDot.setVisibility(View.GONE);
                    }
                }
                break;
            // The user may come back from the settings screen without granting anything, so all
            // three permissions are checked again. Only then is the same camera launch run as in
            // the permission listener.
            case PERMISSION_SETTING:
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("\u6743\u9650\u7533\u8bf7\u5931\u8d25");
                    return;
                }
                if (!FileUtils.isExitsSdcard()) {
                    ToastUtils.showShort("SD\u5361\u4e0d\u5b58\u5728\uff0c\u4e0d\u80fd\u62cd\u7167");
                    return;
                }

                // The path is kept in cameraFile so the CAMERA_REQUEST branch can find the photo,
                // because the capture intent returns no data when EXTRA_OUTPUT is given.
                cameraFile = new File(FileUtils.getNewImgPath(dbProject.getProjectName(), ""));

                Uri uri;
                // From Android N, file URIs may not be handed to another app, so a FileProvider
                // content URI is used. Its authority, package name plus ".provider", has to match
                // the provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) uri =
                        FileProvider.getUriForFile(getTheContext(), getPackageName() + ".provider", cameraFile);
                else uri = Uri.fromFile(cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, CAMERA_REQUEST);
                break;
            // The result code is not checked. Whether the photo file exists decides if anything
            // happens, so a cancelled capture that left no file is ignored.
            case CAMERA_REQUEST:
                if (null != cameraFile && cameraFile.exists()) {
                    showDialog();//压缩中
                    // Compresses the photo on the IO thread to fit within 640 by 480 and saves the
                    // bitmap through FileUtils. If compression gives no bitmap, the original file
                    // is passed on unchanged.
                    Observable.just(cameraFile).map((File file) -> {
                        Bitmap bitmap = new Compressor(getTheContext())
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .compressToBitmap(file);
                        if (null != bitmap) {
                            return FileUtils.saveWillDeletePublicBitmap(bitmap);
                        } else
                            return file;
                    }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
                        dismissDialog();
                        if (FileUtils.isFileExist(file)) {
                            // Opens the image screen for the selected grid result. This relies on
                            // resultAdapter existing, which holds because the take-photo button
                            // only starts the permission request when the adapter is non-null.
                            MeasureImageActivity.start(this, file.getAbsolutePath(), resultAdapter.getCurrentSelectedItem().getId(),
                                    flag, flagName, null != dbProject ? dbProject.getProjectName() : "",
                                    TextUtils.isEmpty(inputPlace)?"":inputPlace);
                        } else
                            ToastUtils.showShort("\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167");
                    }, throwable -> {
                        throwable.printStackTrace();
                        dismissDialog();
                        ToastUtils.showShort("\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167");
                    });
                }
                break;
            // Every listed result code removes files under ConstantValues.SD_PATH. Code 0 also
            // reloads the current standard's results, so the grid shows the saved image fields.
            case EDIT_IMAGE:
                switch (resultCode) {
                    case 0:
                        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
                        initClickStandardAction(standard);
                        break;
                    case 1:
                        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
                        break;
                    case 2:
                        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single click handler for the bottom buttons, the photo links and the standard field. Most
     * cases act on the result currently selected in the grid and do nothing until that adapter
     * exists.
     */
    @OnClick({R.id.engineer_item_place_bt, R.id.engineer_item_save_bt, R.id.engineer_item_delete_bt,
            R.id.measure_details_check_photo, R.id.measure_details_take_photo, R.id.measure_standard_value})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.measure_details_check_photo:
                // Opening a photo needs both imgPath and imgName. The remote URL is built as
                // Pictures/projectId/sectionId/imgName through GlideUtils.getLoadUrl.
                if (null != resultAdapter) {
                    MeasureResult resultLook = resultAdapter.getCurrentSelectedItem();
                    if (TextUtils.isEmpty(resultLook.getImgPath())
                            || TextUtils.isEmpty(resultLook.getImgName())) {
                        ToastUtils.showShort("\u8be5\u9879\u6682\u65e0\u56fe\u7247\u53ef\u4f9b\u67e5\u770b");
                    } else
                        ImageDisplayActivity.
                                start(this,
                                        resultLook.getImgPath(),
                                        GlideUtils.getLoadUrl
                                                ("Pictures/" + resultLook.getProjectId() + "/" +
                                                        resultLook.getSectionId() + "/" +
                                                        resultLook.getImgName()));
                }
                break;
            case R.id.measure_details_take_photo:
                if (null != resultAdapter) {
                    MeasureResult resultTake = resultAdapter.getCurrentSelectedItem();
                    // A photo can only be taken for a point that already has a result value.
                    // Otherwise the request goes through AndPermission, whose outcome arrives in
                    // the listener field below.
                    if (TextUtils.isEmpty(resultTake.getResultValue())) {
                        ToastUtils.showShort("\u8bf7\u5148\u5f55\u5165\u6570\u636e\u540e\u518d\u62cd\u7167");
                    } else
                        AndPermission.with(this)
                                .requestCode(PERMISSION_REQUEST)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                                .rationale((requestCode, rationale1) ->
                                        AndPermission.rationaleDialog(getTheContext(), rationale1).show())
                                .callback(listener)
                                .start();
                }
                break;
            case R.id.measure_standard_value:
                if (null != measureStandardDialog) {
                    measureStandardDialog.show();
                }
                break;
            case R.id.engineer_item_save_bt:
                saveButtonEvent();
                break;
            // The row is read again from the database by id instead of using the adapter copy. The
            // place dialog opens only when that stored row already has a result value.
            case R.id.engineer_item_place_bt:
                if (null != resultAdapter) {
                    MeasureResult placeResult = DataSupport.find(MeasureResult.class,
                            resultAdapter.getCurrentSelectedItem().getId());
                    if (TextUtils.isEmpty(placeResult.getResultValue())) {
                        ToastUtils.showShort("\u8bf7\u5148\u5f55\u5165\u6570\u636e");
                    } else {
                        initPlaceDialog(placeResult);
                    }
                }
                break;
            case R.id.engineer_item_delete_bt:
                deleteDataClick();
                break;
            default:
                break;
        }
    }

    /*
    初始化添加地址对话框
     */
    private void initPlaceDialog(MeasureResult result) {
        // The dialog view is inflated only on the first call. One-household mode, where
        // getOneHouseHold is 1, hides the place, last place, house and reset controls and shows
        // the drawing row instead.
        if (null == placeDialog) {
            View dialogView = getLayoutInflater().inflate(R.layout.custom_camera_place_dialog, null);
            placeEt = dialogView.findViewById(R.id.place_dialog_place_et);
            placeLayout = dialogView.findViewById(R.id.place_dialog_place_layout);
            placeText = dialogView.findViewById(R.id.place_dialog_place_text);
            houseLayout = dialogView.findViewById(R.id.place_dialog_house_layout);
            drawingLayout = dialogView.findViewById(R.id.placeDialogDrawingLayout);
            drawingDot = dialogView.findViewById(R.id.placeDialogDrawingDot);
            houseText = dialogView.findViewById(R.id.place_dialog_house_text);
            lastPlace = dialogView.findViewById(R.id.place_dialog_last_place);
            dialogCancel = dialogView.findViewById(R.id.place_dialog_cancel);
            dialogReset = dialogView.findViewById(R.id.place_dialog_reset);
            dialogConfirm = dialogView.findViewById(R.id.place_dialog_confirm);
            if (SPDao.getOneHouseHold() == 1) {
                placeLayout.setVisibility(View.GONE);
                lastPlace.setVisibility(View.GONE);
                houseLayout.setVisibility(View.GONE);
                dialogReset.setVisibility(View.GONE);
                drawingLayout.setVisibility(View.VISIBLE);
            }
            // The dialog cannot be dismissed by touching outside or pressing back, so it closes
            // only through cancel or a successful confirm.
            placeDialog = new MaterialDialog.Builder(this).customView(dialogView, false)
                    .canceledOnTouchOutside(false).cancelable(false).build();
        }
        dialogCancel.setText("\u53d6\u6d88");
        // The listener is rebuilt on every call because it captures this call's result. Setting it
        // on the views again replaces the listener from the previous opening.
        View.OnClickListener onClick = view -> {
            switch (view.getId()) {
                case R.id.place_dialog_cancel:
                    placeDialog.dismiss();
                    // In one-household mode, cancelling also deletes the pending marker, so a
                    // marker placed during a cancelled dialog does not carry into the next save.
                    if (SPDao.getOneHouseHold() == 1) {
                        if (null != marker) {
                            marker.delete();
                            marker = null;
                        }
                    }
                    break;
                case R.id.place_dialog_reset:
                    if (null != placeEt) {
                        placeEt.setText("");
                    }
                    if (null != placeText) {
                        placeText.setText("");
                    }
                    if (null != houseText) {
                        houseText.setText("");
                    }
                    break;
                case R.id.place_dialog_confirm:
                    // Confirm copies the place and house texts into the fields read by
                    // updateUIWithCalResult, remembers them in SPDao, and then saves. In
                    // one-household mode this happens only once a drawing marker exists.
                    if (SPDao.getOneHouseHold() == 1) {
                        if (null != marker) {
                            place = placeEt.getText().toString();
                            houseName = houseText.getText().toString();
                            SPDao.setLastPlaceStr(place);
                            SPDao.setMeasureHouseName(houseName);
                            saveButtonEvent();
                            placeDialog.dismiss();
                        } else {
                            ToastUtils.showShort("\u8bf7\u8fdb\u884c\u56fe\u7eb8\u5b9a\u4f4d");
                        }
                    } else {
                        place = placeEt.getText().toString();
                        houseName = houseText.getText().toString();
                        SPDao.setLastPlaceStr(place);
                        SPDao.setMeasureHouseName(houseName);
                        saveButtonEvent();
                        placeDialog.dismiss();
                    }
                    break;
                case R.id.place_dialog_place_layout:
                    ExtractResultActivity.start(getTheContext(), 1);
                    break;
                case R.id.place_dialog_last_place:
                    placeEt.setText(SPDao.getLastPlaceStr());
                    break;
                case R.id.place_dialog_house_layout:
                    HouseListActivity.start(getTheContext(), flag, flagName, HOUSE_REQUEST);
                    break;
                // With a pending marker, the drawing screen edits that marker. Without one, a
                // result with no dot id starts a new mark for the stored room, and a result that
                // already has a dot id opens that dot's details.
                case R.id.placeDialogDrawingLayout:
                    if (null != marker) {
                        MarkDrawingActivity.startMarkDrawing(this, marker, REQUEST_MARK_DOT);
                    } else {
                        if (TextUtils.isEmpty(result.getDotId())) {
                            MarkDrawingActivity.startMarkDrawing(this, SPDao.getRoomId(), SPDao.getRoomNum(), 1, REQUEST_MARK_DOT);
                        } else {
                            MarkDrawingActivity.startDotDetail(this, result.getDotId(), SPDao.getRoomId());
                        }
                    }
                    break;
                default:
                    break;
            }
        };
        placeLayout.setOnClickListener(onClick);
        houseLayout.setOnClickListener(onClick);
        lastPlace.setOnClickListener(onClick);
        dialogCancel.setOnClickListener(onClick);
        drawingLayout.setOnClickListener(onClick);
        dialogReset.setOnClickListener(onClick);
        dialogConfirm.setOnClickListener(onClick);
        // The dot indicator reflects whether the result row already carries a dot id.
        // REQUEST_MARK_DOT later turns it on or off according to the pending marker.
        drawingDot.setVisibility(TextUtils.isEmpty(result.getDotId()) ? View.GONE : View.VISIBLE);
        // One-household mode pre-fills the room number. Otherwise the row's saved place is used,
        // and an empty place shows as blank text.
        if (SPDao.getOneHouseHold() == 1) {
            placeEt.setText(SPDao.getRoomNum());
        } else {
            placeEt.setText(TextUtils.isEmpty(result.getResultPlace()) ? "" : result.getResultPlace());
        }
        houseText.setText(TextUtils.isEmpty(result.getHouseNo()) ? "" : result.getHouseNo());
        lastPlace.setText("\u4e0a\u6b21\u5730\u70b9\uff1a" + (TextUtils.isEmpty(SPDao.getLastPlaceStr()) ? "\u65e0" : SPDao.getLastPlaceStr()));
        placeDialog.show();
    }

    /*
    删除数据
     */
    private void deleteDataClick() {
        // Deletes the selected point's group after a confirmation dialog. Rows without a result
        // value cannot be deleted and only show a toast.
        if (null != resultAdapter) {
            MeasureResult deleteResult = resultAdapter.getCurrentSelectedItem();
            if (null != deleteResult && !TextUtils.isEmpty(deleteResult.getResultValue())) {
                new MaterialDialog.Builder(this).title("\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u7ec4\u6570\u636e\u5417?").negativeText("\u53d6\u6d88").positiveText("\u786e\u5b9a")
                        .negativeColorRes(R.color.colorBlue).positiveColorRes(R.color.red).onPositive((dialog1, which) -> {
                    //已上传的数据先从服务器删除
                    if (deleteResult.getHasUploaded() == 1) {
                        // Rows already uploaded, where hasUploaded is 1, are deleted on the server
                        // first, keyed by project, section, relation, standard, part and group
                        // index. The local clearing runs from doOnNext.
                        ApiTask.deleteMeasureData(deleteResult.getProjectId(), deleteResult.getSectionId(), deleteResult.getRelationId(),
                                deleteResult.getJudgeStandardId(), deleteResult.getPartId(), "" + deleteResult.getIndexGroup()).
                                subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                .map((Response<String> stringResponse) -> {
                                    // An empty or unparsable body becomes
                                    // CommonBean.getServiceNull, so the stream always emits a
                                    // bean. doOnNext then clears the local rows for any bean it
                                    // receives.
                                    CommonBean bean = null;
                                    if (!TextUtils.isEmpty(stringResponse.body())) {
                                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                                    }
                                    if (null == bean)
                                        bean = CommonBean.getServiceNull();
                                    return bean;
                                })
                                .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefaultObserver<CommonBean>() {
                                    @Override
                                    public void doOnSubscribe(Disposable disposable) {

                                    }

                                    @Override
                                    public void doOnNext(CommonBean commonBean) {
                                        deleteMeasureData(deleteResult);
                                    }

                                    @Override
                                    public void doOnComplete(boolean isError) {

                                    }
                                });
                    } else
                        deleteMeasureData(deleteResult);
                }).show();
            } else
                ToastUtils.showShort("\u8be5\u9879\u65e0\u6570\u636e\u53ef\u5220\u9664");

        }
    }

    /**
     * @param deleteResult 删除系列
     */
    private void deleteMeasureData(MeasureResult deleteResult) {
        // Clears every row of the selected point's group in the database and in the grid. It then
        // recounts the standard's fail count and the sub-item's pass rate, and finally resets the
        // input layouts on the main thread.
        Observable.just(deleteResult).map((MeasureResult result) -> {
            List<MeasureResult> getSameGroupList = DaoUtils.getSameGroupList(result);
            if (getSameGroupList.size() > 0) {
                for (MeasureResult resultDelete : getSameGroupList) {
                    // Each cleared row is matched by id in the adapter's list, and the same fields
                    // are blanked there. The grid then shows the cleared state without a reload.
                    DaoUtils.clearResultOneColumn(MeasureDetailsActivity.this, resultDelete);
                    for (MeasureResult mResult : resultAdapter.getData()) {
                        if (resultDelete.getId() == mResult.getId()) {
                            mResult.setResultValue("");
                            mResult.setImgName("");
                            mResult.setImgPath("");
                            mResult.setResultPlace("");
                            mResult.setDesignValue("");
                            mResult.setMeasureValue("");
                            mResult.setHasUploaded(0);
                        }
                    }
                }
                //刷新标志及项目
                int failNum = resultAdapter.getFailNumber();
                // The fail count comes from the adapter after the in-memory clearing above, so it
                // already excludes the deleted group.
                standard.setFailCount(failNum);
                if (failNum == 0) {
                    // LitePal's update skips fields holding default values, so a count of 0 would
                    // never be written without setToDefault. The same rule applies to every
                    // setToDefault call in this class.
                    standard.setToDefault("failCount");
                }
                standard.update(standard.getId());
                //刷新合格率
                MeasureSubItem currentSubItem = subItemAdapter.getCurrentSelectedItem();
                // The pass rate is recounted over every result of the selected sub-item, across
                // all of its standards.
                List<MeasureResult> getAllResultWithSubItem = DaoUtils.getResultsWithSubItem(currentSubItem);
                if (getAllResultWithSubItem.size() > 0) {
                    int finishCount = 0;
                    int passNum = 0;
                    String rate = "";
                    for (MeasureResult mResult : getAllResultWithSubItem) {
                        if (!TextUtils.isEmpty(mResult.getResultValue())) {
                            // A value counts as finished when it contains "1" or "0", and as
                            // passed when it contains "0". For example, values "0", "1" and "0"
                            // give finishCount 3 and passNum 2.
                            if (mResult.getResultValue().contains("1") || mResult.getResultValue().contains("0")) {
                                finishCount = ++finishCount;
                                if (mResult.getResultValue().contains("0")) {
                                    passNum = ++passNum;
                                }
                            }
                        }
                    }
                    currentSubItem.setFinishResultCount(finishCount);
                    if (finishCount == 0) {
                        currentSubItem.setToDefault("finishResultCount");
                        rate = "0.0%";
                        currentSubItem.setToDefault("measureYield");
                    } else {
                        // The rate is passNum divided by one percent of finishCount. For example,
                        // passNum 3 and finishCount 4 give 3 / 0.04 = 75.0, shown as "75.00%".
                        rate = String.format("%.2f", (float) (passNum / (finishCount * 0.01))) + "%";
                        currentSubItem.setMeasureYield(rate);
                    }
                    currentSubItem.update(currentSubItem.getId());
                    return rate;
                }
            }
            // An empty string means no group rows or no sub-item results were found. The
            // subscriber treats that as a failed delete.
            return "";
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rate -> {
                    if (!TextUtils.isEmpty(rate)) {
                        measureDetailsTitle.setText("\u5408\u683c\u7387" + rate);
                        measureFailNumber.setText("" + standard.getFailCount());
                        //UI刷新
                        subItemAdapter.notifyDataSetChanged();
                        resultAdapter.notifyDataSetChanged();
                        // After deletion, the measured inputs are reset to measureEditCount blank
                        // fields. The design inputs are rebuilt from the standard's design text or
                        // removed when there is none.
                        measureFixLayout.setEditTexts(DaoUtils.getHasNumList(standard.getMeasureEditCount(), ""),
                                standard.getCalMethod());
                        if (!TextUtils.isEmpty(standard.getDesignText())) {
                            designTextTitle.setVisibility(View.VISIBLE);
                            designTextLayout.setValuesText(TrueMeasureJson2DB.stringToList(standard.getDesignText(), ";"));
                            designEditLayout.setEditTexts(DaoUtils.getHasNumList
                                    (TrueMeasureJson2DB.stringToList(standard.getDesignText(), ";").size(), ""));
                        } else {
                            designTextTitle.setVisibility(View.GONE);
                            if (designTextLayout.getChildCount() > 0) {
                                designTextLayout.removeAllViews();
                            }
                            if (designEditLayout.getChildCount() > 0) {
                                designEditLayout.removeAllViews();
                            }
                        }
                    } else
                        ToastUtils.showShort("\u5220\u9664\u5931\u8d25");
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showShort("\u5220\u9664\u5931\u8d25");
                });
    }

    /**
     * Launches this screen with the five extras that initWidget reads. canAdd decides whether edit
     * mode is possible at all.
     */
    public static void startEngineer(
            Context context, String flag, String flagName, String partId, String itemsId, boolean canAdd) {
        Intent intent_engineer_activity = new Intent(context, MeasureDetailsActivity.class);
        intent_engineer_activity.putExtra("flag", flag);
        intent_engineer_activity.putExtra("flagName", flagName);
        intent_engineer_activity.putExtra("partId", partId);
        intent_engineer_activity.putExtra("itemsId", itemsId);
        intent_engineer_activity.putExtra("canAdd", canAdd);
        context.startActivity(intent_engineer_activity);
    }

    /**
     * 初始化数据
     */
    private void initDataBase() {
        // Builds the sub-item list, loads the first sub-item, and attaches the click and
        // long-click handlers. The caller guarantees that subItemList is not empty.
        subItemAdapter = new SubItemAdapter(subItemList);
        engineerItemPointLv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        engineerItemPointLv.addItemDecoration(new DividerItemDecoration(getTheContext(), DividerItemDecoration.VERTICAL));
        engineerItemPointLv.setAdapter(subItemAdapter);
        // doubleCheck is read from the adapter once here and is not refreshed afterwards.
        doubleCheck = subItemAdapter.getDoubleCheck();
        //开始初始化测点数据和值
        initSubItemClickAction(subItemList.get(0));

        //切换测试项
        subItemAdapter.setOnItemClickListener((adapter, view, pos) -> {
            // Tapping the sub-item that is already selected is ignored. This avoids replaying the
            // sound and reloading the same results.
            if (subItemAdapter.getSelectedPosition() != pos) {
                if (null != soundPoolHelper) {
                    soundPoolHelper.play("11",false);
                }
                subItemAdapter.setSelectedPosition(pos);
                initSubItemClickAction(subItemList.get(pos));
            }
        });

        //长按标记或清除我的任务
        subItemAdapter.setOnItemLongClickListener((parent, view, pos) -> {
            // Long press toggles the sub-item's myItem flag between 0 and 1 after a confirmation
            // dialog. The list refreshes only when the asynchronous update reports exactly one
            // affected row.
            MeasureSubItem measureSubItem = subItemList.get(pos);
            if (null != measureSubItem) {
                if (measureSubItem.getMyItem() == 0) {
                    new MaterialDialog.Builder(getTheContext()).title("\u6807\u8bb0\u4e3a\u6211\u7684\u4efb\u52a1").negativeText("\u53d6\u6d88").positiveText("\u786e\u5b9a")
                            .negativeColorRes(R.color.red).positiveColorRes(R.color.colorBlue).onPositive((dialog1, which) -> {
                        measureSubItem.setMyItem(1);
                        measureSubItem.updateAsync(measureSubItem.getId()).listen(rowsAffected -> {
                            if (rowsAffected == 1) {
                                subItemAdapter.notifyDataSetChanged();
                            }
                        });
                    }).show();
                } else {
                    new MaterialDialog.Builder(getTheContext()).title("\u6e05\u9664\u6807\u8bb0").negativeText("\u53d6\u6d88").positiveText("\u786e\u5b9a")
                            .negativeColorRes(R.color.red).positiveColorRes(R.color.colorBlue).onPositive((dialog1, which) -> {
                        measureSubItem.setMyItem(0);
                        // Clearing to 0 needs setToDefault, because LitePal update would otherwise
                        // skip the default value.
                        measureSubItem.setToDefault("myItem");
                        measureSubItem.updateAsync(measureSubItem.getId()).listen(rowsAffected -> {
                            if (rowsAffected == 1) {
                                subItemAdapter.notifyDataSetChanged();
                            }
                        });
                    }).show();
                }
            }
            // Returning true consumes the long press so it does not also count as a click.
            return true;
        });
    }

    /**
     * 设置点击测试项点击事件
     */
    private void initSubItemClickAction(MeasureSubItem pointClick) {
        // Picks the standard and the result list for a sub-item on the IO thread. It then fills
        // the standard fields, builds or refreshes the standard picker dialog, and loads the grid.
        if (null != pointClick) {
            Observable.just(pointClick).map((MeasureSubItem item) -> {
                List<MeasureResult> getResultList = null;
                // With several standards, the first one whose lastSelected is 0 and that has
                // results wins. If none qualifies, standard stays the first entry while the
                // results fall back to all rows of the sub-item.
                standards = DaoUtils.getStandardList(item);
                if (standards.size() > 0) {
                    if (standards.size() <= 1) {
                        standard = standards.get(0);
                        getResultList = DaoUtils.getResultsWithStandard(standard);
                    } else {
                        standard = standards.get(0);
                        for (JudgeStandard judgeStandard : standards) {
                            if (judgeStandard.getLastSelected() == 0) {
                                //选中的标准
                                List<MeasureResult> currentResultList = DaoUtils.getResultsWithStandard(judgeStandard);
                                if (currentResultList.size() > 0) {
                                    standard = judgeStandard;
                                    getResultList = currentResultList;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (null == getResultList) {
                    getResultList = DaoUtils.getResultsWithSubItem(item);
                }
                return getResultList;
            }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((List<MeasureResult> results) -> {
                        // The header and grid update only when there are results and a standard.
                        // An empty standard content shows as "*".
                        if (null != results && results.size() > 0
                                && standards.size() > 0 && null != standard) {
                            measureStandardValue.setText(TextUtils.isEmpty(standard.getStandardContent()) ? "*" : standard.getStandardContent());
                            measureFailNumber.setText("" + standard.getFailCount());
                            measureAreaValue.setText("" + standard.getDetectionArea());
                            measurePointValue.setText("" + standard.getDetectionPoint());
                            if (TextUtils.isEmpty(pointClick.getMeasureYield())) {
                                measureDetailsTitle.setText("\u5408\u683c\u7387");
                            } else {
                                measureDetailsTitle.setText("\u5408\u683c\u7387" + pointClick.getMeasureYield());
                            }
                            //更新对话框标准
                            if (null != standardAdapter) {
                                standardAdapter.setNewData(standards);
                            } else {
                                // The standard picker dialog and its list are built only once.
                                // Later sub-item switches just replace the adapter's data.
                                View measureStandardDialogView = LayoutInflater.from(this).inflate(R.layout.standard_layout, null);
                                measure_standard_dialog_rv = measureStandardDialogView.findViewById(R.id.measure_standard_dialog_rv);
                                measureStandardDialog = new MaterialDialog.Builder(MeasureDetailsActivity.this)
                                        .customView(measureStandardDialogView, false).build();
                                standardAdapter = new MeasureStandardAdapter(standards);
                                measure_standard_dialog_rv.setLayoutManager(new LinearLayoutManager(getTheContext()));
                                measure_standard_dialog_rv.addItemDecoration(new
                                        DividerItemDecoration(getTheContext(), DividerItemDecoration.VERTICAL));
                                measure_standard_dialog_rv.setAdapter(standardAdapter);
                                standardAdapter.setOnItemClickListener((parent, view, position) -> {
                                    if (standardAdapter.getData().size() > 0) {
                                        standard = ((MeasureStandardAdapter) parent).getItem(position);
                                        if (null != soundPoolHelper) {
                                            soundPoolHelper.play("11",false);
                                        }
                                        // Picking a standard whose content is empty or "*" changes
                                        // the standard field but leaves the saved selection, the
                                        // dialog and the grid as they were.
                                        if (null != standard && !TextUtils.isEmpty(standard.getStandardContent())
                                                && !standard.getStandardContent().equals("*")) {
                                            // The loop variable shadows the field, hence the
                                            // explicit MeasureDetailsActivity.this.standard. Each
                                            // other stored standard gets lastSelected 1 and is
                                            // saved, while the picked one is set to 0.
                                            for (JudgeStandard standard : standardAdapter.getData()) {
                                                if (null != standard && standard.getId() != 0) {
                                                    if (standard.getId() != MeasureDetailsActivity.this.standard.getId()) {
                                                        standard.setLastSelected(1);
                                                        standard.update(standard.getId());
                                                    } else {
                                                        standard.setLastSelected(0);
                                                    }
                                                }
                                            }
                                            // Persists lastSelected 0 for the picked standard.
                                            // That is the marker initSubItemClickAction looks for
                                            // when this sub-item is opened again.
                                            MeasureDetailsActivity.this.standard.setToDefault("lastSelected");
                                            MeasureDetailsActivity.this.standard.update(MeasureDetailsActivity.this.standard.getId());
                                            measureStandardValue.setText(standard.getStandardContent());
                                            measureStandardDialog.dismiss();
                                            initClickStandardAction(standard);
                                        }
                                    }
                                });
                            }
                            //更新测试向UI
                            initStandardClickUI(results);
                        } else if (results.size() == 0 && null != standardAdapter) {
                            // A sub-item without results empties the standard picker. The grid
                            // keeps whatever it showed before.
                            standardAdapter.setNewData(null);
                        }
                    }, throwable -> throwable.printStackTrace());
        }
    }

    /**
     * 点击标准之后的操作
     */
    private void initClickStandardAction(JudgeStandard standard2) {
        // Reloads the grid for the given standard without changing the standard field. No results,
        // or a database error, empty the grid.
        if (null != standard2) {
            Observable.just(standard2).map((JudgeStandard standard1) -> DaoUtils.getResultsWithStandard(standard1))
                    .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(results -> {
                        if (results.size() > 0) {
                            //更新UI
                            initStandardClickUI(results);
                        } else {
                            if (null != resultAdapter)
                                resultAdapter.setNewData(null);
                        }
                    }, throwable -> {
                        if (null != resultAdapter)
                            resultAdapter.setNewData(null);
                    });
        }
    }

    /**
     * 标准通过点击事件更新主界面UI
     */
    private void initStandardClickUI(List<MeasureResult> results) {
        // Shows the given results in the grid, creating the adapter on first use, and focuses the
        // first empty point. The list must not be empty, because the focused row is read from it
        // by index.
        if (null != resultAdapter) {
            resultAdapter.setNewData(results);
            resultAdapter.setSelectedPosition(0);
        } else {
            resultAdapter = new MeasureResultAdapter(results);
            // Seven columns per grid row. Tapping a cell focuses that point through
            // setNextEmptyFocus, after a bounds check against the adapter's data.
            engineerItemValueGv.setLayoutManager(new GridLayoutManager(getTheContext(), 7));
            engineerItemValueGv.setAdapter(resultAdapter);
            resultAdapter.setOnItemClickListener((parent, view, postion) -> {
                if (resultAdapter.getData().size() > 0 && postion < resultAdapter.getData().size()) {
                    setNextEmptyFocus(postion);
                }
            });
        }
        // The selection at the first empty point replaces the position 0 set just above, so a
        // reload continues where input stopped.
        int getShouldFocusPosition = resultAdapter.getNextEmptyValue();
        resultAdapter.setSelectedPosition(getShouldFocusPosition);
        //更新模式下上次地点界面
        inputPlace = results.get(getShouldFocusPosition).getResultPlace();
        // Only in view-only mode are the photo link and the place label tied to the focused row.
        if ("0".equals(dbProject.getSelfCheck())) {
            //更新地点和图片UI
            if (TextUtils.isEmpty(results.get(getShouldFocusPosition).getImgName())) {
                measureDetailsCheckPhoto.setVisibility(View.GONE);
            } else
                measureDetailsCheckPhoto.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(inputPlace)) {
                measureDetailsPlaceTx.setVisibility(View.GONE);
            } else {
                measureDetailsPlaceTx.setVisibility(View.VISIBLE);
                measureDetailsPlaceTx.setText("\u5730\u70b9\uff1a" + inputPlace);
            }
        }
        // Saved measured values are split on ";" back into one field each. Otherwise
        // measureEditCount blank fields are created, both using the standard's calculation method.
        if (!TextUtils.isEmpty(results.get(getShouldFocusPosition).getMeasureValue())) {
            measureFixLayout.setEditTexts
                    (TrueMeasureJson2DB.stringToList(results.get(getShouldFocusPosition).getMeasureValue(), ";"),
                            standard.getCalMethod());
        } else {
            measureFixLayout.setEditTexts
                    (DaoUtils.getHasNumList(standard.getMeasureEditCount(), ""), standard.getCalMethod());
        }
        // Design inputs exist only when the standard has design text. There is one label and one
        // input per ";"-separated entry, pre-filled from the row's saved design value when
        // present.
        if (!TextUtils.isEmpty(standard.getDesignText())) {
            designTextTitle.setVisibility(View.VISIBLE);
            designTextLayout.setValuesText(TrueMeasureJson2DB.stringToList(standard.getDesignText(), ";"));
            if (TextUtils.isEmpty(results.get(getShouldFocusPosition).getDesignValue())) {
                designEditLayout.setEditTexts(DaoUtils.getHasNumList
                        (TrueMeasureJson2DB.stringToList
                                (standard.getDesignText(), ";").size(), ""));
            } else {
                designEditLayout.setEditTexts
                        (TrueMeasureJson2DB.stringToList
                                (results.get(getShouldFocusPosition).getDesignValue(), ";"));
            }
        } else {
            designTextTitle.setVisibility(View.GONE);
            designTextLayout.setEmptyValues();
            designEditLayout.setEmptyValues();
        }
        measureFixLayout.requestFocus();
    }

    /**
     * 计算并保存当前输入的测量值
     */
    private void saveButtonEvent() {
        // The checks run in order: calculator present, measured input valid, design value entered
        // when design inputs exist, a standard chosen, and a grid point selected. The first
        // failing check shows a toast and stops the save.
        if (null == jsMethodWV) {
            ToastUtils.showShort("\u8ba1\u7b97\u7a0b\u5e8f\u672a\u521d\u59cb\u5316,\u8bf7\u5c1d\u8bd5\u5728\u6709\u7f51\u7edc\u7684\u60c5\u51b5\u4e0b\u91cd\u65b0\u8fdb\u5165\u5b9e\u6d4b\u5b9e\u91cf");
            return;
        }
        if (null == measureFixLayout) {
            return;
        }
        // The layout reports invalid input as text starting with a fixed prefix. That text is
        // shown as a toast instead of being calculated.
        if (measureFixLayout.getMeasureValue().startsWith("\u63d0\u793a")) {
            ToastUtils.showShort(measureFixLayout.getMeasureValue());
            return;
        }
        if (designEditLayout.getChildCount() > 0 && TextUtils.isEmpty(designEditLayout.getDesignValue())) {
            ToastUtils.showShort(R.string.design_with_point_warning);
            return;
        }
        if (null == standard) {
            ToastUtils.showShort("\u8ba1\u7b97\u6807\u51c6\u51fa\u9519");
            return;
        }
        MeasureResult result = resultAdapter.getCurrentSelectedItem();
        if (null == result) {
            ToastUtils.showShort("\u5f53\u524d\u5b9e\u6d4b\u70b9\u4f4d\u4e3a\u7a7a");
            return;
        }
        //添加判定标准
        String argueStr = GsonUtils.toJson(new Native2JsBean
                (standard.getCalMethod(), measureFixLayout.getMeasureValue(), designEditLayout.getDesignValue()
                        , TextUtils.isEmpty(standard.getMaxValue()) ? "" : standard.getMaxValue()
                        , TextUtils.isEmpty(standard.getMinValue()) ? "" : standard.getMinValue()
                        , TextUtils.isEmpty(standard.getLimitValue()) ? "" : standard.getLimitValue()
                        , "" + standard.getMeasurePoint()));
        // argueStr is the JSON form of a Native2JsBean with the calculation method, measured and
        // design values, and the max, min and limit values, empty strings when missing, plus the
        // measure point. It is inlined as the argument of the script call.
        LogUtils.e(argueStr);
        // The callback gets the script's return value JSON-encoded, so a string result arrives
        // wrapped in quotes.
        jsMethodWV.evaluateJavascript("javascript:getResultForArguments(" + argueStr + ")", value -> {
            // Empty, "null", "undefined", "7" and "8" results each only show a toast and save
            // nothing. These are plain substring checks done in this order.
            if (TextUtils.isEmpty(value) || value.equals("null")) {
                ToastUtils.showShort("\u7b97\u6cd5" + standard.getCalMethod() + "\u9519\u8bef");
            } else if (value.contains("undefined")) {
                ToastUtils.showShort("\u7b97\u6cd5\u9519\u8bef");
            } else if (value.contains("7")) {
                ToastUtils.showShort("\u6d4b\u91cf\u503c\u975e\u6cd5");
            } else if (value.contains("8")) {
                ToastUtils.showShort("\u65e0\u6b64\u7b97\u6cd5");
            } else {
                // The surrounding quotes are stripped and the ";"-separated integers parsed. For
                // example, "\"0;1;0\"" becomes 0;1;0 and then the list [0, 1, 0].
                value = value.replace("\"", "");
                String[] values = value.split(";");
                List<Integer> results = new ArrayList<>();
                for (String s : values) {
                    int i = Integer.parseInt(s);
                    results.add(i);
                }
                // In one-household mode without a pending marker, any 1 in the results for a row
                // that has no dot id opens the place dialog instead of saving. Its confirm calls
                // this method again once a marker exists.
                if (SPDao.getOneHouseHold() == 1) {
                    if (null != marker) {
                        updateUIWithCalResult(result, results);
                    } else {
                        if (results.contains(1)) {
                            //不合规弹框
                            if (TextUtils.isEmpty(result.getDotId())) {
                                //未进行图纸定位时候弹框
                                initPlaceDialog(result);
                                return;
                            }
                        }
                        updateUIWithCalResult(result, results);
                    }
                } else {
                    updateUIWithCalResult(result, results);
                }

            }
        });
    }

    /**
     * 更新UI结果
     */
    protected void updateUIWithCalResult(MeasureResult currentResult, List<Integer> results) {
        // Writes the calculated results to the selected point's group, recounts the fail count and
        // pass rate, then plays sounds, refreshes the lists and moves focus. Both adapters must
        // hold data, or nothing happens.
        if (null == resultAdapter || resultAdapter.getData().size() == 0
                || null == subItemAdapter || subItemAdapter.getData().size() == 0) {
            return;
        }

        // Fills the entered design value into every grid row that has no result yet. Rows that
        // already have results keep their own design value.
        if (designEditLayout.getChildCount() > 0 && !TextUtils.isEmpty(designEditLayout.getDesignValue())) {
            for (MeasureResult result : resultAdapter.getData()) {
                if (TextUtils.isEmpty(result.getResultValue())) {
                    result.setDesignValue(designEditLayout.getDesignValue());
                }
            }
        }

        // The database writes and recounts run on the IO thread. Screen updates and focus moves
        // run in the main-thread subscriber.
        Observable.just(results).map((List<Integer> integers) -> {
            List<MeasureResult> getSameGroupList = DaoUtils.getSameGroupList(currentResult);
            // Rows are written only when the group has exactly as many rows as the script returned
            // integers, matched by index. A mismatch returns an empty rate, so nothing is saved or
            // refreshed.
            if (getSameGroupList.size() > 0 && getSameGroupList.size() == integers.size()) {
                String designText = standard.getDesignText();
                for (int i = 0; i < integers.size(); i++) {
                    MeasureResult result = getSameGroupList.get(i);
                    if (designEditLayout.getChildCount() > 0 && !TextUtils.isEmpty(designEditLayout.getDesignValue())) {
                        //拼接设计值
                        String[] designTextArr = designText.split(";");
                        result.setDesignValue(designEditLayout.getDesignValue());
                        // When the design text has more than one entry and exactly one per result,
                        // each entry is prefixed to its result. For example, design text "A;B"
                        // with results [0, 1] stores "A0" and "B1".
                        if (designTextArr.length > 1 && designTextArr.length == integers.size()) {
                            //设计文字与判定结果一一对应时拼接
                            result.setResultValue(designTextArr[i] + String.valueOf(integers.get(i)));
                        } else {
                            result.setResultValue("" + String.valueOf(integers.get(i)));
                        }
                    } else {
                        //直接赋值即可
                        result.setResultValue("" + String.valueOf(integers.get(i)));
                    }
                    //地点
                    if (TextUtils.isEmpty(place)) {
                        // An empty place resets resultPlace to its default, since LitePal update
                        // would skip an empty value.
                        result.setToDefault("resultPlace");
                    } else {
                        result.setResultPlace(place);
                    }
                    // Only a pending marker's dot id is copied. Without one, a row keeps the dot
                    // id it already had.
                    if (null != marker) {
                        result.setDotId(marker.getDotId());
                    }
                    //房子
                    if (TextUtils.isEmpty(houseName)) {
                        result.setToDefault("houseNo");
                    } else {
                        result.setHouseNo(houseName);
                    }
                    // Every save marks the row as not uploaded and records the current user name
                    // and the raw measured input.
                    result.setHasUploaded(0);
                    result.setCreateUser(SPDao.getUserName());
                    result.setMeasureValue(measureFixLayout.getMeasureValue());
                    result.update(result.getId());
                    // The updated row replaces the adapter entry with the same id. The grid
                    // therefore shows the new values after notifyDataSetChanged without a reload.
                    for (MeasureResult adapterResult : resultAdapter.getData()) {
                        if (result.getId() == adapterResult.getId()) {
                            resultAdapter.getData().set(resultAdapter.getData().indexOf(adapterResult), result);
                        }
                    }
                }
                //刷新标志及项目
                int failNum = resultAdapter.getFailNumber();
                standard.setFailCount(failNum);
                if (failNum == 0) {
                    standard.setToDefault("failCount");
                }
                standard.update(standard.getId());
                //刷新合格率
                MeasureSubItem currentSubItem = subItemAdapter.getCurrentSelectedItem();
                List<MeasureResult> getAllResultWithSubItem = DaoUtils.getResultsWithSubItem(currentSubItem);
                if (getAllResultWithSubItem.size() > 0) {
                    int finishCount = 0;
                    int passNum = 0;
                    String rate = "";
                    for (MeasureResult result : getAllResultWithSubItem) {
                        if (!TextUtils.isEmpty(result.getResultValue())) {
                            if (result.getResultValue().contains("1") || result.getResultValue().contains("0")) {
                                finishCount = ++finishCount;
                                if (result.getResultValue().contains("0")) {
                                    passNum = ++passNum;
                                }
                            }
                        }
                    }
                    currentSubItem.setFinishResultCount(finishCount);
                    if (finishCount == 0) {
                        currentSubItem.setToDefault("finishResultCount");
                        rate = "0.0%";
                        currentSubItem.setToDefault("measureYield");
                    } else {
                        rate = String.format("%.2f", (float) (passNum / (finishCount * 0.01))) + "%";
                        currentSubItem.setMeasureYield(rate);
                    }
                    currentSubItem.update(currentSubItem.getId());
                    return rate;
                }
            }
            // Returned when group sizes mismatch or the sub-item has no results. The subscriber
            // then skips the screen update but still clears place.
            return "";
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rate -> {
                    // The fail sound plays when any result is 1, before the header, fail count and
                    // both lists refresh.
                    if (!TextUtils.isEmpty(rate)) {
                        playUnQualitySound(results);
                        measureDetailsTitle.setText("\u5408\u683c\u7387" + rate);
                        measureFailNumber.setText("" + standard.getFailCount());
                        //UI刷新
                        subItemAdapter.notifyDataSetChanged();
                        resultAdapter.notifyDataSetChanged();
                        //图纸置空
                        if (null != marker) {
                            // The marker has been used by this save, so it is dropped. The next
                            // point needs a new drawing position.
                            marker = null;
                        }
                        // Picks where input continues. By default it is the next empty point of
                        // the current grid. When getNextEmptyValue equals the current selection,
                        // entry is treated as complete, so a toast shows and the keyboards close.
                        MeasureSubItem item = subItemAdapter.getCurrentSelectedItem();
                        //复测时平整度和垂直度项目跳到对应的下一个待测项目
                        if (doubleCheck == 1) {
                            // Only in double-check mode, and only for sub-items whose name
                            // contains either of two fixed fragments, is the paired sub-item from
                            // getDoubleCheckPosition considered.
                            if (item.getSubItemName().contains("\u5e73\u6574\u5ea6") || item.getSubItemName().contains("\u5782\u76f4\u5ea6")) {
                                int nextItemPosition = subItemAdapter.getDoubleCheckPosition(item.getSubItemName());
                                if (nextItemPosition != subItemAdapter.getData().indexOf(item)) {
                                    boolean needChange = false;
                                    // The jump to the paired sub-item happens only when that
                                    // sub-item still has at least one empty result.
                                    List<MeasureResult> nextItemResults = DaoUtils.getResultsWithSubItem(subItemAdapter.getItem(nextItemPosition));
                                    for (MeasureResult result : nextItemResults) {
                                        if (TextUtils.isEmpty(result.getResultValue())) {
                                            needChange = true;
                                            break;
                                        }
                                    }
                                    if (needChange) {
                                        //切换到下一个待测项目
                                        MeasureSubItem subItem = subItemList.get(nextItemPosition);
                                        subItemAdapter.setSelectedPosition(nextItemPosition);
                                        initSubItemClickAction(subItem);
                                    } else {
                                        //寻找下一个标准的空值即可
                                        if (resultAdapter.getNextEmptyValue() == resultAdapter.getSelection()) {
                                            ToastUtils.showShort("\u672c\u9879\u6570\u636e\u5f55\u5165\u5b8c\u6210");
                                            hideSoft();
                                        } else {
                                            setNextEmptyFocus(resultAdapter.getNextEmptyValue());
                                        }
                                    }
                                } else {
                                    //寻找下一个标准的空值即可
                                    if (resultAdapter.getNextEmptyValue() == resultAdapter.getSelection()) {
                                        ToastUtils.showShort("\u672c\u9879\u6570\u636e\u5f55\u5165\u5b8c\u6210");
                                        hideSoft();
                                    } else {
                                        setNextEmptyFocus(resultAdapter.getNextEmptyValue());
                                    }
                                }
                            } else {
                                if (resultAdapter.getNextEmptyValue() == resultAdapter.getSelection()) {
                                    ToastUtils.showShort("\u672c\u9879\u6570\u636e\u5f55\u5165\u5b8c\u6210");
                                    hideSoft();
                                } else {
                                    setNextEmptyFocus(resultAdapter.getNextEmptyValue());
                                }
                            }
                        } else {
                            if (resultAdapter.getNextEmptyValue() == resultAdapter.getSelection()) {
                                ToastUtils.showShort("\u672c\u9879\u6570\u636e\u5f55\u5165\u5b8c\u6210");
                                hideSoft();
                            } else {
                                setNextEmptyFocus(resultAdapter.getNextEmptyValue());
                            }
                        }
                    }
                    // place is cleared after every finished save, whether or not rows were
                    // written, so each save uses the place confirmed just before it.
                    place = "";
                }, throwable -> {
                    throwable.printStackTrace();
                    if (null != marker) {
                        marker = null;
                    }
                    ToastUtils.showShort("\u4fdd\u5b58\u5931\u8d25");
                    place = "";
                });
    }

    /**
     * Plays sound "12" when any per-point result is 1, as long as the sound helper has not been
     * released.
     */
    private void playUnQualitySound(List<Integer> integers) {
        if(integers.contains(1)){
            if(null!=soundPoolHelper){
                soundPoolHelper.play("12",false);
            }
        }
    }

    /**
     * 寻找下一个为空的输入点
     */
    private void setNextEmptyFocus(int postion) {
        // Selects the given grid point and loads its saved measured and design values into the
        // inputs, or blank inputs when none are saved. In view-only mode it also updates the photo
        // link and place label. The position must be within the adapter's data.
        resultAdapter.setSelectedPosition(postion);
        MeasureResult measureResult = resultAdapter.getData().get(postion);
        inputPlace = measureResult.getResultPlace();
        if ("0".equals(dbProject.getSelfCheck())) {
            if (TextUtils.isEmpty(measureResult.getImgName())) {
                measureDetailsCheckPhoto.setVisibility(View.GONE);
            } else
                measureDetailsCheckPhoto.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(inputPlace)) {
                measureDetailsPlaceTx.setVisibility(View.GONE);
            } else {
                measureDetailsPlaceTx.setVisibility(View.VISIBLE);
                measureDetailsPlaceTx.setText("\u5730\u70b9\uff1a" + inputPlace);
            }
        }
        // Design inputs are refreshed only when design labels exist, which means the current
        // standard has design text.
        if (designTextLayout.getChildCount() > 0) {
            if (!TextUtils.isEmpty(measureResult.getDesignValue())) {
                designEditLayout.setEditTexts
                        (TrueMeasureJson2DB.stringToList
                                (measureResult.getDesignValue(), ";"));
            } else {
                designEditLayout.setEmptyValue();
            }
        }
        if (!TextUtils.isEmpty(measureResult.getMeasureValue())) {
            measureFixLayout.setEditTexts
                    (TrueMeasureJson2DB.stringToList
                            (measureResult.getMeasureValue(), ";"), standard.getCalMethod());
        } else {
            measureFixLayout.setEmptyValue(standard.getCalMethod());
        }
        measureFixLayout.requestFocus();
    }

    /**
     * 隐藏输入法和键盘
     */
    private void hideSoft() {
        // Closes the custom keyboard with its exit animation and then hides the system keyboard
        // for the focused view. When no view has focus, the system keyboard call is skipped.
        if (customKeyBoard.getVisibility() == View.VISIBLE) {
            customKeyBoard.startAnimation(exitAnim);
            customKeyBoard.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down outside the focused EditText, both the custom and the system keyboard
        // are hidden. The event is then always passed on, so the touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 把操作放在用户点击的时候
            View v = getCurrentFocus(); // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideKeyboard(v, ev)) { // 判断用户点击的是否是输入框以外的区域
                if (customKeyBoard.getVisibility() == View.VISIBLE) {
                    customKeyBoard.startAnimation(exitAnim);
                    customKeyBoard.setVisibility(View.GONE);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 收起键盘
                }
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 判定是否需要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies strictly
        // outside its window bounds. For an input at left 100, top 200, 300 wide and 50 high, a
        // touch at (150, 220) keeps the keyboard and one at (50, 220) hides it.
        if (v instanceof EditText && v != null) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], // 得到输入框在屏幕中上下左右的位置
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right // 保留点击EditText的事件
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the sound pool and destroys the calculator WebView, nulling both. The null checks
     * elsewhere then skip them if a late callback runs.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (null != soundPoolHelper) {
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
        if (null != jsMethodWV) {
            jsMethodWV.destroy();
            jsMethodWV = null;
        }
    }

    /**
     * Back first closes an open custom keyboard. The screen is left only when the keyboard is
     * already hidden.
     */
    public void onBackPressed() {
        if (customKeyBoard.getVisibility() == View.VISIBLE) {
            customKeyBoard.startAnimation(exitAnim);
            customKeyBoard.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    //权限申请
    private final int PERMISSION_REQUEST = 100;
    //权限设置回调
    private final int PERMISSION_SETTING = 200;
    //拍照回调
    private final int CAMERA_REQUEST = 300;
    //图纸标点回调
    private final int REQUEST_MARK_DOT = 3;
    //照片修改
    public static final int EDIT_IMAGE = 400;
    //房子
    public static final int HOUSE_REQUEST = 4;

    //权限申请
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // The SD card is checked again here. A new camera file is then created under the
            // project's name and the capture started, mirroring the PERMISSION_SETTING branch of
            // onActivityResult.
            if (requestCode == PERMISSION_REQUEST) {
                /*
                权限没问题，sd卡存在，可以申请照片存储路径,并启动拍照，同时通过之前定义临时文件cameraFile
                保存拍照后照片的存储路径
                 */
                if (!FileUtils.isExitsSdcard()) {
                    ToastUtils.showShort("SD\u5361\u4e0d\u5b58\u5728\uff0c\u4e0d\u80fd\u62cd\u7167");
                    return;
                }

                cameraFile = new File(FileUtils.getNewImgPath(dbProject.getProjectName(), ""));

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) uri =
                        FileProvider.getUriForFile(getTheContext(), getPackageName() + ".provider", cameraFile);
                else uri = Uri.fromFile(cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // A refused request opens the system settings dialog with PERMISSION_SETTING. When the
            // user returns, onActivityResult checks the permissions again and may start the
            // camera.
            if (requestCode == PERMISSION_REQUEST) {
                AndPermission.defaultSettingDialog(MeasureDetailsActivity.this, PERMISSION_SETTING).show();
            }
        }
    };

    //照片图片文件
    private File cameraFile;

}
