/*
 * Edits a batch of DBImage records together, giving all of them one set of inspection details:
 * flag, a three-level classification, place, house, description, standard, problem nature and
 * reference image. initBefore reads the list from the intent, and initWidget seeds the editor from
 * the first image through initSelectImageUI. splitDataList turns the template for the chosen flag
 * into category, group and item option lists, which the cascading picker dialogs filter by parent
 * id. Search-view callbacks query the server and feed ranked sections back. Saving writes the
 * shared values into every record through LitePal, reports dictionary usage to the server and
 * finishes with RESULT_OK.
 */
package net.gallavel.software.client.module.image;

import android.content.ContentValues;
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
import net.gallavel.software.client.adapter.MultiImgAdapter;
import net.gallavel.software.client.adapter.ProblemNatureAdapter;
import net.gallavel.software.client.adapter.TemplateSelectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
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
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.module.model.upload.UploadDescSuggestion;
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

public class MultiImageActivity extends Activity {

    /**
     * Request codes for the results handled in onActivityResult. Only NICE_SELECT_SERVICE_IMG is
     * public, so code outside this class can use it; code 88 is matched as a bare number further
     * down.
     */
    public static final int NICE_SELECT_SERVICE_IMG = 10;
    private static final int HOUSE_REQUEST = 1;
    private static final int NICE_TAKE_PHOTO = 8;
    private static final int NICE_SELECT_ALBUM = 9;
    @BindView(R.id.multiImageBar)
    Toolbar multiImageBar;
    @BindView(R.id.multiImageSave)
    TextView multiImageSave;
    @BindView(R.id.multi_img_view)
    ImageView multiImgView;
    @BindView(R.id.multi_img_delete)
    ImageView multiImgDelete;
    @BindView(R.id.multi_img_rv)
    RecyclerView multiImgRv;

    @BindView(R.id.multi_img_details_flag_layout)
    RelativeLayout multiImgDetailsFlagLayout;
    @BindView(R.id.multi_img_details_flag_content)
    TextView multiImgDetailsFlagContent;


    @BindView(R.id.multi_img_big_item_layout)
    RelativeLayout multiImgBigItemLayout;
    @BindView(R.id.multi_img_big_item_left)
    TextView multiImgBigItemLeft;
    @BindView(R.id.multi_img_big_item_content)
    TextView multiImgBigItemContent;

    @BindView(R.id.multi_img_small_item_layout)
    RelativeLayout multiImgSmallItemLayout;
    @BindView(R.id.multi_img_small_item_content)
    TextView multiImgSmallItemContent;
    @BindView(R.id.multi_img_small_item_left)
    TextView multiImgSmallItemLeft;

    @BindView(R.id.multi_img_place_layout)
    RelativeLayout multiImgPlaceLayout;
    @BindView(R.id.multi_img_place_content)
    TextView multiImgPlaceContent;
    @BindView(R.id.multi_img_place_icon)
    ImageView multiImgPlaceIcon;

    @BindView(R.id.multi_img_problem_desc_layout)
    LinearLayout multiImgProblemDescLayout;
    @BindView(R.id.multi_img_problem_desc)
    TextView multiImgProblemDesc;
    @BindView(R.id.multi_search_view)
    MaterialSearchView multiSearchView;
    /**
     * Shows editList as a horizontal strip; its highlighted position is moved on thumbnail clicks
     * and after deletions.
     */
    private MultiImgAdapter adapter;
    /**
     * Index in the strip of the previewed image. It starts at 0, follows thumbnail clicks and is
     * the index the delete button removes.
     */
    private int currentPosition;
    /**
     * The previewed image. It also supplies the project id for a standard-library reference image
     * and the file type used by the full-screen viewer.
     */
    private DBImage selectImage;
    private ArrayList<DBImage> editList;
    /**
     * bigItemsStr holds the flag names of bigItems in the same order plus a trailing 优秀照片 entry,
     * so it is one element longer; the flag dialog shows the names and getFlagNameWithFlag maps a
     * picked name back through bigItems.
     */
    private List<DBBigItem> bigItems;
    private List<String> bigItemsStr;
    private String flag;
    private String flagName;

    /**
     * Option lists rebuilt by splitDataList for the current flag. They stay null while no template
     * entries exist, and every picker checks for that before opening.
     */
    private List<ImpressionCustomBean> bigItemList;
    private List<ImpressionCustomBean> middleItemList;
    private List<ImpressionCustomBean> smallItemList;

    /**
     * lastItemStr is the name of the deepest classification level chosen so far and is handed to
     * the search view; bigStr, middleStr and smallStr are the chosen names sent with addNiceImage.
     */
    private String lastItemStr, bigStr, middleStr, smallStr, place,houseName;
    /**
     * Unset ids use the marker 0 and an unset relation uses 000000; the save step and the search
     * requests both normalise empty values against these markers.
     */
    private String categoryId, groupId, itemId, tempRelationId;


    /**
     * st is 01 or 02, set by the flag picker and written only when non-empty; niceImgAddr is the
     * storage key or address of the chosen reference image.
     */
    private String st, standard, description, suggestion, niceImgAddr;

    private ProblemNatureAdapter natureAdapter;
    private File cameraFile;
    private MaterialDialog dialog;
    /**
     * The place dialog's widgets are kept in fields so that onActivityResult can fill them when
     * the house or place picker returns, even though the dialog is built later and only once.
     */
    EditText placeEt;
    RelativeLayout placeLayout;
    TextView placeText, houseText, lastPlace;
    RelativeLayout houseLayout;
    Button dialogCancel, dialogReset, dialogConfirm;
    /**
     * Comes from the intent and defaults to 1; the value 1 makes the save button require a chosen
     * category and item.
     */
    private int needSelectItem;
    /**
     * Dictionary entries picked in the search view. On save, each one decides whether its text is
     * uploaded as a new entry or only counted.
     */
    private DictionaryBean descBean, sugBean, standBean;

    @BindView(R.id.multiDetailsProblemNatureRefresh)
    ImageView multiDetailsProblemNatureRefresh;
    @BindView(R.id.multiDetailsProblemNatureRv)
    RecyclerView multiDetailsProblemNatureRv;

