/*
 * Shows a three-level tree of names (category, group, item) in three side lists next to a
 * two-column image grid, and lets the user move images between tree entries by dragging them.
 * Tapping an entry stores its id and name, asks the presenter for the next level, and queries
 * images by the three ids, where "0" means nothing is chosen at that level. A long press on an
 * image starts a floating drag through DragFloatViewHelper. The host must forward touch events to
 * onTouch, which records the last raw position, shows the name under the finger while moving, and
 * on release writes the target ids into each dragged DBImage and refreshes. In select mode the
 * bottom bar edits or deletes checked images. Deletion walks the checked list one image at a time
 * through callbacks. The selected beans, ids, isSelect and the drag lists are shared by all of
 * these paths.
 */
package net.gallavel.software.client.module.impression;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ImpressionAlbumNameAdapter;
import net.gallavel.software.client.adapter.ImpressionImageDragAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.image.ImageDetailsActivity;
import net.gallavel.software.client.module.image.MultiImageActivity;
import net.gallavel.software.client.module.model.bean.ImpressionCustomBean;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.upload.UploadImageBean;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.DragFloatViewHelper;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.GsonUtils;

/**
 * Serves as the view side of the page contract: the overriding set...Datas methods are the entry
 * points through which loaded lists reach the four adapters.
 */
public class ImpressionFragment extends Fragment<ImpressionPagePresenter> implements ImpressionPageContract.ImpressionPageView {

    @BindView(R.id.impressionPageBigRv)
    RecyclerView impressionPageBigRv;
    @BindView(R.id.impressionPageMiddleRv)
    RecyclerView impressionPageMiddleRv;
    @BindView(R.id.impressionPageSmallRv)
    RecyclerView impressionPageSmallRv;
    @BindView(R.id.impressionPageImageRv)
    RecyclerView impressionPageImageRv;
    @BindView(R.id.impressionPageSlideLayout)
    LinearLayout impressionPageSlideLayout;
    @BindView(R.id.impressionPageArrow)
    ImageView impressionPageArrow;
    @BindView(R.id.impressionPageCamera)
    ImageView impressionPageCamera;
    @BindView(R.id.impressionPageEdit)
    Button impressionPageEdit;
    @BindView(R.id.impressionPageDelete)
    Button impressionPageDelete;
    @BindView(R.id.impressionPageBottomLayout)
    LinearLayout impressionPageBottomLayout;
    @BindView(R.id.impressionPageCurrentSelect)
    TextView impressionPageCurrentSelect;
    /**
     * Select mode: switches a long press from dragging one image to dragging every checked image,
     * and keeps the bottom edit/delete bar visible.
     */
    private boolean isSelect;
    private ImpressionAlbumNameAdapter categoryAdapter;
    private ImpressionAlbumNameAdapter groupAdapter;
    private ImpressionAlbumNameAdapter itemAdapter;
    /**
     * Kept as a field so a multi drag can look up the grid view of each checked image by its
     * adapter position.
     */
    private GridLayoutManager albumLayoutManager;
    private ImpressionImageDragAdapter imageAdapter;

    /**
     * Created on the first arrow click and reused for every later toggle.
     */
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;

    /**
     * Both come from the arguments; flag is given to the presenter and both are stamped onto new
     * images.
     */
    private String flagName;
    private String flag;
    /**
     * Last tapped entry at each level. A tap on a higher level nulls the lower beans, so a refresh
     * can rebuild the whole selection from these three.
     */
    private ImpressionCustomBean categoryBean;
    private ImpressionCustomBean groupBean;
    private ImpressionCustomBean itemBean;
    private String categoryName;
    private String groupName;
    private String itemName;
    /**
     * Ids of the current selection; "0" stands for no choice at that level and is what the image
     * query receives then.
     */
    private String categoryId;
    private String groupId;
    private String itemId;
    private String projectName;
    private DragFloatViewHelper floatViewHelper;
    /**
     * Target of a single-image drag; dragImages holds the targets of a multi drag and is rebuilt
     * on each long press in select mode.
     */
    private DBImage selectedImage;
    private List<DBImage> dragImages;

    /**
     * Defaults to true when the key is absent, but stays false if initArgs received no bundle at
     * all.
     */
    private boolean canAdd;
    /**
     * Raw screen position of the most recent event seen by onTouch; startDrag places the floating
     * view here, so events must reach onTouch before the long press fires.
     */
    private float lastTouchRawX;
    private float lastTouchRawY;
    private MultiDragCompleteListener dragCompleteListener;
    /**
     * Position value for "no row under the finger"; it equals RecyclerView.NO_POSITION, which
     * getViewAdapterPosition returns for rows without an adapter position.
     */
    public static final int NONE = -1;


