/*
 * Lists problem types one per row of the project_flag_item layout, showing each ProjectFlagMsg's
 * flag in the name view and its content in the content view. There is no selection or click
 * handling.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ProjectFlagMsg;

/**
 * 功能描述: 问题照片的问题类型 project_flag_item
 */
public class ProjectMenuFlagAdapter extends BaseQuickAdapter<ProjectFlagMsg, BaseViewHolder> {
  public ProjectMenuFlagAdapter() {
    super(R.layout.project_flag_item);
  }

  @Override
  protected void convert(BaseViewHolder helper, ProjectFlagMsg item) {
    helper.setText(R.id.projectFlagName, item.getFlag());
    helper.setText(R.id.projectFlagContent, item.getContent());
  }
}
