/*
 * Builds and shows, at construction, a modal dialog where the user enters a place and house name,
 * toggles display switches and picks stored markers. Markers are loaded from the LitePal database
 * for the current user id, while the place, house name and switch states come from SPDao, so each
 * showing starts from the last confirmed values. Confirm writes those values back, persists each
 * marker's checked flag and passes the house name, place and checked markers to the PlaceCallback.
 * The owner reopens the same dialog with showDialog and pushes results back through setHouseName,
 * setPlaceName and addNewWaterMarker.
 */
package net.gallavel.software.client.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.PlaceCustomAdapter;
import net.gallavel.software.client.module.extract.ExtractResultActivity;
import net.gallavel.software.client.module.impression.AddMarkerActivity;
import net.gallavel.software.client.module.menu.HouseListActivity;
import net.gallavel.software.client.module.model.db.Marker;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.litepal.crud.DataSupport;

public class PlaceDialogManager {
    private Context context;
    /**
     * When false, the time, project and place switches are hidden, yet confirm still saves their
     * checked states, which were loaded from SPDao.
     */
    private boolean isCamera;
    private String projectName;
    /**
     * Passed unchanged to HouseListActivity.start when the house row is tapped.
     */
    private String flag, flagName;
    /**
     * Request codes handed to the started screens: houseRequest for the house list, addRequest for
     * a new marker, editRequest for an existing one.
     */
    private int houseRequest, addRequest, editRequest;
    private PlaceCallback callback;

    private MaterialDialog dialog;

    private RecyclerView placeDialogRv;
    private Button placeCancel;
    private Button placeClear;
    private Button placeConfirm;
    private PlaceCustomAdapter customAdapter;
    private EditText placeEt;
    private RelativeLayout placeLayout;
    private TextView placeText;
    private RelativeLayout houseLayout;
    private TextView houseText;
    private TextView lastPlace;
    private Switch timeSwitch;
    private Switch projectSwitch;
    private Switch sectionSwitch;
    private Switch placeSwitch;
    private LinearLayout customCameraAddTitle;
    private TextView customCameraAddMarker;

    /**
     * Stores the arguments and immediately inflates and shows the dialog, so creating an instance
     * puts the dialog on screen.
     */
    public PlaceDialogManager(Context context, boolean isCamera, String projectName,
                              String flag, String flagName, int houseRequest, int addRequest,
                              int editRequest, PlaceCallback callback){
        this.context = context;
        this.isCamera = isCamera;
        this.projectName = projectName;
        this.flag = flag;
        this.flagName = flagName;
        this.houseRequest = houseRequest;
        this.addRequest = addRequest;
        this.editRequest = editRequest;
        this.callback = callback;
        initDialog();
    }

