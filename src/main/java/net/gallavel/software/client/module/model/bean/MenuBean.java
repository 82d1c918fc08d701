/*
 * Describes one menu entry: a display name, an image resource id, an int availability flag, a
 * count of items waiting for upload, and an int tag.
 */
package net.gallavel.software.client.module.model.bean;

public class MenuBean {

    //名称
    private String menuName;
    //资源ID
    private int imageResource;
    //是否可以使用，一般是正式项目模块置为false
    private int isValid;

    private int needUploadNum;

    private int tag;


    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    /**
     * The availability flag is an int, not a boolean, so callers compare it with a number.
     */
    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getNeedUploadNum() {
        return needUploadNum;
    }

    public void setNeedUploadNum(int needUploadNum) {
        this.needUploadNum = needUploadNum;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Sets only name, image and availability; needUploadNum and tag stay 0 until their setters
     * run.
     */
    public MenuBean(String menuName, int imageResource, int isValid) {
        this.menuName = menuName;
        this.imageResource = imageResource;
        this.isValid = isValid;
    }

    public MenuBean() {
    }
}
