/*
 * Binds five views of a SelfScoreActivity to its fields by id: two TextViews (title and corner), a
 * Toolbar, a ProgressBar and a WebView, and clears them again on unbind. The one-argument
 * constructor searches the activity window's decor view, and the two-argument one searches the
 * root it is given. unbind can run only once, because the first call sets the stored target to
 * null.
 */
package net.gallavel.software.client.module.self;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class SelfScoreActivity_ViewBinding implements Unbinder {
  private SelfScoreActivity target;

  @UiThread
  public SelfScoreActivity_ViewBinding(SelfScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfScoreActivity_ViewBinding(SelfScoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view has a different
    // class; the quoted text names the field in that error. So the layout must contain all five
    // ids.
    target.webViewTitle = Utils.findRequiredViewAsType(source, R.id.webViewTitle, "field 'webViewTitle'", TextView.class);
    target.webViewBar = Utils.findRequiredViewAsType(source, R.id.webViewBar, "field 'webViewBar'", Toolbar.class);
    target.webViewProcess = Utils.findRequiredViewAsType(source, R.id.webViewProcess, "field 'webViewProcess'", ProgressBar.class);
    target.webViewWeb = Utils.findRequiredViewAsType(source, R.id.webViewWeb, "field 'webViewWeb'", WebView.class);
    target.webViewCorner = Utils.findRequiredViewAsType(source, R.id.webViewCorner, "field 'webViewCorner'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfScoreActivity target = this.target;
    // Reading the target into a local first lets the fields be cleared after this.target is set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewTitle = null;
    target.webViewBar = null;
    target.webViewProcess = null;
    target.webViewWeb = null;
    target.webViewCorner = null;
  }
}
