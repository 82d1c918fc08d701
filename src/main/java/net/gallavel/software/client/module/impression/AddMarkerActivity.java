/*
 * Lets a user create, edit or delete one Marker record stored with LitePal, and offers a list of
 * past entries that can prefill the form. initBefore loads an existing Marker when a markerId
 * extra is given. initWidget wires the toolbar and history list and trims the user's stored
 * history to 20 rows. onViewClicked then saves, updates or deletes and reports RESULT_OK to the
 * screen that called startAddMarker. The marker field is the shared state: null means create mode,
 * non-null means edit mode, and it also decides whether delete does anything.
 */
package net.gallavel.software.client.module.impression;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.db.HistoryMarker;
import net.gallavel.software.client.module.model.db.Marker;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.DialogUtils;

import org.litepal.crud.DataSupport;

public class AddMarkerActivity extends Activity {
    @BindView(R.id.addMarkerBar)
    Toolbar addMarkerBar;
    @BindView(R.id.addMarkerTitle)
    EditText addMarkerTitle;
    @BindView(R.id.addMarkerContent)
    EditText addMarkerContent;
    @BindView(R.id.addMarkerDelete)
    Button addMarkerDelete;
    @BindView(R.id.addMarkerCancel)
    Button addMarkerCancel;
    @BindView(R.id.addMarkerConfirm)
    Button addMarkerConfirm;
    @BindView(R.id.addMarkerRV)
    RecyclerView addMarkerRV;

    private Marker marker;
    private HistoryMarkerAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_marker;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // A markerId of -1 means no marker, so startAddMarker(context, -1, code) opens an empty
        // form in create mode.
        if (getIntent() != null) {
            long markerId = getIntent().getLongExtra("markerId", -1);
            if (markerId != -1) {
                marker = DataSupport.find(Marker.class, markerId);
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        addMarkerBar.setNavigationOnClickListener(view -> {
            finish();
        });
        adapter = new HistoryMarkerAdapter();
        addMarkerRV.setLayoutManager(new LinearLayoutManager(getTheContext()));
        addMarkerRV.setAdapter(adapter);
        // Tapping a history row only copies its title and content into the inputs; nothing is
        // saved until confirm.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getData().size() > 0) {
                HistoryMarker marker = (HistoryMarker) adapter.getItem(position);
                if (marker != null) {
                    addMarkerTitle.setText(marker.getMarkerTitle());
                    addMarkerContent.setText(marker.getMarkerContent());
                }
            }
        });
        // Newest first, so the first 20 indices are the most recent entries for the current user;
        // the zero-padded time pattern used when saving makes text order of createTime follow time
        // order.
        List<HistoryMarker> markers = DataSupport.where("userId = ?", SPDao.getUserId()).order("createTime desc").find(HistoryMarker.class);
        // keep only the 20 newest history entries, delete the older ones
        if (markers.size() > 20) {
            List<HistoryMarker> adapterDatas = new ArrayList<>();
            for (int i = 0; i < markers.size(); i++) {
                // Example with 23 entries: indices 0 to 19 go to the list, and 20 to 22 are
                // deleted from the database, leaving 20.
                if (i > 19) {
                    HistoryMarker marker = markers.get(i);
                    marker.delete();
                } else {
                    adapterDatas.add(markers.get(i));
                }
            }
            adapter.setNewData(adapterDatas);
        } else {
            adapter.setNewData(markers);
        }
    }

    @OnClick({R.id.addMarkerDelete, R.id.addMarkerCancel, R.id.addMarkerConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addMarkerDelete:
                // In create mode delete does nothing; in edit mode the row is removed only after
                // the user accepts the dialog, and the caller gets RESULT_OK with no data.
                if (marker != null) {
                    DialogUtils.deleteNotifyDialog(getTheContext(), (dialog, which) -> {
                        marker.delete();
                        setResult(RESULT_OK);
                        finish();
                        ToastUtils.showShort("删除成功");
                    });
                }
                break;
            case R.id.addMarkerCancel:
                finish();
                break;
            case R.id.addMarkerConfirm:
                // Both fields must be non-empty, otherwise the screen stays open and nothing is
                // written.
                if (TextUtils.isEmpty(addMarkerTitle.getText()) || TextUtils.isEmpty(addMarkerContent.getText())) {
                    ToastUtils.showShort("请完善输入");
                    return;
                }
                // Create path: saves the Marker and a HistoryMarker copy stamped with the current
                // time, then returns the new marker to the caller under the "marker" extra.
                if (marker == null) {
                    marker = new Marker();
                    marker.setMarkerTitle(addMarkerTitle.getText().toString());
                    marker.setMarkerContent(addMarkerContent.getText().toString());
                    marker.setUserId(SPDao.getUserId());
                    marker.save();
                    HistoryMarker historyMarker = new HistoryMarker();
                    historyMarker.setUserId(SPDao.getUserId());
                    historyMarker.setCreateTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    historyMarker.setMarkerTitle(addMarkerTitle.getText().toString());
                    historyMarker.setMarkerContent(addMarkerContent.getText().toString());
                    historyMarker.save();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("marker", marker);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    ToastUtils.showShort("保存成功");
                } else {
                    marker.setMarkerTitle(addMarkerTitle.getText().toString());
                    marker.setMarkerContent(addMarkerContent.getText().toString());
                    // Edit path writes asynchronously by id; the screen closes with RESULT_OK only
                    // when exactly one row was updated, otherwise it stays open with no message.
                    marker.updateAsync(marker.getId()).listen(rowsAffected -> {
                        if (rowsAffected == 1) {
                            setResult(RESULT_OK);
                            finish();
                            ToastUtils.showShort("保存成功");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows each HistoryMarker's title; its delete button removes the entry from both the database
     * and the list.
     */
    public static class HistoryMarkerAdapter extends BaseQuickAdapter<HistoryMarker, BaseViewHolder> {

        public HistoryMarkerAdapter() {
            super(R.layout.history_marker_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, HistoryMarker item) {
            helper.setText(R.id.historyMarkerTitle, item.getMarkerTitle());
            helper.getView(R.id.historyMarkerDelete).setOnClickListener(view -> {
                item.delete();
                // getLayoutPosition is read at click time, so the removed row is the one now at
                // that spot even after earlier removals shifted the list.
                remove(helper.getLayoutPosition());
            });
        }
    }

    /**
     * The context is cast to the app's base Activity to start for a result, so callers must pass
     * one; pass -1 as markerId to create a new marker.
     */
    public static void startAddMarker(Context context, long markerId, int requestCode) {
        Intent intent = new Intent(context, AddMarkerActivity.class);
        intent.putExtra("markerId", markerId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
