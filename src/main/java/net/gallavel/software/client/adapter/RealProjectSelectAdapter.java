/*
 * Lists RealProject entries and marks as current each one whose currentSwitch is 1, showing a
 * visible prefix label and the primary text colour. The currentSwitch field on each entity is the
 * shared selection state. getSelectProject returns the first entry with value 1, and
 * setRealProjectSelect rewrites every entry so only the matching id holds 1.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.RealProject;

/**
 * 功能描述: 区域选择(专门做的分辖区选择的页面) section_select_item
 */
public class RealProjectSelectAdapter extends BaseQuickAdapter<RealProject, BaseViewHolder> {
  public RealProjectSelectAdapter(List<RealProject> data) {
    super(R.layout.section_select_item, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, RealProject item) {
    if (item != null){
      helper.setText(R.id.sectionSelectItemName,item.getRealProjName());
      helper.setText(R.id.sectionSelectItemStr,"当前项目：");
      // Only the value 1 counts as current; any other value hides the prefix and uses the normal
      // text colour.
      if (item.getCurrentSwitch() == 1){
        helper.setVisible(R.id.sectionSelectItemStr,true);
        helper.setTextColor(R.id.sectionSelectItemName,ContextCompat.getColor(mContext,R.color.colorPrimary));
      } else {
        helper.setVisible(R.id.sectionSelectItemStr,false);
        helper.setTextColor(R.id.sectionSelectItemName,ContextCompat.getColor(mContext,R.color.textBlack));
      }
    }
  }

  public RealProject getSelectProject(){
    RealProject proj = null;
    if (mData.size() > 0){
      for (RealProject project : mData) {
        if (project == null){
          continue;
        }

        // If several entries hold 1, the first in list order is returned; with none, the result is
        // null.
        if (project.getCurrentSwitch() == 1){
          proj = project;
          break;
        }
      }
    }

    return proj;
  }

  public void setRealProjectSelect(RealProject select){
    if (mData.size() > 0){
      for (RealProject project : mData) {
        if (project == null){
          continue;
        }

        // Matches on getId and sets every other non-null entry to 0, so after the call only
        // entries with the selected id are current.
        if (project.getId() == select.getId()){
          project.setCurrentSwitch(1);
        } else {
          project.setCurrentSwitch(0);
        }
      }
      // The redraw happens only when the list has entries.
      notifyDataSetChanged();
    }
  }
}
