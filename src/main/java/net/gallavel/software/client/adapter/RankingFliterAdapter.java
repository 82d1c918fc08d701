/*
 * Lists score templates for the ranking screen and highlights at most one row, the one whose
 * position equals selectPosition, in light blue while the rest stay white. The selection is kept
 * only as that index, and getSelectBean maps it back to the list item.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;

/**
 * 功能描述:排名功能中选择模板功能的adapter template_select_item
 */
public class RankingFliterAdapter extends BaseQuickAdapter<RankingScoreTemplateBean, BaseViewHolder> {

  /**
   * -1 means nothing is selected, so no row matches and every row stays white.
   */
  private int selectPosition = -1;

  public RankingFliterAdapter() {
    super(R.layout.template_select_item);
  }

  @Override
  protected void convert(BaseViewHolder helper, RankingScoreTemplateBean item) {
    helper.setText(R.id.template_select_tv, item.getUIName());
    if (selectPosition == helper.getLayoutPosition()) {
      helper.setBackgroundColor(R.id.template_select_tv, ContextCompat.getColor(mContext, R.color.blue_200));
    } else {
      helper.setBackgroundColor(R.id.template_select_tv, ContextCompat.getColor(mContext, R.color.white));
    }

  }

  public void setSelectPosition(int position) {
    selectPosition = position;
    // A full redraw clears the old highlight and paints the new one.
    notifyDataSetChanged();
  }

  public int getSelectPosition() {
    return selectPosition;
  }

  public RankingScoreTemplateBean getSelectBean(){
    RankingScoreTemplateBean bean = null;
    // Returns null when nothing is selected or the index is past the end, for example position 5
    // in a list of 3.
    if (selectPosition != -1 && mData.size() > 0 && selectPosition < mData.size()){
      bean = mData.get(selectPosition);
    }
    return bean;
  }
}
