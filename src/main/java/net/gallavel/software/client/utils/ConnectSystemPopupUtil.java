/*
 * Shows a drop-down of organization templates under a text field and reports the chosen one.
 * Construction sends ApiTask.findOrgTemplate, sets up the window and item handler, and shows the
 * window straight away. The response then refills the adapter and shows it again, or clears and
 * hides it when the data is empty or the request fails. Picking an item writes its template name
 * into the field, calls itemClick and closes the window.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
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
import net.gallavel.software.client.module.model.bean.OrgTemplateBean;

/**
 * description: 选择组织模板列表
 */
public class ConnectSystemPopupUtil {

  protected Activity activity;

  protected ListPopupWindow listPopupWindow;

  protected ArrayAdapter<OrgTemplateBean> listAdapter;

  protected TextView searchEdit;

  protected ListPopupItemClick itemClick;

  /**
   * Same as the constructor, so it starts the request and shows the window.
   */
  public static ConnectSystemPopupUtil getInstance(Activity activity, TextView evaTypeEdit, ListPopupItemClick companyPopupItemListener) {
    return new ConnectSystemPopupUtil(activity, evaTypeEdit, companyPopupItemListener);
  }

  public ConnectSystemPopupUtil(Activity activity, TextView searchEdit, ListPopupItemClick itemClick) {
    this.activity = activity;
    this.searchEdit = searchEdit;
    this.itemClick = itemClick;
    initWidget();
  }

  private void initWidget() {
    listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);

    listPopupWindow = new ListPopupWindow(activity);

    findList();

    listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    listPopupWindow.setAnchorView(searchEdit);
    listPopupWindow.setAdapter(listAdapter);
    listPopupWindow.setDropDownGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

    // Ignores clicks once an error or empty response has cleared the adapter while the window
    // stays open.
    listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
      if (listAdapter != null && !listAdapter.isEmpty()) {
        OrgTemplateBean item = listAdapter.getItem(position);
        if (item != null) {
          searchEdit.setText(item.getTemplateName());
          itemClick.clickItem(item);
          listPopupWindow.dismiss();
        }
      }
    });


    // Shown as soon as setup ends, whatever the request's state; if the adapter is still empty
    // then, doOnNext later fills it and shows it again.
    listPopupWindow.show();
  }

  protected void findList() {
    ApiTask.findOrgTemplate()
      .compose(activity.bindToLifecycle())
      .subscribe(new DefaultObserver<CommonBean<List<OrgTemplateBean>>>() {
        @Override
        public void doOnComplete(boolean isError) {
          // On failure the list is emptied and hidden, so the next showPopupWindow call sends a
          // new request.
          if (isError) {
            listAdapter.clear();
            listPopupWindow.dismiss();
          }
        }

        @Override
        public void doOnNext(CommonBean<List<OrgTemplateBean>> listCommonBean) {
          if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
            // Over five templates caps the height at 180 dp, converted to pixels. Six templates
            // get 180 dp and scroll, while four wrap their content.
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
        public void doOnSubscribe(Disposable disposable) {

        }
      });
  }

  /**
   * A non-empty adapter is shown as is; otherwise findList runs and its handler decides whether to
   * show.
   */
  public void showPopupWindow() {
    if (listAdapter != null && !listAdapter.isEmpty()) {
      listPopupWindow.show();
    } else {
      findList();
    }
  }

  /**
   * 选择列表时调用接口
   */
  public interface ListPopupItemClick {
    void clickItem(OrgTemplateBean evaType);
  }
}
