/*
 * Finds the seven bound views of a NodeSelectActivity in a view tree, stores them in its fields,
 * and sends confirm taps to its onViewClicked. unbind clears all of it. Every lookup is required,
 * so construction throws IllegalStateException when the layout lacks an id or a view has an
 * unexpected type.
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

public class NodeSelectActivity_ViewBinding implements Unbinder {
  private NodeSelectActivity target;

  /**
   * Kept so unbind can remove the confirm listener after the activity's field has been cleared.
   */
  private View view2131297353;

  @UiThread
  public NodeSelectActivity_ViewBinding(NodeSelectActivity target) {
    // Searches the window's decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NodeSelectActivity_ViewBinding(final NodeSelectActivity target, View source) {
    this.target = target;

    View view;
    target.nodeSelectTitle = Utils.findRequiredViewAsType(source, R.id.nodeSelectTitle, "field 'nodeSelectTitle'", TextView.class);
    // The description passed here names both the field and the method, so a failed lookup reports
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.nodeSelectConfirm, "field 'nodeSelectConfirm' and method 'onViewClicked'");
    target.nodeSelectConfirm = Utils.castView(view, R.id.nodeSelectConfirm, "field 'nodeSelectConfirm'", TextView.class);
    view2131297353 = view;
    // Debounced: further clicks are ignored until the listener re-enables itself on the main
    // thread, so a double tap confirms once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    NodeSelectActivity target = this.target;
    // A null target marks an earlier unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nodeSelectTitle = null;
    target.nodeSelectConfirm = null;
    target.nodeSelectBar = null;
    target.nodeSelectFirstNode = null;
    target.nodeSelectSecondNode = null;
    target.nodeSelectFirstRv = null;
    target.nodeSelectSecondRv = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131297353.setOnClickListener(null);
    view2131297353 = null;
  }
}
