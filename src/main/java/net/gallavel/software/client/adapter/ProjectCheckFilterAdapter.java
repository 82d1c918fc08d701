/*
 * Renders a sectioned list of filter choices: header rows show a title, and item rows show a chip
 * whose background and text colour follow the checked flag on its MultiTypeResponse. Tapping a
 * chip toggles that flag. In single-select mode it first clears other checked items of the same
 * enum type, and for ORG_TYPE it always clears the other ORG_TYPE items. It then tells the
 * listener and redraws the list. The checked flags held in the beans are the shared state that
 * getFilterKey and getFilterStr read back as request values and that resetChecked clears.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.MultiTypeResponse;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * 功能描述: 实测实量的过滤器adapter  project_check_filter_item
 */
public class ProjectCheckFilterAdapter extends BaseSectionQuickAdapter<ProjectCheckFilterAdapter.ProjectCheckFilterSection, BaseViewHolder> {

  /**
   * Fixed at construction; when true, a tap unchecks every other checked item with the tapped
   * item's enum type before toggling it.
   */
  private boolean isSingleClick; //true 单选 false多选

  /**
   * Optional; when null, taps still toggle and redraw but no one is notified.
   */
  private TypeClickListener clickListener;

  public ProjectCheckFilterAdapter(List<ProjectCheckFilterSection> data,boolean isSingle) {
    // The first layout is used for item rows, the second for header rows.
    super(R.layout.project_check_filter_item, R.layout.project_check_filter_title_item, data);
    isSingleClick = isSingle;
  }

  public void setClickListener(TypeClickListener listener) {
    clickListener = listener;
  }

  @Override
  protected void convertHead(BaseViewHolder helper, ProjectCheckFilterSection item) {
    helper.setText(R.id.dataEnterFilterTitleItem, item.header);
  }

  @Override
  protected void convert(BaseViewHolder helper, ProjectCheckFilterSection item) {
    // Entries without a bean have nothing to bind, so the row is left as is.
    if (item == null || item.t == null) {
      return;
    }

    MultiTypeResponse bean = item.t;
    // ORG_TYPE entries show the organisation name; every other type shows its enum value.
    if (bean.getEnumType().equals("ORG_TYPE")) {
      helper.setText(R.id.dateEnterFilterItem,bean.getOrgName());
    } else {
      helper.setText(R.id.dateEnterFilterItem,bean.getEnumValue());
    }

    if (bean.isChecked()){
      helper.setBackgroundRes(R.id.dateEnterFilterItem,R.drawable.blue_round_button);
      helper.setTextColor(R.id.dateEnterFilterItem,ContextCompat.getColor(mContext,R.color.white));
    } else {
      helper.setBackgroundRes(R.id.dateEnterFilterItem,R.drawable.project_check_edit_bg);
      helper.setTextColor(R.id.dateEnterFilterItem,ContextCompat.getColor(mContext,R.color.black));
    }

    // The listener is replaced on each bind, so a recycled view always acts on the bean of the row
    // it currently shows.
    helper.itemView.setOnClickListener(v -> {
      if (isSingleClick){
        //取消同一分类下的其他已选项
        for (ProjectCheckFilterSection project : mData) {
          if (project == null || project.isHeader || project.t == null) {
            continue;
          }
          MultiTypeResponse click = project.t;
          // The identity check keeps the tapped bean out of the clearing, so its own state changes
          // only through the toggle below.
          if (click != bean){
            if (click.isChecked() && click.getEnumType().equals(bean.getEnumType())){//需要取消
              click.setChecked(false);
            }
          }


        }
      }

      // Runs whatever isSingleClick is, so ORG_TYPE stays single choice even in multi-select mode.
      if (bean.getEnumType().equals("ORG_TYPE")){
        //ORG_TYPE 始终单选，将该类型下其他已选的设置为false
        for (ProjectCheckFilterSection project : mData) {
          if (project == null || project.isHeader || project.t == null) {
            continue;
          }
          MultiTypeResponse click = project.t;
          if (click != bean){
            if (click.isChecked() && click.getEnumType().equals("ORG_TYPE")){//需要取消
              click.setChecked(false);
            }
          }

        }
      }

      // The toggle comes after the clearing, so in single mode with A checked, tapping B unchecks
      // A and then checks B, while tapping A again leaves that type with nothing selected.
      bean.setChecked(!bean.isChecked());

      if (clickListener != null){
        // Reports the state after the toggle, so isSelect is false when the tap unchecked the
        // item.
        clickListener.clickType(bean.getEnumType(),bean.isChecked());
      }

      // A full refresh is needed because the clearing may have changed rows other than the tapped
      // one.
      notifyDataSetChanged();
    });

  }

