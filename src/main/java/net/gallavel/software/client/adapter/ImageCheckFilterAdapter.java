/*
 * Shows filter options as selectable chips grouped under section titles, and turns the checked
 * chips into query strings. Each ImageCheckFilter carries a filterType number that decides the
 * chip text, whether its group allows one check or many, and which getter reads it: 0
 * getNatureStr, 1 getProcessStr, 2 getHouseStr, 3 getSourceStr, 4 getOrgStr, 5 getTimeOutStr, 6
 * getHasDescStr. Taps flip isChecked on the beans and refresh the list, and the getters later scan
 * the same beans in list order, so they reflect whatever is checked when called. resetChecked
 * clears every check.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.utils.StringUtils;

public class ImageCheckFilterAdapter extends BaseSectionQuickAdapter<ImageCheckFilterAdapter.ImageCheckFilterSection, BaseViewHolder> {

    public ImageCheckFilterAdapter(List<ImageCheckFilterSection> data) {
        super(R.layout.project_check_filter_item, R.layout.project_check_filter_title_item, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ImageCheckFilterAdapter.ImageCheckFilterSection item) {
        helper.setText(R.id.dataEnterFilterTitleItem, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageCheckFilterAdapter.ImageCheckFilterSection item) {
        // Title rows go through convertHead; a row with no bean is not bound here.
        if (item != null) {
            if (item.t != null) {
                ImageCheckFilter response = item.t;
                // The chip text comes from rsrId for type 2, from orgName for type 4, and from
                // filterText for every other type.
                if (response.getFilterType() == 2) {
                    helper.setText(R.id.dateEnterFilterItem, response.getRsrId());
                } else if (response.getFilterType() == 4) {
                    helper.setText(R.id.dateEnterFilterItem, response.getOrgName());
                } else {
                    helper.setText(R.id.dateEnterFilterItem, response.getFilterText());
                }
                // Both branches run on every bind so a recycled view always matches its bean:
                // checked chips get the blue rounded background with white text, others the edit
                // background with black text.
                if (response.isChecked()) {
                    helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.blue_round_button);
                    helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.white));
                } else {
                    helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.project_check_edit_bg);
                    helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.black));
                }
                helper.itemView.setOnClickListener(v -> {
                    if (response.getFilterType() == 1 || response.getFilterType() == 3
                            || response.getFilterType() == 4 || response.getFilterType() == 5
                            || response.getFilterType() == 6) {   //这些筛选类型只能单选，其余可以多选
                        // For single-choice types, every other checked bean of the same type is
                        // unchecked first; beans of other types are untouched.
                        for (ImageCheckFilterSection datum : mData) {
                            if (datum != null) {
                                if (!datum.isHeader) {
                                    if (datum.t != null) {
                                        ImageCheckFilter data = datum.t;
                                        // An identity comparison, so the tapped bean is kept out
                                        // of the sweep and toggled on its own afterwards.
                                        if (data != response) {
                                            if (data.isChecked()) {
                                                if (data.getFilterType() == response.getFilterType()) {
                                                    data.setChecked(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Toggling after the sweep means tapping an already checked single-choice chip
                    // leaves its group with nothing checked.
                    response.setChecked(!response.isChecked());
                    // A full refresh is needed because the sweep may have changed chips other than
                    // the tapped one.
                    notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Unchecks every filter of every type and refreshes; null or empty data does nothing.
     */
    public void resetChecked() {
        if (mData != null && mData.size() > 0) {
            for (ImageCheckFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader) {
                        if (datum.t != null) {
                            ImageCheckFilter response = datum.t;
                            if (response.isChecked()) {
                                response.setChecked(false);
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Joins getNatureKey of each checked type-0 chip's filterText with commas, in list order; for
     * example, checked chips whose keys are "a" and "b" give "a,b". With no check, or with null or
     * empty data, the result is "".
     */
    public String getNatureStr() {
        String str = "";
        if (mData != null && mData.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ImageCheckFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader) {
                        if (datum.t != null) {
                            ImageCheckFilter response = datum.t;
                            if (response.isChecked() && response.getFilterType() == 0) {
                                String img = StringUtils.getNatureKey(response.getFilterText());
                                if (builder.length() == 0) {
                                    builder.append("" + img);
                                } else {
                                    builder.append("," + img);
                                }
                            }
                        }
                    }
                }
            }
            str = builder.toString();
        }
        return str;
    }

    /**
     * Returns the processType of the first checked type-5 chip as text, such as "2", or "" when
     * none is checked. The tap rule keeps at most one type-5 chip checked, so the break loses
     * nothing there.
     */
    public String getTimeOutStr() {
        String str = "";
        if (mData != null && mData.size() > 0) {
            for (ImageCheckFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader) {
                        if (datum.t != null) {
                            ImageCheckFilter response = datum.t;
                            if (response.isChecked() && response.getFilterType() == 5) {
                                str = str + response.getProcessType();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * The same scan as getTimeOutStr, for type-6 chips: it gives the checked chip's processType as
     * text, or "".
     */
    public String getHasDescStr() {
        String str = "";
        if (mData != null && mData.size() > 0) {
            for (ImageCheckFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader) {
                        if (datum.t != null) {
                            ImageCheckFilter response = datum.t;
                            if (response.isChecked() && response.getFilterType() == 6) {
                                str = str + response.getProcessType();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * Builds a comma list of processType values from the checked type-1 chips, expanding 0 to
     * "0,1" and 10 to "10,11,17" and skipping -2. For example, checked 0, 12 and 10 in that order
     * give "0,1,12,10,11,17"; if only a -2 chip is checked the result is "". The tap rule keeps
     * one type-1 chip checked, but the loop joins every checked one.
     */
    public String getProcessStr() {
        String str = "";
        if (mData != null && mData.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ImageCheckFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader) {
                        if (datum.t != null) {
                            ImageCheckFilter response = datum.t;
                            if (response.isChecked() && response.getFilterType() == 1) {
                                if (response.getProcessType() != -2) {
                                    // The first entry has no leading comma and every later one has
                                    // one, so the string never starts or ends with a comma.
                                    if (builder.length() == 0) {
                                        if (response.getProcessType() == 0) {
                                            builder.append(response.getProcessType() + ",1");
                                        } else if (response.getProcessType() == 10) {
                                            builder.append(response.getProcessType() + ",11,17");
                                        } else {
                                            builder.append("" + response.getProcessType());
                                        }
                                    } else {
                                        if (response.getProcessType() == 0) {
                                            builder.append("," + response.getProcessType() + ",1");
                                        } else if (response.getProcessType() == 10) {
                                            builder.append("," + response.getProcessType() + ",11,17");
                                        } else {
                                            builder.append("," + response.getProcessType());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            str = builder.toString();
        }
        return str;
    }

    /**
     * Joins the rsrId of every checked type-2 chip with commas, in list order. Type 2 allows many
     * checks, so two checked chips give something like "r1,r2".
     */
    public String getHouseStr() {
        String str = "";
        if (mData != null && mData.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ImageCheckFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader) {
                        if (datum.t != null) {
                            ImageCheckFilter response = datum.t;
                            if (response.isChecked() && response.getFilterType() == 2) {
                                if (builder.length() == 0) {
                                    builder.append("" + response.getRsrId());
                                } else {
                                    builder.append("," + response.getRsrId());
                                }
                            }
                        }
                    }
                }
            }
            str = builder.toString();
        }
        return str;
    }

    /**
     * Returns the first checked type-3 chip's processType as text, or "" when none is checked.
     */
    public String getSourceStr() {
        String str = "";
        if (mData != null && mData.size() > 0) {
            for (ImageCheckFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader) {
                        if (datum.t != null) {
                            ImageCheckFilter response = datum.t;
                            if (response.isChecked() && response.getFilterType() == 3) {
                                str = str + response.getProcessType();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * Returns the orgId of the first checked type-4 chip rather than its processType, or "" when
     * none is checked. The result is null if that chip's orgId was never set.
     */
    public String getOrgStr() {
        String str = "";
        if (mData != null && mData.size() > 0) {
            for (ImageCheckFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader) {
                        if (datum.t != null) {
                            ImageCheckFilter response = datum.t;
                            if (response.isChecked() && response.getFilterType() == 4) {
                                str = response.getOrgId();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * One chip's data. The constructor sets type, text and processType, and isChecked starts
     * false. The other fields are filled by setters for the types that use them, such as rsrId for
     * type 2 and orgId and orgName for type 4.
     */
    public static class ImageCheckFilter {
        private String filterText;
        /**
         * Types 1, 3, 4, 5 and 6 are single-choice on tap; any other value, including 0 and 2,
         * allows many checks.
         */
        private int filterType;
        private boolean isChecked;
        /**
         * The code emitted by the getters for types 1, 3, 5 and 6; for type 1 it is first expanded
         * by getProcessStr.
         */
        private int processType;

        private String id;

        private String projId;
        private String projSectionId;

        private String householdNo;
        private String flag;
        private String empNo;
        private String rsrId;

        private String createTime;
        private String createUser;

        private String orgId;
        private String orgName;

        public ImageCheckFilter(int filterType, String filterText, int processType) {
            this.filterType = filterType;
            this.filterText = filterText;
            this.processType = processType;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getFilterType() {
            return filterType;
        }

        public void setFilterType(int filterType) {
            this.filterType = filterType;
        }

        public String getFilterText() {
            return filterText;
        }

        public void setFilterText(String filterText) {
            this.filterText = filterText;
        }

        public int getProcessType() {
            return processType;
        }

        public void setProcessType(int processType) {
            this.processType = processType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProjId() {
            return projId;
        }

        public void setProjId(String projId) {
            this.projId = projId;
        }

        public String getProjSectionId() {
            return projSectionId;
        }

        public void setProjSectionId(String projSectionId) {
            this.projSectionId = projSectionId;
        }

        public String getHouseholdNo() {
            return householdNo;
        }

        public void setHouseholdNo(String householdNo) {
            this.householdNo = householdNo;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getEmpNo() {
            return empNo;
        }

        public void setEmpNo(String empNo) {
            this.empNo = empNo;
        }

        public String getRsrId() {
            return rsrId;
        }

        public void setRsrId(String rsrId) {
            this.rsrId = rsrId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }

    /**
     * The (boolean, String) constructor makes a title row drawn by convertHead, and the bean
     * constructor makes a chip row holding the bean as t. Every scan in the adapter skips title
     * rows through isHeader.
     */
    public static class ImageCheckFilterSection extends SectionEntity<ImageCheckFilter> {

        public ImageCheckFilterSection(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public ImageCheckFilterSection(ImageCheckFilter bean) {
            super(bean);
        }
    }

    /**
     * Carries a list of ImageCheckFilter beans as houseList.
     */
    public static class ImageCheckHouseBean {

        private List<ImageCheckFilter> houseList;

        public List<ImageCheckFilter> getHouseList() {
            return houseList;
        }

        public void setHouseList(List<ImageCheckFilter> houseList) {
            this.houseList = houseList;
        }
    }
}
