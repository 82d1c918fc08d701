/*
 * Binds a sectioned photo grid: header rows show a title, and each item row shows one DBImage with
 * its thumbnail, a selection background and a corner badge chosen from its photo state. Each
 * image's showOrHide value sets what a tap does: 0 opens the details screen and 1 toggles the
 * image's checked flag. The public methods change that mode or the checks for every image at once,
 * then refresh the whole list. The checked flags live on the DBImage objects in the list, so the
 * bound views and the click handlers read and write the same state.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.image.ImageDetailsActivity;
import net.gallavel.software.client.module.model.bean.ImageSection;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.GlideUtils;

public class ImageAlbumAdapter extends BaseSectionQuickAdapter<ImageSection, BaseViewHolder> {

    public ImageAlbumAdapter(int layoutResId, int sectionHeadResId, List<ImageSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final ImageSection item) {
        helper.setText(R.id.square_image_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImageSection item) {
        final DBImage image = item.t;
        if (image != null) {
            // St equal to "03" shows the bundled no_pic drawable instead of fetching the file;
            // every other value loads fileAddr for the image's project.
            if (image.getSt().equals("03")) {
                GlideUtils.loadRes(mContext, (ImageView) helper.getView(R.id.square_image), R.drawable.no_pic);
            } else {
                GlideUtils.loadUrl(mContext, image.getProjectId(), (ImageView) helper.getView(R.id.square_image), image.getFileAddr());
            }
            // The background is set on every bind because row views are reused, and a recycled
            // view would otherwise keep the previous image's selection colour: checked 1 is blue
            // and 0 is white.
            switch (image.getChecked()) {
                case 0:
                    helper.setBackgroundColor(R.id.square_image, ContextCompat.getColor(mContext, R.color.white));
                    break;
                case 1:
                    helper.setBackgroundColor(R.id.square_image, ContextCompat.getColor(mContext, R.color.colorBlue));
                    break;
                default:
                    break;
            }
            // showOrHide, photoState and checked are read when the tap happens, not at bind time.
            // A showOrHide value other than 0 or 1 makes the tap do nothing.
            helper.getView(R.id.square_image).setOnClickListener(v -> {
                switch (image.getShowOrHide()) {
                    case 0:
                        ImageDetailsActivity.start(mContext, 1, image.getId());
                        break;
                    case 1:
                        // Only photoState 0 can be toggled; any other state shows a short toast
                        // and leaves the check alone. The toggle repaints this row directly
                        // instead of refreshing the adapter.
                        if (image.getPhotoState() == 0) {
                            switch (image.getChecked()) {
                                case 0:
                                    image.setChecked(1);
                                    helper.setBackgroundColor(R.id.square_image, ContextCompat.getColor(mContext, R.color.colorBlue));
                                    break;
                                case 1:
                                    image.setChecked(0);
                                    helper.setBackgroundColor(R.id.square_image, ContextCompat.getColor(mContext, R.color.white));
                                    break;
                            }
                        } else {
                            ToastUtils.showShort("不能选择已下发的照片");
                        }
                        break;
                }
            });
            // The badge is made visible first because the view may come from a row that hid it.
            // Each case below then either hides it (state 0, or no due date) or picks its
            // drawable: 10 and 11 red, 12 and 13 blue, 14 green, -1 orange.
            helper.setGone(R.id.image_state, true);
            switch (image.getPhotoState()) {
                case 0:
                    helper.setGone(R.id.image_state, false);
                    break;
                case 10:
                case 11:
                    helper.setImageResource(R.id.image_state, R.drawable.red_corner);
                    break;
                default:
                    // Every state without its own case lands here. A missing or empty stopTime
                    // hides the badge.
                    if (!TextUtils.isEmpty(image.getStopTime())) {
                        // The day difference between today, formatted "yyyy-MM-dd", and stopTime.
                        // Only a negative result sets the orange corner; zero or positive hides
                        // the corner.
                        long day = DateUtil.getDaySub(DateUtil.getCurrentTime("yyyy-MM-dd"), image.getStopTime());
                        if (day < 0) {
                            helper.setImageResource(R.id.image_state, R.drawable.orange_corner);
                        } else {
                            helper.setGone(R.id.image_state, false);
                        }
                    } else {
                        helper.setGone(R.id.image_state, false);
                    }
                    break;
                case -1:
                    helper.setImageResource(R.id.image_state, R.drawable.orange_corner);
                    break;
                case 12:
                case 13:
                    helper.setImageResource(R.id.image_state, R.drawable.blue_corner);
                    break;
                case 14:
                    helper.setImageResource(R.id.image_state, R.drawable.green_corner);
                    break;
            }
        }
    }

    /**
     * Enters select mode: every image gets showOrHide 1 and loses its check, so a new selection
     * always starts empty. Null or empty data skips the refresh.
     */
    public void setCanSelected() {
        if (mData != null && mData.size() > 0) {
            for (ImageSection datum : mData) {
                DBImage image = datum.t;
                if (image != null) {
                    image.setShowOrHide(1);
                    switch (image.getChecked()) {
                        case 1:
                            image.setChecked(0);
                            break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves select mode the same way: showOrHide 0 makes taps open details again, and every check
     * is cleared.
     */
    public void setCannotSelected() {
        if (mData != null && mData.size() > 0) {
            for (ImageSection datum : mData) {
                DBImage image = datum.t;
                if (image != null) {
                    image.setShowOrHide(0);
                    switch (image.getChecked()) {
                        case 1:
                            image.setChecked(0);
                            break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Checks only images with photoState 0, the same states a tap may toggle; checks on other
     * images are left as they are, and showOrHide is not changed.
     */
    public void setAllChecked() {
        if (mData != null && mData.size() > 0) {
            for (ImageSection datum : mData) {
                DBImage image = datum.t;
                if (image != null && image.getPhotoState() == 0) {
                    image.setChecked(1);
                }
            }
            notifyDataSetChanged();
        }
    }
}
