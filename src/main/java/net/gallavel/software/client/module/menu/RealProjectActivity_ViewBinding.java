/*
 * Binds the title text, toolbar, tab layout and view pager of RealProjectActivity's layout to that
 * activity's fields by id, and nulls those fields again on unbind. The one-argument constructor
 * searches the window's decor view, so the activity must already have set its content view. The
 * two-argument form can search any root view. Every lookup is required: a missing id or a view of
 * the wrong type makes construction throw, and the message names the field.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class RealProjectActivity_ViewBinding implements Unbinder {
  private RealProjectActivity target;

  @UiThread
  public RealProjectActivity_ViewBinding(RealProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealProjectActivity_ViewBinding(RealProjectActivity target, View source) {
    this.target = target;

    target.realProjectTitle = Utils.findRequiredViewAsType(source, R.id.realProjectTitle, "field 'realProjectTitle'", TextView.class);
    target.realProjectBar = Utils.findRequiredViewAsType(source, R.id.realProjectBar, "field 'realProjectBar'", Toolbar.class);
    target.realProjectTab = Utils.findRequiredViewAsType(source, R.id.realProjectTab, "field 'realProjectTab'", TabLayout.class);
    target.realProjectVP = Utils.findRequiredViewAsType(source, R.id.realProjectVP, "field 'realProjectVP'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealProjectActivity target = this.target;
    // Because target is cleared before the fields are, a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realProjectTitle = null;
    target.realProjectBar = null;
    target.realProjectTab = null;
    target.realProjectVP = null;
  }
}
