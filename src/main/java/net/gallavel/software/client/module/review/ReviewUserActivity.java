/*
 * Lets the user pick one or several reviewers for a section from a server list grouped under role
 * headers, then hands the picks back to the calling screen. selectUser packs the title, section
 * id, selection mode and earlier picks into the intent; initBefore reads them back, and initWidget
 * sets up the toolbar, search box and adapter before calling getOrgUser. The server response fills
 * taskUserBeans, which both the search filter and the confirm button read, so neither has anything
 * to work on before a successful load. Confirm returns the checked entries of taskUserBeans under
 * the "selectList" extra with RESULT_OK.
 */
package net.gallavel.software.client.module.review;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ReviewUserAdapter;
import net.gallavel.software.client.adapter.ReviewUserAdapter.ReviewUserSection;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.ReviewUserBean;
import net.gallavel.software.client.module.model.operate.SPDao;

public class ReviewUserActivity extends Activity {

    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonList)
    RecyclerView commonList;
    @BindView(R.id.commonSearchEdit)
    EditText commonSearchEdit;
    @BindView(R.id.commonSearchClear)
    ImageView commonSearchClear;
    @BindView(R.id.commonSearchConfirm)
    TextView commonSearchConfirm;
    @BindView(R.id.commonSearchTitle)
    RelativeLayout commonSearchTitle;
    private ReviewUserAdapter userAdapter;
    private String title;
    /**
     * Passed to the adapter; when true, doOnNext also leaves out users whose role is "13".
     */
    private boolean isSingleCheck;

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            realSectionId = getIntent().getStringExtra("realSectionId");
            // Defaults to true when the caller did not supply the extra.
            isSingleCheck = getIntent().getBooleanExtra("isSingleCheck", true);
            // Users picked earlier; may be null, in which case nobody starts checked.
            selectList = getIntent().getParcelableArrayListExtra("selectList");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText(title);
        // Shows the search bar and the corner confirm label, and hides the bar's own confirm
        // button because filtering runs on every keystroke.
        commonSearchTitle.setVisibility(View.VISIBLE);
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("确定");
        commonSearchConfirm.setVisibility(View.GONE);
        commonSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon only shows while there is text to clear.
                if (s.length() > 0) {
                    commonSearchClear.setVisibility(View.VISIBLE);
                } else {
                    commonSearchClear.setVisibility(View.GONE);
                }
                // Before the first successful load taskUserBeans is null, so typing leaves the
                // list unchanged.
                if (taskUserBeans != null && taskUserBeans.size() > 0) {
                    // First pass collects only the roles with at least one user matching the
                    // query, or every role when the query is empty, always skipping the signed-in
                    // user; the map key keeps each role once, valued by its role name for the
                    // header.
                    Map<String, String> titles = new HashMap<>();
                    List<ReviewUserSection> entities = new ArrayList<>();
                    for (ReviewUserBean userBean : taskUserBeans) {
                        if (userBean != null && !TextUtils.isEmpty(userBean.getRoleId())) {
                            if (s.length() > 0) {
                                // The match is a case-sensitive substring test on the display
                                // name, so users without a name never match a non-empty query.
                                if (!TextUtils.isEmpty(userBean.getCname()) &&
                                        !titles.containsKey(userBean.getRoleId()) && !SPDao.getUserId().equals(userBean.getId()) &&
                                        userBean.getCname().contains(s)) {
                                    titles.put(userBean.getRoleId(), userBean.getRoleName());
                                }
                            } else {
                                if (!titles.containsKey(userBean.getRoleId()) && !SPDao.getUserId().equals(userBean.getId())) {
                                    titles.put(userBean.getRoleId(), userBean.getRoleName());
                                }
                            }
                        }
                    }
                    // Second pass emits a header per collected role followed by its matching
                    // users, e.g. query "王" over A(r1,"王一"), B(r1,"李二"), C(r2,"王三") gives [r1
                    // header, A, r2 header, C]; group order follows HashMap iteration, not the
                    // server's order.
                    for (Map.Entry<String, String> entry : titles.entrySet()) {
                        entities.add(new ReviewUserSection(true, entry.getValue()));
                        for (ReviewUserBean datum : taskUserBeans) {
                            if (datum != null && !TextUtils.isEmpty(datum.getRoleId()) && !SPDao.getUserId().equals(datum.getId())) {
                                if (s.length() > 0) {
                                    if (!TextUtils.isEmpty(datum.getCname()) && entry.getKey().equals(datum.getRoleId()) &&
                                            datum.getCname().contains(s)) {
                                        entities.add(new ReviewUserSection(datum));
                                    }
                                } else {
                                    if (entry.getKey().equals(datum.getRoleId())) {
                                        entities.add(new ReviewUserSection(datum));
                                    }
                                }
                            }
                        }
                    }
                    // With no matches the empty list is still pushed so old rows disappear, and
                    // the error layout becomes the empty view.
                    if (entities.size() > 0) {
                        userAdapter.setNewData(entities);
                    } else {
                        userAdapter.setNewData(entities);
                        userAdapter.setEmptyView(R.layout.error_view_layout);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adapter must exist before getOrgUser runs, because the response callbacks push rows
        // and empty views into it.
        userAdapter = new ReviewUserAdapter(isSingleCheck, userId -> {
        });
        userAdapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(userAdapter);
        // Loading starts only after the adapter and the search listener are in place.
        getOrgUser();
    }

    /**
     * Every loaded user except the signed-in one (and, in single mode, role "13"); the source for
     * search and for reading checked users, and null until the first non-empty response.
     */
    private List<ReviewUserBean> taskUserBeans;

    /**
     * Starts the picker for a result; requestCode comes back to the caller's onActivityResult with
     * the "selectList" extra on confirm, and reviewUserBeans marks which users start checked.
     */
    public static void selectUser(Activity activity, String realSectionId, String selectTitle, boolean isSingleCheck, ArrayList<ReviewUserBean> reviewUserBeans, int requestCode) {
        Intent intent = new Intent(activity, ReviewUserActivity.class);
        intent.putExtra("title", selectTitle);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("selectList", reviewUserBeans);
        intent.putExtra("isSingleCheck", isSingleCheck);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Section id sent to the server to fetch its candidate users.
     */
    private String realSectionId;
    private List<ReviewUserBean> selectList;

    private void getOrgUser() {
        // The loading dialog is closed in doOnComplete, which is told through isError whether the
        // call failed.
        showDialog();
        // bindToLifecycle ties the request to this screen so the subscription ends with it.
        ApiTask.getReviewUserSelectList(realSectionId).compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ReviewUserBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // On failure the empty view becomes a retry button that calls getOrgUser
                        // again.
                        if (isError) {
                            userAdapter.setEmptyView(R.layout.error_view_layout);
                            userAdapter.getEmptyView().setOnClickListener(v -> getOrgUser());
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<ReviewUserBean>> listCommonBean) {
                        // A null or empty payload leaves taskUserBeans untouched and shows the
                        // error layout with no retry click.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // Rebuilt on every successful load, so a retry replaces rather than
                            // appends.
                            taskUserBeans = new ArrayList<>();
                            List<ReviewUserSection> entities = new ArrayList<>();
                            Map<String, String> titles = new HashMap<>();
                            for (ReviewUserBean datum : listCommonBean.getData()) {
                                // Entries without a role and the signed-in user are dropped here
                                // and again in the section pass below.
                                if (datum != null && !TextUtils.isEmpty(datum.getRoleId()) && !SPDao.getUserId().equals(datum.getId())) {
                                    if (isSingleCheck) {       //单选时排除角色 13 的人员
                                        if (!"13".equals(datum.getRoleId())) {
                                            if (selectList != null && selectList.size() > 0) {
                                                for (ReviewUserBean bean : selectList) {
                                                    // Pre-checks a user when an earlier pick with a
                                                    // non-empty role has the same id; the flag is set on
                                                    // the loaded object itself, so later reads of
                                                    // taskUserBeans see it.
                                                    if (bean != null && !TextUtils.isEmpty(bean.getRoleId()) && bean.getId().equals(datum.getId())) {
                                                        datum.setCheck(true);
                                                    }
                                                }
                                            }
                                            taskUserBeans.add(datum);
                                            if (!titles.containsKey(datum.getRoleId())) {
                                                titles.put(datum.getRoleId(), datum.getRoleName());
                                            }
                                        }
                                    } else {
                                        if (selectList != null && selectList.size() > 0) {
                                            for (ReviewUserBean bean : selectList) {
                                                if (bean != null && !TextUtils.isEmpty(bean.getRoleId()) && bean.getId().equals(datum.getId())) {
                                                    datum.setCheck(true);
                                                }
                                            }
                                        }
                                        taskUserBeans.add(datum);
                                        if (!titles.containsKey(datum.getRoleId())) {
                                            titles.put(datum.getRoleId(), datum.getRoleName());
                                        }
                                    }
                                }
                            }

                            // Emits a header per role then its users in server order; this
                            // iterates the raw response, but in single mode role "13" never got a
                            // header, so its users still stay out.
                            for (Map.Entry<String, String> entry : titles.entrySet()) {
                                entities.add(new ReviewUserSection(true, entry.getValue()));
                                for (ReviewUserBean datum : listCommonBean.getData()) {
                                    if (datum != null && !TextUtils.isEmpty(datum.getRoleId()) && entry.getKey().equals(datum.getRoleId()) &&
                                            !SPDao.getUserId().equals(datum.getId())) {
                                        entities.add(new ReviewUserSection(datum));
                                    }
                                }
                            }
                            // Replaces any rows shown before.
                            userAdapter.setNewData(entities);
                        } else {
                            userAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Collects users whose check flag is set among taskUserBeans; returns an empty list before any
     * load.
     */
    private ArrayList<ReviewUserBean> getUserBeans() {
        ArrayList<ReviewUserBean> userBeans = new ArrayList<>();
        if (taskUserBeans != null && taskUserBeans.size() > 0) {
            for (ReviewUserBean data : taskUserBeans) {
                if (data != null && data.isCheck()) {
                    userBeans.add(data);
                }
            }
        }
        return userBeans;
    }

    @OnClick({R.id.commonConner, R.id.commonSearchClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commonConner:
                ArrayList<ReviewUserBean> userBeans = getUserBeans();
                // Confirm needs at least one checked user; otherwise a short toast asks the user
                // to pick someone and the screen stays open.
                if (userBeans.size() > 0) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectList", userBeans);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort("请选择人员");
                }
                break;
            case R.id.commonSearchClear:
                // Setting empty text fires onTextChanged, which hides the clear icon and rebuilds
                // the full list.
                commonSearchEdit.setText("");
                break;
            default:
                break;
        }
    }
}
