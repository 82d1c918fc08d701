/*
 * Binds a review record to a list row. The acceptance type code decides which optional fields
 * appear and which bracketed label precedes the title, and the approval status sets the state text
 * and its color. Setting an empty view also clears any loaded rows.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ReviewBean;

/**
 * <pre>
 *     description   : 验收listadapter
 * </pre>
 */
public class ReviewListAdapter extends BaseQuickAdapter<ReviewBean, BaseViewHolder> {

    public ReviewListAdapter() {
        super(R.layout.review_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewBean item) {
        // Switching on a String throws NullPointerException when acceptType is null, so every
        // record needs a code. Any code other than "01" and "03", including "02", is shown as a
        // material review with quantity and place.
        switch (item.getAcceptType()){
            case "01":
                helper.setGone(R.id.reviewItemNum,false);
                helper.setGone(R.id.reviewItemPlaceLayout,false);
                helper.setText(R.id.reviewItemName,"【样板验收】"+item.getTitle());
                break;
            case "03":
                helper.setGone(R.id.reviewItemNum,false);
                helper.setGone(R.id.reviewItemPlaceLayout,true);
                helper.setText(R.id.reviewItemPlace,item.getChoosePlace());
                helper.setText(R.id.reviewItemName,"【节点验收】"+item.getTitle());
                break;
            case "02":
            default:
                helper.setGone(R.id.reviewItemNum,true);
                helper.setGone(R.id.reviewItemPlaceLayout,true);
                helper.setText(R.id.reviewItemPlace,item.getChoosePlace());
                helper.setText(R.id.reviewItemNum,item.getQuantity());
                helper.setText(R.id.reviewItemName,"【材料验收】"+item.getTitle());
                break;
        }

        helper.setText(R.id.reviewItemDesc,item.getDescContent());
        helper.setText(R.id.reviewItemCreateUser,item.getCname());
        helper.setText(R.id.reviewItemCreateTime,item.getSubmitDate());
        // Status values 0 to 3 each map to a label and its own color resource.
        switch (item.getApproveStatus()){
            // 待审批
            case 0:
                helper.setText(R.id.imageCheckItemState,"待审批");
                helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext,R.color.green));
                break;
            // 已通过
            case 1:
                helper.setText(R.id.imageCheckItemState,"已通过");
                helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            // 已拒绝
            case 2:
                helper.setText(R.id.imageCheckItemState,"已拒绝");
                helper.setTextColor(R.id.imageCheckItemState, ContextCompat.getColor(mContext,R.color.red));
                break;
            // 已撤销
            case 3:
                helper.setText(R.id.imageCheckItemState,"已撤销");
                helper.setTextColor(R.id.imageCheckItemState,ContextCompat.getColor(mContext,R.color.orange));
                break;
        }
    }

    /**
     * The base adapter shows the empty layout only when it holds no data, so existing rows are
     * cleared and the list redrawn; on a list that is already empty, nothing more happens.
     */
    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        if(mData != null && mData.size() > 0){
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
