package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

/**
 * One node of the check template tree (flag, category, group, item) as returned by
 * project/queryItems. A node carries the ids and names of its own level and of the levels above.
 */
public class RankingScoreTemplateBean {
    private String flag;
    private String flagName;
    private String categoryId;
    private String categoryName;
    private String groupId;
    private String groupName;
    private String itemId;
    private String itemName;

    public String getFlag() {
        return flag;
    }

    public String getFlagName() {
        return flagName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * The name of the node's own level: the deepest non-empty of item, group, category and flag
     * name.
     */
    public String getUIName() {
        if (!TextUtils.isEmpty(itemName)) {
            return itemName;
        }
        if (!TextUtils.isEmpty(groupName)) {
            return groupName;
        }
        if (!TextUtils.isEmpty(categoryName)) {
            return categoryName;
        }
        return flagName;
    }

    @Override
    public String toString() {
        return getUIName();
    }
}
