/*
 * Lets the user pick one project, section or person from a list and returns the choice to the
 * caller as the activity result. start passes a preselected id, a mode number and, for sections,
 * the list itself; initBefore reads these and initWidget sets up the adapter for that mode. Modes
 * 0 and 2 fetch their lists from the server and fetch again on every change of the search text,
 * while mode 1 shows the passed sections with no search. Tapping a row unchecks every other row,
 * and the save button returns the checked item under the key project, section or user.
 */
package net.gallavel.software.client.module.self;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.BaseAdapter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.CreateSelfCheckUser;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;

public class SelfSelectActivity extends Activity {


    @BindView(R.id.selfCheckBar)
    Toolbar selfCheckBar;
    @BindView(R.id.selfCheckSave)
    TextView selfCheckSave;
    @BindView(R.id.selectSearchEdit)
    EditText selectSearchEdit;
    @BindView(R.id.selectSearchClear)
    ImageView selectSearchClear;
    @BindView(R.id.selectSearchLayout)
    RelativeLayout selectSearchLayout;
    @BindView(R.id.selectSearchRv)
    RecyclerView selectSearchRv;
    @BindView(R.id.selfSelectTitle)
    TextView selfSelectTitle;

    /**
     * Read only in mode 1, where these beans are shown directly as the list.
     */
    private ArrayList<RealSectionBean> sectionBeans;
    /**
     * Id of the item to mark as checked when the list is filled. Depending on the mode it is
     * compared with the project, section or user id.
     */
    private String intentId;
    /**
     * 0 selects projects, 1 sections and 2 people, and a missing extra gives 0. Any other value
     * creates no adapter, and the save button then does nothing.
     */
    private int intentType;

