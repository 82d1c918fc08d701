/*
 * Binds the review list fragment's RecyclerView and SmartRefreshLayout from an inflated layout
 * into the fragment's fields, then clears them again in unbind, which throws if it is called a
 * second time.
 */
package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class ReviewListFragment_ViewBinding implements Unbinder {
  private ReviewListFragment target;

  @UiThread
  public ReviewListFragment_ViewBinding(ReviewListFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so the layout must contain both views.
    target.singleRecyclerView = Utils.findRequiredViewAsType(source, R.id.single_recycler_view, "field 'singleRecyclerView'", RecyclerView.class);
    target.singleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.singleSwipeRefresh, "field 'singleSwipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleRecyclerView = null;
    target.singleSwipeRefresh = null;
  }
}
