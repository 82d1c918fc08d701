/*
 * Connects MemberListActivity's annotated fields to the views of its layout and sends clicks on
 * the corner label and the bottom button to onViewClicked. The constructor looks each view up by
 * id under a root view and casts it to the field's type. unbind reverses this: it nulls the fields
 * and removes both click listeners.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MemberListActivity_ViewBinding implements Unbinder {
  private MemberListActivity target;

  /**
   * Kept so unbind can remove the listener from the corner label; view2131296461 does the same for
   * the bottom button.
   */
  private View view2131296466;

  private View view2131296461;

  @UiThread
  public MemberListActivity_ViewBinding(MemberListActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity;
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberListActivity_ViewBinding(final MemberListActivity target, View source) {
    this.target = target;

    View view;
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    view2131296466 = view;
    // Clicks are debounced: after one click, further clicks through such listeners are ignored
    // until the main thread runs the posted re-enable step, so a fast double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.commonBottomBt1, "field 'commonBottomBt1' and method 'onViewClicked'");
    target.commonBottomBt1 = Utils.castView(view, R.id.commonBottomBt1, "field 'commonBottomBt1'", Button.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonBottomLayout = Utils.findRequiredViewAsType(source, R.id.commonBottomLayout, "field 'commonBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;
    target.commonBottomBt1 = null;
    target.commonBottomLayout = null;

    // Removing the listeners means the views no longer reach the activity through them.
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
  }
}
