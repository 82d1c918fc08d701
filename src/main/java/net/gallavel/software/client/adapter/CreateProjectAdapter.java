/*
 * Drives a form-like list with four row kinds: project name, system selection, contact rows and
 * remark. Each row carries a CreateProjectBean, and the listeners attached in convert write typed
 * text or picked users straight into it. Contact rows also add or delete further contact rows in
 * mData. getUploadBean later walks mData once and folds the row beans into a fresh bean, reading
 * the system values from SPDao instead of from the rows. originalDatas builds the default four-row
 * list; new contact rows are inserted at size minus one, so the remark row must stay last for them
 * to appear above it.
 */
package net.gallavel.software.client.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.ConnectSystemPopupUtil;
import net.gallavel.software.client.utils.UserPopupUtil;

/**
 * 用于检测创建新的项目的RecyclerView适配器
 */

public class CreateProjectAdapter extends BaseMultiItemQuickAdapter<CreateProjectAdapter
        .CreateProjectItem, BaseViewHolder> {
    /**
     * 输入项目名字 Item
     */
    private static final int CREATE_PROJECT_NAME_ITEM = 0;
    /**
     * 维修系统选择 Item
     */
    private static final int CREATE_PROJECT_SYSTEM_ITEM = 1;
    /**
     * 联系人 Item
     */
    private static final int CREATE_PROJECT_MEMBER_ITEM = 2;
    /**
     * 备注说明 Item
     */
    private static final int CREATE_PROJECT_REMARK_ITEM = 3;
    /**
     * 用户分组的数据
     */
    private List<UserBean> userList;
    private ConnectSystemPopupUtil systemPopup;


    /**
     * users is kept for the contact picker popup. The four addItemType calls map each row type
     * constant to its layout, so every CreateProjectItem handed in must use one of these four type
     * values.
     */
    public CreateProjectAdapter(List<UserBean> users,List<CreateProjectItem> createBean) {
        super(createBean);
        userList = users;
        addItemType(CREATE_PROJECT_NAME_ITEM, R.layout.create_project_item_1);
        addItemType(CREATE_PROJECT_SYSTEM_ITEM, R.layout.create_project_item_2);
        addItemType(CREATE_PROJECT_MEMBER_ITEM, R.layout.create_project_item_3);
        addItemType(CREATE_PROJECT_REMARK_ITEM, R.layout.create_project_item_4);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateProjectItem item) {
        // itemBean is captured as final because the watchers and click listeners created below
        // write into it long after convert returns, each one targeting the bean of the row bound
        // at that moment.
        final CreateProjectBean itemBean = item.itemBean;
        switch (item.getItemType()) {
            // Views are recycled, so the watcher from an earlier binding is kept in the EditText's
            // tag and detached before setText. Without this, setText would fire the old watcher
            // and write this row's text into another row's bean, and watchers would pile up on the
            // view.
            case CREATE_PROJECT_NAME_ITEM:
                /*创建检测项目的名字*/
                //移除之前的TextChangeListener
                if (helper.getView(R.id.createProjectName).getTag() instanceof TextWatcher) {
                    ((EditText) helper.getView(R.id.createProjectName))
                            .removeTextChangedListener((TextWatcher) (helper.getView(R.id
                                    .createProjectName).getTag()));
                }
                //获取对应的ViewHolder的内容
                helper.setText(R.id.createProjectName, itemBean.getProjectName());
                //先创建这个 TextWatcher
                TextWatcher nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The bean is updated on every keystroke, so it always mirrors the field
                        // and needs no separate save step before getUploadBean reads it.
                        if (TextUtils.isEmpty(s)) {
                            itemBean.setProjectName("");
                        } else {
                            itemBean.setProjectName(s.toString());
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                //添加对应的项目名变化事件
                ((EditText) helper.getView(R.id.createProjectName)).addTextChangedListener
                        (nameWatcher);
                //保存对应的TextWatcher
                helper.getView(R.id.createProjectName).setTag(nameWatcher);
                break;
            // This row shows the product string stored in SPDao rather than anything in its own
            // bean. getUploadBean likewise takes the building, assess and special types from
            // SPDao.
            case CREATE_PROJECT_SYSTEM_ITEM:
                /*创建系统的选择的Item*/
                helper.setText(R.id.createProjectSystemSelect, SPDao.getProductStr());
                break;
            // The add row (isAddMemberItem true) shows the extra TextView and the add icon, while
            // every other contact row shows the delete icon. Both states are set on each bind
            // because a recycled view may last have shown the other kind of row.
            case CREATE_PROJECT_MEMBER_ITEM:
                /*联系人按钮*/
                helper.setVisible(R.id.createProjectConnectTv, itemBean.isAddMemberItem());//只有在
                // 添加的Item的情况下才显示出对应的 TextView
                // 设置对应的图片
                helper.setImageResource(R.id.createProjectConnectBt, itemBean.isAddMemberItem()
                        ? R.drawable.add_icon : R.drawable.delete_icon);
                //更新选择的人员
                //移除之前的TextChangeListener
                if (helper.getView(R.id.createProjectConnectEt).getTag() instanceof TextWatcher) {
                    ((EditText) helper.getView(R.id.createProjectConnectEt))
                            .removeTextChangedListener((TextWatcher) (helper.getView(R.id
                                    .createProjectConnectEt).getTag()));
                }
                //获取对应的ViewHolder的内容
                helper.setText(R.id.createProjectConnectEt, itemBean.getUserName());
                // Only plain contact rows open the user picker. The add row's EditText gets a null
                // click listener, so a recycled view does not keep a picker handler left from an
                // earlier row.
                if (!itemBean.isAddMemberItem()) {
                    helper.getView(R.id.createProjectConnectEt).setOnClickListener(v -> {
                    // Before accepting a pick, the callback scans every contact row in mData, this
                    // one included, and returns with a toast if any row already holds the same
                    // user id. Picking the user already in this row is therefore rejected too, and
                    // the popup stays open. Rows with an empty id are skipped in the scan. The
                    // userList field is read when the row is clicked, so a later setUserList call
                    // takes effect.
                    UserPopupUtil.getInstance((net.gallavel.software.client.module.base
                                    .Activity) mContext, (TextView) helper.getView(R.id
                                    .createProjectConnectEt), userList, (popupWindow, clickBean) -> {
                        //判断是否重复选择人员
                        for (CreateProjectItem createChild : mData) {
                            if (createChild != null && createChild.getItemType() ==
                                    CREATE_PROJECT_MEMBER_ITEM) {
                                if (createChild.itemBean != null) {
                                    CreateProjectBean tempBean = createChild.itemBean;
                                    if (!TextUtils.isEmpty(tempBean.getUserId())) {
                                        if (tempBean.getUserId().equals(clickBean.getUserId())) {
                                            ToastUtils.showShort("请勿重复选择");
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // An accepted pick updates both the view and the bean. The id is what
                        // getUploadBean later collects, and the name is what a rebind shows.
                        helper.setText(R.id.createProjectConnectEt, clickBean.getUserName());
                        itemBean.setUserName(clickBean.getUserName());
                        itemBean.setUserId(clickBean.getUserId());
                        popupWindow.dismiss();
                    });

                });
                } else {
                    helper.getView(R.id.createProjectConnectEt).setOnClickListener(null);
                }
                //添加按钮的事件
                helper.getView(R.id.createProjectConnectBt).setOnClickListener(v -> {
                    // The add row inserts a new contact row at size minus one, just before the
                    // last row. With the default list [name, system, add-contact, remark] the new
                    // row lands at index 3, right above remark. Its bean has an empty name and
                    // therefore no user id, so it adds nothing to linkMember until a user is
                    // picked.
                    if (itemBean.isAddMemberItem()) {
                        addData(mData.size() - 1, new CreateProjectItem(CREATE_PROJECT_MEMBER_ITEM, new
                                CreateProjectBean("", false)));
                    } else {
                        // The index is looked up at click time because earlier inserts or removals
                        // may have shifted this row since it was bound.
                        remove(mData.indexOf(item));
                    }
                });
                break;
            // Uses the same detach, set text, attach and tag steps as the name row, for the same
            // recycling reason.
            case CREATE_PROJECT_REMARK_ITEM:
                /*创建备注的选择的Item*/
                //移除之前的TextChangeListener
                if (helper.getView(R.id.createProjectRemark).getTag() instanceof TextWatcher) {
                    ((EditText) helper.getView(R.id.createProjectRemark))
                            .removeTextChangedListener((TextWatcher) (helper.getView(R.id
                                    .createProjectRemark).getTag()));
                }
                //获取对应的ViewHolder的内容
                helper.setText(R.id.createProjectRemark, itemBean.getRemark());
                //先创建这个 TextWatcher
                TextWatcher remarkWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (TextUtils.isEmpty(s)) {
                            itemBean.setRemark("");
                        } else {
                            itemBean.setRemark(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                //添加对应的备注变化事件
                ((EditText) helper.getView(R.id.createProjectRemark)).addTextChangedListener
                        (remarkWatcher);
                //保存对应的TextWatcher
                helper.getView(R.id.createProjectRemark).setTag(remarkWatcher);
                break;

            default:
                break;
        }
    }


    /**
     * 设置用户分组信息
     */
    public void setUserList(List<UserBean> users) {
        // Only replaces the reference. Rows already bound see the new list on their next picker
        // click, because the click listener reads the field and not a copy.
        userList = users;
    }


    /**
     * 组织架构选择发生变化的时候，移除原有的联系人
     */
    public void selectOrgRemoveMember() {
        // Removes every contact row except the add row. The iterator's remove lets the list shrink
        // during the walk, and a single notifyDataSetChanged then redraws all rows. Contact rows
        // are expected to carry a bean here, since memberBean is used without a null check.
        Iterator<CreateProjectItem> createIterator = mData.iterator();
        while (createIterator.hasNext()) {
            CreateProjectItem child = createIterator.next();
            if (child != null && child.getItemType() == CREATE_PROJECT_MEMBER_ITEM) {
                CreateProjectBean memberBean = child.itemBean;
                if (!memberBean.isAddMemberItem()) {
                    //移除对应的联系人
                    createIterator.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 提供原始数据，用于重置
     */
    public static List<CreateProjectItem> originalDatas() {
        //设置原始布局控件
        List<CreateProjectItem> originalDatas = new ArrayList<>();
        // Row order is fixed here: name, system, add-contact, remark. The contact add logic
        // depends on remark being last.
        originalDatas.add(new CreateProjectItem(CREATE_PROJECT_NAME_ITEM, new
                CreateProjectBean()));
        originalDatas.add(new CreateProjectItem(CREATE_PROJECT_SYSTEM_ITEM, new
                CreateProjectBean()));
        // Only the contact row gets a filled bean: the current user's name from SPDao, marked as
        // the add row. Because the constructor fills the id from SPDao whenever the name is
        // non-empty, the current user is counted in linkMember by default. An empty stored name
        // leaves the id null.
        originalDatas.add(new CreateProjectItem(CREATE_PROJECT_MEMBER_ITEM, new
                CreateProjectBean(SPDao.getUserName(), true)));
        originalDatas.add(new CreateProjectItem(CREATE_PROJECT_REMARK_ITEM, new
                CreateProjectBean()));
        return originalDatas;
    }


    /**
     * 获取到创建的类Bean对象，没有数据时返回 null
     */
    public CreateProjectBean getUploadBean() {
        // Returns null only when mData is empty; otherwise it returns a new bean built in one pass
        // over the rows. Null rows and rows without a bean are skipped. Name and remark are copied
        // as they are and can be null if never typed. Non-empty contact ids are joined with
        // commas, so rows with ids "u1", empty and "u3" give "u1,u3".
        CreateProjectBean result = null;
        if (mData.size() > 0) {
            result = new CreateProjectBean();
            //联系人选择Id
            StringBuilder memberBuilder = new StringBuilder();
            for (CreateProjectItem createChild : mData) {
                if (createChild != null && createChild.itemBean != null) {
                    final CreateProjectBean itemBean = createChild.itemBean;
                    switch (createChild.getItemType()) {
                        case CREATE_PROJECT_NAME_ITEM:
                            /*存储项目名字*/
                            result.setProjectName(itemBean.getProjectName());
                            break;
                        case CREATE_PROJECT_SYSTEM_ITEM:
                            /*存储对应的系统 */
                            result.setBuildingType(SPDao.getBuildingType());
                            result.setAssessType(SPDao.getAssessType());
                            result.setSpecialType(SPDao.getSpecialType());
                            break;
                        case CREATE_PROJECT_MEMBER_ITEM:
                            /*记录联系人信息*/
                            if (!TextUtils.isEmpty(itemBean.getUserId())) {
                                // The comma goes only between entries, so the result has no
                                // leading or trailing separator.
                                if (memberBuilder.length() > 0) {
                                    memberBuilder.append(",");
                                }
                                memberBuilder.append(itemBean.getUserId());
                            }
                            break;
                        case CREATE_PROJECT_REMARK_ITEM:
                            /*存储备注信息*/
                            result.setRemark(itemBean.getRemark());
                            break;
                        default:
                            break;
                    }
                }
            }
            //设置连接人信息
            result.setLinkMember(memberBuilder.toString());
        }
        return result;
    }

    /**
     * 用于描述检测项目信息上传的封装类
     */
    public static class CreateProjectBean {
        /**
         * Leaves every field null and isAddMemberItem false.
         */
        public CreateProjectBean() {

        }


        /**
         * Any non-empty name is paired with the user id stored in SPDao, whoever's name was
         * passed. An empty or null name leaves userId null.
         */
        public CreateProjectBean(String userName,
                                 boolean isAddMemberItem) {
            this.userName = userName;
            if (!TextUtils.isEmpty(userName)) {
                this.userId = SPDao.getUserId();
            }
            this.isAddMemberItem = isAddMemberItem;
        }

        /**
         * 真正的检测项目 ID
         */
        private String projectId;
        /**
         * 项目的名字
         */
        private String projectName;
        /**
         * 企业ID
         */
        private String companyId;
        /**
         * 创建者
         */
        private String createUser;
        /**
         * 组织架构ID
         */
        private String orgId;
        /**
         * 联系人姓名
         */
        private String userName;
        /**
         * 联系人ID
         */
        private String userId;
        /**
         * 此条记录是否为添加联系人的记录
         */
        private boolean isAddMemberItem;
        /**
         * 备注
         */
        private String remark;
        /**
         * 特殊设备类型
         */
        private String specialType;
        /**
         * 常规类型
         */
        private String buildingType;
        /**
         * 检测类型
         */
        private String assessType;
        /**
         * 检测类型
         */
        private String checkType;
        private String realSectionId;
        /**
         * 联系人
         */
        private String linkMember;

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public void setRealSectionId(String realSectionId) {
            this.realSectionId = realSectionId;
        }


        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isAddMemberItem() {
            return isAddMemberItem;
        }

        public void setAddMemberItem(boolean addMemberItem) {
            isAddMemberItem = addMemberItem;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Unlike the other getters, this one never returns null: a null or empty value comes back
         * as "".
         */
        public String getSpecialType() {
            return TextUtils.isEmpty(specialType) ? "" : specialType;
        }

        public void setSpecialType(String specialType) {
            this.specialType = specialType;
        }

        public String getBuildingType() {
            return buildingType;
        }

        public void setBuildingType(String buildingType) {
            this.buildingType = buildingType;
        }

        public String getAssessType() {
            return assessType;
        }

        public void setAssessType(String assessType) {
            this.assessType = assessType;
        }

        public String getLinkMember() {
            return linkMember;
        }

        public void setLinkMember(String linkMember) {
            this.linkMember = linkMember;
        }
    }

    /**
     * Pairs a row type constant with the bean that the row's listeners write to. itemBean is
     * public and read directly by the adapter and its listeners.
     */
    public static class CreateProjectItem implements MultiItemEntity {
        private int itemType;
        public CreateProjectBean itemBean;

        public CreateProjectItem(int itemType, CreateProjectBean itemBean) {
            this.itemType = itemType;
            this.itemBean = itemBean;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
