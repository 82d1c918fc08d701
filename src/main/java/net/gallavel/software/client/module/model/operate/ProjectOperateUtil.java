/*
 * Copies project lists received from the server into local LitePal Project and Section rows, and
 * reads them back in pages. copyProject first clears the current user's earlier rows of the same
 * kind. It then builds one Project per bean, saving its Sections before the projects so the final
 * saveAll can store the link. The paged readers return ten projects per page, and the check-page
 * reader also marks in memory which projects still have unsent results or images. Every query is
 * scoped to the user id from SPDao.
 */
package net.gallavel.software.client.module.model.operate;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.db.Section;

import org.litepal.crud.DataSupport;

public class ProjectOperateUtil {


    /*复制工程列表*/
    public static List<Project> copyProject(boolean needDeleted,String isFrom,int intentType,List<ProjectInfoBean> projectListBeans){

        List<Project> list = new ArrayList<>();

        //如果是核查的 则需要删除 核查数据
        switch (intentType) {
            // Intent types 1 and 2 replace only the current user's projects of the same intent
            // type, whatever needDeleted says.
            case 1 : {
                List<Project> projects = getAllProjectWithIntentType(intentType);
                if(projects != null && projects.size() > 0){
                    for(Project  project : projects){
                        DataSupport.delete(Project.class,project.getId());
                    }
                }
                break;
            }
            case 2: {
                List<Project> projects = getAllProjectWithIntentType(intentType);
                if(projects != null && projects.size() > 0){
                    for(Project  project : projects){
                        DataSupport.delete(Project.class,project.getId());
                    }
                }
                break;
            }
            // Any other type deletes all of the user's projects, of every intent type, but only
            // when needDeleted is true.
            default:
                //工程列表
                if(needDeleted){
                    List<Project> projects = getAllProjectWithUserId();
                    if(projects != null && projects.size() > 0){
                        for(Project  project : projects){
                            DataSupport.delete(Project.class,project.getId());
                        }
                    }
                }
                break;
        }


        // A null or empty bean list returns an empty list, after the deletion above has already
        // run.
        if(projectListBeans == null || projectListBeans.size() == 0){
            return list;
        } else {

            for(ProjectInfoBean projectListBean : projectListBeans){
                if(projectListBean == null){
                    continue;
                }

                // Each bean becomes a new Project tagged with the current user, the intent type,
                // and isFrom stored as selfCheck.
                Project sqlProject = new Project();
                sqlProject.setUserId(SPDao.getUserId());
                sqlProject.setProjectId(projectListBean.getProjId());
                sqlProject.setProjectName(projectListBean.getProjName());
                sqlProject.setAssessDate(projectListBean.getAssessDate());
                sqlProject.setBuildingType(projectListBean.getBuildingType());
                sqlProject.setAssessType(projectListBean.getAssessType());
                sqlProject.setAllMembers(projectListBean.getAllMembers());
                sqlProject.setScore(projectListBean.getScore());
                sqlProject.setTemplateId(projectListBean.getTemplateId());
                sqlProject.setIsMorePartition(projectListBean.getIsMorePartition());
                sqlProject.setIsTest(projectListBean.getIsTest());
                sqlProject.setIsNewVersion(projectListBean.getIsNewVersion());
                sqlProject.setReadOnly(projectListBean.getReadOnly());
                sqlProject.setCreateTime(projectListBean.getCreateTime());
                sqlProject.setRemark(projectListBean.getRemark());
                sqlProject.setSpecialType(TextUtils.isEmpty(projectListBean.getSpecialType()) ? "" : projectListBean.getSpecialType());
                sqlProject.setExcelAddr(projectListBean.getExcelAddr());
                sqlProject.setWordAddr(projectListBean.getWordAddr());

                sqlProject.setIntentType(intentType);
                sqlProject.setSelfCheck(isFrom);
                sqlProject.setExcelStatus(projectListBean.getExcelStatus());

                sqlProject.setIsOneHouse(projectListBean.getCheckByHousehold());
                sqlProject.setRealSectionId(projectListBean.getRealSectionId());
                sqlProject.setRealSectionName(projectListBean.getRealSectionName());
                sqlProject.setCheckType(projectListBean.getCheckType());
                sqlProject.setCheckTypeName(projectListBean.getCheckTypeName());
                sqlProject.setImgNum(projectListBean.getImgNum());
                sqlProject.setMrqNum(projectListBean.getMrqNum());

                if(projectListBean.getSectionList() != null && projectListBean.getSectionList().size() > 0){

                    List<Section> dbSectionLists = new ArrayList<>();

                    for(ProjectInfoBean.SectionListBean sectionBean : projectListBean.getSectionList()){
                        if(sectionBean == null){
                            continue;
                        }
                        Section dbSection = copySectionList(projectListBean.getProjId(),sectionBean);
                        dbSectionLists.add(dbSection);
                    }

                    if(dbSectionLists.size() > 0 ){
                        StringBuilder sb = new StringBuilder();

                        // sectionStr lists the section names, each followed by a semicolon, and an
                        // empty name leaves just the semicolon: names A, empty, B give "A;;B;".
                        for(int k = 0 ; k < dbSectionLists.size() ; k++){
                            if(TextUtils.isEmpty(dbSectionLists.get(k).getSectionName())){
                                sb.append(";");
                            } else  {
                                String section = dbSectionLists.get(k).getSectionName() + ";";
                                sb.append(section);
                            }
                        }

                        if(!TextUtils.isEmpty(sb.toString())){
                            sqlProject.setSectionStr(sb.toString());
                        }

                        // Sections are saved before the projects so the final saveAll can store
                        // each project's link to its already saved sections.
                        DataSupport.saveAll(dbSectionLists);
                        sqlProject.getSectionList().addAll(dbSectionLists);
                    }
                }
                list.add(sqlProject);
            }
            // All projects are saved in one batch and returned in bean order, with null beans left
            // out.
            DataSupport.saveAll(list);
            return list;
        }

    }
    /**
     * Builds an unsaved Section for the current user, linked to its project only through projId.
     */
    private static Section copySectionList(String projId,ProjectInfoBean.SectionListBean sectionBean){

        Section sqlSection  = new Section();
        sqlSection.setUserId(SPDao.getUserId());
        sqlSection.setSectionId(sectionBean.getSectionID());
        sqlSection.setSectionName(sectionBean.getSectionName());
        sqlSection.setExcelAddr(sectionBean.getExcelAddr());
        sqlSection.setWordAddr(sectionBean.getWordAddr());
        sqlSection.setProjId(projId);

        return sqlSection;
    }


