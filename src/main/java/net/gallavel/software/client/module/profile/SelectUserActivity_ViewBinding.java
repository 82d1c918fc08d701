/*
 * Binds the shared list layout's toolbar, title, corner button and RecyclerView into a
 * SelectUserActivity, and clears them again in unbind. A missing view or one of the wrong class
 * makes the constructor throw. A second unbind throws IllegalStateException because the first one
 * has already nulled target.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class SelectUserActivity_ViewBinding implements Unbinder {
  private SelectUserActivity target;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content can be
   * found.
   */
  @UiThread
  public SelectUserActivity_ViewBinding(SelectUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserActivity_ViewBinding(SelectUserActivity target, View source) {
    this.target = target;

    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    target.commonConner = Utils.findRequiredViewAsType(source, R.id.commonConner, "field 'commonConner'", TextView.class);
  }

  /**
   * No listeners were attached here, so unbinding only nulls the activity's fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonBar = null;
    target.commonList = null;
    target.commonConner = null;
  }
}
