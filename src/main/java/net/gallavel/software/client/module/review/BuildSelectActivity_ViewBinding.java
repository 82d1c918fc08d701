/*
 * Looks up each view field of a BuildSelectActivity in a view tree, stores it in that field, and
 * sends taps on the confirm view to the activity's onViewClicked. unbind later reverses all of
 * this. Every lookup is required, so the constructor must run after the activity's layout is in
 * place: a missing id or a view of the wrong type makes it throw. After unbind, the activity's
 * view fields are null and a second unbind is refused.
 */
package net.gallavel.software.client.module.review;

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

public class BuildSelectActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null; null here marks that the bindings were already
   * cleared.
   */
  private BuildSelectActivity target;

  /**
   * Keeps the confirm view so unbind can detach its click listener after the activity's field has
   * been nulled.
   */
  private View view2131297353;

  @UiThread
  public BuildSelectActivity_ViewBinding(BuildSelectActivity target) {
    // Searches from the window's decor view, so the content layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuildSelectActivity_ViewBinding(final BuildSelectActivity target, View source) {
    this.target = target;

    View view;
    target.nodeSelectTitle = Utils.findRequiredViewAsType(source, R.id.nodeSelectTitle, "field 'nodeSelectTitle'", TextView.class);
    // findRequiredView throws IllegalStateException naming this field and method when the id is
    // absent. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.nodeSelectConfirm, "field 'nodeSelectConfirm' and method 'onViewClicked'");
    target.nodeSelectConfirm = Utils.castView(view, R.id.nodeSelectConfirm, "field 'nodeSelectConfirm'", TextView.class);
    view2131297353 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.nodeSelectBar = Utils.findRequiredViewAsType(source, R.id.nodeSelectBar, "field 'nodeSelectBar'", Toolbar.class);
    target.nodeSelectFirstNode = Utils.findRequiredViewAsType(source, R.id.nodeSelectFirstNode, "field 'nodeSelectFirstNode'", TextView.class);
    target.nodeSelectSecondNode = Utils.findRequiredViewAsType(source, R.id.nodeSelectSecondNode, "field 'nodeSelectSecondNode'", TextView.class);
    target.nodeSelectFirstRv = Utils.findRequiredViewAsType(source, R.id.nodeSelectFirstRv, "field 'nodeSelectFirstRv'", RecyclerView.class);
    target.nodeSelectSecondRv = Utils.findRequiredViewAsType(source, R.id.nodeSelectSecondRv, "field 'nodeSelectSecondRv'", RecyclerView.class);
    target.nodeSelectThirdNode = Utils.findRequiredViewAsType(source, R.id.nodeSelectThirdNode, "field 'nodeSelectThirdNode'", TextView.class);
    target.nodeSelectFourthNode = Utils.findRequiredViewAsType(source, R.id.nodeSelectFourthNode, "field 'nodeSelectFourthNode'", TextView.class);
    target.nodeSelectThirdRv = Utils.findRequiredViewAsType(source, R.id.nodeSelectThirdRv, "field 'nodeSelectThirdRv'", RecyclerView.class);
    target.nodeSelectFourthRv = Utils.findRequiredViewAsType(source, R.id.nodeSelectFourthRv, "field 'nodeSelectFourthRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildSelectActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nodeSelectTitle = null;
    target.nodeSelectConfirm = null;
    target.nodeSelectBar = null;
    target.nodeSelectFirstNode = null;
    target.nodeSelectSecondNode = null;
    target.nodeSelectFirstRv = null;
    target.nodeSelectSecondRv = null;
    target.nodeSelectThirdNode = null;
    target.nodeSelectFourthNode = null;
    target.nodeSelectThirdRv = null;
    target.nodeSelectFourthRv = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity,
    // which would otherwise stay reachable from the view.
    view2131297353.setOnClickListener(null);
    view2131297353 = null;
  }
}
