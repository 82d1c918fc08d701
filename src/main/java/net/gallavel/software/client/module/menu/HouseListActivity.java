/*
 * Shows a three-column grid of location records for the current project, section and the flag
 * passed in the launch intent, and returns the tapped record's house name to the caller. On start
 * it asks the server for the project's house list. It writes each returned row into the local
 * LitePal table, matched on project, section, flag and house number, and then reloads the local
 * rows for this screen into the adapter. If the server sends nothing or the request fails, only
 * the local rows are shown. The corner button opens a dialog that adds a location locally and
 * appends it to the grid. The adapter, the dialog and its edit field are shared state between
 * these paths.
 */
package net.gallavel.software.client.module.menu;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.HouseListAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.extract.ExtractResultActivity;
import net.gallavel.software.client.module.model.bean.HouseResponse;
import net.gallavel.software.client.module.model.db.DBHouse;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.StringUtils;

import org.litepal.crud.DataSupport;

public class HouseListActivity extends Activity {

    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    private HouseListAdapter adapter;
    /**
     * Dialog built by the latest showOperateHouseDialog call; onActivityResult only writes into
     * houseEdit while this dialog is showing.
     */
    private MaterialDialog dialog;
    /**
     * Edit field inside the latest dialog, replaced each time a new dialog is inflated.
     */
    private EditText houseEdit;
    /**
     * flag filters every local query and is stamped onto newly added records; flagName only
     * becomes the toolbar title. getStringExtra yields null for a missing extra, so both may be
     * null.
     */
    private String flag, flagName;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            flag = getIntent().getStringExtra("flag");
            flagName = getIntent().getStringExtra("flagName");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText("位置分类");
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("添加");
        // flagName overwrites the title set two lines above, so it is the text that stays visible.
        commonTitle.setText(flagName);

