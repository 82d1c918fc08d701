/*
 * Merges measurement records downloaded from the server into the local LitePal database, then
 * recomputes the summary counts that depend on them. downloadMeasureList2DB walks the response
 * map. For each server record it finds the local MeasureResult rows of the same group and sub-item
 * through the query helpers below and writes the server values into the matching row. It then
 * recounts the failure count of the record's JudgeStandard, the finished count and yield of its
 * MeasureSubItem, and finally the finished and pass counts of the MeasureItem. Every query is also
 * filtered by the current user id from SPDao, so only that user's rows are read or changed.
 */
package net.gallavel.software.client.module.model.operate;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.module.model.bean.MeasureResultResponse;
import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureItem;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.MeasureSubItem;

import org.litepal.crud.DataSupport;

public class DownloadMeasureTool {

   /**
    * 后台数据转换为本地数据
    */

    public static Observable<Boolean> downloadMeasureList2DB(Context context,MeasureItem item, MeasureResultResponse response) {

        // Nothing runs until the Observable is subscribed, and the whole merge then runs on the
        // subscribing thread. It emits a single true and completes. An exception thrown inside
        // goes to onError instead.
        return Observable.create(e -> {
            // A null data list goes straight to the single true emission, so no rows or counts are
            // touched.
            if(response.getDataList() != null) {

                //外层结果集合
                for(Map.Entry<String,List<MeasureResultResponse.ItemsResponse>> entry : response.getDataList().entrySet()){

                    // The item check sits inside the loop, so a null or unsaved item (id 0) makes
                    // every entry skip while the method still emits true.
                    if(item == null || item.getId() == 0){
                        continue;
                    }

                    // These four item keys are combined with each server record's group id and
                    // item id to select local rows; the map key itself is never read.
                    String flag = item.getFlag();
                    String projId = item.getProjectId();
                    String sectionId = item.getSectionId();
                    String partId = item.getPartId();

                    //中层结果集合
                    List<MeasureResultResponse.ItemsResponse> items = entry.getValue();

                    if(items != null && items.size() > 0){

                    for(MeasureResultResponse.ItemsResponse itemsResponse : items){

                        if(itemsResponse == null){
                            continue;
                        }

                        //查询出子项下所有录入项
                        List<MeasureResult> measureResults = getDownLoadRelationResultList(flag,projId,sectionId,partId,itemsResponse.getGroupId(),itemsResponse.getItemId());
                        // The server record's groupId is passed as itemId and its itemId as
                        // subItemId; when no local rows exist to fill, the whole record is
                        // skipped.
                        if(measureResults == null || measureResults.size() <= 0){
                            continue;
                        }

                        //后台的意思就是每个录入项下的检测数据集合
                        List<MeasureResultResponse.ItemsResponse.ResultResponse> resultResponses = itemsResponse.getBmrlist();
                        // A record with no detection data has nothing to write, so its standard
                        // and sub-item counts are not recomputed either.
                        if(resultResponses == null || resultResponses.size() <= 0){
                            continue;
                        }

                        //后台每个录入项数据
                        for(MeasureResultResponse.ItemsResponse.ResultResponse resultResponse : resultResponses){
                            if(resultResponse == null){
                                continue;
                            }

                            //检测评判数据
                            JudgeStandard judgeStandard = getStandardWithStandardId(flag,projId,sectionId,partId,itemsResponse.getGroupId(),itemsResponse.getItemId(),resultResponse.getTemplRelaDetId());
                            // When no row matches, judgeStandard and subItem come back as new
                            // unsaved objects, and the id checks below use that to skip their
                            // recounts.
                            MeasureSubItem subItem = getSubItemWhereInResult(flag,projId,sectionId,partId,itemsResponse.getGroupId(),itemsResponse.getItemId());

                            if(judgeStandard != null && judgeStandard.getId() != 0){
                                // groupIndex ties a server record to one measurement group; both
                                // the row match and the value collection below require it to be
                                // equal.
                                int groupIndex = resultResponse.getIndexGroup();

                                // A local row is filled only when its judge standard id, adapter
                                // index and group index all equal the server record's; rows with
                                // an empty standard id are never filled.
                                for(MeasureResult measureResult : measureResults){
                                    if(measureResult == null){
                                        continue;
                                    }

                                    /**
                                     * exp: 录入项1一共测量三次，录入项2一共测量一次，录入项三一共测量四次
                                     * 分别为11，12，13，21，31，32，33，34
                                     * 后台每次只返回一次值，需要匹配正确的序号进行对应的数据赋值
                                     */
                                    if(!TextUtils.isEmpty(resultResponse.getTemplRelaDetId())
                                            && !TextUtils.isEmpty(measureResult.getJudgeStandardId())
                                            && resultResponse.getIndexNum() == measureResult.getResultAdapterIndex()
                                            && groupIndex == measureResult.getIndexGroup()
                                            && resultResponse.getTemplRelaDetId().equals(measureResult.getJudgeStandardId())){

                                        //创建一个空数组 将其添加到result对应的实测值字段数据库中
                                        List<String> addValuesToDb = new ArrayList<>();

                                        //遍历后台返回的结果数组 寻找值
                                        for(MeasureResultResponse.ItemsResponse.ResultResponse result : resultResponses){
                                            // Collects the actual value of every server record
                                            // under the same standard and group, in server order,
                                            // including the current one. An empty or null value
                                            // becomes an empty string so its position is kept. For
                                            // example, values 5, null, 7 give the list 5, "", 7.
                                            if(result != null){
                                                if(!TextUtils.isEmpty(result.getTemplRelaDetId()) && groupIndex == result.getIndexGroup()
                                                        && resultResponse.getTemplRelaDetId().equals(result.getTemplRelaDetId())){
                                                    String measureValue = result.getActualValue() ;
                                                    if(TextUtils.isEmpty(measureValue)){
                                                        addValuesToDb.add("");
                                                    } else {
                                                        addValuesToDb.add(measureValue);
                                                    }
                                                }
                                            }
                                        }


                                        // The keys must match MeasureResult column names, because
                                        // DataSupport.update writes them by name to the row with
                                        // the given id.
                                        ContentValues values = new ContentValues();

                                        //赋值实测项ImgImgName
                                        if(!TextUtils.isEmpty(resultResponse.getImgName())){
                                            values.put("imgName",resultResponse.getImgName());
                                            // The path is the app's external pictures folder, then
                                            // a folder named after the project id, then the image
                                            // name.
                                            values.put("imgPath",context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/"+projId+"/"+resultResponse.getImgName());
                                        }

                                        values.put("resultPlace",resultResponse.getRsrId());
                                        // hasUploaded is set to 1 so the row counts as already
                                        // synced; upload checks that look for hasUploaded 0 pass
                                        // over it.
                                        values.put("hasUploaded","1");
                                        // Null or empty partId, flag and dotId are stored as empty
                                        // strings rather than left null.
                                        values.put("partId",TextUtils.isEmpty(resultResponse.getPartId())?"":resultResponse.getPartId());
                                        values.put("flag",(TextUtils.isEmpty(resultResponse.getFlag())?"":resultResponse.getFlag()));
                                        values.put("dotId",TextUtils.isEmpty(resultResponse.getDotId())?"":resultResponse.getDotId());
                                        values.put("houseNo",resultResponse.getHouseholdNo());
                                        values.put("createUser",resultResponse.getCreateUser());

                                        if(!TextUtils.isEmpty(resultResponse.getDesignValue())){
                                            values.put("designValue",resultResponse.getDesignValue());
                                        }

                                        //是否合格
                                        String isPass = TextUtils.isEmpty(resultResponse.getIsQualified()) ? "" : resultResponse.getIsQualified();

                                        //测点数
                                        int measurePoint = judgeStandard.getMeasurePoint();

                                        //根据测点数做出不同的组合方式 进行匹配，找到正确的对应值，减少后台缺失数据对app业务的影响
                                        String db_values = getMeasureValueWithList(addValuesToDb, TextUtils.isEmpty(resultResponse.getDesignValue()) ? 1 : resultResponse.getDesignValue().split(";").length,measurePoint);


                                        //赋值实测值
                                        values.put("resultValue",isPass);
                                        // resultValue takes the server's qualification flag, empty
                                        // when missing. The design group count passed to the
                                        // combiner is the number of semicolon-separated design
                                        // values, or 1 when there is none, so "10;20" gives 2.
                                        values.put("measureValue",db_values);

                                        // Only the columns put above change; other fields of the
                                        // row keep their stored values.
                                        DataSupport.update(MeasureResult.class, values,measureResult.getId());

                                    }
                                }

                                // The failure count is rebuilt from every local row under this
                                // standard, not only the rows just written, so it reflects earlier
                                // records too.
                                List<MeasureResult> measureResults1 = getResultsWithStandard(judgeStandard);

                                //验收细则失败数更新
                                if(measureResults1 != null && measureResults1.size() > 0){

                                    //统计一下异常点数
                                    int failCount = 0;

                                    for(MeasureResult measureResult : measureResults1){
                                        if(TextUtils.isEmpty(measureResult.getResultValue())){
                                            //没测量结果的忽略
                                            continue;
                                        } else {
                                            // A result value containing the character 1 counts as
                                            // one failure.
                                            if (measureResult.getResultValue().contains("1")) {
                                                failCount = failCount + 1;
                                            }
                                        }
                                    }

                                    if(failCount == 0){
                                        // LitePal's update skips fields that hold their default
                                        // value, so a zero count must go through setToDefault or
                                        // the old count would stay.
                                        judgeStandard.setToDefault("failCount");
                                    } else {
                                        judgeStandard.setFailCount(failCount);
                                    }

                                    judgeStandard.update(judgeStandard.getId());
                                }
                            }

                            // The sub-item totals are rebuilt from all its rows after each server
                            // record, so the last record processed leaves the final values.
                            if(subItem != null && subItem.getId() != 0){

                                List<MeasureResult> getAllResultWithSubItem = getResultsWithSubItem(subItem);
                                //子项下录入项的点数
                                int finishResultCount = 0;

                                //合格点数
                                int passResultCount = 0;

                                if(getAllResultWithSubItem.size() > 0){

                                    for(MeasureResult result : getAllResultWithSubItem){
                                        if(TextUtils.isEmpty(result.getResultValue())){
                                            continue;
                                        } else {
                                            // A row counts as finished when its result value
                                            // contains 1 or 0, and as passed when it contains 0;
                                            // other non-empty values count as neither.
                                            if(result.getResultValue().contains("1") || result.getResultValue().contains("0")) {
                                                finishResultCount = finishResultCount + 1;

                                                if (result.getResultValue().contains("0")) {
                                                    passResultCount = passResultCount + 1;
                                                }
                                            } else {
                                                continue;
                                            }
                                        }
                                    }

                                    //更新
                                    subItem.setFinishResultCount(finishResultCount);

                                    if(finishResultCount == 0){
                                        // With nothing finished, both the finished count and the
                                        // yield are reset through setToDefault, since a plain
                                        // update would skip a zero.
                                        subItem.setToDefault("finishResultCount");
                                        subItem.setToDefault("measureYield");
                                    } else {
                                        // Yield is the pass count as a percent of the finished
                                        // count, with two decimals: 3 passed out of 4 finished
                                        // gives 3 / 0.04 = 75.00%.
                                        String measureYield = String.format("%.2f", (float)(passResultCount / (finishResultCount * 0.01))) + "%";
                                        subItem.setMeasureYield(measureYield);
                                    }

                                    subItem.update(subItem.getId());

                                }

                            }
                        }
                    }
                    }
                    //遍历每个录入项 修改每个录入项的合格点数 以及已完成点数
                    List<MeasureResult> measureResults = getMeasureResultListWithItemId(item);

                    //录入项已完成数量
                    int finishResultCount = 0;

                    //录入项合格数量
                    int passResultCount = 0;

                    // The item totals are recomputed once per map entry, after that entry's
                    // records are merged. They use the same 1 and 0 rules as the sub-item counts,
                    // over rows with a non-empty result value.
                    if(measureResults.size() > 0){

                        for(MeasureResult result : measureResults){
                            if(TextUtils.isEmpty(result.getResultValue())){
                                continue;
                            } else {
                                if(result.getResultValue().contains("1") || result.getResultValue().contains("0")) {
                                    finishResultCount = finishResultCount + 1;

                                    if (result.getResultValue().contains("0")) {
                                        passResultCount = passResultCount + 1;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    }

                    //更新已完成数和合格数
                    item.setFinishResultCount(finishResultCount);
                    item.setPassResultCount(passResultCount);
                    // Writing through ContentValues stores a zero as well. The in-memory item is
                    // set first so the caller's object matches the database.
                    ContentValues values = new ContentValues();
                    values.put("finishResultCount",finishResultCount);
                    values.put("passResultCount",passResultCount);
                    DataSupport.update(MeasureItem.class, values, item.getId());

                } //item:录入项
            }

            // true is emitted whether or not any row matched.
            e.onNext(true);
            e.onComplete();

        });
    }


    /**
     * Builds the semicolon-separated string stored in measureValue from the collected values. The
     * first path applies when there are several design groups and at most two measure points;
     * otherwise the values are joined as they are.
     */
    private static String getMeasureValueWithList(List<String> list,int designGroupCount,int measurePointNum){
        StringBuilder builder_db = new StringBuilder();

       // Here each entry holds one value per design group, and the output is regrouped by group.
       // For example, entries "1;2" and "3;4" with two groups give "1;3;2;4".
       if(designGroupCount > 1 && measurePointNum <= 2) {

           for (int designIndex = 0; designIndex < designGroupCount; designIndex ++) {
               StringBuilder sb = new StringBuilder();
               for (int measureIndex = 0; measureIndex < list.size(); measureIndex ++) {

                   String[] currentMeasureValueArr = list.get(measureIndex).split(";");

                   if (designIndex == designGroupCount - 1 &&
                           measureIndex == list.size() - 1) {
                       // A short entry missing this group's slot contributes 0, so every entry
                       // yields one value per group; only the very last value gets no trailing
                       // semicolon.
                       try {
                           sb.append(currentMeasureValueArr[designIndex]);
                       } catch (ArrayIndexOutOfBoundsException e) {
                           e.printStackTrace();
                           sb.append("0");
                       }

                   } else {
                       try {
                           sb.append(currentMeasureValueArr[designIndex] + ";");
                       } catch (ArrayIndexOutOfBoundsException e) {
                           e.printStackTrace();
                           sb.append("0;");
                       }
                   }
               }
               builder_db.append(sb.toString());

           }
       } else {
           // Entries are joined as they are, so 5, "", 7 gives "5;;7", and an empty list gives an
           // empty string.
           for (int m = 0; m < list.size(); m++) {
               if (m == list.size() - 1) {
                   builder_db.append(list.get(m));
               } else {
                   builder_db.append(list.get(m));
                   builder_db.append(";");
               }
           }
       }

        return builder_db.toString();
    }


    /**
     * Returns all local results for these keys and the current user, or an empty list; it never
     * returns null.
     */
    public static List<MeasureResult> getDownLoadRelationResultList(String flag, String projectId, String
            sectionId, String partId, String itemId, String subItemId){

        List<MeasureResult> list = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? and itemId = ? and subItemId = ? and userId = ?",flag,projectId,sectionId,partId,itemId,subItemId,SPDao.getUserId())
                .find(MeasureResult.class);
        if(list != null && list.size() > 0){
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the first matching standard, or a new unsaved JudgeStandard that the caller tells
     * apart by its id check.
     */
    public static JudgeStandard getStandardWithStandardId(String flag, String projectId, String sectionId,
                                                          String partId, String itemId, String subItemId,
                                                          String standardId){

        List<JudgeStandard> list = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? and itemId = ? and subItemId = ? and userId = ? and judgeStandardId = ?",flag,projectId,sectionId,partId,itemId,subItemId,
                        SPDao.getUserId(),standardId)
                .find(JudgeStandard.class);
        if(list != null && list.size() > 0){
            return list.get(0);
        } else {
            return new JudgeStandard();
        }

    }

    /**
     * Returns the first matching sub-item, or a new unsaved MeasureSubItem that the caller tells
     * apart by its id check.
     */
    public static MeasureSubItem getSubItemWhereInResult(String flag, String projectId, String sectionId, String
            partId, String itemId, String subItemId){

        List<MeasureSubItem> subItemList = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? and itemId = ? and subItemId = ? and userId = ?",
                        flag,projectId,sectionId,partId,itemId,subItemId,SPDao.getUserId())
                .find(MeasureSubItem.class);
        if(subItemList != null && subItemList.size() > 0){
            return subItemList.get(0);
        } else {
            return new MeasureSubItem();
        }
    }


    /**
     * Uses the standard's own key fields together with its judgeStandardId, so it returns every
     * result recorded under that one standard.
     */
    public static List<MeasureResult> getResultsWithStandard(JudgeStandard standard){

        List<MeasureResult> list = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? and itemId = ? and subItemId = ? and judgeStandardId = ? and userId = ?",
                        standard.getFlag(), standard.getProjectId(),standard.getSectionId
                        (),standard.getPartId(), standard.getItemId(), standard.getSubItemId(),standard.getJudgeStandardId(),SPDao.getUserId())
                .find(MeasureResult.class);

        if(list != null && list.size() > 0){
            return list;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * 拿到录入项下子项所有的录入数据
     */
    public static List<MeasureResult> getResultsWithSubItem(MeasureSubItem subItem){
        // Matches all of the sub-item's keys but not a standard id, so the list spans every
        // standard within the sub-item.
        List<MeasureResult> list = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? and itemId = ? and subItemId = ? and userId = ?",
                        subItem.getFlag(), subItem.getProjectId(), subItem.getSectionId(), subItem.getPartId(), subItem.getItemId(),subItem.getSubItemId(), SPDao.getUserId())
                .find(MeasureResult.class);

        if(list != null && list.size() > 0){
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 同录入项下所有有数据的录入项子项
     */
    public static List<MeasureResult> getMeasureResultListWithItemId(MeasureItem measureItem){

        // Unlike the other queries, this one is keyed by the item's itemsId and leaves out
        // subItemId, so it spans all sub-items. It also excludes rows whose resultValue is an
        // empty string.
        List<MeasureResult> list = DataSupport.where("flag = ? and projectId = ? and sectionId = ? and itemId = ? and userId = ? and partId = ? and resultValue != ?", measureItem.getFlag(), measureItem.getProjectId(),
                measureItem.getSectionId(), measureItem.getItemsId(), SPDao.getUserId(), measureItem.getPartId(),"")
                .find(MeasureResult.class);

        if(list != null && list.size() > 0){
            return list;
        } else {
            return new ArrayList<>();
        }

    }

}
