/*
 * Loads the paged project list, the organisation filter options, and the project or organisation
 * reached by a scan, and reports every outcome through the CallBack given to the constructor. Each
 * request is composed with callBack.bindToLife(), so its subscription follows the view's
 * lifecycle. Project list results are first written through ProjectOperateUtil.copyProject on an
 * io thread. Whenever the network yields nothing usable, the same page is read back from the local
 * database before an empty state is reported. Filter sections accumulate in one list field, which
 * getFilterData resets only for the assessment type and hands to the callback after each request.
 */
package net.gallavel.software.client.module.home;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.adapter.ProjectCheckFilterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.MultiTypeResponse;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.ScanSuccessResponse;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.utils.GsonUtils;

public class ProjectCheckModel {
    /**
     * Receives every result; taskRequest, getFilterData and scanSuccessGetProject send no request
     * while it is null.
     */
    private ProjectCheckModel.CallBack callBack;
    /**
     * Section list built by getFilterData and passed to setFliterData as the same object each
     * time; it is created or cleared only when enumType is ASSESS_TYPE, so any other type appends
     * a further organisation section to whatever it already holds.
     */
    private List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> filterSections;

    public ProjectCheckModel(ProjectCheckModel.CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 项目检查列表请求
     *
     * @param offset       分页
     * @param deptCode     机构代码
     * @param projectName  项目的名称
     * @param assessType   考评类型
     * @param buildingType 项目类型
     * @param specialType  特种类型
     * @param startTime    创建时间-开始时间
     * @param endTime      创建时间-结束时间
     * @param selfCheck    自查类型
     */
    public void taskRequest(int offset, String deptCode, String projectName, String assessType, String buildingType, String specialType, String startTime, String endTime, String selfCheck) {
        if (callBack != null) {
            // The returned page is handled in doOnNext; a failed request is handled in
            // doOnComplete, which falls back to the stored projects for this selfCheck and offset.
            ApiTask.getProjectListWithPage(
                    offset,
                    deptCode,
                    projectName,
                    assessType,
                    buildingType,
                    specialType,
                    startTime,
                    endTime,
                    selfCheck + "",
                    ""
            ).compose(callBack.bindToLife())
                    .subscribe(new DefaultObserver<CommonBean<List<ProjectInfoBean>>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        // The server page is written to the database with copyProject on an io
                        // thread, with offset == 0 as its first argument so a first page is told
                        // apart from later pages; the projects it returns are then handled on the
                        // main thread.
                        @Override
                        public void doOnNext(CommonBean<List<ProjectInfoBean>> listCommonBean) {
                            //请求结果进行本地数据库的刷新和插入等操作
                            Observable.create(e -> e.onNext(ProjectOperateUtil.copyProject(offset == 0, selfCheck, 0, listCommonBean.getData())))
                                    .compose(callBack.bindToLife())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(o -> {
                                        // Outcome rules: a non-empty copied list is shown. An
                                        // empty one on a later page (offset > 0) ends paging at
                                        // once, without a database read. An empty first page falls
                                        // back to the stored projects for this selfCheck at offset
                                        // 0, and the refresh-empty view is shown only if those are
                                        // empty too. Example: offset 20 with zero copied projects
                                        // calls loadMoreEmptyData.
                                        List<Project> projects = (List<Project>) o;
                                        if (projects != null && projects.size() > 0) {
                                            callBack.setResults((List<Project>) o);
                                        } else if (offset > 0) {
                                            callBack.loadMoreEmptyData();
                                        } else {
                                            //从数据库里面查一下
                                            List<Project> sqlProjects = ProjectOperateUtil.getOffSetProjectWithUserId(selfCheck, offset);
                                            if (sqlProjects != null && sqlProjects.size() > 0) {
                                                callBack.setResults(sqlProjects);
                                            } else {
                                                callBack.refreshEmptyData();
                                            }
                                        }
                                    }, throwable -> {
                                        // If copying fails, the database is read before the offset
                                        // is considered, so unlike the success path a later page
                                        // can still be filled from stored rows; e.g. offset 20
                                        // with stored rows at that offset calls setResults.
                                        throwable.printStackTrace();
                                        //从数据库里面查一下
                                        List<Project> sqlProjects = ProjectOperateUtil.getOffSetProjectWithUserId(selfCheck, offset);
                                        if (sqlProjects != null && sqlProjects.size() > 0) {
                                            callBack.setResults(sqlProjects);
                                        } else if (offset > 0) {
                                            callBack.loadMoreEmptyData();
                                        } else {
                                            callBack.refreshEmptyData();
                                        }
                                    });
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            // Only an error completion is handled, with the same order as the
                            // copy-error path: stored rows at this offset first, then
                            // load-more-empty for offset > 0, else refresh-empty.
                            if (isError) {
                                //从数据库里面查一下
                                List<Project> projects = ProjectOperateUtil.getOffSetProjectWithUserId(selfCheck, offset);
                                if (projects != null && projects.size() > 0) {
                                    callBack.setResults(projects);
                                } else if (offset > 0) {
                                    callBack.loadMoreEmptyData();
                                } else {
                                    callBack.refreshEmptyData();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取筛选信息
     *
     * @param enumType 枚举类型
     */
    public void getFilterData(String enumType) {
        if (callBack != null) {
            // Only the assessment type resets the sections, so a request for it starts from an
            // empty list.
            if ("ASSESS_TYPE".equals(enumType)) {
                //如果是考评类型的话，就将数据还原
                if (filterSections == null) {
                    filterSections = new ArrayList<>();
                } else {
                    filterSections.clear();
                }
            }
            ApiTask.getOrgList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(stringResponse -> {
                        CommonBean<List<MultiTypeResponse>> listCommonBean = null;
                        if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                            listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<MultiTypeResponse>>() {
                            }.getType());
                        }
                        if (listCommonBean == null) {
                            listCommonBean = CommonBean.getServiceNull();
                        }
                        return listCommonBean;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(callBack.bindToLife())
                    .subscribe(new Observer<CommonBean<List<MultiTypeResponse>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBean<List<MultiTypeResponse>> multiTypeResponseCommonBean) {
                            // The organisation header section is added only when at least one item
                            // arrived. Each non-null item is tagged ORG_TYPE with the description
                            // 组织 before it becomes a section, and null items are skipped.
                            if (multiTypeResponseCommonBean != null && multiTypeResponseCommonBean.getData() != null && multiTypeResponseCommonBean.getData().size() > 0) {
                                filterSections.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(true, "组织"));
                                for (MultiTypeResponse response : multiTypeResponseCommonBean.getData()) {
                                    if (response != null) {
                                        response.setEnumType("ORG_TYPE");
                                        response.setEnumDesc("组织");
                                        filterSections.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(response));
                                    }
                                }
                            }
                            // Called even when nothing was added, so after each response the view
                            // receives the list, which may hold only sections kept from earlier
                            // calls.
                            callBack.setFliterData(filterSections);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // On error the list is delivered as it stands, so the view still gets
                            // any sections it already had.
                            callBack.setFliterData(filterSections);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 扫码自查成功的下一步操作-获取项目信息
     */
    public void scanSuccessGetProject(String companyCode, String userId) {
        if (callBack != null) {
            // The detail is stored through copyProject with userId and 2 as its third argument,
            // and the first stored project's id is reported as the scan result.
            ApiTask.getProjectDetail(companyCode)
                    .compose(callBack.bindToLife())
                    .subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnNext(CommonBean<ProjectInfoBean> projectInfoBeanCommonBean) {
                            // The single detail bean is wrapped in a list because copyProject
                            // takes a list. A response without data, or an empty copy, reports
                            // scanTaskFail to the callback.
                            if (projectInfoBeanCommonBean.getData() != null) {
                                List<ProjectInfoBean> projectInfoBeans = new ArrayList<>();
                                projectInfoBeans.add(projectInfoBeanCommonBean.getData());
                                List<Project> projects = ProjectOperateUtil.copyProject(false, userId, 2, projectInfoBeans);
                                if (projects.size() > 0) {
                                    callBack.scanCheckProjectSuccess(projects.get(0).getProjectId());
                                    return;
                                }
                            }
                            callBack.scanTaskFail();
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            // An error completion calls scanTaskFail, which lets the
                            // presenter dismiss the dialog it opened.
                            if (isError) {
                                callBack.scanTaskFail();
                            }
                        }
                    });
        }
    }

    /**
     * 加入组织操作
     *
     * @param orgCode 组织代码
     * @param userId  用户id
     */
    public void joinOrgOperate(String orgCode, String userId) {
        // On success the view reloads its list.
        ApiTask.joinOrg(orgCode, userId)
                .compose(callBack.bindToLife())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        // Any emitted bean counts as success; its contents are not inspected.
                        callBack.scanJoinOrgSuccess();
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // An error completion reuses scanTaskFail, which only closes the progress
                        // dialog.
                        if (isError) {
                            callBack.scanTaskFail();
                        }
                    }
                });
    }

    /**
     * 回调到Persenter
     */
    public interface CallBack extends BaseContract.BaseModelCallback {
        /**
         * 设置项目检查结果
         */
        void setResults(List<Project> projects);

        /***
         * 设置筛选信息结果
         */
        void setFliterData(List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> filterSections);

        /**
         * 刷新的时候没数据
         */
        void refreshEmptyData();

        /**
         * 加载更多没数据
         */
        void loadMoreEmptyData();

        /**
         * 任务失败
         */
        void scanTaskFail();

        /**
         * 有重复项目
         */
        void hasAddedProject();

        /**
         * 扫码添加成功
         */
        void scanAddProjectSuccess(ScanSuccessResponse response);

        /**
         * 扫描自查项目成功
         */
        void scanCheckProjectSuccess(String projectId);

        /**
         * 加入组织成功
         */
        void scanJoinOrgSuccess();
    }
}
