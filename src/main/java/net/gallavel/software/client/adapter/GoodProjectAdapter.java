/*
 * Binds an article card for a good project: title, subtitle, article type text, and a cover image
 * loaded from its URL.
 */
package net.gallavel.software.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.GoodProjectBean;
import net.gallavel.software.client.utils.GlideUtils;

public class GoodProjectAdapter extends BaseQuickAdapter<GoodProjectBean,BaseViewHolder> {

    public GoodProjectAdapter(){
        super(R.layout.good_project_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodProjectBean item) {
        helper.setText(R.id.goodProjectItemTitle,item.getTitle());
        helper.setText(R.id.goodProjectItemSubTitle,item.getSubtitle());
        helper.setText(R.id.goodProjectItemType,item.getArticleType());
        // Passes an empty string as the second argument, in the place where the statistics adapter
        // passes a project id.
        GlideUtils.loadUrl(mContext,"",(ImageView) helper.getView(R.id.goodProjectItemImage),item.getCover());
    }
}
