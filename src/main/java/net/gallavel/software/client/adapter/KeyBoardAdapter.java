/*
 * Renders keypad keys from maps whose "name" entry labels each button, with one fixed slot holding
 * the delete key.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

import net.gallavel.software.client.R;

public class KeyBoardAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public KeyBoardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        // The cell at layout position 2 shows only the delete view and never its map's name. Every
        // other cell shows only the labelled button.
        if (helper.getLayoutPosition() == 2) {
            helper.setGone(R.id.key_board_delete,true);
            helper.setGone(R.id.key_board_bt,false);
        } else {
            helper.setGone(R.id.key_board_delete,false);
            helper.setGone(R.id.key_board_bt,true);
            helper.setText(R.id.key_board_bt, item.get("name"));
            helper.setBackgroundRes(R.id.key_board_bt, R.drawable.white_grey_click);
        }
    }

}
