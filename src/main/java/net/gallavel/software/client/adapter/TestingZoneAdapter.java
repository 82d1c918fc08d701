/*
 * Shows each testing zone as "name(number)" in one text view, using "抽取结果" when the flag name is
 * empty, so an unnamed zone with number 4 reads "抽取结果(4)".
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.TestingZoneBean;

public class TestingZoneAdapter extends BaseQuickAdapter<TestingZoneBean, BaseViewHolder> {

    public TestingZoneAdapter() {
        super(R.layout.testing_zone_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestingZoneBean item) {
        helper.setText(R.id.testingZoneItemName
                , (TextUtils.isEmpty(item.getFlagName()) ? "抽取结果" : item.getFlagName()) + "(" + item.getNumber() + ")");
    }
}
