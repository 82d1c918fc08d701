/*
 * Opens a stored image record for doodling and lets the user draw circles or freehand strokes in a
 * chosen color, then save, delete or open details for it. initBefore loads the DBImage from the
 * "imageId" extra. initWidget decodes its file and builds the DoodleView only if decoding works,
 * and each button handler does nothing until both exist. Saving writes the bitmap back to the
 * image's own path on an IO thread, copies it to a per-project public folder, and finishes the
 * screen on the main thread whatever the outcome.
 */
package net.gallavel.software.client.module.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ColorSelectAdapter;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class GraffitiActivity extends Activity {

    /**
     * 涂鸦请求
     */
    private static final int GRAFFITI_REQUEST = 1;
    /**
     * 图片编辑传值
     */
    public static final int NEW_IMG_CODE = 1;
    @BindView(R.id.graffitiBar)
    Toolbar graffitiBar;
    @BindView(R.id.graffitiColor)
    TextView graffitiColor;
    @BindView(R.id.graffitiImageLayout)
    FrameLayout graffitiImageLayout;
    @BindView(R.id.graffitiImageBackOutBt)
    AppCompatButton graffitiImageBackOutBt;
    @BindView(R.id.graffitiBehave)
    TextView graffitiBehave;
    @BindView(R.id.graffitiImageConfirmBt)
    AppCompatButton graffitiImageConfirmBt;
    @BindView(R.id.graffitiImageDelete)
    ImageView graffitiImageDelete;
    @BindView(R.id.graffitiImageDetailBt)
    AppCompatButton graffitiImageDetailBt;


    /**
     * Stays null when the image cannot be loaded or decoded; the click handlers rely on this.
     */
    private DoodleView doodleView;
    /**
     * Copied from the DBImage record in initBefore, and set to empty strings when no record is
     * found.
     */
    private String filePath;
    private String projectName;
    private String fileName;
    private DBImage dbImage;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_graffiti;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            // An id of 0 means no image was passed, so no database lookup is made and dbImage
            // stays null.
            long imageId = getIntent().getLongExtra("imageId", 0);
            dbImage = imageId != 0 ? DataSupport.find(DBImage.class, imageId) : null;
            filePath = dbImage != null ? dbImage.getFilePath() : "";
            fileName = dbImage != null ? dbImage.getFileName() : "";
            projectName = getIntent().getStringExtra("projectName");
        }


    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Toolbar navigation closes the screen without saving.
        graffitiBar.setNavigationOnClickListener(v -> finish());
        // A missing record, or a file BitmapFactory cannot decode, leaves the screen with no
        // drawing view.
        if(dbImage!=null&&!TextUtils.isEmpty(filePath)) {
            Bitmap localFileBitmap = BitmapFactory.decodeFile(filePath);
            if (localFileBitmap != null) {
                initGraffiti(localFileBitmap);
            }
        }
    }

    private void initGraffiti(Bitmap localFileBitmap) {
        doodleView = new DoodleView(this, localFileBitmap,
                new IDoodleListener() {
                    @Override
                    public void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback) {
                        // File work runs on Schedulers.io() and the toast and finish on the main
                        // thread, with the stream composed through the base activity's
                        // bindToLifecycle.
                        Observable.just(doodleBitmap).map(new Function<Bitmap, File>() {
                            @Override
                            public File apply(Bitmap bitmap) throws Exception {
                                // Overwrites the image's own file with the doodled bitmap first;
                                // the public copy below is made from that result.
                                File file = FileUtils.saveGraffitiBitmap(filePath, bitmap);
                                String publicFilePath = ConstantValues.FILE_PATH + "/" + projectName + "/" + fileName;
                                File publicFile = new File(publicFilePath);
                                // The old public copy is deleted first, so copyFile never meets an
                                // existing target and its replace callback, which answers false,
                                // is not consulted.
                                if(FileUtils.isFileExist(publicFile)) {
                                    publicFile.delete();
                                }
                                boolean hasSaveToPublic = com.blankj.utilcode.util.FileUtils.copyFile(file, publicFile, () -> false);
                                //通知媒体数据刷新
                                if (hasSaveToPublic) {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + publicFilePath));
                                    sendBroadcast(intent);
                                }

                                return file;
                            }
                        }).compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(file -> {
                                            // Success is judged by the saved file existing; the
                                            // record is then written back with update on its own
                                            // id. Every branch, including errors, finishes the
                                            // screen.
                                            if (FileUtils.isFileExist(file)) {
                                                dbImage.update(dbImage.getId());
                                                ToastUtils.showShort("保存成功");
                                                finish();
                                            } else {
                                                ToastUtils.showShort("保存失败");
                                                finish();
                                            }
                                        }
                                        , throwable -> {
                                            ToastUtils.showShort("保存失败");
                                            finish();
                                        });
                    }

                    @Override
                    public void onReady(IDoodle doodle) {
                        // Sets the brush size once the view is ready to draw.
                        doodle.setSize(5);
                    }

                });
        // The gesture listener gets null for its selection callback, and the detector built from
        // it becomes the view's default touch handling.
        DoodleOnTouchGestureListener detector = new DoodleOnTouchGestureListener(doodleView, null);
        DoodleTouchDetector touchDetector = new DoodleTouchDetector(this, detector);
        doodleView.setDefaultTouchDetector(touchDetector);
        // Drawing starts in hollow-circle mode; graffitiBehave toggles it.
        doodleView.setShape(DoodleShape.HOLLOW_CIRCLE);
        graffitiImageLayout.addView(doodleView);

    }

    /**
     * Each action checks dbImage and doodleView first, so the buttons do nothing when the image
     * failed to load.
     */
    @OnClick({R.id.graffitiColor, R.id.graffitiImageDelete, R.id.graffitiImageBackOutBt, R.id.graffitiImageConfirmBt, R.id.graffitiImageDetailBt, R.id.graffitiBehave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.graffitiColor:
                if (dbImage != null && doodleView != null) {
                    initColorSelectDialog();
                }
                break;
            case R.id.graffitiImageBackOutBt:
                if (dbImage != null && doodleView != null) {
                    // Undoes the last stroke or shape.
                    doodleView.undo();
                }
                break;
            case R.id.graffitiImageConfirmBt:
                if (dbImage != null && doodleView != null) {
                    // Triggers the doodle view's save, which the listener's onSaved handles.
                    doodleView.save();
                }
                break;
            case R.id.graffitiImageDelete:
                if (dbImage != null && doodleView != null) {
                    // Deletion asks for confirmation, then removes the row asynchronously.
                    new MaterialDialog.Builder(this)
                            .content("确定要删除么?")
                            .negativeText("取消")
                            .positiveText("确定")
                            .negativeColorRes(R.color.colorBlue)
                            .positiveColorRes(R.color.red)
                            .onPositive((dialog, which) -> {
                                DataSupport.deleteAsync(DBImage.class, dbImage.getId()).listen(rowsAffected -> {
                                    // Only when exactly one row is deleted are the file removed,
                                    // other screens told through a DeleteImgEvent carrying the id,
                                    // and the screen closed; otherwise nothing happens.
                                    if (rowsAffected == 1) {
                                        if (!TextUtils.isEmpty(dbImage.getFilePath())) {
                                            FileUtils.deleteFile(new File(dbImage.getFilePath()));
                                        }
                                        ToastUtils.showShort("删除成功");
                                        EventBus.getDefault().post(new EventBean.DeleteImgEvent(dbImage.getId()));
                                        finish();
                                    }
                                });
                            })
                            .show();
                }
                break;
            case R.id.graffitiImageDetailBt:
                if (dbImage != null && doodleView != null) {
                    ImageDetailsActivity.start(this,99, NEW_IMG_CODE,
                            filePath, dbImage);
                }
                break;
            case R.id.graffitiBehave:
                if (dbImage != null && doodleView != null) {
                   // Toggles between hollow circle and freehand; any other shape leaves both the
                   // shape and the label unchanged.
                   if(doodleView.getShape().equals(DoodleShape.HOLLOW_CIRCLE)){
                       graffitiBehave.setText("画圆");
                       doodleView.setShape(DoodleShape.HAND_WRITE);
                   }else  if(doodleView.getShape().equals(DoodleShape.HAND_WRITE)){
                       graffitiBehave.setText("画线");
                       doodleView.setShape(DoodleShape.HOLLOW_CIRCLE);
                   }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NEW_IMG_CODE:
                // NEW_IMG_CODE serves as both the request code and the expected result code. The
                // returned "editBean" replaces dbImage, so later save, delete and details actions
                // use the edited record.
                if (resultCode == NEW_IMG_CODE && data != null) {
                    dbImage = data.getParcelableExtra("editBean");
                }
                break;
        }
    }

    /**
     * 颜色选择对话框
     */
    private void initColorSelectDialog() {
        // Builds a one-column list of preset colors shown inside a dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.single_recyclerview_page, null);
        RecyclerView recyclerView = view.findViewById(R.id.single_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ColorSelectAdapter adapter = new ColorSelectAdapter(R.layout.single_text_item, ColorSelectAdapter.getListData());
        recyclerView.setAdapter(adapter);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("请选择画笔颜色")
                .titleGravity(GravityEnum.CENTER)
                .customView(view, false)
                .show();

        adapter.setOnItemClickListener((a, view1, position) -> {
            // The tap dismisses the dialog and sets the brush color parsed from the item's
            // colorCode; Color.parseColor throws on a string it cannot read.
            if (adapter.getData().size() > 0 && doodleView != null) {
                dialog.dismiss();
                doodleView.setColor(new DoodleColor(Color.parseColor(adapter.getData().get(position).colorCode)));
            }
        });
    }

    /**
     * context must be an instance of the base Activity, since it is cast to start this screen for
     * a result under GRAFFITI_REQUEST.
     */
    public static void start(Context context, long imageId, String projectName) {
        Intent intent = new Intent(context, GraffitiActivity.class);
        intent.putExtra("imageId", imageId);
        intent.putExtra("projectName", projectName);
        ((Activity) context).startActivityForResult(intent, GRAFFITI_REQUEST);
    }
}
