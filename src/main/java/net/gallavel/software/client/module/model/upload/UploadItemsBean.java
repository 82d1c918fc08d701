/*
 * Collects the measurement results of one MeasureItem into upload beans. It fetches the item's
 * judge standards through DaoUtils and then the results of each standard, building one bean per
 * result that has a non-empty result value. When several results share an index group, it takes
 * only this result's share out of the shared semicolon-separated measure values. All beans go into
 * one inner map keyed by standard and adapter index, and that map is stored under the relation id
 * of the first standard in the list. The outer map is empty when there are no standards or no
 * beans.
 */
package net.gallavel.software.client.module.model.upload;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureItem;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DaoUtils;

public class UploadItemsBean implements Serializable {

    public String projectID;
    public String projSectionId;
    public String measureValues;
    public String measureResult;
    public String measureIndex;
    public String indexGroup;
    public String itemName;
    public String subItemName;
    public String householdNo;//房号
    public String uploadTime; //上传时间
    public String measurePhoto;//点位照片名称
    public String measurePlace; //测量位置
    /**
     * The builder below never changes this, so every bean is marked "1".
     */
    public String hasUpload = "1"; //是否上传
    public String dotId; //点位id
    public String takenBy; //采集人
    public String designValues; //设计值
    public String measurePoint; //测量点数
    public String measureArea; //测量面积
    public String standardRelationID;//判定依据ID
    public String relationID;//细分项目ID
    public String partId; //分区id
    public String flag;


