/*
 * Assigns the four view fields of StandardProcessActivity from a view tree and clears them again
 * on unbind. The one-argument constructor uses the activity window's decor view as the root, so it
 * needs the content view to be set already.
 */
package net.gallavel.software.client.module.menu;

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

public class StandardProcessActivity_ViewBinding implements Unbinder {
  private StandardProcessActivity target;

  @UiThread
  public StandardProcessActivity_ViewBinding(StandardProcessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StandardProcessActivity_ViewBinding(StandardProcessActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from source or the view has another
    // type, so the layout must contain all four ids.
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    target.commonRefresh = Utils.findRequiredViewAsType(source, R.id.commonRefresh, "field 'commonRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardProcessActivity target = this.target;
    // unbind may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.commonTitle = null;
    target.commonBar = null;
    target.commonList = null;
    target.commonRefresh = null;
  }
}