    /**
     * Collects the subscriptions of the fire-and-forget upload and count requests so onDestroy can
     * dispose them.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_multi_image;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Both extras come from start(). needSelectItem falls back to 1, which keeps the
        // classification check on. editList stays null when the extra is absent, and checkEditList
        // guards against that in the methods below.
        if (getIntent() != null) {
            editList = getIntent().getParcelableArrayListExtra("editList");
            needSelectItem = getIntent().getIntExtra("needSelectItem", 1);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        multiImageBar.setNavigationOnClickListener(v -> finish());
        // With no images nothing below runs: no adapter, listener or drawable is set, and every
        // click handler that calls checkEditList does nothing either.
        if (checkEditList()) {
            adapter = new MultiImgAdapter(editList);
            multiImgRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            multiImgRv.setAdapter(adapter);


            natureAdapter = new ProblemNatureAdapter();
            multiDetailsProblemNatureRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
            multiDetailsProblemNatureRv.setAdapter(natureAdapter);

            // Index 0 is previewed first and is the only image whose stored details seed the
            // editor. Clicking another thumbnail changes the preview and currentPosition but does
            // not reload those fields, so one set of values is edited for the whole list.
            selectImage = editList.get(0);
            if (selectImage != null) {
                // The preview source is picked in this order: an existing local file, then the
                // remote address under the current project id. The no_pic placeholder is used only
                // when the record has no file path at all.
                if (!TextUtils.isEmpty(selectImage.getFilePath())) {
                    File loadFile = new File(selectImage.getFilePath());
                    if (FileUtils.isFileExist(loadFile)) {
                        GlideUtils.loadFile(MultiImageActivity.this, multiImgView, loadFile);
                    } else {
                        GlideUtils.loadUrl(MultiImageActivity.this, SPDao.getProjectId(), multiImgView, selectImage.getFileAddr());
                    }
                } else {
                    GlideUtils.loadRes(MultiImageActivity.this, multiImgView, R.drawable.no_pic);
                }
                initSelectImageUI(selectImage);
            }

            adapter.setOnItemClickListener((adapter1, view, position) -> {
                DBImage currentImage = adapter.getItem(position);
                // The id comparison skips the reload when the current thumbnail is tapped again; a
                // null on either side forces the switch.
                if (selectImage == null || currentImage == null || selectImage.getId() != currentImage.getId()) {
                    selectImage = currentImage;
                    if (selectImage != null) {
                        adapter.setSelection(position);
                        currentPosition = position;
                        if (!TextUtils.isEmpty(selectImage.getFilePath())) {
                            File loadFile = new File(selectImage.getFilePath());
                            if (FileUtils.isFileExist(loadFile)) {
                                GlideUtils.loadFile(MultiImageActivity.this, multiImgView, loadFile);
                            } else {
                                GlideUtils.loadUrl(MultiImageActivity.this, SPDao.getProjectId(), multiImgView, selectImage.getFileAddr());
                            }
                        } else {
                            GlideUtils.loadRes(MultiImageActivity.this, multiImgView, R.drawable.no_pic);
                        }
                    }
                }
            });

            multiSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(int searchType, String newText) {
                    // Type 0 searches problem descriptions, 1 improvement suggestions and 2
                    // standards. Each text change starts one server request, and its result
                    // replaces the search view's suggestions when it arrives.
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
                        default:
                            break;
                    }
                    return false;
                }
            });

            // The description result is taken back from the search view here; the bean is kept so
            // that saving can upload it or count it. A picked nice image becomes the photos'; a
            // local one is first uploaded into the catalogue.
            multiSearchView.setViewClickListener((searchType, confirmText, dictionaryBean, niceImg, needUploadImg) -> {
                switch (searchType) {
                    case 0:
                        description = confirmText;
                        multiImgProblemDesc.setText(confirmText);
                        descBean = dictionaryBean;
                        if (!TextUtils.isEmpty(niceImg)) {
                            // Worked example: if FileUtils.getFileName yields abc.jpg for a local
                            // pick, niceImgAddr becomes Pictures/abc.jpg and that key is uploaded,
                            // while a server address is kept as given and nothing is uploaded. The
                            // field is set before the upload starts, so a failed upload can still
                            // check whether it holds this key.
                            niceImgAddr = needUploadImg ? "Pictures/" + FileUtils.getFileName(niceImg) : niceImg;
                            if (needUploadImg) {
                                uploadNiceImage2OSS(niceImgAddr, niceImg);
                            }
                        }
                        break;
                    default:
                        break;
                }
            });

            // The reference-image button offers three sources. Camera and album results return
            // through onActivityResult, are compressed and are shown in the search view as a local
            // file; the third option opens NiceImgActivity with the current flag, ids and
            // description.
            multiSearchView.setNiceImgListener(() -> new MaterialDialog.Builder(MultiImageActivity.this)
                    .items("拍照", "从相册选择", "从标准库选择")
                    .itemsCallback((dialog1, itemView, position, text) -> {
                        switch (position) {
                            case 0:
                                if (!FileUtils.isExitsSdcard()) {
                                    ToastUtils.showShort("SD卡不存在，不能拍照");
                                } else {
                                    // cameraFile is a field because the capture finishes in
                                    // another app and onActivityResult reads it under
                                    // NICE_TAKE_PHOTO; the file sits in SD_PATH under a fresh UUID
                                    // name.
                                    cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getImageUUIDStr());
                                    Uri resultUri;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        resultUri = FileProvider.getUriForFile(MultiImageActivity.this, getPackageName() + ".provider",
                                                cameraFile);
                                    } else {
                                        resultUri = Uri.fromFile(cameraFile);
                                    }
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
                                    startActivityForResult(intent, NICE_TAKE_PHOTO);
                                }
                                break;
                            case 1:
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, NICE_SELECT_ALBUM);
                                break;
                            case 2:
                                // The last argument is the search box text when it is non-empty,
                                // and the stored suggestion otherwise.
                                NiceImgActivity.start(MultiImageActivity.this,
                                        flag,
                                        categoryId,
                                        groupId,
                                        itemId,
                                        description,
                                        TextUtils.isEmpty(multiSearchView.getSearchText()) ? suggestion : multiSearchView.getSearchText());
                                break;
                            default:
                                break;
                        }
                    })
                    .show());

            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; without them the arrow would have zero size. One drawable
            // instance is shared by all three labels.
            Drawable bigDrawable = ContextCompat.getDrawable(MultiImageActivity.this, R.drawable.next_grey_icon);
            bigDrawable.setBounds(0, 0, bigDrawable.getMinimumWidth(), bigDrawable.getMinimumHeight());
            multiImgDetailsFlagContent.setCompoundDrawables(null, null, bigDrawable, null);
            multiImgBigItemContent.setCompoundDrawables(null, null, bigDrawable, null);
            multiImgSmallItemContent.setCompoundDrawables(null, null, bigDrawable, null);
            multiImgDetailsFlagContent.setText(flagName);
        }
    }

    /**
     * Uploads a locally picked reference image to OSS under imageAddr and registers it with the
     * server through ApiTask.addNiceImage, but only after the put succeeds. The register call
     * reads the activity fields when the upload finishes, so it carries the classification and
     * description current at that moment, not those at the time of the pick.
     */
    private void uploadNiceImage2OSS(String imageAddr, String imagePath) {
        OSSHelper.getInstance().startUploadTask(getTheContext(), imageAddr, imagePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ApiTask.addNiceImage(flag,
                        categoryId,
                        groupId,
                        itemId,
                        flagName,
                        bigStr,
                        middleStr,
                        smallStr,
                        description,
                        suggestion,
                        niceImgAddr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(stringResponse -> {
                            // An empty body or a null parse result falls back to
                            // CommonBean.getServiceNull(), so the observer receives an object
                            // rather than a null.
                            CommonBean bean = null;
                            if (!TextUtils.isEmpty(stringResponse.body())) {
                                bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                            }
                            if (bean == null)
                                bean = CommonBean.getServiceNull();
                            return bean;
                        })
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<CommonBean>() {
                            @Override
                            public void doOnSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void doOnNext(CommonBean commonBean) {

                            }

                            @Override
                            public void doOnComplete(boolean isError) {
                                // SD_PATH, where camera captures are written, is passed to
                                // FileUtils.deleteFilesByKnows once the register call ends;
                                // isError is not read, so this happens after failures too.
                                FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
                            }
                        });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtils.e("OssPutFail", "ErrorCode：" + serviceException.getErrorCode() +
                            "---RequestId：" + serviceException.getRequestId() +
                            "---HostId：" + serviceException.getHostId() +
                            "---RawMessage：" + serviceException.getRawMessage());
                }
                // The field is cleared only while it still holds this upload's key, so a newer
                // pick made during the upload is kept. After a cleared failure the save step
                // stores an empty niceImg.
                if (imageAddr.equals(niceImgAddr)) {
                    niceImgAddr = null;
                }
                ToastUtils.showShort("上传失败");
            }
        });
    }

    /**
     * Copies one record's stored details into the activity fields and labels. The order matters:
     * flag is read before initBigItemList, and the three ids and the relation are assigned before
     * splitDataList, because splitDataList matches them against the template to restore the labels
     * and lastItemStr.
     */
    private void initSelectImageUI(DBImage selectImage) {
        st = selectImage.getSt();

        flag = selectImage.getFlag();
        // The flag options load asynchronously, so bigItems may still be null when this method
        // returns; the flag picker checks for that before opening.
        initBigItemList();

        flagName = selectImage.getFlagName();
        if (!TextUtils.isEmpty(flagName)) {
            multiImgDetailsFlagContent.setText(flagName);
        }
        if (natureAdapter != null) {
            natureAdapter.setFirstVisibleUI(false, selectImage.getProblemNature());
        }
        categoryId = selectImage.getCategoryId();
        groupId = selectImage.getGroupId();
        itemId = selectImage.getItemId();
        tempRelationId = selectImage.getRelationId();
        splitDataList(flag);

        place = selectImage.getTakePhotoPlace();
        multiImgPlaceContent.setText(!TextUtils.isEmpty(place) ? place : "");

        houseName = selectImage.getHouseNo();

        standard = selectImage.getStandard();
        niceImgAddr = selectImage.getNiceImg();
        description = selectImage.getQuestionDesc();
        multiImgProblemDesc.setText(!TextUtils.isEmpty(description) ? description : "");
        suggestion = selectImage.getImproveSuggestion();
    }

    @OnClick({R.id.multi_img_view,
            R.id.multi_img_delete,
            R.id.multiImageSave,

            R.id.multi_img_details_flag_layout,
            R.id.multi_img_big_item_layout,
            R.id.multi_img_small_item_layout,

            R.id.multi_img_place_layout,
            R.id.multi_img_problem_desc_layout,
            R.id.multiDetailsProblemNatureRefresh})
    public void onViewClicked(View view) {
        // Every branch except the image preview first requires a non-empty editList.
        switch (view.getId()) {
            case R.id.multiDetailsProblemNatureRefresh:
                // The refresh icon plays its half turn, then natureAdapter.changeState is called.
                if (checkEditList() && natureAdapter != null) {
                    changeViewImageResource(multiDetailsProblemNatureRefresh);
                    natureAdapter.changeState();
                }
                break;
            case R.id.multiImageSave:
                if (checkEditList()) {
                    // When needSelectItem is 1, saving is refused while either classification
                    // label still shows the 未分类 placeholder; the check reads the label text, not
                    // the ids. With any other value an unclassified batch can be saved and is
                    // stored with the 0 and 000000 markers.
                    if (needSelectItem == 1 && (multiImgBigItemContent.getText().toString().equals("未分类") || multiImgSmallItemContent.getText().toString().equals("未分类"))) {
                        ToastUtils.showShort("请选择分类后再保存");
                    } else {
                        showDialog();
                        // One ContentValues holds the shared values for all images, keyed by the
                        // DBImage column names that LitePal updates. Empty fields are written as
                        // empty strings, so each of these columns is overwritten; st is the
                        // exception and keeps a record's value when it is empty.
                        ContentValues saveValues = new ContentValues();

                        if (!TextUtils.isEmpty(st))
                            saveValues.put("st", st);

                        saveValues.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
                        saveValues.put("flagName", TextUtils.isEmpty(flagName) ? "" : flagName);
                        // Empty ids are stored as 0 and an empty relation as 000000. For example,
                        // right after a category pick tempRelationId is the empty string, so
                        // relationId is saved as 000000 until an item pick supplies a real
                        // relation id.
                        saveValues.put("categoryId", TextUtils.isEmpty(categoryId) || categoryId.equals("0") ? "0" : categoryId);
                        saveValues.put("groupId", TextUtils.isEmpty(groupId) || groupId.equals("0") ? "0" : groupId);
                        saveValues.put("itemId", TextUtils.isEmpty(itemId) || itemId.equals("0") ? "0" : itemId);
                        saveValues.put("relationId", TextUtils.isEmpty(tempRelationId) || tempRelationId.equals("000000") ? "000000" : tempRelationId);
                        saveValues.put("takePhotoPlace", !TextUtils.isEmpty(place) ? place : "");
                        saveValues.put("houseNo", TextUtils.isEmpty(houseName) ? "" : houseName);
                        saveValues.put("standard", TextUtils.isEmpty(standard) ? "" : standard);
                        saveValues.put("niceImg", TextUtils.isEmpty(niceImgAddr) ? "" : niceImgAddr);
                        saveValues.put("questionDesc", TextUtils.isEmpty(description) ? "" : description);
                        saveValues.put("improveSuggestion", TextUtils.isEmpty(suggestion) ? "" : suggestion);
                        if (natureAdapter != null) {
                            saveValues.put("problemNature", TextUtils.isEmpty(natureAdapter.getSelectNatureStr()) ? "" : natureAdapter.getSelectNatureStr());
                        }
                        // needUpload is decided per image on the reused ContentValues. An image
                        // with isUploaded 1 gets needUpload 1; for any other image the key is
                        // removed, so its stored value is left alone. For a list [uploaded, not
                        // uploaded], the first update carries needUpload 1 and the second does
                        // not.
                        for (int i = 0; i < editList.size(); i++) {
                            if (editList.get(i).getIsUploaded() == 1) {
                                saveValues.put("needUpload", 1);
                            } else {
                                saveValues.remove("needUpload");
                            }
                            DataSupport.update(DBImage.class, saveValues, editList.get(i).getId());
                            // The wrap-up runs once, inside the last iteration, after every update
                            // has been issued. The dictionary requests are built from the last
                            // image as read back from the database, so they carry the values just
                            // saved.
                            if (i == editList.size() - 1) {
                                dismissDialog();
                                DBImage updateImg = DataSupport.find(DBImage.class, editList.get(i).getId());
                                // For each bean picked in the search view: a bean without an id is
                                // new text and is uploaded. A bean whose flag and three ids match
                                // the current classification is only counted (state 1 for
                                // descriptions, 2 for suggestions). Any mismatch uploads the text
                                // as a new entry for this classification.
                                if (descBean != null) {
                                    if (TextUtils.isEmpty(descBean.getId())) {
                                        uploadDesc(updateImg);
                                    } else {
                                        if (uploadOrPlus(descBean)) {
                                            uploadDesc(updateImg);
                                        } else {
                                            increase(descBean.getId(), 1);
                                        }
                                    }
                                }

                                if (sugBean != null) {
                                    if (TextUtils.isEmpty(sugBean.getId())) {
                                        uploadSug(updateImg);
                                    } else {
                                        if (uploadOrPlus(sugBean)) {
                                            uploadSug(updateImg);
                                        } else {
                                            increase(sugBean.getId(), 2);
                                        }
                                    }
                                }

                                if (standBean != null) {
                                    if (TextUtils.isEmpty(standBean.getId())) {
                                        uploadStand(updateImg);
                                    } else {
                                        if (uploadOrPlus(standBean)) {
                                            uploadStand(updateImg);
                                        } else {
                                            increaseStand(standBean.getId());
                                        }
                                    }
                                }

                                // The toast, the EditImgEvent for EventBus subscribers and finish
                                // do not wait for the network calls above, which run on their own
                                // subscriptions.
                                ToastUtils.showShort("保存成功");
                                EventBus.getDefault().post(new EventBean.EditImgEvent());
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                }
                break;
            case R.id.multi_img_big_item_layout:
                // The category row decides where the cascade restarts. With no category it opens
                // the category list. With a category but no group it opens that category's group
                // list, labelled with the current category text. With both set it starts again
                // from the category list. Nothing opens until splitDataList has filled
                // bigItemList.
                if (checkEditList() && bigItemList != null && bigItemList.size() > 0) {
                    if (TextUtils.isEmpty(categoryId) || categoryId.equals("0")) {
                        showBigItemContentList();
                    } else {
                        if (TextUtils.isEmpty(groupId) || groupId.equals("0")) {
                            showMiddleItemDialog(categoryId, multiImgBigItemContent.getText().toString());
                        } else {
                            showBigItemContentList();
                        }
                    }
                }
                break;
            case R.id.multi_img_delete:
                if (checkEditList()) {
                    // The last remaining image cannot be deleted. Deletion goes through
                    // adapter.remove only and makes no database call.
                    if (editList.size() > 1) {
                        new MaterialDialog.Builder(MultiImageActivity.this)
                                .content("确定要删除这张照片么?")
                                .negativeText("取消")
                                .positiveText("确定")
                                .negativeColorRes(R.color.colorBlue)
                                .positiveColorRes(R.color.red)
                                .onPositive((dialog, which) -> {
                                    adapter.remove(currentPosition);
                                    // The new index is chosen against editList.size() read after
                                    // the removal. Example with five images, four remaining:
                                    // removing index 0 keeps 0, and removing 2 keeps 2. Removing 3
                                    // gives 3, which equals size minus one, so it steps back to 2.
                                    // Removing 4 gives 4, which equals the size, so it is clamped
                                    // to 3.
                                    if (currentPosition == 0) {
                                        // do nothing
                                    } else if (currentPosition == editList.size() - 1) {// can find data
                                        currentPosition--;
                                    } else if (currentPosition == editList.size()) {// can not find data
                                        currentPosition = editList.size() - 1;
                                    }
                                    // The preview is reloaded for the new position. When that
                                    // image has no file path, the old preview stays and the strip
                                    // highlight is not moved.
                                    selectImage = editList.get(currentPosition);
                                    if (selectImage != null && !TextUtils.isEmpty(selectImage.getFilePath())) {
                                        adapter.setSelection(currentPosition);
                                        File loadFile = new File(selectImage.getFilePath());
                                        if (FileUtils.isFileExist(loadFile)) {
                                            GlideUtils.loadFile(MultiImageActivity.this, multiImgView, loadFile);
                                        } else {
                                            GlideUtils.loadUrl(MultiImageActivity.this, SPDao.getProjectId(), multiImgView, selectImage.getFileAddr());
                                        }
                                    }
                                }).show();
                    } else {
                        ToastUtils.showShort("至少剩余一张");
                    }
                }
                break;
            case R.id.multi_img_details_flag_layout:
                // The flag dialog lists bigItemsStr, which ends with 优秀照片. It opens only after
                // initBigItemList has produced at least one real flag besides that entry.
                if (checkEditList() && bigItems != null && bigItems.size() > 0 && bigItemsStr != null && bigItemsStr.size() > 0) {
                    new MaterialDialog.Builder(MultiImageActivity.this)
                            .items(bigItemsStr)
                            .itemsCallback((dialog, itemView, position, text) -> {
                                // A pick is ignored when the same name is chosen again. A real
                                // change clears every category level back
                                // to the "0" and "000000" markers before splitDataList reloads the
                                // lists for the new flag.
                                if (!text.toString().equals(flagName)) {
                                    // 此处增加 清除细目数据，然后重新赋值
                                    categoryId = "0";
                                    groupId = "0";
                                    itemId = "0";
                                    tempRelationId = "000000";
                                    bigStr = "";
                                    middleStr = "";
                                    smallStr = "";
                                    flagName = text.toString();
                                    // The flag is looked up by the picked name. For 优秀照片, unless a
                                    // DBBigItem carries that name, flag becomes the empty string
                                    // and splitDataList is called with an empty key.
                                    flag = getFlagNameWithFlag(text.toString());
                                    // st records the kind of pick: 02 for the 优秀照片 entry and 01
                                    // for any other flag. It is written to the records on save.
                                    if (text.toString().equals("优秀照片")) {
                                        st = "02";
                                    } else {
                                        st = "01";
                                    }
                                    multiImgDetailsFlagContent.setText(text.toString());
                                    splitDataList(flag);
                                }
                            })
                            .build()
                            .show();
                }
                break;
            case R.id.multi_img_place_layout:
                if (checkEditList()) {
                    initPlaceDialog();
                }
                break;
            case R.id.multi_img_problem_desc_layout:
                if (checkEditList()) {
                    // Opens the search view in description mode (type 0), prefilled with the
                    // current description and given lastItemStr as context.
                    multiSearchView.showSearch(0, description, "", lastItemStr);
                }
                break;
            case R.id.multi_img_small_item_layout:
                if (checkEditList() && bigItemList != null && bigItemList.size() > 0 && middleItemList != null && middleItemList.size() > 0 && smallItemList != null && smallItemList.size() > 0) {
                    // The item list can be reached only when both category and group hold real
                    // ids; before that, taps on this row do nothing.
                    if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0") && !TextUtils.isEmpty(groupId) && !groupId.equals("0")) {
                        showSmallItemDialog(categoryId, groupId);
                    }
                }
                break;
            case R.id.multi_img_view:
                if (selectImage != null) {
                    // File type 2 opens the video player with the local path and the remote
                    // address. Every other type opens the image viewer, using GlideUtils.getUrl
                    // when isSelfCheck is 1 and getLoadUrl otherwise.
                    switch (selectImage.getFileType()) {
                        case 2:
                            VideoDisplayActivity.start(MultiImageActivity.this, selectImage.getFilePath(), selectImage.getFileAddr());
                            break;
                        default:
                            if (selectImage.getIsSelfCheck().equals("1")) {
                                ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getUrl(selectImage.getFileAddr()));
                            } else {
                                ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getLoadUrl(selectImage.getFileAddr()));
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Resetting the rotation to 0 before adding 180 degrees makes each tap play the same 400 ms
     * half turn with overshoot, instead of adding to the angle left by earlier taps.
     */
    private void changeViewImageResource(ImageView imageView) {
        imageView.setRotation(0f);
        imageView.animate().rotationBy(180f).setDuration(400).setInterpolator(new OvershootInterpolator()).start();
    }

    private boolean checkEditList() {
        return editList != null && editList.size() > 0;
    }

    /**
     * Launches the editor for a result. The caller receives RESULT_OK only after a successful
     * save; the toolbar arrow and the back key finish without setting a result.
     */
    public static void start(Activity activity, ArrayList<DBImage> editList, int requestCode, int needSelectItem) {
        Intent intent = new Intent(activity, MultiImageActivity.class);
        intent.putExtra("needSelectItem", needSelectItem);
        intent.putParcelableArrayListExtra("editList", editList);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Five results are handled: a standard-library image, an album pick, a camera capture, a house
     * pick and request code 88. The house and place results only fill the kept place dialog;
     * nothing is committed until its confirm button is pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NICE_SELECT_SERVICE_IMG:
                // The returned address is shown in the search view under the previewed image's
                // project id; no upload is started here.
                if (RESULT_OK == resultCode && data != null) {
                    if (selectImage != null) {
                        multiSearchView.showNiceImg(selectImage.getProjectId(), data.getStringExtra("niceImgAddr"));
                    }
                }
                break;

            case NICE_SELECT_ALBUM:
                // The album result is checked only for data, not for resultCode. The picked
                // content is first copied to a file through FileUtil.getTempFile, and an
                // IOException ends with the failure toast.
                if (data != null) {
                    try {
                        File albumFile = FileUtil.getTempFile(MultiImageActivity.this, data.getData());
                        if (FileUtils.isFileExist(albumFile)) {
                            startCompressNiceImg(albumFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("操作失败");
                    }
                }
                break;
            case NICE_TAKE_PHOTO:
                // resultCode is not read for the camera; whether cameraFile exists decides if
                // compression starts.
                if (FileUtils.isFileExist(cameraFile)) {
                    startCompressNiceImg(cameraFile);
                }
                break;

            case HOUSE_REQUEST:
                // The picked house name goes into both the place text and the house label of the
                // dialog.
                if (resultCode == RESULT_OK) {
                    String str = "";
                    if (data != null) {
                        str = data.getStringExtra("houseName");
                    }
                    if (placeEt != null) {
                        placeEt.setText(str);
                    }
                    if (houseText != null) {
                        houseText.setText(str);
                    }
                }
                break;
            case 88:
                // Request code 88 is accepted only together with result code 99; the returned
                // placeName goes into the place text and the place label of the dialog.
                if (resultCode == 99) {
                    String str = "";
                    if (data != null) {
                        str = data.getStringExtra("placeName");
                    }
                    if (placeEt != null) {
                        placeEt.setText(str);
                    }
                    if (placeText != null) {
                        placeText.setText(str);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compresses a camera or album image to fit within 640 by 480 on an io thread, writes it back
     * to a file through FileUtils.saveWillDeletePublicBitmap and shows that file in the search
     * view on the main thread.
     */
    private void startCompressNiceImg(File niceImage) {
        Observable.create(e -> {
            Bitmap bitmap = new Compressor(MultiImageActivity.this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .compressToBitmap(niceImage);
            if (bitmap != null) {
                e.onNext(bitmap);
            } else {
                // A null bitmap is turned into a FileNotFoundException, because RxJava 2 does not
                // allow null items; the error branch then passes SD_PATH to deleteFilesByKnows and
                // shows the failure toast.
                e.onError(new FileNotFoundException());
            }
        }).map(bitmap -> {
            // The stream is created without a type, so the bitmap here and the file below are cast
            // explicitly.
            return FileUtils.saveWillDeletePublicBitmap((Bitmap) bitmap);
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (FileUtils.isFileExist((File) file)) {
                        multiSearchView.showNiceImgFile((File) file);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
                    ToastUtils.showShort("操作失败");
                });
    }

    /**
     * Lists every category of the current flag. Each dialog gets its own adapter, and a pick
     * dismisses the dialog before the fields change.
     */
    private void showBigItemContentList() {
        MaterialDialog addDialog = new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .customView(R.layout.template_select_layout, false)
                .show();
        View addView = addDialog.getCustomView();
        if (addView != null) {
            RecyclerView recyclerView = addView.findViewById(R.id.template_select_rv);
            TemplateSelectAdapter adapter = new TemplateSelectAdapter(R.layout.template_select_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.setNewData(bigItemList);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                addDialog.dismiss();
                ImpressionCustomBean clickBean = (ImpressionCustomBean) adapter.getData().get(position);
                if (clickBean != null) {
                    bigStr = clickBean.getName();
                    lastItemStr = clickBean.getName();
                    // A category pick resets group and item to 0, the relation to empty and the
                    // item label to 未分类, so an item from the previous category cannot be saved
                    // with the new one. The cascade then continues whenever any group exists at
                    // all; if none belongs to this category, the next dialog shows an empty list.
                    groupId = "0";
                    itemId = "0";
                    multiImgSmallItemContent.setText("未分类");
                    tempRelationId = "";
                    categoryId = clickBean.getId();
                    multiImgBigItemContent.setText(clickBean.getName());
                    if (middleItemList != null && middleItemList.size() > 0) {
                        showMiddleItemDialog(clickBean.getId(), clickBean.getName());
                    }
                }
            });
        }
    }


    /**
     * Shows only the groups whose getGroupId equals the chosen category id. splitDataList builds
     * each group entry with its category id as the third constructor argument.
     */
    private void showMiddleItemDialog(String bigId, String bigItemStr) {
        MaterialDialog addDialog = new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .customView(R.layout.template_select_layout, false)
                .show();
        View addView = addDialog.getCustomView();
        if (addView != null) {
            RecyclerView recyclerView = addView.findViewById(R.id.template_select_rv);
            TemplateSelectAdapter adapter = new TemplateSelectAdapter(R.layout.template_select_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            List<ImpressionCustomBean> hasBigIdList = new ArrayList<>();
            for (ImpressionCustomBean customBean : middleItemList) {
                if (customBean.getGroupId().equals(bigId)) {
                    hasBigIdList.add(customBean);
                }
            }
            adapter.setNewData(hasBigIdList);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                addDialog.dismiss();
                ImpressionCustomBean clickBean = (ImpressionCustomBean) adapter.getData().get(position);
                if (clickBean != null) {
                    middleStr = clickBean.getName();
                    lastItemStr = clickBean.getName();
                    groupId = clickBean.getId();
                    // The category label becomes "category-group", for example Walls-Cracks, while
                    // the item label stays 未分类 until an item is picked.
                    multiImgBigItemContent.setText(bigItemStr + "-" + clickBean.getName());
                    // When any items exist, the cascade goes straight on to the item list for this
                    // category and group.
                    if (smallItemList != null && smallItemList.size() > 0) {
                        showSmallItemDialog(bigId, clickBean.getId());
                    }
                }
            });
        }
    }


    /**
     * Shows only the items whose getGroupId equals middleId. A pick sets itemId and the relation
     * id from the item's template relation and then closes the dialog; this and a stored record
     * are the only sources of a real relation id.
     */
    private void showSmallItemDialog(String bidId, String middleId) {
        MaterialDialog addDialog = new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .customView(R.layout.template_select_layout, false)
                .show();
        View addView = addDialog.getCustomView();
        if (addView != null) {
            RecyclerView recyclerView = addView.findViewById(R.id.template_select_rv);
            TemplateSelectAdapter adapter = new TemplateSelectAdapter(R.layout.template_select_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            List<ImpressionCustomBean> hasBigIdList = new ArrayList<>();
            for (ImpressionCustomBean customBean : smallItemList) {
                if (customBean.getGroupId().equals(middleId)) {
                    hasBigIdList.add(customBean);
                }
            }
            adapter.setNewData(hasBigIdList);
            adapter.setOnItemClickListener(((adapter1, view, position) -> {
                ImpressionCustomBean clickBean = (ImpressionCustomBean) adapter.getData().get(position);
                if (clickBean != null) {
                    smallStr = clickBean.getName();
                    lastItemStr = clickBean.getName();
                    itemId = clickBean.getId();
                    tempRelationId = clickBean.getRelationId();
                    multiImgSmallItemContent.setText(clickBean.getName());
                }
                addDialog.dismiss();
            }));
        }
    }

    /**
     * Rebuilds the three option lists for a flag from TemplateData and restores the labels for the
     * current ids. The labels fall back to 未分类 and the old lists are dropped at once, so the
     * pickers see null lists and ignore taps until the rebuild runs. An empty or null template
     * leaves all three lists null.
     */
    private void splitDataList(String flag) {
        List<DangerEvaTxtBean> pageList = TemplateData.getInstance().getListWithKey(flag);
        multiImgBigItemContent.setText("未分类");
        multiImgSmallItemContent.setText("未分类");
        if (bigItemList != null) {
            bigItemList.clear();
            bigItemList = null;
        }
        if (middleItemList != null) {
            middleItemList.clear();
            middleItemList = null;
        }
        if (smallItemList != null) {
            smallItemList.clear();
            smallItemList = null;
        }
        if (pageList != null) {
            // The map runs later on the main thread, so the lists are never filled while the UI
            // reads them. Label updates go through runOnUiThread, and lastItemStr ends up as the deepest
            // matching name, because item matches come after group and category matches in the
            // loop.
            Observable.just(pageList)
                    .map(dangerEvaTxtBeans -> {
                        if (dangerEvaTxtBeans.size() > 0) {
                            bigItemList = new ArrayList<>();
                            middleItemList = new ArrayList<>();
                            smallItemList = new ArrayList<>();
                            for (DangerEvaTxtBean bean : dangerEvaTxtBeans) {
                                bigItemList.add(new ImpressionCustomBean(bean.getName(), bean.getId(), "", "", ""));
                                if (!TextUtils.isEmpty(categoryId) && categoryId.equals(bean.getId())) {
                                    lastItemStr = bean.getName();
                                    runOnUiThread(() -> multiImgBigItemContent.setText(bean.getName()));
                                }
                                if (bean.getParamGroup() != null && bean.getParamGroup().size() > 0) {
                                    for (DangerEvaTxtBean.ParamGroupBean groupBean : bean.getParamGroup()) {
                                        middleItemList.add(new ImpressionCustomBean(groupBean.getName(), groupBean.getId(), bean.getId(), "", ""));
                                        if (!TextUtils.isEmpty(groupId) && groupId.equals(groupBean.getId())) {
                                            lastItemStr = groupBean.getName();
                                            runOnUiThread(() -> multiImgBigItemContent.setText(bean.getName() + "-" + groupBean.getName()));
                                        }
                                        if (groupBean.getParamItem() != null && groupBean.getParamItem().size() > 0) {
                                            for (DangerEvaTxtBean.ParamGroupBean.ParamItemBean itemBean : groupBean.getParamItem()) {
                                                // Items without a template relation are left out of
                                                // the item list entirely, so they cannot be picked,
                                                // and a stored itemId that points at one leaves the
                                                // item label at 未分类.
                                                if (itemBean.getBTemplateRelation() != null) {
                                                    smallItemList.add(new ImpressionCustomBean(itemBean.getName(), itemBean.getId(), groupBean.getId(), bean.getId(), itemBean.getBTemplateRelation().getId()));
                                                    if (!TextUtils.isEmpty(itemId) && itemId.equals(itemBean.getId())) {
                                                        lastItemStr = itemBean.getName();
                                                        runOnUiThread(() -> multiImgSmallItemContent.setText(itemBean.getName()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            return true;
                        }
                        return false;
                    })
                    .compose(bindToLifecycle())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                    }, Throwable::printStackTrace);
        }
    }


    /**
     * Queries descriptions for the current flag and classification; ids that are empty or still 0
     * are sent as empty strings. The parsed response's user and base lists become ranked sections
     * for the search view.
     */
    private void searchProblemDesc(String queryText) {
        ApiTask.searchProblemDesc(TextUtils.isEmpty(flag) ? "" : flag,
                TextUtils.isEmpty(categoryId) || categoryId.equals("0") ? "" : categoryId,
                TextUtils.isEmpty(groupId) || groupId.equals("0") ? "" : groupId,
                TextUtils.isEmpty(itemId) || itemId.equals("0") ? "" : itemId,
                queryText)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<SearchDescResponse> bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, SearchDescResponse.class);
                    }
                    if (bean == null)
                        bean = CommonBean.getServiceNull();
                    return bean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<SearchDescResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnNext(CommonBean<SearchDescResponse> searchDescResponseCommonBean) {
                        SearchDescResponse response = searchDescResponseCommonBean.getData();
                        if (response != null) {
                            Observable.just(response)
                                    .map(searchDictionaryResponse -> {
                                        List<DictionaryBean> baseFaqBeans = searchDictionaryResponse.getBaseFaq();
                                        List<DictionaryBean> userFaqBeans = searchDictionaryResponse.getUserFaq();
                                        // User entries come first under their header, then base
                                        // entries under theirs; a list that is null or empty adds
                                        // no header.
                                        List<SearchDictionarySection> sections = new ArrayList<>();
                                        if (userFaqBeans != null && userFaqBeans.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "公共描述"));
                                            for (DictionaryBean bean : userFaqBeans) {
                                                if (bean != null) {
                                                    // The rank comes from indexOf, which finds the first
                                                    // equal element: lookCount is that index plus one,
                                                    // and the first three get red, orange and yellow
                                                    // badges while the rest are grey. A null skipped at
                                                    // index 0 still makes the next bean rank 2, and two
                                                    // equal beans both get the first one's rank.
                                                    int index = userFaqBeans.indexOf(bean);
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
                                    })
                                    .compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(sections -> multiSearchView.setSuggestions(sections), throwable -> throwable.printStackTrace());
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                    }
                });
    }


    /**
     * Same request shape and ranking as searchProblemDesc, applied to improvement suggestions,
     * with the user and base suggestion lists under their own headers.
     */
    private void searchSuggestion(String queryText) {
        ApiTask.searchSuggestion(TextUtils.isEmpty(flag) ? "" : flag,
                TextUtils.isEmpty(categoryId) || categoryId.equals("0") ? "" : categoryId,
                TextUtils.isEmpty(groupId) || groupId.equals("0") ? "" : groupId,
                TextUtils.isEmpty(itemId) || itemId.equals("0") ? "" : itemId,
                queryText)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<SearchSugResponse> bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, SearchSugResponse.class);
                    }
                    if (bean == null)
                        bean = CommonBean.getServiceNull();
                    return bean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<SearchSugResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnNext(CommonBean<SearchSugResponse> searchSugResponseCommonBean) {
                        SearchSugResponse response = searchSugResponseCommonBean.getData();
                        if (response != null) {
                            Observable.just(response)
                                    .map(searchDictionaryResponse -> {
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
                                    })
                                    .compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(sections -> multiSearchView.setSuggestions(sections), throwable -> throwable.printStackTrace());
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                    }
                });
    }

    /**
     * Same request shape and ranking as searchProblemDesc, applied to standards, with the user and
     * base standard lists under their own headers.
     */
    private void searchStandard(String queryText) {
        ApiTask.searchStandard(TextUtils.isEmpty(flag) ? "" : flag,
                TextUtils.isEmpty(categoryId) || categoryId.equals("0") ? "" : categoryId,
                TextUtils.isEmpty(groupId) || groupId.equals("0") ? "" : groupId,
                TextUtils.isEmpty(itemId) || itemId.equals("0") ? "" : itemId,
                queryText)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<SearchStandardResponse> bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, SearchStandardResponse.class);
                    }
                    if (bean == null)
                        bean = CommonBean.getServiceNull();
                    return bean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<SearchStandardResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnNext(CommonBean<SearchStandardResponse> searchStandardResponseCommonBean) {
                        SearchStandardResponse response = searchStandardResponseCommonBean.getData();
                        if (response != null) {
                            Observable.just(response)
                                    .map(searchDictionaryResponse -> {
                                        List<DictionaryBean> baseStandard = searchDictionaryResponse.getBaseStandard();
                                        List<DictionaryBean> userStandard = searchDictionaryResponse.getUserStandard();
                                        List<SearchDictionarySection> sections = new ArrayList<>();
                                        if (userStandard != null && userStandard.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "公共规范"));
                                            for (DictionaryBean bean : userStandard) {
                                                if (bean != null) {
                                                    int index = userStandard.indexOf(bean);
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
                                        if (baseStandard != null && baseStandard.size() > 0) {
                                            sections.add(new SearchDictionarySection(true, "官方规范"));
                                            for (DictionaryBean bean : baseStandard) {
                                                if (bean != null) {
                                                    int index = baseStandard.indexOf(bean);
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
                                    })
                                    .compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(sections -> multiSearchView.setSuggestions(sections), Throwable::printStackTrace);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                    }
                });
    }

    /**
     * The place dialog is inflated once and kept. Later calls only refresh the last-place line and
     * show it again, so text typed earlier or filled in by the pickers stays in its fields.
     */
    private void initPlaceDialog() {
        if (dialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.custom_camera_place_dialog, null);
            placeEt = dialogView.findViewById(R.id.place_dialog_place_et);
            placeLayout = dialogView.findViewById(R.id.place_dialog_place_layout);
            placeText = dialogView.findViewById(R.id.place_dialog_place_text);
            houseLayout = dialogView.findViewById(R.id.place_dialog_house_layout);
            houseText = dialogView.findViewById(R.id.place_dialog_house_text);
            lastPlace = dialogView.findViewById(R.id.place_dialog_last_place);
            dialogCancel = dialogView.findViewById(R.id.place_dialog_cancel);
            dialogReset = dialogView.findViewById(R.id.place_dialog_reset);
            dialogConfirm = dialogView.findViewById(R.id.place_dialog_confirm);
            // The fields start from the values loaded by initSelectImageUI; after that they show
            // the dialog's own edits, not the activity fields.
            placeEt.setText(TextUtils.isEmpty(place) ? "" : place);
            houseText.setText(TextUtils.isEmpty(houseName) ? "" : houseName);

            dialog = new MaterialDialog.Builder(this)
                    .customView(dialogView, false)
                    .canceledOnTouchOutside(false)
                    .show();

            View.OnClickListener onClick = v -> {
                switch (v.getId()) {
                    case R.id.place_dialog_place_layout:
                        ExtractResultActivity.start(MultiImageActivity.this, 1);
                        break;
                    case R.id.place_dialog_house_layout:
                        // Opens the house list with the current flag and a fixed title; the answer
                        // comes back under HOUSE_REQUEST.
                        HouseListActivity.start(MultiImageActivity.this, flag, "批量编辑", HOUSE_REQUEST);
                        break;
                    case R.id.place_dialog_last_place:
                        // Copies the remembered last place from SPDao into the place text.
                        placeEt.setText(SPDao.getLastPlaceStr());
                        break;
                    case R.id.place_dialog_cancel:
                        dialog.dismiss();
                        break;
                    // Reset clears only the dialog's fields; place and houseName keep their values
                    // until confirm.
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
                    // Confirm is the only path that commits. It copies the fields into place and
                    // houseName, stores the house and place in SPDao for the next dialog and
                    // updates the row label. Cancel changes nothing, but the typed text stays in
                    // the kept dialog.
                    case R.id.place_dialog_confirm:
                        dialog.dismiss();
                        place = placeEt.getText().toString();
                        houseName = houseText.getText().toString();
                        SPDao.setDangerHouseName(houseName);
                        SPDao.setLastPlaceStr(placeEt.getText().toString());
                        multiImgPlaceContent.setText(placeEt.getText().toString());
                        break;
                    default:
                        break;
                }
            };
            placeLayout.setOnClickListener(onClick);
            houseLayout.setOnClickListener(onClick);
            lastPlace.setOnClickListener(onClick);
            dialogCancel.setOnClickListener(onClick);
            dialogReset.setOnClickListener(onClick);
            dialogConfirm.setOnClickListener(onClick);
        }
        // Rebuilt on every show, so a place confirmed a moment ago appears here as the last place;
        // 无 is shown when none is stored.
        lastPlace.setText(new StringBuilder()
                .append("上次地点：")
                .append(TextUtils.isEmpty(SPDao.getLastPlaceStr()) ? "无" : SPDao.getLastPlaceStr())
                .toString());
        dialog.show();
    }


    /**
     * Sends the description fields of the saved record, as built by UploadDescSuggestion, and
     * ignores both the response and any error. The subscription goes into the composite so
     * onDestroy can dispose it.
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
     * Suggestion counterpart of uploadDesc, with the same payload builder and the same ignored
     * response.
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
     * Standard counterpart of uploadDesc, sent to the standard endpoint, with the response
     * ignored.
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
     * Counts one more use of an existing dictionary entry; the save step passes state 1 for
     * descriptions and 2 for suggestions.
     */
    private void increase(String id, int state) {
        ApiTask.increaseDescSuggestion(id, state)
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
     * Standards are counted through their own endpoint, which takes only the entry id.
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

    /**
     * Disposes any pending upload or count request held by the composite, then drops the
     * reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.clear();
        disposable = null;
    }

    /**
     * Maps a displayed flag name back to its flag by a linear search over bigItems; the first
     * match wins, and an unknown name yields the empty string.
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
     * Loads the project's local big items on a new thread and builds the flag choices on the main
     * thread. Items with a null flag or a flag starting with 01 are left out, and 优秀照片 is always
     * appended last. Example: flags 0101, 0201 and 0301 give two choices plus 优秀照片.
     */
    private void initBigItemList() {
        DaoUtils.getLocalBigItem(SPDao.getProjectId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bigFindItems -> {
                    bigItems = new ArrayList<>();
                    bigItemsStr = new ArrayList<>();
                    if (bigFindItems.size() > 0) {
                        for (DBBigItem item : bigFindItems) {
                            if (item != null && item.getFlag() != null && !item.getFlag().startsWith("01")) {
                                bigItems.add(item);
                                bigItemsStr.add(item.getFlagName());
                            }
                        }
                    }
                    bigItemsStr.add("优秀照片");
                }, throwable -> {
                    bigItems = new ArrayList<>();
                    bigItemsStr = new ArrayList<>();
                    bigItemsStr.add("优秀照片");
                });
    }

    /**
     * Returns false, meaning only count the existing entry, when the bean's flag, categoryId,
     * groupId and itemId all equal the current non-empty values. Any difference, or a null bean,
     * returns true and the text is uploaded as a new entry; for example, a description found under
     * item I5 and saved under item I6 is uploaded.
     */
    private boolean uploadOrPlus(DictionaryBean dictionaryBean) {
        if (dictionaryBean == null)
            return true;
        if (TextUtils.isEmpty(flag) || !flag.equals(dictionaryBean.getFlag()))
            return true;
        if (TextUtils.isEmpty(categoryId) || !categoryId.equals(dictionaryBean.getCategoryId()))
            return true;
        if (TextUtils.isEmpty(groupId) || !groupId.equals(dictionaryBean.getGroupId()))
            return true;
        if (TextUtils.isEmpty(itemId) || !itemId.equals(dictionaryBean.getItemId()))
            return true;
        return false;
    }

    /**
     * While the search overlay is open, back only closes it; otherwise the activity finishes
     * without setting a result.
     */
    @Override
    public void onBackPressed() {
        if (multiSearchView.isSearchOpen()) {
            multiSearchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
