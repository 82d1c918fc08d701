/*
 * Binds each house record's name and creating user into the house list row.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.DBHouse;

public class HouseListAdapter extends BaseQuickAdapter<DBHouse,BaseViewHolder> {

    public HouseListAdapter(){
        super(R.layout.house_list_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, DBHouse item) {
        helper.setText(R.id.houseListCreateUser,item.getCreateUser());
        helper.setText(R.id.houseListName,item.getHouseName());
    }
}
