/*
 * Shows a drop-down of buildings for one section under a text field and reports the chosen
 * building. Construction sends ApiTask.getBuildInfo for realSectionId. Its response refills the
 * adapter and shows the window, or clears and hides it when the data is empty or the request
 * fails. Picking an item writes its building number into the field, calls itemClick and closes the
 * window.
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
import net.gallavel.software.client.module.model.bean.BuildInfoBean;

/**
 * description: 楼栋选择列表
 */
public class BuildPopupUtil {

  protected Activity activity;

  protected ListPopupWindow listPopupWindow;

  protected ArrayAdapter<BuildInfoBean> listAdapter;

  protected TextView searchEdit;

  protected ListPopupItemClick itemClick;

  /**
   * Section id sent with every request, fixed at construction.
   */
  private String realSectionId;

  /**
   * Same as the constructor, so the building request starts at once.
   */
  public static BuildPopupUtil getInstance(Activity activity, TextView evaTypeEdit, String realSectionId, ListPopupItemClick popupItemClick) {
    return new BuildPopupUtil(activity, evaTypeEdit, realSectionId, popupItemClick);
  }

  public BuildPopupUtil(Activity activity, TextView searchEdit, String realSectionId, ListPopupItemClick itemClick) {
    this.activity = activity;
    this.searchEdit = searchEdit;
    this.itemClick = itemClick;
    this.realSectionId = realSectionId;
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

    // Ignores clicks once a failed or empty reload has cleared the adapter.
    listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
      if (listAdapter != null && !listAdapter.isEmpty()) {
        BuildInfoBean item = listAdapter.getItem(position);
        if (item != null) {
          searchEdit.setText(item.getBuildNo());
          itemClick.clickItem(item);
          listPopupWindow.dismiss();
        }
      }
    });
  }

  protected void findList() {
    // The subscription is tied to the activity's lifecycle through bindToLifecycle.
    ApiTask.getBuildInfo(realSectionId)
      .compose(activity.bindToLifecycle())
      .subscribe(new DefaultObserver<CommonBean<List<BuildInfoBean>>>() {
        @Override
        public void doOnComplete(boolean isError) {
          if (isError) {
            listAdapter.clear();
            listPopupWindow.dismiss();
          }
        }

        @Override
        public void doOnNext(CommonBean<List<BuildInfoBean>> listCommonBean) {
          if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
            // More than five buildings caps the height at 180 dp, converted to pixels, so the list
            // scrolls. Eight items get 180 dp, while three wrap their content.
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
   * A loaded list is shown as is; otherwise the request runs again and its handler decides whether
   * to show.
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
    void clickItem(BuildInfoBean evaType);
  }
}
