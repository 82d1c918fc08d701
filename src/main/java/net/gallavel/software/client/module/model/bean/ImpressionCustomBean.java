/*
 * Holds one upload-group choice within a relation: its display name, the group-info id, the ids of
 * the group and parent group that uploaded photos go into, and the relation id, plus a photo count
 * shown when a relation's selection is displayed again. It is Serializable so the whole choice can
 * be stored or passed as one object.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ImpressionCustomBean implements Serializable {

    //回显关系中选取的分组的数量，展示
    private int photoNum;
    private String name;
    private String id; //获取分组info的id
    private String groupId;//上传图片分组的分组的id
    private String grandGroupId;//上传图片的分组的父组id
    private String relationId;//关系的id

    public ImpressionCustomBean(String name, String id, String groupId, String grandGroupId, String relationId) {
        this.name = name;
        this.id = id;
        this.groupId = groupId;
        this.grandGroupId = grandGroupId;
        this.relationId = relationId;
    }

    /**
     * Builds the placeholder group named 未分类, with id, groupId and grandGroupId all "0", tied to
     * the given relation; photoNum starts at 0.
     */
    public static ImpressionCustomBean getEmptyGroupBean(String relationId) {
        return new ImpressionCustomBean("未分类", "0", "0", "0",relationId);
    }

    /**
     * No-arg constructor leaves every String field null and photoNum at 0.
     */
    public ImpressionCustomBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        // A null or empty id reads as "0", the same value the placeholder from getEmptyGroupBean
        // uses, so callers never get null here; the stored field is not changed.
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGrandGroupId() {
        return grandGroupId;
    }

    public void setGrandGroupId(String grandGroupId) {
        this.grandGroupId = grandGroupId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }
}