    public static List<Project> getAllProjectWithUserId(){
        List<Project> list =  DataSupport
                .where("userId = ?",SPDao.getUserId())
                .find(Project.class);
        if(list != null && list.size() > 0){
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    public static List<Project> getAllProjectWithIntentType(int intentType){
        // The intent type is passed as a string because the where arguments are strings.
        List<Project> list =  DataSupport.where("userId = ? and intentType = ?",SPDao.getUserId(),"" + intentType).find(Project.class);
        if(list != null && list.size() > 0){
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /*核查页面*/
    public static List<Project> getSelfCheckOffSetProjectWithUserId(int offSet){

        // Page offSet returns rows offSet*10 through offSet*10+9 of the user's self-check
        // projects, those with selfCheck 1; page 2 gives rows 20 to 29.
        List<Project> list =  DataSupport
                .where("userId = ? and selfCheck = ?",SPDao.getUserId(),"1")
                .limit(10)
                .offset(offSet * 10)
                .find(Project.class);
        if(list != null && list.size() > 0){

            for(Project sqlProject : list){

                    if(sqlProject == null || sqlProject.getId() == -1){
                        continue;
                    }

                    // A project needs upload when it has any result row with section id 0, a
                    // non-empty result value and hasUploaded 0; only when there is none is the
                    // image query run.
                    List<MeasureResult> resultList = DataSupport
                            .where("projectId = ? and sectionId = ? and userId = ? and resultValue != ? and hasUploaded = ?",
                                    sqlProject.getProjectId(),"0",SPDao.getUserId(),"","0")
                            .find(MeasureResult.class);

                    if(resultList != null && resultList.size() > 0){
                        sqlProject.setNeedUpload(1);
                        //所有项目有无数据
                        continue;
                    } else {
                        //所有项目有无图片
                        List<DBImage> images = DataSupport
                                .where("projectId = ? and sectionId = ? and userId = ? and isValid = ? and (isUploaded = ? or needUpload = ?)",
                                        sqlProject.getProjectId(),"0",SPDao.getUserId(),"1","0","1")
                                .find(DBImage.class);



                        // Otherwise it needs upload when any valid image with section id 0 is not
                        // yet uploaded or is flagged needUpload. The flag is set on the returned
                        // objects only and is not saved.
                        if(images != null && images.size() > 0){
                            sqlProject.setNeedUpload(1);
                            continue;
                        }
                    }
            }

            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Uses the same ten-per-page paging, filtered by the given selfCheck value, and leaves out the
     * upload marking.
     */
    public static List<Project> getOffSetProjectWithUserId(String isFrom,int offSet){
        List<Project> list =  DataSupport
                .where("userId = ? and selfCheck = ?",SPDao.getUserId(),isFrom)
                .limit(10)
                .offset(offSet * 10)
                .find(Project.class);
        if(list != null && list.size() > 0){
            return list;
        } else {
            return new ArrayList<>();
        }
    }

}
