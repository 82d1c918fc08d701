/*
 * Binds the title, corner text, toolbar, list and refresh layout of PartListActivity's common list
 * layout to its fields, and sends clicks on the title and corner views to the activity's
 * onViewClicked. Those two clickable views are also kept in fields of their own, so unbind can
 * detach their debouncing listeners after nulling the target's fields. A second call to unbind
 * throws.
 */
package net.gallavel.software.client.module.measure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class PartListActivity_ViewBinding implements Unbinder {
  private PartListActivity target;

  /**
   * The two view-prefixed fields keep the title and corner views so their listeners can be removed
   * in unbind.
   */
  private View view2131296474;

  private View view2131296466;

  @UiThread
  public PartListActivity_ViewBinding(PartListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartListActivity_ViewBinding(final PartListActivity target, View source) {
    this.target = target;

    View view;
    // The title view gets both a field and a click listener, so it goes through findRequiredView
    // and castView, not the one-step lookup.
    view = Utils.findRequiredView(source, R.id.commonTitle, "field 'commonTitle' and method 'onViewClicked'");
    target.commonTitle = Utils.castView(view, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views take no clicks, so they are found and cast in one step and need no stored
    // reference.
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    target.commonRefresh = Utils.findRequiredViewAsType(source, R.id.commonRefresh, "field 'commonRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw "Bindings already cleared." instead of
    // running again.
    PartListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;
    target.commonRefresh = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it.
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
  }
}
