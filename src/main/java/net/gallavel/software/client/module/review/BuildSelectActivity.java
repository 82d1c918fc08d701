/*
 * Lets the user pick a location as section, building, unit, floor and room, shown as four
 * side-by-side lists, and returns it to the caller as a PlaceSelectBean. initBefore reads the
 * launch extras and any earlier selection. initWidget wires one click handler per list, then
 * loading runs getRealSection (only when no section id came in), getFirstDataList and, when a unit
 * is known, getFloorInfo. Units arrive nested in building data and rooms nested in floor data, so
 * only sections, buildings and floors each take a request. The id and number fields are shared by
 * every handler: each click clears the levels below it, and the confirm button packs them into the
 * result.
 */
package net.gallavel.software.client.module.review;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.BuildInfoBean;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;
import net.gallavel.software.client.module.rectification.RectificationMenuFragment;

/**
 * Selection is kept in two places: as check flags on the beans inside the adapters, which drive
 * the highlighting, and as id and number fields, which drive the requests and the result.
 */
public class BuildSelectActivity extends Activity {
    /**
     * Views bound by ButterKnife from activity_node_select. Each level has a header TextView and a
     * RecyclerView; first to fourth are building, unit, floor and room, as labelled in initWidget.
     */
    @BindView(R.id.nodeSelectBar)
    Toolbar nodeSelectBar;
    @BindView(R.id.nodeSelectConfirm)
    TextView nodeSelectConfirm;
    @BindView(R.id.nodeSelectFirstNode)
    TextView nodeSelectFirstNode;
    @BindView(R.id.nodeSelectFirstRv)
    RecyclerView nodeSelectFirstRv;
    @BindView(R.id.nodeSelectSecondNode)
    TextView nodeSelectSecondNode;
    @BindView(R.id.nodeSelectSecondRv)
    RecyclerView nodeSelectSecondRv;
    @BindView(R.id.nodeSelectThirdNode)
    TextView nodeSelectThirdNode;
    @BindView(R.id.nodeSelectThirdRv)
    RecyclerView nodeSelectThirdRv;
    @BindView(R.id.nodeSelectFourthNode)
    TextView nodeSelectFourthNode;
    @BindView(R.id.nodeSelectFourthRv)
    RecyclerView nodeSelectFourthRv;
    @BindView(R.id.nodeSelectTitle)
    TextView nodeSelectTitle;
    /**
     * Section whose buildings are listed. It comes from the launch intent or, when that is empty,
     * from getRealSection, and it is replaced when another section is confirmed in the dialog.
     */
    private String realSectionId;
    private BuildFirstSelectAdapter firstAdapter;
    private BuildSecondSelectAdapter secondAdapter;
    private FloorSelectAdapter floorSelectAdapter;
    private RoomSelectAdapter roomSelectAdapter;
    /**
     * The ids are seeded from the previous bean in initBefore. They are used both for requests and
     * to re-check matching items when data arrives. The number fields are filled only from server
     * data or clicks, and they feed the place text.
     */
    private String roomId;
    private String roomNo;
    private String buildId;
    private String unitId;
    private String floorId;
    private String buildNo;
    private String unitNo;
    private String floorNo;
    /**
     * Request code whose result onActivityResult forwards back to this activity's caller.
     */
    private static final int SELECT_PLACE_REQUEST = 1;
    /**
     * Views and adapter of the section picker dialog, created in initSectionDialog only when more
     * than one section exists.
     */
    private RecyclerView sectionSelectLayoutRV;
    private RectificationMenuFragment.SectionSelectAdapter sectionSelectAdapter;
    private TextView sectionSelectTitle;
    Button sectionSelectLayoutCancel;
    Button sectionSelectLayoutConfirm;
    private String sectionName;
    private MaterialDialog sectionDialog;
    /**
     * When true, the building, unit and floor clicks hide confirm and the room click shows it.
     * When false, confirm shows as soon as a unit or floor is picked, and also a building for
     * checkType 0 or 2.
     */
    private boolean oneHouse;
    /**
     * Launch mode read from the intent. It reads as 0 when the start overload with a section id is
     * used, since that overload never puts it.
     */
    private int checkType;
    /**
     * Previous selection passed in as lastBean. onViewClicked writes into this same object, so any
     * of its fields not set there go back unchanged.
     */
    private PlaceSelectBean selectBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_node_select;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            realSectionId = getIntent().getStringExtra("realSectionId");
            oneHouse = getIntent().getBooleanExtra("oneHouse", false);
            checkType = getIntent().getIntExtra("checkType", 0);
            selectBean = getIntent().getParcelableExtra("lastBean");
            // Only the four ids are restored here; the matching numbers are looked up again in
            // getFirstDataList and getFloorInfo. The bean's section id is used later, in
            // getRealSection.
            if (selectBean != null) {
                buildId=selectBean.getBuildId();
                unitId=selectBean.getUnitId();
                floorId=selectBean.getFloorId();
                roomId=selectBean.getRoomId();
                buildId=selectBean.getBuildId();
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        nodeSelectBar.setNavigationOnClickListener(v -> finish());
        nodeSelectFirstNode.setText("楼栋");
        nodeSelectSecondNode.setText("单元");
        nodeSelectThirdNode.setText("楼层");
        nodeSelectFourthNode.setText("户");
        // Confirm stays hidden until a click or a restored selection makes the current depth a
        // valid answer.
        nodeSelectConfirm.setVisibility(View.GONE);
        // checkType 0 shows all four levels, 2 hides the unit level
        switch (checkType) {
            case 0:
                nodeSelectThirdNode.setVisibility(View.VISIBLE);
                nodeSelectFourthNode.setVisibility(View.VISIBLE);
                nodeSelectThirdRv.setVisibility(View.VISIBLE);
                nodeSelectFourthRv.setVisibility(View.VISIBLE);
                nodeSelectTitle.setText("位置选择");
                break;
            case 2:
                nodeSelectSecondNode.setVisibility(View.GONE);
                nodeSelectSecondRv.setVisibility(View.GONE);
                break;
            // Other values change no visibility or title here.
            default:
                break;
        }
        // Building column. Each item carries its units, so a click fills the unit column without a
        // request.
        firstAdapter = new BuildFirstSelectAdapter();
        nodeSelectFirstRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        nodeSelectFirstRv.setAdapter(firstAdapter);
        firstAdapter.setOnItemClickListener((adapter, view, position) -> {
            BuildInfoBean infoBean = firstAdapter.getItem(position);
            // Clicking the building that is already checked does nothing, so lower selections
            // survive a repeated tap.
            if (infoBean != null && !infoBean.isCheck()) {
                // Clears the check on every building and on all their units, so a unit list that
                // is shown again later starts unselected.
                for (BuildInfoBean bean : firstAdapter.getData()) {
                    if (bean != null) {
                        if (bean.isCheck()) {
                            bean.setCheck(false);
                        }
                        if (bean.getUnitNoInfoList() != null && bean.getUnitNoInfoList().size() > 0) {
                            for (BuildInfoBean.UnitInfo unitInfo : bean.getUnitNoInfoList()) {
                                unitInfo.setCheck(false);
                            }
                        }
                    }
                }
                infoBean.setCheck(true);
                firstAdapter.notifyDataSetChanged();
                // Lower levels are reset because they belonged to the old building. For example,
                // picking B2 after B1-U1-5-502 leaves only buildId and buildNo set.
                buildId = infoBean.getBuildId();
                buildNo = infoBean.getBuildNo();
                unitId = null;
                unitNo = null;
                floorId = null;
                floorNo = null;
                roomId = null;
                roomNo = null;
                // With checkType 2 there is no unit column, so the building alone is a complete
                // answer. For checkType 0, confirm follows oneHouse, while other types leave it as
                // it was.
                if (checkType != 2) {
                    if (checkType == 0) {
                        if (!oneHouse) {
                            nodeSelectConfirm.setVisibility(View.VISIBLE);
                        } else {
                            nodeSelectConfirm.setVisibility(View.GONE);
                        }
                    }
                    if (secondAdapter != null) {
                        // The unit column is refilled from the clicked building's units. Floors
                        // and rooms are emptied until a unit is picked.
                        secondAdapter.setNewData(infoBean.getUnitNoInfoList());
                    }
                    if (floorSelectAdapter != null) {
                        floorSelectAdapter.setNewData(null);
                    }
                    if (roomSelectAdapter != null) {
                        roomSelectAdapter.setNewData(null);
                    }
                } else {
                    if (!oneHouse) {
                        nodeSelectConfirm.setVisibility(View.VISIBLE);
                    } else {
                        nodeSelectConfirm.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Unit column. A click resets floor and room and, with checkType 0, requests the floors
        // for the new building and unit.
        secondAdapter = new BuildSecondSelectAdapter();
        nodeSelectSecondRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        nodeSelectSecondRv.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener((adapter, view, position) -> {
            BuildInfoBean.UnitInfo infoBean = secondAdapter.getItem(position);
            // Repeat taps on the checked unit are ignored.
            if (infoBean != null && !infoBean.isCheck()) {
                for (BuildInfoBean.UnitInfo bean : secondAdapter.getData()) {
                    if (bean != null) {
                        if (bean.isCheck()) {
                            bean.setCheck(false);
                        }
                    }
                }
                infoBean.setCheck(true);
                if (!oneHouse) {
                    nodeSelectConfirm.setVisibility(View.VISIBLE);
                } else {
                    nodeSelectConfirm.setVisibility(View.GONE);
                }
                secondAdapter.notifyDataSetChanged();
                unitId = infoBean.getUnitId();
                unitNo = infoBean.getUnitNo();
                floorId = null;
                floorNo = null;
                roomId = null;
                roomNo = null;
                // Only checkType 0 uses floors and rooms, so other types stop at the unit. The
                // lists are emptied before getFloorInfo runs, so the old unit's floors are not
                // shown while the request is pending.
                if (checkType == 0) {
                    if (floorSelectAdapter != null) {
                        floorSelectAdapter.setNewData(null);
                    }
                    if (roomSelectAdapter != null) {
                        roomSelectAdapter.setNewData(null);
                    }
                    getFloorInfo();
                }
            }
        });
        // Floor column. Each floor carries its rooms, so a click fills the room column directly.
        floorSelectAdapter = new FloorSelectAdapter();
        nodeSelectThirdRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        nodeSelectThirdRv.setAdapter(floorSelectAdapter);
        floorSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomInfoBean infoBean = floorSelectAdapter.getItem(position);
            if (infoBean != null && !infoBean.isCheck()) {
                for (RoomInfoBean bean : floorSelectAdapter.getData()) {
                    if (bean != null) {
                        if (bean.isCheck()) {
                            bean.setCheck(false);
                        }
                        // Room checks are cleared on every floor, not just the old one, so no room
                        // stays highlighted when its floor is shown again.
                        if (bean.getRoomInfoList() != null && bean.getRoomInfoList().size() > 0) {
                            for (RoomInfoBean.RoomInfo roomInfo : bean.getRoomInfoList()) {
                                roomInfo.setCheck(false);
                            }
                        }
                    }
                }
                infoBean.setCheck(true);
                if (!oneHouse) {
                    nodeSelectConfirm.setVisibility(View.VISIBLE);
                } else {
                    nodeSelectConfirm.setVisibility(View.GONE);
                }
                floorSelectAdapter.notifyDataSetChanged();
                floorId = infoBean.getFloorId();
                floorNo = infoBean.getFloorNo();
                roomId = null;
                roomNo = null;
                if (roomSelectAdapter != null) {
                    roomSelectAdapter.setNewData(infoBean.getRoomInfoList());
                }
            }
        });
        // Room column, the deepest level. A click only records the room and never clears anything.
        roomSelectAdapter = new RoomSelectAdapter();
        nodeSelectFourthRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        nodeSelectFourthRv.setAdapter(roomSelectAdapter);
        roomSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomInfoBean.RoomInfo infoBean = roomSelectAdapter.getItem(position);
            if (infoBean != null && !infoBean.isCheck()) {
                for (RoomInfoBean.RoomInfo bean : roomSelectAdapter.getData()) {
                    if (bean != null) {
                        if (bean.isCheck()) {
                            bean.setCheck(false);
                        }
                    }
                }
                infoBean.setCheck(true);
                roomSelectAdapter.notifyDataSetChanged();
                roomId = infoBean.getRoomId();
                roomNo = infoBean.getRoomNo();
                // The room click shows confirm only for oneHouse; otherwise a building, unit or
                // floor click has already shown it.
                if (oneHouse) {
                    nodeSelectConfirm.setVisibility(View.VISIBLE);
                }
            }
        });
        // showDialog here is paired with the dismissDialog calls in the request callbacks below.
        showDialog();
        // A section id from the intent skips the section request and loads buildings straight
        // away.
        if (!TextUtils.isEmpty(realSectionId)) {
            getFirstDataList();
        } else {
            getRealSection();
        }
    }

    /**
     * Fetches the sections, picks one, shows its name as the title and then loads its buildings.
     * With several sections, the title becomes a tap target that opens the picker.
     */
    private void getRealSection() {
        ApiTask.getRealSection().compose(bindToLifecycle())
               .subscribe(new DefaultObserver<CommonBean<List<RealSectionBean>>>() {
                   @Override
                   public void doOnComplete(boolean isError) {
                       // Dismisses only on error. On success, getFirstDataList continues the chain
                       // and its own callback dismisses.
                       if (isError) {
                           dismissDialog();
                       }
                   }

                   @Override
                   public void doOnNext(CommonBean<List<RealSectionBean>> listCommonBean) {
                       if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                           // Prefers the section of the previous selection. For example, with
                           // sections S1 and S2 and a bean naming S2, S2 is used, while an unknown
                           // id falls back to the first entry.
                           if (selectBean!=null) {
                               for (RealSectionBean datum : listCommonBean.getData()) {
                                   if (datum != null&&!TextUtils.isEmpty(selectBean.getRealSectionId())&&selectBean.getRealSectionId().equals(datum.getRealSectionId())) {
                                       realSectionId = datum.getRealSectionId();
                                       sectionName = datum.getRealSectionName();
                                       break;
                                   }
                               }
                               // realSectionId is still empty here when no match was found,
                               // because this request only runs when none came from the intent.
                               if (TextUtils.isEmpty(realSectionId)) {
                                   realSectionId = listCommonBean.getData().get(0).getRealSectionId();
                                   sectionName = listCommonBean.getData().get(0).getRealSectionName();
                               }
                           }else{
                               realSectionId = listCommonBean.getData().get(0).getRealSectionId();
                               sectionName = listCommonBean.getData().get(0).getRealSectionName();
                           }
                           nodeSelectTitle.setText(sectionName);
                           getFirstDataList();
                           // The picker is built only for more than one section; with a single
                           // section the title stays plain text.
                           if (listCommonBean.getData().size() > 1) {
                               initSectionDialog(listCommonBean.getData());
                               Drawable orangeDrawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                               if (orangeDrawable != null) {
                                   // setCompoundDrawables draws nothing without bounds, so the
                                   // arrow is first sized to its minimum width and height.
                                   orangeDrawable.setBounds(0, 0, orangeDrawable.getMinimumWidth(),
                                           orangeDrawable.getMinimumHeight());
                                   nodeSelectTitle.setCompoundDrawables(null, null, orangeDrawable, null);
                               }
                               nodeSelectTitle.setOnClickListener(v -> sectionDialog.show());
                           }
                       } else {
                           // With no sections nothing else will load, so the dialog is dismissed
                           // here.
                           dismissDialog();
                       }
                   }

                   @Override
                   public void doOnSubscribe(Disposable disposable) {

                   }
               });
    }

