package net.gallavel.software.client.module.model.bean;

import java.util.List;

/**
 * One category of a check template file (downloadTemplAction/downProjectItemPH, a JSON array of
 * these, one file per flag): its groups, their items, and each item's template relation, whose id
 * is the relation id stored on photos.
 */
public class DangerEvaTxtBean {
    private String id;
    private String name;
    private List<ParamGroupBean> paramGroup;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ParamGroupBean> getParamGroup() {
        return paramGroup;
    }

    public static class ParamGroupBean {
        private String id;
        private String name;
        private String categoryId;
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
                private String id;

                public String getId() {
                    return id;
                }
            }
        }
    }
}
