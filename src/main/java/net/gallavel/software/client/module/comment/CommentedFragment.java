/*
 * Shows the evaluations already made for a project and appends new ones announced over EventBus.
 * getInstance stores projectId in the arguments and initArgs reads it back. The host fills the
 * list through setAdapterData or setEmptyView, and item clicks open CommentDetailsActivity in
 * read-only mode (intentType 0). Registering in initWidget and unregistering in onDestroyView tie
 * the event subscription to the view's lifetime.
 */
package net.gallavel.software.client.module.comment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CommentListAdapter;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.CommentListResponse;
import net.gallavel.software.client.module.model.bus.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentedFragment extends Fragment {
    @BindView(R.id.single_recycler_view)
    RecyclerView singleRecyclerView;
    private CommentListAdapter adapter;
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

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // This is paired with unregister in onDestroyView; registering the same object twice would
        // make EventBus throw.
        EventBus.getDefault().register(this);
        adapter = new CommentListAdapter(R.layout.comment_item_layout);
        adapter.bindToRecyclerView(singleRecyclerView);
        singleRecyclerView.setLayoutManager(new LinearLayoutManager(getTheContext()));
        singleRecyclerView.addItemDecoration(new DividerItemDecoration(getTheContext(),
                DividerItemDecoration.VERTICAL));
        singleRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // This prevents opening details when the list has no items.
            if (adapter.getData().size() > 0) {
                CommentDetailsActivity.start(getActivity(), adapter.getItem(position),
                        0);
            }
        });
    }

    /**
     * Delivered on the main thread so the adapter can be changed safely from the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentAddEvent(EventBean.CommentAddEvent event) {
        if (adapter != null && event != null) {
            // The record is appended at the end with no duplicate check.
            adapter.addData(event.commentBean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void setEmptyView() {
        // The adapter is null until initWidget runs, so calls made before the view exists are
        // ignored.
        if (adapter != null) {
            adapter.setEmptyView(R.layout.empty_view_layout);
        }
    }

    public void setAdapterData(List<CommentListResponse.TeamEvaluateBean> beans) {
        if (adapter != null) {
            // Replaces the whole list rather than adding to it.
            adapter.setNewData(beans);
        }
    }

    public static CommentedFragment getInstance(String projectId) {
        CommentedFragment fragment = new CommentedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
