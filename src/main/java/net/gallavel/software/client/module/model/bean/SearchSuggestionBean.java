/*
 * Groups suggestion entries into two lists, authorityData and publicData, and each entry is a
 * nested SuggestionBean. Neither list is checked against the other, so the same entry could appear
 * in both, and each list is null until set. SuggestionBean is a plain holder: every field goes in
 * and out through its accessor unchanged, with no parsing or defaults.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class SearchSuggestionBean {

    /**
     * Returned as the held list itself, so changes a caller makes to it are seen by every holder
     * of this bean.
     */
    private List<SuggestionBean> authorityData;
    private List<SuggestionBean> publicData;

    public List<SuggestionBean> getAuthorityData() {
        return authorityData;
    }

    public void setAuthorityData(List<SuggestionBean> authorityData) {
        this.authorityData = authorityData;
    }

    public List<SuggestionBean> getPublicData() {
        return publicData;
    }

    public void setPublicData(List<SuggestionBean> publicData) {
        this.publicData = publicData;
    }

    /**
     * Static nested class, so it can be created without an outer SearchSuggestionBean instance.
     */
    public static class SuggestionBean {
        private String id;
        private String empNo;
        /**
         * Field names use underscores, and each accessor keeps that spelling, for example
         * getProblem_desc.
         */
        private String problem_desc;
        private String problem_nature;
        private String improve_suggestion;
        private String standard;
        private String create_time;
        private String create_user;
        /**
         * Stored as a String, not a number, so callers must parse it before doing arithmetic.
         */
        private String counts;//使用次数
        /**
         * An int that reads 0 until set, so an entry whose flag was never filled counts as not
         * public under the rule in this comment.
         */
        private int publicFlag;//是否是公有的 1 是，0否

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmpNo() {
            return empNo;
        }

        public void setEmpNo(String empNo) {
            this.empNo = empNo;
        }

        public String getProblem_desc() {
            return problem_desc;
        }

        public void setProblem_desc(String problem_desc) {
            this.problem_desc = problem_desc;
        }

        public String getProblem_nature() {
            return problem_nature;
        }

        public void setProblem_nature(String problem_nature) {
            this.problem_nature = problem_nature;
        }

        public String getImprove_suggestion() {
            return improve_suggestion;
        }

        public void setImprove_suggestion(String improve_suggestion) {
            this.improve_suggestion = improve_suggestion;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public int getPublicFlag() {
            return publicFlag;
        }

        public void setPublicFlag(int publicFlag) {
            this.publicFlag = publicFlag;
        }
    }
}
