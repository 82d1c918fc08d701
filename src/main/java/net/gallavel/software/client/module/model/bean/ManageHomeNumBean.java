/*
 * Holds four counts with getters only, so an instance made with new keeps every count at 0.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * 事务所管理首页图片数，材料数，样例数
 */
public class ManageHomeNumBean {

    //图片库数量
    private int imageNum;
    //样例库数量
    private int sampleNum;
    //培训资料数量
    private int materialNum;

    //示例节点数量
    private int nodeNum;

    public int getImageNum() {
        return imageNum;
    }

    public int getSampleNum() {
        return sampleNum;
    }

    public int getMaterialNum() {
        return materialNum;
    }

    public int getNodeNum() {
        return nodeNum;
    }
}
