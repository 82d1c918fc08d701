/*
 * Pairs two lists of DictionaryBean, baseStandard and userStandard, with plain accessors; either
 * is null until set, and each getter returns the held list itself.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class SearchStandardResponse {
    private List<DictionaryBean> baseStandard;
    private List<DictionaryBean> userStandard;

    public List<DictionaryBean> getUserStandard() {
        return userStandard;
    }

    public void setUserStandard(List<DictionaryBean> userStandard) {
        this.userStandard = userStandard;
    }

    public List<DictionaryBean> getBaseStandard() {
        return baseStandard;
    }

    public void setBaseStandard(List<DictionaryBean> baseStandard) {
        this.baseStandard = baseStandard;
    }
}
