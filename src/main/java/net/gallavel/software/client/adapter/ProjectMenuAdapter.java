/*
 * Displays a project's menu grid in which each cell is a Map of integers keyed "image", "type",
 * "tag" and, optionally, "uploadNum". The image value is a drawable resource, with -1 meaning no
 * icon, and type sets the icon's opacity. A tag of 1 marks the cell that shows a pending-upload
 * badge, filled in by setNeedUploadNum. Labels come from the cell's position and the self-check
 * setting read through SPDao, not from the map, so the caller must order the maps to match one of
 * the two label sequences.
 */
package net.gallavel.software.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * 功能描述: 单个项目的菜单页面 project_menu_item
 */
public class ProjectMenuAdapter extends BaseQuickAdapter<Map<String, Integer>, BaseViewHolder> {
  public ProjectMenuAdapter() {
    super(R.layout.project_menu_item);
  }

  @Override
  protected void convert(BaseViewHolder helper, Map<String, Integer> item) {
    // A null entry keeps its slot but is disabled.
    if (item != null) {
      helper.itemView.setEnabled(true);
      if (item.get("image") != -1) {
        helper.setImageResource(R.id.projectMenuImage, item.get("image"));
        // Type 0 dims the icon to alpha 150 of 255 and type 1 shows it fully; any other value
        // leaves the drawable's alpha unchanged.
        switch (item.get("type")) {
          case 0:
            ((ImageView) helper.getView(R.id.projectMenuImage)).getDrawable().setAlpha(150);
            break;
          case 1:
            ((ImageView) helper.getView(R.id.projectMenuImage)).getDrawable().setAlpha(255);
            break;
        }
      }

      if (item.get("tag") == 1) {
        // The badge shows only for a positive count; a count of zero or no count at all hides it.
        if (item.containsKey("uploadNum") && item.get("uploadNum") > 0) {
          helper.setGone(R.id.needUploadIcon, true);
          // The display is capped, so 120 shows "99+" and 7 shows "7".
          if (item.get("uploadNum") > 99) {
            helper.setText(R.id.needUploadIcon, "99+");
          } else {
            helper.setText(R.id.needUploadIcon, String.valueOf(item.get("uploadNum")));
          }
        } else {
          helper.setGone(R.id.needUploadIcon, false);
        }
      } else {
        helper.setGone(R.id.needUploadIcon, false);
      }

      // A setting of "0" selects the six-label sequence and any other value the five-label one;
      // positions past the end of the sequence get an empty label.
      if (SPDao.getSelfCheck().equals("0")) {//分测量组
        switch (helper.getLayoutPosition()) {
          case 0:
            helper.setText(R.id.projectMenuText, "实测实量");
            break;
          case 1:
            helper.setText(R.id.projectMenuText, "数据分析");
            break;
          case 2:
            helper.setText(R.id.projectMenuText, "问题照片");
            break;
          case 3:
            helper.setText(R.id.projectMenuText, "实时监控");
            break;
          case 4:
            helper.setText(R.id.projectMenuText, "标准动作");
            break;
          case 5:
            helper.setText(R.id.projectMenuText, "文档查看");
            break;
          default:
            helper.setText(R.id.projectMenuText, "");
            break;
        }
      } else {
        // 不分测量组
        switch (helper.getLayoutPosition()) {
          case 0:
            helper.setText(R.id.projectMenuText, "实测实量");
            break;
          case 1:
            helper.setText(R.id.projectMenuText, "现场问题");
            break;
          case 2:
            helper.setText(R.id.projectMenuText, "数据分析");
            break;
          case 3:
            helper.setText(R.id.projectMenuText, "图纸查看");
            break;
          case 4:
            helper.setText(R.id.projectMenuText, "文档查看");
            break;
          default:
            helper.setText(R.id.projectMenuText, "");
            break;
        }
      }
    } else {
      helper.itemView.setEnabled(false);
    }
  }

  public void setNeedUploadNum(int num) {
    if (mData != null && mData.size() > 0) {
      for (Map<String, Integer> menuMsg : mData) {
        // Only the first map tagged 1 gets the count; the list is then redrawn and the loop stops.
        if (menuMsg != null && menuMsg.get("tag") == 1) {
          menuMsg.put("uploadNum", num);
          notifyDataSetChanged();
          break;
        }
      }
    }
  }

  @Override
  public void setEmptyView(int layoutResId) {
    super.setEmptyView(layoutResId);
    // Setting an empty view also removes all current cells, so the grid shows the empty layout.
    if (mData != null && mData.size() > 0) {
      mData.clear();
      notifyDataSetChanged();
    }
  }
}
