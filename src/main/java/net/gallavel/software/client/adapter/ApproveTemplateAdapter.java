/*
 * Binds each approval template to a row with its name and the user of each of the four roles. The
 * mode fixed at construction decides which buttons show, and the hosting list handles their
 * clicks.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ReviewTemplateBean;

/**
 * Approval templates with the user of each role. selected 0 manages the templates (edit and delete
 * buttons); any other value picks one (select button).
 */
public class ApproveTemplateAdapter extends BaseQuickAdapter<ReviewTemplateBean, BaseViewHolder> {

    private final int selected;

    public ApproveTemplateAdapter(int selected) {
        super(R.layout.item_approve_template);
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewTemplateBean item) {
        helper.setText(R.id.approveTemplateItemName, item.getName());
        helper.setText(R.id.approveTemplateItemFix, "整改人：" + textOf(item.getFixUserName()));
        helper.setText(R.id.approveTemplateItemAudit, "审核人：" + textOf(item.getAuditUserName()));
        helper.setText(R.id.approveTemplateItemReview, "复查人：" + textOf(item.getReviewUserName()));
        helper.setText(R.id.approveTemplateItemCopy, "抄送人：" + textOf(item.getCopyUserName()));
        // In BaseViewHolder, setGone(id, true) keeps a view visible and false removes it, so
        // manage mode shows edit and delete and hides select.
        boolean manage = selected == 0;
        helper.setGone(R.id.approveTemplateItemEdit, manage);
        helper.setGone(R.id.approveTemplateItemDelete, manage);
        helper.setGone(R.id.selectTemplateItemBt, !manage);
        // All three buttons register clicks on every bind, hidden ones included, so the
        // child-click listener must tell them apart by view id.
        helper.addOnClickListener(R.id.approveTemplateItemEdit);
        helper.addOnClickListener(R.id.approveTemplateItemDelete);
        helper.addOnClickListener(R.id.selectTemplateItemBt);
    }

    /**
     * A null or empty name shows as "无", so a role label is never left bare.
     */
    private static String textOf(String name) {
        return name == null || name.isEmpty() ? "无" : name;
    }
}
