/*
 * Binds rectification photo records into a list that shows each record as a horizontal or a
 * vertical card, picking the layout from the bean's own type value. The adapter runs in one of two
 * modes held in selected. In mode 0 a tap opens the record, either as an HTML detail page or as
 * the flow screen depending on checkType, and a long press can offer assignment. In mode 1 taps
 * toggle each record's checked flag for batch work. setSelected, setAllCheck and setItemType
 * rewrite flags or types on the shared data list and then redraw, and convert paints whatever
 * those bean fields hold.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.image.ImageIssueActivity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.rectification.RectifyFlowActivity;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.HtmlCacheUtils;

public class RectificationListAdapter extends BaseMultiItemQuickAdapter<DownloadImageResponse.ABean, BaseViewHolder> {

    /**
     * Interaction mode: 0 means taps open the record and long presses may assign it, and 1 means
     * taps toggle the checked flag. It starts at 0 and changes only through setSelected.
     */
    private int selected;
    /**
     * Chooses the tap target in mode 0. A value of 1 opens the cached HTML photo detail, and any
     * other value opens the rectification flow screen. It is fixed at construction.
     */
    private int checkType;
    /**
     * Last layout value written by setItemType and returned by getItemType. It starts at 0
     * (horizontal) and is not read by convert, which uses each bean's own type instead.
     */
    private int itemType;
    //水平显示
    public static final int IMAGE_CHECK_HORIZONTAL = 0;
    //垂直显示
    public static final int IMAGE_CHECK_VERTICAL = 1;


    public RectificationListAdapter(int checkType) {
        // Starts with no data, so rows arrive later through the base adapter's data methods. Each
        // addItemType call pairs a bean type value with a layout: a bean whose getItemType returns
        // 0 inflates the horizontal layout, and one returning 1 inflates the vertical layout.
        super(null);
        this.checkType = checkType;
        addItemType(IMAGE_CHECK_HORIZONTAL, R.layout.image_check_item_fix_flow);
        addItemType(IMAGE_CHECK_VERTICAL, R.layout.image_check_item_vertical);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadImageResponse.ABean item) {
        if (item != null) {
            // Status "02" hides the state badge and puts a fixed label in the title. Every other
            // status shows the badge and takes the first non-empty value of item name, group name
            // and category name, falling back to the flag name even if that is empty. For example,
            // an item with no item name but group name "B" shows "B".
            if (item.getSt().equals("02")) {
                helper.setGone(R.id.imageCheckItemState, false);
                helper.setText(R.id.imageCheckItemContains, "优秀照片");
            } else {
                helper.setGone(R.id.imageCheckItemState, true);
                if (!TextUtils.isEmpty(item.getItemName())) {
                    helper.setText(R.id.imageCheckItemContains, item.getItemName());
                } else if (!TextUtils.isEmpty(item.getGroupName())) {
                    helper.setText(R.id.imageCheckItemContains, item.getGroupName());
                } else if (!TextUtils.isEmpty(item.getCategoryName())) {
                    helper.setText(R.id.imageCheckItemContains, item.getCategoryName());
                } else {
                    helper.setText(R.id.imageCheckItemContains, item.getFlagName());
                }
            }
            // Status "03" shows the bundled placeholder drawable instead of loading the image
            // address. For all other statuses the project id is passed to the URL loader together
            // with the address.
            if (item.getSt().equals("03")) {
                GlideUtils.loadRes(mContext, (ImageView) helper.getView(R.id.imageCheckItemImage), R.drawable.no_pic);
            } else {
                GlideUtils.loadUrl(mContext, item.getProjId(), (ImageView) helper.getView(R.id.imageCheckItemImage), item.getImgAddr());
            }

            // Fields that exist in only one of the two layouts are filled only inside the branch
            // matching the bean's current type.
            switch (item.getItemType()) {
                case IMAGE_CHECK_HORIZONTAL:
                    helper.setText(R.id.imageCheckItemDesc, item.getProblemDesc());
                    // The place row is shown only when rsrId is non-empty.
                    helper.setGone(R.id.imageCheckItemPlaceLayout, !TextUtils.isEmpty(item.getRsrId()));
                    helper.setText(R.id.imageCheckItemPlace, item.getRsrId());
                    // Keeps only the text before the first space of the creation time, so a value
                    // such as "day time" shows as "day".
                    helper.setText(R.id.imageCheckItemCreateTime, item.getCreateTime().split(" ")[0]);
                    helper.setText(R.id.imageCheckItemUserRole, "拍摄人：");
                    helper.setText(R.id.imageCheckItemUser, item.getCreateUser());
                    helper.setText(R.id.imageCheckItemFlowNature, item.getImproNuture());
                    // The timeout marker is visible only when timeout equals exactly 1.
                    helper.setGone(R.id.imageCheckItemTimeoutState, item.getTimeout() == 1);
                    // The six listed nature values fall into two groups. The first three get
                    // orange text on an orange background, and the last three get red text on a
                    // red background.
                    switch (item.getImproNuture()) {
                        case "轻微":
                        case "个别":
                        case "一般":
                            helper.setTextColor(R.id.imageCheckItemFlowNature, ContextCompat.getColor(mContext, R.color.orange_700));
                            helper.setBackgroundColor(R.id.imageCheckItemFlowNature, ContextCompat.getColor(mContext, R.color.orange_200));
                            break;
                        case "部分":
                        case "严重":
                        case "普遍":
                            helper.setTextColor(R.id.imageCheckItemFlowNature, ContextCompat.getColor(mContext, R.color.red_700));
                            helper.setBackgroundColor(R.id.imageCheckItemFlowNature, ContextCompat.getColor(mContext, R.color.red_200));
                            break;
                    }
                    break;
                case IMAGE_CHECK_VERTICAL:
                    helper.setText(R.id.imageCheckItemDesc, item.getProblemDesc());
                    helper.setText(R.id.imageCheckItemNature, item.getImproNuture());
                    switch (item.getImproNuture()) {
                        case "轻微":
                        case "个别":
                        case "一般":
                            helper.setTextColor(R.id.imageCheckItemNature, ContextCompat.getColor(mContext, R.color.orange_700));
                            helper.setBackgroundColor(R.id.imageCheckItemNature, ContextCompat.getColor(mContext, R.color.orange_200));
                            break;
                        case "部分":
                        case "严重":
                        case "普遍":
                            helper.setTextColor(R.id.imageCheckItemNature, ContextCompat.getColor(mContext, R.color.red_700));
                            helper.setBackgroundColor(R.id.imageCheckItemNature, ContextCompat.getColor(mContext, R.color.red_200));
                            break;
                    }
                    break;
            }

            // Maps the numeric flow flag to the badge text and colour. 0 and any value not listed
            // share the same blue label. 10 and 11 share one blue pending label, 12 has its own
            // blue label, and 13 and 14 share a green label. 15, 16 and 17 each get a distinct red
            // label. For example, flag 11 shows the same badge as 10, and flag 5 shows the same
            // badge as 0.
            switch (item.getSeriousFlag()) {
                case 0:
                    helper.setText(R.id.imageCheckItemState, "未指派");
                    helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext, R.color.blue_700));
                    break;
                case 10:
                case 11:
                    helper.setText(R.id.imageCheckItemState, "待整改");
                    helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext, R.color.blue_700));
                    break;
                case 12:
                    helper.setText(R.id.imageCheckItemState, "待复核");
                    helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext, R.color.blue_700));
                    break;
                case 13:
                case 14:
                    helper.setText(R.id.imageCheckItemState, "已完成");
                    helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext, R.color.green_700));
                    break;
                case 15:
                    helper.setText(R.id.imageCheckItemState, "流程异常");
                    helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext, R.color.red_700));
                    break;
                case 16:
                    helper.setText(R.id.imageCheckItemState, "已超时");
                    helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext, R.color.red_700));
                    break;
                case 17:
                    helper.setText(R.id.imageCheckItemState, "未通过");
                    helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext, R.color.red_700));
                    break;
                default:
                    helper.setText(R.id.imageCheckItemState, "未指派");
                    helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext, R.color.blue_700));
                    break;
            }

            // The row background follows the checked flag on every bind, so toggles made in mode 1
            // survive scrolling and full redraws.
            if (item.getChecked() == 1) {
                helper.setBackgroundRes(R.id.imageCheckItem, R.color.colorBlue);
            } else {
                helper.setBackgroundRes(R.id.imageCheckItem, R.color.white);
            }

            // The lambda reads selected when the tap happens, not when the row was bound, so a
            // mode change applies to rows already on screen.
            helper.itemView.setOnClickListener(v -> {
                switch (selected) {
                    case 0:
                        // Clicks that AntiShakeUtil reports as invalid are ignored and open
                        // nothing.
                        if (!AntiShakeUtil.isInvalidClick(v)) {
                            switch (checkType) {
                                case 1:
                                    // The context is cast to the app's Activity base class, so the
                                    // adapter must be shown inside such an activity. The page key
                                    // joins project id and image name with a semicolon: project P
                                    // with image a.jpg gives "P;a.jpg".
                                    HtmlCacheUtils.getInstance().startCacheHtml((Activity) mContext,
                                            "PhotoDetail",
                                            SPDao.getPhotoDetailVersion(),
                                            item.getProjId() + ";" + item.getImgName());
                                    break;
                                default:
                                    RectifyFlowActivity.startDetail(mContext, item, 0);
                                    break;
                            }
                        }
                        break;
                    case 1:
                        // In mode 1, status "02" records cannot be checked and only raise a toast.
                        // Other records flip between 0 and 1, and the background is painted on
                        // this row directly, without redrawing the whole list.
                        if (!item.getSt().equals("02")) {
                            switch (item.getChecked()) {
                                case 0:
                                    item.setChecked(1);
                                    helper.setBackgroundColor(R.id.imageCheckItem, ContextCompat.getColor(mContext, R.color.colorBlue));
                                    break;
                                case 1:
                                    item.setChecked(0);
                                    helper.setBackgroundColor(R.id.imageCheckItem, ContextCompat.getColor(mContext, R.color.white));
                                    break;
                            }
                        } else {
                            ToastUtils.showShort("该照片为优秀照片");
                        }
                        break;
                }
            });

            helper.itemView.setOnLongClickListener(v -> {
                if (selected == 0) {
                    // Assignment is offered only in mode 0, and only to users who are not flagged
                    // as own staff and whose group leader value is not 1, 2 or 4. It also needs a
                    // record whose status is not "02" and whose flow flag is below 10. Users
                    // failing the first check get no toast at all.
                    if (!SPDao.getOurStaff() && SPDao.getGroupLeader() != 2 && SPDao.getGroupLeader() != 1 && SPDao.getGroupLeader() != 4) {
                        if (!item.getSt().equals("02")) {
                            if (item.getSeriousFlag() < 10) {
                                new MaterialDialog.Builder(mContext)
                                        .items("指派")
                                        .itemsCallback((dialog, itemView, position, text) -> {
                                            // The single record is wrapped in a list because
                                            // ImageIssueActivity.start takes a list of records.
                                            ArrayList<DownloadImageResponse.ABean> aBeans = new ArrayList<>();
                                            aBeans.add(item);
                                            ImageIssueActivity.start(((Activity) mContext), aBeans);
                                        })
                                        .show();
                                // Consumes the long press once the dialog is on screen.
                                return true;
                            } else {
                                ToastUtils.showShort("不能指派该照片");
                            }
                        } else {
                            ToastUtils.showShort("不能指派该照片");
                        }
                    }
                }
                // When no dialog was shown, returning false leaves the long press unconsumed, so
                // the click listener also runs on release.
                return false;
            });
        }
    }

    /**
     * Switching mode clears every checked flag so that no selection carries over between modes,
     * then redraws. With no data the mode still changes, but nothing is redrawn.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        if (mData.size() > 0) {
            for (DownloadImageResponse.ABean datum : mData) {
                if (datum.getChecked() == 1) {
                    datum.setChecked(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Flips every bean between horizontal and vertical and redraws, and does nothing on an empty
     * list. itemType ends up holding the new type of the last bean. With all beans horizontal,
     * both the beans and itemType become 1, and a second call returns them to 0.
     */
    public void setItemType() {
        if (mData.size() > 0) {
            for (DownloadImageResponse.ABean bean : mData) {
                switch (bean.getItemType()) {
                    case IMAGE_CHECK_HORIZONTAL:
                        itemType = IMAGE_CHECK_VERTICAL;
                        bean.setItemType(IMAGE_CHECK_VERTICAL);
                        break;
                    case IMAGE_CHECK_VERTICAL:
                        itemType = IMAGE_CHECK_HORIZONTAL;
                        bean.setItemType(IMAGE_CHECK_HORIZONTAL);
                        break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Acts only in mode 1. It checks every non-null record that is unchecked and not status "02",
     * the same rule the tap handler applies, then redraws once.
     */
    public void setAllCheck() {
        if (selected == 1) {
            if (mData.size() > 0) {
                for (DownloadImageResponse.ABean datum : mData) {
                    if (datum != null) {
                        if (datum.getChecked() == 0 && !datum.getSt().equals("02")) {
                            datum.setChecked(1);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * After installing the empty view, drops any current rows so that the empty view is what
     * appears. Data that is already empty is left alone and not redrawn.
     */
    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        if (mData != null) {
            if (mData.size() > 0) {
                mData.clear();
                notifyDataSetChanged();
            }
        }
    }
}
