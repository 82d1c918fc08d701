/*
 * Renders users as rows whose checkbox and switch depend on the signed-in user. The user's own row
 * shows neither; for other rows, the admin flag stored in SPDao decides. Checkbox state lives in
 * each UserBean. setCheckVisible turns every row's checkbox on or off and clears all checks at
 * once. Taps on the switch go to the adapter's child-click listener and are not handled here.
 */
package net.gallavel.software.client.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.operate.SPDao;

public class MemberListAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    public MemberListAdapter() {
        super(R.layout.member_list_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, UserBean item) {
        ((CheckBox) helper.getView(R.id.memberListCheck)).setOnCheckedChangeListener(null);
        // getUserId must not be null here, or equals throws.
        if (item.getUserId().equals(SPDao.getUserId())) {
            helper.setGone(R.id.memberListCheck, false);
            helper.setGone(R.id.memberListSwitch, false);
        } else {
            // With flag "2", the checkbox shows when checkVisible is 1, and the switch always
            // shows but is enabled only when checkVisible is 0; the switch is on when the user's
            // isAdmin is non-zero. With flag "1", only the checkbox can show. Any other flag shows
            // neither.
            if (SPDao.getIsAdmin().equals("2")) {
                helper.setGone(R.id.memberListCheck, item.getCheckVisible() == 1);
                helper.setGone(R.id.memberListSwitch, true);
                helper.getView(R.id.memberListSwitch).setEnabled(item.getCheckVisible() == 0);
                helper.setChecked(R.id.memberListCheck, item.getChecked());
                helper.setChecked(R.id.memberListSwitch, item.getIsAdmin() != 0);
            } else if (SPDao.getIsAdmin().equals("1")) {
                helper.setGone(R.id.memberListCheck, item.getCheckVisible() == 1);
                helper.setGone(R.id.memberListSwitch, false);
                helper.setChecked(R.id.memberListCheck, item.getChecked());
            } else {
                helper.setGone(R.id.memberListCheck, false);
                helper.setGone(R.id.memberListSwitch, false);
            }
        }
        helper.setText(R.id.memberListName, item.getUserName());
        helper.setText(R.id.memberListIdentity, item.getRoleName());
        ((CheckBox) helper.getView(R.id.memberListCheck)).setOnCheckedChangeListener((buttonView, isChecked) -> item.setChecked(isChecked));
        helper.addOnClickListener(R.id.memberListSwitch);
        // Runs after the new listener is attached, so it also writes the same value back into this
        // item.
        helper.setChecked(R.id.memberListCheck, item.getChecked());
    }

    /**
     * 设置是否可用checked
     *
     * @param checkVisible 1 显示  0 不显示
     */
    public void setCheckVisible(int checkVisible) {
        // Null entries are skipped, and every check is cleared so no selection survives a change
        // of checkbox visibility.
        for (UserBean bean : mData) {
            if (bean != null) {
                bean.setCheckVisible(checkVisible);
                bean.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }
}
