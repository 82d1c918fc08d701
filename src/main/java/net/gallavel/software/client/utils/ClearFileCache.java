/*
 * Measures and deletes cached files of the current user's projects whose picture folder was last
 * changed more than 30 days ago. Both public methods load the user's Project rows through LitePal
 * and then walk each project's folder under the external pictures directory. A qualifying folder
 * counts together with the files in proTxt whose names start with the project id.
 * getNeedClearCacheSize totals their size as text. clear deletes them along with the project's
 * DBImage and DBBigItem rows. Nothing runs until a caller subscribes to the returned Observable.
 */
package net.gallavel.software.client.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.litepal.crud.DataSupport;

/**
 * description: 本地缓存清理工具
 */
public class ClearFileCache {

  /**
   * volatile lets the double-checked lock in getInstance publish a fully built instance to other
   * threads.
   */
  private static volatile ClearFileCache instance = null;

  private ClearFileCache() {
  }

  public static ClearFileCache getInstance() {
    if (instance == null) {
      synchronized (ClearFileCache.class) {
        if (instance == null) {
          instance = new ClearFileCache();
        }
      }
    }
    return instance;
  }

  /**
   * 计算需要清理的文件信息
   *
   * @param context 上下文
   * @return 返回格式化后的缓存大小
   */
  public Observable<String> getNeedClearCacheSize(Context context) {
    // Emits the whole project list as one item; a user with no projects ends the stream with
    // onError instead of "0B".
    return Observable.create((ObservableOnSubscribe<List<Project>>) e -> {
      List<Project> allProjects = DataSupport.where("userId = ?", SPDao.getUserId()).find(Project.class);
      if (allProjects != null && allProjects.size() > 0) {
        e.onNext(allProjects);
      } else {
        e.onError(new Throwable());
      }
    }).map(dbProjects -> {
      // Byte total over qualifying projects; a blank id or a missing picture folder adds nothing.
      long getCacheLength = 0;
      for (Project project : dbProjects) {
        if (project == null || TextUtils.isEmpty(project.getProjectId())) {
          continue;
        }
        String picDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + project.getProjectId();
        File proImgDir = new File(picDir);
        if (!FileUtils.isFileExist(proImgDir)) {
          continue;
        }
        try {
          // 精度为 1 时只取天数，如 "35天"
          String span = TimeUtils.getFitTimeSpanByNow(proImgDir.lastModified(), 1);
          // The span must end with the day unit and exceed 30: 35 days counts, while exactly 30
          // days or a span whose largest unit is not days does not.
          if (!TextUtils.isEmpty(span) && span.endsWith("天") && Long.parseLong(span.replace("天", "")) > 30) {
            getCacheLength += com.blankj.utilcode.util.FileUtils.getDirLength(proImgDir);
            // All projects share one proTxt folder, so their files are matched by the project id
            // prefix.
            File txtDir = new File(context.getExternalFilesDir(null) + "/proTxt");
            if (FileUtils.isFileExist(txtDir) && txtDir.isDirectory()) {
              File[] files = txtDir.listFiles();
              for (File file : files) {
                if (FileUtils.isFileExist(file) && file.getName().startsWith(project.getProjectId())) {
                  getCacheLength += com.blankj.utilcode.util.FileUtils.getFileLength(file);
                }
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          // Any exception abandons the count and reports "0B" instead of a partial total.
          return "0B";
        }
      }
      return FormatFileSize(getCacheLength);
    });
  }

  /**
   * 清理缓存信息
   *
   * @param context 上下文
   * @return 返回是否清理成功
   */
  public Observable<Boolean> clear(Context context) {
    return Observable.create((ObservableOnSubscribe<List<Project>>) e -> {
      List<Project> allProjects = DataSupport.where("userId = ?", SPDao.getUserId()).find(Project.class);
      if (allProjects != null && allProjects.size() > 0) {
        e.onNext(allProjects);
      } else {
        e.onError(new Throwable());
      }
    }).map(dbProjects -> {
      // Uses the same skips and age test as getNeedClearCacheSize.
      for (Project project : dbProjects) {
        if (project == null || TextUtils.isEmpty(project.getProjectId())) {
          continue;
        }
        String picDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + project.getProjectId();
        File proImgDir = new File(picDir);
        if (!FileUtils.isFileExist(proImgDir)) {
          continue;
        }
        try {
          // 精度为 1 时只取天数，如 "35天"
          String span = TimeUtils.getFitTimeSpanByNow(proImgDir.lastModified(), 1);
          if (!TextUtils.isEmpty(span) && span.endsWith("天") && Long.parseLong(span.replace("天", "")) > 30) {
            // Files are removed first and table rows last; an exception stops the loop and emits
            // false, leaving projects already handled deleted and the rest as they were.
            com.blankj.utilcode.util.FileUtils.deleteDir(proImgDir);
            File txtDir = new File(context.getExternalFilesDir(null) + "/proTxt");
            if (FileUtils.isFileExist(txtDir) && txtDir.isDirectory()) {
              File[] files = txtDir.listFiles();
              for (File file : files) {
                if (FileUtils.isFileExist(file) && file.getName().startsWith(project.getProjectId())) {
                  FileUtils.deleteFile(file);
                }
              }
            }
            // 删除表内数据
            List<DBImage> dbImages = DataSupport
              .where("projectId = ?", project.getProjectId())
              .find(DBImage.class);
            // The lookup only serves to skip deleteAll when the project has no rows.
            if (dbImages != null && dbImages.size() > 0) {
              DataSupport.deleteAll(DBImage.class, "projectId = ?", project.getProjectId());
            }

            List<DBBigItem> bigItems = DataSupport
              .where("projectId = ?", project.getProjectId())
              .find(DBBigItem.class);
            if (bigItems != null && bigItems.size() > 0) {
              DataSupport.deleteAll(DBBigItem.class, "projectId = ?", project.getProjectId());
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
      }
      // true means every project was checked without an exception, including when none was old
      // enough to delete.
      return true;
    });
  }

  /**
   * 格式化文件大小
   *
   * @param fileS 文件字节数
   * @return 格式化后的文件大小
   */
  private String FormatFileSize(long fileS) {
    // "#.00" always prints two decimals: 512 bytes gives "512.00B" and 1536 gives 1536/1024 = 1.5,
    // so "1.50KB".
    DecimalFormat df = new DecimalFormat("#.00");
    String fileSizeString = "";
    // Zero would format as ".00B" under this pattern, so "0B" is returned directly.
    if (fileS == 0) {
      return "0B";
    }
    if (fileS < 1024) {
      fileSizeString = df.format((double) fileS) + "B";
    } else if (fileS < 1048576) {
      fileSizeString = df.format((double) fileS / 1024) + "KB";
    } else if (fileS < 1073741824) {
      fileSizeString = df.format((double) fileS / 1048576) + "MB";
    } else {
      fileSizeString = df.format((double) fileS / 1073741824) + "GB";
    }
    return fileSizeString;
  }
}
