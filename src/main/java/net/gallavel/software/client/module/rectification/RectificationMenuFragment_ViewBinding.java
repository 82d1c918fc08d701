/*
 * Binds the RecyclerView with id rectification_menu_rv to the rectificationMenuRv field of
 * RectificationMenuFragment and clears that field again on unbind, which can succeed only once.
 */
package net.gallavel.software.client.module.rectification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

/**
 * 整改任务含菜单
 */
public class RectificationMenuFragment_ViewBinding implements Unbinder {
  private RectificationMenuFragment target;

  /**
   * The lookup searches only under source and throws if the id is missing there or the view found
   * is not a RecyclerView.
   */
  @UiThread
  public RectificationMenuFragment_ViewBinding(RectificationMenuFragment target, View source) {
    this.target = target;

    target.rectificationMenuRv = Utils.findRequiredViewAsType(source, R.id.rectification_menu_rv, "field 'rectificationMenuRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RectificationMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rectificationMenuRv = null;
  }
}
