/*
 * Fills MissionDetailActivity's title, toolbar and list fields from views found by id under a root
 * view, and clears them again in unbind. Each lookup fails if the view is missing or of another
 * type. No click listeners are attached, so unbind only nulls the fields, and calling it twice
 * throws.
 */
package net.gallavel.software.client.module.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MissionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which marks the bindings as cleared.
   */
  private MissionDetailActivity target;

  @UiThread
  public MissionDetailActivity_ViewBinding(MissionDetailActivity target) {
    // Looks views up under the window's decor view, which requires the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionDetailActivity_ViewBinding(MissionDetailActivity target, View source) {
    this.target = target;

    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise silently null fields of an activity no
    // longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonBar = null;
    target.commonList = null;
  }
}
