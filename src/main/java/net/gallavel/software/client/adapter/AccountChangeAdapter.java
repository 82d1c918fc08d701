package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.AccountChangeBean;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * Accounts offered by the account switch dialog; the caller keeps a single row checked.
 */
public class AccountChangeAdapter extends BaseQuickAdapter<AccountChangeBean, BaseViewHolder> {

    public AccountChangeAdapter() {
        super(R.layout.item_account_change);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountChangeBean item) {
        helper.setText(R.id.accountChangeItemName, item.getUserName());
        helper.setText(R.id.accountChangeItemPhone, item.getPhone());
        helper.setVisible(R.id.accountChangeItemCheck, item.isChecked());
    }

    /**
     * Fills the list with the accounts known on this device, all unchecked. Only the signed-in
     * account is stored (SPDao name and phone); with no phone stored the list is empty.
     */
    public void setData() {
        List<AccountChangeBean> beans = new ArrayList<>();
        if (!TextUtils.isEmpty(SPDao.getUserPhone())) {
            AccountChangeBean bean = new AccountChangeBean();
            bean.setUserName(SPDao.getUserName());
            bean.setPhone(SPDao.getUserPhone());
            beans.add(bean);
        }
        setNewData(beans);
    }

    /**
     * The first checked account, or null when none is checked.
     */
    public AccountChangeBean getCheckBean() {
        for (AccountChangeBean bean : mData) {
            if (bean != null && bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }
}
