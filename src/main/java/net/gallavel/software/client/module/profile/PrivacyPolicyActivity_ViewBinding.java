/*
 * Connects PrivacyPolicyActivity to its layout by looking up only the toolbar and storing it in
 * the activity. unbind clears that field and detaches this object from the activity.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // Searches from the window's decor view, so setContentView must run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    // Throws at once if the layout has no view with this id or the view is not a Toolbar.
    target.privacyPolicyBar = Utils.findRequiredViewAsType(source, R.id.privacyPolicyBar, "field 'privacyPolicyBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // target doubles as a bound flag. Once cleared, any further unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyPolicyBar = null;
  }
}
