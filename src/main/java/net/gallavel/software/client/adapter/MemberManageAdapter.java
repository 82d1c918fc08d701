/*
 * Lists roles as single text rows, each showing the role name with its member count in brackets;
 * MemberManageBean holds the name, id and count.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;

public class MemberManageAdapter extends BaseQuickAdapter<MemberManageAdapter.MemberManageBean, BaseViewHolder> {
    public MemberManageAdapter() {
        super(R.layout.member_manage_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberManageBean item) {
        // For example, name Engineer with count 3 renders as Engineer(3); a null name appears as
        // the text null.
        helper.setText(R.id.memberManageItem, item.getRoleName() + "(" + item.getRoleNum() + ")");
    }

    public static class MemberManageBean {

        private String roleName;
        /**
         * Carried with the name and count but not shown in the row.
         */
        private String roleId;
        private int roleNum;

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public int getRoleNum() {
            return roleNum;
        }

        public void setRoleNum(int roleNum) {
            this.roleNum = roleNum;
        }
    }
}
