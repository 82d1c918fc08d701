package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.CommentListResponse;

/**
 * Evaluations already made: who was evaluated, when, the three scores and the written
 * evaluation. The caller's layout must contain the comment_item_* views.
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentListResponse.TeamEvaluateBean, BaseViewHolder> {

    public CommentListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListResponse.TeamEvaluateBean item) {
        helper.setText(R.id.comment_item_name, "被评价人：" + item.getBeCname());
        helper.setText(R.id.comment_item_time, item.getEvaluation_time());
        helper.setText(R.id.comment_item_score, "工作能力：" + item.getWork_ability()
                + "  专业技能：" + item.getProfessional_skill()
                + "  员工形象：" + item.getEmployee_image());
        helper.setText(R.id.comment_item_content, item.getDetailed_evaluate());
    }
}