  public void setHasSavedValue(){

  }

  /**
   * 获取条件参数，选中的多个key默认是英文逗号隔开
   */
  public String getFilterKey(String type){
    String key = "";

    // With data present, only checked items of the requested type contribute: the org id for
    // ORG_TYPE and the enum key for other types.
    if (mData != null && mData.size() > 0) {
      StringBuilder keyBuilder = new StringBuilder();
      for (ProjectCheckFilterSection project : mData) {
        if (project == null || project.isHeader || project.t == null) {
          continue;
        }

        MultiTypeResponse bean = project.t;
        if (type.equals(bean.getEnumType())){
          if (bean.isChecked()){
            if (type.equals("ORG_TYPE")){
              keyBuilder.append(bean.getOrgId() + ",");
            } else {
              keyBuilder.append(bean.getEnumKey() + ",");
            }
          }
        }

      }

      // No checked item of that type gives an empty string, not a lone comma.
      if (TextUtils.isEmpty(keyBuilder.toString())){
        key = "";
      } else {
        if (keyBuilder.toString().endsWith(",")){
          // Each append adds a trailing comma, so the last one is dropped; checked keys 1 and 3
          // give "1,3," and then "1,3".
          key = keyBuilder.deleteCharAt(keyBuilder.length() - 1).toString();
        } else {
          key = keyBuilder.toString();
        }
      }
    } else {
      // With an absent or empty list, ORG_TYPE falls back to the org id stored through SPDao, and
      // every other type gives an empty string.
      if (type.equals("ORG_TYPE")){
        key = SPDao.getOrgId();
      } else {
        key = "";
      }
    }

    return key;
  }

  /**
   * 取该类型中第一个选中项的getEnumValue，没有选中时返回空串
   */
  public String getFilterStr(String type){
    String value = "";
    if (mData != null && mData.size() > 0) {
      for (ProjectCheckFilterSection project : mData) {
        if (project == null || project.isHeader || project.t == null) {
          continue;
        }

        MultiTypeResponse bean = project.t;
        if (type.equals(bean.getEnumType())){
          if (bean.isChecked()){
            value = bean.getEnumValue();
            // Stops at the first checked match in list order, so in multi-select mode only that
            // one value is returned.
            break;
          }
        }

      }
    }

    return value;
  }

  /**
   * 重置所有选中
   */
  public void resetChecked(){
    if (mData != null && mData.size() > 0) {
      for (ProjectCheckFilterSection project : mData) {
        if (project == null || project.isHeader || project.t == null) {
          continue;
        }

        MultiTypeResponse bean = project.t;
        if (bean.isChecked()){
          bean.setChecked(false);
        }
      }
      // The redraw happens only when there was data to reset.
      notifyDataSetChanged();
    }
  }

  /**
   * The bean constructor makes an item row; the boolean and string constructor makes a header row
   * whose header text is shown by convertHead.
   */
  public static class ProjectCheckFilterSection extends SectionEntity<MultiTypeResponse> {

    public ProjectCheckFilterSection(MultiTypeResponse data) {
      super(data);
    }

    public ProjectCheckFilterSection(boolean isHeader, String header) {
      super(isHeader, header);
    }
  }

  public interface TypeClickListener{
    /**
     * Receives the enum type of the tapped item and whether it is checked after the toggle.
     */
    void clickType(String type,boolean isSelect);
  }

}
