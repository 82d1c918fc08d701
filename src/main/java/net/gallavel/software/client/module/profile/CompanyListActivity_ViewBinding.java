/*
 * Connects CompanyListActivity's annotated view fields to views in its layout and sends clicks on
 * the clear icon and the search button to onViewClicked. The one-argument constructor searches
 * from the window's decor view. The two-argument constructor resolves each id and throws when a
 * view is missing or has the wrong type. unbind reverses this by nulling the activity's view
 * fields and removing both click listeners, and it may run only once.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class CompanyListActivity_ViewBinding implements Unbinder {
  private CompanyListActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View companySearchClearView;
  private View companySearchBtView;

  @UiThread
  public CompanyListActivity_ViewBinding(CompanyListActivity target) {
    // The decor view is the root of the whole window, so this works only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyListActivity_ViewBinding(final CompanyListActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the exception thrown when the id is absent or the view is not
    // a Toolbar.
    target.companyBar = Utils.findRequiredViewAsType(source, R.id.companyBar, "field 'companyBar'", Toolbar.class);
    target.companySearchIcon = Utils.findRequiredViewAsType(source, R.id.companySearchIcon, "field 'companySearchIcon'", ImageView.class);
    target.companySearchEdit = Utils.findRequiredViewAsType(source, R.id.companySearchEdit, "field 'companySearchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.companySearchClear, "field 'companySearchClear' and method 'onViewClicked'");
    target.companySearchClear = Utils.castView(view, R.id.companySearchClear, "field 'companySearchClear'", ImageView.class);
    companySearchClearView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.companySearchLayout = Utils.findRequiredViewAsType(source, R.id.companySearchLayout, "field 'companySearchLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.companySearchBt, "field 'companySearchBt' and method 'onViewClicked'");
    target.companySearchBt = Utils.castView(view, R.id.companySearchBt, "field 'companySearchBt'", TextView.class);
    companySearchBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.companySearchRv = Utils.findRequiredViewAsType(source, R.id.companySearchRv, "field 'companySearchRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyListActivity target = this.target;
    // A second unbind throws, because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyBar = null;
    target.companySearchIcon = null;
    target.companySearchEdit = null;
    target.companySearchClear = null;
    target.companySearchLayout = null;
    target.companySearchBt = null;
    target.companySearchRv = null;

    // Removing the listeners drops their references to the activity captured in the anonymous
    // classes.
    companySearchClearView.setOnClickListener(null);
    companySearchClearView = null;
    companySearchBtView.setOnClickListener(null);
    companySearchBtView = null;
  }
}
