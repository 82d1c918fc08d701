package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luseen.autolinklibrary.AutoLinkTextView;

import net.gallavel.software.client.R;

/**
 * Fills NoticeDetailActivity's toolbar, title, time and content fields from a view tree and clears
 * them in unbind. The one-argument form searches the window's decor view, so it must run after the
 * content view is set. Every lookup is required: a missing id or a view of another type makes the
 * constructor throw. No listeners are set, so unbind only nulls fields, and a second unbind throws
 * IllegalStateException.
 */
public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  @UiThread
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    this.target = target;

    target.noticeBoardBar = Utils.findRequiredViewAsType(source, R.id.noticeBoardBar, "field 'noticeBoardBar'", Toolbar.class);
    target.noticeDetailTitle = Utils.findRequiredViewAsType(source, R.id.notice_detail_title, "field 'noticeDetailTitle'", TextView.class);
    target.noticeDetailTime = Utils.findRequiredViewAsType(source, R.id.notice_detail_time, "field 'noticeDetailTime'", TextView.class);
    // The layout must declare this view as an AutoLinkTextView, or the required cast fails.
    target.noticeDetailContent = Utils.findRequiredViewAsType(source, R.id.notice_detail_content, "field 'noticeDetailContent'", AutoLinkTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails fast instead of nulling
    // twice.
    this.target = null;

    target.noticeBoardBar = null;
    target.noticeDetailTitle = null;
    target.noticeDetailTime = null;
    target.noticeDetailContent = null;
  }
}
