/*
 * Shows a project's extract results as a grouped list and can act as a picker that returns a
 * chosen entry. initBefore reads the "type" extra and creates and attaches an
 * ExtractResultPresenter only when SPDao holds a non-empty project id. initWidget then starts the
 * request. The presenter answers through showExtractList, showEmptyView or showErrorView. If the
 * screen was opened with a non-zero type, tapping a sub-title row sends its text back as
 * "placeName".
 */
package net.gallavel.software.client.module.extract;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ExtractResultAdapter;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.SPDao;

public class ExtractResultActivity extends Activity<ExtractResultPresenter> implements ExtractResultContract.ExtractResultView {


    @BindView(R.id.extract_result_bar)
    Toolbar extractResultBar;
    @BindView(R.id.extract_result_rv)
    RecyclerView extractResultRv;

    /**
     * Holds the "type" extra. It is 0 when the extra is absent, as with start(Context), and clicks
     * then do nothing; any other value turns item clicks into a pick-and-return.
     */
    private int intentType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_extract_result;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            intentType = getIntent().getIntExtra("type", 0);
            // Without a project id the presenter stays null, so initWidget sets no toolbar
            // listener and starts no request.
            if (!TextUtils.isEmpty(SPDao.getProjectId())) {
                presenter = new ExtractResultPresenter();
                presenter.attachView(this);
            }
        }

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        if (presenter != null) {
            extractResultBar.setNavigationOnClickListener(v -> finish());
            // An empty string is passed on unchanged as the isTemp argument of the extract
            // request.
            presenter.startExtractTask("");
        }
    }

    @Override
    public void showExtractList(List<MultiItemEntity> itemEntities) {
        ExtractResultAdapter resultAdapter = new ExtractResultAdapter(itemEntities);
        extractResultRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        extractResultRv.addItemDecoration(new DividerItemDecoration(getTheContext(), DividerItemDecoration.VERTICAL));
        extractResultRv.setAdapter(resultAdapter);
        // A place picked by a caller that asked for one (start with a type) goes back to it.
        resultAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Title rows are skipped, so only sub-title rows can be picked. The result code 99 and
            // the "placeName" extra are what the caller reads in its result callback.
            if (intentType != 0 && resultAdapter.getItem(position) instanceof ExtractResultAdapter.ExtractSubTitleItem) {
                setResult(99, new Intent().putExtra("placeName", ((ExtractResultAdapter.ExtractSubTitleItem) resultAdapter.getItem(position)).getExtractSubTitle()));
                finish();
            }
        });
    }

    @Override
    public void showErrorView() {
        // An adapter with an empty list makes the RecyclerView show the error layout as its empty
        // view. Binding comes first, because the empty view is attached to the bound RecyclerView.
        ExtractResultAdapter resultAdapter = new ExtractResultAdapter(new ArrayList<>());
        resultAdapter.bindToRecyclerView(extractResultRv);
        extractResultRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        resultAdapter.setEmptyView(R.layout.error_view_layout);
    }

    @Override
    public void showEmptyView() {
        // Same empty-adapter approach as showErrorView, but it shows the empty-data layout.
        ExtractResultAdapter resultAdapter = new ExtractResultAdapter(new ArrayList<>());
        resultAdapter.bindToRecyclerView(extractResultRv);
        extractResultRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        resultAdapter.setEmptyView(R.layout.empty_view_layout);
    }

    /**
     * Opens the screen for a result with request code 88. The cast requires the context to be the
     * app's base Activity, or it throws ClassCastException.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ExtractResultActivity.class);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, 88);
    }

    /**
     * Opens the screen without a type, so intentType is 0 and tapping rows returns nothing.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExtractResultActivity.class);
        context.startActivity(intent);
    }
}
