/*
 * Lists users handed in by the caller and returns the one tapped. start sends the list under
 * "users" with startActivityForResult, and initBefore reads it into selectUsers, which initWidget
 * gives to the list adapter; the list therefore has to be read before the adapter is built.
 * Tapping a row ends the screen with RESULT_OK and the chosen UserBean under "user". Leaving
 * through the toolbar's navigation button finishes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package net.gallavel.software.client.module.profile;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.UserBean;

/**
 * 账号选择界面
 */
public class SelectUserActivity extends Activity {
  @BindView(R.id.commonBar)
  Toolbar commonBar;
  @BindView(R.id.commonTitle)
  TextView commonTitle;
  @BindView(R.id.commonConner)
  TextView commonConner;
  @BindView(R.id.commonList)
  RecyclerView commonList;

  private List<UserBean> selectUsers;

  @Override
  protected int getContentLayoutId() {
    return R.layout.common_list_layout;
  }

  @Override
  protected void initBefore() {
    super.initBefore();
    // Reading with getParcelableArrayListExtra requires UserBean to be Parcelable. The list is
    // shown as passed, with no filtering or sorting here.
    selectUsers = getIntent().getParcelableArrayListExtra("users");
  }

  @Override
  protected void initWidget() {
    super.initWidget();
    commonBar.setNavigationOnClickListener(v -> finish());
    commonTitle.setText("选择人员");
    commonConner.setText("确定");
    // The confirm button is hidden because a single tap on a row already completes the choice.
    commonConner.setVisibility(View.GONE);
    BaseQuickAdapter<UserBean, BaseViewHolder> adapter = new BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.issue_user_item, selectUsers) {
      @Override
      protected void convert(BaseViewHolder helper, UserBean item) {
        // The check mark shows each bean's own checked flag as the caller passed it; tapping a row
        // does not change that flag.
        helper.setVisible(R.id.issueUserCheckIcon, item.getChecked());
        helper.setText(R.id.issueUserName, item.getUserName());
        helper.setText(R.id.issueUserUnit, item.getRoleName());
      }
    };
    adapter.setOnItemClickListener((parent, view, position) -> {
      UserBean bean = adapter.getItem(position);
      // getItem returns null for a position outside the data, so a stale click is ignored instead
      // of returning an empty result.
      if (bean != null) {
        Intent intent = new Intent();
        intent.putExtra("user", bean);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
    commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
    commonList.setAdapter(adapter);
  }

  public static void start(Activity activity, ArrayList<UserBean> datas, int requestCode) {
    Intent intent = new Intent(activity, SelectUserActivity.class);
    intent.putExtra("users", datas);
    activity.startActivityForResult(intent, requestCode);
  }
}
