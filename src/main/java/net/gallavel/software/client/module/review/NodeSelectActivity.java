/*
 * Lets the user pick a parent node from one list and then one of that parent's child nodes from a
 * second list, then returns the chosen child to the caller. Extras read in initBefore give the
 * section, the room and the display mode. initWidget builds both lists and loads the parents. A
 * parent click makes it the only checked parent, remembers its name, empties the child list and
 * requests that parent's children. currentParentNodeId tracks the newest request, so an older
 * reply cannot overwrite a newer one. Confirming returns the checked child, tagged with the parent
 * name.
 */
package net.gallavel.software.client.module.review;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import net.gallavel.software.client.module.model.bean.NodeBean;

public class NodeSelectActivity extends Activity {
    private static final int SELECT_PLACE_REQUEST = 1;
    @BindView(R.id.nodeSelectTitle)
    TextView nodeSelectTitle;
    @BindView(R.id.nodeSelectConfirm)
    TextView nodeSelectConfirm;
    @BindView(R.id.nodeSelectBar)
    Toolbar nodeSelectBar;
    @BindView(R.id.nodeSelectFirstNode)
    TextView nodeSelectFirstNode;
    @BindView(R.id.nodeSelectSecondNode)
    TextView nodeSelectSecondNode;
    @BindView(R.id.nodeSelectFirstRv)
    RecyclerView nodeSelectFirstRv;
    @BindView(R.id.nodeSelectSecondRv)
    RecyclerView nodeSelectSecondRv;
    /**
     * Section id sent with both the parent request and the child request.
     */
    private String realSectionId;
    /**
     * Room id, sent only with the child request.
     */
    private String roomId;
    /**
     * Name of the most recently checked parent; confirm stamps it onto the returned child bean.
     */
    private String parentName;
    /**
     * Parent id of the newest child request; replies for any other parent are dropped.
     */
    private String currentParentNodeId;
    private NodeSelectAdapter firstAdapter;
    private NodeSelectAdapter secondAdapter;

