/*
 * Binds the views of SelfSelectActivity's layout into its fields and sends clicks on the save view
 * to onViewClicked, then undoes both in unbind. The constructor must run on the UI thread after
 * the activity's content is set, because every lookup is required and fails if its id is absent.
 * unbind may be called once; a second call throws.
 */
package net.gallavel.software.client.module.self;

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

public class SelfSelectActivity_ViewBinding implements Unbinder {
  private SelfSelectActivity target;

  /**
   * Holds the save view so unbind can detach its click listener; this is the only view here that
   * gets a listener.
   */
  private View view2131297971;

  @UiThread
  public SelfSelectActivity_ViewBinding(SelfSelectActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's hierarchy
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfSelectActivity_ViewBinding(final SelfSelectActivity target, View source) {
    this.target = target;

    View view;
    target.selfSelectTitle = Utils.findRequiredViewAsType(source, R.id.selfSelectTitle, "field 'selfSelectTitle'", TextView.class);
    // Looked up as a plain View first so one reference serves the typed field, the stored field
    // and the listener below; the description string appears only in the error thrown when the id
    // is missing, and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.selfCheckSave, "field 'selfCheckSave' and method 'onViewClicked'");
    target.selfCheckSave = Utils.castView(view, R.id.selfCheckSave, "field 'selfCheckSave'", TextView.class);
    view2131297971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.selfCheckBar = Utils.findRequiredViewAsType(source, R.id.selfCheckBar, "field 'selfCheckBar'", Toolbar.class);
    target.selectSearchLayout = Utils.findRequiredViewAsType(source, R.id.selectSearchLayout, "field 'selectSearchLayout'", RelativeLayout.class);
    target.selectSearchEdit = Utils.findRequiredViewAsType(source, R.id.selectSearchEdit, "field 'selectSearchEdit'", EditText.class);
    target.selectSearchClear = Utils.findRequiredViewAsType(source, R.id.selectSearchClear, "field 'selectSearchClear'", ImageView.class);
    target.selectSearchRv = Utils.findRequiredViewAsType(source, R.id.selectSearchRv, "field 'selectSearchRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfSelectActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail on this check instead of
    // nulling everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selfSelectTitle = null;
    target.selfCheckSave = null;
    target.selfCheckBar = null;
    target.selectSearchLayout = null;
    target.selectSearchEdit = null;
    target.selectSearchClear = null;
    target.selectSearchRv = null;

    view2131297971.setOnClickListener(null);
    view2131297971 = null;
  }
}
