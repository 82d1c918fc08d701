/*
 * Lists a project's area units one per row, joining each unit's property name and unit name with a
 * colon, so property "A" and name "B" show as "A:B".
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ProjectBaseSurveyBean;

/**
 * 功能描述: 项目信息的区域单位 project_survey_unit_item
 */
public class ProjectMenuUnitAdapter extends BaseQuickAdapter<ProjectBaseSurveyBean.UnitInfo, BaseViewHolder> {
  public ProjectMenuUnitAdapter() {
    super(R.layout.project_survey_unit_item);
  }

  @Override
  protected void convert(BaseViewHolder helper, ProjectBaseSurveyBean.UnitInfo item) {
    helper.setText(R.id.projectSurveyUnit, item.getUnitPropertyName() + ":" + item.getUnitName());
  }
}
