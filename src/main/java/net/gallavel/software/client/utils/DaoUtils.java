/*
 * Local database queries through LitePal for projects, measurement items, results, standards,
 * images, houses, drawings and markers. Most queries are scoped to the logged-in user by
 * SPDao.getUserId(), and most list queries return an empty list when nothing is found, so callers
 * can iterate without null checks. Several methods wrap the query in an Observable that runs it
 * when subscribed and emits a single list or count, which leaves threading to the caller.
 * clearResultOneColumn is the only method that writes: it resets a result's columns and removes
 * its linked image, first reporting to the server when that image was already uploaded.
 */
package net.gallavel.software.client.utils;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.DBHouse;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureItem;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.MeasureSubItem;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.upload.UploadImageBean;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

/**
 * @Package net.gallavel.software.client.utils
 * @ClassName: DaoUtils
 * @Description: 数据库操作工具
 */
public class DaoUtils {

    /**
     * @param projectName projectName
     * @return 项目
     */
    public static List<Project> getAllProjectWithProjectId(String projectName) {
        // The value is matched against the projectId column, limited to the current user.
        List<Project> projectList = DataSupport
                .where("userId = ? and projectId = ?", SPDao.getUserId(), projectName)
                .find(Project.class);
        if (projectList != null && projectList.size() > 0) {
            return projectList;
        }
        return new ArrayList<>();
    }

    /**
     * @param flag flag
     * @param projectName projectName
     * @param sectionFlag sectionFlag
     * @param partName partName
     * @return 测量大项集合
     */
    public static Observable<List<MeasureItem>> getRxItemsBeanList(
            String flag, String projectName, String sectionFlag, String partName) {
        // The query runs on whichever thread subscribes, and the Observable emits one list, empty
        // when no row matches.
        return Observable.create(e -> {
            List<MeasureItem> measureItemList = DataSupport
                    .where("flag = ? and projectId = ? and userId = ? and sectionId = ? and partId = ?",
                            flag, projectName, SPDao.getUserId(), sectionFlag, partName)
                    .find(MeasureItem.class);
            if (measureItemList != null && measureItemList.size() > 0) {
                e.onNext(measureItemList);
            } else {
                e.onNext(new ArrayList<>());
            }
        });
    }

    /**
     * @param flag flag
     * @param projectId projectId
     * @param sectionFlag sectionFlag
     * @param partName partName
     * @return 未上传集合
     */
    public static List<MeasureResult> getUnUploadResults(
            String flag, String projectId, String sectionFlag, String partName) {

        // Only results that carry a value (resultValue not empty) and still have hasUploaded = 0
        // count as waiting for upload.
        List<MeasureResult> unUploadList = DataSupport
                .where("flag = ? and projectId = ? and userId = ? and sectionId = ? and partId = ? " +
                                "and resultValue != ? and hasUploaded = ?",
                        flag, projectId, SPDao.getUserId(), sectionFlag, partName, "", "0")
                .find(MeasureResult.class);
        if (unUploadList != null && unUploadList.size() > 0) {
            return unUploadList;
        }
        return new ArrayList<>();
    }

