/*
 * Shows the team members of one project as a list of names and opens a detail screen for the
 * member that is tapped. getInstance puts the project id in the arguments, initArgs reads it back,
 * and initWidget builds the adapter and registers with EventBus; onDestroyView unregisters, so
 * registration is paired with each view lifetime. The host fills the list through setAdapterData
 * or setEmptyView, and both do nothing until initWidget has created the adapter.
 * CommentDeleteEvent posts are handled on the main thread and remove rows.
 */
package net.gallavel.software.client.module.comment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;
import net.gallavel.software.client.module.model.bus.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeedCommentFragment extends Fragment {

    @BindView(R.id.single_recycler_view)
    RecyclerView singleRecyclerView;
    private NeedCommentAdapter adapter;
    /**
     * Null if no bundle or no "projectId" key was supplied; it is passed unchanged to
     * CommentDetailsActivity.
     */
    private String projectId;

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            projectId = bundle.getString("projectId");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.single_recyclerview_page;
    }

    /**
     * 接收删除人员事件
     *
     * @param deleteEvent 删除人员事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDeleteEvent(EventBean.CommentDeleteEvent deleteEvent) {
        // With one row left, any delete event empties the list through setEmptyView without
        // comparing empNo; with more rows, only the row whose empNo matches is removed; an already
        // empty list is left alone.
        if (deleteEvent != null) {
            if (adapter != null && adapter.getData().size() > 0) {
                if (adapter.getData().size() == 1) {
                    adapter.setEmptyView(R.layout.empty_view_layout);//删除人员后没有数据则显示空布局
                } else {
                    adapter.removeWithEmpNo(deleteEvent.empNo);//删除人员后列表移除人员
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        EventBus.getDefault().register(this);
        adapter = new NeedCommentAdapter(R.layout.single_text_item);
        adapter.bindToRecyclerView(singleRecyclerView);
        singleRecyclerView.setLayoutManager(new LinearLayoutManager(getTheContext()));
        singleRecyclerView.addItemDecoration(new DividerItemDecoration(getTheContext(), DividerItemDecoration.VERTICAL));
        singleRecyclerView.setAdapter(adapter);

        // The size check keeps a click on an empty list from indexing into the data; the final
        // argument 1 is passed through as it stands.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (adapter.getData().size() > 0) {
                CommentDetailsActivity.start(getTheContext(),
                        projectId,
                        adapter.getData().get(position).getEmpNo(),
                        adapter.getData().get(position).getCname(),
                        1);
            }
        });
    }

    public static NeedCommentFragment getInstance(String projectId) {
        NeedCommentFragment fragment = new NeedCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setEmptyView() {
        if (adapter != null) {
            adapter.setEmptyView(R.layout.empty_view_layout);
        }
    }

    public void setAdapterData(List<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean> teamListBeans) {
        if (adapter != null) {
            adapter.setNewData(teamListBeans);
        }
    }

    private class NeedCommentAdapter extends BaseQuickAdapter<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean, BaseViewHolder> {

        public NeedCommentAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Besides installing the empty layout, this override drops any rows still held and
         * refreshes, so after a call the list is shown empty.
         */
        @Override
        public void setEmptyView(int layoutResId) {
            /*当需要显示空白数据时进行处理*/
            super.setEmptyView(layoutResId);
            if (mData != null && mData.size() > 0) {
                mData.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Removes only the first row whose empNo equals the argument; the loop breaks right after
         * the removal, so the list is not changed while it is still being iterated. A null empNo
         * throws NullPointerException.
         */
        public void removeWithEmpNo(String empNo) {
            for (ProjectDetailsBean.ProjBaseInfoBean.TeamListBean teamListBean : mData) {
                if (empNo.equals(teamListBean.getEmpNo())) {
                    notifyItemRemoved(mData.indexOf(teamListBean));//刷新被删除的地方
                    mData.remove(teamListBean);
                    break;
                }
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, ProjectDetailsBean.ProjBaseInfoBean.TeamListBean item) {
            helper.setText(R.id.single_text, item.getCname());
        }
    }
}
