/*
 * Shows selectable identities, each with its role name and an icon chosen from the role id.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.IdentityBean;

public class IdentityAdapter extends BaseQuickAdapter<IdentityBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, IdentityBean item) {
        helper.setText(R.id.identityItemStr,item.getRoleName());
        // An empty role id sets no icon, so the row keeps whatever image the layout or a recycled
        // row left there.
        if(!TextUtils.isEmpty(item.getRoleId())){
            // Ids "13" to "19" each map to their own unit or visitor icon. Any other non-empty id
            // gets the generic other icon.
            switch (item.getRoleId()){
                case "16":
                    helper.setImageResource(R.id.identityItemImage,R.drawable.superversion_unit);
                    break;

                case "17":
                    helper.setImageResource(R.id.identityItemImage,R.drawable.design_unit);
                    break;

                case "18":
                    helper.setImageResource(R.id.identityItemImage,R.drawable.preoperty_unit);
                    break;

                case "13":
                    helper.setImageResource(R.id.identityItemImage,R.drawable.total_unit);
                    break;

                case "14":
                    helper.setImageResource(R.id.identityItemImage,R.drawable.split_unit);
                    break;

                case "15":
                    helper.setImageResource(R.id.identityItemImage,R.drawable.build_unit);
                    break;

                case "19":
                    helper.setImageResource(R.id.identityItemImage,R.drawable.visitor);
                    break;

                default:
                    helper.setImageResource(R.id.identityItemImage,R.drawable.other_icon);
                    break;
            }
        }
    }

    /**
     * Every row uses the identity_item layout.
     */
    public IdentityAdapter() {
        super(R.layout.identity_item);
    }
}
