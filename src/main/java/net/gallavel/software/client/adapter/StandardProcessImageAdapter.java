/*
 * Shows a list of image addresses, loading each non-empty one through GlideUtils into the row's
 * image view. Tapping a row opens MultiDisplayActivity with all non-empty addresses and the tapped
 * image's place among them. The project and section ids given at construction are passed unchanged
 * to that screen.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.image.MultiDisplayActivity;
import net.gallavel.software.client.utils.GlideUtils;

public class StandardProcessImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String projectId;
    private String sectionId;

    public StandardProcessImageAdapter(String projectId, String sectionId) {
        super(R.layout.rectification_details_img_item);
        this.projectId = projectId;
        this.sectionId = sectionId;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Empty entries skip both the image load and the click listener.
        if (!TextUtils.isEmpty(item)) {
            //初始化图片
            GlideUtils.loadUrl(mContext, (ImageView) helper.getView(R.id.fix_details_image), item);
            helper.itemView.setOnClickListener(v -> {
                if (mData.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    int index = 0;
                    // The list is read from the adapter's data when the row is tapped, not when it
                    // was bound, keeping the original order and leaving out empty entries.
                    for (int i = 0; i < mData.size(); i++) {
                        if (!TextUtils.isEmpty(mData.get(i))) {
                            if (i == helper.getLayoutPosition()) index = strings.size();
                            strings.add(mData.get(i));
                        }
                    }
                    // The index is the tapped image's place among the non-empty entries.
                    // For example, with ["", a, b], tapping b at position 2 opens index 1.
                    MultiDisplayActivity.start(mContext, projectId, sectionId
                            , strings, index
                            , false);
                }
            });
        }
    }
}
