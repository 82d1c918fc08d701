/*
 * Binds the four views of ManageRecStatisticsActivity to its fields by layout id and clears them
 * again on unbind. The one-argument constructor searches under the window's decor view, and the
 * two-argument form searches any root view it is given. findRequiredViewAsType fails with an error
 * naming the field when a view is missing or has the wrong type.
 */
package net.gallavel.software.client.module.home;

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

public class ManageRecStatisticsActivity_ViewBinding implements Unbinder {
  private ManageRecStatisticsActivity target;

  @UiThread
  public ManageRecStatisticsActivity_ViewBinding(ManageRecStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageRecStatisticsActivity_ViewBinding(ManageRecStatisticsActivity target, View source) {
    this.target = target;

    target.measureStatisticsTitle = Utils.findRequiredViewAsType(source, R.id.measureStatisticsTitle, "field 'measureStatisticsTitle'", TextView.class);
    target.measureStatisticsBar = Utils.findRequiredViewAsType(source, R.id.measureStatisticsBar, "field 'measureStatisticsBar'", Toolbar.class);
    target.measureStatisticsTab = Utils.findRequiredViewAsType(source, R.id.measureStatisticsTab, "field 'measureStatisticsTab'", TabLayout.class);
    target.measureStatisticsVB = Utils.findRequiredViewAsType(source, R.id.measureStatisticsVB, "field 'measureStatisticsVB'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageRecStatisticsActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which marks this binding as used up.
    this.target = null;

    target.measureStatisticsTitle = null;
    target.measureStatisticsBar = null;
    target.measureStatisticsTab = null;
    target.measureStatisticsVB = null;
  }
}
