/*
 * Binds CommentedFragment's singleRecyclerView from the given root view when constructed and sets
 * it back to null on unbind; unbind may run only once, because a second call finds target already
 * null and throws IllegalStateException.
 */
package net.gallavel.software.client.module.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class CommentedFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind, and that null is what marks the bindings as already gone.
   */
  private CommentedFragment target;

  @UiThread
  public CommentedFragment_ViewBinding(CommentedFragment target, View source) {
    this.target = target;

    target.singleRecyclerView = Utils.findRequiredViewAsType(source, R.id.single_recycler_view, "field 'singleRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleRecyclerView = null;
  }
}
