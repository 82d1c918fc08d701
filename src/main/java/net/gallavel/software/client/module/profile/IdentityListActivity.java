/*
 * Shows the role list from the API as a three-column grid and returns the tapped role to the
 * calling screen. start() opens it for a result with the caller's request code. Tapping a role
 * with a non-empty role id sets RESULT_OK with the role under the "identity" extra and finishes; a
 * role without an id only shows a failure toast. The loading dialog is shown before the request
 * and closed on completion. An error shows the error layout and an empty list shows the empty
 * layout, neither with a retry.
 */
package net.gallavel.software.client.module.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.IdentityAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.IdentityBean;

public class IdentityListActivity extends Activity {
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText("身份");
        IdentityAdapter adapter = new IdentityAdapter();
        // Bound to the list before setEmptyView(layout id) is used in the callbacks below.
        adapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        commonList.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            if (adapter.getData().size() > 0) {
                IdentityBean itemBean = adapter.getItem(position);
                // getItem yields null for an out-of-range position, which lands in the toast
                // branch together with an empty role id.
                if (itemBean != null && !TextUtils.isEmpty(itemBean.getRoleId())) {
                    Intent intent = new Intent();
                    intent.putExtra("identity", itemBean);
                    // The caller reads the role from the "identity" extra in its onActivityResult,
                    // for the request code it gave to start.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort("操作失败，请稍后重试");
                }
            }
        });
        showDialog();
        ApiTask.getRoleList().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<IdentityBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            adapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<IdentityBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            adapter.setNewData(listCommonBean.getData());
                        } else {
                            adapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                });
    }

    /**
     * context must be an instance of this app's base Activity; any other Context, such as an
     * application context, makes the cast throw ClassCastException.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, IdentityListActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
