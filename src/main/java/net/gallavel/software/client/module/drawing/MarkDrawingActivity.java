/*
 * Shows a room's floor-plan drawing, lets the user tap a point on it, and saves that point as a
 * DrawingMarker row through LitePal. The three static starters set up three modes: new mark from a
 * room id, editing a passed-in marker, and viewing a dot found by dotId (markType 1). setData
 * relies on the fields initBefore fills from the intent, picks the drawing, and calls initMarkUi
 * or initDetailsUi. Both load the bitmap with Glide, build a fresh DrawingBoardView, and let
 * setImageViewSize fit and swap it into the container. A tap stores saveCx/saveCy and reveals
 * confirm, and onViewClicked then saves a new marker or updates the existing one.
 */
package net.gallavel.software.client.module.drawing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.StringUtils;
import net.gallavel.software.client.widget.DrawingBoardView;

import org.litepal.crud.DataSupport;

/**
 * @description: 手动选择房间/打点
 */
public class MarkDrawingActivity extends Activity {

    @BindView(R.id.markDrawingBar)
    Toolbar markDrawingBar;
    @BindView(R.id.markDrawingTitle)
    TextView markDrawingTitle;
    @BindView(R.id.markDrawingSelect)
    TextView markDrawingSelect;
    @BindView(R.id.markDrawingConfirm)
    TextView markDrawingConfirm;
    @BindView(R.id.markDrawingContainsPlaceLayout)
    RelativeLayout markDrawingContainsPlaceLayout;
    @BindView(R.id.markDrawingContainsPlace)
    TextView markDrawingContainsPlace;
    @BindView(R.id.markDrawingContainsPlaceChange)
    TextView markDrawingContainsPlaceChange;
    @BindView(R.id.markDrawingImageLayout)
    FrameLayout markDrawingImageLayout;
    @BindView(R.id.markDrawingLayout)
    RelativeLayout markDrawingLayout;

    /**
     * 保存的点击点
     */
    private float saveCx;
    /**
     * Last point reported by the board's dot listener; both stay 0 until a tap, and confirm is
     * hidden until then.
     */
    private float saveCy;
    /**
     * Recreated on every bitmap load; setImageViewSize removes the previous board before adding
     * this one.
     */
    DrawingBoardView markDrawingImage;
    /**
     * Drawing currently shown; while null, the select and confirm clicks do nothing.
     */
    private Drawing drawing;
    private    String  roomId,roomPlace,dotId;
    private int dotType;
    private int markType   =-1;//判断是不是来自查看点详情的跳转   1.点详情模式

