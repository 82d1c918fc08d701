/*
 * Shows album names with their photo counts in rows stretched to share the list's height, and
 * marks one row as selected. Selection is ignored while the first-init flag is set. Callers clear
 * that flag with setFirstInit, which does not rebind by itself, and then pick a row by position or
 * by a matching id; both of these rebind all rows.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ImpressionCustomBean;

/**
 * 专题相册名称Adapter
 */
public class ImpressionAlbumNameAdapter extends BaseQuickAdapter<ImpressionCustomBean, BaseViewHolder> {
    private int selectPosition;
    private boolean isFirstInit = true;

    public ImpressionAlbumNameAdapter() {
        super(R.layout.impression_text_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImpressionCustomBean item) {
        if (mData.size() > 0) {
            // Integer division of the list height by the row count. For example, 600 px over 4
            // albums gives each row a minimum height of 150 px.
            int itemHeight = getRecyclerView().getHeight() / mData.size();
            //设置最小高度撑开整个面板
            helper.itemView.setMinimumHeight(itemHeight);
        }
        if (!isFirstInit) {
            if (helper.getLayoutPosition() == selectPosition) {
                helper.setBackgroundRes(R.id.danger_album_item_layout, R.color.grey_200);
            } else {
                helper.setBackgroundRes(R.id.danger_album_item_layout, R.color.white);
            }
        } else {
            helper.setBackgroundRes(R.id.danger_album_item_layout, R.color.white);
        }
        helper.setText(R.id.impressionTextNum, "" + item.getPhotoNum());
        helper.setText(R.id.impressionText, item.getName());
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setFirstInit(boolean firstInit) {
        isFirstInit = firstInit;
    }


    /**
     * Selects the first entry whose id equals sBean's id. When no entry matches, the selection and
     * the rows stay unchanged.
     */
    public void setSameSelectBean(ImpressionCustomBean sBean) {
        if (mData != null && mData.size() > 0) {
            for (ImpressionCustomBean bean : mData) {
                if (bean != null) {
                    if (bean.getId().equals(sBean.getId())) {
                        int index = mData.indexOf(bean);
                        setSelectPosition(index);
                        break;
                    }
                }
            }
        }
    }
}
