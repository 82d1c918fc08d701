/*
 * Binds one row per process step, showing the step's text, an arrow icon and, in each row, a
 * horizontal strip of images taken from the step's semicolon-separated image address string. Each
 * bind creates a new StandardProcessImageAdapter with the project and section ids read from SPDao
 * at that moment, so the strip's adapter and layout manager are rebuilt on every bind rather than
 * reused.
 */
package net.gallavel.software.client.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.MultiTypeResponse;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * @des 施工标准流程适配
 */
public class StandardProcessAdapter extends BaseQuickAdapter<MultiTypeResponse, BaseViewHolder> {
    public StandardProcessAdapter() {
        super(R.layout.standard_process_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiTypeResponse item) {
        helper.setText(R.id.standardProcessItemText, item.getEnumValue());
        // The row whose layout position equals the data size minus one gets the end arrow and
        // every other row gets the plain arrow; with three rows, only position 2 shows the end
        // arrow.
        helper.setImageResource(R.id.standardProcessItemIcon
                , helper.getLayoutPosition() == mData.size() - 1 ? R.drawable.standard_arrow_end : R.drawable.standard_arrow);
        //子项
        initImages(helper, item);
    }

    private void initImages(BaseViewHolder helper, MultiTypeResponse item) {
        StandardProcessImageAdapter imgAdapter = new StandardProcessImageAdapter(SPDao.getProjectId(),
                SPDao.getSectionId());
        ((RecyclerView) helper.getView(R.id.standardProcessItemRv)).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) helper.getView(R.id.standardProcessItemRv)).setAdapter(imgAdapter);
        List<String> images;
        // Only rows with image addresses receive data; an empty address collapses the strip and
        // leaves a fresh, empty image list.
        if (!TextUtils.isEmpty(item.getImgAddr())) {
            // String.split drops trailing empty pieces, so "a;b;" yields two entries, but "a;;b"
            // keeps an empty middle entry, which the image adapter binds without loading an image.
            String[] detailsImages = item.getImgAddr().split(";");
            images = new ArrayList<>();
            images.addAll(Arrays.asList(detailsImages));
            // A single image gets an 85dp-wide strip and two or more get 170dp, so "a;b;c" splits
            // into three entries, uses 170dp and scrolls horizontally past the second image.
            helper.getView(R.id.standardProcessItemRv).setLayoutParams(
                    new LinearLayout.LayoutParams(SizeUtils.dp2px(images.size() == 1
                            ? 85 : 170), -1));
            // Weight 1 lets the left area fill whatever width the fixed-width strip leaves.
            helper.getView(R.id.standardProcessItemLeft).setLayoutParams(
                    new LinearLayout.LayoutParams(-1, -1, 1));
            imgAdapter.setNewData(images);
        } else {
            helper.getView(R.id.standardProcessItemRv).setLayoutParams(
                    new LinearLayout.LayoutParams(0, -1));
        }
    }
}
