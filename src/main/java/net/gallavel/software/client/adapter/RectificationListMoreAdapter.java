/*
 * Shows a sectioned list of filter chips: header rows carry section titles, and item rows each
 * wrap a RectificationFilter. Filters of type 0 carry a numeric code and can be checked in any
 * combination. Filters of type 1 carry an organisation, and taps keep at most one of them checked.
 * Taps change the filters' checked flags in place and redraw. Callers read the choices back as
 * comma-separated strings from getPhotoStateStr and getOrgStr, or reset them with
 * setAllNotChecked.
 */
package net.gallavel.software.client.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import net.gallavel.software.client.R;

public class RectificationListMoreAdapter extends BaseSectionQuickAdapter<RectificationListMoreAdapter.RectificationFilterSection, BaseViewHolder> {

    public RectificationListMoreAdapter(@Nullable List<RectificationFilterSection> data) {
        // The first layout is used for item rows and the second for header rows.
        super(R.layout.project_check_filter_item, R.layout.project_check_filter_title_item, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, RectificationFilterSection item) {
        helper.setText(R.id.dataEnterFilterTitleItem, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, RectificationFilterSection item) {
        if (item != null) {
            if (item.t != null) {
                RectificationFilter response = item.t;
                // Type 0 rows show the filter text and type 1 rows show the organisation name. Any
                // other type sets no text.
                switch (response.getFilterType()) {
                    case 0:
                        helper.setText(R.id.dateEnterFilterItem, response.getFilterText());
                        break;
                    case 1:
                        helper.setText(R.id.dateEnterFilterItem, response.getOrgName());
                        break;
                }
                // Checked rows get the blue rounded background with white text. Unchecked rows get
                // the edit background with black text.
                if (response.isChecked()) {
                    helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.blue_round_button);
                    helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.white));
                } else {
                    helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.project_check_edit_bg);
                    helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.black));
                }

                helper.itemView.setOnClickListener(v -> {
                    // For an organisation filter, every other checked organisation filter is
                    // cleared first, while type 0 filters are left alone. The toggle below then
                    // flips the tapped row. For example, with org A checked, tapping B unchecks A
                    // and checks B, and tapping B again leaves no organisation checked.
                    if (response.getFilterType() == 1) {
                        for (RectificationFilterSection datum : mData) {
                            if (datum != null) {
                                if (!datum.isHeader) {
                                    if (datum.t != null) {
                                        RectificationFilter filter = datum.t;
                                        if (filter != response) {
                                            if (filter.isChecked()) {
                                                if (filter.getFilterType() == 1) {
                                                    filter.setChecked(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The toggle runs after the loop, which skips the tapped row, so the loop
                    // never undoes it. A full redraw is needed because other rows may also have
                    // changed.
                    response.setChecked(!response.isChecked());
                    notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Unchecks every item row of both types, skipping header rows and null entries. It redraws
     * even when the list is empty.
     */
    public void setAllNotChecked() {
        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                RectificationFilterSection item = mData.get(i);
                if (item != null) {
                    if (!item.isHeader) {
                        if (item.t != null) {
                            RectificationFilter filter = item.t;
                            if (filter.isChecked()) {
                                filter.setChecked(false);
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the codes of checked type 0 filters in list order, separated by commas with no
     * trailing separator. For example, checked codes 2 and 5 give "2,5". The result is an empty
     * string when data is null, when it is empty, or when nothing is checked.
     */
    public String getPhotoStateStr() {
        String str;
        if (mData != null) {
            if (mData.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (RectificationFilterSection datum : mData) {
                    if (datum != null) {
                        if (!datum.isHeader) {
                            if (datum.t != null) {
                                RectificationFilter response = datum.t;
                                if (response.isChecked() && response.filterType == 0) {
                                    if (builder.length() == 0) {
                                        builder.append("" + response.getFilterCode());
                                    } else {
                                        builder.append("," + response.getFilterCode());
                                    }
                                }
                            }
                        }
                    }
                }
                str = builder.toString();
            } else {
                // With no rows at all the result is an empty string.
                str = "";
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Does the same walk as getPhotoStateStr but over checked type 1 filters, appending their
     * organisation ids. When selections come only from taps, this yields at most one id.
     */
    public String getOrgStr() {
        String str;
        if (mData != null) {
            if (mData.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (RectificationFilterSection datum : mData) {
                    if (datum != null) {
                        if (!datum.isHeader) {
                            if (datum.t != null) {
                                RectificationFilter response = datum.t;
                                if (response.isChecked() && response.filterType == 1) {
                                    if (builder.length() == 0) {
                                        builder.append("" + response.getOrgId());
                                    } else {
                                        builder.append("," + response.getOrgId());
                                    }
                                }
                            }
                        }
                    }
                }
                str = builder.toString();
            } else {
                str = "";
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Section row type: the first constructor builds a header with its title, and the second
     * builds an item row holding one filter.
     */
    public static class RectificationFilterSection extends SectionEntity<RectificationFilter> {

        public RectificationFilterSection(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public RectificationFilterSection(RectificationListMoreAdapter.RectificationFilter response) {
            super(response);
        }
    }

    /**
     * One selectable filter. The constructor fills only type, text and code, so organisation rows
     * need orgName and orgId set afterwards through the setters. isChecked starts false.
     */
    public static class RectificationFilter {
        private int filterType;
        private String filterText;
        private int filterCode;
        private String orgName;
        private String orgId;
        private String companyId;

        private boolean isChecked;

        public RectificationFilter(int filterType, String filterText, int filterCode) {
            this.filterType = filterType;
            this.filterText = filterText;
            this.filterCode = filterCode;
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

        public int getFilterCode() {
            return filterCode;
        }

        public void setFilterCode(int filterCode) {
            this.filterCode = filterCode;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