    /**
     * @param item item
     * @return 通过小项Id查测量结果
     */
    public static List<MeasureResult> getMeasureResultListWithItemId(MeasureItem item) {
        // Results of one measure item: the item's flag, project, section, part and itemsId, plus
        // the current user, keeping only rows with a non-empty value.
        List<MeasureResult> resultList = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and itemId = ? " +
                                "and userId = ? and partId = ? and resultValue != ?",
                        item.getFlag(), item.getProjectId(), item.getSectionId(), item.getItemsId(),
                        SPDao.getUserId(), item.getPartId(), "")
                .find(MeasureResult.class);
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ArrayList<>();
    }

    /**
     * @param flag flag
     * @param projectId projectId
     * @param sectionFlag sectionFlag
     * @param partName partName
     * @return 部位——测量结果（存在值）
     */
    public static List<MeasureResult> getMeasureResultWithPartId(String flag, String projectId, String sectionFlag, String partName) {
        // Same filter as the item query but without itemId, so it covers every item of the part.
        List<MeasureResult> resultList = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and userId = ? and partId = ? " +
                                "and resultValue != ?",
                        flag, projectId, sectionFlag, SPDao.getUserId(), partName,"")
                .find(MeasureResult.class);
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ArrayList<>();
    }

    /**
     * @param item item
     * @return 小项——判定标准
     */
    public static List<JudgeStandard> getStandardListWithItem(MeasureItem item) {
        // Standards of one measure item, keyed by the item's flag, project, section, part and
        // itemsId for the current user.
        List<JudgeStandard> standardList = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? " +
                                "and itemId = ? and userId = ?",
                        item.getFlag(), item.getProjectId(), item.getSectionId(), item.getPartId(),
                        item.getItemsId(), SPDao.getUserId())
                .find(JudgeStandard.class);
        if (standardList != null && standardList.size() > 0) {
            return standardList;
        }
        return new ArrayList<>();
    }

    /**
     * @param standard standard
     * @return 判定标准——测量结果
     */
    public static List<MeasureResult> getResultsWithStandard(JudgeStandard standard) {
        // A result matches a standard on all seven key columns plus the user. Results with the
        // same judgeStandardId under another sub item are therefore excluded.
        List<MeasureResult> resultList = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? " +
                                "and itemId = ? and subItemId = ? and judgeStandardId = ? " +
                                "and userId = ?",
                        standard.getFlag(), standard.getProjectId(), standard.getSectionId(), standard.getPartId(),
                        standard.getItemId(), standard.getSubItemId(), standard.getJudgeStandardId(), SPDao.getUserId())
                .find(MeasureResult.class);
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ArrayList<>();
    }

    /**
     * @param flag flag
     * @param projectId projectId
     * @param sectionFlag sectionFlag
     * @param partName partName
     * @param itemId itemId
     * @return 测量部位——子项
     */
    public static List<MeasureSubItem> getSubItemList(String flag, String projectId, String sectionFlag, String partName, String itemId) {
        List<MeasureSubItem> subItemList = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? " +
                                "and itemId = ? and userId = ?",
                        flag, projectId, sectionFlag, partName, itemId, SPDao.getUserId())
                .find(MeasureSubItem.class);
        if (subItemList != null && subItemList.size() > 0) {
            return subItemList;
        }
        return new ArrayList<>();
    }

    /**
     * @param result result
     * @return 通过测量结果找出相同组中的结果
     */
    public static List<MeasureResult> getSameGroupList(MeasureResult result) {
        // Results sharing the given result's full key and indexGroup; the int indexGroup is turned
        // into a string because where arguments are strings.
        List<MeasureResult> sameGroupList = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? " +
                                "and itemId = ? and subItemId = ? and userId = ? " +
                                "and judgeStandardId = ? and indexGroup = ?",
                        result.getFlag(), result.getProjectId(), result.getSectionId(), result.getPartId(),
                        result.getItemId(), result.getSubItemId(), SPDao.getUserId(),
                        result.getJudgeStandardId(), result.getIndexGroup() + "")
                .find(MeasureResult.class);
        if (sameGroupList != null && sameGroupList.size() > 0) {
            return sameGroupList;
        }
        return new ArrayList<>();
    }

    /**
     * @param measureResult measureResult
     */
    public static void clearResultOneColumn(Activity activity, MeasureResult measureResult) {
        // Each setToDefault marks a column to be written with its default value by the update at
        // the end; without that update call none of these resets reaches the database.
        measureResult.setToDefault("resultValue");
        measureResult.setToDefault("imgPath");
        measureResult.setToDefault("imgName");
        measureResult.setToDefault("resultPlace");
        measureResult.setToDefault("measureValue");
        measureResult.setToDefault("designValue");
        measureResult.setToDefault("hasUploaded");
        // The linked image is looked up by the result's project, section and image name; when the
        // name is empty no image is touched.
        if (!TextUtils.isEmpty(measureResult.getImgName())) {
            DBImage image = getIfExistImage(
                    measureResult.getProjectId(), measureResult.getSectionId(), measureResult.getImgName());
            // Only an image with a nonzero id is handled; getIfExistImage returns a new object
            // when there is no single match.
            if (image.getId() != 0) {
                // An image already on the server (isUploaded 1) is first reported through
                // uploadImageDetails with getUploadImage(true, image). Its local copy is removed
                // only after a response arrives.
                if (image.getIsUploaded() == 1) {
                    List<UploadImageBean> beans = new ArrayList<>();
                    beans.add(UploadImageBean.getUploadImage(true, image));
                    ApiTask.uploadImageDetails(GsonUtils.toJson(beans))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .map(response -> {
                                // An empty body, or one that parses to null, becomes
                                // CommonBean.getServiceNull(), so doOnNext always receives a
                                // non-null bean.
                                CommonBean result = null;
                                if (!TextUtils.isEmpty(response.body())) {
                                    result = GsonUtils.fromJson(response.body(), CommonBean.class);
                                }
                                if (result == null) {
                                    result = CommonBean.getServiceNull();
                                }
                                return result;
                            })
                            .compose(activity.bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DefaultObserver<CommonBean>() {
                                @Override
                                public void doOnNext(CommonBean commonResponse) {
                                    // The row delete is asynchronous. The file and the Glide cache
                                    // are cleared only when it reports at least one affected row
                                    // and a file path is set.
                                    image.deleteAsync().listen(rowsAffected -> {
                                        if (rowsAffected > 0) {
                                            if (!TextUtils.isEmpty(image.getFilePath())) {
                                                FileUtils.deleteFile(new File(image.getFilePath()));
                                                GlideUtils.clearGlideCache(activity);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void doOnSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void doOnComplete(boolean isError) {

                                }
                            });
                } else {
                    // An image not yet uploaded is deleted locally at once, with the same row,
                    // file and cache steps.
                    image.deleteAsync().listen(rowsAffected -> {
                        if (rowsAffected > 0) {
                            if (!TextUtils.isEmpty(image.getFilePath())) {
                                FileUtils.deleteFile(new File(image.getFilePath()));
                                GlideUtils.clearGlideCache(activity);
                            }
                        }
                    });
                }
            }
        }
        // Runs right away, before any asynchronous image deletion or server call has finished.
        measureResult.update(measureResult.getId());
    }

    /**
     * 通过文件名查找是否已经存在相同的图片
     *
     * @param projectName 项目Id
     * @param sectionId 项目工区
     * @param fileImage 文件名称
     * @return 已存在的图片，不存在时为新建的空对象
     */
    public static DBImage getIfExistImage(String projectName, String sectionId, String fileImage) {
        DBImage image;
        try {
            List<DBImage> imageList = DataSupport
                    .where("projectId = ? and userId = ? and sectionId = ? and fileName = ?",
                            projectName, SPDao.getUserId(), sectionId, fileImage)
                    .find(DBImage.class);
            // Exactly one match is returned as found. Zero matches, several matches or a
            // DataSupportException each give a new empty DBImage, which callers tell apart by its
            // id.
            if (imageList != null && imageList.size() > 0) {
                if (imageList.size() == 1) {
                    image = imageList.get(0);
                } else {
                    image = new DBImage();
                }
            } else {
                image = new DBImage();
            }
        } catch (DataSupportException e) {
            e.printStackTrace();
            image = new DBImage();
        }
        return image;
    }

    /**
     * @param item item
     * @return 子项——测量结果
     */
    public static List<MeasureResult> getResultsWithSubItem(MeasureSubItem item) {
        List<MeasureResult> resultList = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? " +
                                "and itemId = ? and subItemId = ? and userId = ?",
                        item.getFlag(), item.getProjectId(), item.getSectionId(), item.getPartId(),
                        item.getItemId(), item.getSubItemId(),
                        SPDao.getUserId())
                .find(MeasureResult.class);
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ArrayList<>();
    }

    /**
     * Builds a list of num copies of result: num 3 and "A" give [A, A, A], while num 0 or below
     * gives an empty list.
     */
    public static ArrayList<String> getHasNumList(int num, String result) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            arrayList.add(result);
        }
        return arrayList;
    }

    /**
     * Standards of one sub item, keyed by its flag, project, section, part, item and subItemId for
     * the current user.
     */
    public static List<JudgeStandard> getStandardList(MeasureSubItem item) {
        List<JudgeStandard> judgeStandards = DataSupport
                .where("flag = ? and projectId = ? and sectionId = ? and partId = ? and itemId = ? and " +
                                "subItemId = ? and userId = ?",
                        item.getFlag(), item.getProjectId(), item.getSectionId(), item.getPartId(), item.getItemId(),
                        item.getSubItemId(), SPDao.getUserId())
                .find(JudgeStandard.class);
        if (judgeStandards != null && judgeStandards.size() > 0) {
            return judgeStandards;
        }
        return new ArrayList<>();
    }

    /**
     * Big items of one project for the current user, emitted once as a list when subscribed.
     */
    public static Observable<List<DBBigItem>> getLocalBigItem(String projectId) {
        return Observable.create(e -> {
            List<DBBigItem> dbBigItems = DataSupport
                    .where("projectId = ? and userId = ?", projectId, SPDao.getUserId())
                    .find(DBBigItem.class);
            if (dbBigItems != null && dbBigItems.size() > 0) {
                e.onNext(dbBigItems);
            } else {
                e.onNext(new ArrayList<>());
            }
        });
    }

    public static Observable<List<DBImage>> getImageList(String projectId, int isUploaded, String sectionId, String isValid) {
        return Observable.create(e -> {
            // isUploaded is passed as a string like every where argument, and rows come newest
            // first by takePhotoTime.
            List<DBImage> imageList = DataSupport
                    .where("projectId = ? and isUploaded = ? and userId = ? and " +
                            "sectionId = ? and isValid = ?",
                            projectId, isUploaded + "", SPDao.getUserId(), sectionId, isValid)
                    .order("takePhotoTime desc")
                    .find(DBImage.class);
            if (imageList != null && imageList.size() > 0) {
                e.onNext(imageList);
            } else {
                e.onNext(new ArrayList<>());
            }
        });
    }

    public static List<DBImage> getUnUploadImage(String projectId, String sectionId) {
        // An image is pending when it is valid (isValid 1) and either not yet uploaded (isUploaded
        // 0) or flagged needUpload 1; getNeedUploadNum counts with the same filter.
        List<DBImage> imageList = DataSupport
                .where("projectId = ? and userId = ? and sectionId = ? and (isUploaded = ? or needUpload = ?) and isValid = ?",
                        projectId, SPDao.getUserId(), sectionId, "0", "1", "1")
                .find(DBImage.class);
        if (imageList != null && imageList.size() > 0) {
            return imageList;
        }
        return new ArrayList<>();
    }

    /**
     * 通过图片名查找关联的测量结果
     *
     * @param projectName 项目Id
     * @param sectionId 项目工区
     * @param fileImage 文件名称
     * @return 测量结果集合
     */
    public static List<MeasureResult> getIfExistMeasureResult(String projectName, String sectionId, String fileImage) {
        List<MeasureResult> measureResultList;
        try {
            // No match and a DataSupportException both give an empty list, so callers never
            // receive null.
            measureResultList = DataSupport
                    .where("projectId = ? and userId = ? and sectionId = ? and imgName = ?",
                            projectName, SPDao.getUserId(), sectionId, fileImage)
                    .find(MeasureResult.class);
            if (measureResultList == null || measureResultList.size() <= 0) {
                measureResultList = new ArrayList<>();
            }
        } catch (DataSupportException e) {
            e.printStackTrace();
            measureResultList = new ArrayList<>();
        }
        return measureResultList;
    }

    public static Observable<List<DBHouse>> getLocalHouseListWithFlag(
            String projectId, String sectionId, String flag) {
        return Observable.create(e -> {
            List<DBHouse> houses;
            // A flag starting with 01 selects houses with exactly that flag, e.g. 0102 matches
            // only 0102. Any other flag returns every house in the section whose flag does not
            // start with 01, whatever its own value. Neither branch filters by user.
            if (flag.startsWith("01")) {
                houses = DataSupport
                        .where("projectId = ? and sectionId = ? and flag = ?",
                                projectId, sectionId, flag)
                        .find(DBHouse.class);
            } else {
                houses = DataSupport
                        .where("projectId = ? and sectionId = ? and flag not like ?",
                                projectId, sectionId, "01%")
                        .find(DBHouse.class);
            }
            if (houses != null && houses.size() > 0) {
                e.onNext(houses);
            } else {
                e.onNext(new ArrayList<>());
            }
        });
    }

    public static Observable<List<DBHouse>> getLocalHouseList(
            String projectId, String sectionId) {
        return Observable.create(e -> {
            // Every house of the project section, with no user or flag filter.
            List<DBHouse> houses = DataSupport
                    .where("projectId = ? and sectionId = ?",
                            projectId, sectionId)
                    .find(DBHouse.class);
            if (houses != null && houses.size() > 0) {
                e.onNext(houses);
            } else {
                e.onNext(new ArrayList<>());
            }
        });
    }

    public static Observable<Integer> getNeedUploadNum(String projectId, String sectionId) {
        return Observable.create(e -> {
            // Emits the number of pending images, 0 when none match, using the getUnUploadImage
            // filter.
            List<DBImage> dbImages = DataSupport
                    .where("projectId = ? and sectionId = ? and userId = ? and isValid = ? and (isUploaded = ? or needUpload = ?)",
                            projectId, sectionId, SPDao.getUserId(), "1", "0", "1")
                    .find(DBImage.class);
            if (dbImages != null && dbImages.size() > 0) {
                e.onNext(dbImages.size());
            } else {
                e.onNext(0);
            }
        });
    }

    public static Observable<Integer> getNeedUploadMeasureNum(String projectId, String sectionId) {
        return Observable.create(e -> {
            // Counts results with a value and hasUploaded 0 across the whole section, without the
            // flag and part filters of getUnUploadResults.
            List<MeasureResult> results = DataSupport
                    .where("projectId = ? and sectionId = ? and userId = ? and resultValue != ? and hasUploaded = ?",
                            projectId, sectionId, SPDao.getUserId(), "", "0")
                    .find(MeasureResult.class);
            if (results != null && results.size() > 0) {
                e.onNext(results.size());
            } else {
                e.onNext(0);
            }
        });
    }

    public static Drawing getDrawingWithRoomId(String projId, String roomId) {
        List<Drawing> drawings = DataSupport
                .where("projId = ? and userId = ? and roomId = ?",
                        projId, SPDao.getUserId(), roomId)
                .find(Drawing.class);
        // The first matching drawing, or null when none match.
        return drawings != null && drawings.size() > 0 ? drawings.get(0) : null;
    }

    public static List<Drawing> getDrawingsWithRoomId(String projId, String roomId) {
        List<Drawing> drawings = DataSupport
                .where("projId = ? and userId = ? and roomId = ?",
                        projId, SPDao.getUserId(), roomId)
                .find(Drawing.class);
        return drawings != null && drawings.size() > 0 ? drawings : new ArrayList<>();
    }

    public static List<Drawing> getDrawings(String projId) {
        List<Drawing> drawings = DataSupport
                .where("projId = ? and userId = ?",
                        projId, SPDao.getUserId())
                .find(Drawing.class);
        return drawings != null && drawings.size() > 0 ? drawings : new ArrayList<>();
    }

    /**
     * The first marker with this dotId for the current user, or null.
     */
    public static DrawingMarker getMarkerWithDotId(String dotId) {
        List<DrawingMarker> drawings = DataSupport
                .where("dotId = ? and userId = ?",
                        dotId, SPDao.getUserId())
                .find(DrawingMarker.class);
        return drawings != null && drawings.size() > 0 ? drawings.get(0) : null;
    }

    public static List<DrawingMarker> getMarkerWithRoomId(
            String roomId,
            int dotType) {
        // Project and section come from SPDao, not from parameters, and the list from find is
        // returned as it is.
        return DataSupport
                .where("userId = ? and projectId = ? " +
                                "and sectionId = ? and roomId = ? and dotType = ?",
                        SPDao.getUserId(), SPDao.getProjectId(), SPDao.getSectionId(), roomId, dotType + "")
                .find(DrawingMarker.class);
    }

    public static List<Project> getTodayProject() {
        // Self-check projects (selfCheck 1) of the current user whose createTime equals today's
        // date formatted yyyy-MM-dd.
        List<Project> projectList = DataSupport
                .where("userId = ? and selfCheck = ? and createTime = ?", SPDao.getUserId(), "1", DateUtil.getCurrentTime("yyyy-MM-dd"))
                .find(Project.class);
        if (projectList != null && projectList.size() > 0) {
            return projectList;
        }
        return new ArrayList<>();
    }
}
