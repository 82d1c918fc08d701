/*
 * Shows the home menu buttons, a list built once in the constructor from flags read through SPDao.
 * Each button's height is matched to its RecyclerView, and its icon is dimmed when the menu's
 * valid flag is 0.
 */
package net.gallavel.software.client.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.MenuBean;
import net.gallavel.software.client.module.model.operate.SPDao;

public class HomeButtonAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

    public HomeButtonAdapter() {
        super(R.layout.home_button_item, getList());
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        //设置标题
        helper.setText(R.id.homeButtonText, item.getMenuName());
        //设置item的高度
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Reads the RecyclerView height at bind time, so each button spans the list's full height.
        // A list not yet laid out reports 0 here.
        layoutParams.height = getRecyclerView().getHeight();
        helper.itemView.setLayoutParams(layoutParams);

        // -1 marks a menu with no icon, and then the image view is left as it is.
        if (item.getImageResource() != -1) {
            helper.setImageResource(R.id.homeButtonImage, item.getImageResource());
            // isValid 0 draws the icon at alpha 150 out of 255, and 1 restores the full 255. Other
            // values leave the alpha unchanged.
            switch (item.getIsValid()) {
                case 0:
                    ((ImageView) helper.getView(R.id.homeButtonImage)).getDrawable().setAlpha(150);
                    break;
                case 1:
                    ((ImageView) helper.getView(R.id.homeButtonImage)).getDrawable().setAlpha(255);
                    break;
            }
        }

    }

    private static List<MenuBean> getList() {
        List<MenuBean> beans = new ArrayList<>();
        // Both branches add the same three menus, with the same enable flags and in the same
        // order. As a result, staff status does not change the list.
        if (SPDao.getOurStaff()) {
            beans.add(new MenuBean("数据分析", R.drawable.home_statistics, SPDao.getDataAnalysisEnable()));
            beans.add(new MenuBean("问题闭环", R.drawable.home_complete_question, SPDao.getQuestionCircleEnable()));
            beans.add(new MenuBean("实时监控", R.drawable.home_monitor, SPDao.getMeasureVideoEnable()));
        } else {
            beans.add(new MenuBean("数据分析", R.drawable.home_statistics, SPDao.getDataAnalysisEnable()));
            beans.add(new MenuBean("问题闭环", R.drawable.home_complete_question, SPDao.getQuestionCircleEnable()));
            beans.add(new MenuBean("实时监控", R.drawable.home_monitor, SPDao.getMeasureVideoEnable()));
        }
        return beans;
    }
}