    /**
     * The whole build runs only while dialog is null; the field refresh and show at the end run on
     * every call.
     */
    private void initDialog(){
        if (dialog == null){
            View dialogView = LayoutInflater.from(context).inflate(R.layout.place_dialog_layout, null);
            placeDialogRv = dialogView.findViewById(R.id.placeDialogRv);
            placeCancel = dialogView.findViewById(R.id.place_dialog_cancel);
            placeClear = dialogView.findViewById(R.id.place_dialog_reset);
            placeConfirm = dialogView.findViewById(R.id.place_dialog_confirm);
            customAdapter = new PlaceCustomAdapter();
            // Tapping a stored marker opens AddMarkerActivity on that marker's id with
            // editRequest; the size and null checks ignore taps when no data row exists.
            customAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (customAdapter.getData().size() > 0){
                    Marker marker = customAdapter.getItem(position);
                    if (marker != null) {
                        AddMarkerActivity.startAddMarker(context, marker.getId(), editRequest);
                    }
                }
            });
            placeDialogRv.setLayoutManager(new LinearLayoutManager(context));
            placeDialogRv.setAdapter(customAdapter);
            // Must follow the adapter creation above, since initCustomList does nothing while
            // customAdapter is null.
            initCustomList();
            View titleView = LayoutInflater.from(context).inflate(R.layout.custom_camera_dialog_title, null);
            placeEt = titleView.findViewById(R.id.place_dialog_place_et);
            placeLayout = titleView.findViewById(R.id.place_dialog_place_layout);
            placeText = titleView.findViewById(R.id.place_dialog_place_text);
            houseLayout = titleView.findViewById(R.id.place_dialog_house_layout);
            houseText = titleView.findViewById(R.id.place_dialog_house_text);
            lastPlace = titleView.findViewById(R.id.place_dialog_last_place);
            timeSwitch = titleView.findViewById(R.id.place_dialog_time);
            projectSwitch = titleView.findViewById(R.id.place_dialog_project);
            sectionSwitch = titleView.findViewById(R.id.place_dialog_section);
            placeSwitch = titleView.findViewById(R.id.place_dialog_place);
            customCameraAddTitle = titleView.findViewById(R.id.customCameraAddTitle);
            customCameraAddMarker = titleView.findViewById(R.id.customCameraAddMarker);
            timeSwitch.setVisibility(isCamera ? View.VISIBLE : View.GONE);
            projectSwitch.setVisibility(isCamera ? View.VISIBLE : View.GONE);
            placeSwitch.setVisibility(isCamera ? View.VISIBLE : View.GONE);
            // When SPDao.getOneHouseHold() returns 1, both the place row and the house row are
            // hidden.
            if (SPDao.getOneHouseHold() == 1) {
                placeLayout.setVisibility(View.GONE);
                houseLayout.setVisibility(View.GONE);
            }
            timeSwitch.setChecked(SPDao.getTimeVisible());
            projectSwitch.setChecked(SPDao.getProjectVisible());
            placeSwitch.setChecked(SPDao.getPlaceVisible());
            // The title view becomes the list header, so the inputs and switches scroll together
            // with the markers.
            customAdapter.addHeaderView(titleView);
            // Tapping outside the dialog does not close it; it closes through its own buttons.
            dialog = new MaterialDialog.Builder(context)
                .customView(dialogView, false)
                .canceledOnTouchOutside(false)
                .show();
            // One listener serves every clickable view and dispatches on the view id.
            View.OnClickListener onClick = v -> {
              switch (v.getId()){
                  case R.id.customCameraAddMarker:
                      // Adding is refused once the list holds five or more markers, with a short
                      // toast; with 4 rows the add screen opens with id -1 and addRequest, with 5
                      // it does not.
                      if (customAdapter.getData().size() >= 5){
                          ToastUtils.showShort("最多添加五条");
                          return;
                      }
                      AddMarkerActivity.startAddMarker(context, -1L, addRequest);
                      break;
                  case R.id.place_dialog_cancel:
                      dialog.dismiss();
                      break;
                  case R.id.place_dialog_confirm:
                      dialog.dismiss();
                      String place = placeEt.getText().toString();
                      String houseName = houseText.getText().toString();
                      // These saved values are what the next showing and the last-place shortcut
                      // read back.
                      SPDao.setLastPlaceStr(place);
                      SPDao.setDangerHouseName(houseName);
                      SPDao.setTimeVisible(timeSwitch.isChecked());
                      SPDao.setProjectVisible(projectSwitch.isChecked());
                      SPDao.setPlaceVisible(placeSwitch.isChecked());
                      // Checked markers are collected for the callback; unchecked ones have their
                      // checked column reset to its default, and every non-null marker is written
                      // back by id so the database keeps the current selection.
                      List<Marker> checkedMarkers = new ArrayList<>();
                      if (customAdapter != null && customAdapter.getData().size() > 0){
                          for (Marker marker : customAdapter.getData()) {
                              if (marker != null) {
                                  if (marker.isChecked()){
                                      checkedMarkers.add(marker);
                                  } else {
                                      marker.setToDefault("checked");
                                  }
                                  marker.update(marker.getId());
                              }
                          }
                      }
                      // The callback runs after the preferences and database writes, so it sees
                      // them already saved.
                      callback.confirmClick(houseName, place, checkedMarkers);
                      break;
                  case R.id.place_dialog_house_layout:
                      HouseListActivity.start(context, flag, flagName, houseRequest);
                      break;
                  case R.id.place_dialog_last_place:
                      // Fills the place field with the last confirmed place, the same value shown
                      // in the lastPlace label.
                      placeEt.setText(SPDao.getLastPlaceStr());
                      break;
                  case R.id.place_dialog_place_layout:
                      ExtractResultActivity.start(context, 1);
                      break;
                  // Reset clears only the place field and the place and house labels; switches and
                  // marker checks keep their state.
                  case R.id.place_dialog_reset:
                      if (placeEt != null){
                          placeEt.setText("");
                      }
                      if (placeText != null){
                          placeText.setText("");
                      }

                      if (houseText != null){
                          houseText.setText("");
                      }
                      break;
              }
            };
            placeLayout.setOnClickListener(onClick);
            houseLayout.setOnClickListener(onClick);
            lastPlace.setOnClickListener(onClick);
            customCameraAddMarker.setOnClickListener(onClick);
            placeCancel.setOnClickListener(onClick);
            placeClear.setOnClickListener(onClick);
            placeConfirm.setOnClickListener(onClick);
        }
        // Shows the stored last place, or a fallback word when none is stored, and preloads the
        // place and house fields from SPDao.
        lastPlace.setText("上次地点：" + (TextUtils.isEmpty(SPDao.getLastPlaceStr()) ? "无" : SPDao.getLastPlaceStr()));
        placeEt.setText(SPDao.getLastPlaceStr());
        houseText.setText(SPDao.getDangerHouseName());
        dialog.show();
    }

    /**
     * Replaces the adapter's rows with every Marker whose userId column equals SPDao's current
     * user id.
     */
    public void initCustomList(){
        if (customAdapter != null) {
            List<Marker> markerList = DataSupport.where("userId = ?", SPDao.getUserId()).find(Marker.class);
            customAdapter.setNewData(markerList);
        }
    }

    /**
     * Reloads the markers and refreshes the fields as initDialog does, then shows the dialog
     * again; lastPlace and dialog are used without null checks, so the constructor must have built
     * them.
     */
    public void showDialog(){
        if (customAdapter != null) {
            List<Marker> markerList = DataSupport.where("userId = ?", SPDao.getUserId()).find(Marker.class);
            customAdapter.setNewData(markerList);
        }
        lastPlace.setText("上次地点：" + (TextUtils.isEmpty(SPDao.getLastPlaceStr()) ? "无" : SPDao.getLastPlaceStr()));
        placeEt.setText(SPDao.getLastPlaceStr());
        houseText.setText(SPDao.getDangerHouseName());
        dialog.show();
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    /**
     * Appends a marker to the visible list without reading or writing the database.
     */
    public void addNewWaterMarker(Marker marker){
        if (customAdapter != null){
            customAdapter.addData(marker);
        }
    }

    /**
     * Writes the chosen house name into both the editable place field and the house label, so it
     * replaces any typed place.
     */
    public void setHouseName(String houseName){
        if (placeEt != null){
            placeEt.setText(houseName);
        }
        if (houseText != null){
            houseText.setText(houseName);
        }
    }

    /**
     * Writes the chosen place name into both the editable place field and the place label.
     */
    public void setPlaceName(String placeName){
        if (placeEt != null){
            placeEt.setText(placeName);
        }
        if (placeText != null){
            placeText.setText(placeName);
        }
    }

    /**
     * Receives the values on confirm; checkList holds only markers whose checked flag was set, and
     * is empty rather than null when none are.
     */
    public interface PlaceCallback {
        void confirmClick(String houseName, String placeName, List<Marker> checkList);
    }
}
