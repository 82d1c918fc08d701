/*
 * Wraps measurement results as a map from a String key to lists of items. Each item
 * (ItemsResponse) carries ids and names for its category, group and item, plus a list of
 * ResultResponse records. Each record is one reading: actual and design values, a qualified flag,
 * and links to the template, part, point and door number. The map is stored in the field mrq but
 * reached through getDataList and setDataList, so the accessor names differ from the field name.
 * All nesting is plain getters and setters with no checks or copies.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;
import java.util.Map;

public class MeasureResultResponse {


    /**
     * The map and its lists are held by reference; getDataList returns this same object, so edits
     * made through it change this response, and a map that was never set reads as null.
     */
    private Map<String, List<ItemsResponse>> mrq;

    public Map<String, List<ItemsResponse>> getDataList() {
        return mrq;
    }

    /**
     * Replaces the whole map at once; there is no merge with earlier entries.
     */
    public void setDataList(Map<String, List<ItemsResponse>> dataList) {
        this.mrq = dataList;
    }

    /**
     * One measured item, with ids for its template relation, item, info record, category and
     * group, their display names, and its readings in bmrlist.
     */
    public static class ItemsResponse {
        //id-至诚项的id
        private String id;
        private String templRelaId;
        private String itemId;
        private String bmrqinfoId;
        private String categroyId;
        private String categroyName;
        private String groupId;
        private String groupName;
        private String itemName;
        /**
         * bmrlist stays null until it is set, so code that iterates it must allow for null.
         */
        private List<ResultResponse> bmrlist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategroyId() {
            return categroyId;
        }

        public void setCategroyId(String categroyId) {
            this.categroyId = categroyId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getBmrqinfoId() {
            return bmrqinfoId;
        }

        public void setBmrqinfoId(String bmrqinfoId) {
            this.bmrqinfoId = bmrqinfoId;
        }

        public String getCategroyName() {
            return categroyName;
        }

        public void setCategroyName(String categroyName) {
            this.categroyName = categroyName;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public List<ResultResponse> getBmrlist() {
            return bmrlist;
        }

        public void setBmrlist(List<ResultResponse> bmrlist) {
            this.bmrlist = bmrlist;
        }

        /**
         * One measured reading. actualValue and designValue are kept as Strings, so any numeric
         * comparison must parse them first.
         */
        public static class ResultResponse {

            //主键
            private int id;
            //实测值
            private String actualValue;
            //设计值
            private String designValue;
            //是否可用
            private String isQualified;
            /**
             * These ids, the creating user and createTime are opaque Strings; nothing here parses
             * or validates them.
             */
            private String dotId;
            private String templRelaDetId;
            private String createUser;
            private String createTime;
            private String rsrId;
            //和第几组相关联
            private int indexGroup;
            //和项目至诚关联，1开始数
            private int indexNum;
            private String templRelaId;
            //部位的id
            private String partId;
            //测点id
            private String flag;
            //门号
            private String householdNo;
            private String imgName;

            /**
             * id is an int, so an unset id reads 0, never null.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getActualValue() {
                return actualValue;
            }

            public void setActualValue(String actualValue) {
                this.actualValue = actualValue;
            }

            public String getDesignValue() {
                return designValue;
            }

            public void setDesignValue(String designValue) {
                this.designValue = designValue;
            }

            public String getTemplRelaDetId() {
                return templRelaDetId;
            }

            public void setTemplRelaDetId(String templRelaDetId) {
                this.templRelaDetId = templRelaDetId;
            }

            /**
             * isQualified is a String rather than a boolean, and no check limits which values it
             * may hold.
             */
            public String getIsQualified() {
                return isQualified;
            }

            public void setIsQualified(String isQualified) {
                this.isQualified = isQualified;
            }

            /**
             * Because counting starts at 1, a 0 here is the default of a reading whose index was
             * never set.
             */
            public int getIndexNum() {
                return indexNum;
            }

            public void setIndexNum(int indexNum) {
                this.indexNum = indexNum;
            }

            public String getTemplRelaId() {
                return templRelaId;
            }

            public void setTemplRelaId(String templRelaId) {
                this.templRelaId = templRelaId;
            }

            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getRsrId() {
                return rsrId;
            }

            public void setRsrId(String rsrId) {
                this.rsrId = rsrId;
            }

            /**
             * indexGroup is an int that also defaults to 0 when it was never set.
             */
            public int getIndexGroup() {
                return indexGroup;
            }

            public void setIndexGroup(int indexGroup) {
                this.indexGroup = indexGroup;
            }

            public String getPartId() {
                return partId;
            }

            public void setPartId(String partId) {
                this.partId = partId;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getHouseholdNo() {
                return householdNo;
            }

            public void setHouseholdNo(String householdNo) {
                this.householdNo = householdNo;
            }

            public String getDotId() {
                return dotId;
            }

            public void setDotId(String dotId) {
                this.dotId = dotId;
            }
        }

    }


}
