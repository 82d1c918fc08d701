/*
 * Connects ContractUsActivity to its layout. It looks up the toolbar and two RelativeLayout rows,
 * stores them in the activity's fields, and sends clicks on both rows to the activity's single
 * onViewClicked handler. The view fields keep the clicked rows so unbind can detach their
 * listeners. unbind then clears everything, and calling it a second time throws.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ContractUsActivity_ViewBinding implements Unbinder {
  private ContractUsActivity target;

  private View contractUsEmailLayoutView;

  private View contractUsPhoneLayoutView;

  @UiThread
  public ContractUsActivity_ViewBinding(ContractUsActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the activity
    // must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractUsActivity_ViewBinding(final ContractUsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws with the quoted field description if the id is absent or the view
    // has a different type, so layout changes surface as an immediate error.
    target.contractUsBar = Utils.findRequiredViewAsType(source, R.id.contract_us_bar, "field 'contractUsBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.contractUsEmailLayout, "field 'contractUsEmailLayout' and method 'onViewClicked'");
    target.contractUsEmailLayout = Utils.castView(view, R.id.contractUsEmailLayout, "field 'contractUsEmailLayout'", RelativeLayout.class);
    contractUsEmailLayoutView = view;
    // The debouncing listener ignores clicks that arrive before the previous one is processed, so
    // a quick double tap opens the email action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contractUsPhoneLayout, "field 'contractUsPhoneLayout' and method 'onViewClicked'");
    target.contractUsPhoneLayout = Utils.castView(view, R.id.contractUsPhoneLayout, "field 'contractUsPhoneLayout'", RelativeLayout.class);
    contractUsPhoneLayoutView = view;
    // The phone row shares onViewClicked with the email row. The handler receives the clicked view
    // and can tell the two rows apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractUsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contractUsBar = null;
    target.contractUsEmailLayout = null;
    target.contractUsPhoneLayout = null;

    // Listeners are removed so the views no longer hold a reference to the activity after
    // unbinding.
    contractUsEmailLayoutView.setOnClickListener(null);
    contractUsEmailLayoutView = null;
    contractUsPhoneLayoutView.setOnClickListener(null);
    contractUsPhoneLayoutView = null;
  }
}
