/*
 * Looks up GoodProjectActivity's title, toolbar and list views by id and stores them in its
 * fields. Every lookup is required, so a missing id fails when binding. No click handlers are
 * attached, so unbind only clears the fields.
 */
package net.gallavel.software.client.module.self;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class GoodProjectActivity_ViewBinding implements Unbinder {
  private GoodProjectActivity target;

  @UiThread
  public GoodProjectActivity_ViewBinding(GoodProjectActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodProjectActivity_ViewBinding(GoodProjectActivity target, View source) {
    this.target = target;

    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProjectActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonBar = null;
    target.commonList = null;
  }
}
