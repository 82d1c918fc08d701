/*
 * Connects CollectProblemActivity's six view fields to its layout and sends taps on commonConner
 * and commonBottomBt1 to the same onViewClicked, which tells them apart by view id; unbind clears
 * everything again.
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

public class CollectProblemActivity_ViewBinding implements Unbinder {
  private CollectProblemActivity target;

  /**
   * Stored, like view2131296461 below, only so that unbind can remove the click listener set on
   * it.
   */
  private View view2131296466;

  private View view2131296461;

  @UiThread
  public CollectProblemActivity_ViewBinding(CollectProblemActivity target) {
    // Searches under the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectProblemActivity_ViewBinding(CollectProblemActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the view is absent, naming the field and method it was needed
    // for.
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.commonBottomBt1, "field 'commonBottomBt1' and method 'onViewClicked'");
    target.commonBottomBt1 = Utils.castView(view, R.id.commonBottomBt1, "field 'commonBottomBt1'", Button.class);
    view2131296461 = view;
    // Both listeners debounce, so a quick double tap reaches onViewClicked only once.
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
    CollectProblemActivity target = this.target;
    // Guards against a second unbind; target is nulled first, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;
    target.commonBottomBt1 = null;
    target.commonBottomLayout = null;

    // Detaching the listeners drops their hold on the activity, since each listener calls into
    // target.
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
  }
}
