/*
 * Connects FeedBackActivity's annotated fields to the views with matching ids. It routes taps on
 * the upload button and the message link to onViewClicked, which tells them apart by view id, and
 * unbind undoes all of it.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View feedBackUploadView;
  private View feedBackMsgView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // has another type, rather than leaving the field null.
    target.feedBackBar = Utils.findRequiredViewAsType(source, R.id.feedBackBar, "field 'feedBackBar'", Toolbar.class);
    target.feedBackRemark = Utils.findRequiredViewAsType(source, R.id.feedBackRemark, "field 'feedBackRemark'", EditText.class);
    target.feedBackTextNum = Utils.findRequiredViewAsType(source, R.id.feedBackTextNum, "field 'feedBackTextNum'", TextView.class);
    target.feedBackContactNum = Utils.findRequiredViewAsType(source, R.id.feedBackContactNum, "field 'feedBackContactNum'", EditText.class);
    target.feedBackRV = Utils.findRequiredViewAsType(source, R.id.feedBackRV, "field 'feedBackRV'", RecyclerView.class);
    target.feedBackTypeRV = Utils.findRequiredViewAsType(source, R.id.feedBackTypeRV, "field 'feedBackTypeRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.feedBackUpload, "field 'feedBackUpload' and method 'onViewClicked'");
    target.feedBackUpload = Utils.castView(view, R.id.feedBackUpload, "field 'feedBackUpload'", Button.class);
    feedBackUploadView = view;
    // ButterKnife's debouncing listener ignores clicks that come in rapid succession, so a quick
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.feedBackMsgCircle = Utils.findRequiredViewAsType(source, R.id.feedBackMsgCircle, "field 'feedBackMsgCircle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feedBackMsg, "field 'feedBackMsg' and method 'onViewClicked'");
    target.feedBackMsg = Utils.castView(view, R.id.feedBackMsg, "field 'feedBackMsg'", TextView.class);
    feedBackMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field and detaches both click listeners so the views no longer reach the
    // activity after unbinding.
    target.feedBackBar = null;
    target.feedBackRemark = null;
    target.feedBackTextNum = null;
    target.feedBackContactNum = null;
    target.feedBackRV = null;
    target.feedBackTypeRV = null;
    target.feedBackUpload = null;
    target.feedBackMsgCircle = null;
    target.feedBackMsg = null;

    feedBackUploadView.setOnClickListener(null);
    feedBackUploadView = null;
    feedBackMsgView.setOnClickListener(null);
    feedBackMsgView = null;
  }
}
