/*
 * Connects CreateProjectActivity's annotated fields to views found by id in a source view, and
 * routes taps on the commonConner view to the activity's onViewClicked. Every lookup is a required
 * one, so a layout that lacks any of these ids fails at bind time. unbind reverses the work by
 * clearing the fields and the click listener, and it can run only once.
 */
package net.gallavel.software.client.module.self;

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

public class CreateProjectActivity_ViewBinding implements Unbinder {
  private CreateProjectActivity target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view2131296466;

  @UiThread
  public CreateProjectActivity_ViewBinding(CreateProjectActivity target) {
    // Uses the window's decor view as the search root, so the activity's content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateProjectActivity_ViewBinding(final CreateProjectActivity target, View source) {
    this.target = target;

    View view;
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    view2131296466 = view;
    // The debouncing listener filters rapid repeated taps before forwarding them to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateProjectActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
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