    /**选择图纸的请求码*/
    private final int REQUEST_SELECT_DRAWING = 1;
    /**
     * Set when editing or viewing a dot; stays null in new-mark mode until confirm creates one.
     */
    private DrawingMarker marker;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mark_drawing;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent()!=null){
            roomId   = getIntent().getStringExtra("roomId");
            marker  = getIntent().getParcelableExtra("marker");
            if (marker!=null){
                // Replaces the parcelled copy with the stored row, so the later
                // update(marker.getId()) starts from current database values.
                marker = DataSupport.find(DrawingMarker.class,marker.getId());
            }
             roomPlace   = getIntent().getStringExtra("roomPlace");
            dotId   = getIntent().getStringExtra("dotId");
            // Defaults to -1 when absent; only 1 changes the UI by hiding the place row.
            dotType   = getIntent().getIntExtra("dotType",-1);
            markType     = getIntent().getIntExtra("markType",-1);

        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        markDrawingBar.setNavigationOnClickListener(view -> {
                finish();
        });

    }

    @Override
    protected void setData() {
        super.setData();


        // Type 1 hides the place row and its change button; otherwise the row is shown only when a
        // place text was passed.
        if(dotType==1) {
            markDrawingContainsPlaceLayout.setVisibility(View.GONE);
            markDrawingContainsPlaceChange.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(roomPlace )){
            markDrawingContainsPlaceLayout.setVisibility(View.VISIBLE);
            markDrawingContainsPlace.setText(roomPlace);

        }

        if (marker!=null){
            // Edit mode looks up drawings by the marker's own room, since this entry passes no
            // roomId.
            List<Drawing> drawings = DaoUtils.getDrawingsWithRoomId(SPDao.getProjectId(), marker.getRoomId());
            // The marker's own drawing is used, else the first for the room. The select button
            // appears only when there is more than one to choose from.
            if(drawings.size() > 0) {
                drawing = markerDrawing(drawings);
                if (drawings.size() > 1) {
                    markDrawingSelect.setVisibility(View.VISIBLE);
                }

                if (drawing != null) {
                    initDetailsUi();
                }
            }
        }else {
            List<Drawing> drawings = DaoUtils.getDrawingsWithRoomId(SPDao.getProjectId(), roomId);
            if(drawings.size() > 0) {
                drawing = drawings.get(0);
                if(drawings.size() > 1) {
                    markDrawingSelect.setVisibility(View.VISIBLE);
                }

                if (drawing != null) {
                    // Detail mode finds the user's marker by dotId; if none exists, no drawing is
                    // displayed at all. New-mark mode shows the first drawing with no dot.
                    if (markType!=-1){
                        List<DrawingMarker> measureDrawings = DataSupport.where("userId = ? and dotId = ?", SPDao.getUserId(),dotId).find(DrawingMarker.class);
                        if (measureDrawings!=null&&measureDrawings.size()>0){
                            marker = measureDrawings.get(0);
                            drawing = markerDrawing(drawings);
                            initDetailsUi();
                        }
                    }else {
                        initMarkUi(drawing);
                    }
                }
            }
        }
    }

    /** The marker's own drawing among the room's drawings, else the room's first. */
    private Drawing markerDrawing(List<Drawing> drawings) {
        for (Drawing d : drawings) {
            // Both ids go through String.valueOf, so they match by text whatever their declared
            // types.
            if (String.valueOf(d.getDrawingId()).equals(String.valueOf(marker.getDrawingId()))) {
                return d;
            }
        }
        // Fallback when the marker's drawing is no longer among the room's drawings. The list must
        // be non-empty, which both callers check first.
        return drawings.get(0);
    }

    /**
     * 手动打点显示数据
     * @param drawingBean
     */
    private void initMarkUi(Drawing drawingBean) {
        markDrawingTitle.setText(drawingBean.getDrawingName());

        // The callback runs after the file is decoded, so the board view only exists from then on.
        GlideUtils.loadFileAsBitmap(getTheContext(), new File(drawingBean.getDrawingPath()), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                markDrawingImage = new DrawingBoardView(getTheContext());
                // Width and height are stored as strings and are parsed as floats in
                // setImageViewSize.
                setImageViewSize(drawingBean.getWidth(),drawingBean.getHeight());
                markDrawingImage.setImageBitmap(resource);
                // Each tap overwrites the saved point, so only the last tap before confirm is
                // kept.
                markDrawingImage.setDotListener((cx, cy) -> {
                    markDrawingConfirm.setVisibility(View.VISIBLE);
                    saveCx=cx;saveCy=cy;
                });
            }
        });
    }


    /**
     * 详情打点显示数据
     */
    private void initDetailsUi() {
          // The title comes from the name stored on the marker, not from the drawing chosen in
          // setData.
          markDrawingTitle.setText(marker.getDrawingName());

        GlideUtils.loadFileAsBitmap(getTheContext(), new File(drawing.getDrawingPath()), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                markDrawingImage = new DrawingBoardView(getTheContext());
                // Sized by the dimensions saved with the marker, matching the coordinate space its
                // x/y were recorded in.
                setImageViewSize(marker.getWidth(),marker.getHeight());
                markDrawingImage.setImageBitmap(resource);

                // Replays the stored point, for example "120.5" and "80.0", so the existing dot
                // appears on the board.
                markDrawingImage.simulateClick(Float.parseFloat(marker.getX()),Float.parseFloat(marker.getY()));
                markDrawingImage.setDotListener((cx, cy) -> {
                    markDrawingConfirm.setVisibility(View.VISIBLE);
                    saveCx=cx;saveCy=cy;
                });
            }
        });

    }


    private void setImageViewSize(String drawingWidth, String drawingHeight) {
        // Posted so the measured sizes come from a completed layout pass rather than being zero.
        markDrawingLayout.post(() -> {
            int width = markDrawingLayout.getMeasuredWidth();
            int height = markDrawingLayout.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) markDrawingImageLayout.getLayoutParams();
            float preWidth = Float.parseFloat(drawingWidth);
            float preHeight = Float.parseFloat(drawingHeight);
            // Fits the drawing inside the layout by aspect ratio. A 2000x1000 drawing in a
            // 1080x1600 layout has ratio 2 ≥ 0.675, so it is 1080 wide and 1000/2000*1080 = 540
            // high. A 1000x2000 drawing has ratio 0.5, so it is 1600 high and 0.5*1600 = 800 wide.
            if(preWidth/preHeight>=(float)width/height){
                params.width=width;
                params.height=(int)(preHeight/preWidth*width);
            }else{
                params.height=height;
                params.width=(int)(preWidth/preHeight*height);
            }
            markDrawingImageLayout.setLayoutParams(params);
            // Walks backwards so removals don't shift the indices still to be checked; after a
            // reload only the new board remains.
            for (int i = markDrawingImageLayout.getChildCount() - 1; i >= 0; i--) {
                if (markDrawingImageLayout.getChildAt(i) instanceof DrawingBoardView) {
                    markDrawingImageLayout.removeViewAt(i);
                }
            }
            markDrawingImageLayout.addView(markDrawingImage);
        });
    }

    @OnClick({R.id.markDrawingSelect, R.id.markDrawingConfirm, R.id.markDrawingContainsPlaceChange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.markDrawingSelect:
                if(drawing!=null){
                    // Uses the marker's room when the activity was opened for editing and no
                    // roomId was passed.
                    ImportDrawingActivity.start(MarkDrawingActivity.this, roomId == null && marker != null ? marker.getRoomId() : roomId, 1);
                }
                break;
            case R.id.markDrawingConfirm:
                if(drawing!=null) {
                // New marker: gets a fresh UUID dot id and copies the drawing's identity and size.
                // It is inserted and returned to the caller as the "dot" extra.
                if(marker==null  ){
                    marker=new DrawingMarker();
                    marker.setDotId(StringUtils.getUUIDStr());
                    marker.setDrawingAddr(drawing.getDrawingAddr());
                    marker.setDrawingId(drawing.getDrawingId());
                    marker.setDrawingName(drawing.getDrawingName());
                    marker.setWidth(drawing.getWidth());
                    marker.setHeight(drawing.getHeight());
                    // The float becomes its string form, e.g. 120.5f is stored as "120.5".
                    marker.setX(""+saveCx);
                    marker.setY(""+saveCy);
                    marker.setDotType(dotType);
                    marker.setRoomId(drawing.getRoomId());
                    marker.setProjectId(drawing.getProjId());
                    marker.setSectionId(drawing.getRealSectionId());
                    marker.setUserId(SPDao.getUserId());
                    marker.save();
                    Intent intent = new Intent();
                    intent.putExtra("dot", marker);
                    setResult(RESULT_OK, intent);
                }else {
                    marker.setDrawingAddr(drawing.getDrawingAddr());
                    marker.setDrawingId(drawing.getDrawingId());
                    marker.setDrawingName(drawing.getDrawingName());
                    marker.setWidth(drawing.getWidth());
                    marker.setHeight(drawing.getHeight());
                    marker.setX(saveCx+"");
                    marker.setY(saveCy+"");
                    marker.update(marker.getId());
                }

                    finish();
                ToastUtils.showShort("保存成功");
                }

                break;
            case R.id.markDrawingContainsPlaceChange:
                // Returns RESULT_OK with no data intent, unlike a new-mark confirm, which carries
                // the "dot" extra.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_DRAWING:
                if (resultCode == RESULT_OK && data != null) {
                    // The picked drawing is shown through initMarkUi even in edit mode, so the old
                    // dot is not replayed. Confirm then moves the kept marker onto this drawing.
                    drawing=data.getParcelableExtra("drawing");
                    initMarkUi(drawing);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 选择房间图纸进行打点
     * @param activity 调用者
     * @param roomId 房间ID
     */
    public static void startMarkDrawing(Activity activity,String roomId,String roomPlace, int dotType, int requestCode) {
        Intent intent = new Intent(activity, MarkDrawingActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomPlace",roomPlace);
        intent.putExtra("dotType", dotType);
        activity.startActivityForResult(intent, requestCode);
}

    /**
     * 修改已有的打点
     */
    public static void startMarkDrawing(Activity activity,  DrawingMarker marker, int requestCode) {
        Intent intent = new Intent(activity, MarkDrawingActivity.class);
        intent.putExtra("marker", marker);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * 查看点详情
     */
    public static void startDotDetail(Context context,String dotId,String roomId){
        Intent intent = new Intent(context, MarkDrawingActivity.class);
        intent.putExtra("dotId", dotId);
        intent.putExtra("markType", 1);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }
}
