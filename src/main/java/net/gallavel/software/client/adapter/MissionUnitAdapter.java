/*
 * Binds task detail beans to collapsible unit cards that show a name, a description with fallback
 * text and an optional horizontal strip of images. Tapping the name toggles the bean's unitVisible
 * flag between 1 and 0 and redraws the list, and the card body is shown only while that flag is 1.
 * Each bind gives the image strip a new CreateMissionImageAdapter, filled from the bean's
 * comma-separated image address string.
 */
package net.gallavel.software.client.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.upload.AddMissionBean;

public class MissionUnitAdapter extends BaseQuickAdapter<AddMissionBean.DetailBean, BaseViewHolder> {
    public MissionUnitAdapter(@Nullable List<AddMissionBean.DetailBean> data) {
        super(R.layout.create_mission_unit_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddMissionBean.DetailBean item) {
        // The delete control is always hidden in this list.
        helper.setGone(R.id.missionUnitItemDelete, false);
        helper.setText(R.id.missionUnitItemName, item.getUnitName());
        helper.setText(R.id.missionUnitItemRemark, TextUtils.isEmpty(item.getTaskDesc()) ? "暂无说明" : item.getTaskDesc());
        helper.getView(R.id.missionUnitItemRemark).setFocusable(false);
        helper.setGone(R.id.missionUintItemVisibleLayout, item.getUnitVisible() == 1);
        helper.getView(R.id.missionUnitItemName).setOnClickListener(v -> {
            item.setUnitVisible(item.getUnitVisible() == 1 ? 0 : 1);
            notifyDataSetChanged();
        });
        if (!TextUtils.isEmpty(item.getImgAddr())) {
            helper.setGone(R.id.missionUnitItemRv, true);
            CreateMissionImageAdapter adapter = new CreateMissionImageAdapter(1);
            ((RecyclerView) helper.getView(R.id.missionUnitItemRv)).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ((RecyclerView) helper.getView(R.id.missionUnitItemRv)).setAdapter(adapter);
            // An address string such as "a,b" becomes two entries, added in order to the new inner
            // adapter.
            String[] strings = item.getImgAddr().split(",");
            List<String> imageAddrs = new ArrayList<>();
            Collections.addAll(imageAddrs, strings);
            adapter.addData(imageAddrs);
        } else {
            helper.setGone(R.id.missionUnitItemRv, false);
        }
    }
}
