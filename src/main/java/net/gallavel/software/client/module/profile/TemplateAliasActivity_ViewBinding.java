/*
 * Connects TemplateAliasActivity's annotated fields to the views found under a given root view. It
 * also wires the corner button and the search-clear icon to the activity's onViewClicked handler
 * through debounced click listeners. unbind reverses all of this and may be called only once per
 * binding.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class TemplateAliasActivity_ViewBinding implements Unbinder {
  private TemplateAliasActivity target;

  /**
   * Kept so that unbind can detach the corner button's click listener.
   */
  private View view2131296466;

  /**
   * Kept so that unbind can detach the search-clear icon's click listener.
   */
  private View view2131296469;

  @UiThread
  public TemplateAliasActivity_ViewBinding(TemplateAliasActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be in the
    // window; findRequiredView fails for any view that is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateAliasActivity_ViewBinding(final TemplateAliasActivity target, View source) {
    this.target = target;

    View view;
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    // The same found view serves both as the field and as the click source.
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonRefresh = Utils.findRequiredViewAsType(source, R.id.commonRefresh, "field 'commonRefresh'", SmartRefreshLayout.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    target.commonSearchEdit = Utils.findRequiredViewAsType(source, R.id.commonSearchEdit, "field 'commonSearchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commonSearchClear, "field 'commonSearchClear' and method 'onViewClicked'");
    target.commonSearchClear = Utils.castView(view, R.id.commonSearchClear, "field 'commonSearchClear'", ImageView.class);
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonSearchConfirm = Utils.findRequiredViewAsType(source, R.id.commonSearchConfirm, "field 'commonSearchConfirm'", TextView.class);
    target.commonSearchTitle = Utils.findRequiredViewAsType(source, R.id.commonSearchTitle, "field 'commonSearchTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateAliasActivity target = this.target;
    // Clearing target first makes a second call fail with this exception instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonRefresh = null;
    target.commonList = null;
    target.commonSearchEdit = null;
    target.commonSearchClear = null;
    target.commonSearchConfirm = null;
    target.commonSearchTitle = null;

    // Removing the listeners drops their references to the activity.
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
  }
}
