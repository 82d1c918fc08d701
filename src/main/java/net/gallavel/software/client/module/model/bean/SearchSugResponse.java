/*
 * Pairs two lists of DictionaryBean, baseSug and userSug, with plain accessors; either is null
 * until set, and the getters return the held lists as they are.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class SearchSugResponse {
    private List<DictionaryBean> baseSug;
    private List<DictionaryBean> userSug;

    public List<DictionaryBean> getUserSug() {
        return userSug;
    }

    public void setUserSug(List<DictionaryBean> userSug) {
        this.userSug = userSug;
    }

    public List<DictionaryBean> getBaseSug() {
        return baseSug;
    }

    public void setBaseSug(List<DictionaryBean> baseSug) {
        this.baseSug = baseSug;
    }
}
