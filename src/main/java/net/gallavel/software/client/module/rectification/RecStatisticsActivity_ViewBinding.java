/*
 * ButterKnife binding for RecStatisticsActivity. It assigns the title, toolbar, tab layout and
 * pager fields from the layout and clears them in unbind. No click listeners are set, so unbind
 * only nulls fields.
 */
package net.gallavel.software.client.module.rectification;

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

public class RecStatisticsActivity_ViewBinding implements Unbinder {
  private RecStatisticsActivity target;

  @UiThread
  public RecStatisticsActivity_ViewBinding(RecStatisticsActivity target) {
    // Uses the window's decor view as the search root, so all four ids must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecStatisticsActivity_ViewBinding(RecStatisticsActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, so a layout mismatch shows up when
    // the activity binds.
    target.rectifyCircleStatisticsTitle = Utils.findRequiredViewAsType(source, R.id.rectifyCircleStatisticsTitle, "field 'rectifyCircleStatisticsTitle'", TextView.class);
    target.measureStatisticsBar = Utils.findRequiredViewAsType(source, R.id.measureStatisticsBar, "field 'measureStatisticsBar'", Toolbar.class);
    target.rectifyCircleStatisticsTab = Utils.findRequiredViewAsType(source, R.id.rectifyCircleStatisticsTab, "field 'rectifyCircleStatisticsTab'", TabLayout.class);
    target.rectifyCircleStatisticsVB = Utils.findRequiredViewAsType(source, R.id.rectifyCircleStatisticsVB, "field 'rectifyCircleStatisticsVB'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecStatisticsActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rectifyCircleStatisticsTitle = null;
    target.measureStatisticsBar = null;
    target.rectifyCircleStatisticsTab = null;
    target.rectifyCircleStatisticsVB = null;
  }
}
