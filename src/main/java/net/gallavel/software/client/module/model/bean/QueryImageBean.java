/*
 * Builds the parameters of an image query: paging, keyword, project and section ids, a nested
 * filter (siftDict) and a nested sort (sortDict). Both constructors read the user id from SPDao
 * when the object is built. The longer constructor also reads the three type fields from SPDao
 * unless isPush is true, in which case it uses "". The class has no getters, so the field names
 * and nesting are its only interface.
 */
package net.gallavel.software.client.module.model.bean;

import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * 查询图片请求参数
 */

public class QueryImageBean {

    private String projId;
    private String sectionId;
    private String keyWord;
    private String pageNum;
    /**
     * Neither constructor changes this, so every query asks for pages of "10".
     */
    private String pageSize = "10";
    /**
     * Captured once at construction; a later change of the stored user does not reach an object
     * that already exists.
     */
    private String userId;

    private FilterBean siftDict;
    private SortBean sortDict;

    private String companyId;
    private String realProjId;
    private String startDate;
    private String endDate;
    private String position;
    private String assessNum;
    private String unitProperty;
    private String realSectionId;
    private String roomId;
    //推送时以下三项传空
    private String buildingType;
    private String assessType;
    private String specialType;

    /**
     * Leaves companyId through roomId, the three type fields and the filter's source, timeout and
     * hasDesc as null.
     */
    public QueryImageBean(String projId, String sectionId, String flag, String categoryId, String groupId, String itemId, String keyWord, String pageNum, String nature, String photoState, String houseHold, String sortCondition, String sortWay) {
        this.projId = projId;
        userId = SPDao.getUserId();
        this.sectionId = sectionId;
        this.keyWord = keyWord;
        this.pageNum = pageNum;
        // FilterBean takes nature, photoState and houseHold before flag, while this constructor
        // lists flag first, so check the order when editing either call.
        siftDict = new FilterBean(nature, photoState, houseHold, flag, categoryId, groupId, itemId);
        sortDict = new SortBean(sortCondition, sortWay);
    }

    public QueryImageBean(String projectId, String sectionId, String companyId, String realProjId, String startDate, String endDate, String source, String flag, String categoryId, String groupId, String itemId, String keyWord, String pageNum, String nature, String photoState, String houseHold, String sortCondition, String sortWay, String position, String assessNum, String unitId, String realSectionId, String roomId, String timeout, String hasDesc, boolean isPush) {
        this.projId = projectId;
        this.sectionId = sectionId;
        this.companyId = companyId;
        userId = SPDao.getUserId();

        this.realProjId = realProjId;
        this.startDate = startDate;
        this.endDate = endDate;

        this.keyWord = keyWord;
        this.pageNum = pageNum;
        this.position = position;
        this.assessNum = assessNum;
        // The unitId argument is stored as unitProperty.
        unitProperty = unitId;
        this.realSectionId = realSectionId;
        this.roomId = roomId;

        // Read from SPDao at construction; with isPush true, all three are sent as "".
        buildingType = isPush ? "" : SPDao.getBuildingType();
        assessType = isPush ? "" : SPDao.getAssessType();
        specialType = isPush ? "" : SPDao.getSpecialType();

        // The ten-argument FilterBean adds source, timeout and hasDesc to the seven shared
        // criteria.
        siftDict = new FilterBean(nature, photoState, houseHold, flag, categoryId, groupId, itemId, source, timeout, hasDesc);
        sortDict = new SortBean(sortCondition, sortWay);
    }

    /**
     * Filter criteria set only through its constructors; it has no getters.
     */
    public static class FilterBean {
        private String nature;
        private String photoState;
        private String houseHold;
        private String flag;
        private String categoryId;
        private String groupId;
        private String itemId;
        private String source;
        private String timeout;
        private String hasDesc;

        public FilterBean(String nature, String photoState, String houseHold, String flag, String categoryId, String groupId, String itemId) {
            this.nature = nature;
            this.photoState = photoState;
            this.houseHold = houseHold;
            this.flag = flag;
            this.categoryId = categoryId;
            this.groupId = groupId;
            this.itemId = itemId;
        }

        public FilterBean(String nature, String photoState, String houseHold, String flag, String categoryId, String groupId, String itemId, String source, String timeOut, String hasDesc) {
            this.nature = nature;
            this.photoState = photoState;
            this.houseHold = houseHold;
            this.flag = flag;
            this.categoryId = categoryId;
            this.groupId = groupId;
            this.itemId = itemId;
            this.source = source;
            this.timeout = timeOut;
            this.hasDesc = hasDesc;
        }
    }

    /**
     * Sort field and direction, passed through unchanged from the caller.
     */
    public static class SortBean {
        private String sortCondition;
        private String sortWay;


        public String getSortCondition() {
            return sortCondition;
        }

        public String getSortWay() {
            return sortWay;
        }

        public SortBean(String sortCondition, String sortWay) {
            this.sortCondition = sortCondition;
            this.sortWay = sortWay;
        }
    }
}
