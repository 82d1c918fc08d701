/*
 * Shows a drop-down list of room records under a text view and reports the one picked. The
 * constructor builds an adapter and a ListPopupWindow anchored to the text view, then fetches
 * rooms for the stored building and unit ids. The result fills the adapter and opens the popup.
 * Picking a row writes its floor number into the text view, hands the record to the callback and
 * closes the popup. showPopupWindow reuses loaded rows, or fetches again when none are held.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;

public class FloorPopupUtil {
    protected TextView searchEdit;
    protected Activity activity;
    protected ListPopupWindow listPopupWindow;
    protected ArrayAdapter<RoomInfoBean> listAdapter;
    protected ListPopupItemClick itemClick;
    /**
     * Query parameters for every fetch. They are fixed at construction, so another building or
     * unit needs a new instance.
     */
    private String buildId;
    private String unitId;

    public interface ListPopupItemClick {
        void clickItem(RoomInfoBean roomInfoBean);
    }

    public static FloorPopupUtil getInstance(Activity activity, TextView searchEdit, String buildId, String unitId, ListPopupItemClick itemClick) {
        return new FloorPopupUtil(activity, searchEdit, buildId, unitId, itemClick);
    }


    public FloorPopupUtil(Activity activity, TextView searchEdit, String buildId, String unitId, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;
        this.buildId = buildId;
        this.unitId = unitId;
        initWidget();
    }

    private void initWidget() {
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(activity);
        // findList runs before the anchor and adapter are set. Its result handler fills
        // listAdapter, which is the same object attached to the popup below.
        findList();
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter == null || listAdapter.isEmpty()) {
                return;
            }
            RoomInfoBean roomInfoBean = listAdapter.getItem(position);
            if (roomInfoBean != null) {
                searchEdit.setText(roomInfoBean.getFloorNo());
                itemClick.clickItem(roomInfoBean);
                listPopupWindow.dismiss();
            }
        });
    }

    protected void findList() {
        // bindToLifecycle ties the subscription to the activity's lifecycle, so the result is
        // dropped once the activity reaches the matching end event.
        ApiTask.getRoomInfo(buildId, unitId)
                .compose(activity.bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RoomInfoBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable subscription) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<RoomInfoBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // More than five rooms fix the popup at 180dp so it scrolls. For
                            // example, 8 rooms give 180dp and 3 rooms give wrap-content height.
                            if (listCommonBean.getData().size() > 5) {
                                listPopupWindow.setHeight(SizeUtils.dp2px(180));
                            } else {
                                listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                            }
                            // Clearing first replaces the old rows instead of appending, so
                            // repeated fetches do not duplicate entries.
                            listAdapter.clear();
                            listAdapter.addAll(listCommonBean.getData());
                            listPopupWindow.show();
                        } else {
                            // A null or empty list empties the adapter and hides the popup, so the
                            // next showPopupWindow fetches again.
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }
                });
    }

    /**
     * 显示popupwindow
     */
    public void showPopupWindow() {
        // An empty adapter means no successful load is held, whether from an error, an empty
        // result or a fetch still running. Fetching again shows the popup once rows arrive.
        if (listAdapter == null || listAdapter.isEmpty()) {
            findList();
        } else {
            listPopupWindow.show();
        }
    }
}
