/*
 * Butter Knife binder for ExtractResultActivity. The constructor looks up the toolbar and the
 * RecyclerView in the source view and assigns them to the activity's fields. unbind clears those
 * fields again.
 */
package net.gallavel.software.client.module.extract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ExtractResultActivity_ViewBinding implements Unbinder {
  private ExtractResultActivity target;

  @UiThread
  public ExtractResultActivity_ViewBinding(ExtractResultActivity target) {
    // Uses the window's decor view as the lookup root, so both ids must exist in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtractResultActivity_ViewBinding(ExtractResultActivity target, View source) {
    this.target = target;

    target.extractResultBar = Utils.findRequiredViewAsType(source, R.id.extract_result_bar, "field 'extractResultBar'", Toolbar.class);
    target.extractResultRv = Utils.findRequiredViewAsType(source, R.id.extract_result_rv, "field 'extractResultRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractResultActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extractResultBar = null;
    target.extractResultRv = null;
  }
}
