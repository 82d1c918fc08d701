/*
 * Butter Knife binding for CheckExcelFragment: the constructor looks up the required RecyclerView
 * in the source view and assigns it to the fragment's field. unbind clears that field and the
 * stored fragment reference, and a second call throws IllegalStateException.
 */
package net.gallavel.software.client.module.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class CheckExcelFragment_ViewBinding implements Unbinder {
  private CheckExcelFragment target;

  @UiThread
  public CheckExcelFragment_ViewBinding(CheckExcelFragment target, View source) {
    this.target = target;

    target.checkExcelRv = Utils.findRequiredViewAsType(source, R.id.single_recycler_view, "field 'checkExcelRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckExcelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkExcelRv = null;
  }
}
