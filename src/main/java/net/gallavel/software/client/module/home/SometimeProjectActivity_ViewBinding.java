/*
 * Finds the title, refresh layout, toolbar and list views of the shared list layout and stores
 * them in SometimeProjectActivity's fields. unbind sets them back to null; no click listeners are
 * attached here.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class SometimeProjectActivity_ViewBinding implements Unbinder {
  private SometimeProjectActivity target;

  @UiThread
  public SometimeProjectActivity_ViewBinding(SometimeProjectActivity target) {
    // Searches the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SometimeProjectActivity_ViewBinding(SometimeProjectActivity target, View source) {
    this.target = target;

    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    target.commonRefresh = Utils.findRequiredViewAsType(source, R.id.commonRefresh, "field 'commonRefresh'", SmartRefreshLayout.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SometimeProjectActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonRefresh = null;
    target.commonBar = null;
    target.commonList = null;
  }
}
