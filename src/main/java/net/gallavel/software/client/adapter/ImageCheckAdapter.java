/*
 * Binds a list of photo check results in two layouts, one per item type. Each row shows a
 * thumbnail, a label, the nature text, a status text derived from the flag and, for one layout, a
 * description. The selected field switches the whole list between browse mode (0) and select mode
 * (1). In browse mode a tap opens a cached photo-detail page and a long press may offer
 * assignment; in select mode taps toggle each bean's checked flag and ineligible photos are
 * dimmed. setSelected, setAllCheck and setItemType rewrite flags or types on the beans themselves
 * and then refresh every row, so those beans are the state shared by the views and the callers.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.image.ImageIssueActivity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.HtmlCacheUtils;

public class ImageCheckAdapter extends BaseMultiItemQuickAdapter<DownloadImageResponse.ABean, BaseViewHolder> {

    /**
     * These values are both the bean item types registered in the constructor and the keys for
     * their layouts: 0 horizontal, 1 vertical.
     */
    public static final int IMAGE_CHECK_HORIZONTAL = 0;
    public static final int IMAGE_CHECK_VERTICAL = 1;

    public ImageCheckAdapter(List<DownloadImageResponse.ABean> data) {
        super(data);
        addItemType(IMAGE_CHECK_HORIZONTAL, R.layout.image_check_item_horizontal);
        addItemType(IMAGE_CHECK_VERTICAL, R.layout.image_check_item_vertical);
    }

    /**
     * Mode read by convert and by both listeners at tap time: 0 browse, 1 select. It starts at 0,
     * so the list opens in browse mode.
     */
    private int selected;

    @Override
    protected void convert(BaseViewHolder helper, final DownloadImageResponse.ABean item) {
        // St equal to "03" shows the bundled no_pic placeholder instead of loading imgAddr for the
        // bean's project.
        if (item.getSt().equals("03")) {
            GlideUtils.loadRes(mContext, (ImageView) helper.getView(R.id.imageCheckItemImage), R.drawable.no_pic);
        } else {
            GlideUtils.loadUrl(mContext, item.getProjId(), (ImageView) helper.getView(R.id.imageCheckItemImage), item.getImgAddr());
        }
        // The label takes the first that applies: a fixed text when St is "02", then item name,
        // group name, category name, and last the flag name even if that is empty.
        if (item.getSt().equals("02")) {
            helper.setText(R.id.imageCheckItemContains, "优秀照片");
        } else if (!TextUtils.isEmpty(item.getItemName())) {
            helper.setText(R.id.imageCheckItemContains, item.getItemName());
        } else if (!TextUtils.isEmpty(item.getGroupName())) {
            helper.setText(R.id.imageCheckItemContains, item.getGroupName());
        } else if (!TextUtils.isEmpty(item.getCategoryName())) {
            helper.setText(R.id.imageCheckItemContains, item.getCategoryName());
        } else {
            helper.setText(R.id.imageCheckItemContains, item.getFlagName());
        }
        helper.setText(R.id.imageCheckItemNature, item.getImproNuture());
        // Flags 10, 11 and 17 share one status text, as do 13 and 14; any flag not listed shows
        // the same text as 0.
        switch (item.getSeriousFlag()) {
            case 0:
                helper.setText(R.id.imageCheckItemState, "未指派");
                break;
            case 11:
            case 17:
                helper.setText(R.id.imageCheckItemState, "未整改");
                break;
            case 12:
                helper.setText(R.id.imageCheckItemState, "未审批");
                break;
            case 13:
            case 14:
                helper.setText(R.id.imageCheckItemState, "已完成");
                break;
            case 15:
                helper.setText(R.id.imageCheckItemState, "流程异常");
                break;
            case 16:
                helper.setText(R.id.imageCheckItemState, "已超时");
                break;
            case 10:
                helper.setText(R.id.imageCheckItemState, "未整改");
                break;
            default:
                helper.setText(R.id.imageCheckItemState, "未指派");
                break;
        }
        // Only beans whose type is 0 get a description, with a fixed placeholder when the problem
        // description is empty. After setItemType, those are the beans whose raw type was 1, which
        // use the horizontal layout.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.imageCheckItemDesc, TextUtils.isEmpty(item.getProblemDesc()) ? "未描述" : item.getProblemDesc());
                break;
        }
        // In select mode, flags of 10 or more are dimmed to half opacity, except 15, which stays
        // opaque. Browse mode resets each row to full opacity because views are recycled.
        switch (selected) {
            case 0:
                helper.getView(R.id.imageCheckItem).setAlpha(1.0f);
                break;
            case 1:
                if (item.getSeriousFlag() >= 10 && item.getSeriousFlag() != 15) {
                    helper.getView(R.id.imageCheckItem).setAlpha(0.5f);
                } else {
                    helper.getView(R.id.imageCheckItem).setAlpha(1.0f);
                }
                break;
        }
        // Set on every bind so a recycled view never keeps another bean's selection colour.
        if (item.getChecked() == 1) {
            helper.setBackgroundRes(R.id.imageCheckItem, R.color.colorBlue);
        } else {
            helper.setBackgroundRes(R.id.imageCheckItem, R.color.gray_bg);
        }
        helper.itemView.setOnClickListener(v -> {
            switch (selected) {
                case 0:
                    // AntiShakeUtil filters repeated taps on the same view. The cache key joins
                    // project id and image name with a semicolon; for example, project "p" and
                    // image "x.jpg" give "p;x.jpg".
                    if (!AntiShakeUtil.isInvalidClick(v)) {
                        HtmlCacheUtils.getInstance().startCacheHtml(((Activity) mContext), "PhotoDetail", SPDao.getPhotoDetailVersion(), item.getProjId() + ";" + item.getImgName());
                    }
                    break;
                case 1:
                    // Select mode refuses St "02" beans outright. It also refuses to check any
                    // flag of 10 or more, including 15, even though 15 is not dimmed; unchecking
                    // is always allowed. The row is repainted directly, without a refresh.
                    if (!item.getSt().equals("02")) {
                        switch (item.getChecked()) {
                            case 0:
                                if (item.getSeriousFlag() >= 10) {
                                    ToastUtils.showShort("不能指派该照片");
                                } else {
                                    item.setChecked(1);
                                    helper.setBackgroundColor(R.id.imageCheckItem, ContextCompat.getColor(mContext, R.color.colorBlue));
                                }
                                break;
                            case 1:
                                item.setChecked(0);
                                helper.setBackgroundColor(R.id.imageCheckItem, ContextCompat.getColor(mContext, R.color.gray_bg));
                                break;
                        }
                    } else {
                        ToastUtils.showShort("不能指派该照片");
                    }
                    break;
            }
        });
        helper.itemView.setOnLongClickListener(v -> {
            if (selected == 0) {
                // Assignment is offered only in browse mode, only when getOurStaff is false and
                // the group leader value is not 1, 2 or 4, and only for beans that are not St "02"
                // and have a flag below 10.
                if (!SPDao.getOurStaff() && SPDao.getGroupLeader() != 2 && SPDao.getGroupLeader() != 1 && SPDao.getGroupLeader() != 4) {
                    if (!item.getSt().equals("02")) {
                        if (item.getSeriousFlag() >= 10) {
                            ToastUtils.showShort("不能指派该照片");
                        } else {
                            // The dialog has one entry; choosing it starts ImageIssueActivity with
                            // a one-element list holding this bean. The context is cast to the
                            // app's Activity class, so the adapter must be built with such a
                            // context.
                            new MaterialDialog.Builder(mContext).items("指派")
                                    .itemsCallback((dialog, itemView, position, text) -> {
                                        ArrayList<DownloadImageResponse.ABean> aBeans = new ArrayList<>();
                                        aBeans.add(item);
                                        ImageIssueActivity.start((Activity) mContext, aBeans);
                                    }).show();
                            return true;
                        }
                    } else {
                        ToastUtils.showShort("不能指派该照片");
                    }
                }
            }
            // When no dialog was shown, returning false leaves the long press unconsumed, so
            // Android also performs the normal click when the finger lifts.
            return false;
        });
    }

    /**
     * Setting an empty view also discards any loaded beans and refreshes, so the empty view shows
     * instead of the old rows.
     */
    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Changing mode clears every check, so a selection never carries over between modes. mData
     * must be non-null here, because its size is read without a null check.
     */
    public void setSelected(int select) {
        selected = select;
        if (mData.size() > 0) {
            for (DownloadImageResponse.ABean datum : mData) {
                if (datum.getChecked() == 1) {
                    datum.setChecked(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Works only in select mode. It checks every non-null bean with a flag below 10 whose St is
     * not "02".
     */
    public void setAllCheck() {
        if (selected == 1) {
            if (mData.size() > 0) {
                for (DownloadImageResponse.ABean datum : mData) {
                    if (datum != null) {
                        if (datum.getSeriousFlag() < 10 && !datum.getSt().equals("02")) {
                            if (datum.getChecked() == 0) {
                                datum.setChecked(1);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the layout type given to the last bean whose raw type was 0 or 1 in setItemType; it is
     * 0 until then.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    /**
     * Maps each bean's raw type onto a layout constant: 0 becomes IMAGE_CHECK_VERTICAL (1) and 1
     * becomes IMAGE_CHECK_HORIZONTAL (0). Because the two values swap, a second call swaps them
     * back, so it must run once per loaded list. Beans with any other type keep it and leave
     * itemType unchanged.
     */
    public void setItemType() {
        if (mData.size() > 0) {
            for (DownloadImageResponse.ABean bean : mData) {
                switch (bean.getItemType()) {
                    case 0:
                        itemType = IMAGE_CHECK_VERTICAL;
                        bean.setItemType(IMAGE_CHECK_VERTICAL);
                        break;
                    case 1:
                        itemType = IMAGE_CHECK_HORIZONTAL;
                        bean.setItemType(IMAGE_CHECK_HORIZONTAL);
                        break;
                }
            }
            notifyDataSetChanged();
        }
    }
}
