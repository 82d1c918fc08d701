/*
 * Drives a drop-down list anchored under a text field. Typing calls the subclass's findList, which
 * fills listAdapter and shows or hides listPopupWindow. The constructor builds the adapter and
 * window, attaches focus and text listeners, and then calls initListPopupWindow. At that point the
 * subclass's own fields are not yet assigned.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.gallavel.software.client.module.base.Activity;

/**
 * description: 列表显示封装
 */
public abstract class BaseListPopupUtil<T> {

  /**
   * True while the field has focus or after setInput(true); only then does a text change reset the
   * current pick.
   */
  protected boolean isInput = false;

  protected Activity activity;

  protected ListPopupWindow listPopupWindow;

  protected ArrayAdapter<T> listAdapter;

  protected TextView searchEdit;

  protected ListPopupItemClick<T> itemClick;

  /**
   * When true, every text change runs findList, including empty text and text set by code. When
   * false, empty text hides the list and other text searches only while isInput.
   */
  protected boolean canEmptySearch;

  public BaseListPopupUtil(Activity activity, TextView searchEdit, boolean canEmptySearch, ListPopupItemClick<T> itemClick) {
    this.activity = activity;
    this.searchEdit = searchEdit;
    this.itemClick = itemClick;
    this.canEmptySearch = canEmptySearch;
    initWidget();
  }

  private void initWidget() {
    listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);

    listPopupWindow = new ListPopupWindow(activity);

    searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
      isInput = hasFocus;
    });

    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isInput) {
          // A user edit voids the previous pick, so the listener gets null before the new search.
          itemClick.clickItem(null);
        }
        if (canEmptySearch) {
          findList(s.toString());
        } else {
          if (s.length() == 0) {
            // Clearing the adapter too keeps a later show from displaying stale results.
            listAdapter.clear();
            listPopupWindow.dismiss();
          } else {
            if (isInput) {
              findList(s.toString());
            }
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    listPopupWindow.setAnchorView(searchEdit);
    listPopupWindow.setAdapter(listAdapter);
    listPopupWindow.setDropDownGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

    initListPopupWindow();
  }

  /**
   * 初始化 listPopupWindow 设置点击事件
   */
  protected abstract void initListPopupWindow();

  /**
   * 请求获取列表
   */
  protected abstract void findList(String s);

  public void setInput(boolean input) {
    isInput = input;
  }

  /**
   * 选择列表时调用接口
   */
  public interface ListPopupItemClick<T> {
    void clickItem(T type);
  }
}
