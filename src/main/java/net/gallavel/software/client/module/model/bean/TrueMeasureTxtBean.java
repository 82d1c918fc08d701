/*
 * Maps a measurement template node as a four-level tree: the node holds param groups, each group
 * holds param items, each item holds one template relation, and that relation holds its list of
 * judging standards. The classes are read-only holders with getters and no Parcel support. Every
 * getter returns the stored reference, which is null at any level that was never filled. A caller
 * walking the tree therefore has to check each list and the relation for null before going down a
 * level.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

/**
 * One node of a measurement template file (downloadTemplAction/downProjectItemPH, a JSON array of
 * these): param groups (measure items), their param items (sub-items) and each sub-item's template
 * relation with the judging standards.
 */
public class TrueMeasureTxtBean {
    private List<ParamGroupBean> paramGroup;

    public List<ParamGroupBean> getParamGroup() {
        return paramGroup;
    }

    public static class ParamGroupBean {
        private String id;
        private String name;
        private String categoryId;
        /**
         * These are the sub-items of this measure item. Each ParamItemBean carries its own groupId
         * field, and nothing here enforces that it equals this group's id.
         */
        private List<ParamItemBean> paramItem;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public List<ParamItemBean> getParamItem() {
            return paramItem;
        }

        public static class ParamItemBean {
            private String id;
            private String name;
            private String groupId;
            /**
             * A single relation per sub-item, unlike the list levels above and below it.
             */
            private BTemplateRelationBean bTemplateRelation;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getGroupId() {
                return groupId;
            }

            public BTemplateRelationBean getBTemplateRelation() {
                return bTemplateRelation;
            }

            public static class BTemplateRelationBean {
                private List<RelaDetailListBean> relaDetailList;

                public List<RelaDetailListBean> getRelaDetailList() {
                    return relaDetailList;
                }

                /**
                 * One judging standard. detectionPoint is the number of readings over the whole
                 * part, measurePoint the readings per area; calcMethod holds one or more method
                 * codes joined by ";", designValueName the design value names joined by ";".
                 */
                public static class RelaDetailListBean {
                    /**
                     * id is an int here, while every other id in this tree is a String.
                     */
                    private int id;
                    private String templRelaId;
                    private int detectionPoint;
                    private int measurePoint;
                    /**
                     * Split on ";" to get the individual method codes; a value with no ";" is a
                     * single code, and splitting yields one element.
                     */
                    private String calcMethod;
                    private String designValueName;
                    /**
                     * limitValue, maxValue and minValue are kept as text, so a caller comparing
                     * readings has to parse them into numbers and handle a null or non-numeric
                     * value.
                     */
                    private String limitValue;
                    private String maxValue;
                    private String minValue;
                    private String judgeStandard;
                    private String textStandard;

                    public int getId() {
                        return id;
                    }

                    public String getTemplRelaId() {
                        return templRelaId;
                    }

                    public int getDetectionPoint() {
                        return detectionPoint;
                    }

                    public int getMeasurePoint() {
                        return measurePoint;
                    }

                    public String getCalcMethod() {
                        return calcMethod;
                    }

                    public String getDesignValueName() {
                        return designValueName;
                    }

                    public String getLimitValue() {
                        return limitValue;
                    }

                    public String getMaxValue() {
                        return maxValue;
                    }

                    public String getMinValue() {
                        return minValue;
                    }

                    public String getJudgeStandard() {
                        return judgeStandard;
                    }

                    public String getTextStandard() {
                        return textStandard;
                    }
                }
            }
        }
    }
}