    /**
     * When true, rows show only the node name; when false, a non-empty status name is appended.
     * NodeSelectAdapter reads it through its context.
     */
    private boolean isProcess;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_node_select;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            realSectionId = getIntent().getStringExtra("realSectionId");
            roomId = getIntent().getStringExtra("roomId");
            // Defaults to true when the caller left the extra out.
            isProcess = getIntent().getBooleanExtra("isProcess",true);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        nodeSelectBar.setNavigationOnClickListener(v -> finish());
        nodeSelectTitle.setText("节点选择");
        nodeSelectFirstNode.setText("主节点");
        nodeSelectSecondNode.setText("子节点");
        firstAdapter = new NodeSelectAdapter();
        nodeSelectFirstRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        nodeSelectFirstRv.setAdapter(firstAdapter);
        firstAdapter.setOnItemClickListener((adapter, view, position) -> {
            NodeBean infoBean = firstAdapter.getItem(position);
            // Clicking the parent that is already checked does nothing, so no duplicate child
            // request is sent.
            if (infoBean != null && !infoBean.isChecked()) {
                // Unchecks every other parent first, so at most one parent is checked at a time.
                for (NodeBean bean : firstAdapter.getData()) {
                    if (bean != null && bean.isChecked()) {
                        bean.setChecked(false);
                    }
                }
                infoBean.setChecked(true);
                parentName = infoBean.getName();
                // Refreshes the whole list, because both the old and the new checked rows change
                // colour.
                firstAdapter.notifyDataSetChanged();
                // secondAdapter is assigned a few lines below, before the list can receive a
                // click.
                if (secondAdapter != null) {
                    // Clearing before the request means the previous parent's children never
                    // appear under the new parent, even if the request fails.
                    secondAdapter.setNewData(null);
                    getChildNodeList(infoBean.getId());
                }
            }
        });
        secondAdapter = new NodeSelectAdapter();
        nodeSelectSecondRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        nodeSelectSecondRv.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener((adapter, view, position) -> {
            NodeBean infoBean = secondAdapter.getItem(position);
            // Same single-choice rule as the parent list: a tap on the checked child is ignored,
            // and any other check is cleared.
            if (infoBean != null && !infoBean.isChecked()) {
                for (NodeBean bean : secondAdapter.getData()) {
                    if (bean != null && bean.isChecked()) {
                        bean.setChecked(false);
                    }
                }
                infoBean.setChecked(true);
                secondAdapter.notifyDataSetChanged();
            }
        });
        // The dialog opened here is closed when the parent request completes.
        showDialog();
        getFirstNodeList();
    }

    @OnClick(R.id.nodeSelectConfirm)
    public void onViewClicked() {
        // getCheckBean returns the first checked child and writes parentName into it. It is called
        // twice below; both calls set the same name and return the same bean.
        if (secondAdapter != null) {
            if (secondAdapter.getCheckBean(parentName) == null) {
                // With no checked child, including when the child list is empty, a short toast
                // asks for a child node and the screen stays open.
                ToastUtils.showShort("请选择子节点");
            } else {
                Intent intent = new Intent();
                // The caller reads the chosen NodeBean from the "nodeBean" extra when the result
                // is RESULT_OK.
                intent.putExtra("nodeBean", secondAdapter.getCheckBean(parentName));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void getFirstNodeList() {
        // Loads the parents of realSectionId. A null or empty reply leaves the parent list as it
        // was, which on the first load means empty.
        ApiTask.getParentNodeList(realSectionId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<NodeBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // Closes the loading dialog whatever isError is.
                        dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean<List<NodeBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            firstAdapter.setNewData(listCommonBean.getData());
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    private void getChildNodeList(String parentNodeId) {
        // Set before the request starts. Example: tap parent A, then B: this becomes B, so A's
        // reply, whose parentNodeId is A, fails the check in doOnNext and is dropped.
        currentParentNodeId = parentNodeId;
        ApiTask.getChildNodeList(realSectionId, roomId, parentNodeId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<NodeBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean<List<NodeBean>> listCommonBean) {
                        // Because the list was cleared before this request, an empty response
                        // leaves no children to pick. A response for an earlier parent is ignored.
                        if (TextUtils.equals(parentNodeId, currentParentNodeId)
                                && listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            secondAdapter.setNewData(listCommonBean.getData());
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Launches the picker for a result. The caller gets RESULT_OK with the "nodeBean" extra under
     * requestCode, or a cancelled result when the toolbar's back arrow finishes without setResult.
     */
    public static void start(Activity activity, String realSectionId, String roomId,boolean isProcess,int requestCode) {
        Intent intent = new Intent(activity, NodeSelectActivity.class);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isProcess",isProcess);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Single-choice row adapter whose check state lives on each NodeBean rather than in the
     * adapter.
     */
    public static class NodeSelectAdapter extends BaseQuickAdapter<NodeBean, BaseViewHolder> {

        public NodeSelectAdapter() {
            super(R.layout.single_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, NodeBean item) {
            // Casts its context to NodeSelectActivity, so this adapter can only be shown inside
            // that activity.
            if (((NodeSelectActivity) mContext).isProcess){
                helper.setText(R.id.single_text, item.getName());
            }else {
                // Example: name "Node1" with status "Open" shows "Node1-Open"; an empty or null
                // status shows just "Node1".
                helper.setText(R.id.single_text, item.getName() + (!TextUtils.isEmpty(item.getStatusName()) ? "-" + item.getStatusName() : ""));
            }
            // Both branches set the background and text colour, so a recycled row never keeps a
            // stale highlight.
            if (item.isChecked()) {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.blue_50));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.white));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.textBlack));
            }
        }

        /**
         * Returns the first checked bean after writing parentName into it, or null when the list
         * is null, empty or has nothing checked.
         */
        public NodeBean getCheckBean(String parentName) {
            if (mData != null && mData.size() > 0) {
                for (NodeBean bean : mData) {
                    if (bean != null && bean.isChecked()) {
                        bean.setParentName(parentName);
                        return bean;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Uses the same row layout and check highlight as NodeSelectAdapter, but always shows only the
     * name and does not depend on which activity is its context.
     */
    public static class NodeSecondSelectAdapter extends BaseQuickAdapter<NodeBean, BaseViewHolder> {

        /**
         * Set and read by callers through the two accessors below.
         */
        private String buildNo;

        public NodeSecondSelectAdapter() {
            super(R.layout.single_text_item);
        }

        public void setBuildNo(String buildNo) {
            this.buildNo = buildNo;
        }

        public String getBuildNo() {
            return buildNo;
        }

        @Override
        protected void convert(BaseViewHolder helper, NodeBean item) {
            helper.setText(R.id.single_text, item.getName());
            if (item.isChecked()) {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.blue_50));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                helper.setBackgroundColor(R.id.single_text_layout, ContextCompat.getColor(mContext, R.color.white));
                helper.setTextColor(R.id.single_text, ContextCompat.getColor(mContext, R.color.textBlack));
            }
        }
    }
}
