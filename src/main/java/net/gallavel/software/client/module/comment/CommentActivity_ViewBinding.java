package net.gallavel.software.client.module.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

/**
 * Looks up the toolbar, tab layout and view pager of a CommentActivity in a view tree and stores
 * them in the activity's fields; unbind sets those fields back to null. The one-argument
 * constructor uses the window's decor view as the tree, so it must run after the content view is
 * set. Each lookup is required, so a missing id or a wrong view type makes the constructor throw.
 * Because unbind clears target first, a second call throws IllegalStateException.
 */
public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.commentBar = Utils.findRequiredViewAsType(source, R.id.comment_bar, "field 'commentBar'", Toolbar.class);
    target.commentTab = Utils.findRequiredViewAsType(source, R.id.comment_tab, "field 'commentTab'", TabLayout.class);
    target.commentViewPager = Utils.findRequiredViewAsType(source, R.id.comment_view_pager, "field 'commentViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentBar = null;
    target.commentTab = null;
    target.commentViewPager = null;
  }
}
