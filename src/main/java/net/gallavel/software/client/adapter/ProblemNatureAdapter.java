/*
 * Shows six fixed problem-nature options in two groups: the extent options with group 0 and the
 * severity options with group 1. Only one group is shown at a time, and hidden rows get zero
 * height instead of being removed from the data. Tapping an option toggles it and clears every
 * other option. changeState switches the shown group and saves it through SPDao. setFirstVisibleUI
 * restores a saved choice or the saved group. getSelectNatureStr reads the current choice back.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.operate.SPDao;

public class ProblemNatureAdapter extends BaseQuickAdapter<ProblemNatureAdapter.ProblemNatureBean, BaseViewHolder> {

    /**
     * Every option starts hidden and unchecked, so nothing appears until setFirstVisibleUI or
     * changeState sets visibility.
     */
    public ProblemNatureAdapter() {
        super(R.layout.problem_nature_item);
        List<ProblemNatureBean> list = new ArrayList<>();
        list.add(new ProblemNatureBean("个别", 0));
        list.add(new ProblemNatureBean("部分", 0));
        list.add(new ProblemNatureBean("普遍", 0));
        list.add(new ProblemNatureBean("轻微", 1));
        list.add(new ProblemNatureBean("一般", 1));
        list.add(new ProblemNatureBean("严重", 1));
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemNatureBean item) {
        if (item != null) {
            helper.setText(R.id.problemNatureItem, item.item);
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            if (item.visible) {
                // A visible row is 35dp tall. A hidden row collapses to height 0 but keeps its
                // place in the data.
                layoutParams.height = SizeUtils.dp2px(35);
            }else {
                layoutParams.height = 0;
            }
            helper.itemView.setLayoutParams(layoutParams);

            if (item.hasChecked) {
                helper.setBackgroundRes(R.id.problemNatureItem, R.drawable.blue_more_round_bt)
                        .setTextColor(R.id.problemNatureItem, ContextCompat.getColor(mContext, R.color.white));
            }else {
                helper.setBackgroundRes(R.id.problemNatureItem, R.drawable.gray_more_round_bt)
                        .setTextColor(R.id.problemNatureItem, ContextCompat.getColor(mContext, R.color.textBlack));
            }

            // Each tap goes through setFirstVisibleUI in click mode, which toggles this option and
            // clears the others.
            helper.itemView.setOnClickListener(view -> setFirstVisibleUI(true, item.item));
        }
    }

    /**
     * Flips the visibility of every option. The options start with one whole group visible, so
     * this swaps the two groups. The group of whichever options become visible is saved as the
     * group to show first.
     */
    public void changeState() {
        if (mData.size() > 0) {
            for (ProblemNatureBean datum : mData) {
                if (datum != null) {
                    datum.visible = !datum.visible;
                    if (datum.visible) {
                        // 保存按钮所在组别作为初始显示状态
                        SPDao.setProblemNatureGroup(datum.group);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 如果选中存在，则返回选中字符串，如果不存在，则返回空值
     */
    public String getSelectNatureStr() {
        // Returns the first checked option in list order, or an empty string when none is checked.
        if (mData.size() > 0) {
            for (ProblemNatureBean datum : mData) {
                if (datum != null) {
                    if (datum.hasChecked) {
                        return datum.item;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 设置可见性
     * @param isClick 是否为点击事件
     * @param saveStr 保存的字符串
     */
    public void setFirstVisibleUI(boolean isClick, String saveStr) {

        // An empty string clears every check and shows only the group saved in SPDao. This branch
        // does not call notifyDataSetChanged.
        if (TextUtils.isEmpty(saveStr)) {
            // 保存字符串为空，则将选中状态全部恢复默认且为未选状态
            for (ProblemNatureBean natureBean : mData) {
                if (natureBean != null) {
                    // 默认没有被选中
                    natureBean.hasChecked = false;
                    if (SPDao.getProblemNatureGroup() == natureBean.group) {
                        natureBean.visible = true;
                    }else {
                        natureBean.visible = false;
                    }
                }
            }
        }else {
            if (mData.size() > 0) {
                // Stays 0 when saveStr matches no option, so in that case the first group is
                // shown.
                int group = 0;
                for (ProblemNatureBean natureBean : mData) {
                    if (natureBean == null) {
                        continue;
                    }
                    if (isClick) {
                        // 点击
                        if (saveStr.equals(natureBean.item)) {
                            // For example, tapping "一般" sets group to 1, flips that option's
                            // check, and clears the rest, so the three group-1 options become
                            // visible.
                            group = natureBean.group;
                            // 相反
                            natureBean.hasChecked = !natureBean.hasChecked;
                        }else {
                            if (natureBean.hasChecked) {
                                natureBean.hasChecked = false;
                            }
                        }
                    }else {
                        // 直接赋值
                        if (saveStr.equals(natureBean.item)) {
                            group = natureBean.group;
                            natureBean.hasChecked = true;
                            // When setting directly, the loop stops at the first match and leaves
                            // other options' checks as they were.
                            break;
                        }
                    }
                }

                // Shows only the options in the group of the matched option.
                for (ProblemNatureBean natureBean : mData) {
                    if (natureBean != null) {
                        if (group == natureBean.group) {
                            natureBean.visible = true;
                        }else {
                            natureBean.visible = false;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * item is the label and also the key that saveStr is compared against. group picks which set
     * of options this belongs to.
     */
    public static class ProblemNatureBean {
        public String item;
        public boolean visible;
        public int group;
        public boolean hasChecked;
        public ProblemNatureBean(String item, int group) {
            this.item = item;
            this.visible = false;
            this.group = group;
            this.hasChecked = false;
        }
    }
}
