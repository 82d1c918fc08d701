/*
 * Four int counters with plain accessors. Each starts at 0 and changes only through its own
 * setter, and no code here links one count to another.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * 待办问题的数量
 */
public class RectificationUndoBean {
    private int distribute;
    private int reviewer;
    private int copy;
    private int respUnit;

    public int getDistribute() {
        return distribute;
    }

    public void setDistribute(int distribute) {
        this.distribute = distribute;
    }

    public int getReviewer() {
        return reviewer;
    }

    public void setReviewer(int reviewer) {
        this.reviewer = reviewer;
    }

    public int getCopy() {
        return copy;
    }

    public void setCopy(int copy) {
        this.copy = copy;
    }

    public int getRespUnit() {
        return respUnit;
    }

    public void setRespUnit(int respUnit) {
        this.respUnit = respUnit;
    }
}
