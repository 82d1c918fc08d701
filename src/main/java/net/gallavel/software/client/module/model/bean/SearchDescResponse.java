/*
 * Pairs two lists of DictionaryBean, baseFaq and userFaq, with plain accessors; either list is
 * null until set, and the getters return the held list itself.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class SearchDescResponse {
    private List<DictionaryBean> baseFaq;//基础问题描述
    private List<DictionaryBean> userFaq;//用户问题描述

    public List<DictionaryBean> getUserFaq() {
        return userFaq;
    }

    public void setUserFaq(List<DictionaryBean> userFaq) {
        this.userFaq = userFaq;
    }

    public List<DictionaryBean> getBaseFaq() {
        return baseFaq;
    }

    public void setBaseFaq(List<DictionaryBean> baseFaq) {
        this.baseFaq = baseFaq;
    }
}
