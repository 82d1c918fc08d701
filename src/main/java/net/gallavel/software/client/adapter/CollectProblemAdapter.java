/*
 * Each bind loads either a placeholder or the photo from its address, and in selection mode it
 * also shows a check circle. The checked flags are kept on the beans themselves, so the caller
 * reads the selection from the data. setSelected clears them on every mode change.
 */
package net.gallavel.software.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.image.ImageCheckDetailActivity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * Grid of collected problem photos. In browse mode (0) a click opens the photo detail, where it
 * can be uncollected; in selection mode (1) a click toggles the photo's checked flag.
 */
public class CollectProblemAdapter extends BaseQuickAdapter<DownloadImageResponse.ABean, BaseViewHolder> {

    /**
     * 0 by default, so the grid starts in browse mode; any value other than 1 behaves as browse.
     */
    private int selected;

    public CollectProblemAdapter() {
        super(R.layout.item_collect_problem);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadImageResponse.ABean item) {
        // An item with status "03" gets the no-picture drawable instead of a network load.
        if ("03".equals(item.getSt())) {
            GlideUtils.loadRes(mContext, (ImageView) helper.getView(R.id.collectProblemItemImage), R.drawable.no_pic);
        } else {
            GlideUtils.loadUrl(mContext, item.getProjId(), (ImageView) helper.getView(R.id.collectProblemItemImage), item.getImgAddr());
        }
        // With setGone, true shows the circle, so it appears only when selected is 1.
        helper.setGone(R.id.collectProblemItemCheck, selected == 1);
        helper.setBackgroundRes(R.id.collectProblemItemCheck, item.getChecked() == 1 ? R.drawable.circle_blue : R.drawable.circle_white_stoke);
        // A toggle redraws only this holder's circle without notifying the adapter. The debounce
        // guards only the detail screen, so quick taps in selection mode all toggle.
        helper.itemView.setOnClickListener(v -> {
            if (selected == 1) {
                item.setChecked(item.getChecked() == 1 ? 0 : 1);
                helper.setBackgroundRes(R.id.collectProblemItemCheck, item.getChecked() == 1 ? R.drawable.circle_blue : R.drawable.circle_white_stoke);
            } else if (!AntiShakeUtil.isInvalidClick(v)) {
                ImageCheckDetailActivity.start(mContext, item, 0);
            }
        });
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Switches between browse (0) and selection (1) mode. Every check is cleared, so each
     * selection starts empty.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        for (DownloadImageResponse.ABean bean : mData) {
            if (bean != null) {
                bean.setChecked(0);
            }
        }
        notifyDataSetChanged();
    }
}
