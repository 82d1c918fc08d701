/*
 * Binds review records on the home screen: title, submit date, a quantity shown for one accept
 * type, and an approval status word coloured by status. Its setEmptyView override also drops any
 * rows already held.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ReviewBean;

public class HomeAcceptAdapter extends BaseQuickAdapter<ReviewBean, BaseViewHolder> {

    public HomeAcceptAdapter() {
        super(R.layout.home_accept_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewBean item) {
        helper.setText(R.id.homeAcceptItemName, item.getTitle());
        // In this holder, setGone's flag means visible. Type "02" shows the quantity, and every
        // other type hides it.
        if (item.getAcceptType().equals("02")) {
            helper.setText(R.id.homeAcceptItemNum, item.getQuantity());
            helper.setGone(R.id.homeAcceptItemNum, true);
        } else {
            helper.setGone(R.id.homeAcceptItemNum, false);
        }
        helper.setText(R.id.homeAcceptItemTime, item.getSubmitDate());
        // Statuses 0 to 3 map to pending, passed, rejected and revoked, coloured green, primary,
        // red and orange. Any other value sets neither text nor colour.
        switch (item.getApproveStatus()) {
            case 0:
                helper.setText(R.id.homeAcceptItemState, "待审批");
                helper.setTextColor(R.id.homeAcceptItemState, ContextCompat.getColor(mContext, R.color.green));
                break;
            case 1:
                helper.setText(R.id.homeAcceptItemState, "已通过");
                helper.setTextColor(R.id.homeAcceptItemState, ContextCompat.getColor(mContext, R.color.colorPrimary));
                break;
            case 2:
                helper.setText(R.id.homeAcceptItemState, "已拒绝");
                helper.setTextColor(R.id.homeAcceptItemState, ContextCompat.getColor(mContext, R.color.red));
                break;
            case 3:
                helper.setText(R.id.homeAcceptItemState, "已撤销");
                helper.setTextColor(R.id.homeAcceptItemState, ContextCompat.getColor(mContext, R.color.orange));
                break;
        }
    }

    @Override
    public void setEmptyView(int layoutResId) {
        // The empty view is set first, then any held rows are cleared and refreshed so that the
        // empty layout is what shows.
        super.setEmptyView(layoutResId);
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
