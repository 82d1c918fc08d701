/*
 * Searches projects by keyword and keeps a per-user search history in a local database through
 * LitePal. The screen switches between two panels. The history list shows at start and after the
 * field is cleared, and the result list shows once a search runs from the confirm button or from a
 * history tap. Both search paths call getRealProject, which fills the results or shows an empty or
 * error view. Confirm also saves the keyword with the user id and the current time, and
 * getHistoryList reads back the newest four entries and deletes the older rows.
 */
package net.gallavel.software.client.module.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.menu.RealProjectActivity;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.db.HistoryProject;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;

import org.litepal.crud.DataSupport;

public class LeaderSearchActivity extends Activity {


    @BindView(R.id.leaderSearchBack)
    ImageView leaderSearchBack;
    @BindView(R.id.leaderSearchEdit)
    EditText leaderSearchEdit;
    @BindView(R.id.leaderSearchClear)
    ImageView leaderSearchClear;
    @BindView(R.id.leaderSearchConfirm)
    TextView leaderSearchConfirm;
    @BindView(R.id.leaderHistoryLayout)
    LinearLayout leaderHistoryLayout;
    @BindView(R.id.leaderSearchRv)
    RecyclerView leaderSearchRv;
    @BindView(R.id.leaderHistoryRv)
    RecyclerView leaderHistoryRv;
    private LeaderSearchProjectAdapter projectAdapter;
    private HistoryProjectSearchAdapter searchAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.leader_search_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        projectAdapter = new LeaderSearchProjectAdapter();
        projectAdapter.bindToRecyclerView(leaderSearchRv);

        leaderSearchRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        leaderSearchRv.setAdapter(projectAdapter);
        // A tap opens the project screen only when the adapter holds data.
        projectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (projectAdapter.getData().size() > 0) {
                RealProjectBean projectBean = projectAdapter.getItem(position);
                if (projectBean != null) {
                    RealProjectActivity.start(getTheContext(), projectBean.getRealProjId(),
                            projectBean.getRealProjName(), (ArrayList) projectBean.getRealSectionInfoList());
                }
            }
        });
        leaderSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if (s.length() > 0) {
                    leaderSearchClear.setVisibility(View.VISIBLE);
                } else {
                    leaderSearchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchAdapter = new HistoryProjectSearchAdapter();
        leaderHistoryRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        leaderHistoryRv.setAdapter(searchAdapter);
        // Tapping a history entry switches panels, copies its text into the field and runs the
        // search again without saving a new history row.
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (searchAdapter.getData().size() > 0) {
                HistoryProject project = searchAdapter.getItem(position);
                if (project != null) {
                    leaderHistoryLayout.setVisibility(View.GONE);
                    leaderSearchRv.setVisibility(View.VISIBLE);
                    leaderSearchEdit.setText(project.getSearchContent());
                    getRealProject(project.getSearchContent());
                }
            }
        });
        getHistoryList();
    }

    private void getHistoryList() {
        // Synchronous database read, filtered by the current user and ordered newest first, so
        // index 0 is the latest search.
        List<HistoryProject> projects = DataSupport.where("userId = ?", SPDao.getUserId())
                .order("createTime desc").find(HistoryProject.class);
        // Example: with 6 rows, indices 0 to 3 are shown and indices 4 and 5 are deleted from the
        // database. Four or fewer rows are shown unchanged.
        if (projects.size() > 4) {
            List<HistoryProject> adapterDatas = new ArrayList<>();

            // keep the four newest entries, delete the older ones
            for (int i = 0; i < projects.size(); i++) {
                if (i > 3) {
                    HistoryProject project = projects.get(i);
                    project.delete();
                } else {
                    adapterDatas.add(projects.get(i));
                }
            }
            searchAdapter.setNewData(adapterDatas);

        } else {
            searchAdapter.setNewData(projects);

        }
    }

    private void getRealProject(String keyWord) {
        // The dialog covers the request, and doOnComplete closes it and shows the error view on
        // failure.
        showDialog();
        ApiTask.getRealProjectWithSearch(keyWord)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RealProjectBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            projectAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<RealProjectBean>> listCommonBean) {
                        // A non-empty reply replaces the results. An empty one goes through the
                        // overridden setEmptyView, which also clears earlier results.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            projectAdapter.setNewData(listCommonBean.getData());
                        } else {
                            projectAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @OnClick({R.id.leaderSearchBack, R.id.leaderSearchClear, R.id.leaderSearchConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leaderSearchBack:
                finish();
                break;
            case R.id.leaderSearchClear:
                leaderHistoryLayout.setVisibility(View.VISIBLE);
                leaderSearchRv.setVisibility(View.GONE);
                // Clearing the text also hides the clear button through the text watcher, and the
                // history is reloaded to pick up any rows saved or deleted meanwhile.
                leaderSearchEdit.setText("");

                getHistoryList();
                break;
            case R.id.leaderSearchConfirm:
                // An empty field does nothing. Each confirm saves a new row, so repeating a
                // keyword adds another entry.
                if (leaderSearchEdit.getText().length() > 0) {
                    leaderHistoryLayout.setVisibility(View.GONE);
                    leaderSearchRv.setVisibility(View.VISIBLE);
                    getRealProject(leaderSearchEdit.getText().toString());

                    HistoryProject project = new HistoryProject();
                    project.setUserId(SPDao.getUserId());
                    // Text in this format sorts in the same order as the times it holds, which the
                    // createTime desc query relies on.
                    project.setCreateTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    project.setSearchContent(leaderSearchEdit.getText().toString());
                    project.save();
                }
                break;
        }
    }

    public static class HistoryProjectSearchAdapter extends BaseQuickAdapter<HistoryProject, BaseViewHolder> {

        public HistoryProjectSearchAdapter() {
            super(R.layout.history_marker_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, HistoryProject item) {
            helper.setText(R.id.historyMarkerTitle, item.getSearchContent());
            // The delete icon removes the entry from the database and from the adapter at its
            // current layout position.
            helper.getView(R.id.historyMarkerDelete).setOnClickListener(v -> {
                item.delete();
                remove(helper.getLayoutPosition());
            });
        }
    }

    public static class LeaderSearchProjectAdapter extends BaseQuickAdapter<RealProjectBean, BaseViewHolder> {

        public LeaderSearchProjectAdapter() {
            super(R.layout.single_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RealProjectBean item) {
            helper.setText(R.id.single_text, item.getRealProjName());
        }

        /**
         * Sets the empty or error view, then clears any old results so that they do not stay
         * visible after a failed or empty search.
         */
        @Override
        public void setEmptyView(int layoutResId) {
            super.setEmptyView(layoutResId);
            if (mData != null && mData.size() > 0) {
                mData.clear();
                notifyDataSetChanged();
            }
        }
    }

}
