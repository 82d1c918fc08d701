/*
 * Lays out a menu from maps that hold an "image" drawable id and a "type" flag. Each row's text is
 * fixed by its position among five labels. Type 0 dims the icon to alpha 150, and type 1 shows it
 * at full 255. Setting an empty view drops any loaded rows.
 */
package net.gallavel.software.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

import net.gallavel.software.client.R;

public class SelfCheckMenuAdapter extends BaseQuickAdapter<Map<String, Integer>, BaseViewHolder> {
    public SelfCheckMenuAdapter() {
        super(R.layout.project_menu_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Integer> item) {
        if (item != null) {
            helper.itemView.setEnabled(true);
            // Both "image" and "type" must be present, since they are unboxed to int. An image of
            // -1 skips the icon, and "type" is then not read.
            if (item.get("image") != -1) {
                helper.setImageResource(R.id.projectMenuImage, item.get("image"));
                switch (item.get("type")) {
                    case 0:
                        ((ImageView) helper.getView(R.id.projectMenuImage)).getDrawable().setAlpha(150);
                        break;
                    case 1:
                        ((ImageView) helper.getView(R.id.projectMenuImage)).getDrawable().setAlpha(255);
                        break;
                }
            }
            // Labels come from position, not from the map. Rows 0 through 4 get the five fixed
            // labels whatever their data, and any later row gets empty text.
            switch (helper.getLayoutPosition()) {
                case 0:
                    helper.setText(R.id.projectMenuText, "实测实量");
                    break;
                case 1:
                    helper.setText(R.id.projectMenuText, "现场问题");
                    break;
                case 2:
                    helper.setText(R.id.projectMenuText, "测区抽取");
                    break;
                case 3:
                    helper.setText(R.id.projectMenuText, "自检打分");
                    break;
                case 4:
                    helper.setText(R.id.projectMenuText, "报告生成");
                    break;
                default:
                    helper.setText(R.id.projectMenuText, "");
                    break;
            }
        }
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        // Setting an empty view also clears loaded rows, so the adapter holds no data afterwards.
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
