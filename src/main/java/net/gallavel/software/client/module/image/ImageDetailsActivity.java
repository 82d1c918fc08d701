/*
 * Shows one photo record (DBImage) and lets the user change its classification, location, problem
 * description, problem nature and reference "nice" image, then save or delete it. Impression mode
 * gets the record from the intent and hands the edited bean back through setResult. The two look
 * modes load the row from LitePal by "imgId", write changes back with updateAsync and post an
 * EventBus event. Template classification is flattened off the main thread into category, group
 * and item lists, which chained pickers filter by parent id. Typing in the search view runs one of
 * three server searches, and on save the picked dictionary entry decides between uploading the
 * text and raising its count.
 */
package net.gallavel.software.client.module.image;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ProblemNatureAdapter;
import net.gallavel.software.client.adapter.TemplateSelectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.drawing.MarkDrawingActivity;
import net.gallavel.software.client.module.extract.ExtractResultActivity;
import net.gallavel.software.client.module.menu.HouseListActivity;
import net.gallavel.software.client.module.model.bean.DangerEvaTxtBean;
import net.gallavel.software.client.module.model.bean.DictionaryBean;
import net.gallavel.software.client.module.model.bean.ImpressionCustomBean;
import net.gallavel.software.client.module.model.bean.SearchDescResponse;
import net.gallavel.software.client.module.model.bean.SearchDictionarySection;
import net.gallavel.software.client.module.model.bean.SearchStandardResponse;
import net.gallavel.software.client.module.model.bean.SearchSugResponse;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.module.model.upload.UploadDescSuggestion;
import net.gallavel.software.client.module.model.upload.UploadImageBean;
import net.gallavel.software.client.utils.Compressor;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.FileUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.OSSHelper;
import net.gallavel.software.client.widget.MaterialSearchView;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class ImageDetailsActivity extends Activity {

    /**
     * Values of the "intentType" extra. switchIntentType picks the loading path from them. Type 99
     * takes the record from the "editBean" extra and returns it through setResult. The two look
     * types read the row by "imgId" and save straight to the database.
     */
    public static final int INTENT_TYPE_IMPRESSION = 99;
    public static final int INTENT_TYPE_IMPRESSION_LOOK = 100;
    public static final int INTENT_TYPE_MEASURE_LOOK = 101;

    /**
     * Request code handled in onActivityResult. On RESULT_OK its "niceImgAddr" extra is passed to
     * the search view together with the record's project id.
     */
    public static final int NICE_SELECT_SERVICE_IMG = 10;

    /**
     * Passed to HouseListActivity.start from the place dialog. On RESULT_OK, onActivityResult
     * copies the returned "houseName" into both the place field and the house label of that
     * dialog.
     */
    private static final int HOUSE_REQUEST = 1;

    /**
     * Request codes for the two local nice-image sources, camera and album. onActivityResult sends
     * both results through startCompressNiceImg.
     */
    private static final int NICE_TAKE_PHOTO = 8;
    private static final int NICE_SELECT_ALBUM = 9;

    /**
     * Request code whose RESULT_OK reply overwrites description and suggestion with the "desc" and
     * "sug" extras.
     */
    public static final int SEARCH_DICTIONARY_REQUEST = 50;

    /**
     * Views bound with ButterKnife. Most rows pair a layout, which receives the click in
     * onViewClicked, with a content TextView that shows the current value.
     */
    @BindView(R.id.imageDetailBar)
    Toolbar imageDetailBar;
    @BindView(R.id.imageDetailSave)
    TextView imageDetailSave;
    @BindView(R.id.imageDetailDelete)
    ImageView imageDetailDelete;
    @BindView(R.id.imageDetailView)
    ImageView imageDetailView;
    @BindView(R.id.imageDetailFlagContent)
    TextView imageDetailFlagContent;
    @BindView(R.id.imageDetailFlagLayout)
    RelativeLayout imageDetailFlagLayout;
    @BindView(R.id.imageDetailPlaceIcon)
    ImageView imageDetailPlaceIcon;
    @BindView(R.id.imageDetailPlaceContent)
    TextView imageDetailPlaceContent;
    @BindView(R.id.imageDetailPlaceLayout)
    RelativeLayout imageDetailPlaceLayout;
    @BindView(R.id.imageDetailCategoryLeft)
    TextView imageDetailCategoryLeft;
    @BindView(R.id.imageDetailCategoryContent)
    TextView imageDetailCategoryContent;
    @BindView(R.id.imageDetailCategoryLayout)
    RelativeLayout imageDetailCategoryLayout;
    @BindView(R.id.imageDetailItemLeft)
    TextView imageDetailItemLeft;
    @BindView(R.id.imageDetailItemContent)
    TextView imageDetailItemContent;
    @BindView(R.id.imageDetailItemLayout)
    RelativeLayout imageDetailItemLayout;
    @BindView(R.id.imageDetailProblemDesc)
    TextView imageDetailProblemDesc;
    @BindView(R.id.imageDetailProblemDescLayout)
    LinearLayout imageDetailProblemDescLayout;
    /**
     * A single search view serves three search types: 0 for problem description, 1 for suggestion
     * and 2 for standard, as mapped in the query listener set up in initWidget.
     */
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    /**
     * Grid of problem-nature options, with three columns. Its adapter is seeded from the record in
     * initViewByBean and read back on save.
     */
    @BindView(R.id.imgDetailsProblemNatureRv)
    RecyclerView imgDetailsProblemNatureRv;
    @BindView(R.id.imgDetailsProblemNatureRefresh)
    ImageView imgDetailsProblemNatureRefresh;

    /**
     * Read once from the intent in initWidget. Loading, the back-press confirmation, which rows
     * show and which save path runs all branch on it.
     */
    private int intentType;

    /**
     * Place dialog, built once in initPlaceDialog. The package-private views below belong to it
     * and stay null until it is first built, which is why onActivityResult null-checks them.
     */
    private MaterialDialog dialog;
    EditText placeEt;
    RelativeLayout placeLayout;
    TextView placeText;
    RelativeLayout houseLayout;
    TextView houseText;
    TextView lastPlace;
    RelativeLayout drawingLayout;
    TextView drawingDot;
    Button dialogCancel;
    Button dialogReset;
    Button dialogConfirm;

    /**
     * Flattened template lists filled by splitDataList. The third constructor argument of each
     * ImpressionCustomBean, read back through getGroupId, is the parent's id. Item entries also
     * carry the template relation id.
     */
    private List<ImpressionCustomBean> categoryList;
    private List<ImpressionCustomBean> groupList;
    private List<ImpressionCustomBean> itemList;

    /**
     * Filled by initBigItemList, and only in look modes. Names are kept in the same order as
     * bigItems, plus one trailing "优秀照片" entry that has no DBBigItem behind it.
     */
    private List<DBBigItem> bigItems;
    private List<String> bigItemsStr;

    /**
     * Current text values. They are changed by search-view confirmation or dictionary results and
     * written on save. Empty description and suggestion are saved as "".
     */
    private String description;
    private String suggestion;
    private String standard;
    /**
     * Address stored as niceImg. For a local image it becomes "Pictures/" plus the file name as
     * soon as the upload starts, and it is cleared again if that same upload fails.
     */
    private String niceImgAddr;

    /**
     * Values as loaded from the record. originalDesc is passed to showSearch next to the current
     * description.
     */
    private String originalDesc;
    private String originalSuggestion;
    private String originalStandard;

    /**
     * Name of the classification level most recently matched or picked. It is passed to showSearch
     * as search context.
     */
    private String lastItemStr;

    /**
     * Names sent with addNiceImage. They are reset to "" when a different flag is picked, and each
     * one is set by its picker dialog.
     */
    private String categoryStr;
    private String groupStr;
    private String itemStr;

    /**
     * House number taken from the record, replaced when the place dialog is confirmed, and written
     * on save only when it is non-empty.
     */
    private String houseName;

    /**
     * Classification state copied from the record. "0" marks an unset category, group or item, and
     * "000000" marks an unset relation. The save paths normalise to these markers and skip them.
     */
    private String flag;
    private String st;
    private String flagName;
    private String categoryId;
    private String groupId;
    private String itemId;
    private String tempRelationId;
    /**
     * The record being shown. Every click handler checks it for null before acting, because the
     * look modes leave it null when no row matches imgId.
     */
    private DBImage editBean;

    /**
     * Row id, set only in look modes. In impression mode it keeps the field default 0, and the
     * delete button is hidden there.
     */
    private long imgId;

    /**
     * Output file handed to the camera intent. onActivityResult checks that this file exists
     * instead of checking the result code.
     */
    private File cameraFile;

    private ProblemNatureAdapter natureAdapter;

    /**
     * Dictionary entries picked for the three texts. At save time each non-null one is sent either
     * to an upload or to a count increase, as decided by uploadOrPlus.
     */
    private DictionaryBean descBean;
    private DictionaryBean sugBean;
    private DictionaryBean standBean;

    /**
     * Holds the subscriptions of the fire-and-forget upload and increase calls. onDestroy clears
     * it and then drops it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_details;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The toolbar back arrow mirrors onBackPressed but does not close an open search first.
        // Calling ImageDetailsActivity.super.onBackPressed skips the overriding method, so the
        // confirmation does not open a second time.
        imageDetailBar.setNavigationOnClickListener(view -> {
            if (intentType == INTENT_TYPE_IMPRESSION) {
                new MaterialDialog.Builder(this)
                        .content("确定要退出么?")
                        .negativeText("取消")
                        .positiveText("确定")
                        .negativeColorRes(R.color.colorBlue)
                        .positiveColorRes(R.color.red)
                        .onPositive((dialog, which) -> ImageDetailsActivity.super.onBackPressed())
                        .show();
            } else {
                super.onBackPressed();
            }
        });
        // All setup depends on the intent. The nature adapter is created before switchIntentType
        // because initViewByBean passes the stored problem nature to it, and it would skip that
        // step if the adapter were still null.
        if (getIntent() != null) {
            intentType = getIntent().getIntExtra("intentType", 0);
            natureAdapter = new ProblemNatureAdapter();
            imgDetailsProblemNatureRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
            imgDetailsProblemNatureRv.setAdapter(natureAdapter);
            switchIntentType(intentType);

            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(int searchType, String newText) {
                    // Each text change starts a network search of the matching type. The results
                    // arrive asynchronously and replace the view's suggestions. Search types other
                    // than 0, 1 and 2 are ignored.
                    switch (searchType) {
                        case 0:
                            searchProblemDesc(newText);
                            break;
                        case 1:
                            searchSuggestion(newText);
                            break;
                        case 2:
                            searchStandard(newText);
                            break;
                    }
                    return false;
                }
            });
            // Only type 0 is stored. The picked description and its dictionary bean are kept so
            // saving can decide between an upload and a count increase. A picked nice image becomes
            // the photo's; a local one is first uploaded into the catalogue.
            searchView.setViewClickListener((searchType, confirmText, dictionaryBean, niceImg, needUploadImg) -> {
                switch (searchType) {
                    case 0:
                        description = confirmText;
                        imageDetailProblemDesc.setText(confirmText);
                        descBean = dictionaryBean;
                        if (!TextUtils.isEmpty(niceImg)) {
                            // Example: a local niceImg whose getFileName gives "abc.jpg" becomes
                            // "Pictures/abc.jpg", which is both the storage key and the saved
                            // address. A catalogue address is kept as it is.
                            niceImgAddr = needUploadImg ? "Pictures/" + FileUtils.getFileName(niceImg) : niceImg;
                            if (needUploadImg) {
                                // niceImgAddr is set before the upload starts, so the failure
                                // callback can compare it with imageAddr. That way it clears only
                                // its own address and not one picked later.
                                uploadNiceImage2OSS(niceImgAddr, niceImg);
                            }
                        }
                        break;
                }
            });
            // Menu positions: 0 opens the camera, 1 the album and 2 the catalogue picker. Camera
            // and album results come back through onActivityResult.
            searchView.setNiceImgListener(() -> new MaterialDialog.Builder(this)
                    .items("拍照", "从相册选择", "从标准库选择")
                    .itemsCallback((dialog, itemView, position, text) -> {
                        switch (position) {
                            case 0:
                                if (FileUtils.isExitsSdcard()) {
                                    // The photo gets a UUID name under SD_PATH, the same folder
                                    // that deleteFilesByKnows later clears after an upload or a
                                    // failed compression.
                                    cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getImageUUIDStr());
                                    Uri uri = Build.VERSION.SDK_INT >= 24 ?
                                            FileProvider.getUriForFile(
                                                    ImageDetailsActivity.this,
                                                    getPackageName() + ".provider",
                                                    cameraFile)
                                            : Uri.fromFile(cameraFile);
                                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(takePhotoIntent, NICE_TAKE_PHOTO);
                                } else {
                                    ToastUtils.showShort("SD卡不存在，不能拍照");
                                }
                                break;
                            case 1:
                                // 调用系统相册
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                pickIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(pickIntent, NICE_SELECT_ALBUM);
                                break;
                            // The catalogue picker receives the current classification and
                            // description. Its text argument is the search box's text when the
                            // user has typed one, and otherwise the stored suggestion.
                            case 2:
                                // 进入标准库选择
                                NiceImgActivity.start(this, flag, categoryId, groupId, itemId,
                                        description, TextUtils.isEmpty(searchView.getSearchText()) ? suggestion : searchView.getSearchText());
                                break;
                        }
                    }).show());
        }
    }

    /**
     * Decides where the record comes from. An intentType other than the three constants loads
     * nothing, and editBean stays null.
     */
    private void switchIntentType(int intentType) {
        switch (intentType) {
            case INTENT_TYPE_IMPRESSION:
                //初始化
                imageDetailDelete.setVisibility(View.GONE);
                // In impression mode the record is taken only from the intent and is not looked up
                // in the database. Delete is hidden because there is no imgId to delete by.
                editBean = getIntent().getParcelableExtra("editBean");
                String filePath = getIntent().getStringExtra("filePath");
                // An empty path shows the no_pic placeholder. A set path whose file is missing
                // leaves the view without any image.
                if (TextUtils.isEmpty(filePath)) {
                    GlideUtils.loadRes(this, imageDetailView, R.drawable.no_pic);
                } else {
                    File editFile = new File(filePath);
                    if (FileUtils.isFileExist(editFile)) {
                        GlideUtils.loadFileWithoutCache(this, imageDetailView, editFile);
                    }
                }
                // isEdit false leaves bigItems unloaded, so the flag row never opens its picker in
                // this mode.
                initViewByBean(editBean, false);
                break;
            case INTENT_TYPE_IMPRESSION_LOOK:
            case INTENT_TYPE_MEASURE_LOOK:
                // Look modes read the row by id. The default 0 or an unknown id makes find return
                // null, and the screen then stays unfilled.
                imgId = getIntent().getLongExtra("imgId", 0L);
                editBean = DataSupport.find(DBImage.class, imgId);
                if (editBean != null) {
                    if (!TextUtils.isEmpty(editBean.getFilePath())) {
                        File lookFile = new File(editBean.getFilePath());
                        // The local file is preferred. Otherwise the image is fetched remotely
                        // from the record's project id and fileAddr. An empty filePath falls back
                        // to the placeholder without trying the remote address.
                        if (FileUtils.isFileExist(lookFile)) {
                            GlideUtils.loadFile(this, imageDetailView, lookFile);
                        } else {
                            GlideUtils.loadUrl(this, editBean.getProjectId(), imageDetailView, editBean.getFileAddr());
                        }
                    } else {
                        GlideUtils.loadRes(this, imageDetailView, R.drawable.no_pic);
                    }
                    initViewByBean(editBean, true);
                }
                break;
        }
    }

    /**
     * Uploads the local image at imagePath under the key imageAddr. On success it registers the
     * image with addNiceImage using the current classification, names, description and suggestion.
     * The registration's response is parsed but not used. When that call completes, with or
     * without error, the temporary files under SD_PATH are deleted.
     */
    private void uploadNiceImage2OSS(String imageAddr, String imagePath) {
        OSSHelper.getInstance().startUploadTask(getTheContext(), imageAddr, imagePath,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // 上传成功，提交优秀照片信息
                        ApiTask.addNiceImage(flag, categoryId, groupId, itemId, flagName, categoryStr, groupStr,
                                itemStr, description, suggestion, niceImgAddr)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .map(stringResponse -> {
                                    // An empty body or a failed parse falls back to
                                    // CommonBean.getServiceNull, so the observer always receives a
                                    // bean and not null.
                                    CommonBean commonBean = null;
                                    if (!TextUtils.isEmpty(stringResponse.body())) {
                                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                                    }
                                    if (commonBean == null) {
                                        commonBean = CommonBean.getServiceNull();
                                    }
                                    return commonBean;
                                }).compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefaultObserver<CommonBean>() {
                                    @Override
                                    public void doOnSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void doOnNext(CommonBean commonBean) {

                                    }

                                    @Override
                                    public void doOnComplete(boolean isError) {
                                        // Cleans the SD_PATH folder where camera shots and
                                        // compressed copies are written, including the file just
                                        // uploaded.
                                        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        // Either exception may be null, which is why each is checked separately.
                        // Client errors are printed and service errors are logged with their code
                        // and ids.
                        if (clientException != null) {
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            LogUtils.e("OssPutFail",
                                    "ErrorCode：" + serviceException.getErrorCode()
                                            + "---RequestId：" + serviceException.getRequestId()
                                            + "---HostId：" + serviceException.getHostId()
                                            + "---RawMessage：" + serviceException.getRawMessage());
                        }
                        // Clears the saved address only if it is still this upload's key. After
                        // that, impression save leaves the bean's niceImg unchanged and look save
                        // writes "".
                        if (imageAddr.equals(niceImgAddr)) {
                            niceImgAddr = null;
                        }
                        ToastUtils.showShort("上传失败");
                    }
                });
    }

    /**
     * Copies the record into the activity fields that the save paths later read, then fills the
     * views. isEdit is true only for the look modes. It loads the big-item list and shows an arrow
     * on the flag row, while false makes the flag text unclickable.
     */
    private void initViewByBean(DBImage editBean, boolean isEdit) {
        flag = editBean.getFlag();
        st = editBean.getSt();
        flagName = editBean.getFlagName();
        categoryId = editBean.getCategoryId();
        groupId = editBean.getGroupId();
        itemId = editBean.getItemId();
        tempRelationId = editBean.getRelationId();
        houseName = editBean.getHouseNo();
        // Description is kept twice: once as the untouched original for showSearch and once as the
        // working value that picks and saves change.
        originalDesc = editBean.getQuestionDesc();
        description = editBean.getQuestionDesc();
        originalSuggestion = editBean.getImproveSuggestion();
        originalStandard = editBean.getStandard();
        suggestion = editBean.getImproveSuggestion();
        niceImgAddr = editBean.getNiceImg();
        standard = editBean.getStandard();
        if (natureAdapter != null) {
            // Preselects the record's stored natures in the grid. Save later reads them back with
            // getSelectNatureStr.
            natureAdapter.setFirstVisibleUI(false, editBean.getProblemNature());
        }
        // Starts the asynchronous template split. The category and item labels show "未分类" until
        // the split finds the record's ids.
        splitDataList(flag);
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow is given its
        // intrinsic minimum size first.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.next_grey_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // INTENT_TYPE_MEASURE_LOOK matches no case here. Its category and item rows keep the
        // layout's visibility with no arrows, and the flag picker data is never loaded.
        switch (intentType) {
            case INTENT_TYPE_IMPRESSION:
            case INTENT_TYPE_IMPRESSION_LOOK:
                imageDetailCategoryLayout.setVisibility(View.VISIBLE);
                imageDetailItemLayout.setVisibility(View.VISIBLE);
                imageDetailCategoryContent.setCompoundDrawables(null, null, drawable, null);
                imageDetailItemContent.setCompoundDrawables(null, null, drawable, null);
                if (isEdit) {
                    initBigItemList();
                    imageDetailFlagContent.setCompoundDrawables(null, null, drawable, null);
                } else {
                    imageDetailFlagContent.setClickable(false);
                }
                break;
        }
        // Only non-empty values replace the layout's default texts, so an empty stored value
        // leaves whatever the layout shows.
        if (!TextUtils.isEmpty(flagName)) {
            imageDetailFlagContent.setText(flagName);
        }
        if (!TextUtils.isEmpty(description)) {
            imageDetailProblemDesc.setText(description);
        }
        if (!TextUtils.isEmpty(editBean.getTakePhotoPlace())) {
            imageDetailPlaceContent.setText(editBean.getTakePhotoPlace());
        }
    }

    /**
     * Loads the big items of the current project (SPDao project id) on a new thread. It keeps
     * those with a non-null flag that does not start with "01", and lists their names in the same
     * order. On error both lists are left empty except for the trailing "优秀照片" entry, and the flag
     * row click then does nothing because bigItems is empty.
     */
    private void initBigItemList() {
        DaoUtils.getLocalBigItem(SPDao.getProjectId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bigFindItems -> {
                            bigItems = new ArrayList<>();
                            bigItemsStr = new ArrayList<>();
                            // Items that are null or have a null flag are skipped, so bigItemsStr
                            // index i matches bigItems index i up to the last entry.
                            if (bigFindItems.size() > 0) {
                                for (DBBigItem bigItem : bigFindItems) {
                                    if (bigItem != null && bigItem.getFlag() != null) {
                                        if (!bigItem.getFlag().startsWith("01")) {
                                            bigItems.add(bigItem);
                                            bigItemsStr.add(bigItem.getFlagName());
                                        }
                                    }
                                }
                            }
                            // Added after the loop so it is always last. It has no DBBigItem, so
                            // picking it gives flag "" through getFlagNameWithFlag and st "02".
                            bigItemsStr.add("优秀照片");
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            bigItems = new ArrayList<>();
                            bigItemsStr = new ArrayList<>();
                            bigItemsStr.add("优秀照片");
                        });
    }

    /**
     * Flattens the template tree for flag into the three lists on a new thread. Labels for ids
     * that match the record are set through runOnUiThread because the mapping is not on the main
     * thread. The matches run category, then group, then item, so the deepest match in the same
     * subtree sets lastItemStr and the label. Example: categoryId "C" and groupId "G" make the
     * category label "CatName-GroupName".
     */
    private void splitDataList(String flag) {
        List<DangerEvaTxtBean> danger = TemplateData.getInstance().getListWithKey(flag);
        // Labels are reset before the lookup. When the template is null or empty they stay "未分类"
        // and the lists from a previous flag are not replaced.
        imageDetailCategoryContent.setText("未分类");
        imageDetailItemContent.setText("未分类");
        if (danger != null && danger.size() > 0) {
            Observable.just(danger)
                    .map(dangerEvaTxtBeans -> {
                        List<List<ImpressionCustomBean>> lists = new ArrayList<>();
                        if (dangerEvaTxtBeans.size() > 0) {
                            List<ImpressionCustomBean> categoryList = new ArrayList<>();
                            List<ImpressionCustomBean> groupList = new ArrayList<>();
                            List<ImpressionCustomBean> itemList = new ArrayList<>();
                            for (DangerEvaTxtBean txtBean : dangerEvaTxtBeans) {
                                // 二级类别
                                categoryList.add(new ImpressionCustomBean(txtBean.getName(), txtBean.getId(), "", "", ""));
                                // The category label shows the category name only until a matching
                                // group overwrites it with the joined "category-group" form.
                                if (!TextUtils.isEmpty(categoryId)) {
                                    if (categoryId.equals(txtBean.getId())) {
                                        lastItemStr = txtBean.getName();
                                        runOnUiThread(
                                                () -> imageDetailCategoryContent.setText(txtBean.getName()));
                                    }
                                }
                                // Groups are collected only from categories that have a non-empty
                                // param group list, and each group's parent is set to the category
                                // id.
                                if (txtBean.getParamGroup() != null && txtBean.getParamGroup().size() > 0) {
                                    for (DangerEvaTxtBean.ParamGroupBean paramGroup : txtBean.getParamGroup()) {
                                        // 三级类别
                                        groupList.add(new ImpressionCustomBean(paramGroup.getName(), paramGroup.getId(), txtBean.getId(), "", ""));
                                        if (!TextUtils.isEmpty(groupId)) {
                                            if (groupId.equals(paramGroup.getId())) {
                                                lastItemStr = paramGroup.getName();
                                                runOnUiThread(() -> imageDetailCategoryContent
                                                        .setText(txtBean.getName() + "-" + paramGroup.getName()));
                                            }
                                        }
                                        if (paramGroup.getParamItem() != null && paramGroup.getParamItem().size() > 0) {
                                            for (DangerEvaTxtBean.ParamGroupBean.ParamItemBean paramItem : paramGroup.getParamItem()) {
                                                // Items with no template relation are left out of
                                                // itemList. They can neither be picked nor set the
                                                // item label, even when their id matches.
                                                if (paramItem.getBTemplateRelation() != null) {
                                                    // 四级类别
                                                    itemList.add(new ImpressionCustomBean(paramItem.getName(), paramItem.getId(), paramGroup.getId(), txtBean.getId(),
                                                            paramItem.getBTemplateRelation().getId()));
                                                    if (!TextUtils.isEmpty(itemId)) {
                                                        if (itemId.equals(paramItem.getId())) {
                                                            lastItemStr = paramItem.getName();
                                                            runOnUiThread(
                                                                    () -> imageDetailItemContent.setText(paramItem.getName()));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            lists.add(categoryList);
                            lists.add(groupList);
                            lists.add(itemList);
                        }
                        return lists;
                    }).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(lists -> {
                        // Lists are applied only if the flag has not changed since this run
                        // started. A slower split for an earlier flag therefore cannot overwrite
                        // the lists of the newer one.
                        if (lists.size() == 3 && TextUtils.equals(flag, ImageDetailsActivity.this.flag)) {
                            categoryList = lists.get(0);
                            groupList = lists.get(1);
                            itemList = lists.get(2);
                        }
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Maps a picked name back to its flag by checking bigItems in order, so the first equal name
     * wins. It returns "" when nothing matches, which includes the appended "优秀照片" entry and an
     * unloaded or empty list.
     */
    private String getFlagNameWithFlag(String flagName) {
        if (bigItems != null && bigItems.size() > 0) {
            for (DBBigItem bigItem : bigItems) {
                if (bigItem.getFlagName().equals(flagName)) {
                    return bigItem.getFlag();
                }
            }
        }
        return "";
    }

    /**
     * Searches problem descriptions for the current classification, sending null ids and "0"
     * markers as "". The body is parsed into CommonBean<SearchDescResponse>, with getServiceNull
     * used when the body is empty or unparseable. A second io-thread pass turns the two result
     * lists into ranked sections for the search view.
     */
    private void searchProblemDesc(String queryText) {
        ApiTask.searchProblemDesc(TextUtils.isEmpty(flag) ? "" : flag,
                (TextUtils.isEmpty(categoryId) || categoryId.equals("0")) ? "" : categoryId,
                (TextUtils.isEmpty(groupId) || groupId.equals("0")) ? "" : groupId,
                (TextUtils.isEmpty(itemId) || itemId.equals("0")) ? "" : itemId,
                queryText)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<SearchDescResponse> searchDescResponseCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        searchDescResponseCommonBean = GsonUtils.fromJson(stringResponse.body(),
                                CommonBean.class, SearchDescResponse.class);
                    }
                    if (searchDescResponseCommonBean == null) {
                        searchDescResponseCommonBean = CommonBean.getServiceNull();
                    }
                    return searchDescResponseCommonBean;
                }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<SearchDescResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<SearchDescResponse> searchDescResponseCommonBean) {
                        // A response without data leaves the view's previous suggestions in place.
                        SearchDescResponse searchResponse = searchDescResponseCommonBean.getData();
                        if (searchResponse != null) {
                            Observable.just(searchResponse)
                                    .map(searchDictionaryResponse -> {
                                        List<DictionaryBean> baseFaqBeans = searchDictionaryResponse.getBaseFaq();
                                        List<DictionaryBean> userFaqBeans = searchDictionaryResponse.getUserFaq();
                                        List<SearchDictionarySection> sections = new ArrayList<>();
                                        // The user list comes first under "公共描述", then the base
                                        // list under "官方描述". A list that is null or empty adds no
                                        // header.
                                        if (userFaqBeans != null && userFaqBeans.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "公共描述"));
                                            for (DictionaryBean bean : userFaqBeans) {
                                                if (bean != null) {
                                                    // indexOf uses equals, so a bean equal to an earlier
                                                    // one is given the earlier rank. Example: the third
                                                    // distinct bean has index 2, lookCount 3 and the
                                                    // yellow background.
                                                    int index = userFaqBeans.indexOf(bean);
                                                    bean.setLookCount(index + 1);
                                                    // Ranks 1 to 3 get red, orange and yellow
                                                    // backgrounds with white text. Rank 4 and beyond get
                                                    // the low grey button and the default word colour.
                                                    switch (index) {
                                                        case 0:
                                                            bean.setBackGroundRes(R.drawable.red_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 1:
                                                            bean.setBackGroundRes(R.drawable.orange_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 2:
                                                            bean.setBackGroundRes(R.drawable.yellow_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        default:
                                                            bean.setBackGroundRes(R.drawable.low_grey_button);
                                                            bean.setTextColorRes(R.color.defaultWord);
                                                            break;
                                                    }
                                                    sections.add(new SearchDictionarySection(bean));
                                                }
                                            }
                                        }
                                        // Base entries are numbered from 1 again, independently of
                                        // the user list, so each section has its own top three
                                        // colours.
                                        if (baseFaqBeans != null && baseFaqBeans.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "官方描述"));
                                            for (DictionaryBean bean : baseFaqBeans) {
                                                if (bean != null) {
                                                    int index = baseFaqBeans.indexOf(bean);
                                                    bean.setLookCount(index + 1);
                                                    switch (index) {
                                                        case 0:
                                                            bean.setBackGroundRes(R.drawable.red_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 1:
                                                            bean.setBackGroundRes(R.drawable.orange_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 2:
                                                            bean.setBackGroundRes(R.drawable.yellow_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        default:
                                                            bean.setBackGroundRes(R.drawable.low_grey_button);
                                                            bean.setTextColorRes(R.color.defaultWord);
                                                            break;
                                                    }
                                                    sections.add(new SearchDictionarySection(bean));
                                                }
                                            }
                                        }
                                        return sections;
                                    }).compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(sections ->
                                                    searchView.setSuggestions(sections),
                                            throwable -> {
                                                throwable.printStackTrace();
                                            });
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {

                    }
                });
    }

    /**
     * Same flow as searchProblemDesc for suggestions. The user section is headed "公共建议" and the
     * base section "官方建议", with the same rank colours.
     */
    private void searchSuggestion(String queryText) {
        ApiTask.searchSuggestion(TextUtils.isEmpty(flag) ? "" : flag,
                (TextUtils.isEmpty(categoryId) || categoryId.equals("0")) ? "" : categoryId,
                (TextUtils.isEmpty(groupId) || groupId.equals("0")) ? "" : groupId,
                (TextUtils.isEmpty(itemId) || itemId.equals("0")) ? "" : itemId, queryText)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<SearchSugResponse> searchSuggestionResponseCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        searchSuggestionResponseCommonBean = GsonUtils.fromJson(stringResponse.body(),
                                CommonBean.class, SearchSugResponse.class);
                    }
                    if (searchSuggestionResponseCommonBean == null) {
                        searchSuggestionResponseCommonBean = CommonBean.getServiceNull();
                    }
                    return searchSuggestionResponseCommonBean;
                }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<SearchSugResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<SearchSugResponse> searchSugResponseCommonBean) {
                        SearchSugResponse searchResponse = searchSugResponseCommonBean.getData();
                        if (searchResponse != null) {
                            Observable.just(searchResponse)
                                    .map(searchDictionaryResponse -> {
                                        // Suggestion results use the getBaseSug and getUserSug
                                        // lists. They are ranked the same way as descriptions and
                                        // then replace the search view's suggestions.
                                        List<DictionaryBean> baseSugBeans = searchDictionaryResponse.getBaseSug();
                                        List<DictionaryBean> userSugBeans = searchDictionaryResponse.getUserSug();
                                        List<SearchDictionarySection> sections = new ArrayList<>();
                                        if (userSugBeans != null && userSugBeans.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "公共建议"));
                                            for (DictionaryBean bean : userSugBeans) {
                                                if (bean != null) {
                                                    int index = userSugBeans.indexOf(bean);
                                                    bean.setLookCount(index + 1);
                                                    switch (index) {
                                                        case 0:
                                                            bean.setBackGroundRes(R.drawable.red_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 1:
                                                            bean.setBackGroundRes(R.drawable.orange_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 2:
                                                            bean.setBackGroundRes(R.drawable.yellow_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        default:
                                                            bean.setBackGroundRes(R.drawable.low_grey_button);
                                                            bean.setTextColorRes(R.color.defaultWord);
                                                            break;
                                                    }
                                                    sections.add(new SearchDictionarySection(bean));
                                                }
                                            }
                                        }
                                        if (baseSugBeans != null && baseSugBeans.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "官方建议"));
                                            for (DictionaryBean bean : baseSugBeans) {
                                                if (bean != null) {
                                                    int index = baseSugBeans.indexOf(bean);
                                                    bean.setLookCount(index + 1);
                                                    switch (index) {
                                                        case 0:
                                                            bean.setBackGroundRes(R.drawable.red_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 1:
                                                            bean.setBackGroundRes(R.drawable.orange_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 2:
                                                            bean.setBackGroundRes(R.drawable.yellow_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        default:
                                                            bean.setBackGroundRes(R.drawable.low_grey_button);
                                                            bean.setTextColorRes(R.color.defaultWord);
                                                            break;
                                                    }
                                                    sections.add(new SearchDictionarySection(bean));
                                                }
                                            }
                                        }
                                        return sections;
                                    }).compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(sections ->
                                                    searchView.setSuggestions(sections),
                                            Throwable::printStackTrace);

                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {

                    }
                });
    }

    /**
     * Same flow for standards. The section headers are "公共规范" for the user list and "官方规范" for the
     * base list.
     */
    private void searchStandard(String queryText) {
        ApiTask.searchStandard(TextUtils.isEmpty(flag) ? "" : flag,
                (TextUtils.isEmpty(categoryId) || categoryId.equals("0")) ? "" : categoryId,
                (TextUtils.isEmpty(groupId) || groupId.equals("0")) ? "" : groupId,
                (TextUtils.isEmpty(itemId) || itemId.equals("0")) ? "" : itemId,
                queryText)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<SearchStandardResponse> searchStandardResponseCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        searchStandardResponseCommonBean = GsonUtils.fromJson(stringResponse.body(),
                                CommonBean.class, SearchStandardResponse.class);
                    }
                    if (searchStandardResponseCommonBean == null) {
                        searchStandardResponseCommonBean = CommonBean.getServiceNull();
                    }
                    return searchStandardResponseCommonBean;
                }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<SearchStandardResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<SearchStandardResponse> standardResponseCommonBean) {
                        SearchStandardResponse searchResponse = standardResponseCommonBean.getData();
                        if (searchResponse != null) {
                            Observable.just(searchResponse)
                                    .map(searchDictionaryResponse -> {
                                        // Standard results come from getBaseStandard and
                                        // getUserStandard. Each list gets its own header and is
                                        // ranked from 1.
                                        List<DictionaryBean> baseStandardBeans = searchDictionaryResponse.getBaseStandard();
                                        List<DictionaryBean> userStandardBeans = searchDictionaryResponse.getUserStandard();
                                        List<SearchDictionarySection> sections = new ArrayList<>();
                                        if (userStandardBeans != null && userStandardBeans.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "公共规范"));
                                            for (DictionaryBean bean : userStandardBeans) {
                                                if (bean != null) {
                                                    int index = userStandardBeans.indexOf(bean);
                                                    bean.setLookCount(index + 1);
                                                    switch (index) {
                                                        case 0:
                                                            bean.setBackGroundRes(R.drawable.red_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 1:
                                                            bean.setBackGroundRes(R.drawable.orange_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 2:
                                                            bean.setBackGroundRes(R.drawable.yellow_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        default:
                                                            bean.setBackGroundRes(R.drawable.low_grey_button);
                                                            bean.setTextColorRes(R.color.defaultWord);
                                                            break;
                                                    }
                                                    sections.add(new SearchDictionarySection(bean));
                                                }
                                            }
                                        }
                                        if (baseStandardBeans != null && baseStandardBeans.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "官方规范"));
                                            for (DictionaryBean bean : baseStandardBeans) {
                                                if (bean != null) {
                                                    int index = baseStandardBeans.indexOf(bean);
                                                    bean.setLookCount(index + 1);
                                                    switch (index) {
                                                        case 0:
                                                            bean.setBackGroundRes(R.drawable.red_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 1:
                                                            bean.setBackGroundRes(R.drawable.orange_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        case 2:
                                                            bean.setBackGroundRes(R.drawable.yellow_round_button);
                                                            bean.setTextColorRes(R.color.white);
                                                            break;
                                                        default:
                                                            bean.setBackGroundRes(R.drawable.low_grey_button);
                                                            bean.setTextColorRes(R.color.defaultWord);
                                                            break;
                                                    }
                                                    sections.add(new SearchDictionarySection(bean));
                                                }
                                            }
                                        }
                                        return sections;
                                    }).compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(list ->
                                                    searchView.setSuggestions(list),
                                            Throwable::printStackTrace);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {

                    }
                });
    }

    /**
     * Builds the place dialog once and shows it on every call. The text fields are prefilled from
     * editBean only on that first build. Because cancel only dismisses, later openings show
     * whatever was last typed, even if it was never confirmed.
     */
    private void initPlaceDialog() {
        // Lazy 初始化，即使调用多次，也只会调用一次
        if (dialog == null) {
            View customCameraView = getLayoutInflater().inflate(R.layout.custom_camera_place_dialog, null);

            placeEt = customCameraView.findViewById(R.id.place_dialog_place_et);
            placeLayout = customCameraView.findViewById(R.id.place_dialog_place_layout);
            placeText = customCameraView.findViewById(R.id.place_dialog_place_text);
            houseLayout = customCameraView.findViewById(R.id.place_dialog_house_layout);
            houseText = customCameraView.findViewById(R.id.place_dialog_house_text);
            drawingLayout = customCameraView.findViewById(R.id.placeDialogDrawingLayout);
            drawingDot = customCameraView.findViewById(R.id.placeDialogDrawingDot);
            lastPlace = customCameraView.findViewById(R.id.place_dialog_last_place);
            dialogCancel = customCameraView.findViewById(R.id.place_dialog_cancel);
            dialogReset = customCameraView.findViewById(R.id.place_dialog_reset);
            dialogConfirm = customCameraView.findViewById(R.id.place_dialog_confirm);

            // Empty stored values are written as "" so the fields start blank and not with stale
            // text.
            placeEt.setText(TextUtils.isEmpty(editBean.getTakePhotoPlace()) ? "" : editBean.getTakePhotoPlace());
            houseText.setText(TextUtils.isEmpty(editBean.getHouseNo()) ? "" : editBean.getHouseNo());

            // When getOneHouseHold is 1, only the drawing row is shown, with the dot indicator
            // when the record has a dotId. Place, last place, house and reset are hidden.
            if (SPDao.getOneHouseHold() == 1) {
                // 若需要绘制图纸，则只显示该选择
                placeLayout.setVisibility(View.GONE);
                lastPlace.setVisibility(View.GONE);
                houseLayout.setVisibility(View.GONE);
                drawingLayout.setVisibility(View.VISIBLE);
                dialogReset.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(editBean.getDotId())) {
                    drawingDot.setVisibility(View.VISIBLE);
                }
            }

            // The dialog cannot be dismissed by touching outside. It closes only through cancel or
            // confirm.
            dialog = new MaterialDialog.Builder(this)
                    .customView(customCameraView, false)
                    .canceledOnTouchOutside(false)
                    .show();

            // One listener serves all buttons and rows and dispatches on view id.
            View.OnClickListener onClick = v -> {
                switch (v.getId()) {
                    case R.id.place_dialog_last_place:
                        // Fills the field with the stored last place but does not confirm it.
                        placeEt.setText(SPDao.getLastPlaceStr());
                        break;
                    case R.id.place_dialog_place_layout:
                        // 跳转分类
                        ExtractResultActivity.start(this, 1);
                        break;
                    case R.id.place_dialog_house_layout:
                        // 跳转楼号
                        HouseListActivity.start(this, flag, flagName, HOUSE_REQUEST);
                        break;
                    // Clears all three text fields. These views are non-null once the dialog is
                    // built, so the checks only guard against earlier calls.
                    case R.id.place_dialog_reset:
                        if (placeEt != null) {
                            placeEt.setText("");
                        }
                        if (placeText != null) {
                            placeText.setText("");
                        }
                        if (houseText != null) {
                            houseText.setText("");
                        }
                        break;
                    case R.id.place_dialog_cancel:
                        dialog.dismiss();
                        break;
                    // Confirm stores the house name and last place in SPDao and updates the place
                    // label that save reads. editBean itself is not changed until save.
                    case R.id.place_dialog_confirm:
                        dialog.dismiss();
                        houseName = houseText.getText().toString();
                        SPDao.setDangerHouseName(houseName);
                        SPDao.setLastPlaceStr(placeEt.getText().toString());
                        imageDetailPlaceContent.setText(placeEt.getText().toString());
                        break;
                    case R.id.placeDialogDrawingLayout:
                        // Opens the drawing detail for the record's dot. onRestart then refreshes
                        // the dot indicator while the dialog stays open.
                        if (!TextUtils.isEmpty(editBean.getDotId())) {
                            MarkDrawingActivity.startDotDetail(getTheContext(), editBean.getDotId(), editBean.getRoomId());
                        }
                        break;
                }
            };
            placeLayout.setOnClickListener(onClick);
            houseLayout.setOnClickListener(onClick);
            lastPlace.setOnClickListener(onClick);
            drawingLayout.setOnClickListener(onClick);
            dialogCancel.setOnClickListener(onClick);
            dialogReset.setOnClickListener(onClick);
            dialogConfirm.setOnClickListener(onClick);
        }
        // Refreshed on every show, so a place confirmed since the last opening is offered. "无" is
        // shown when none is stored.
        lastPlace.setText("上次地点：" + (TextUtils.isEmpty(SPDao.getLastPlaceStr()) ? "无" : SPDao.getLastPlaceStr()));
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (dialog != null) {
            if (dialog.isShowing()) {
                if (editBean != null && editBean.getId() > 0) {
                    DBImage image = DataSupport.find(DBImage.class, editBean.getId());
                    if (image != null) {
                        editBean.setDotId(image.getDotId());
                        drawingDot.setVisibility(TextUtils.isEmpty(image.getDotId()) ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Posts the record's description bean built by UploadDescSuggestion. The response and any
     * error are ignored, and only the subscription is kept for disposal.
     */
    private void uploadDesc(DBImage dbImage) {
        ApiTask.updateDesc(UploadDescSuggestion.getUploadDescSuggBean(dbImage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same fire-and-forget call for the suggestion, using the same UploadDescSuggestion bean as
     * uploadDesc.
     */
    private void uploadSug(DBImage dbImage) {
        ApiTask.updateSuggestion(UploadDescSuggestion.getUploadDescSuggBean(dbImage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same fire-and-forget call for the standard. Failures are silent.
     */
    private void uploadStand(DBImage dbImage) {
        ApiTask.updateStandard(UploadDescSuggestion.getUploadDescSuggBean(dbImage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Raises the use count of a dictionary entry. Save passes wordType 1 for descriptions and 2
     * for suggestions. The result is ignored.
     */
    private void increaseDescSug(String id, int wordType) {
        ApiTask.increaseDescSuggestion(id, wordType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Raises the use count of a standard entry by id, again ignoring the response.
     */
    private void increaseStand(String id) {
        ApiTask.increaseStandard(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else if (intentType == INTENT_TYPE_IMPRESSION) {
            new MaterialDialog.Builder(this)
                    .content("确定要退出么?")
                    .negativeText("取消")
                    .positiveText("确定")
                    .negativeColorRes(R.color.colorBlue)
                    .positiveColorRes(R.color.red)
                    .onPositive((dialog, which) -> super.onBackPressed())
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets the rotation to 0 before rotationBy, so every tap spins from 0 to 180 degrees over
     * 400 ms with an overshoot instead of adding to the previous angle.
     */
    private void changeViewImageResource(ImageView imageView) {
        imageView.setRotation(0);
        imageView.animate().rotationBy(180)
                .setDuration(400)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * Returns true to upload and false to increase the count. It returns false only when the bean
     * exists and flag, category, group and item are all non-empty and equal to the bean's values.
     * Example: itemId "0" against a bean item "I" gives true, because "0" is compared as a normal
     * value.
     */
    private boolean uploadOrPlus(DictionaryBean descBean) {
        return descBean == null ||
                TextUtils.isEmpty(flag) ||
                !flag.equals(descBean.getFlag()) ||
                TextUtils.isEmpty(categoryId) ||
                !categoryId.equals(descBean.getCategoryId()) ||
                TextUtils.isEmpty(groupId) ||
                !groupId.equals(descBean.getGroupId()) ||
                TextUtils.isEmpty(itemId) ||
                !itemId.equals(descBean.getItemId());
    }

    @OnClick({R.id.imageDetailProblemDescLayout,R.id.imageDetailFlagLayout, R.id.imageDetailPlaceLayout, R.id.imageDetailCategoryLayout,
            R.id.imageDetailItemLayout, R.id.imageDetailSave, R.id.imageDetailDelete, R.id.imageDetailView,
            R.id.imgDetailsProblemNatureRefresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageDetailProblemDescLayout:
                // 问题描述相关选项
                if (editBean != null) {
                    // Opens the description search with the current text, the original one and the
                    // deepest classification name.
                    searchView.showSearch(0,
                            description,
                            originalDesc,
                            lastItemStr);
                }
                break;
            case R.id.imageDetailFlagLayout:
                // The flag picker needs the loaded big items, so it works only in look modes.
                if (editBean != null && bigItems != null && bigItems.size() > 0) {
                    if (bigItemsStr != null && bigItemsStr.size() > 0) {
                        new MaterialDialog.Builder(this)
                                .items(bigItemsStr)
                                .itemsCallback((dialog, itemView, position, text) -> {
                                    // Nothing is reset when the same name is picked again.
                                    // Otherwise the category, group and item ids go
                                    // back to the "0" markers and the relation id to "000000". The
                                    // save paths treat these values as not chosen.
                                    if (!text.toString().equals(flagName)) {
                                        categoryId = "0";
                                        groupId = "0";
                                        itemId = "0";
                                        tempRelationId = "000000";
                                        categoryStr = "";
                                        groupStr = "";
                                        itemStr = "";
                                        flagName = text.toString();
                                        // The flag is looked up from the picked name. "优秀照片" maps
                                        // to flag "" and st "02", and any other name sets st "01".
                                        flag = getFlagNameWithFlag(text.toString());
                                        if (text.toString().equals("优秀照片")) {
                                            st = "02";
                                        } else {
                                            st = "01";
                                        }
                                        // The template is then split again for the new flag, and
                                        // its labels return to "未分类".
                                        imageDetailFlagContent.setText(text.toString());
                                        // 选择段落拆分标签，开始相应的开始分类类别
                                        splitDataList(flag);
                                    }
                                }).build().show();
                    }
                }
                break;
            case R.id.imageDetailPlaceLayout:
                if (editBean != null) {
                    initPlaceDialog();
                }
                break;
            // If both category and group are set, picking starts again at the category list. If
            // only the category is set, it goes straight to that category's groups. With no
            // category it shows the category list.
            case R.id.imageDetailCategoryLayout:
                // 重要类别
                if (editBean != null && categoryList != null && categoryList.size() > 0) {
                    if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0")) {
                        if (!TextUtils.isEmpty(groupId) && !groupId.equals("0")) {
                            showCategoryItemContentList();
                        } else {
                            // The current label is passed as the prefix. With no group chosen it
                            // holds only the category name, so the result reads "category-group".
                            showGroupItemDialog(categoryId, imageDetailCategoryContent.getText().toString());
                        }
                    } else {
                        showCategoryItemContentList();
                    }
                }
                break;
            case R.id.imageDetailItemLayout:
                // 子类别
                if (editBean != null && categoryList != null && categoryList.size() > 0 && groupList != null &&
                        groupList.size() > 0 && itemList != null && itemList.size() > 0 && !TextUtils.isEmpty(categoryId)) {
                    if (!categoryId.equals("0") && !TextUtils.isEmpty(groupId) && !groupId.equals("0")) {
                        showSmallItemDialog(groupId);
                    }
                }
                break;
            case R.id.imageDetailSave:
                // 保存
                switch (intentType) {
                    case INTENT_TYPE_IMPRESSION:
                        // Ids are copied only for a non-"优秀照片" flag with a non-empty value. Unset
                        // ids ("0") leave the bean's earlier values in place. flagName must be
                        // non-null here.
                        if (!flagName.equals("优秀照片")) {
                            if (!TextUtils.isEmpty(flag)) {
                                if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0")) {
                                    editBean.setCategoryId(categoryId);
                                }
                                if (!TextUtils.isEmpty(groupId) && !groupId.equals("0")) {
                                    editBean.setGroupId(groupId);
                                }
                                if (!TextUtils.isEmpty(itemId) && !itemId.equals("0")) {
                                    editBean.setItemId(itemId);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(tempRelationId) && !tempRelationId.equals("000000")) {
                            editBean.setRelationId(tempRelationId);
                        }
                        // Place is taken from the label, which the place dialog's confirm updates.
                        // An empty label keeps the bean's old place.
                        if (!TextUtils.isEmpty(imageDetailPlaceContent.getText().toString())) {
                            editBean.setTakePhotoPlace(imageDetailPlaceContent.getText().toString());
                        }
                        // Description and suggestion are cleared to "" when empty. Standard,
                        // house, nice image and relation keep their old bean values when they are
                        // unset.
                        if (!TextUtils.isEmpty(description)) {
                            editBean.setQuestionDesc(description);
                        } else {
                            editBean.setQuestionDesc("");
                        }
                        if (!TextUtils.isEmpty(suggestion)) {
                            editBean.setImproveSuggestion(suggestion);
                        } else {
                            editBean.setImproveSuggestion("");
                        }
                        if (!TextUtils.isEmpty(standard)) {
                            editBean.setStandard(standard);
                        }
                        if (!TextUtils.isEmpty(houseName)) {
                            editBean.setHouseNo(houseName);
                        }
                        if (!TextUtils.isEmpty(niceImgAddr)) {
                            editBean.setNiceImg(niceImgAddr);
                        }
                        if (natureAdapter != null) {
                            editBean.setProblemNature(natureAdapter.getSelectNatureStr());
                        }

                        // For each text: an entry without id is uploaded. An entry with an id is
                        // uploaded when uploadOrPlus finds that the classification differs, and
                        // otherwise only its count is raised.
                        if (descBean != null) {
                            if (TextUtils.isEmpty(descBean.getId())) {
                                // 公共无此描述，直接上传，之后公共增加
                                uploadDesc(editBean);
                            } else {
                                if (uploadOrPlus(descBean)) {
                                    // 公共有此描述，且caid已修改，将其添加到新caid下
                                    uploadDesc(editBean);
                                } else {
                                    increaseDescSug(descBean.getId(), 1);
                                }
                            }
                        }
                        if (sugBean != null) {
                            if (TextUtils.isEmpty(sugBean.getId())) {
                                // 公共无此描述，直接上传，之后公共增加
                                uploadSug(editBean);
                            } else {
                                if (uploadOrPlus(sugBean)) {
                                    // 公共有此描述，且caid已修改，将其添加到新caid下
                                    uploadSug(editBean);
                                } else {
                                    increaseDescSug(sugBean.getId(), 2);
                                }
                            }
                        }
                        if (standBean != null) {
                            if (TextUtils.isEmpty(standBean.getId())) {
                                // 公共无此描述，直接上传，之后公共增加
                                uploadStand(editBean);
                            } else {
                                if (uploadOrPlus(standBean)) {
                                    // 公共有此描述，且caid已修改，将其添加到新caid下
                                    uploadStand(editBean);
                                } else {
                                    increaseStand(standBean.getId());
                                }
                            }
                        }
                        // The edited bean is returned to the caller under "editBean" with result
                        // code 1. This path does not write to the database.
                        Intent intent = new Intent();
                        intent.putExtra("editBean", editBean);
                        setResult(1, intent);
                        ToastUtils.showShort("编辑成功");
                        finish();
                        break;
                    // Look modes write one row through ContentValues, whose keys are the DBImage
                    // column names. Unlike the impression path, empty fields are written as "" or
                    // as the "0" and "000000" markers.
                    case INTENT_TYPE_IMPRESSION_LOOK:
                    case INTENT_TYPE_MEASURE_LOOK:
                        // 保存
                        ContentValues values = new ContentValues();
                        values.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
                        values.put("flagName", TextUtils.isEmpty(flagName) ? "" : flagName);
                        values.put("st", TextUtils.isEmpty(st) ? "" : st);
                        values.put("categoryId", (TextUtils.isEmpty(categoryId) || categoryId.equals("0")) ? "0" : categoryId);
                        values.put("groupId", (TextUtils.isEmpty(groupId) || groupId.equals("0")) ? "0" : groupId);
                        values.put("itemId", (TextUtils.isEmpty(itemId) || itemId.equals("0")) ? "0" : itemId);
                        values.put("takePhotoPlace", imageDetailPlaceContent.getText().toString());
                        // needUpload is set to 1 only for records already uploaded. Records that
                        // were never uploaded keep their flag unchanged.
                        if (editBean.getIsUploaded() == 1) {
                            values.put("needUpload", 1);
                        }
                        if (!TextUtils.isEmpty(houseName)) {
                            values.put("houseNo", houseName);
                        }
                        values.put("questionDesc", TextUtils.isEmpty(description) ? "" : description);
                        values.put("improveSuggestion", TextUtils.isEmpty(suggestion) ? "" : suggestion);
                        values.put("standard", TextUtils.isEmpty(standard) ? "" : standard);
                        values.put("niceImg", TextUtils.isEmpty(niceImgAddr) ? "" : niceImgAddr);
                        values.put("relationId", (TextUtils.isEmpty(tempRelationId) || tempRelationId.equals("000000")) ? "000000" : tempRelationId);
                        if (natureAdapter != null) {
                            values.put("problemNature", TextUtils.isEmpty(natureAdapter.getSelectNatureStr()) ? "" : natureAdapter.getSelectNatureStr());
                        }
                        // The dictionary calls, toast, event and finish run only when exactly one
                        // row changed. Otherwise the screen stays open without any message. The
                        // calls use the re-read row, so they send the saved values.
                        DataSupport.updateAsync(DBImage.class, values, imgId)
                                .listen(rowsAffected -> {
                                    if (rowsAffected == 1) {
                                        DBImage updateBean = DataSupport.find(DBImage.class, imgId);
                                        if (descBean != null) {
                                            if (TextUtils.isEmpty(descBean.getId())) {
                                                // 公共无此描述，直接上传，之后公共增加
                                                uploadDesc(updateBean);
                                            } else {
                                                if (uploadOrPlus(descBean)) {
                                                    // 公共有此描述，且caid已修改，将其添加到新caid下
                                                    uploadDesc(updateBean);
                                                } else {
                                                    increaseDescSug(descBean.getId(), 1);
                                                }
                                            }
                                        }
                                        if (sugBean != null) {
                                            if (TextUtils.isEmpty(sugBean.getId())) {
                                                // 公共无此描述，直接上传，之后公共增加
                                                uploadSug(updateBean);
                                            } else {
                                                if (uploadOrPlus(sugBean)) {
                                                    // 公共有此描述，且caid已修改，将其添加到新caid下
                                                    uploadSug(updateBean);
                                                } else {
                                                    increaseDescSug(sugBean.getId(), 2);
                                                }
                                            }
                                        }
                                        if (standBean != null) {
                                            if (TextUtils.isEmpty(standBean.getId())) {
                                                // 公共无此描述，直接上传，之后公共增加
                                                uploadStand(updateBean);
                                            } else {
                                                if (uploadOrPlus(standBean)) {
                                                    // 公共有此描述，且caid已修改，将其添加到新caid下
                                                    uploadStand(updateBean);
                                                } else {
                                                    increaseStand(standBean.getId());
                                                }
                                            }
                                        }
                                        ToastUtils.showShort("保存成功");
                                        // Other screens learn of the edit through EditImgEvent
                                        // carrying the row id.
                                        EventBus.getDefault().post(new EventBean.EditImgEvent(imgId));
                                        finish();
                                    }
                                });
                        break;
                }
                break;
            case R.id.imageDetailDelete:
                if (editBean != null) {
                    new MaterialDialog.Builder(this)
                            .content("确定要删除么?")
                            .negativeText("取消")
                            .positiveText("确定")
                            .negativeColorRes(R.color.colorBlue)
                            .positiveColorRes(R.color.red)
                            .onPositive((dialog, which) -> {
                                // An uploaded record is first deleted on the server through
                                // uploadImageDetails with a bean built for deletion. Local cleanup
                                // runs only in doOnNext. doOnComplete dismisses the progress
                                // dialog and shows the failure toast when isError is set.
                                if (editBean.getIsUploaded() == 1) {
                                    // 已经上传的，需要调用后台接口删除相关信息
                                    showDialogMessage("正在删除...");
                                    // Emits a one-element list. flatMap turns it into the upload
                                    // request.
                                    Observable.<List<UploadImageBean>>create(e -> {
                                        List<UploadImageBean> imageInfoList = new ArrayList<>();
                                        UploadImageBean deleteBean = UploadImageBean.getUploadImage(true, editBean);
                                        imageInfoList.add(deleteBean);
                                        e.onNext(imageInfoList);
                                    }).flatMap(imageInfoList ->
                                            ApiTask.uploadImageDetails(GsonUtils.toJson(imageInfoList)))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.io())
                                            .map(stringResponse -> {
                                                CommonBean commonBean = null;
                                                if (!TextUtils.isEmpty(stringResponse.body()))
                                                    commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                                                if (commonBean == null) {
                                                    commonBean = CommonBean.getServiceNull();
                                                }
                                                return commonBean;
                                            }).compose(bindToLifecycle())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new DefaultObserver<CommonBean>() {
                                                @Override
                                                public void doOnSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void doOnNext(CommonBean commonBean) {
                                                    // 数据删除成功，删除表数据
                                                    dismissDialog();
                                                    // Measure results that point at this file have
                                                    // imgPath and imgName reset to defaults and updated
                                                    // by id. Results with id 0 are not stored rows and
                                                    // are skipped.
                                                    List<MeasureResult> measureResults = DaoUtils.getIfExistMeasureResult(editBean.getProjectId(),
                                                            editBean.getSectionId(), editBean.getFileName());
                                                    if (measureResults.size() > 0) {
                                                        for (MeasureResult result : measureResults) {
                                                            if (result.getId() != 0) {
                                                                result.setToDefault("imgPath");
                                                                result.setToDefault("imgName");
                                                                result.update(result.getId());
                                                            }
                                                        }
                                                    }
                                                    // 若此图片存在于图纸中，则删除图纸点数据
                                                    if (!TextUtils.isEmpty(editBean.getDotId())) {
                                                        DrawingMarker marker = DaoUtils.getMarkerWithDotId(editBean.getDotId());
                                                        if (marker != null) {
                                                            marker.delete();
                                                        }
                                                    }
                                                    // After exactly one row is deleted, the Glide cache
                                                    // is cleared and the file removed. Then
                                                    // DeleteImgEvent is posted and the screen closes. If
                                                    // no row is deleted, nothing further happens.
                                                    DataSupport.deleteAsync(DBImage.class, imgId)
                                                            .listen(rowsAffected -> {
                                                                if (rowsAffected == 1) {
                                                                    if (!TextUtils.isEmpty(editBean.getFilePath())) {
                                                                        GlideUtils.clearGlideCache(getTheContext());
                                                                        FileUtils.deleteFile(new File(editBean.getFilePath()));
                                                                    }
                                                                    ToastUtils.showShort("删除成功");
                                                                    EventBus.getDefault().post(new EventBean.DeleteImgEvent(imgId));
                                                                    finish();
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void doOnComplete(boolean isError) {
                                                    dismissDialog();
                                                    if (isError) {
                                                        ToastUtils.showShort("删除失败");
                                                    }
                                                }
                                            });
                                } else {
                                    // 未上传的，只需删除本地数据
                                    List<MeasureResult> measureResults = DaoUtils.
                                            getIfExistMeasureResult(editBean.getProjectId(),
                                                    editBean.getSectionId(), editBean.getFileName());
                                    if (measureResults.size() > 0) {
                                        for (MeasureResult result : measureResults) {
                                            if (result.getId() != 0) {
                                                result.setToDefault("imgPath");
                                                result.setToDefault("imgName");
                                                result.update(result.getId());
                                            }
                                        }
                                    }
                                    // 若此图片存在于图纸中，则删除图纸点数据
                                    if (!TextUtils.isEmpty(editBean.getDotId())) {
                                        DrawingMarker marker = DaoUtils.getMarkerWithDotId(editBean.getDotId());
                                        if (marker != null) {
                                            marker.delete();
                                        }
                                    }
                                    DataSupport.deleteAsync(DBImage.class, imgId)
                                            .listen(rowsAffected -> {
                                                if (rowsAffected == 1) {
                                                    if (!TextUtils.isEmpty(editBean.getFilePath())) {
                                                        GlideUtils.clearGlideCache(getTheContext());
                                                        FileUtils.deleteFile(new File(editBean.getFilePath()));
                                                    }
                                                    ToastUtils.showShort("删除成功");
                                                    EventBus.getDefault().post(new EventBean.DeleteImgEvent(imgId));
                                                    finish();
                                                }
                                            });
                                }
                            }).show();
                }
                break;
            // Tapping the image opens a viewer only in look modes with a non-empty filePath.
            // Impression mode ignores the tap.
            case R.id.imageDetailView:
                switch (intentType) {
                    case INTENT_TYPE_IMPRESSION:
                        break;
                    case INTENT_TYPE_IMPRESSION_LOOK:
                    case INTENT_TYPE_MEASURE_LOOK:
                        if (editBean != null && !TextUtils.isEmpty(editBean.getFilePath())) {
                            // fileType 2 opens the video player with the local path and fileAddr.
                            // Any other type is shown as an image from a URL built from fileAddr.
                            switch (editBean.getFileType()) {
                                default:
                                    // 图片
                                    if (editBean.getIsSelfCheck().equals("1")) {
                                        ImageDisplayActivity.start(getTheContext(),
                                                "",
                                                GlideUtils.getUrl(editBean
                                                        .getFileAddr()));
                                    } else {
                                        ImageDisplayActivity.start(getTheContext(),
                                                "",
                                                GlideUtils.getLoadUrl(editBean
                                                        .getFileAddr()));
                                    }
                                    break;
                                case 2:
                                    // 视频
                                    VideoDisplayActivity.start(this, editBean.getFilePath(),
                                            editBean.getFileAddr());
                                    break;
                            }
                        }
                        break;
                }
                break;
            // Spins the refresh icon and tells the nature adapter to change its state.
            case R.id.imgDetailsProblemNatureRefresh:
                if (editBean != null && natureAdapter != null) {
                    changeViewImageResource(imgDetailsProblemNatureRefresh);
                    natureAdapter.changeState();
                }
                break;
        }
    }

    /**
     * Shows every category. Picking one sets categoryId, resets group and item to "0" and the
     * relation to "000000", and sets the item label to "未分类". If any groups exist it then opens
     * the group picker for that category.
     */
    private void showCategoryItemContentList() {
        MaterialDialog addDialog = new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .customView(R.layout.template_select_layout, false)
                .show();
        View customView = addDialog.getCustomView();
        if (customView != null) {
            RecyclerView selectRv = customView.findViewById(R.id.template_select_rv);
            TemplateSelectAdapter adapter = new TemplateSelectAdapter(R.layout.template_select_item);
            selectRv.setLayoutManager(new LinearLayoutManager(this));
            selectRv.setAdapter(adapter);
            adapter.setNewData(categoryList);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                addDialog.dismiss();
                // The clicked bean is taken from the adapter's own data, which is categoryList as
                // set above.
                ImpressionCustomBean customBean = (ImpressionCustomBean) adapter.getData().get(position);
                if (customBean != null) {
                    categoryId = customBean.getId();
                    groupId = "0";
                    itemId = "0";
                    tempRelationId = "000000";
                    imageDetailCategoryContent.setText(customBean.getName());
                    imageDetailItemContent.setText("未分类");
                    categoryStr = customBean.getName();
                    lastItemStr = customBean.getName();
                    if (groupList != null && groupList.size() > 0) {
                        showGroupItemDialog(customBean.getId(), customBean.getName());
                    }
                }
            });
        }
    }

    /**
     * Shows only the groups whose parent is bigItemId. The list can be empty when the category has
     * none. Picking sets groupId and the label, for example "Roof" and "Drainage" give
     * "Roof-Drainage", and then opens the item picker when items exist. itemId is not reset here.
     */
    private void showGroupItemDialog(String bigItemId, String bigItemStr) {
        MaterialDialog addDialog = new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .customView(R.layout.template_select_layout, false)
                .show();
        View customView = addDialog.getCustomView();
        if (customView != null) {
            RecyclerView selectRv = customView.findViewById(R.id.template_select_rv);
            TemplateSelectAdapter adapter = new TemplateSelectAdapter(R.layout.template_select_item);
            selectRv.setLayoutManager(new LinearLayoutManager(this));
            selectRv.setAdapter(adapter);
            // Filters by parent id, because groupList holds the groups of every category.
            List<ImpressionCustomBean> hasBigIdList = new ArrayList<>();
            for (ImpressionCustomBean customBean : groupList) {
                if (!TextUtils.isEmpty(customBean.getGroupId()) && customBean.getGroupId().equals(bigItemId)) {
                    hasBigIdList.add(customBean);
                }
            }
            adapter.setNewData(hasBigIdList);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                addDialog.dismiss();
                ImpressionCustomBean customBean = (ImpressionCustomBean) adapter.getData().get(position);
                if (customBean != null) {
                    groupStr = customBean.getName();
                    lastItemStr = customBean.getName();
                    groupId = customBean.getId();
                    imageDetailCategoryContent.setText(bigItemStr + "-" + customBean.getName());
                    if (itemList != null && itemList.size() > 0) {
                        showSmallItemDialog(customBean.getId());
                    }
                }
            });
        }
    }

    /**
     * 显示子类别dialog
     *
     * @param midItemId 中类ID
     */
    private void showSmallItemDialog(String midItemId) {
        MaterialDialog addDialog = new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .customView(R.layout.template_select_layout, false)
                .show();
        View customView = addDialog.getCustomView();
        if (customView != null) {
            RecyclerView selectRv = customView.findViewById(R.id.template_select_rv);
            TemplateSelectAdapter adapter = new TemplateSelectAdapter(R.layout.template_select_item);
            selectRv.setLayoutManager(new LinearLayoutManager(this));
            selectRv.setAdapter(adapter);
            // itemList spans all groups, so only entries whose parent matches the given group id
            // are kept.
            List<ImpressionCustomBean> hasBigIdList = new ArrayList<>();
            for (ImpressionCustomBean customBean : itemList) {
                if (!TextUtils.isEmpty(customBean.getGroupId()) && customBean.getGroupId().equals(midItemId)) {
                    hasBigIdList.add(customBean);
                }
            }
            adapter.setNewData(hasBigIdList);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                ImpressionCustomBean customBean = (ImpressionCustomBean) adapter.getData().get(position);
                if (customBean != null) {
                    itemStr = customBean.getName();
                    lastItemStr = customBean.getName();
                    imageDetailItemContent.setText(customBean.getName());
                    itemId = customBean.getId();
                    tempRelationId = customBean.getRelationId();
                }
                // Unlike the other pickers, this one dismisses after handling the pick, and it
                // also dismisses when the bean is null.
                addDialog.dismiss();
            });
        }
    }

    /**
     * 编辑信息
     *
     * @param editBean 编辑的信息
     */
    public static void start(Context ctx, int intentType, int requestCode, String filePath, DBImage editBean) {
        // Starts impression editing for a result. ctx must be the app's base Activity, since it is
        // cast to that type. The caller reads the "editBean" extra under result code 1.
        Intent starter = new Intent(ctx, ImageDetailsActivity.class);
        starter.putExtra("intentType", intentType);
        starter.putExtra("filePath", filePath);
        starter.putExtra("editBean", editBean);
        ((Activity) ctx).startActivityForResult(starter, requestCode);
    }

    /**
     * 查看信息
     */
    public static void start(Context ctx, int intentType, long imgId) {
        // Starts look mode by row id without expecting a result. Changes are reported through
        // EditImgEvent and DeleteImgEvent instead.
        Intent starter = new Intent(ctx, ImageDetailsActivity.class);
        starter.putExtra("intentType", intentType);
        starter.putExtra("imgId", imgId);
        ctx.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code is not checked. The camera path continues only if the output file
            // exists.
            case NICE_TAKE_PHOTO:
                if(FileUtils.isFileExist(cameraFile)){
                    startCompressNiceImg(cameraFile);
                }
                break;
            case NICE_SELECT_ALBUM:
                if (data != null) {
                    try {
                        // The picked content URI is resolved to a file through
                        // FileUtil.getTempFile. An IOException shows a failure toast.
                        File imageFile = FileUtil.getTempFile(ImageDetailsActivity.this, data.getData());
                        if (FileUtils.isFileExist(imageFile)) {
                            startCompressNiceImg(imageFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("操作失败");
                    }
                }
                break;
            case NICE_SELECT_SERVICE_IMG:
                // -1 is Activity.RESULT_OK. The returned address is shown in the search view, which
                // hands it back on confirm.
                if (-1 == resultCode && data != null) {
                    String addr = data.getStringExtra("niceImgAddr");
                    searchView.showNiceImg(editBean.getProjectId(), addr);
                }
                break;
            case SEARCH_DICTIONARY_REQUEST:
                // On RESULT_OK the returned texts replace the working description and suggestion,
                // which the next save writes.
                if (-1 == resultCode && data != null) {
                    ToastUtils.showShort("保存成功");
                    description = data.getStringExtra("desc");
                    suggestion = data.getStringExtra("sug");
                }
                break;
            case HOUSE_REQUEST:
                // 返回楼号
                if (resultCode == RESULT_OK) {
                    String houseNo = "";
                    if (data != null) {
                        houseNo = data.getStringExtra("houseName");
                    }
                    if (placeEt != null) {
                        placeEt.setText(houseNo);
                    }
                    if (houseText != null) {
                        houseText.setText(houseNo);
                    }
                }
                break;
            // A result code of 99 is required. The "placeName" extra fills the place field and
            // place label, and both are null-checked because the dialog may not exist yet.
            case 88:
                // 返回分类地点
                if (resultCode == 99) {
                    String place = "";
                    if (data != null) {
                        place = data.getStringExtra("placeName");
                    }
                    if (placeEt != null) {
                        placeEt.setText(place);
                    }
                    if (placeText != null) {
                        placeText.setText(place);
                    }
                }
                break;
        }
    }

    /**
     * Downscales the image to at most 640x480 on the io thread and saves the bitmap through
     * saveWillDeletePublicBitmap. The resulting file is shown in the search view as the nice-image
     * choice. A null bitmap becomes a FileNotFoundException, and on any error the SD_PATH
     * temporary files are deleted and a failure toast is shown.
     */
    private void startCompressNiceImg(File file) {
        Observable.create(e -> {
            Compressor offCompress = new Compressor(this);
            Bitmap finalBitmap = offCompress.setMaxWidth(640).setMaxHeight(480).compressToBitmap(file);
            if (finalBitmap != null) {
                e.onNext(finalBitmap);
            } else {
                e.onError(new FileNotFoundException());
            }
        })
                .map(o -> FileUtils.saveWillDeletePublicBitmap((Bitmap) o))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Only an existing saved file is passed on. If the save produced no file, the
                    // view is left unchanged and no message is shown.
                    File imageFile = (File) o;
                    if (FileUtils.isFileExist(imageFile)) {
                        searchView.showNiceImgFile(imageFile);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
                    ToastUtils.showShort("操作失败");
                });
    }
}
