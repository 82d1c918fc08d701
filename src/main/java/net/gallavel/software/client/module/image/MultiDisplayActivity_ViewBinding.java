package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.CirclePageIndicator;

/**
 * Fills MultiDisplayActivity's view pager and circle page indicator from a view tree and sets them
 * back to null in unbind. Both lookups are required, no listeners are attached, and a second
 * unbind throws IllegalStateException.
 */
public class MultiDisplayActivity_ViewBinding implements Unbinder {
  private MultiDisplayActivity target;

  @UiThread
  public MultiDisplayActivity_ViewBinding(MultiDisplayActivity target) {
    // The decor view is the root of the whole window, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiDisplayActivity_ViewBinding(MultiDisplayActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Only looks the indicator up; linking it to the pager is left to the activity.
    target.circlePagerIndicator = Utils.findRequiredViewAsType(source, R.id.circle_pager_indicator, "field 'circlePagerIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.circlePagerIndicator = null;
  }
}
