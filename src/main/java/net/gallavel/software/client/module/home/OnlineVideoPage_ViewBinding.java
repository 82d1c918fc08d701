/*
 * Looks up the list and refresh views in the inflated layout and stores them in the page's fields;
 * unbind nulls both fields, and it can run only once.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class OnlineVideoPage_ViewBinding implements Unbinder {
  private OnlineVideoPage target;

  @UiThread
  public OnlineVideoPage_ViewBinding(OnlineVideoPage target, View source) {
    this.target = target;

    // A required lookup: if the id is missing or has the wrong type, the lookup fails here instead
    // of leaving a null field.
    target.singleRecyclerView = Utils.findRequiredViewAsType(source, R.id.single_recycler_view, "field 'singleRecyclerView'", RecyclerView.class);
    target.singleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.singleSwipeRefresh, "field 'singleSwipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineVideoPage target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleRecyclerView = null;
    target.singleSwipeRefresh = null;
  }
}
