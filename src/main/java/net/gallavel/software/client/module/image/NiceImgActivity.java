/*
 * Lets the user pick one image from a two-column grid and returns its address to the calling
 * screen. The images are split into the user's own uploads and everyone else's. The first load
 * uses the filter extras passed to start(). After that, typing in the search box replaces the list
 * with an unpaged text search, while picking from three chained catalog popups, or pressing reset,
 * switches to a paged catalog query. Shared fields hold the current mode, the selected catalog ids
 * and the page number. These decide which loader refresh and load-more call. Every loader feeds
 * taskImages, which fetchTaskImages turns into sections for the adapter.
 */
package net.gallavel.software.client.module.image;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.NiceImageResponse;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.GsonUtils;

/**
 * @describe 好图
 */
public class NiceImgActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Views are injected by ButterKnife from the layout returned by getContentLayoutId, so they
     * are usable only after the base class binds them.
     */
    @BindView(R.id.niceBar)
    Toolbar niceBar;
    @BindView(R.id.niceImgFirstCatalog)
    TextView niceImgFirstCatalog;
    @BindView(R.id.niceImgSecondCatalog)
    TextView niceImgSecondCatalog;
    @BindView(R.id.niceImgThirdCatalog)
    TextView niceImgThirdCatalog;
    @BindView(R.id.nice_img_search_clear)
    ImageView niceImgSearchClear;
    @BindView(R.id.nice_img_search_edit)
    EditText niceImgSearchEdit;
    @BindView(R.id.niceImgReset)
    TextView niceImgReset;
    @BindView(R.id.catalogLayout)
    LinearLayout catalogLayout;
    @BindView(R.id.niceImgRefresh)
    SwipeRefreshLayout niceImgRefresh;
    @BindView(R.id.nice_img_list)
    RecyclerView niceImgList;

    /**
     * One popup and adapter per catalog level. The first level is filled on startup, the second
     * after a first-level pick, and the third after a second-level pick.
     */
    private ListPopupWindow firstPopup, secondPopup, thirdPopup;
    private ArrayAdapter<CatalogBean> firstAdapter, secondAdapter, thirdAdapter;

    private NiceImgSectionAdapter niceImgSectionAdapter;
    /**
     * When true, refresh and load-more go to the paged catalog query, findImageWithCatalog; when
     * false, they go to the unpaged getNiceImages.
     */
    private boolean catalogSearch = false;
    /**
     * Accumulates every page of the current catalog query, so sections are rebuilt from all pages.
     * A text search replaces its contents instead of appending.
     */
    private List<NiceImageResponse> taskImages = new ArrayList<>();
    private String searchStr = "";
    /**
     * Starts false so the first load uses the intent filters. Once any typing sets it true,
     * getNiceImages ignores those filters and sends only searchStr for the rest of the screen's
     * life.
     */
    private boolean isSearch = false;

    /**
     * cgid, ggid and igid are the ids picked at catalog levels one, two and three; an empty string
     * means that level is not selected. The other strings are the extras read in initBefore.
     */
    private String flag, categoryId, groupId, itemId, desc, suggestion, cgid, ggid, igid;
    /**
     * Zero-based page index for findImageWithCatalog. It is reset to 0 for every new query and
     * decremented again if a later page fails.
     */
    private int pageNum;
    /**
     * Guards the TextWatcher. Code that calls setText("") on the search box sets this false first,
     * because setText fires onTextChanged synchronously and would otherwise start a text search
     * and wipe the catalog selection just made.
     */
    private boolean changeEditTask = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_nice_img;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Reads the extras written by start(). Any extra that is absent stays null and is passed
        // as such to the first getNiceImages call.
        if (getIntent() != null) {
            flag = getIntent().getStringExtra("flag");
            categoryId = getIntent().getStringExtra("categoryId");
            groupId = getIntent().getStringExtra("groupId");
            itemId = getIntent().getStringExtra("itemId");
            desc = getIntent().getStringExtra("desc");
            suggestion = getIntent().getStringExtra("suggestion");
        }
    }

    /**
     * Wires the back arrow, the catalog popups, the first top-level catalog request, the search
     * box, pull-to-refresh, the item picker and the grid. The list itself is first filled later by
     * setData.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        //返回
        niceBar.setNavigationOnClickListener(view -> finish());
        //筛选目录
        initCatalogWidget();
        //一级、二级、三级 目录
        findNiceCatalog("", "", "");
        //搜索输入框
        niceImgSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button appears only while there is text; clicking it empties the box
                // and so runs this same callback with an empty string.
                if (charSequence.length() > 0) {
                    niceImgSearchClear.setVisibility(View.VISIBLE);
                } else {
                    niceImgSearchClear.setVisibility(View.GONE);
                }
                // User typing switches to text-search mode and drops any catalog selection,
                // including the popup labels and the loaded second and third levels. This runs on
                // every keystroke, so typing "cat" sends three requests.
                if (changeEditTask) {
                    isSearch = true;
                    catalogSearch = false;
                    searchStr = charSequence.toString();
                    cgid = "";
                    ggid = "";
                    igid = "";
                    niceImgFirstCatalog.setText("一级目录");
                    niceImgSecondCatalog.setText("二级目录");
                    niceImgThirdCatalog.setText("三级目录");
                    // Only the lower levels are emptied; the first-level list stays loaded so the
                    // user can start a new catalog pick.
                    if (secondPopup != null && secondAdapter != null && !secondAdapter.isEmpty()) {
                        secondAdapter.clear();
                    }
                    if (thirdPopup != null && thirdAdapter != null && !thirdAdapter.isEmpty()) {
                        thirdAdapter.clear();
                    }
                    pageNum = 0;
                    taskImages.clear();
                    getNiceImages();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //刷新
        niceImgRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        niceImgRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        niceImgRefresh.setOnRefreshListener(this);

        //列表
        niceImgSectionAdapter = new NiceImgSectionAdapter(null);
        // Picking a real image returns its address as the "niceImgAddr" result with RESULT_OK and
        // closes the screen.
        niceImgSectionAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            if (niceImgSectionAdapter.getData().size() > 0) {
                NiceImageSection section = niceImgSectionAdapter.getItem(position);
                // Section headers carry no image, so clicks on them are ignored.
                if (section != null && !section.isHeader) {
                    NiceImageResponse niceImage = section.t;
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(niceImage.getImgAddr())) {
                        // The check is case-insensitive and matches anywhere in the string. For
                        // example, "a/b.JPG" is returned unchanged, "a/b" becomes "a/b.png", and
                        // an empty address is returned as "". convert uses the same rule to load
                        // the thumbnail.
                        if (niceImage.getImgAddr().toLowerCase().contains(".png") || niceImage.getImgAddr().toLowerCase().contains(".jpg")) {
                            intent.putExtra("niceImgAddr", niceImage.getImgAddr());
                        } else {
                            intent.putExtra("niceImgAddr", niceImage.getImgAddr() + ".png");
                        }
                    } else {
                        intent.putExtra("niceImgAddr", "");
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Two columns, with headers and images both placed through the section adapter.
        niceImgList.setLayoutManager(new GridLayoutManager(this, 2));
        niceImgList.setAdapter(niceImgSectionAdapter);
        //上拉加载更多
        niceImgSectionAdapter.setOnLoadMoreListener(this, niceImgList);
        // Keeps load-more from triggering while the list is shorter than a screen.
        niceImgSectionAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * 筛选目录窗口初始化
     */
    private void initCatalogWidget() {
        // Builds the three catalog popups. Each item-click handler records the picked id, clears
        // lower levels, resets paging and starts a page-0 catalog query.
        firstPopup = new ListPopupWindow(getTheContext());
        secondPopup = new ListPopupWindow(getTheContext());
        thirdPopup = new ListPopupWindow(getTheContext());
        firstAdapter = new ArrayAdapter<>(getTheContext(), android.R.layout.simple_list_item_1);
        secondAdapter = new ArrayAdapter<>(getTheContext(), android.R.layout.simple_list_item_1);
        thirdAdapter = new ArrayAdapter<>(getTheContext(), android.R.layout.simple_list_item_1);
        initPopup(firstPopup, firstAdapter);
        initPopup(secondPopup, secondAdapter);
        initPopup(thirdPopup, thirdAdapter);
        //一级目录
        firstPopup.setOnItemClickListener((adapterView, view, pos, l) -> {
            // Selecting a first-level entry clears the text search and any lower-level ids, then
            // asks for that entry's second-level list and its first page of images.
            if (!firstAdapter.isEmpty()) {
                CatalogBean bean = firstAdapter.getItem(pos);
                if (bean != null) {
                    // The refresh spinner is shown and load-more disabled before the request, so a
                    // load-more cannot fire on the old list while page 0 is loading.
                    // fetchTaskImages or the error path later re-enables it.
                    niceImgRefresh.setRefreshing(true);
                    niceImgSectionAdapter.setEnableLoadMore(false);
                    changeEditTask = false;
                    niceImgSearchEdit.setText("");
                    catalogSearch = true;
                    pageNum = 0;
                    cgid = bean.id;
                    ggid = "";
                    igid = "";
                    taskImages.clear();
                    niceImgFirstCatalog.setText(bean.name);
                    niceImgSecondCatalog.setText("二级目录");
                    niceImgThirdCatalog.setText("三级目录");
                    // Passing only cgid makes findNiceCatalog fill the second-level adapter.
                    findNiceCatalog(cgid, "", "");
                    findImageWithCatalog();

                    firstPopup.dismiss();
                    changeEditTask = true;
                }
            }
        });
        //二级目录
        secondPopup.setOnItemClickListener((adapterView, view, pos, l) -> {
            // Keeps the chosen first-level id, replaces the second-level id, clears the third, and
            // loads the third-level list for the pair.
            if (!secondAdapter.isEmpty()) {
                CatalogBean bean = secondAdapter.getItem(pos);
                if (bean != null) {
                    niceImgRefresh.setRefreshing(true);
                    niceImgSectionAdapter.setEnableLoadMore(false);
                    changeEditTask = false;
                    catalogSearch = true;
                    niceImgSearchEdit.setText("");
                    pageNum = 0;
                    ggid = bean.id;
                    igid = "";
                    taskImages.clear();
                    niceImgSecondCatalog.setText(bean.name);
                    niceImgThirdCatalog.setText("三级目录");
                    // A non-empty cgid and ggid make findNiceCatalog fill the third-level adapter.
                    findNiceCatalog(cgid, ggid, "");
                    findImageWithCatalog();

                    secondPopup.dismiss();
                    changeEditTask = true;
                }
            }
        });
        //三级目录
        thirdPopup.setOnItemClickListener((adapterView, view, pos, l) -> {
            // The last level loads no further catalog; it only narrows the image query by igid.
            if (!thirdAdapter.isEmpty()) {
                CatalogBean bean = thirdAdapter.getItem(pos);
                if (bean != null) {
                    niceImgRefresh.setRefreshing(true);
                    niceImgSectionAdapter.setEnableLoadMore(false);
                    changeEditTask = false;
                    catalogSearch = true;
                    niceImgSearchEdit.setText("");
                    pageNum = 0;
                    igid = bean.id;
                    taskImages.clear();
                    niceImgThirdCatalog.setText(bean.name);
                    findImageWithCatalog();

                    thirdPopup.dismiss();
                    changeEditTask = true;
                }
            }
        });
    }

    private void initPopup(ListPopupWindow popupWindow, ArrayAdapter<CatalogBean> arrayAdapter) {
        // Shared popup setup: width wraps the entries, the popup hangs below catalogLayout, and it
        // is modal. The height is set later from the size of each loaded list.
        popupWindow.setForceIgnoreOutsideTouch(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnchorView(catalogLayout);
        popupWindow.setAdapter(arrayAdapter);
        popupWindow.setDropDownGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        popupWindow.setModal(true);
    }

    @Override
    protected void setData() {
        // Initial load, using the intent filters, because isSearch is still false here.
        super.setData();
        getNiceImages();
    }

    private void getNiceImages() {
        // The dialog shown here is dismissed by fetchTaskImages when images arrive, or by the
        // empty and error branches below.
        showDialog();
        // In search mode, every filter is sent as "" and searchStr takes the place of desc.
        // Otherwise the values from the intent are sent unchanged.
        ApiTask.findNiceImage(isSearch ? "" : flag, isSearch ? "" : categoryId, isSearch ? "" : groupId,
                isSearch ? "" : itemId, isSearch ? searchStr : desc, isSearch ? "" : suggestion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(stringResponse -> {
                    // An empty body, or a parse that yields null, is replaced with
                    // CommonBean.getServiceNull(), so doOnNext always receives a non-null bean.
                    CommonBean<List<NiceImageResponse>> bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class,
                                new TypeToken<List<NiceImageResponse>>() {
                                }.getType());
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<NiceImageResponse>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On failure, the spinner and dialog are stopped and the grid is emptied.
                        if (isError) {
                            dismissDialog();
                            niceImgRefresh.setRefreshing(false);
                            niceImgSectionAdapter.setNewData(null);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<NiceImageResponse>> listCommonBean) {
                        // This query has no paging, so the list is replaced rather than appended
                        // to. An empty result clears the grid.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            taskImages.clear();
                            taskImages.addAll(listCommonBean.getData());
                            fetchTaskImages();
                        } else {
                            dismissDialog();
                            niceImgRefresh.setRefreshing(false);
                            niceImgSectionAdapter.setNewData(null);
                        }
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While any popup is showing, a touch only closes that popup and is not passed to the
        // screen's views. The checks run in first, second, third order, so only one popup closes
        // per touch.
        boolean b = false;
        if (firstPopup != null && firstPopup.isShowing()) {
            firstPopup.dismiss();
        } else if (secondPopup != null && secondPopup.isShowing()) {
            secondPopup.dismiss();
        } else if (thirdPopup != null && thirdPopup.isShowing()) {
            thirdPopup.dismiss();
        } else {
            b = super.dispatchTouchEvent(ev);
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first; only when none is showing does it leave the screen.
        if (firstPopup != null && firstPopup.isShowing()) {
            firstPopup.dismiss();
        } else if (secondPopup != null && secondPopup.isShowing()) {
            secondPopup.dismiss();
        } else if (thirdPopup != null && thirdPopup.isShowing()) {
            thirdPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The parameters shadow the fields of the same name, so the callbacks below test the values of
     * this request, not the current selection. Which values are empty picks the level to fill: an
     * empty cgid fills level one; a set cgid with an empty ggid fills level two; both set fills
     * level three.
     */
    private void findNiceCatalog(String cgid, String ggid, String igid) {
        ApiTask.findNiceCatalog(cgid, ggid, igid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(stringResponse -> {
                    CommonBean<List<CatalogBean>> bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class,
                                new TypeToken<List<CatalogBean>>() {
                                }.getType());
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<CatalogBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            // On failure, only the level this request was for is emptied, which
                            // also keeps its label click from opening an empty popup.
                            if (TextUtils.isEmpty(cgid)) {
                                firstAdapter.clear();
                            } else if (TextUtils.isEmpty(ggid)) {
                                secondAdapter.clear();
                            } else {
                                thirdAdapter.clear();
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<CatalogBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            if (TextUtils.isEmpty(cgid)) {
                                firstAdapter.clear();
                                // More than five entries get a fixed 220dp scrolling popup; five
                                // or fewer wrap their content. For example, eight entries get
                                // 220dp and three entries wrap.
                                if (listCommonBean.getData().size() > 5) {
                                    firstPopup.setHeight(SizeUtils.dp2px(220));
                                } else {
                                    firstPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                                firstAdapter.addAll(listCommonBean.getData());
                            } else if (TextUtils.isEmpty(ggid)) {
                                secondAdapter.clear();
                                if (listCommonBean.getData().size() > 5) {
                                    secondPopup.setHeight(SizeUtils.dp2px(220));
                                } else {
                                    secondPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                                secondAdapter.addAll(listCommonBean.getData());
                            } else {
                                if (listCommonBean.getData().size() > 5) {
                                    thirdPopup.setHeight(SizeUtils.dp2px(220));
                                } else {
                                    thirdPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                                thirdAdapter.clear();
                                thirdAdapter.addAll(listCommonBean.getData());
                            }
                        } else {
                            if (TextUtils.isEmpty(cgid)) {
                                firstAdapter.clear();
                            } else if (TextUtils.isEmpty(ggid)) {
                                secondAdapter.clear();
                            } else {
                                thirdAdapter.clear();
                            }
                        }
                    }
                });
    }

    private void fetchTaskImages() {
        // The sections are built on a new thread from a copy, because the main thread may clear or
        // append to taskImages while the build runs.
        List<NiceImageResponse> images = new ArrayList<>(taskImages);
        Observable.create((ObservableOnSubscribe<List<NiceImageSection>>) emitter -> {
            List<NiceImageSection> sections = new ArrayList<>();
            List<NiceImageResponse> mineImages = new ArrayList<>();
            List<NiceImageResponse> otherImages = new ArrayList<>();
            for (NiceImageResponse response : images) {
                if (response != null) {
                    // isOwn 1 goes to the user's own uploads and 0 to others. Null entries and any
                    // other value are dropped.
                    switch (response.getIsOwn()) {
                        case 1:
                            //我上传的图片
                            mineImages.add(response);
                            break;
                        case 0:
                            //其他人上传的图片
                            otherImages.add(response);
                            break;
                        default:
                            break;
                    }
                }
            }
            // The own-uploads section always comes first, and a section with no items gets no
            // header. For example, isOwn values [0,1,0] give: own header, own image, others
            // header, other image, other image.
            if (mineImages.size() > 0) {
                sections.add(new NiceImageSection(true, "我上传的"));
                for (NiceImageResponse mineImage : mineImages) {
                    sections.add(new NiceImageSection(mineImage));
                }
            }
            if (otherImages.size() > 0) {
                sections.add(new NiceImageSection(true, "其他上传"));
                for (NiceImageResponse mineImage : otherImages) {
                    sections.add(new NiceImageSection(mineImage));
                }
            }
            emitter.onNext(sections);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<List<NiceImageSection>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<NiceImageSection> niceImage) {
                        // Each emission replaces the whole adapter data with sections built from
                        // every page loaded so far.
                        dismissDialog();
                        niceImgSectionAdapter.setNewData(niceImage);
                        // A catalog page 0 ends the refresh and turns load-more on. Later pages
                        // just finish the current load-more.
                        if (catalogSearch) {
                            if (pageNum == 0) {
                                niceImgRefresh.setRefreshing(false);
                                niceImgSectionAdapter.setEnableLoadMore(true);
                            } else {
                                niceImgSectionAdapter.loadMoreComplete();
                            }
                        } else {
                            // A text or intent search is a single unpaged result, so load-more is
                            // closed off.
                            niceImgRefresh.setRefreshing(false);
                            niceImgSectionAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the dialog is dismissed here; the refresh spinner and load-more
                        // state are left as they were.
                        e.printStackTrace();
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void findImageWithCatalog() {
        // Requests page pageNum of images for the selected catalog ids. Empty ids mean no filter
        // at that level, which is how reset asks for the unfiltered first page.
        ApiTask.findNiceImageWithCatalog(pageNum, cgid, ggid, igid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(stringResponse -> {
                    CommonBean<List<NiceImageResponse>> bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class,
                                new TypeToken<List<NiceImageResponse>>() {
                                }.getType());
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<NiceImageResponse>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            // A failed page 0 shows an empty grid but keeps load-more enabled.
                            if (pageNum == 0) {
                                niceImgRefresh.setRefreshing(false);
                                niceImgSectionAdapter.setEnableLoadMore(true);
                                niceImgSectionAdapter.setNewData(null);
                            } else {
                                // A failed later page steps pageNum back, so the next load-more
                                // asks for the same page again.
                                pageNum--;
                                niceImgSectionAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<NiceImageResponse>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // Pages accumulate. For example, page 0 with 10 images plus page 1
                            // with 10 gives 20 images, all re-sectioned together.
                            taskImages.addAll(listCommonBean.getData());
                            fetchTaskImages();
                        } else {
                            if (pageNum == 0) {
                                niceImgRefresh.setRefreshing(false);
                                niceImgSectionAdapter.setEnableLoadMore(true);
                                niceImgSectionAdapter.setNewData(null);
                            } else {
                                // An empty later page means there are no more results, so
                                // load-more is ended for this query.
                                niceImgSectionAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Restarts whichever query mode is active from page 0, with load-more disabled until the
        // first page settles.
        pageNum = 0;
        taskImages.clear();
        niceImgRefresh.setRefreshing(true);
        niceImgSectionAdapter.setEnableLoadMore(false);
        if (catalogSearch) {
            findImageWithCatalog();
        } else {
            getNiceImages();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Only the catalog query is paged; in text-search mode the request is ignored.
        if (catalogSearch) {
            pageNum++;
            findImageWithCatalog();
        }
    }

    @OnClick({R.id.niceImgReset, R.id.niceImgFirstCatalog, R.id.niceImgSecondCatalog, R.id.niceImgThirdCatalog,
            R.id.nice_img_search_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.niceImgFirstCatalog:
                // Each label toggles its popup. A popup opens only when its list has entries, so
                // an empty level never shows a blank dropdown.
                if (firstPopup != null && firstAdapter != null && !firstAdapter.isEmpty()) {
                    if (firstPopup.isShowing()) {
                        firstPopup.dismiss();
                    } else {
                        firstPopup.show();
                    }
                }
                break;
            case R.id.niceImgSecondCatalog:
                // Level two needs a first-level pick, and level three needs both earlier picks,
                // because their lists depend on those ids.
                if (!TextUtils.isEmpty(cgid) && secondPopup != null && secondAdapter != null && !secondAdapter
                        .isEmpty()) {
                    if (secondPopup.isShowing()) {
                        secondPopup.dismiss();
                    } else {
                        secondPopup.show();
                    }
                }
                break;
            case R.id.niceImgThirdCatalog:
                if (!TextUtils.isEmpty(cgid) && !TextUtils.isEmpty(ggid) && thirdPopup != null && thirdAdapter !=
                        null && !thirdAdapter.isEmpty()) {
                    if (thirdPopup.isShowing()) {
                        thirdPopup.dismiss();
                    } else {
                        thirdPopup.show();
                    }
                }
                break;
            case R.id.niceImgReset:
                // Clears every catalog id and the search text, then loads page 0 of the catalog
                // query with no filters. This is not the intent-filtered list from startup.
                cgid = "";
                ggid = "";
                igid = "";
                changeEditTask = false;
                catalogSearch = true;
                niceImgFirstCatalog.setText("一级目录");
                niceImgSecondCatalog.setText("二级目录");
                niceImgThirdCatalog.setText("三级目录");
                pageNum = 0;
                taskImages.clear();
                // Cleared with the TextWatcher suppressed, so this does not switch to text-search
                // mode.
                niceImgSearchEdit.setText("");
                niceImgRefresh.setRefreshing(true);
                niceImgSectionAdapter.setEnableLoadMore(false);
                // The first-level list is kept so catalog browsing can restart at once; only the
                // dependent levels are emptied.
                if (secondPopup != null && secondAdapter != null && !secondAdapter.isEmpty()) {
                    secondAdapter.clear();
                }
                if (thirdPopup != null && thirdAdapter != null && !thirdAdapter.isEmpty()) {
                    thirdAdapter.clear();
                }
                findImageWithCatalog();
                changeEditTask = true;
                break;
            case R.id.nice_img_search_clear:
                // changeEditTask is true here, so clearing the box runs a text search with an
                // empty string and drops any catalog selection.
                niceImgSearchEdit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * One catalog entry. toString returns the name because ArrayAdapter displays an item's
     * toString in its row.
     */
    private static class CatalogBean {
        public String name, id;

        @Override
        public String toString() {
            return name;
        }

        public CatalogBean(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * A grid row: either a header holding the section title, or an item holding one image response
     * in t.
     */
    private static class NiceImageSection extends SectionEntity<NiceImageResponse> {

        public NiceImageSection(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public NiceImageSection(NiceImageResponse niceImageResponse) {
            super(niceImageResponse);
        }
    }

    private static class NiceImgSectionAdapter extends BaseSectionQuickAdapter<NiceImageSection, BaseViewHolder> {

        public NiceImgSectionAdapter(List<NiceImageSection> data) {
            // Image items use drag_album_item, and section headers use single_text_item.
            super(R.layout.drag_album_item, R.layout.single_text_item, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, NiceImageSection item) {
            // Writes the section title, "我上传的" or "其他上传", into the header row.
            helper.setText(R.id.single_text, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, NiceImageSection item) {
            NiceImageResponse response = item.t;
            if (response != null && !TextUtils.isEmpty(response.getImgAddr())) {
                // Uses the same extension rule as the item click, so the thumbnail loads from the
                // same address that would be returned. Rows with an empty address are left as
                // bound.
                if (response.getImgAddr().toLowerCase().contains(".png") || response.getImgAddr().toLowerCase()
                        .contains(".jpg")) {
                    GlideUtils.loadOssUrl(mContext, ((ImageView) helper.getView(R.id.dragAlbumImage)), response
                            .getImgAddr());
                } else {
                    GlideUtils.loadOssUrl(mContext, ((ImageView) helper.getView(R.id.dragAlbumImage)), response
                            .getImgAddr() + ".png");
                }
            }
        }
    }

    /**
     * Opens the picker for a result; each argument travels as an intent extra that initBefore
     * reads back.
     */
    public static void start(Activity activity, String flag, String categoryId, String groupId, String itemId,
                             String desc, String suggestion) {
        Intent intent = new Intent(activity, NiceImgActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("desc", desc);
        intent.putExtra("suggestion", suggestion);
        // The caller receives the picked address as the "niceImgAddr" extra under request code 10.
        activity.startActivityForResult(intent, 10);
    }
}
