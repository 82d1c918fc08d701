/*
 * Holds two int counts, copyToMeNum and submitToMeNum, each 0 until its setter is called; nothing
 * ties the two together.
 */
package net.gallavel.software.client.module.model.bean;

public class ReviewUndoNum {
    private int copyToMeNum;
    private int submitToMeNum;

    public int getCopyToMeNum() {
        return copyToMeNum;
    }

    public void setCopyToMeNum(int copyToMeNum) {
        this.copyToMeNum = copyToMeNum;
    }

    public int getSubmitToMeNum() {
        return submitToMeNum;
    }

    public void setSubmitToMeNum(int submitToMeNum) {
        this.submitToMeNum = submitToMeNum;
    }
}
