/*
 * Shows a project's details as a list of four row kinds, each with its own layout: a summary card,
 * a team card, a details card and unit contact cards. Every row wraps a ProjectDetailsAdapterBean,
 * and the row's item type decides which of the bean's getters are copied into its text views. The
 * caller builds the ProjectDetailsItem list with the wanted types in display order, and unit rows
 * can repeat, one per bean.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ProjectDetailsAdapterBean;

/**
 * 功能描述: 项目的详情页 project_details_item
 */
public class ProjectDetailAdapter extends BaseMultiItemQuickAdapter<ProjectDetailAdapter.ProjectDetailsItem, BaseViewHolder> {
  public ProjectDetailAdapter(List<ProjectDetailsItem> data) {
    super(data);
    // Each type id is paired with its layout here; convert later switches on the same ids, so a
    // new row kind needs both a registration and a case.
    addItemType(ProjectDetailsItem.ITEM_FIRST, R.layout.project_details_item_one);
    addItemType(ProjectDetailsItem.ITEM_MEMBER, R.layout.project_details_item_member);
    addItemType(ProjectDetailsItem.ITEM_DETAILS, R.layout.project_details_item_details);
    addItemType(ProjectDetailsItem.ITEM_UNIT, R.layout.project_details_item_unit);
  }

  @Override
  protected void convert(BaseViewHolder helper, ProjectDetailsItem item) {
    // The bean is read once and used by whichever branch matches; the item type, not the bean's
    // content, picks which fields are shown.
    ProjectDetailsAdapterBean bean = item.getAdapterBean();
    switch (item.getItemType()) {
      case ProjectDetailsItem.ITEM_FIRST:
        helper.setText(R.id.project_details_name, bean.getProjectName());
        helper.setText(R.id.project_details_section, bean.getSectionName());
        helper.setText(R.id.project_details_estate_name, bean.getEstateName());
        helper.setText(R.id.project_details_eva_date, bean.getEvaData());
        helper.setText(R.id.project_details_eva_times, bean.getEvaTime());
        // The evaluation type is a fixed label and is not read from the bean.
        helper.setText(R.id.project_details_eva_type, "过程评估");
        break;
      case ProjectDetailsItem.ITEM_MEMBER:
        helper.setText(R.id.project_details_leader, bean.getTeamManager());
        helper.setText(R.id.project_details_member, bean.getTeamMembers());
        break;
      case ProjectDetailsItem.ITEM_DETAILS:
        helper.setText(R.id.project_details_zone, bean.getProjectZone());
        helper.setText(R.id.project_details_address, bean.getProjectAddress());
        helper.setText(R.id.project_details_acreage, bean.getProjectAcreage());
        helper.setText(R.id.project_details_building_type, bean.getBuildingType());
        helper.setText(R.id.project_details_form_item, bean.getFormItem());
        break;
      // Every unit row binds only its own bean's unit name and contact fields, so several units
      // appear as separate rows.
      case ProjectDetailsItem.ITEM_UNIT:
        helper.setText(R.id.project_details_unit_title, bean.getUnitName());
        helper.setText(R.id.project_details_contract_name, bean.getContractName());
        helper.setText(R.id.project_details_contract_area, bean.getContractArea());
        helper.setText(R.id.project_details_contract_phone, bean.getContractPhone());
        break;
      default:

        break;
    }
  }

  public static class ProjectDetailsItem implements MultiItemEntity {

    /**
     * These ids are passed to addItemType and returned by getItemType; the two must agree for a
     * row to find its layout.
     */
    public static final int ITEM_FIRST = 0;
    public static final int ITEM_MEMBER = 1;
    public static final int ITEM_DETAILS = 2;
    public static final int ITEM_UNIT = 3;

    private ProjectDetailsAdapterBean adapterBean;

    /**
     * Returned unchanged by getItemType; it selects both the inflated layout and the convert
     * branch.
     */
    private int carItemType;

    public ProjectDetailsItem(ProjectDetailsAdapterBean adapterBean, int carItemType) {
      this.adapterBean = adapterBean;
      this.carItemType = carItemType;
    }

    @Override
    public int getItemType() {
      return carItemType;
    }

    public ProjectDetailsAdapterBean getAdapterBean() {
      return adapterBean;
    }
  }
}
