/*
 * Binds Project records to check-list rows. For self-check projects, selfCheck "1", the row shows
 * the remark block and the creation date. For other projects it shows the project and section
 * blocks and the assessment date. Empty text fields become empty strings, except the remark, which
 * falls back to a placeholder. The score shows only when an Excel status exists.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.Project;

public class ProjectCheckAdapter extends BaseQuickAdapter<Project, BaseViewHolder> {

    /**
     * The row layout is chosen by the caller, but it must contain every view ID bound below.
     */
    public ProjectCheckAdapter(int resId) {
        super(resId);
    }

    @Override
    protected void convert(BaseViewHolder holder, Project data) {
        holder.setText(R.id.projectCheckName, TextUtils.isEmpty(data.getProjectName())? "":data.getProjectName());
        holder.setText(R.id.projectCheckSection, TextUtils.isEmpty(data.getSectionStr())? "":data.getSectionStr());

        String selfCheck = data.getSelfCheck();

        // Comparing against the literal keeps a null selfCheck on the non-self-check branch.
        if ("1".equals(selfCheck)) {
            holder.setGone(R.id.projectCheckLayout, false)
                    .setGone(R.id.projectCheckSectionLayout,false)
                    .setGone(R.id.projectCheckRemarkLayout, true)
                    .setText(R.id.projectCheckDateText, "创建日期：")
                    .setText(R.id.projectCheckDate, TextUtils.isEmpty(data.getCreateTime())? "":
                            data.getCreateTime());
        }else {
            holder.setGone(R.id.projectCheckLayout, true)
                    .setGone(R.id.projectCheckSectionLayout,true)
                    .setGone(R.id.projectCheckRemarkLayout, false)
                    .setText(R.id.projectCheckDateText, "评估日期：")
                    .setText(R.id.projectCheckDate, TextUtils.isEmpty(data.getAssessDate())? "":
                            data.getAssessDate());
        }

        holder.setText(R.id.projectCheckMember, TextUtils.isEmpty(data.getAllMembers())? "":
                data.getAllMembers());

        holder.setText(R.id.projectCheckRemark, TextUtils.isEmpty(data.getRemark())? "暂无":
                data.getRemark());
        // 1. 为空时，说明没有上传打分表  为 /  2.不为空时，显示折算分
        // ExcelStatus不为空  则说明有上传打分表，再取出得分
        if (!TextUtils.isEmpty(data.getExcelStatus())) {
            // The stored score is multiplied by 100, formatted to two decimals in US locale, then
            // parsed back to a float. For example, "0.8567" gives 85.67 and shows "85.67分", while
            // "0.5" gives "50.00" and shows "50.0分". An empty score shows "/".
            holder.setText(R.id.projectCheckScore, TextUtils.isEmpty(data.getScore())? "/": Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US))
                    .format(Float.parseFloat(data.getScore())*100)) + "分");
        }else {
            holder.setText(R.id.projectCheckScore, "暂未上传打分表");
        }
    }


    @Override
    public void setEmptyView(int layoutResId) {
        // Setting an empty view also clears any rows already loaded, so the empty view appears at
        // once.
        super.setEmptyView(layoutResId);
        if (getData() != null) {
            if (getData().size() > 0) {
                getData().clear();
                notifyDataSetChanged();
            }
        }
    }
}
