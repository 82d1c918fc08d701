/*
 * Binds five views of RealSectionLiveActivity from a root view and routes clicks on the search
 * icon to its onViewClicked, and unbind undoes both. The search view is kept in its own field
 * because unbind detaches its click listener after the target's fields have already been nulled.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class RealSectionLiveActivity_ViewBinding implements Unbinder {
  private RealSectionLiveActivity target;

  private View onlineVideoSearchView;

  @UiThread
  public RealSectionLiveActivity_ViewBinding(RealSectionLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealSectionLiveActivity_ViewBinding(final RealSectionLiveActivity target, View source) {
    this.target = target;

    View view;
    // A single required lookup serves both the field and the click handler, and castView then
    // checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.onlineVideoSearch, "field 'onlineVideoSearch' and method 'onViewClicked'");
    target.onlineVideoSearch = Utils.castView(view, R.id.onlineVideoSearch, "field 'onlineVideoSearch'", ImageView.class);
    onlineVideoSearchView = view;
    // The debouncing listener drops clicks that arrive while one is still being handled, so a
    // quick double tap opens the search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.onlineVideoBar = Utils.findRequiredViewAsType(source, R.id.onlineVideoBar, "field 'onlineVideoBar'", Toolbar.class);
    target.onlineVideoTab = Utils.findRequiredViewAsType(source, R.id.onlineVideoTab, "field 'onlineVideoTab'", TabLayout.class);
    target.onlineVideoVP = Utils.findRequiredViewAsType(source, R.id.onlineVideoVP, "field 'onlineVideoVP'", ViewPager.class);
    target.onlineVideoTitle = Utils.findRequiredViewAsType(source, R.id.onlineVideoTitle, "field 'onlineVideoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealSectionLiveActivity target = this.target;
    // Calling unbind a second time throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlineVideoSearch = null;
    target.onlineVideoBar = null;
    target.onlineVideoTab = null;
    target.onlineVideoVP = null;
    target.onlineVideoTitle = null;

    // Removing the listener keeps later taps on the icon from calling back into the released
    // activity.
    onlineVideoSearchView.setOnClickListener(null);
    onlineVideoSearchView = null;
  }
}