        adapter = new HouseListAdapter();
        commonList.setLayoutManager(new GridLayoutManager(this, 3));
        commonList.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // The size check keeps a click on an empty list from indexing into it; the chosen name
            // goes back with RESULT_OK under "houseName" for the caller's onActivityResult.
            if (adapter.getData().size() > 0) {
                DBHouse dbHouse = (DBHouse) adapter.getData().get(position);
                if (dbHouse != null) {
                    Intent intent = new Intent();
                    intent.putExtra("houseName", dbHouse.getHouseName());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The first load passes false, so no progress dialog is shown; the later dismissDialog
        // calls still run.
        getHouseList(false);
    }

    /**
     * Fetches the remote list for the saved project id and parses the body on an io thread. An
     * empty body, or a parse that returns null, becomes CommonBean.getServiceNull(), so onNext
     * always gets a non-null bean. A non-empty list goes through setDBHouse, which stores it and
     * then shows the local rows. Any other outcome, including an error, shows the local rows
     * directly. Every branch ends by dismissing the dialog.
     */
    private void getHouseList(boolean ifUpdate) {
        if (ifUpdate) {
            showDialogMessage("正在更新...");
        }
        ApiTask.updateHouse(SPDao.getProjectId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<HouseResponse> commonBean = null;
                    if (!TextUtils.isEmpty(response.body())) {
                        //**转换成HouseResponse
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class, HouseResponse.class);
                    }
                    // RxJava 2 rejects a null returned from map, so this fallback keeps a bad body
                    // from turning into an error.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean<HouseResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonBean<HouseResponse> houseResponseCommonBean) {
                        // Only a non-null, non-empty list triggers database writes; null data, a
                        // null list or an empty list all fall through to the local rows.
                        if (houseResponseCommonBean.getData() != null && houseResponseCommonBean.getData().getHouseList() != null && houseResponseCommonBean.getData().getHouseList().size() > 0) {
                            setDBHouse(houseResponseCommonBean.getData().getHouseList());
                        } else {
                            // A non-empty local result replaces the grid data. An empty result or
                            // a query error clears the grid, but only if it currently holds rows,
                            // which avoids a needless refresh.
                            DaoUtils.getLocalHouseListWithFlag(SPDao.getProjectId(), SPDao.getSectionId(), flag)
                                    .compose(HouseListActivity.this.bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(dbHouseList -> {
                                        HouseListActivity.this.dismissDialog();
                                        if (dbHouseList.size() > 0) {
                                            adapter.setNewData(dbHouseList);
                                        } else {
                                            if (adapter.getData().size() > 0) {
                                                adapter.replaceData(new ArrayList<>());
                                            }
                                        }
                                    }, throwable -> {
                                        HouseListActivity.this.dismissDialog();
                                        if (adapter.getData().size() > 0) {
                                            adapter.replaceData(new ArrayList<>());
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure prints the trace and falls back to the same
                        // local query as an empty response.
                        e.printStackTrace();
                        DaoUtils.getLocalHouseListWithFlag(SPDao.getProjectId(), SPDao.getSectionId(), flag)
                                .compose(HouseListActivity.this.bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(dbHouseList -> {
                                    HouseListActivity.this.dismissDialog();
                                    if (dbHouseList.size() > 0) {
                                        adapter.setNewData(dbHouseList);
                                    } else {
                                        if (adapter.getData().size() > 0) {
                                            adapter.replaceData(new ArrayList<>());
                                        }
                                    }
                                }, throwable -> {
                                    HouseListActivity.this.dismissDialog();
                                    if (adapter.getData().size() > 0) {
                                        adapter.replaceData(new ArrayList<>());
                                    }
                                });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores each server row, then reloads the rows for the current project, section and flag.
     * Rows saved for other projects or flags are kept but not shown. The writes run on the io
     * thread because the whole chain subscribes on Schedulers.io().
     */
    private void setDBHouse(List<HouseResponse.HouseListBean> houseList) {
        Observable.just(houseList)
                .map(houseListBeans -> {
                    // Example: a row with projId "P1", section "S1", flag "F" and householdNo null
                    // is matched against houseNo "" and stored with "". Later syncs therefore find
                    // and update the same row instead of inserting duplicates.
                    for (HouseResponse.HouseListBean houseListBean : houseList) {
                        //判断对应房间是否存在，存在更新，不存在保存
                        List<DBHouse> dbHouseList = DataSupport.where("projectId = ? and sectionId = ? and flag = ? and houseNo = ?",
                                TextUtils.isEmpty(houseListBean.getProjId()) ? "" : houseListBean.getProjId(),
                                TextUtils.isEmpty(houseListBean.getProjSectionId()) ? "" : houseListBean.getProjSectionId(),
                                TextUtils.isEmpty(houseListBean.getFlag()) ? "" : houseListBean.getFlag(),
                                TextUtils.isEmpty(houseListBean.getHouseholdNo()) ? "" : houseListBean.getHouseholdNo()
                        )
                                .find(DBHouse.class);
                        // When several local rows match, only the first one is overwritten, by its
                        // id.
                        if (dbHouseList != null && dbHouseList.size() > 0) {
                            ContentValues values = new ContentValues();
                            values.put("projectId", houseListBean.getProjId());
                            values.put("sectionId", houseListBean.getProjSectionId());
                            values.put("flag", houseListBean.getFlag());
                            values.put("houseNo", TextUtils.isEmpty(houseListBean.getHouseholdNo()) ? "" : houseListBean.getHouseholdNo());
                            // The displayed house name is taken from the server's rsrId field.
                            values.put("houseName", houseListBean.getRsrId());
                            values.put("userId", houseListBean.getEmpNo());
                            values.put("createUser", houseListBean.getCreateUser());
                            values.put("createTime", houseListBean.getCreateTime());
                            DataSupport.update(DBHouse.class, values, dbHouseList.get(0).getId());
                        } else {
                            DBHouse dbHouse = new DBHouse();
                            dbHouse.setProjectId(houseListBean.getProjId());
                            dbHouse.setSectionId(houseListBean.getProjSectionId());
                            dbHouse.setUserId(houseListBean.getEmpNo());
                            dbHouse.setCreateUser(houseListBean.getCreateUser());
                            dbHouse.setFlag(houseListBean.getFlag());
                            dbHouse.setHouseName(houseListBean.getRsrId());
                            dbHouse.setHouseNo(TextUtils.isEmpty(houseListBean.getHouseholdNo()) ? "" : houseListBean.getHouseholdNo());
                            dbHouse.setCreateTime(houseListBean.getCreateTime());
                            dbHouse.save();
                        }
                    }
                    // The boolean only marks that all writes are done, so the flatMap reload sees
                    // the updated table.
                    return true;
                })
                .flatMap(aBoolean -> {
                    return DaoUtils.getLocalHouseListWithFlag(SPDao.getProjectId(), SPDao.getSectionId(), flag);
                })
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dbHouseList -> {
                    HouseListActivity.this.dismissDialog();
                    if (dbHouseList.size() > 0) {
                        adapter.setNewData(dbHouseList);
                    } else {
                        if (adapter.getData().size() > 0) {
                            adapter.replaceData(new ArrayList<>());
                        }
                    }
                }, throwable -> {
                    // A failure in the writes or in the reload clears the grid, then dismisses the
                    // dialog.
                    throwable.printStackTrace();
                    HouseListActivity.this.dismissDialog();
                    if (adapter.getData().size() > 0) {
                        adapter.replaceData(new ArrayList<>());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 88:
                if (resultCode == 99 && dialog != null && dialog.isShowing() && houseEdit != null) {
                    houseEdit.setText(data != null ? data.getStringExtra("placeName") : "");
                }
                break;
        }
    }

    @OnClick(R.id.commonConner)
    public void onViewClicked() {
        // A fresh DBHouse is unsaved, so its id is 0; the save handler takes that as an insert,
        // and the position argument goes unused.
        showOperateHouseDialog(new DBHouse(), 0);
    }

    /**
     * Each call inflates a new view and replaces the dialog and houseEdit fields. Any existing
     * name is prefilled, and the id of dbHouse decides between insert and update.
     */
    private void showOperateHouseDialog(DBHouse dbHouse, int position) {
        View houseDialog = LayoutInflater.from(this).inflate(R.layout.operate_house_layout, null);
        houseEdit = (EditText) houseDialog.findViewById(R.id.operate_house_edit);
        Button selectBt = (Button) houseDialog.findViewById(R.id.operate_house_select_place);
        Button saveBt = (Button) houseDialog.findViewById(R.id.operate_house_save);
        Button cancelBt = (Button) houseDialog.findViewById(R.id.operate_house_cancel);

        dialog = new MaterialDialog.Builder(this)
                .customView(houseDialog, false)
                .show();
        if (!TextUtils.isEmpty(dbHouse.getHouseName())) {
            houseEdit.setText(dbHouse.getHouseName());
        }

        selectBt.setOnClickListener(v -> {
            ExtractResultActivity.start(this, 1);
        });

        saveBt.setOnClickListener(v -> {
            // Checked in order: an empty name is rejected, then a name exactly equal to one
            // already in the grid is rejected, and only then is the record saved. The duplicate
            // check covers only the rows in the adapter.
            if (TextUtils.isEmpty(houseEdit.getText().toString())) {
                ToastUtils.showShort("请输入地点");
            } else if (adapter != null && adapter.getData().size() > 0 && getIfExistHouseName(houseEdit.getText().toString())) {
                ToastUtils.showShort("该地点已存在");
            } else {
                //区分新增和编辑
                if (dbHouse.getId() == 0) {
                    dbHouse.setProjectId(SPDao.getProjectId());
                    dbHouse.setSectionId(SPDao.getSectionId());
                    dbHouse.setCreateUser(SPDao.getUserName());
                    dbHouse.setUserId(SPDao.getUserId());
                    dbHouse.setFlag(flag);
                    dbHouse.setHouseName(houseEdit.getText().toString());
                    dbHouse.setHouseNo(StringUtils.getUUIDStr());
                    dbHouse.setCreateTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    dbHouse.saveAsync().listen(success -> {
                        if (success) {
                            ToastUtils.showShort("保存成功");
                            dialog.dismiss();
                            adapter.addData(dbHouse);
                        }
                    });
                } else {
                    // An edit changes the name and user and updates by id; the grid cell at
                    // position is replaced only when exactly one row was updated.
                    dbHouse.setHouseName(houseEdit.getText().toString());
                    dbHouse.setCreateUser(SPDao.getUserName());
                    dbHouse.setUserId(SPDao.getUserId());
                    dbHouse.updateAsync(dbHouse.getId()).listen(rowsAffected -> {
                        if (rowsAffected == 1) {
                            ToastUtils.showShort("保存成功");
                            dialog.dismiss();
                            adapter.setData(position, dbHouse);
                        }
                    });
                }
            }
        });

        cancelBt.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * context is cast to Activity, so it must be one. requestCode comes back to the caller's
     * onActivityResult together with the "houseName" extra.
     */
    public static void start(Context context, String flag, String flagName, int requestCode) {
        Intent intent = new Intent(context, HouseListActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("flagName", flagName);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Linear scan of the adapter rows that returns true at the first exact, case-sensitive match;
     * records with an empty name are skipped, and an empty list gives false.
     */
    private boolean getIfExistHouseName(String houseName) {
        boolean ifExist = false;
        for (DBHouse dbHouse : adapter.getData()) {
            if (!TextUtils.isEmpty(dbHouse.getHouseName()) && dbHouse.getHouseName().equals(houseName)) {
                ifExist = true;
                break;
            }
        }
        return ifExist;
    }
}
