/*
 * Shows a picture loaded from a file path passed in the intent on a doodle canvas, where the user
 * can undo, change the pen colour, switch between circles and free-hand lines, and save. On save,
 * the doodled bitmap is written under the public file path for the project and announced to the
 * media scanner. A watermarked copy is then written under the app's external pictures folder.
 * After that, the measure result's previous image file and image record are deleted or marked
 * invalid, a new DBImage row is saved, and the measure results of the same group are pointed at
 * the new file. The caller learns the outcome from the result code: 0 when saved, 1 when saving
 * failed, and 2 when the user leaves through the back key or the toolbar.
 */
package net.gallavel.software.client.module.measure;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ColorSelectAdapter;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

import org.litepal.crud.DataSupport;

/**
 * @desc 测量问题图涂鸦后保存
 */

public class MeasureImageActivity extends Activity {
    @BindView(R.id.measureImageBar)
    Toolbar measureImageBar;
    @BindView(R.id.measureImageLayout)
    FrameLayout measureImageLayout;
    @BindView(R.id.measureImageBack)
    Button measureImageBack;
    @BindView(R.id.measureImageColorChange)
    TextView measureImageColorChange;
    @BindView(R.id.measureImageBehave)
    TextView measureImageBehave;
    @BindView(R.id.measureImageSave)
    Button measureImageSave;
    /**
     * Stays null unless the picture file decodes, and each click handler checks it, so the buttons
     * do nothing when the file could not be read.
     */
    private DoodleView doodleView;
    private String filePath;
    /**
     * Row id of the MeasureResult being edited, read from the intent; it falls back to 1 when the
     * extra is missing.
     */
    private long resultId;
    private String flag;
    private String flagName;
    private String projectName;
    private String place;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_measure_image;
    }

    @OnClick({R.id.measureImageBack, R.id.measureImageColorChange, R.id.measureImageBehave, R.id.measureImageSave})
    public void onViewClicked(View view) {
        // All four buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.measureImageBack:
                if (doodleView != null)
                    doodleView.undo();
                break;
            case R.id.measureImageColorChange:
                if (doodleView != null)
                    initColorSelectDialog();
                break;
            case R.id.measureImageBehave:
                if (doodleView != null) {
                    // Flips between the two shapes, and the label always names the shape the next
                    // tap will select. Any other current shape leaves both the shape and the label
                    // unchanged.
                    if (doodleView.getShape().equals(DoodleShape.HOLLOW_CIRCLE)) {
                        measureImageBehave.setText("画圆");
                        doodleView.setShape(DoodleShape.HAND_WRITE);
                    } else if (doodleView.getShape().equals(DoodleShape.HAND_WRITE)) {
                        measureImageBehave.setText("画线");
                        doodleView.setShape(DoodleShape.HOLLOW_CIRCLE);
                    }
                }
                break;
            case R.id.measureImageSave:
                // Saving goes through the doodle view, which hands the drawn bitmap to onSaved in
                // the listener given in initGraffiti.
                if (doodleView != null)
                    doodleView.save();
                break;
        }
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        measureImageBar.setNavigationOnClickListener(v -> {
            // Code 2 tells the caller the page was left without saving; onBackPressed sets the
            // same code.
            setResult(2);//图片页面返回
            finish();
        });

        if (getIntent() != null) {
            filePath = getIntent().getStringExtra("filePath");
            flag = getIntent().getStringExtra("flag");
            flagName = getIntent().getStringExtra("flagName");
            projectName = getIntent().getStringExtra("projectName");
            place = getIntent().getStringExtra("place");
            resultId = getIntent().getLongExtra("resultId", 1);
            // decodeFile returns null for a missing or unreadable path, and in that case no doodle
            // view is created.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                initGraffiti(bitmap);
            }
        }
    }

    /**
     * 初始化工具
     */
    private void initGraffiti(final Bitmap localBitmap) {
        // In onSaved, the file work runs on an io thread. A new UUID name is used both for the
        // public copy and for the private watermarked copy. The watermark text is the current
        // time, the project name and, when place is non-empty, the place, each on its own line.
        // The private file is returned to the main thread, and bindToLifecycle drops the result if
        // the activity goes away first.
        doodleView = new DoodleView(this, localBitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback) {
                //获得本地对应measureResult问题图数据库数据
                final MeasureResult measureResult = DataSupport.find(MeasureResult.class, resultId);
                //开启指示框
                showDialogMessage("正在保存...");
                //1,获取涂鸦后的图片
                Observable.just(doodleBitmap)
                        .map(sourceBitmap -> {
                            //2,保存底图至公共照片区
                            String fileName = FileUtils.getImageUUIDStr();
                            //2.1以图片uuid为名的文件路径
                            String filePath = ConstantValues.FILE_PATH + "/" + projectName + "/" + fileName;
                            //2.2公共可见区存储Bitmap图片文件
                            FileUtils.saveCheckBitmap(filePath, sourceBitmap);
                            //2.3更新至媒体库(实时显示到相册)
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                            //3,将添加水印文字后的图片保存至应用私有目录
                            //3.1为图片添加水印
                            Bitmap watermarkBitmap = FileUtils.drawTextToLeftBottom(MeasureImageActivity.this, sourceBitmap,
                                    DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
                                            + "\r\n" + projectName
                                            + (TextUtils.isEmpty(place) ? "" : "\r\n" + place),
                                    13, 12, 12);
                            //3.2将水印图片保存至私有应用区
                            File privateFile = FileUtils.savePrivateBitmap(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + SPDao.getProjectId() + "/" + fileName,
                                    watermarkBitmap);
                            //返回保存的私有文件
                            return privateFile;
                        })
                        .compose(MeasureImageActivity.this.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(privateFile -> {
                            // The progress dialog is closed first, so it does not stay up
                            // whichever branch follows.
                            dismissDialog();
                            //保存该图片更新数据库
                            if (FileUtils.isFileExist(privateFile)) {
                                //(如果已存在，新图保存成功后再删除旧文件)
                                if (!TextUtils.isEmpty(measureResult.getImgPath())) {
                                    //1,删除Glide缓存
                                    GlideUtils.clearGlideCache(MeasureImageActivity.this.getTheContext());
                                    //2,删除文件
                                    FileUtils.deleteFile(new File(measureResult.getImgPath()));
                                }
                                //如果问题图已存在，先处理旧数据表记录。
                                if (!TextUtils.isEmpty(measureResult.getImgName())) {
                                    // The old image record is found by project, section and the
                                    // result's current image name.
                                    DBImage oldDbImage = DaoUtils.getIfExistImage(measureResult.getProjectId(), measureResult.getSectionId(), measureResult.getImgName());
                                    if (oldDbImage != null && oldDbImage.getId() != 0) {
                                        // An old record that was never uploaded is deleted
                                        // outright. An uploaded record is kept and has isValid set
                                        // to "0", so it is marked invalid but not removed.
                                        if (oldDbImage.getIsUploaded() == 0) {//未上传的,删除记录即可
                                            DataSupport.delete(DBImage.class, oldDbImage.getId());
                                        } else {//已上传的标记为无效即可
                                            ContentValues values = new ContentValues();
                                            values.put("isValid", "0");
                                            DataSupport.update(DBImage.class, values, oldDbImage.getId());
                                        }
                                    }
                                    // Both branches end in saveNewImage; the name check only
                                    // decides whether an old record is cleaned up first.
                                    saveNewImage(measureResult, privateFile);
                                } else {
                                    saveNewImage(measureResult, privateFile);
                                }
                                // The doodle view is taken off the layout before its source bitmap
                                // is recycled, so nothing tries to draw a recycled bitmap.
                                if (localBitmap != null) {
                                    measureImageLayout.removeView(doodleView);
                                    localBitmap.recycle();
                                }
                            } else {
                                // If the private copy is missing after saving, the page closes
                                // with code 1, asking the user to take the photo again.
                                ToastUtils.showShort("保存失败，请重新拍照");
                                setResult(1);
                                finish();
                            }
                        }, throwable -> {
                            // When writing the files throws, only the dialog is closed; the page
                            // stays open and no result code is set.
                            throwable.printStackTrace();
                            dismissDialog();
                        });
            }

            @Override
            public void onReady(IDoodle doodle) {
                // Sets the pen size once the doodle reports it is ready.
                doodle.setSize(5);
            }
        });
        //2,初始化工具
        DoodleOnTouchGestureListener touchGestureListener = new DoodleOnTouchGestureListener(doodleView, null);
        // The gesture detector turns touches into doodle strokes; without it the canvas would not
        // respond to drawing.
        doodleView.setDefaultTouchDetector(new DoodleTouchDetector(this, touchGestureListener));
        //3,设置初始默认画线的方式
        doodleView.setShape(DoodleShape.HOLLOW_CIRCLE);

        //4,添加涂鸦工具View
        measureImageLayout.addView(doodleView);
    }


    /**
     * 保存新数据
     */
    private void saveNewImage(MeasureResult measureResult, File privateFile) {
        //保存该图片更新数据库
        String fileName = FileUtils.getFileName(privateFile.getAbsolutePath());
        //新建问题图数据表对象
        DBImage dbImage = new DBImage();
        //保存关键数据
        dbImage.setProjectId(measureResult.getProjectId());
        // The user fields and the room id come from SPDao, and the remaining ids are copied from
        // the measure result.
        dbImage.setUserId(SPDao.getUserId());
        dbImage.setCreateUser(SPDao.getUserName());
        dbImage.setCreateUserId(SPDao.getUserId());
        // The ids shift one level here: itemId goes into groupId and subItemId goes into itemId.
        dbImage.setMeasureIndex(measureResult.getResultAdapterIndex());
        dbImage.setIndexGroup(measureResult.getIndexGroup());
        dbImage.setSectionId(measureResult.getSectionId());
        dbImage.setCategoryId(measureResult.getCategoryId());
        dbImage.setGroupId(measureResult.getItemId());
        dbImage.setItemId(measureResult.getSubItemId());
        // The take-photo time is the save time, in the same format as the watermark text.
        dbImage.setTakePhotoTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        dbImage.setRelationId(measureResult.getRelationId());
        dbImage.setFileName(fileName);
        dbImage.setDotId(measureResult.getDotId());
        dbImage.setRoomId(SPDao.getRoomId());
        // The file address is derived from the file name together with the result's project and
        // section ids.
        dbImage.setFileAddr(DBImage.getFileAddr(fileName, measureResult.getProjectId(), measureResult.getSectionId()));
        dbImage.setFilePath(privateFile.getAbsolutePath());
        dbImage.setFlag(flag);
        dbImage.setFileType(1);
        dbImage.setSt("01");
        // House number and place are copied only when they are non-empty; otherwise the DBImage
        // keeps its own values for them.
        if (!TextUtils.isEmpty(measureResult.getHouseNo())) {
            dbImage.setHouseNo(measureResult.getHouseNo());
        }
        if (!TextUtils.isEmpty(measureResult.getResultPlace())) {
            dbImage.setTakePhotoPlace(measureResult.getResultPlace());
        }
        dbImage.setFlagName(flagName);

        //保存该张问题图数据表
        dbImage.save();

        //2,同步更新测量小项问题图路径
        //获取同组的测量数据，同步更新对应图片路径
        Observable.just(measureResult)
                .map(newResult -> {
                    //获取同组的测量数据
                    return DaoUtils.getSameGroupList(newResult);
                })
                .map(noNotes -> {
                    // When the same-group lookup returns results, each of them gets the new path
                    // and name. When it returns none, only the edited result is updated, using
                    // resultId.
                    if (noNotes.size() > 0) {
                        //2.1重新更新每个测量小项的对应问题图路径
                        for (MeasureResult everyResult : noNotes) {
                            everyResult.setImgPath(privateFile.getAbsolutePath());
                            everyResult.setImgName(fileName);
                            // Each result is updated by its own id, so rows outside the returned
                            // group are untouched.
                            everyResult.update(everyResult.getId());
                        }
                    } else {
                        //3.1重新数据库保存下问题图文件真实路径
                        measureResult.setImgPath(privateFile.getAbsolutePath());
                        measureResult.setImgName(fileName);
                        measureResult.update(resultId);
                    }
                    // The returned value only signals that the updates finished.
                    return true;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // Code 0 reports a successful save to the caller.
                    ToastUtils.showShort("保存成功");
                    setResult(0);
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    // A database error closes the page with code 1, the same code used when the
                    // file is missing.
                    ToastUtils.showShort("保存失败，请重新拍照");
                    setResult(1);
                    finish();
                });
    }


    /**
     * 画笔颜色选择Dialog
     */
    private void initColorSelectDialog() {
        // The inflated list is passed to the dialog as its custom view, so no parent is given
        // here.
        View colorDialogView = LayoutInflater.from(this).inflate(R.layout.single_recyclerview_page, null);
        RecyclerView recyclerView = colorDialogView.findViewById(R.id.single_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ColorSelectAdapter colorSelectAdapter = new ColorSelectAdapter(R.layout.single_text_item, ColorSelectAdapter.getListData());
        recyclerView.setAdapter(colorSelectAdapter);
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("请选择画笔颜色")
                .titleGravity(GravityEnum.CENTER)
                .customView(colorDialogView, false)
                .show();
        colorSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            //根据点选,切换画笔颜色
            if (colorSelectAdapter.getData().size() > 0) {
                if (doodleView != null) {
                    materialDialog.dismiss();
                    doodleView.setColor(new DoodleColor(Color.parseColor(colorSelectAdapter.getData().get(position).colorCode)));
                }
            }
        });
    }


    /**
     * activity back
     */
    @Override
    public void onBackPressed() {
        //结果码须在finish之前设置
        setResult(2);//图片页面返回
        // The result code must be set before super.onBackPressed finishes the activity, or the
        // caller would not receive code 2.
        super.onBackPressed();
    }


    /**
     * @param activity  上一级Activity
     * @param filePath  问题图地址
     * @param resultId  测量结果id
     * @param flag 分组标识
     * @param flagName 分组名称
     * @param projectName 项目名称
     * @param place 水印地址
     */
    public static void start(MeasureDetailsActivity activity, String filePath, long resultId, String flag, String flagName, String projectName, String place) {
        // The page is launched for a result with request code 400, and the caller reads codes 0, 1
        // or 2 back. The extras set here are the ones initWidget reads back.
        Intent mIntent = new Intent(activity, MeasureImageActivity.class);
        mIntent.putExtra("filePath", filePath);//问题图地址
        mIntent.putExtra("resultId", resultId);//测量结果id
        mIntent.putExtra("flag", flag);//分组标识
        mIntent.putExtra("flagName", flagName);//分组名称
        mIntent.putExtra("projectName", projectName);//项目名称
        mIntent.putExtra("place", place);//水印地址
        activity.startActivityForResult(mIntent, 400);
    }
}