    @Override
    protected int getContentLayoutId() {
        return R.layout.impression_page;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle == null) return;
        flag = bundle.getString("flag");
        flagName = bundle.getString("flagName");
        projectName = bundle.getString("projectName");
        canAdd = bundle.getBoolean("canAdd", true);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Without a project id or host activity the presenter and adapters are never created;
        // onRestartRefresh then does nothing and onTouch returns at once because the helper is
        // null.
        if (TextUtils.isEmpty(SPDao.getProjectId()) || getActivity() == null) return;
        presenter = new ImpressionPagePresenter(flag);
        presenter.attachView(this);
        if (canAdd) {
            impressionPageCamera.setVisibility(View.VISIBLE);
        } else {
            impressionPageCamera.setVisibility(View.GONE);
        }

        floatViewHelper = new DragFloatViewHelper();
        categoryAdapter = new ImpressionAlbumNameAdapter();
        groupAdapter = new ImpressionAlbumNameAdapter();
        itemAdapter = new ImpressionAlbumNameAdapter();
        imageAdapter = new ImpressionImageDragAdapter();
        categoryAdapter.bindToRecyclerView(impressionPageBigRv);
        groupAdapter.bindToRecyclerView(impressionPageMiddleRv);
        itemAdapter.bindToRecyclerView(impressionPageSmallRv);
        imageAdapter.bindToRecyclerView(impressionPageImageRv);
        // Three vertical name lists with dividers, plus a two-column grid for the images.
        impressionPageBigRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        impressionPageMiddleRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        impressionPageSmallRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        albumLayoutManager = new GridLayoutManager(getActivity(), 2);
        impressionPageImageRv.setLayoutManager(albumLayoutManager);
        impressionPageBigRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        impressionPageMiddleRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        impressionPageSmallRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        impressionPageBigRv.setAdapter(categoryAdapter);
        impressionPageMiddleRv.setAdapter(groupAdapter);
        impressionPageSmallRv.setAdapter(itemAdapter);
        impressionPageImageRv.setAdapter(imageAdapter);
        // Category tap: group and item fall back to "0" and their beans to null, so the query
        // covers the whole category. For a category with id "12" the query is ("12", "0", "0").
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (categoryAdapter.getData().size() > 0 && presenter != null) {
                categoryBean = categoryAdapter.getItem(position);
                groupBean = null;
                itemBean = null;
                if (categoryBean != null) {
                    categoryId = categoryBean.getId();
                    groupId = "0";
                    itemId = "0";
                    categoryAdapter.setFirstInit(false);
                    categoryAdapter.setSelectPosition(position);
                    categoryName = categoryBean.getName();
                    impressionPageCurrentSelect.setText("当前位置：" + categoryName);
                    presenter.getGroupDatas(categoryBean);
                    // The item list still holds the previous group's items, so it is hidden;
                    // setItemDatas shows it again when a group yields items.
                    impressionPageSmallRv.setVisibility(View.GONE);
                    presenter.queryImageDatas(categoryId, groupId, itemId);
                }
            }
        });
        // Group tap keeps the category id from the earlier tap and resets only the item, e.g.
        // ("12", "34", "0"); the breadcrumb reuses categoryName.
        groupAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (groupAdapter.getData().size() > 0 && presenter != null) {
                groupBean = groupAdapter.getItem(position);
                itemBean = null;
                if (groupBean != null) {
                    groupId = groupBean.getId();
                    itemId = "0";
                    groupAdapter.setFirstInit(false);
                    groupAdapter.setSelectPosition(position);
                    groupName = groupBean.getName();
                    impressionPageCurrentSelect.setText("当前位置：" + categoryName + "->" + groupName);
                    presenter.getItemDatas(groupBean);
                    presenter.queryImageDatas(categoryId, groupId, itemId);
                }
            }
        });
        // Item tap narrows to all three ids, e.g. ("12", "34", "56"); categoryName and groupName
        // come from the earlier taps.
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (itemAdapter.getData().size() > 0 && presenter != null) {
                itemBean = itemAdapter.getItem(position);
                if (itemBean != null) {
                    itemId = itemBean.getId();
                    itemAdapter.setFirstInit(false);
                    itemAdapter.setSelectPosition(position);
                    itemName = itemBean.getName();
                    impressionPageCurrentSelect.setText("当前位置：" + categoryName + "->" + groupName + "->" + itemName);
                    presenter.queryImageDatas(categoryId, groupId, itemId);
                }
            }
        });
        // Drag only starts while the side panel is visible, because the panel's lists are the only
        // drop targets.
        imageAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (imageAdapter.getData().size() > 0 && impressionPageSlideLayout.getVisibility() == View.VISIBLE) {
                final List<View> draViews = new ArrayList<>();
                // Multi drag starts only from a checked image; it then collects every checked
                // image in the grid together with its view, so unchecked long presses in select
                // mode do nothing.
                if (isSelect) {
                    if (dragImages == null) {
                        dragImages = new ArrayList<>();
                    } else {
                        dragImages.clear();
                    }
                    DBImage clickImage = imageAdapter.getItem(position);
                    if (clickImage != null && clickImage.getChecked() == 1) {
                        for (DBImage image : imageAdapter.getData()) {
                            if (image != null) {
                                if (image.getChecked() == 1) {
                                    dragImages.add(image);
                                    draViews.add(albumLayoutManager.findViewByPosition(imageAdapter.getData().indexOf(image)));
                                }
                            }
                        }
                    }
                    if (dragImages.size() > 0 && draViews.size() > 0 && dragImages.size() == draViews.size()) {
                        startDrag(draViews, view, isSelect);
                    }
                } else {
                    // Single drag: only the pressed image moves, and only when its showOrHide
                    // value is 0.
                    draViews.add(view);
                    selectedImage = imageAdapter.getItem(position);
                    if (selectedImage != null && selectedImage.getShowOrHide() == 0)
                        startDrag(draViews, view, isSelect);
                }
            }
            return false;
        });

        // A long press on the camera creates a record without taking a photo; a plain click opens
        // the camera through onViewClicked.
        impressionPageCamera.setOnLongClickListener(v -> {
            startNoPhoto();
            return false;
        });
        presenter.getCategoryDatas();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Reloads the lists and images for the remembered selection. With isReStart true it also
     * leaves select mode, hides the bar and notifies the listener. Drops call it with false, so
     * select mode survives a drag.
     */
    public void onRestartRefresh(boolean isReStart) {
        if (presenter != null) {
            if (isReStart) {
                if (isSelect) {
                    isSelect = false;
                    if (impressionPageBottomLayout.getVisibility() == View.VISIBLE) {
                        impressionPageBottomLayout.setVisibility(View.GONE);
                    }
                    if (dragCompleteListener != null)
                        dragCompleteListener.dragComplete();
                }
            }
            // Ids are reset first and then rebuilt only from the beans still remembered, so a
            // level that was never chosen stays "0". With category id "12", group id "34" and no
            // item, the query is ("12", "34", "0").
            categoryId = "0";
            groupId = "0";
            itemId = "0";
            presenter.getCategoryDatas();

            if (categoryBean != null) {

                // An empty or "0" id on a bean maps back to "0". Without a remembered category no
                // image query is made here.
                categoryId = !TextUtils.isEmpty(categoryBean.getId()) && !categoryBean.getId().equals("0") ? categoryBean.getId() : "0";
                presenter.getGroupDatas(categoryBean);

                if (groupBean != null) {
                    groupId = !TextUtils.isEmpty(groupBean.getId()) && !groupBean.getId().equals("0") ? groupBean.getId() : "0";
                    presenter.getItemDatas(groupBean);

                    if (itemBean != null) {
                        itemId = !TextUtils.isEmpty(itemBean.getId()) && !itemBean.getId().equals("0") ? itemBean.getId() : "0";
                    }
                }
                presenter.queryImageDatas(categoryId, groupId, itemId);
            }
        }
    }

    /**
     * Marking the helper as dragging is what makes onTouch process later events; the floating view
     * starts at the last recorded touch point at scale 1.0.
     */
    public void startDrag(@NonNull List<View> itemViews, View touchView, boolean isMulti) {
        floatViewHelper.setDrag(true);
        floatViewHelper.createView(itemViews, touchView, lastTouchRawX, lastTouchRawY, 1.0f, isMulti);
    }


    /**
     * Hit testing runs in two steps. The raw point is first mapped into the side panel to find the
     * direct child under it, and a RecyclerView is searched inside that child. The point is then
     * mapped into that list to find the row and its adapter position.
     */
    public void onTouch(MotionEvent event) {
        lastTouchRawX = event.getRawX();
        lastTouchRawY = event.getRawY();
        // Without an active drag nothing else happens. If the helper was never created, because
        // initWidget returned early, nothing else happens either.
        if (floatViewHelper == null || !floatViewHelper.isDrag()) {
            return;
        }
        RecyclerView toRv;
        View toView;
        int toPosition;
        float rawX;
        float rawY;
        float[] location;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // getInsideLocation clamps only Y, so a finger above or below the panel still
                // lands in a row band; X is not clamped, and a finger beside the panel finds no
                // child and shows "无操作".
                location = getInsideLocation(impressionPageSlideLayout, rawX, rawY);
                toView = findChildViewUnder(impressionPageSlideLayout, location[0], location[1]);
                toRv = findRecyclerView(toView);
                if (toRv != null) {
                    location = getInsideLocation(toRv, rawX, rawY);
                    float x = location[0];
                    float y = location[1];
                    toView = toRv.findChildViewUnder(x, y);
                    toPosition = getPositionByChildView(toView);
                    ImpressionCustomBean customBean;
                    switch (toRv.getId()) {
                        case R.id.impressionPageBigRv:
                            // toPosition is NONE when no row is under the finger or its layout
                            // params cannot be read; both NONE and out-of-range positions leave
                            // the title unchanged.
                            if (categoryAdapter != null && categoryAdapter.getData().size() > 0 && toPosition < categoryAdapter.getData().size() && toPosition != NONE) {
                                customBean = categoryAdapter.getItem(toPosition);
                                if (customBean != null) {
                                    floatViewHelper.setTitleText(customBean.getName());
                                }
                            }
                            break;
                        case R.id.impressionPageMiddleRv:
                            if (groupAdapter != null && groupAdapter.getData().size() > 0 && toPosition < groupAdapter.getData().size() && toPosition != NONE) {
                                customBean = groupAdapter.getItem(toPosition);
                                if (customBean != null) {
                                    floatViewHelper.setTitleText(customBean.getName());
                                }
                            }
                            break;
                        case R.id.impressionPageSmallRv:
                            if (itemAdapter != null && itemAdapter.getData().size() > 0 && toPosition < itemAdapter.getData().size() && toPosition != NONE) {
                                customBean = itemAdapter.getItem(toPosition);
                                if (customBean != null) {
                                    floatViewHelper.setTitleText(customBean.getName());
                                }
                            }
                            break;
                        default:
                            floatViewHelper.setTitleText("无操作");
                            break;
                    }
                } else {
                    floatViewHelper.setTitleText("无操作");
                }
                break;
            // A drop runs the same hit test as a move and then writes ids according to which level
            // received the image. A drop on a non-list child, or outside any list, changes
            // nothing.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                location = getInsideLocation(impressionPageSlideLayout, rawX, rawY);
                toView = findChildViewUnder(impressionPageSlideLayout, location[0], location[1]);
                toRv = findRecyclerView(toView);
                if (toRv != null) {
                    location = getInsideLocation(toRv, rawX, rawY);
                    float x = location[0];
                    float y = location[1];
                    toView = toRv.findChildViewUnder(x, y);
                    toPosition = getPositionByChildView(toView);
                    ImpressionCustomBean customBean;
                    switch (toRv.getId()) {
                        // Category drop: a real target id is stored, otherwise the column is
                        // reset. Group, item and relation are reset because the image now sits at
                        // category level.
                        case R.id.impressionPageBigRv:
                            if (categoryAdapter != null && categoryAdapter.getData().size() > 0 && toPosition < categoryAdapter.getData().size() && toPosition != NONE) {
                                customBean = categoryAdapter.getItem(toPosition);
                                if (customBean != null) {
                                    if (isSelect) {
                                        if (dragImages != null && dragImages.size() > 0) {
                                            for (DBImage dragImage : dragImages) {
                                                if (!TextUtils.isEmpty(customBean.getId()) && !customBean.getId().equals("0")) {
                                                    dragImage.setCategoryId(customBean.getId());
                                                } else {
                                                    dragImage.setToDefault("categoryId");
                                                }
                                                // setToDefault marks a column to be written back
                                                // with its default value on the following update.
                                                // Clearing checked and showOrHide takes the moved
                                                // images out of the selection.
                                                if (dragImage.getChecked() == 1) {
                                                    dragImage.setToDefault("checked");
                                                }
                                                if (dragImage.getShowOrHide() == 1) {
                                                    dragImage.setToDefault("showOrHide");
                                                }
                                                dragImage.setToDefault("groupId");
                                                dragImage.setToDefault("itemId");
                                                dragImage.setToDefault("relationId");
                                                // An image already uploaded is flagged so it is sent
                                                // again with its new place.
                                                if (dragImage.getIsUploaded() == 1)// 上传过
                                                {
                                                    dragImage.setNeedUpload(1);
                                                }

                                                dragImage.update(dragImage.getId());
                                            }
                                            // One refresh after the whole batch rather than per
                                            // image; select mode stays on because isReStart is
                                            // false.
                                            onRestartRefresh(false);
                                        }
                                    } else {
                                        // Single drag writes to selectedImage set by the long
                                        // press. checked and showOrHide are left alone because
                                        // only images with showOrHide 0 can start this drag.
                                        if (!TextUtils.isEmpty(customBean.getId()) && !customBean.getId().equals("0")) {
                                            selectedImage.setCategoryId(customBean.getId());
                                        } else {
                                            selectedImage.setToDefault("categoryId");
                                        }
                                        selectedImage.setToDefault("groupId");
                                        selectedImage.setToDefault("itemId");
                                        selectedImage.setToDefault("relationId");
                                        if (selectedImage.getIsUploaded() == 1)// 上传过
                                        {
                                            selectedImage.setNeedUpload(1);
                                        }
                                        selectedImage.update(selectedImage.getId());
                                        onRestartRefresh(false);
                                    }
                                }
                            }
                            break;
                        // Group drop: the category id is taken from the target row's groupId and
                        // the group id from its own id, and only the item level is reset.
                        case R.id.impressionPageMiddleRv:
                            if (groupAdapter != null && groupAdapter.getData().size() > 0 && toPosition < groupAdapter.getData().size() && toPosition != NONE) {
                                customBean = groupAdapter.getItem(toPosition);
                                if (customBean != null) {
                                    if (isSelect) {
                                        if (dragImages != null && dragImages.size() > 0) {
                                            for (DBImage dragImage : dragImages) {
                                                dragImage.setCategoryId(customBean.getGroupId());
                                                dragImage.setGroupId(customBean.getId());
                                                dragImage.setToDefault("itemId");
                                                dragImage.setToDefault("relationId");
                                                if (dragImage.getIsUploaded() == 1)// 上传过
                                                {
                                                    dragImage.setNeedUpload(1);
                                                }
                                                if (dragImage.getChecked() == 1) {
                                                    dragImage.setToDefault("checked");
                                                }
                                                if (dragImage.getShowOrHide() == 1) {
                                                    dragImage.setToDefault("showOrHide");
                                                }
                                                dragImage.update(dragImage.getId());
                                            }
                                            onRestartRefresh(false);
                                        }
                                    } else {
                                        selectedImage.setCategoryId(customBean.getGroupId());
                                        selectedImage.setGroupId(customBean.getId());
                                        selectedImage.setToDefault("itemId");
                                        selectedImage.setToDefault("relationId");
                                        if (selectedImage.getIsUploaded() == 1)// 上传过
                                        {
                                            selectedImage.setNeedUpload(1);
                                        }
                                        selectedImage.update(selectedImage.getId());
                                        onRestartRefresh(false);
                                    }
                                }
                            }
                            break;
                        // Item drop copies all four links from the target row: grandGroupId to
                        // category, groupId to group, its id to item, and its relationId.
                        case R.id.impressionPageSmallRv:
                            if (itemAdapter != null && itemAdapter.getData().size() > 0 && toPosition < itemAdapter.getData().size() && toPosition != NONE) {
                                customBean = itemAdapter.getItem(toPosition);
                                if (customBean != null) {
                                    if (isSelect) {
                                        if (dragImages != null && dragImages.size() > 0) {
                                            for (DBImage dragImage : dragImages) {
                                                dragImage.setCategoryId(customBean.getGrandGroupId());
                                                dragImage.setGroupId(customBean.getGroupId());
                                                dragImage.setItemId(customBean.getId());
                                                dragImage.setRelationId(customBean.getRelationId());
                                                if (dragImage.getIsUploaded() == 1)// 上传过
                                                {
                                                    dragImage.setNeedUpload(1);
                                                }
                                                if (dragImage.getChecked() == 1) {
                                                    dragImage.setToDefault("checked");
                                                }
                                                if (dragImage.getShowOrHide() == 1) {
                                                    dragImage.setToDefault("showOrHide");
                                                }
                                                dragImage.update(dragImage.getId());
                                            }
                                            onRestartRefresh(false);
                                        }
                                    } else {
                                        selectedImage.setCategoryId(customBean.getGrandGroupId());
                                        selectedImage.setGroupId(customBean.getGroupId());
                                        selectedImage.setItemId(customBean.getId());
                                        selectedImage.setRelationId(customBean.getRelationId());
                                        if (selectedImage.getIsUploaded() == 1)// 上传过
                                        {
                                            selectedImage.setNeedUpload(1);
                                        }
                                        selectedImage.update(selectedImage.getId());
                                        onRestartRefresh(false);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        // The drag ends only after the drop has been handled, so further events are ignored until
        // the next startDrag.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            floatViewHelper.stopDrag();
        }
        // Runs for every event while dragging, including the final one, so the floating view
        // follows the last recorded point.
        if (floatViewHelper != null)
            // update the layout params of dragging item view
            floatViewHelper.updateView((int) lastTouchRawX, (int) lastTouchRawY);
        return;
    }

    /**
     * Builds a new image record for the current selection without a photo. Only ids other than "0"
     * are copied, and the relation id falls back to "000000" when no item is chosen. The record
     * gets a fresh file name and is handed to the details screen.
     */
    public void startNoPhoto() {
        DBImage editBean = new DBImage();
        editBean.setProjectId(SPDao.getProjectId());
        editBean.setSectionId(SPDao.getSectionId());
        editBean.setUserId(SPDao.getUserId());
        editBean.setCreateUser(SPDao.getUserName());
        editBean.setTakePhotoTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        editBean.setFlag(flag);
        editBean.setProblemNature("一般");
        editBean.setFlagName(flagName);
        editBean.setSt("03");
        if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0")) {
            editBean.setCategoryId(categoryId);
        }
        if (!TextUtils.isEmpty(groupId) && !groupId.equals("0")) {
            editBean.setGroupId(groupId);
        }
        if (!TextUtils.isEmpty(itemId) && !itemId.equals("0")) {
            editBean.setItemId(itemId);
        }
        editBean.setRelationId(itemBean != null ? itemBean.getRelationId() : "000000");
        editBean.setFileName(FileUtils.getImageUUIDStr());
        ImageDetailsActivity.start(getActivity(), 99, 1, "", editBean);
    }

    /**
     * After new data the remembered category is passed back to the adapter, so a refresh from
     * onRestartRefresh keeps its entry marked.
     */
    @Override
    public void setCategoryDatas(List<ImpressionCustomBean> categoryDatas) {
        categoryAdapter.setNewData(categoryDatas);
        if (categoryBean != null) {
            categoryAdapter.setSameSelectBean(categoryBean);
        }
    }

    /**
     * The group list is only shown here, never hidden; an empty result leaves its visibility as it
     * was.
     */
    @Override
    public void setGroupDatas(List<ImpressionCustomBean> groupDatas) {
        groupAdapter.setNewData(groupDatas);
        if (groupDatas.size() > 0) {
            impressionPageMiddleRv.setVisibility(View.VISIBLE);
        }
        // With a remembered group the adapter leaves first-init state and is given the bean; item
        // data is cleared only when no item was chosen and the item list is already empty.
        if (groupBean != null) {
            groupAdapter.setFirstInit(false);
            groupAdapter.setSameSelectBean(groupBean);

            if (itemBean == null && itemAdapter.getData().size() <= 0) {
                itemAdapter.setNewData(null);
            }

        } else {
            groupAdapter.setFirstInit(true);
            groupAdapter.setSelectPosition(0);
            itemAdapter.setNewData(null);
        }
    }

    /**
     * Receives the item level despite the parameter name. It mirrors setGroupDatas without
     * touching any lower list.
     */
    @Override
    public void setItemDatas(List<ImpressionCustomBean> categoryDatas) {
        itemAdapter.setNewData(categoryDatas);
        if (categoryDatas.size() > 0) {
            impressionPageSmallRv.setVisibility(View.VISIBLE);
        }
        if (itemBean != null) {
            itemAdapter.setFirstInit(false);
            itemAdapter.setSameSelectBean(itemBean);
        } else {
            itemAdapter.setFirstInit(true);
            itemAdapter.setSelectPosition(0);
        }
    }

    /**
     * The current select mode is applied before the data, so the new images come up with the same
     * check display as the old ones.
     */
    @Override
    public void setImageDatas(List<DBImage> imageDatas) {
        // On null or empty input, the adapter data is cleared and the empty layout is set.
        if (imageDatas != null && imageDatas.size() > 0) {
            setImageCanSelect(isSelect);
            imageAdapter.setNewData(imageDatas);
        } else {
            imageAdapter.setNewData(null);
            imageAdapter.setEmptyView(R.layout.impression_empty_layout);
        }
    }

    /**
     * Also reached from setImageDatas, so every image reload puts the bottom bar back in line with
     * isSelect.
     */
    public void setImageCanSelect(boolean canSelect) {
        isSelect = canSelect;
        if (isSelect) {
            impressionPageBottomLayout.setVisibility(View.VISIBLE);
            imageAdapter.setShowValue();
        } else {
            impressionPageBottomLayout.setVisibility(View.GONE);
            imageAdapter.setHideValue();
        }
    }


    @OnClick({R.id.impressionPageArrow, R.id.impressionPageCamera, R.id.impressionPageEdit, R.id.impressionPageDelete})
    public void onViewClicked(View view) {
        // Arrow: slides the panel over 100 ms, from minus its own width to zero to show and the
        // reverse to hide. Hiding it also blocks new drags, since the long press needs it visible.
        switch (view.getId()) {
            case R.id.impressionPageArrow:
                if (mShowAction == null) {
                    mShowAction = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    mShowAction.setDuration(100);
                }
                if (mHiddenAction == null) {
                    mHiddenAction = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    mHiddenAction.setDuration(100);
                }
                switch (impressionPageSlideLayout.getVisibility()) {
                    case View.VISIBLE:
                        impressionPageSlideLayout.startAnimation(mHiddenAction);
                        impressionPageSlideLayout.setVisibility(View.GONE);
                        impressionPageArrow.setImageResource(R.drawable.arrow_right);
                        break;
                    case View.GONE:
                        impressionPageSlideLayout.startAnimation(mShowAction);
                        impressionPageSlideLayout.setVisibility(View.VISIBLE);
                        impressionPageArrow.setImageResource(R.drawable.arrow_left);
                        break;
                }
                break;
            // Passes the current ids and names to the camera. Names are empty and the relation id
            // is "000000" for levels not chosen; the host activity must be an ImpressionActivity.
            case R.id.impressionPageCamera:
                CustomCameraActivity.start((ImpressionActivity) getActivity(), projectName, 0, flag, flagName,
                        categoryId, groupId, itemId, itemBean != null ? itemBean.getRelationId() : "000000",
                        categoryBean != null ? categoryBean.getName() : "",
                        groupBean != null ? groupBean.getName() : "",
                        itemBean != null ? itemBean.getName() : "");
                break;
            // Edit opens the checked images together; with images shown but none checked it only
            // shows a toast.
            case R.id.impressionPageEdit:
                if (imageAdapter.getData().size() > 0) {
                    ArrayList<DBImage> checkList = new ArrayList<>();
                    for (DBImage dbImage : imageAdapter.getData()) {
                        if (dbImage != null) {
                            if (dbImage.getChecked() == 1) {
                                checkList.add(dbImage);
                            }
                        }
                    }
                    if (checkList.size() == 0) {
                        ToastUtils.showShort("至少选择一张");
                        return;
                    }
                    MultiImageActivity.start((Activity) getActivity(), checkList, 0, 0);
                }
                break;
            // Delete asks for confirmation, shows a progress dialog and starts the sequential
            // delete at index 0.
            case R.id.impressionPageDelete:
                if (imageAdapter.getData().size() > 0) {
                    ArrayList<DBImage> checkList = new ArrayList<>();
                    for (DBImage dbImage : imageAdapter.getData()) {
                        if (dbImage != null) {
                            if (dbImage.getChecked() == 1) {
                                checkList.add(dbImage);
                            }
                        }
                    }
                    if (checkList.size() == 0) {
                        ToastUtils.showShort("至少选择一张");
                        return;
                    }
                    new MaterialDialog.Builder(getActivity()).content("确定要删除么?").negativeText("取消").positiveText("确定").negativeColorRes(R.color.colorBlue).positiveColorRes(R.color.red).onPositive((dialog1, which) -> {
                        showDialog();
                        deleteImage(0, checkList);
                    }).show();
                }
                break;
        }
    }

    /**
     * Deletes the checked images one after another: each step starts the next from its own
     * callback, and the last one closes the dialog, clears the image cache and refreshes. With
     * three images the chain is deleteImage(0), (1), (2), then the refresh.
     */
    private void deleteImage(int position, List<DBImage> checkList) {
        DBImage image = checkList.get(position);
        if (image != null) {
            // Any upload state other than 1 is deleted only on the device. The chain moves on even
            // when no row was removed.
            switch (image.getIsUploaded()) {
                default:
                    image.deleteAsync().listen(rowsAffected -> {
                        if (rowsAffected > 0) {
                            // Local clean-up after a removed row: measure results that name this
                            // file lose their image path and name, the marker linked by dotId is
                            // deleted, and so are the file and the grid entry.
                            List<MeasureResult> results = DaoUtils.getIfExistMeasureResult(image.getProjectId(), image.getSectionId(), image.getFileName());
                            if (results.size() > 0) {
                                for (MeasureResult result : results) {
                                    if (result.getId() != 0) {
                                        result.setToDefault("imgPath");
                                        result.setToDefault("imgName");
                                        result.update(result.getId());
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(image.getDotId())) {
                                DrawingMarker drawingMarker = DaoUtils.getMarkerWithDotId(image.getDotId());
                                if (drawingMarker != null) {
                                    drawingMarker.delete();
                                }
                            }
                            if (!TextUtils.isEmpty(image.getFilePath())) {
                                FileUtils.deleteFile(new File(image.getFilePath()));
                            }
                            if (imageAdapter != null && imageAdapter.getData().size() > 0) {
                                imageAdapter.removeImage(image);
                            }
                        }
                        if (position == checkList.size() - 1) {
                            dismissDialog();
                            GlideUtils.clearGlideCache(getActivity());
                            onRestartRefresh(false);
                        } else {
                            deleteImage(position + 1, checkList);
                        }
                    });
                    break;
                // An uploaded image is first reported to the server as a single-entry list. An
                // empty body falls back to CommonBean.getServiceNull(), so doOnNext always
                // receives a bean.
                case 1:
                    List<UploadImageBean> uploadImageBeans = new ArrayList<>();
                    uploadImageBeans.add(UploadImageBean.getUploadImage(true, image));
                    ApiTask.uploadImageDetails(GsonUtils.toJson(uploadImageBeans)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(stringResponse -> {
                        CommonBean bean = null;
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
                        if (bean == null) {
                            bean = CommonBean.getServiceNull();
                        }
                        return bean;
                    }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<CommonBean>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnNext(CommonBean commonBean) {
                            // Local deletion follows any server reply, because the bean's content
                            // is not checked.
                            image.deleteAsync().listen(rowsAffected1 -> {
                                if (rowsAffected1 > 0) {
                                    List<MeasureResult> results = DaoUtils.getIfExistMeasureResult(image.getProjectId(), image.getSectionId(), image.getFileName());
                                    if (results.size() > 0) {
                                        for (MeasureResult result : results) {
                                            if (result.getId() != 0) {
                                                result.setToDefault("imgPath");
                                                result.setToDefault("imgName");
                                                result.update(result.getId());
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(image.getDotId())) {
                                        DrawingMarker drawingMarker = DaoUtils.getMarkerWithDotId(image.getDotId());
                                        if (drawingMarker != null) {
                                            drawingMarker.delete();
                                        }
                                    }
                                    if (!TextUtils.isEmpty(image.getFilePath())) {
                                        FileUtils.deleteFile(new File(image.getFilePath()));
                                    }
                                    if (imageAdapter != null && imageAdapter.getData().size() > 0) {
                                        imageAdapter.removeImage(image);
                                    }
                                }
                                if (position == checkList.size() - 1) {
                                    dismissDialog();
                                    GlideUtils.clearGlideCache(getActivity());
                                    onRestartRefresh(false);
                                } else {
                                    deleteImage(position + 1, checkList);
                                }
                            });
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            if (isError) {
                                if (position == checkList.size() - 1) {
                                    dismissDialog();
                                    GlideUtils.clearGlideCache(getActivity());
                                    onRestartRefresh(false);
                                } else {
                                    deleteImage(position + 1, checkList);
                                }
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * The listener is stored only as a field, not in the arguments bundle, while the other four
     * values go through setArguments and are read back in initArgs.
     */
    public static ImpressionFragment getInstance(String flag, String flagName, String projectName, boolean canAdd, MultiDragCompleteListener dragCompleteListener) {
        ImpressionFragment albumFragment = new ImpressionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        bundle.putString("flagName", flagName);
        bundle.putBoolean("canAdd", canAdd);
        bundle.putString("projectName", projectName);
        albumFragment.setArguments(bundle);
        albumFragment.setDragCompleteListener(dragCompleteListener);
        return albumFragment;
    }

    public void setDragCompleteListener(MultiDragCompleteListener dragCompleteListener) {
        this.dragCompleteListener = dragCompleteListener;
    }

    /**
     * Called when onRestartRefresh(true) leaves select mode.
     */
    public interface MultiDragCompleteListener {
        void dragComplete();
    }

    /**
     * Depth-first: returns the view itself if it is a list, otherwise the first list found among
     * its descendants in child order, or null.
     */
    protected RecyclerView findRecyclerView(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                RecyclerView recyclerView = findRecyclerView(viewGroup.getChildAt(i));
                if (recyclerView != null) {
                    return recyclerView;
                }
            }
        }
        return null;
    }

    /**
     * Converts raw screen coordinates into coordinates relative to the given view,
     * clamping the Y value to the view's padded area.
     */
    private float[] getInsideLocation(View view, float touchRawX, float touchRawY) {
        int[] location = new int[2];
        float[] result = new float[2];
        view.getLocationOnScreen(location);
        result[0] = touchRawX - location[0];
        result[1] = touchRawY - location[1];

        // Limit the coordinate within the parent rect
        int minY = view.getPaddingTop();
        int maxY = view.getHeight() - view.getPaddingBottom();
        result[1] = Math.min(Math.max(result[1], minY), maxY);

        return result;
    }

    /**
     * Checks only direct children, using their bounds in parent coordinates with edges included;
     * the first match in child order wins.
     */
    public View findChildViewUnder(ViewGroup view, float x, float y) {
        for (int i = 0, count = view.getChildCount(); i < count; i++) {
            View child = view.getChildAt(i);
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * A null view or layout params that are not RecyclerView.LayoutParams both give NONE.
     */
    private int getPositionByChildView(View itemView) {
        int toPosition;
        try {
            toPosition = itemView == null ? NONE : ((RecyclerView.LayoutParams) itemView.getLayoutParams()).getViewAdapterPosition();
        } catch (Exception e) {
            e.printStackTrace();
            toPosition = NONE;
        }
        return toPosition;
    }
}
