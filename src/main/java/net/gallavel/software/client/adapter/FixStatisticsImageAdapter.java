/*
 * Binds one issue-statistics card: a photo or placeholder, a category label, a project_section
 * name line and the issue nature.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.FixStatisticsImages;
import net.gallavel.software.client.utils.GlideUtils;

public class FixStatisticsImageAdapter extends BaseQuickAdapter<FixStatisticsImages,BaseViewHolder> {

    public FixStatisticsImageAdapter(){
        super(R.layout.fix_statistics_image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FixStatisticsImages item) {
        // An empty image address shows the no-picture drawable. A non-empty one is loaded further
        // down from its URL together with the project id.
        if(TextUtils.isEmpty(item.getImgAddr())){
            // 加载无图
            GlideUtils.loadRes(mContext, (ImageView) helper.getView(R.id.fixStatisticsImageItemImage),R.drawable.no_pic);
        }
            // 包含信息
            if(!TextUtils.isEmpty(item.getItemName())){
                // The label falls back from item name to group name to category name. When all
                // three are empty, it shows the fixed unclassified text.
                helper.setText(R.id.fixStatisticsImageItemContains,item.getItemName());
            }else if(!TextUtils.isEmpty(item.getGroupName())){
                helper.setText(R.id.fixStatisticsImageItemContains,item.getGroupName());
            }else if(!TextUtils.isEmpty(item.getCategoryName())){
                helper.setText(R.id.fixStatisticsImageItemContains,item.getCategoryName());
            }else {
                helper.setText(R.id.fixStatisticsImageItemContains,"未分类");
            }
            // 加载中间图片
        if(!TextUtils.isEmpty(item.getImgAddr())){
            GlideUtils.loadUrl(mContext, item.getProjId(),(ImageView) helper.getView(R.id.fixStatisticsImageItemImage),item.getImgAddr());
        }
        // The name line joins project and section with an underscore, so project "A" and section
        // "2" give "A_2".
        helper.setText(R.id.fixStatisticsImageItemName,item.getProjName()+"_"+item.getSectionName());
        helper.setText(R.id.fixStatisticsImageItemNature,"问题性质："+item.getEnumValue());
    }
}
