/*
 * Assigns MemberManageActivity's four annotated view fields from its layout. Each view is looked
 * up by id under a root view, and the lookup fails if a view is missing. No click handlers are
 * wired here. unbind clears the fields and throws if it is called a second time.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MemberManageActivity_ViewBinding implements Unbinder {
  private MemberManageActivity target;

  @UiThread
  public MemberManageActivity_ViewBinding(MemberManageActivity target) {
    // Rooting at the decor view means the activity's layout must already be set, or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberManageActivity_ViewBinding(MemberManageActivity target, View source) {
    this.target = target;

    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    target.commonConner = Utils.findRequiredViewAsType(source, R.id.commonConner, "field 'commonConner'", TextView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;
  }
}
