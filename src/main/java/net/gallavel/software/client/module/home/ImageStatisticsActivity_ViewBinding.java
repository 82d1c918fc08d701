/*
 * Binds the four views of the statistics screen into the activity's fields and clears them on
 * unbind. Like the other bindings, it allows only one unbind.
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

public class ImageStatisticsActivity_ViewBinding implements Unbinder {
  private ImageStatisticsActivity target;

  @UiThread
  public ImageStatisticsActivity_ViewBinding(ImageStatisticsActivity target) {
    // The decor view is used as the search root, so the content view must already be set when this
    // runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageStatisticsActivity_ViewBinding(ImageStatisticsActivity target, View source) {
    this.target = target;

    target.measureStatisticsTitle = Utils.findRequiredViewAsType(source, R.id.measureStatisticsTitle, "field 'measureStatisticsTitle'", TextView.class);
    target.measureStatisticsBar = Utils.findRequiredViewAsType(source, R.id.measureStatisticsBar, "field 'measureStatisticsBar'", Toolbar.class);
    target.measureStatisticsTab = Utils.findRequiredViewAsType(source, R.id.measureStatisticsTab, "field 'measureStatisticsTab'", TabLayout.class);
    target.measureStatisticsVB = Utils.findRequiredViewAsType(source, R.id.measureStatisticsVB, "field 'measureStatisticsVB'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored target first makes a second unbind throw rather than clear the fields
    // again.
    ImageStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.measureStatisticsTitle = null;
    target.measureStatisticsBar = null;
    target.measureStatisticsTab = null;
    target.measureStatisticsVB = null;
  }
}
