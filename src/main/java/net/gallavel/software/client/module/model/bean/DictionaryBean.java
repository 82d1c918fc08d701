/*
 * Mutable holder for one phrase-dictionary entry. flag, categoryId, groupId and itemId place it in
 * a check template; the three text fields carry its content; lookCount counts uses; and the two
 * resource fields hold display state that screens set and read back. There is no logic, so any
 * consistency between these fields is up to the callers.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * Phrase-dictionary entry (problem description, improvement suggestion or standard) under a
 * template path; lookCount is its use count. backGroundRes and textColorRes are display state set
 * by the screens.
 */
public class DictionaryBean {
    private String id;
    /**
     * The same kind of album key as the image flag, naming the template the entry belongs to.
     */
    private String flag;
    private String categoryId;
    private String groupId;
    private String itemId;
    /**
     * Only one of the three text fields is expected to describe a given entry, depending on its
     * kind; they are not checked against each other.
     */
    private String problemDesc;
    private String improveSuggestion;
    private String standard;
    /**
     * An int starting at 0; nothing here increments it.
     */
    private int lookCount;
    /**
     * Android resource ids; 0 until a screen sets them, and 0 is never a valid resource id.
     */
    private int backGroundRes;
    private int textColorRes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getImproveSuggestion() {
        return improveSuggestion;
    }

    public void setImproveSuggestion(String improveSuggestion) {
        this.improveSuggestion = improveSuggestion;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getBackGroundRes() {
        return backGroundRes;
    }

    public void setBackGroundRes(int backGroundRes) {
        this.backGroundRes = backGroundRes;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }
}
