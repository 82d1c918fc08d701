/*
 * Pairs an overlay image address with the int isOwn flag; both are plain settable fields with no
 * checks.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * 点赞的遮罩接口返回bean
 */
public class NiceImageResponse {

    private String imgAddr;
    //当前点赞的人，如果这张图点过赞，那就是0，反之
    private int isOwn;

    public String getImgAddr() {
        return imgAddr;
    }

    public void setImgAddr(String imgAddr) {
        this.imgAddr = imgAddr;
    }

    public int getIsOwn() {
        return isOwn;
    }

    public void setIsOwn(int isOwn) {
        this.isOwn = isOwn;
    }
}
