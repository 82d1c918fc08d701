/*
 * Binds LoginActivity's close icon, tab bar, notices, phone and code inputs and buttons from a
 * view tree. Four of the views get debouncing click listeners that all call onViewClicked with the
 * clicked view, and their views are kept so that unbind can detach them. unbind nulls every bound
 * field on the activity, then removes the listeners, and throws if called twice.
 */
package net.gallavel.software.client.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginCloseView;

  private View noCodeNotifyView;

  private View phoneCodeLoginBtView;

  private View privacyPolicyBtView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The four clickable views share one handler and pass it the clicked view, so LoginActivity
    // must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.loginClose, "field 'loginClose' and method 'onViewClicked'");
    target.loginClose = Utils.castView(view, R.id.loginClose, "field 'loginClose'", ImageView.class);
    loginCloseView = view;
    // Each listener captures target, which the final parameter allows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound as fields only, with no click handling.
    target.loginTab = Utils.findRequiredViewAsType(source, R.id.loginTab, "field 'loginTab'", TabLayout.class);
    target.accountOverdueNotify = Utils.findRequiredViewAsType(source, R.id.accountOverdueNotify, "field 'accountOverdueNotify'", TextView.class);
    // The resource ids phone_num and code_num differ in form from the field names; renaming either
    // side in the layout breaks the lookup, which then throws.
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
    target.codeNum = Utils.findRequiredViewAsType(source, R.id.code_num, "field 'codeNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.noCodeNotify, "field 'noCodeNotify' and method 'onViewClicked'");
    target.noCodeNotify = Utils.castView(view, R.id.noCodeNotify, "field 'noCodeNotify'", TextView.class);
    noCodeNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneCodeLoginBt, "field 'phoneCodeLoginBt' and method 'onViewClicked'");
    target.phoneCodeLoginBt = Utils.castView(view, R.id.phoneCodeLoginBt, "field 'phoneCodeLoginBt'", Button.class);
    phoneCodeLoginBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyBt, "field 'privacyPolicyBt' and method 'onViewClicked'");
    target.privacyPolicyBt = Utils.castView(view, R.id.privacyPolicyBt, "field 'privacyPolicyBt'", TextView.class);
    privacyPolicyBtView = view;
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
    LoginActivity target = this.target;
    // Clearing target first turns any later unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so that it no longer refers to views after unbinding.
    target.loginClose = null;
    target.loginTab = null;
    target.accountOverdueNotify = null;
    target.phoneNum = null;
    target.codeNum = null;
    target.noCodeNotify = null;
    target.phoneCodeLoginBt = null;
    target.privacyPolicyBt = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    loginCloseView.setOnClickListener(null);
    loginCloseView = null;
    noCodeNotifyView.setOnClickListener(null);
    noCodeNotifyView = null;
    phoneCodeLoginBtView.setOnClickListener(null);
    phoneCodeLoginBtView = null;
    privacyPolicyBtView.setOnClickListener(null);
    privacyPolicyBtView = null;
  }
}
