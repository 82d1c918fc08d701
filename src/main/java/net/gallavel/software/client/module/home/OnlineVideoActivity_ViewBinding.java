/*
 * Binds the search icon, toolbar, tab strip and pager of OnlineVideoActivity to its fields, and
 * sends search icon clicks to its no-argument onViewClicked. unbind nulls those fields and removes
 * the click listener, and it may run only once.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class OnlineVideoActivity_ViewBinding implements Unbinder {
  private OnlineVideoActivity target;

  private View view2131297432;

  @UiThread
  public OnlineVideoActivity_ViewBinding(OnlineVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineVideoActivity_ViewBinding(final OnlineVideoActivity target, View source) {
    this.target = target;

    View view;
    // Fetched untyped so the same view can be cast into the field and given the listener; a
    // missing id fails here.
    view = Utils.findRequiredView(source, R.id.onlineVideoSearch, "field 'onlineVideoSearch' and method 'onViewClicked'");
    target.onlineVideoSearch = Utils.castView(view, R.id.onlineVideoSearch, "field 'onlineVideoSearch'", ImageView.class);
    view2131297432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.onlineVideoBar = Utils.findRequiredViewAsType(source, R.id.onlineVideoBar, "field 'onlineVideoBar'", Toolbar.class);
    target.onlineVideoTab = Utils.findRequiredViewAsType(source, R.id.onlineVideoTab, "field 'onlineVideoTab'", TabLayout.class);
    target.onlineVideoVP = Utils.findRequiredViewAsType(source, R.id.onlineVideoVP, "field 'onlineVideoVP'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineVideoActivity target = this.target;
    // A repeated unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlineVideoSearch = null;
    target.onlineVideoBar = null;
    target.onlineVideoTab = null;
    target.onlineVideoVP = null;

    // Detaching the listener releases the anonymous class that captures target.
    view2131297432.setOnClickListener(null);
    view2131297432 = null;
  }
}
