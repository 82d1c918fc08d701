/*
 * Fills the name-select activity's four common list views from its layout and clears them in
 * unbind; the one-argument constructor searches the activity's decor view.
 */
package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ReviewNameSelectActivity_ViewBinding implements Unbinder {
  private ReviewNameSelectActivity target;

  @UiThread
  public ReviewNameSelectActivity_ViewBinding(ReviewNameSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewNameSelectActivity_ViewBinding(ReviewNameSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type, so the layout set by getContentLayoutId must provide all four views.
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    target.commonConner = Utils.findRequiredViewAsType(source, R.id.commonConner, "field 'commonConner'", TextView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewNameSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind throws if it is called twice, because the target is nulled before its fields are
    // cleared.
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;
  }
}
