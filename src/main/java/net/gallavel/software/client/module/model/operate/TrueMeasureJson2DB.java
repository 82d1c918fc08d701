/*
 * Turns parsed measurement-template beans into LitePal rows inside an RxJava map, so nothing is
 * written until the returned Observable is subscribed. Each non-null param group becomes a
 * MeasureItem. Each non-null param item becomes a MeasureSubItem. Each non-null relation detail
 * becomes a JudgeStandard, which gets a run of blank MeasureResult rows sized from its point
 * counts. Every row is stamped with the same flag, project, section and part ids and the current
 * user id, and children are linked to parents through copied ids rather than object references.
 * Rows are saved bottom-up in batches: results per standard, standards per sub-item, sub-items per
 * group, and items last. The three static string helpers at the end are independent of this and
 * just join or split text.
 */
package net.gallavel.software.client.module.model.operate;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.module.model.bean.TrueMeasureTxtBean;
import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureItem;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.MeasureSubItem;

import org.litepal.crud.DataSupport;

public class TrueMeasureJson2DB {

    /**
     * Walks the nested template one level at a time and returns the MeasureItem rows it saved. It
     * returns a new empty list when the input is null or empty, or when every group in it is null.
     * The work runs on whatever scheduler the caller subscribes on, and it runs again on each
     * subscription, so subscribing twice saves every row twice.
     */
    public static Observable<List<MeasureItem>> saveDB(List<TrueMeasureTxtBean> measureTxtBeans, String flag,
                                                      String projectId, String sectionId, String partId) {
        return Observable.just(measureTxtBeans)
                .map(txtJsonList -> {
                    List<MeasureItem> itemsList;
                    if (txtJsonList != null && txtJsonList.size() > 0) {
                        itemsList = new ArrayList<>();
                        for (int i = 0; i < txtJsonList.size(); i++) {
                            TrueMeasureTxtBean txtJson = txtJsonList.get(i);
                            if (txtJson != null) {
                                List<TrueMeasureTxtBean.ParamGroupBean> paramGroupBeanList = txtJson.getParamGroup();
                                if (paramGroupBeanList != null && paramGroupBeanList.size() > 0) {
                                    for (TrueMeasureTxtBean.ParamGroupBean groupBean : paramGroupBeanList) {
                                        if (groupBean != null) {
                                            MeasureItem itemsBean = new MeasureItem();
                                            itemsBean.setFlag(flag);
                                            itemsBean.setProjectId(projectId);
                                            itemsBean.setSectionId(sectionId);
                                            // The user id is read again for every row built here,
                                            // so all rows from one call carry whatever SPDao
                                            // returns at that moment.
                                            itemsBean.setUserId(SPDao.getUserId());
                                            // The group id becomes the item id, and the standards
                                            // and results below copy it from itemsBean so they
                                            // point back to this item.
                                            itemsBean.setItemsId(groupBean.getId());
                                            itemsBean.setPartId(partId);
                                            // An empty or null group name leaves the item name
                                            // unset rather than storing an empty string; the same
                                            // pattern is used for the other optional text fields
                                            // below.
                                            if (!TextUtils.isEmpty(groupBean.getName())) {
                                                itemsBean.setItemsName(groupBean.getName());
                                            }
                                            List<TrueMeasureTxtBean.ParamGroupBean.ParamItemBean> paramItemBeanList = groupBean.getParamItem();
                                            // A group with no param items still produces a
                                            // MeasureItem; it simply has no sub-item rows.
                                            if (paramItemBeanList != null && paramItemBeanList.size() > 0) {
                                                List<MeasureSubItem> subItems = new ArrayList<>();
                                                for (TrueMeasureTxtBean.ParamGroupBean.ParamItemBean paramItemBean : paramItemBeanList) {
                                                    if (paramItemBean != null) {
                                                        MeasureSubItem subItem = new MeasureSubItem();
                                                        // The sub-item's item id comes from the param item's
                                                        // own group id, not from the enclosing group bean's
                                                        // id.
                                                        subItem.setItemId(paramItemBean.getGroupId());
                                                        subItem.setSubItemId(paramItemBean.getId());
                                                        subItem.setProjectId(projectId);
                                                        subItem.setFlag(flag);
                                                        subItem.setSectionId(sectionId);
                                                        subItem.setPartId(partId);
                                                        subItem.setUserId(SPDao.getUserId());
                                                        if (!TextUtils.isEmpty(paramItemBean.getName())) {
                                                            subItem.setSubItemName(paramItemBean.getName());
                                                        }
                                                        // Without a template relation the sub-item is still
                                                        // saved, but no standards or results are built and
                                                        // its result count is never set.
                                                        if (paramItemBean.getBTemplateRelation() != null) {
                                                            List<TrueMeasureTxtBean.ParamGroupBean.ParamItemBean.BTemplateRelationBean
                                                                    .RelaDetailListBean> relaDetailListBeen =
                                                                    paramItemBean.getBTemplateRelation().getRelaDetailList();
                                                            if (relaDetailListBeen != null && relaDetailListBeen.size() > 0) {
                                                                List<JudgeStandard> standards = new ArrayList<>();
                                                                // Running total of result rows across every relation
                                                                // detail of this sub-item, stored on the sub-item
                                                                // once the loop ends.
                                                                int allResultCount = 0;
                                                                for (TrueMeasureTxtBean.ParamGroupBean.ParamItemBean
                                                                        .BTemplateRelationBean.RelaDetailListBean relaDetailBean : relaDetailListBeen) {
                                                                    if (relaDetailBean != null) {
                                                                        JudgeStandard judgeStandard = new JudgeStandard();
                                                                        // Appending an empty string converts the detail id
                                                                        // to text; results refer back to the standard
                                                                        // through this string.
                                                                        judgeStandard.setJudgeStandardId(relaDetailBean.getId() + "");
                                                                        judgeStandard.setProjectId(projectId);
                                                                        judgeStandard.setFlag(flag);
                                                                        judgeStandard.setUserId(SPDao.getUserId());
                                                                        judgeStandard.setSectionId(sectionId);
                                                                        judgeStandard.setPartId(partId);
                                                                        judgeStandard.setItemId(itemsBean.getItemsId());
                                                                        judgeStandard.setSubItemId(subItem.getSubItemId());
                                                                        // The sub-item name is copied onto each standard
                                                                        // only when it is non-empty.
                                                                        if (!TextUtils.isEmpty(subItem.getSubItemName())) {
                                                                            judgeStandard.setContainsSubName(subItem.getSubItemName());
                                                                        }
                                                                        judgeStandard.setDetectionPoint(relaDetailBean.getDetectionPoint());
                                                                        judgeStandard.setCalMethod(relaDetailBean.getCalcMethod());
                                                                        judgeStandard.setRelationId(relaDetailBean.getTemplRelaId());
                                                                        judgeStandard.setMeasurePoint(relaDetailBean.getMeasurePoint());
                                                                        if (!TextUtils.isEmpty(relaDetailBean.getLimitValue())) {
                                                                            judgeStandard.setLimitValue(relaDetailBean.getLimitValue());
                                                                        }
                                                                        if (!TextUtils.isEmpty(relaDetailBean.getMaxValue())) {
                                                                            judgeStandard.setMaxValue(relaDetailBean.getMaxValue());
                                                                        }
                                                                        if (!TextUtils.isEmpty(relaDetailBean.getMinValue())) {
                                                                            judgeStandard.setMinValue(relaDetailBean.getMinValue());
                                                                        }
                                                                        if (!TextUtils.isEmpty(relaDetailBean.getJudgeStandard())) {
                                                                            judgeStandard.setStandardContent(relaDetailBean.getJudgeStandard());
                                                                        }
                                                                        if (!TextUtils.isEmpty(relaDetailBean.getTextStandard())) {
                                                                            judgeStandard.setStandardText(relaDetailBean.getTextStandard());
                                                                        }
                                                                        // these calculation methods keep a result for every detection point
                                                                        boolean isMulti = false;
                                                                        // The calculation method is a semicolon-separated
                                                                        // list of codes, and a standard counts as multi when
                                                                        // any one code is 3, 8, 15 or 17. For example, "1;8"
                                                                        // is multi and "1;2" is not. The loop stops at the
                                                                        // first match.
                                                                        String[] methods = relaDetailBean.getCalcMethod().split(";");
                                                                        for (String s : methods) {
                                                                            if (!TextUtils.isEmpty(s) && (s.equals("3") || s.equals("8") || s.equals("15") || s.equals("17"))) {
                                                                                isMulti = true;
                                                                                break;
                                                                            }
                                                                        }
                                                                        // With design value names, each name multiplies the
                                                                        // input fields. For example, names "A;B",
                                                                        // measurePoint 2 and detectionPoint 8 give
                                                                        // measureEditCount 4 and detectionArea 8/4 = 2.
                                                                        // MeasureCount is then 8*2 = 16 when multi, or 2*2 =
                                                                        // 4 otherwise. Integer division drops remainders, so
                                                                        // detectionPoint 9 also gives an area of 2.
                                                                        if (!TextUtils.isEmpty(relaDetailBean.getDesignValueName())) {
                                                                            judgeStandard.setDesignText(relaDetailBean.getDesignValueName());
                                                                            // String.split discards trailing empty pieces, so
                                                                            // "A;B;" counts as two names.
                                                                            int designTextCount = relaDetailBean.getDesignValueName().split(";").length;
                                                                            int measureEditCount = designTextCount * relaDetailBean.getMeasurePoint();
                                                                            int detectionArea = relaDetailBean.getDetectionPoint() / (designTextCount * relaDetailBean.getMeasurePoint());
                                                                            judgeStandard.setMeasureEditCount(measureEditCount);
                                                                            judgeStandard.setDetectionArea(detectionArea);
                                                                            if (isMulti) {
                                                                                judgeStandard.setMeasureCount(relaDetailBean.getDetectionPoint() * designTextCount);
                                                                            } else {
                                                                                judgeStandard.setMeasureCount(detectionArea * designTextCount);
                                                                            }
                                                                        } else {
                                                                            // Without design names, one name is implied. For
                                                                            // example, detectionPoint 10 and measurePoint 3 give
                                                                            // measureEditCount 3, detectionArea 3, and
                                                                            // measureCount 10 when multi or 3 otherwise.
                                                                            int measureEditCount = relaDetailBean.getMeasurePoint();
                                                                            int detectionArea = relaDetailBean.getDetectionPoint() / relaDetailBean.getMeasurePoint();
                                                                            judgeStandard.setMeasureEditCount(measureEditCount);
                                                                            judgeStandard.setDetectionArea(detectionArea);
                                                                            if (isMulti) {
                                                                                judgeStandard.setMeasureCount(relaDetailBean.getDetectionPoint());
                                                                            } else {
                                                                                judgeStandard.setMeasureCount(detectionArea);
                                                                            }
                                                                        }
                                                                        List<MeasureResult> results = new ArrayList<>();
                                                                        // Creates one empty result row per counted
                                                                        // measurement, so a measureCount of zero creates
                                                                        // none for this standard but still saves the
                                                                        // standard.
                                                                        for (int i1 = 0; i1 < judgeStandard.getMeasureCount(); i1++) {
                                                                            MeasureResult result = new MeasureResult();
                                                                            allResultCount++;
                                                                            if (isMulti) {
                                                                                // In multi mode, results are grouped by
                                                                                // measurePoint, and the cast floors the quotient.
                                                                                // With measurePoint 2, indices 0,1,2,3 fall into
                                                                                // groups 0,0,1,1.
                                                                                result.setIndexGroup((int) (i1 / (relaDetailBean.getMeasurePoint() * 1.0)));
                                                                            } else if (!TextUtils.isEmpty(relaDetailBean.getDesignValueName())) {
                                                                                // In non-multi mode with several design names, each
                                                                                // group holds one result per name. Two names give
                                                                                // groups 0,0,1,1, and a single name puts each result
                                                                                // in its own group.
                                                                                int designTextCount = relaDetailBean.getDesignValueName().split(";").length;
                                                                                if (designTextCount > 1) {
                                                                                    result.setIndexGroup((int) (i1 / (designTextCount * 1.0)));
                                                                                } else {
                                                                                    result.setIndexGroup(i1);
                                                                                }
                                                                            } else {
                                                                                result.setIndexGroup(i1);
                                                                            }
                                                                            result.setFlag(flag);
                                                                            result.setProjectId(projectId);
                                                                            result.setSectionId(sectionId);
                                                                            result.setPartId(partId);
                                                                            result.setCategoryId(groupBean.getCategoryId());
                                                                            result.setItemId(itemsBean.getItemsId());
                                                                            result.setSubItemId(subItem.getSubItemId());
                                                                            result.setJudgeStandardId(judgeStandard.getJudgeStandardId());
                                                                            result.setUserId(SPDao.getUserId());
                                                                            // Position of the result within this standard's run,
                                                                            // from 0 to measureCount minus 1; unlike indexGroup,
                                                                            // it is never grouped.
                                                                            result.setResultAdapterIndex(i1);
                                                                            result.setRelationId(relaDetailBean.getTemplRelaId());
                                                                            // Every generated result starts with hasUploaded 0.
                                                                            result.setHasUploaded(0);
                                                                            results.add(result);
                                                                        }
                                                                        if (results.size() > 0) {
                                                                            // Results are saved per standard as soon as they are
                                                                            // built, before the standard itself and its parents
                                                                            // are saved.
                                                                            DataSupport.saveAll(results);
                                                                        }
                                                                        standards.add(judgeStandard);
                                                                    }
                                                                }
                                                                if (standards.size() > 0) {
                                                                    // All standards of one sub-item are saved in one
                                                                    // batch after its detail loop ends.
                                                                    DataSupport.saveAll(standards);
                                                                }
                                                                // Set before the sub-item is saved at the end of the
                                                                // param-item loop, so the total is persisted with
                                                                // it.
                                                                subItem.setResultCount(allResultCount);
                                                            }
                                                        }
                                                        // Sub-items without relation details are kept, so
                                                        // every non-null param item yields a row.
                                                        subItems.add(subItem);
                                                    }
                                                }
                                                if (subItems.size() > 0) {
                                                    DataSupport.saveAll(subItems);
                                                }
                                            }
                                            itemsList.add(itemsBean);
                                        }
                                    }
                                }
                            }
                        }
                        // Items are saved only after all their children, and the same list
                        // instance is returned; an all-null input falls through to the fresh empty
                        // list below.
                        if (itemsList.size() > 0) {
                            DataSupport.saveAll(itemsList);
                            return itemsList;
                        }
                    }
                    itemsList = new ArrayList<>();
                    return itemsList;
                });
    }