    /**
     * Only the adapter for the current mode is created and the other two stay null, which is why
     * onViewClicked checks for null.
     */
    private SelfProjectSelectAdapter projectSelectAdapter;
    private SelfSectionSelectAdapter sectionSelectAdapter;
    private SelfUserSelectAdapter userSelectAdapter;
    /**
     * Counts search requests. Only the reply to the latest request updates the list and the dialog.
     */
    private int requestSeq;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_self_select;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            sectionBeans = getIntent().getParcelableArrayListExtra("sectionBeans");
            intentId = getIntent().getStringExtra("intentId");
            intentType = getIntent().getIntExtra("intentType", 0);
        }
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        selfCheckBar.setNavigationOnClickListener(v -> this.finish());
        switch (intentType) {
            case 0:
                selfSelectTitle.setText("选择项目");
                projectSelectAdapter = new SelfProjectSelectAdapter();
                projectSelectAdapter.bindToRecyclerView(selectSearchRv);
                selectSearchRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
                selectSearchRv.setAdapter(projectSelectAdapter);
                selectSearchEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The clear icon is shown only while there is text, and every change of
                        // the text starts a new project search.
                        if (s.length() > 0) {
                            selectSearchClear.setVisibility(View.VISIBLE);
                        } else {
                            selectSearchClear.setVisibility(View.GONE);
                        }
                        // Fast typing sends several requests; requestSeq lets only the newest
                        // reply update the list.
                        getRealProject();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Setting empty text fires onTextChanged, which hides the icon and runs a search
                // with empty text.
                selectSearchClear.setOnClickListener(v -> selectSearchEdit.setText(""));
                // First load, with the search text still empty.
                getRealProject();
                break;
            case 1:
                selfSelectTitle.setText("选择标段");
                // Sections come from the caller, so the search box is hidden and no request is
                // made.
                selectSearchLayout.setVisibility(View.GONE);
                sectionSelectAdapter = new SelfSectionSelectAdapter();
                sectionSelectAdapter.bindToRecyclerView(selectSearchRv);
                selectSearchRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
                selectSearchRv.setAdapter(sectionSelectAdapter);
                // Only the first section whose id equals intentId is checked; a null intentId
                // matches none.
                if (sectionBeans != null && sectionBeans.size() > 0) {
                    for (RealSectionBean sectionBean : sectionBeans) {
                        if (sectionBean != null && sectionBean.getRealSectionId().equals(intentId)) {
                            sectionBean.setChecked(true);
                            break;
                        }

                    }
                    sectionSelectAdapter.setNewData(sectionBeans);
                } else {
                    // A null or empty section list shows the adapter's empty view instead.
                    sectionSelectAdapter.setEmptyView();
                }
                break;
            case 2:
                selfSelectTitle.setText("选择人员");
                userSelectAdapter = new SelfUserSelectAdapter();
                userSelectAdapter.bindToRecyclerView(selectSearchRv);
                selectSearchRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
                selectSearchRv.setAdapter(userSelectAdapter);
                // Same search flow as mode 0, but the search calls getUsers.
                selectSearchEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            selectSearchClear.setVisibility(View.VISIBLE);
                        } else {
                            selectSearchClear.setVisibility(View.GONE);
                        }
                        getUsers();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                selectSearchClear.setOnClickListener(v -> selectSearchEdit.setText(""));
                getUsers();
                break;
        }
    }

    @OnClick(R.id.selfCheckSave)
    public void onViewClicked() {

        // Returns the checked item of the current mode and finishes; when nothing is checked it
        // shows a toast asking for a choice and the screen stays open.
        switch (intentType) {
            case 0:
                if (projectSelectAdapter != null) {
                    RealProjectBean projectBean = projectSelectAdapter.getSelectProject();
                    if (projectBean != null) {
                        Intent intent = new Intent();
                        intent.putExtra("project", projectBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showShort("请选择项目");
                    }
                }
                break;
            case 1:
                if (sectionSelectAdapter != null) {
                    RealSectionBean section = sectionSelectAdapter.getSelectSection();
                    if (section != null) {
                        Intent intent = new Intent();
                        intent.putExtra("section", section);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showShort("请选择标段");
                    }
                }
                break;
            case 2:
                if (userSelectAdapter != null) {
                    CreateSelfCheckUser checkUser = userSelectAdapter.getSelectSection();
                    if (checkUser != null) {
                        Intent intent = new Intent();
                        intent.putExtra("user", checkUser);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showShort("请选择人员");
                    }
                }
                break;
        }
    }

    private void getRealProject() {
        // Example: typing two letters calls this twice and gives seq 1 and seq 2. When reply 1
        // arrives, requestSeq is already 2, so reply 1 is ignored and only reply 2 fills the list
        // and dismisses the dialog.
        final int seq = ++requestSeq;
        showDialog();
        // bindToLifecycle ends the subscription together with the activity's lifecycle, so replies
        // stop being delivered after that point.
        ApiTask.getSelfCheckRealInfo(selectSearchEdit.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RealProjectBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // Stale replies also skip dismissDialog, so only the latest request
                        // dismisses the dialog.
                        if (seq != requestSeq) {
                            return;
                        }
                        dismissDialog();
                        // On error the list shows its empty view; otherwise doOnNext decides what
                        // is shown.
                        if (isError) {
                            projectSelectAdapter.setEmptyView();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<RealProjectBean>> listCommonBean) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // A null or empty list shows the empty view. Otherwise the first project
                        // whose id equals intentId is checked before the list replaces the
                        // adapter's data.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {

                            for (RealProjectBean datum : listCommonBean.getData()) {
                                if (datum != null && datum.getRealProjId().equals(intentId)) {
                                    datum.setChecked(true);
                                    break;
                                }
                            }


                            projectSelectAdapter.setNewData(listCommonBean.getData());
                        } else {
                            projectSelectAdapter.setEmptyView();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    private void getUsers() {
        // Shares requestSeq with getRealProject, although only one of the two runs in any given
        // mode.
        final int seq = ++requestSeq;
        showDialog();
        ApiTask.getSelfCheckUser(selectSearchEdit.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<CreateSelfCheckUser>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (seq != requestSeq) {
                            return;
                        }
                        dismissDialog();
                        if (isError) {
                            userSelectAdapter.setEmptyView();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<CreateSelfCheckUser>> listCommonBean) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Same handling as for projects, matching getCuserId against intentId.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {

                            for (CreateSelfCheckUser datum : listCommonBean.getData()) {
                                if (datum != null && datum.getCuserId().equals(intentId)) {
                                    datum.setChecked(true);
                                    break;
                                }
                            }


                            userSelectAdapter.setNewData(listCommonBean.getData());
                        } else {
                            userSelectAdapter.setEmptyView();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * sectionBeans is read only when type is 1. The choice comes back in the caller's
     * onActivityResult with this requestCode and RESULT_OK.
     */
    public static void start(Activity activity, String id, int type, ArrayList<RealSectionBean> sectionBeans, int requestCode) {
        Intent intent = new Intent(activity, SelfSelectActivity.class);
        intent.putExtra("intentId", id);
        intent.putExtra("intentType", type);
        intent.putExtra("sectionBeans", sectionBeans);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows each project name with a check mark when it is checked. A tap unchecks every item,
     * checks the tapped one and redraws the list.
     */
    public static class SelfProjectSelectAdapter extends BaseAdapter<RealProjectBean, BaseViewHolder> {

        public SelfProjectSelectAdapter() {
            super(R.layout.select_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RealProjectBean item) {
            helper.setText(R.id.selectTextItem, item.getRealProjName());
            helper.setVisible(R.id.selectImgItem, item.isChecked());
            helper.itemView.setOnClickListener(v -> {
                if (mData != null && mData.size() > 0) {
                    for (RealProjectBean mDatum : mData) {
                        if (mDatum != null) {
                            mDatum.setChecked(false);
                        }
                    }
                    // item is the bean bound to this row, and convert sets the listener again on
                    // each bind.
                    item.setChecked(true);
                }


                // Redraws every row so the old check mark disappears and the new one appears.
                notifyDataSetChanged();
            });
        }

        /**
         * Returns the first checked project, or null when none is checked or the list is empty;
         * onViewClicked treats null as no choice.
         */
        public RealProjectBean getSelectProject() {
            if (mData != null && mData.size() > 0) {
                for (RealProjectBean bean : mData) {
                    if (bean != null && bean.isChecked()) {
                        return bean;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Same single-choice behaviour as the project adapter, with sections listed by name.
     */
    public static class SelfSectionSelectAdapter extends BaseAdapter<RealSectionBean, BaseViewHolder> {

        public SelfSectionSelectAdapter() {
            super(R.layout.select_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RealSectionBean item) {
            helper.setText(R.id.selectTextItem, item.getRealSectionName());
            helper.setVisible(R.id.selectImgItem, item.isChecked());
            helper.itemView.setOnClickListener(v -> {
                if (mData != null && mData.size() > 0) {
                    for (RealSectionBean mDatum : mData) {
                        if (mDatum != null) {
                            mDatum.setChecked(false);
                        }
                    }
                    item.setChecked(true);
                }


                notifyDataSetChanged();
            });
        }

        /**
         * Returns the first checked section, or null when there is none; mode 1 of onViewClicked
         * reads it.
         */
        public RealSectionBean getSelectSection() {
            if (mData != null && mData.size() > 0) {
                for (RealSectionBean bean : mData) {
                    if (bean != null && bean.isChecked()) {
                        return bean;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Same single-choice behaviour for people, with each row showing getCname.
     */
    public static class SelfUserSelectAdapter extends BaseAdapter<CreateSelfCheckUser, BaseViewHolder> {

        public SelfUserSelectAdapter() {
            super(R.layout.select_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CreateSelfCheckUser item) {
            helper.setText(R.id.selectTextItem, item.getCname());
            helper.setVisible(R.id.selectImgItem, item.isChecked());
            helper.itemView.setOnClickListener(v -> {
                if (mData != null && mData.size() > 0) {
                    for (CreateSelfCheckUser mDatum : mData) {
                        if (mDatum != null) {
                            mDatum.setChecked(false);
                        }
                    }
                    item.setChecked(true);
                }


                notifyDataSetChanged();
            });
        }

        /**
         * Returns the first checked person, or null when none is checked; mode 2 of onViewClicked
         * reads it.
         */
        public CreateSelfCheckUser getSelectSection() {
            if (mData != null && mData.size() > 0) {
                for (CreateSelfCheckUser bean : mData) {
                    if (bean != null && bean.isChecked()) {
                        return bean;
                    }
                }
            }
            return null;
        }
    }
}