    /**
     * time is copied unchanged into each bean's uploadTime. The returned map holds at most one
     * entry.
     */
    public static Map<String, Map<String, UploadItemsBean>> getUploadResults(
            MeasureItem measureItem, String time) {
        Map<String, Map<String, UploadItemsBean>> itemsBeanMap = new HashMap<>();
        List<JudgeStandard> judgeStandards = DaoUtils.getStandardListWithItem(measureItem);
        if (judgeStandards.size() != 0) {
            Map<String, UploadItemsBean> listMap = new HashMap<>();
            for (JudgeStandard standard : judgeStandards) {
                // A null standard, or one whose id is 0, produces no beans.
                if (standard == null || standard.getId() == 0) {
                    continue;
                }
                List<MeasureResult> results = DaoUtils.getResultsWithStandard(standard);
                for (MeasureResult result : results) {
                    // Results with an empty result value produce no bean. They still count toward
                    // groupSize, because the loop below scans every result of the standard.
                    if (TextUtils.isEmpty(result.getResultValue())) {
                        continue;
                    }
                    UploadItemsBean itemsBean = new UploadItemsBean();
                    itemsBean.projectID = result.getProjectId();
                    itemsBean.projSectionId = result.getSectionId();
                    itemsBean.designValues = TextUtils.isEmpty(result.getDesignValue()) ? "" : result.getDesignValue();
                    int measurePoint = standard.getMeasurePoint();
                    int groupSize = 0;
                    // The stored measure value must be non-null. Its ";"-separated parts are the
                    // pool that each result's share is taken from.
                    String[] values = result.getMeasureValue().split(";");
                    // groupSize counts the results of this standard, this one included, that share
                    // its index group, so it is at least 1. For example, with groups 0, 0 and 1,
                    // either result in group 0 gets 2.
                    for (MeasureResult sameGroupResult : results) {
                        if (sameGroupResult.getIndexGroup() == result.getIndexGroup()) {
                            groupSize++;
                        }
                    }
                    // 同组有多条结果时，只取属于当前结果的那部分测量值
                    if (groupSize > 1) {
                        int valueGroup;
                        if (TextUtils.isEmpty(result.getDesignValue())) {
                            valueGroup = 1;
                        } else {
                            // valueGroup is the number of design values: "10;20" gives 2, and an
                            // empty design value gives 1.
                            valueGroup = result.getDesignValue().split(";").length;
                        }
                        // times is this result's share of the values, computed with integer
                        // division. For example, 4 points, 1 design value and 2 results give 4*1/2
                        // = 2.
                        int times = measurePoint * valueGroup / groupSize;
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < times; i++) {
                            // Interleaved picks with a stride of groupSize. With 2 points, 2 design
                            // values and 2 results, times is 2, and adapter index 1 takes values 1
                            // and 3.
                            if (valueGroup > 1 && measurePoint <= 2) {
                                // The last pick gets no trailing ";", so the built string is the
                                // picked values joined by ";".
                                if (i == times - 1) {
                                    sb.append(values[groupSize * i + result.getResultAdapterIndex() % groupSize] + "");
                                } else {
                                    sb.append(values[groupSize * i + result.getResultAdapterIndex() % groupSize] + ";");
                                }
                            } else if (valueGroup > 1) {
                                if (i == times - 1) {
                                    sb.append(values[result.getResultAdapterIndex() % valueGroup * times + i] + "");
                                } else {
                                    sb.append(values[result.getResultAdapterIndex() % valueGroup * times + i] + ";");
                                }
                            } else {
                                if (i == times - 1) {
                                    sb.append(values[result.getResultAdapterIndex() % measurePoint * times + i] + "");
                                } else {
                                    sb.append(values[result.getResultAdapterIndex() % measurePoint * times + i] + ";");
                                }
                            }
                        }
                        itemsBean.measureValues = sb.toString();
                    } else {
                        // A result that is alone in its group keeps the whole measure-value
                        // string.
                        itemsBean.measureValues = result.getMeasureValue();
                    }
                    // The flags collapse to a single code: any "0" character gives "0", otherwise
                    // any "1" gives "1", and anything else gives "9". For example, "1;0;1" gives
                    // "0" and "1;1" gives "1".
                    if (result.getResultValue().contains("0")) {
                        itemsBean.measureResult = "0";
                    } else if (result.getResultValue().contains("1")) {
                        itemsBean.measureResult = "1";
                    } else {
                        itemsBean.measureResult = "9";
                    }
                    itemsBean.subItemName = TextUtils.isEmpty(standard.getContainsSubName()) ? "" : standard.getContainsSubName();
                    itemsBean.itemName = measureItem.getItemsName();
                    itemsBean.uploadTime = time;
                    itemsBean.householdNo = TextUtils.isEmpty(result.getHouseNo()) ? "" : result.getHouseNo();
                    itemsBean.measurePlace = TextUtils.isEmpty(result.getResultPlace()) ? "" : result.getResultPlace();
                    itemsBean.measurePhoto = TextUtils.isEmpty(result.getImgName()) ? "" : result.getImgName();
                    itemsBean.dotId = TextUtils.isEmpty(result.getDotId()) ? "" : result.getDotId();
                    // When the result has no creator, the user name held by SPDao is used instead.
                    itemsBean.takenBy = TextUtils.isEmpty(result.getCreateUser()) ? SPDao.getUserName() : result.getCreateUser();
                    itemsBean.measureArea = "" + standard.getDetectionArea();
                    itemsBean.measurePoint = "" + standard.getDetectionPoint();
                    itemsBean.relationID = standard.getRelationId();
                    itemsBean.partId = result.getPartId();
                    itemsBean.flag = result.getFlag();
                    itemsBean.standardRelationID = result.getJudgeStandardId();
                    itemsBean.measureIndex = "" + result.getResultAdapterIndex();
                    itemsBean.indexGroup = "" + result.getIndexGroup();
                    // The key is the judge standard id plus "_" plus the adapter index. A later
                    // bean with the same key replaces the earlier one, even one from another
                    // standard.
                    listMap.put(standard.getJudgeStandardId() + "_" + result.getResultAdapterIndex(), itemsBean);
                }
            }
            // An item with no usable results adds nothing, so callers get an empty map.
            if (listMap.size() > 0) {
                itemsBeanMap.put(judgeStandards.get(0).getRelationId(), listMap);
            }
        }
        return itemsBeanMap;
    }
}