    /**
     * Joins elements with the separator between them but not after the last one. For example, [1,
     * 2, 3] with ',' gives "1,2,3". Each element is appended through StringBuilder.append(Object),
     * so a null element becomes "null", and an empty list gives "".
     */
    public static String listToString(List list, char separator) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {

            if (i == list.size() - 1) {

                sb.append(list.get(i));

            } else {

                sb.append(list.get(i));

                sb.append(separator);
            }
        }

        return sb.toString();
    }

    /**
     * Splits with String.split, so reg is a regular expression, and characters such as '.' or '|'
     * must be escaped to be taken literally. Trailing empty pieces are dropped, so "a,b," with ","
     * gives [a, b]. The result is a new modifiable ArrayList.
     */
    public static List<String> stringToList(String str, String reg) {

        String[] newStrArray = str.split(reg);
        List<String> newStrList = new ArrayList<>();

        for (String aNewStrArray : newStrArray) {

            newStrList.add(aNewStrArray);
        }

        return newStrList;
    }

    /**
     * Array form of listToString with the same joining rule. For example, {"a", "b"} with ';'
     * gives "a;b", and an empty array gives "".
     */
    public static String arrayToString(String[] strings, char separator) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < strings.length; i++) {

            if (i == strings.length - 1) {

                sb.append(strings[i]);

            } else {

                sb.append(strings[i]);

                sb.append(separator);
            }
        }

        return sb.toString();
    }

}
