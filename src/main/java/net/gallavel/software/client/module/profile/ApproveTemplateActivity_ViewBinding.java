/*
 * Connects ApproveTemplateActivity's four view fields to the views in its layout and routes taps
 * on commonConner to onViewClicked; unbind reverses both.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ApproveTemplateActivity_ViewBinding implements Unbinder {
  private ApproveTemplateActivity target;

  /**
   * Kept so that unbind can detach the click listener from commonConner.
   */
  private View view2131296466;

  @UiThread
  public ApproveTemplateActivity_ViewBinding(ApproveTemplateActivity target) {
    // With no explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApproveTemplateActivity_ViewBinding(ApproveTemplateActivity target, View source) {
    this.target = target;

    // A missing required view makes the lookup throw, naming the field in the message.
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    view2131296466 = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApproveTemplateActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;

    view2131296466.setOnClickListener(null);
    view2131296466 = null;
  }
}
