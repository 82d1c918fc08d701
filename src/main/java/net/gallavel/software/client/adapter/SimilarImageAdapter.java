/*
 * Shows similar images, each loaded from its address, or a no-picture placeholder when the status
 * is "03". Tapping a row opens a cached "PhotoDetail" page for that image, keyed by its project id
 * and image name.
 */
package net.gallavel.software.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.HtmlCacheUtils;

/**
 * @description:       相似图片适配器
 */
public class SimilarImageAdapter extends BaseQuickAdapter<DownloadImageResponse.ABean, BaseViewHolder> {
    public SimilarImageAdapter(List<DownloadImageResponse.ABean> data) {
        super(R.layout.similar_image_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadImageResponse.ABean item) {
        // getSt is called directly on the returned value, so every item needs a non-null status.
        if (item.getSt().equals("03")) {
            GlideUtils.loadRes(mContext, (ImageView) helper.getView(R.id.similarImage), R.drawable.no_pic);
        } else {
            GlideUtils.loadUrl(mContext, item.getProjId(), (ImageView) helper.getView(R.id.similarImage), item.getImgAddr());
        }
        // The key joins project id and image name with a semicolon, for example "P1;a.jpg".
        // mContext must be the module's Activity for the cast to succeed.
        helper.itemView.setOnClickListener(v -> HtmlCacheUtils.getInstance().startCacheHtml((Activity) mContext, "PhotoDetail", SPDao.getPhotoDetailVersion(), item.getProjId() + ";" + item.getImgName()));
    }
}
