/*
 * Holds template data shared across screens in one process-wide in-memory object: assessment
 * results, a map from a string key to danger evaluation text lists, and a list of sections.
 * Getters return a new empty list when nothing is stored, so callers never get null for an unset
 * field, but changes made to that empty list are not kept. The clear methods empty the stored
 * lists in place and drop the references.
 */
package net.gallavel.software.client.module.model.operate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.module.model.bean.DangerEvaTxtBean;
import net.gallavel.software.client.module.model.db.Section;
import net.gallavel.software.client.module.statistics.ProjectStatisticsResponse;

public class TemplateData {
    private List<ProjectStatisticsResponse.AssessResBean> assessResBeans;
    private Map<String,List<DangerEvaTxtBean>> listMap;
    private List<Section> sections;

    /**
     * Volatile so that the double-checked locking in getInstance never sees a half-built object
     * from another thread.
     */
    private static volatile TemplateData instance = null;

    private TemplateData() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static TemplateData getInstance(){
        if (instance == null) {
            synchronized (TemplateData.class) {
                if (instance == null) {
                    instance = new TemplateData();
                }
            }
        }
        return instance;
    }

    public List<ProjectStatisticsResponse.AssessResBean> getAssessResBeans() {
        // The setter keeps the caller's list reference, so later changes to that list show up
        // here.
        return assessResBeans != null ? assessResBeans : new ArrayList<>();
    }

    public void setAssessResBeans(List<ProjectStatisticsResponse.AssessResBean> assessResBeans) {
        this.assessResBeans = assessResBeans;
    }

    /**
     * 此处始终保存的是最新更改的list
     * @param key                     key
     * @param dangerEvaTxtBeans         数据
     */
    public void addListToMap(String key, List<DangerEvaTxtBean> dangerEvaTxtBeans) {
        // The map is created on the first add; a repeated key replaces the earlier list.
        if (listMap == null){
            listMap = new HashMap<>();
        }
        listMap.put(key,dangerEvaTxtBeans);
    }

    /**
     *
     * @param key   key
     * @return 检索最新的数据
     */
    public List<DangerEvaTxtBean> getListWithKey(String key) {
        // A key that was stored with a null list passes containsKey and returns null, not an empty
        // list.
        return listMap != null && listMap.containsKey(key) ? listMap.get(key) : new ArrayList<>();
    }

    public List<Section> getSections() {
        return  sections != null ? sections : new ArrayList<>();
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void clearSections(){
        // The list is cleared before the reference is dropped, which also empties the caller's
        // list given to setSections. An empty, non-null list is left in place.
        if (sections != null && sections.size() > 0){
            sections.clear();
            sections = null;
        }
    }

    /**
     * Applies the same clear-then-null rule to all three fields; an empty map or list is left
     * untouched.
     */
    public void clearAllList(){
        if(listMap != null && listMap.size() > 0){
            listMap.clear();
            listMap = null;
        }
        if (sections != null && sections.size() > 0){
            sections.clear();
            sections = null;
        }
        if(assessResBeans != null && assessResBeans.size() > 0){
            assessResBeans.clear();
            assessResBeans = null;
        }
    }
}
