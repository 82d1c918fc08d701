/*
 * Watermark panel that lists Marker rows in a vertical RecyclerView through WaterMarkerAdapter.
 * setContent builds the whole list from the project name, the place and the custom markers,
 * following visibility flags read from SPDao. setOneRoomPlace updates or inserts only the place
 * row in the current list. Both then post a margin shift computed from the measured width and
 * height, so the view must be laid out inside a FrameLayout. isEmptyMarker reports whether the
 * list holds the placeholder row, and any row tap is forwarded to WaterMarkerClickListener without
 * its position.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.WaterMarkerAdapter;
import net.gallavel.software.client.module.model.db.Marker;
import net.gallavel.software.client.module.model.operate.SPDao;

public class CustomWaterMarker extends LinearLayout {

    private RecyclerView recyclerView;
    private WaterMarkerAdapter markerAdapter;
    private WaterMarkerClickListener clickListener;

    public CustomWaterMarker(Context context) {
        this(context, null);
    }

    public CustomWaterMarker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWaterMarker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.water_marker_rv, this, true);
        recyclerView = findViewById(R.id.waterMarkerRv);
        markerAdapter = new WaterMarkerAdapter();
        // The listener is read at click time, so setClickListener may be called after
        // construction. While it is null, taps do nothing.
        markerAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (null != clickListener) {
                clickListener.clickItem();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(markerAdapter);
    }

    public void setClickListener(WaterMarkerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOneRoomPlace(String place, boolean isLeft) {
        if (markerAdapter != null) {
            // 适配器中已经存在地点的水印，且是独立的那一行
            boolean isEdit = false;
            for (Marker datum : markerAdapter.getData()) {
                // Both the plain title and the space-padded title count as the place row. Every
                // matching row gets the new text, and then no row is added.
                if (datum.getMarkerType() == 2 && ("地点".equals(datum.getMarkerTitle()) || "地　　　点".equals(datum.getMarkerTitle()))) {
                    isEdit = true;
                    datum.setMarkerContent(place);
                }
            }
            if (!isEdit) {
                // 适配器中没有地点，此时适配器非空，说明存在其它自定义水印
                int position = -1;
                // The scan covers the whole list, so position ends at the last type-2 row.
                // Example: [time(1), project(2)] gives 1, and the place is inserted at index 2,
                // after the project. With [project(2)], position is 0 and the place goes in at
                // index 0, ahead of it. With no type-2 row, it also goes first.
                for (int i = 0; i < markerAdapter.getData().size(); i++) {
                    Marker datum = markerAdapter.getItem(i);
                    if (datum != null && datum.getMarkerType() == 2) {
                        position = i;
                    }
                }
                // 如果此时地点水印前面存在项目水印，则position会大于0
                if (position > 0) {
                    markerAdapter.addData(position + 1, new Marker(place, "地点",
                            2));
                } else {
                    markerAdapter.addData(0, new Marker(place, "地点", 2));
                }
            }
            // One full refresh covers both the in-place text edit and the insertion.
            markerAdapter.notifyDataSetChanged();

        } else {
            // 此时水印适配器为空，但是地点可以显示
            List<Marker> dataList = new ArrayList<>();
            // Builds a fresh adapter that holds only the place row and attaches it with a new
            // layout manager.
            dataList.add(new Marker(place, "地点", 2));
            markerAdapter = new WaterMarkerAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(markerAdapter);
            markerAdapter.setNewData(dataList);
        }
        // The same deferred shift as in setContent: half of width minus height. It is applied as a
        // negative left margin plus a top margin when isLeft, otherwise as a negative right margin
        // plus a bottom margin.
        post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                if (isLeft) {
                    layoutParams.setMargins(-getNeedMarginValue(), getNeedMarginValue(), 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, -getNeedMarginValue(), getNeedMarginValue());
                }
                setLayoutParams(layoutParams);
            }
        });
    }

    public void setContent(String projectName, String roomPlace,
                           boolean isLeft, List<Marker> customMarkers) {

        // Row order is fixed: time, project, place, then customMarkers in their given order. The
        // place row is skipped when roomPlace is empty, even if its flag is on. customMarkers must
        // not be null, since it is added as a whole.
        List<Marker> datas = new ArrayList<>();

        if (SPDao.getTimeVisible()) {
            datas.add(new Marker("", "时间", 1));
        }

        if (SPDao.getProjectVisible()) {
            datas.add(new Marker(projectName, "项目", 2));
        }

        if (SPDao.getPlaceVisible() && !TextUtils.isEmpty(roomPlace)) {
            datas.add(new Marker(roomPlace, "地点", 2));
        }

        datas.addAll(customMarkers);

        // With every flag off and no custom markers, a single type -1 placeholder keeps the panel
        // visible. This is the row that isEmptyMarker looks for.
        if (datas.size() <= 0) {
            datas.add(new Marker("点击编辑水印", "", -1));
        }

        if (markerAdapter != null) {
            markerAdapter.setNewData(datas);
        } else {
            markerAdapter = new WaterMarkerAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(markerAdapter);
            markerAdapter.setNewData(datas);
        }

        post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                if (isLeft) {
                    layoutParams.setMargins(-getNeedMarginValue(), getNeedMarginValue(), 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, -getNeedMarginValue(), getNeedMarginValue());
                }
                setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * True only if some row has type -1. An empty list gives false.
     */
    public boolean isEmptyMarker() {
        if (markerAdapter != null && markerAdapter.getData().size() > 0) {
            for (Marker datum : markerAdapter.getData()) {
                if (datum.getMarkerType() == -1) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Example: measured width 240 and height 80 give (240 - 80) / 2 = 80. Integer division drops
     * an odd remainder.
     */
    public int getNeedMarginValue() {
        int originWidth = SizeUtils.getMeasuredWidth(this);
        int originHeight = SizeUtils.getMeasuredHeight(this);
        return (originWidth - originHeight) / 2;
    }

    public interface WaterMarkerClickListener {
        void clickItem();
    }
}
