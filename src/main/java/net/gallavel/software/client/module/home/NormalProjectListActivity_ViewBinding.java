/*
 * Binds the views of NormalProjectListActivity's layout to its fields: a toolbar, two
 * RecyclerViews, a SmartRefreshLayout and a DrawerLayout. It also sends clicks from four views to
 * the single onViewClicked(View) handler: the filter text, the create card, and the reset and
 * confirm buttons. The activity can be bound through its window or through a supplied root view.
 * Required lookups fail with an exception if an id is missing or has another type. The clickable
 * views are stored so that unbind can remove their listeners after it nulls every field. unbind
 * works once, and a second call throws IllegalStateException.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class NormalProjectListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private NormalProjectListActivity target;

  private View view2131297400;

  private View view2131297399;

  private View view2131297403;

  private View view2131297398;

  @UiThread
  public NormalProjectListActivity_ViewBinding(NormalProjectListActivity target) {
    // Using the window's decor view lets the lookups reach every view in the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NormalProjectListActivity_ViewBinding(final NormalProjectListActivity target,
      View source) {
    this.target = target;

    View view;
    // The filter is a TextView, yet it is clickable, so it is looked up as a plain View and then
    // cast. A wrong type in the layout fails at the cast with this description.
    view = Utils.findRequiredView(source, R.id.normalProjectListFilter, "field 'normalProjectListFilter' and method 'onViewClicked'");
    target.normalProjectListFilter = Utils.castView(view, R.id.normalProjectListFilter, "field 'normalProjectListFilter'", TextView.class);
    // Saved so unbind can detach the listener set just below.
    view2131297400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.normalProjectListBar = Utils.findRequiredViewAsType(source, R.id.normalProjectListBar, "field 'normalProjectListBar'", Toolbar.class);
    // The create entry is a CardView, and its clicks go to the same handler as the other three
    // clickable views.
    view = Utils.findRequiredView(source, R.id.normalProjectListCreateBt, "field 'normalProjectListCreateBt' and method 'onViewClicked'");
    target.normalProjectListCreateBt = Utils.castView(view, R.id.normalProjectListCreateBt, "field 'normalProjectListCreateBt'", CardView.class);
    view2131297399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.normalProjectListRv = Utils.findRequiredViewAsType(source, R.id.normalProjectListRv, "field 'normalProjectListRv'", RecyclerView.class);
    target.normalProjectListRefresh = Utils.findRequiredViewAsType(source, R.id.normalProjectListRefresh, "field 'normalProjectListRefresh'", SmartRefreshLayout.class);
    target.normalProjectListFilterRv = Utils.findRequiredViewAsType(source, R.id.normalProjectListFilterRv, "field 'normalProjectListFilterRv'", RecyclerView.class);
    // The reset and confirm buttons share onViewClicked with the filter and create views. The
    // handler receives the clicked view and must tell them apart by its id.
    view = Utils.findRequiredView(source, R.id.normalProjectListReset, "field 'normalProjectListReset' and method 'onViewClicked'");
    target.normalProjectListReset = Utils.castView(view, R.id.normalProjectListReset, "field 'normalProjectListReset'", Button.class);
    view2131297403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.normalProjectListConfirm, "field 'normalProjectListConfirm' and method 'onViewClicked'");
    target.normalProjectListConfirm = Utils.castView(view, R.id.normalProjectListConfirm, "field 'normalProjectListConfirm'", Button.class);
    view2131297398 = view;
    // Debounced like the others, so a confirm click arriving before an earlier bound click is
    // handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.projectCheckDrawer = Utils.findRequiredViewAsType(source, R.id.projectCheckDrawer, "field 'projectCheckDrawer'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalProjectListActivity target = this.target;
    // Guards against double unbinding, which would otherwise null already-cleared state and call
    // methods on fields that are now null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalProjectListFilter = null;
    target.normalProjectListBar = null;
    target.normalProjectListCreateBt = null;
    target.normalProjectListRv = null;
    target.normalProjectListRefresh = null;
    target.normalProjectListFilterRv = null;
    target.normalProjectListReset = null;
    target.normalProjectListConfirm = null;
    target.projectCheckDrawer = null;

    // Each stored view loses its listener here, which releases the anonymous listeners that
    // capture target.
    view2131297400.setOnClickListener(null);
    view2131297400 = null;
    view2131297399.setOnClickListener(null);
    view2131297399 = null;
    view2131297403.setOnClickListener(null);
    view2131297403 = null;
    view2131297398.setOnClickListener(null);
    view2131297398 = null;
  }
}
