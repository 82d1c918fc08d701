/*
 * Binds each ColorBean to the single_text view of the caller's row layout. getListData builds a
 * new list of six colours on each call, so callers may change it freely.
 */
package net.gallavel.software.client.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;

/**
 * Pen colours of the doodle screens: each row shows the colour's name written in that colour. The
 * layout must contain single_text.
 */
public class ColorSelectAdapter extends BaseQuickAdapter<ColorSelectAdapter.ColorBean, BaseViewHolder> {

    public ColorSelectAdapter(int layoutResId, List<ColorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorBean item) {
        helper.setText(R.id.single_text, item.colorName);
        // Color.parseColor fails on a code it cannot read, so a ColorBean with a bad or null code
        // fails at bind time, not when it is created.
        helper.setTextColor(R.id.single_text, Color.parseColor(item.colorCode));
    }

    /**
     * The pen colours offered, as codes Color.parseColor accepts.
     */
    public static List<ColorBean> getListData() {
        List<ColorBean> list = new ArrayList<>();
        list.add(new ColorBean("红色", "#FF0000"));
        list.add(new ColorBean("黄色", "#FFD600"));
        list.add(new ColorBean("蓝色", "#2196F3"));
        list.add(new ColorBean("绿色", "#4CAF50"));
        list.add(new ColorBean("黑色", "#000000"));
        list.add(new ColorBean("橙色", "#FF9800"));
        return list;
    }

    /**
     * The fields are public and mutable; a changed code shows only once the row is bound again.
     */
    public static class ColorBean {
        public String colorName;
        public String colorCode;

        public ColorBean(String colorName, String colorCode) {
            this.colorName = colorName;
            this.colorCode = colorCode;
        }
    }
}
