/*
 * Dropdown of nodes anchored under a TextView, filled from the server, that reports the chosen
 * node to a callback. Building an instance requests the list at once: with no parentNodeId it
 * loads the section's parent nodes, otherwise the child nodes of that parent within the given
 * room. A non-empty response replaces the adapter contents and opens the popup, while empty data
 * or an error clears it and closes it. Picking an item writes its name into the anchor, calls
 * ListPopupItemClick and closes the popup, and showPopupWindow either reopens the held list or
 * fetches again when it is empty.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.NodeBean;

public class NodePopupList {

    protected Activity activity;
    protected ListPopupWindow listPopupWindow;
    /**
     * Serves both as the popup's anchor and as the place the chosen node's name is written.
     */
    protected TextView searchEdit;
    protected ArrayAdapter<NodeBean> listAdapter;
    protected ListPopupItemClick itemClick;
    // 项目的实际ID
    private String realSectionId;
    // 房间ID
    private String roomId;
    // 父节点ID，为空时请求父节点列表
    private String parentNodeId;

    /**
     * Returns a new instance on each call; evaTypeEdit becomes the anchor and the text target.
     */
    public static NodePopupList getInstance(Activity activity, TextView evaTypeEdit, String realSectionId, String roomId, String parentNodeId, ListPopupItemClick popupItemClick) {
        return new NodePopupList(activity, evaTypeEdit, realSectionId, roomId, parentNodeId, popupItemClick);
    }

    public NodePopupList(Activity activity, TextView searchEdit, String realSectionId, String roomId, String parentNodeId, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;
        this.realSectionId = realSectionId;
        this.roomId = roomId;
        this.parentNodeId = parentNodeId;
        // Starts the network request during construction, so the popup can appear without any
        // further call.
        initWidget();
    }

    private void initWidget() {
        // The adapter is created before findList runs, because the response callbacks clear and
        // fill it.
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);

        listPopupWindow = new ListPopupWindow(activity);

        findList();

        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks are ignored while the adapter holds nothing.
            if (listAdapter == null || listAdapter.isEmpty()) {
                return;
            }
            NodeBean unitListBean = listAdapter.getItem(position);
            if (unitListBean != null) {
                // The anchor text is already updated by the time clickItem runs.
                searchEdit.setText(unitListBean.getName());

                itemClick.clickItem(unitListBean);

                listPopupWindow.dismiss();
            }
        });
    }

    protected void findList() {

        // An empty or null parentNodeId requests top-level nodes by section only; otherwise the
        // request returns children filtered by section, room and parent.
        if (TextUtils.isEmpty(parentNodeId)) {
            ApiTask.getParentNodeList(realSectionId)
                    .compose(activity.bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<List<NodeBean>>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnNext(CommonBean<List<NodeBean>> listCommonBean) {
                            // Only a non-empty list is shown. More than five entries caps the
                            // popup at 180dp: 6 nodes give 180dp, while 5 nodes wrap their
                            // content.
                            if (listCommonBean.getData() != null
                                    && listCommonBean.getData().size() > 0) {

                                // 如果当前数量大于5，则设置固定高度
                                if (listCommonBean.getData().size() > 5) {
                                    listPopupWindow.setHeight(SizeUtils.dp2px(180));
                                } else {
                                    listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                }

                                // Cleared first so a repeated request replaces the entries rather
                                // than appending to them.
                                listAdapter.clear();

                                listAdapter.addAll(listCommonBean.getData());

                                listPopupWindow.show();
                            } else {
                                // An empty answer also removes earlier items, so the next
                                // showPopupWindow fetches again.
                                listAdapter.clear();
                                listPopupWindow.dismiss();
                            }
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            // On failure the same cleanup applies, so no earlier nodes remain to
                            // be shown.
                            if (isError) {
                                listAdapter.clear();
                                listPopupWindow.dismiss();
                            }
                        }
                    });
        } else {
            // The child branch handles the response exactly as the parent branch does; only the
            // request differs.
            ApiTask.getChildNodeList(realSectionId, roomId, parentNodeId)
                    .compose(activity.bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<List<NodeBean>>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnNext(CommonBean<List<NodeBean>> listCommonBean) {
                            if (listCommonBean.getData() != null
                                    && listCommonBean.getData().size() > 0) {

                                // 如果当前数量大于5，则设置固定高度
                                if (listCommonBean.getData().size() > 5) {
                                    listPopupWindow.setHeight(SizeUtils.dp2px(180));
                                } else {
                                    listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                }

                                listAdapter.clear();

                                listAdapter.addAll(listCommonBean.getData());

                                listPopupWindow.show();
                            } else {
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
    }

    /**
     * An empty adapter means the last request returned nothing or failed, so the data is fetched
     * again and the popup opens only if the new response has items. Otherwise the held list is
     * shown without a new request.
     */
    public void showPopupWindow() {
        if (listAdapter == null || listAdapter.isEmpty()) {
            // 重新请求数据
            findList();
        } else {
            listPopupWindow.show();
        }
    }

    /**
     * Receives the node the user picked, after its name is put into the anchor TextView and before
     * the popup closes.
     */
    public interface ListPopupItemClick {
        void clickItem(NodeBean unitBean);
    }

}