    /**
     * Builds the section picker dialog. Tapping a row only moves the highlight. The choice is
     * applied on confirm, which clears all four columns and reloads the buildings for the new
     * section.
     */
    private void initSectionDialog(List<RealSectionBean> sectionBeans) {
        View sectionLayout = getLayoutInflater().inflate(R.layout.section_select_layout, null);
        sectionSelectLayoutRV = sectionLayout.findViewById(R.id.sectionSelectLayoutRV);
        sectionSelectTitle = sectionLayout.findViewById(R.id.sectionSelectTitle);
        sectionSelectTitle.setText("选择标段");
        sectionSelectLayoutCancel = sectionLayout.findViewById(R.id.sectionSelectLayoutCancel);
        sectionSelectLayoutConfirm = sectionLayout.findViewById(R.id.sectionSelectLayoutConfirm);
        sectionSelectAdapter = new RectificationMenuFragment.SectionSelectAdapter(sectionBeans);
        sectionSelectLayoutRV.setLayoutManager(new LinearLayoutManager(getTheContext()));
        sectionSelectLayoutRV.setAdapter(sectionSelectAdapter);
        // Highlights the current section, or the first row when realSectionId matches none.
        int selectPosition = 0;
        for (int i = 0; i < sectionBeans.size(); i++) {
            if (sectionBeans.get(i) != null && !TextUtils.isEmpty(realSectionId) && realSectionId.equals(sectionBeans.get(i).getRealSectionId())) {
                selectPosition = i;
                break;
            }
        }
        sectionSelectAdapter.setSelectPosition(selectPosition);
        sectionSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (sectionSelectAdapter.getData().size() > 0) {
                sectionSelectAdapter.setSelectPosition(position);
            }
        });
        sectionSelectLayoutCancel.setOnClickListener(v -> sectionDialog.dismiss());
        sectionSelectLayoutConfirm.setOnClickListener(v -> {
            if (sectionSelectAdapter.getData().size() > 0) {
                RealSectionBean realSectionBean = sectionSelectAdapter.getSelectedSection();
                if (realSectionBean != null) {
                    sectionDialog.dismiss();
                    realSectionId = realSectionBean.getRealSectionId();
                    sectionName = realSectionBean.getRealSectionName();
                    nodeSelectTitle.setText(sectionName);
                    // Confirm is hidden until a building is picked or restored in the new section.
                    nodeSelectConfirm.setVisibility(View.GONE);
                    if (firstAdapter != null) {
                        firstAdapter.setNewData(null);
                    }
                    if (secondAdapter != null) {
                        secondAdapter.setNewData(null);
                    }
                    if (floorSelectAdapter != null) {
                        floorSelectAdapter.setNewData(null);
                    }
                    if (roomSelectAdapter != null) {
                        roomSelectAdapter.setNewData(null);
                    }
                    // Numbers are always cleared because they must be looked up again in the new
                    // section's data. Ids are kept when a previous bean exists, so
                    // getFirstDataList re-checks them if the new section holds the same ids;
                    // without a bean everything is cleared.
                    buildNo = null;
                    unitNo = null;
                    floorNo = null;
                    roomNo = null;
                    if (selectBean == null) {
                        buildId = null;
                        buildNo = null;
                        unitId = null;
                        unitNo = null;
                        floorId = null;
                        floorNo = null;
                        roomId = null;
                        roomNo = null;
                    }
                    showDialog();
                    getFirstDataList();
                }
            }
        });
        // The dialog is built after the listeners are set. They read sectionDialog only when
        // tapped, and it is assigned by then.
        sectionDialog = new MaterialDialog.Builder(getTheContext()).customView(sectionLayout, false).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a room from a SELECT_PLACE_REQUEST child straight back as this activity's result,
        // under the same room key. Other codes, a cancel, or a result without a room are ignored.
        switch (requestCode) {
            case SELECT_PLACE_REQUEST:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    RoomInfoBean.RoomInfo room = data.getParcelableExtra("room");
                    if (room != null) {
                        Intent intent = new Intent();
                        intent.putExtra("room", room);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the floors, each with its rooms, for the current buildId and unitId, so both must
     * be set before calling. A saved floorId and roomId are re-checked and their numbers looked
     * up. For example, floorId F5 matching a floor numbered 5 sets floorNo to 5, and roomId R2
     * among its rooms sets roomNo and checks that room.
     */
    private void getFloorInfo() {
        ApiTask.getRoomInfo(buildId, unitId).compose(bindToLifecycle())
               .subscribe(new DefaultObserver<CommonBean<List<RoomInfoBean>>>() {
                   @Override
                   public void doOnComplete(boolean isError) {
                       // Dismisses on both success and error, since no request follows this one.
                       dismissDialog();
                   }

                   @Override
                   public void doOnNext(CommonBean<List<RoomInfoBean>> listCommonBean) {
                       if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                           // Stays null unless a saved floor was found with rooms, so the room
                           // column is filled whenever a floor is restored.
                           List<RoomInfoBean.RoomInfo> roomInfos = null;
                           if (!TextUtils.isEmpty(floorId)) {
                               for (RoomInfoBean datum : listCommonBean.getData()) {
                                   if (datum != null) {
                                       if (floorId.equals(datum.getFloorId())) {
                                           floorNo = datum.getFloorNo();
                                           datum.setCheck(true);
                                           if (datum.getRoomInfoList() != null && datum.getRoomInfoList().size() > 0) {
                                               if (!TextUtils.isEmpty(roomId)) {
                                                   for (RoomInfoBean.RoomInfo info : datum.getRoomInfoList()) {
                                                       if (roomId.equals(info.getRoomId())) {
                                                           roomNo = info.getRoomNo();
                                                           info.setCheck(true);
                                                       }
                                                   }
                                               }
                                               roomInfos = datum.getRoomInfoList();
                                           }
                                       }
                                   }
                               }
                           }
                           // Check flags are set before setNewData, so the restored floor and room
                           // are highlighted on the first draw.
                           floorSelectAdapter.setNewData(listCommonBean.getData());
                           if (roomInfos != null) {
                               // For oneHouse, confirm appears only when the saved room was
                               // actually found in this data; otherwise it keeps its earlier
                               // state.
                               if (oneHouse && !TextUtils.isEmpty(roomNo)){
                                   nodeSelectConfirm.setVisibility(View.VISIBLE);
                               }
                               roomSelectAdapter.setNewData(roomInfos);
                           }
                       }
                   }

                   @Override
                   public void doOnSubscribe(Disposable disposable) {

                   }
               });
    }

    /**
     * Launches with a known section. checkType is not put, so it reads as 0 and all four levels
     * show.
     */
    public static void start(Activity activity, String realSectionId, boolean oneHouse, PlaceSelectBean selectBean, int requestCode) {
        Intent intent = new Intent(activity, BuildSelectActivity.class);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("oneHouse", oneHouse);
        intent.putExtra("lastBean", selectBean);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Launches without a section id, so the sections are fetched first and the earlier selection's
     * section is preferred.
     */
    public static void start(Activity activity, int checkType, boolean oneHouse, PlaceSelectBean selectBean, int requestCode) {
        Intent intent = new Intent(activity, BuildSelectActivity.class);
        intent.putExtra("checkType", checkType);
        intent.putExtra("oneHouse", oneHouse);
        intent.putExtra("lastBean", selectBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Building list. convert shows the building number and colors the row by the bean's check
     * flag, so the click handlers only flip flags and call notifyDataSetChanged.
     */
    public static class BuildFirstSelectAdapter extends BaseQuickAdapter<BuildInfoBean, BaseViewHolder> {
        public BuildFirstSelectAdapter() {
            super(R.layout.single_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuildInfoBean item) {
            helper.setText(R.id.single_text, item.getBuildNo());
            if (item.isCheck()) {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.blue_50));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.white));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.textBlack));
            }
        }
    }

    /**
     * Unit list, drawn the same way from the unit number.
     */
    public static class BuildSecondSelectAdapter extends BaseQuickAdapter<BuildInfoBean.UnitInfo, BaseViewHolder> {
        public BuildSecondSelectAdapter() {
            super(R.layout.single_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuildInfoBean.UnitInfo item) {
            helper.setText(R.id.single_text, item.getUnitNo());
            if (item.isCheck()) {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.blue_50));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.white));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.textBlack));
            }
        }
    }

    /**
     * Floor list. Each item is a floor holding its room list, drawn by floor number.
     */
    public static class FloorSelectAdapter extends BaseQuickAdapter<RoomInfoBean, BaseViewHolder> {

        public FloorSelectAdapter() {
            super(R.layout.single_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomInfoBean item) {
            helper.setText(R.id.single_text, item.getFloorNo());
            if (item.isCheck()) {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.blue_50));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.white));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.textBlack));
            }
        }
    }

    /**
     * Room list, drawn by room number with the same checked and unchecked colors.
     */
    public static class RoomSelectAdapter extends BaseQuickAdapter<RoomInfoBean.RoomInfo, BaseViewHolder> {
        private String buildNo;
        private String buildId;

        public void setBuildNo(String buildNo) {
            this.buildNo = buildNo;
        }

        public String getBuildNo() {
            return buildNo;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public String getBuildId() {
            return buildId;
        }

        public RoomSelectAdapter() {
            super(R.layout.single_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomInfoBean.RoomInfo item) {
            helper.setText(R.id.single_text, item.getRoomNo());
            if (item.isCheck()) {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.blue_50));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.white));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.textBlack));
            }
        }
    }

    /**
     * Writes the selection into selectBean, or into a new bean, and returns it under room with
     * RESULT_OK. The place text joins building and unit with no separator, then adds floor and
     * room each after a dash, dropping empty parts. For example, B3, U1, 5 and 502 give
     * B3U1-5-502, and B3 alone gives B3.
     */
    @OnClick(R.id.nodeSelectConfirm)
    public void onViewClicked() {
        if (selectBean == null) {
            selectBean = new PlaceSelectBean();
        }
        // sectionName stays null when the section came from the intent, since it is only set from
        // fetched sections.
        selectBean.setRealSectionId(realSectionId);
        selectBean.setSectionName(sectionName);
        selectBean.setPlace(buildNo + (TextUtils.isEmpty(unitNo) ? "" : unitNo) + (TextUtils.isEmpty(floorNo) ? "" : "-" + floorNo) + (TextUtils.isEmpty(roomNo) ? "" : "-" + roomNo));
        selectBean.setBuildId(buildId);
        selectBean.setUnitId(unitId);
        selectBean.setFloorId(floorId);
        selectBean.setRoomId(roomId);
        Intent intent = new Intent();
        intent.putExtra("room", selectBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Requests the buildings of realSectionId, each with its units. A saved buildId and unitId are
     * re-checked and their numbers looked up. Confirm visibility is then set for the restored
     * depth and, when both a unit and a floor were saved, the floors are requested.
     */
    private void getFirstDataList() {
        ApiTask.getBuildInfo(realSectionId).compose(bindToLifecycle())
               .subscribe(new DefaultObserver<CommonBean<List<BuildInfoBean>>>() {
                   @Override
                   public void doOnComplete(boolean isError) {
                       dismissDialog();
                   }

                   @Override
                   public void doOnNext(CommonBean<List<BuildInfoBean>> listCommonBean) {
                       if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                           // Non-null only when the saved build was found with units, so the unit
                           // column is filled whenever a build is restored.
                           List<BuildInfoBean.UnitInfo> unitInfos = null;
                           if (!TextUtils.isEmpty(buildId)){
                               for (BuildInfoBean datum : listCommonBean.getData()) {
                                   if (datum != null) {
                                       if (buildId.equals(datum.getBuildId())){
                                           buildNo=datum.getBuildNo();
                                           datum.setCheck(true);
                                           if (datum.getUnitNoInfoList() != null && datum.getUnitNoInfoList().size() > 0) {
                                               if (!TextUtils.isEmpty(unitId)){
                                                   for (BuildInfoBean.UnitInfo info : datum.getUnitNoInfoList()) {
                                                       if (unitId.equals(info.getUnitId())){
                                                           unitNo=info.getUnitNo();
                                                           info.setCheck(true);
                                                       }
                                                   }
                                               }
                                               unitInfos = datum.getUnitNoInfoList();
                                           }
                                       }
                                   }
                               }
                           }
                           firstAdapter.setNewData(listCommonBean.getData());
                           // With checkType 2, a restored building is already a full answer,
                           // whatever oneHouse is.
                           if (checkType == 2&&!TextUtils.isEmpty(buildNo)) {
                               nodeSelectConfirm.setVisibility(View.VISIBLE);
                           }
                           if (unitInfos != null && checkType != 2) {
                               // For checkType 0 a restored building is enough to confirm, while
                               // other types need a restored unit. oneHouse hides confirm here.
                               if (!oneHouse && (checkType == 0 || !TextUtils.isEmpty(unitId))) {
                                   nodeSelectConfirm.setVisibility(View.VISIBLE);
                               } else {
                                   nodeSelectConfirm.setVisibility(View.GONE);
                               }
                               secondAdapter.setNewData(unitInfos);
                               // Floors are fetched only after the units are restored, so
                               // getFloorInfo sees both buildId and unitId. It runs only when a
                               // unit id and a floor id were saved.
                               if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(floorId)) {
                                   getFloorInfo();
                               }
                           }
                       }else{
                           // An empty building list leaves the columns as they are and shows a
                           // short toast suggesting the user switch section.
                           ToastUtils.showShort("未获取到楼栋信息，尝试切换标段");
                       }
                   }

                   @Override
                   public void doOnSubscribe(Disposable disposable) {

                   }
               });
    }
}
