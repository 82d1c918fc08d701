/*
 * Renders the steps of a rectification flow as a timeline, one row per step with an avatar,
 * operator, time and a label chosen by the step's operate code. Rows with code "12" also hold a
 * horizontal read-only image list built from the step's semicolon-separated image string. The
 * project and section ids given at construction are only passed on to those image adapters. Rows
 * are recycled, so the label colour that codes 13 to 15 set is undone for codes 10 to 12 using a
 * colour list captured on the first bind.
 */
package net.gallavel.software.client.adapter;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.FixFlowBean;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * 功能描述：整改流程Adapter
 */
public class RectificationDetailAdapter extends BaseQuickAdapter<FixFlowBean.DataMapBean, BaseViewHolder> {
    private String projectId;
    private String sectionId;
    /**
     * Text colours of the description view as defined by the layout, captured once so green or red
     * from an earlier bind can be reset.
     */
    private ColorStateList defaultDescColors;

    public RectificationDetailAdapter(int layoutResId, String projectId, String sectionId) {
        super(layoutResId);
        this.projectId = projectId;
        this.sectionId = sectionId;
    }

    @Override
    protected void convert(BaseViewHolder helper, FixFlowBean.DataMapBean item) {
        if (item != null) {
            String operateName = item.getNoMeOperateName();
            // The avatar fallback text is the last two characters of the name ("ABCD" gives "CD",
            // a one-letter name stays whole), or 未知 when the name is empty.
            GlideUtils.loadCustomerAvatarWithSize(mContext, (ImageView) helper.getView(R.id.rectifyFlowItemAvatar), item.getOperatorAddr(), TextUtils.isEmpty(operateName) ? "未知" : operateName.substring(Math.max(0, operateName.length() - 2)));
            // Hides the connector line under the last step so the timeline stops at its final
            // entry. setVisible makes the line invisible rather than gone, so the row keeps its
            // size.
            helper.setVisible(R.id.rectifyFlowItemLine, mData.indexOf(item) != mData.size() - 1);
            helper.setText(R.id.rectifyFlowItemOperator, item.getOperatorName());
            helper.setText(R.id.rectifyFlowItemTime, item.getOperateTime());
            // The image list takes space only for submit steps; for all other codes it is removed
            // from layout.
            helper.setGone(R.id.rectifyFlowItemRv, item.getOperateCode().equals("12"));
            // Each operate code maps to a label. Codes 13 to 15 also colour the label: 13 and 14
            // green, 15 red. Codes 10 to 12 restore the layout's label colour. Any other code
            // leaves the row's texts as they were.
            TextView operateDescView = helper.getView(R.id.rectifyFlowItemOperateDesc);
            // Set on the first row bound, before any code has changed that fresh view's colour, so
            // it holds the layout's value.
            if (defaultDescColors == null) {
                defaultDescColors = operateDescView.getTextColors();
            }
            switch (item.getOperateCode()) {
                case "10":
                    //指派至
                    helper.setText(R.id.rectifyFlowItemOperateDesc, "指派至");
                    operateDescView.setTextColor(defaultDescColors);
                    // Codes 10 and 11 show the receiving unit; codes 12 to 15 hide it and fill the
                    // remark instead.
                    helper.setGone(R.id.rectifyFlowItemResp, true);
                    helper.setText(R.id.rectifyFlowItemResp, item.getRespUnitName());
                    break;
                case "11":
                    //移交至
                    helper.setGone(R.id.rectifyFlowItemResp, true);
                    helper.setText(R.id.rectifyFlowItemOperateDesc, "移交至");
                    operateDescView.setTextColor(defaultDescColors);
                    helper.setText(R.id.rectifyFlowItemResp, item.getRespUnitName());
                    break;
                case "12":
                    //提交整改
                    helper.setGone(R.id.rectifyFlowItemResp, false);
                    helper.setText(R.id.rectifyFlowItemOperateDesc, "提交整改");
                    operateDescView.setTextColor(defaultDescColors);
                    helper.setText(R.id.rectifyFlowItemRemark, item.getOperateDesc());
                    // State 1 makes the image adapter read-only, and the ids let it build remote
                    // paths for images not found on the device.
                    RectificationDetailImageAdapter rectificationDetailImageAdapter = new RectificationDetailImageAdapter(R.layout.rectification_details_img_item, 1, projectId, sectionId);
                    ((RecyclerView) helper.getView(R.id.rectifyFlowItemRv)).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    ((RecyclerView) helper.getView(R.id.rectifyFlowItemRv)).setAdapter(rectificationDetailImageAdapter);
                    // With no images the list stays empty; otherwise "a.jpg;b.jpg" gives two
                    // cells.
                    if (!TextUtils.isEmpty(item.getFixImg())) {
                        String[] detailsImages = item.getFixImg().split(";");
                        rectificationDetailImageAdapter.setNewData(Arrays.asList(detailsImages));
                    }
                    break;
                case "13":
                    //初审通过
                    helper.setGone(R.id.rectifyFlowItemResp, false);
                    helper.setText(R.id.rectifyFlowItemOperateDesc, "初审通过");
                    helper.setTextColor(R.id.rectifyFlowItemOperateDesc, ContextCompat.getColor(mContext, R.color.green));
                    helper.setText(R.id.rectifyFlowItemRemark, item.getOperateDesc());
                    break;
                case "14":
                    //审批通过
                    helper.setGone(R.id.rectifyFlowItemResp, false);
                    helper.setText(R.id.rectifyFlowItemOperateDesc, "审批通过");
                    helper.setTextColor(R.id.rectifyFlowItemOperateDesc, ContextCompat.getColor(mContext, R.color.green));
                    helper.setText(R.id.rectifyFlowItemRemark, item.getOperateDesc());
                    break;
                case "15":
                    //不通过
                    helper.setGone(R.id.rectifyFlowItemResp, false);
                    helper.setText(R.id.rectifyFlowItemOperateDesc, "不通过");
                    helper.setTextColor(R.id.rectifyFlowItemOperateDesc, ContextCompat.getColor(mContext, R.color.red));
                    helper.setText(R.id.rectifyFlowItemRemark, item.getOperateDesc());
                    break;
                default:
                    break;
            }
        }
    }


}
