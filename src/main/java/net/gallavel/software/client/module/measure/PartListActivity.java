/*
 * Shows a one-column list of measure sections for the current project and lets the user add a part
 * under a section header, delete a part, or open a part's measure list. initBefore reads the
 * launch extras and creates the presenter only when SPDao holds a project id. initWidget then asks
 * the presenter for parts, and the presenter answers through initAdapterList and, after a delete,
 * removePart. Adding follows one of two paths, chosen by SPDao.getOneHouseHold(): a name-input
 * dialog, or a reusable dialog that picks a place through BuildSelectActivity and receives it in
 * onActivityResult. The fields titleItem and placeBean carry state between these callbacks.
 */
package net.gallavel.software.client.module.measure;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.PartListAdapter;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Part;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.utils.DialogUtils;

public class PartListActivity extends Activity<PartListPresenter>
        implements PartListContract.PartListView {
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;
    @BindView(R.id.commonRefresh)
    SmartRefreshLayout commonRefresh;

    /**
     * Request code given to BuildSelectActivity and matched in onActivityResult to recognise the
     * place pick.
     */
    private final int REQUEST_ROOM_SELECT = 1;

    /**
     * morePart and canAdd come from the launch intent and are passed as they are to
     * PartListAdapter; canAdd is also forwarded to MeasureListActivity.
     */
    private int morePart;
    private boolean canAdd;
    private PartListAdapter partsAdapter;
    /**
     * Built once by initOneHouseHoldDialog and shown again on later taps; its child views are kept
     * in the fields below so onActivityResult can update them.
     */
    private MaterialDialog houseHoldDialog;

    private TextView houseHoldPlaceText;
    private TextView houseHoldPlace;
    private RelativeLayout houseHoldDrawingLayout;
    private TextView houseHoldDrawing;
    private Button houseHoldDialogCancel;
    private Button houseHoldDialogConfirm;
    /**
     * The last place returned by the select screen. It stays set between showings of the dialog,
     * so a later add reuses it until another place is picked.
     */
    private PlaceSelectBean placeBean;
    private RelativeLayout houseHoldPlaceLayout;
    /**
     * The section header whose add button was tapped last. Both add paths read it later from
     * callbacks, so it must be set before either dialog confirms.
     */
    private DBBigItem titleItem;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            // A missing extra gives morePart 0 and canAdd true, so the startMultiMeasure overload
            // without canAdd opens the screen with adding enabled.
            morePart = getIntent().getIntExtra("morePart", 0);
            canAdd = getIntent().getBooleanExtra("canAdd", true);
            // With no project id the presenter stays null. Every later presenter call either
            // checks for null or is reached only through a path that already did.
            if (!TextUtils.isEmpty(SPDao.getProjectId())) {
                presenter = new PartListPresenter();
                presenter.attachView(this);
            }

        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText("实测实量");

        // Pull-to-refresh is off; data arrives only through the presenter calls here and in
        // onRestart.
        commonRefresh.setEnabled(false);
        if (presenter != null) {
            presenter.getPartService();
        }
    }

    private void initOperatePwd() {
        presenter.getPartService();
    }

    @OnClick({R.id.commonTitle, R.id.commonConner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commonTitle:
                break;
            case R.id.commonConner:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen asks the presenter again through getLocalMeasureFlag; the
        // null guard covers launches where no project id was set.
        if (presenter != null) {
            presenter.getLocalMeasureFlag();
        }
    }

    @Override
    public void showErrorListView() {

    }

    @Override
    public void initAdapterList(List<PartListAdapter.MultiMeasureSection> partSection) {
        if (!canAdd) {
            DialogUtils.showGotItDialog(getTheContext(), dialog -> dialog.dismiss(), "知道了", "",
                    "历史项目仅能上传数据，数据录入需新建项目");
        }
        if (partsAdapter == null) {
            partsAdapter = new PartListAdapter(partSection, morePart, canAdd);
            commonList.setLayoutManager(new GridLayoutManager(getTheContext(), 1));

            commonList.setAdapter(partsAdapter);
            partsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Both branches act only on a non-empty list with a presenter. This check is why
                // the presenter calls inside the dialogs opened from here need no null check of
                // their own.
                if (partsAdapter.getData().size() > 0 && presenter != null) {
                    if (view.getId() == R.id.multiMeasureTitleAdd) {
                        PartListAdapter.MultiMeasureSection titleSection = partsAdapter.getItem(position);
                        // Only header rows carry flagTitle, so a tap on the add button is used
                        // only when it comes from a header.
                        if (titleSection != null && titleSection.isHeader) {
                            titleItem = titleSection.flagTitle;
                            if (titleItem != null) {
                                // In one-household mode the first tap builds and shows the place
                                // dialog; later taps show the same instance again.
                                if (SPDao.getOneHouseHold() == 1) {
                                    if (houseHoldDialog == null) {
                                        initOneHouseHoldDialog();
                                    } else {
                                        houseHoldDialog.show();
                                    }
                                } else {
                                    // Otherwise the user types an area name, and the part is named
                                    // flagName + "_" + input.
                                    MaterialDialog dialog = new MaterialDialog.Builder(this)
                                            .title("提示")
                                            .titleGravity(GravityEnum.CENTER)
                                            .inputType(InputType.TYPE_CLASS_TEXT)
                                            .negativeText("取消")
                                            .negativeColorRes(R.color.colorBlue)
                                            .positiveColorRes(R.color.red)
                                            .input("请输入测区名", null, false, (dialog1, input) -> {

                                            })
                                            .onNegative((dialog1, which) -> {
                                                dialog1.getBuilder().autoDismiss(true);
                                            })
                                            .onPositive((dialog1, which) -> {
                                                if (dialog1.getInputEditText() != null) {
                                                    // The check trims the text, but the name uses the
                                                    // untrimmed text. Blank input turns the builder's
                                                    // autoDismiss off instead of adding; non-empty input
                                                    // dismisses and calls addPart.
                                                    if (!TextUtils.isEmpty(dialog1.getInputEditText().getText().toString().trim())) {
                                                        dialog1.dismiss();
                                                        presenter.addPart(titleItem.getFlag(), titleItem.getFlagName() + "_" + dialog1.getInputEditText().getText().toString(), "");
                                                    } else {
                                                        dialog1.getBuilder().autoDismiss(false);
                                                    }
                                                }
                                            })
                                            .build();
                                    if (dialog.getInputEditText() != null) {
                                        // Caps the input so the full name stays within 20
                                        // characters. For example, a 4-character flag name gives a
                                        // limit of 20 - 4 - 1 = 15, and 4 + 1 + 15 = 20.
                                        dialog.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20 - titleItem.getFlagName().length() - 1)});
                                    }
                                    dialog.show();
                                }
                            }
                        }
                    } else if (view.getId() == R.id.multiMeasureItemDelete) {
                        PartListAdapter.MultiMeasureSection section = partsAdapter.getItem(position);
                        // Only item rows that hold a Part can be deleted. The confirm step passes
                        // the adapter position, which the presenter later returns to removePart.
                        if (section != null && !section.isHeader && section.t != null) {
                            Part dbPart = section.t;
                            new MaterialDialog.Builder(getTheContext())
                                    .content("确定要删除么?")
                                    .negativeText("取消")
                                    .positiveText("确定")
                                    .negativeColorRes(R.color.colorBlue)
                                    .positiveColorRes(R.color.red)
                                    .onPositive((notifyDialog, which) -> presenter.deletePart(dbPart, position)).show();
                        }
                    }
                }
            });

            partsAdapter.setOnItemClickListener((adapter, view, position) -> {
                PartListAdapter.MultiMeasureSection section = partsAdapter.getItem(position);
                if (section != null && !section.isHeader && section.t != null && presenter != null) {
                    Part dbPart = section.t;
                    // In one-household mode the tapped part's room id and name are stored in SPDao
                    // before MeasureListActivity opens.
                    if (SPDao.getOneHouseHold() == 1) {
                        SPDao.setRoomId(dbPart.getRoomId());
                        SPDao.setRoomNum(dbPart.getPartName());
                    }
                    MeasureListActivity.startMenu(getTheContext(), dbPart.getFlag()
                            , dbPart.getFlagName(), dbPart.getPartName(), dbPart.getPartId(), canAdd);
                }
            });
        } else {
            // The adapter and its listeners already exist, so only the data is replaced.
            partsAdapter.setNewData(partSection);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ROOM_SELECT:
                // Only an OK result with data updates the dialog. The place views are set here
                // because this request starts only from the dialog built in
                // initOneHouseHoldDialog.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    placeBean = data.getParcelableExtra("room");
                    if (placeBean != null) {
                        houseHoldPlaceText.setText("当前测区");
                        houseHoldPlace.setText(placeBean.getPlace());
                    }
                }
                break;
        }
    }

    @Override
    public void removePart(int adapterPosition) {
        // Removes the row at the position captured when the delete dialog opened; an empty list is
        // left alone.
        if (partsAdapter != null && partsAdapter.getData().size() > 0) {
            partsAdapter.remove(adapterPosition);
        }
    }

    private void initOneHouseHoldDialog() {
        // Inflates the custom layout, hides the drawing row and shows the dialog as
        // non-cancelable, so only its cancel and confirm buttons close it.
        View dialog = getLayoutInflater().inflate(R.layout.household_caution_dialog, null);
        houseHoldPlaceLayout = dialog.findViewById(R.id.houseHoldPlaceLayout);
        houseHoldPlaceText = dialog.findViewById(R.id.houseHoldPlaceText);
        houseHoldPlace = dialog.findViewById(R.id.houseHoldPlace);
        houseHoldDrawingLayout = dialog.findViewById(R.id.houseHoldDrawingLayout);
        houseHoldDrawing = dialog.findViewById(R.id.houseHoldDrawing);
        houseHoldDialogCancel = dialog.findViewById(R.id.houseHoldDialogCancel);
        houseHoldDialogCancel.setText("取消");
        houseHoldDialogConfirm = dialog.findViewById(R.id.houseHoldDialogConfirm);

        houseHoldPlaceText.setText("选择测区");
        houseHoldDrawingLayout.setVisibility(View.GONE);

        houseHoldDialog = new MaterialDialog.Builder(getTheContext())
                .customView(dialog, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        houseHoldPlaceLayout.setOnClickListener(v -> {
            // Opens the place picker with the current placeBean and REQUEST_ROOM_SELECT; the
            // chosen place comes back through onActivityResult.
            BuildSelectActivity.start(this, SPDao.getRealSectionId(), true, placeBean, REQUEST_ROOM_SELECT);
        });
        houseHoldDialogCancel.setOnClickListener(v -> {
            houseHoldDialog.dismiss();
        });
        houseHoldDialogConfirm.setOnClickListener(v1 -> {
            // Confirm needs a picked place: it adds a part named by the place, with that place's
            // room id, under the latest titleItem. With no place picked, a toast repeats the
            // prompt and the dialog stays open.
            if (placeBean != null) {
                presenter.addPart(titleItem.getFlag(), placeBean.getPlace(), placeBean.getRoomId());
                houseHoldDialog.dismiss();
            } else {
                ToastUtils.showShort("选择测区");
            }
        });
    }

    /**
     * Puts no canAdd extra, so initBefore falls back to true.
     */
    public static void startMultiMeasure(Context context, String isVersion, int morePart) {
        Intent intent = new Intent(context, PartListActivity.class);
        intent.putExtra("isVersion", isVersion);
        intent.putExtra("morePart", morePart);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but sets canAdd explicitly; false makes the list read-only for
     * adding and shows the upload-only notice.
     */
    public static void startMultiMeasure(Context context, String isVersion, int morePart, boolean canAdd) {
        Intent intent = new Intent(context, PartListActivity.class);
        intent.putExtra("isVersion", isVersion);
        intent.putExtra("morePart", morePart);
        intent.putExtra("canAdd", canAdd);
        context.startActivity(intent);
    }
}
