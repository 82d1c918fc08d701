/*
 * Fills six view fields of CreateMissionActivity from a view tree and sends clicks on
 * commonBottomBt1 to the activity's no-argument onViewClicked. unbind nulls every field and
 * detaches that click listener through the reference kept in view2131296461.
 */
package net.gallavel.software.client.module.mission;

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

public class CreateMissionActivity_ViewBinding implements Unbinder {
  private CreateMissionActivity target;

  private View view2131296461;

  @UiThread
  public CreateMissionActivity_ViewBinding(CreateMissionActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMissionActivity_ViewBinding(final CreateMissionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is of another type, so the
    // layout must contain all six ids.
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    target.commonConner = Utils.findRequiredViewAsType(source, R.id.commonConner, "field 'commonConner'", TextView.class);
    // Fetched as a plain View so one reference serves the field cast, the listener and the later
    // unbind.
    view = Utils.findRequiredView(source, R.id.commonBottomBt1, "field 'commonBottomBt1' and method 'onViewClicked'");
    target.commonBottomBt1 = Utils.castView(view, R.id.commonBottomBt1, "field 'commonBottomBt1'", Button.class);
    view2131296461 = view;
    // Clicks arriving too quickly after a handled one are ignored before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.commonBottomLayout = Utils.findRequiredViewAsType(source, R.id.commonBottomLayout, "field 'commonBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateMissionActivity target = this.target;
    // unbind is allowed once. The second call throws because target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonBar = null;
    target.commonList = null;
    target.commonConner = null;
    target.commonBottomBt1 = null;
    target.commonBottomLayout = null;

    // Detaching the listener drops the view's hold on target through the anonymous class.
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
  }
}
