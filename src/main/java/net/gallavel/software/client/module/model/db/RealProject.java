/*
 * Persists a project id and name pair as a LitePal row, with LitePal's auto id and an int
 * currentSwitch that starts at 0; the class itself only stores and returns these values.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

public class RealProject extends DataSupport {
    private long id;
    /**
     * A separate string key, unrelated to the auto id.
     */
    private String realProjId;
    private String realProjName;
    private int currentSwitch;

    public String getRealProjName() {
        return realProjName;
    }

    public void setRealProjName(String realProjName) {
        this.realProjName = realProjName;
    }

    public String getRealProjId() {
        return realProjId;
    }

    public void setRealProjId(String realProjId) {
        this.realProjId = realProjId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCurrentSwitch() {
        return currentSwitch;
    }

    public void setCurrentSwitch(int currentSwitch) {
        this.currentSwitch = currentSwitch;
    }
}
