/*
 * Binds the four view fields of IconWebActivity to views found by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view. unbind works only once,
 * because it nulls its target reference first and a second call then throws.
 */
package net.gallavel.software.client.module.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import net.gallavel.software.client.R;

public class IconWebActivity_ViewBinding implements Unbinder {
  private IconWebActivity target;

  @UiThread
  public IconWebActivity_ViewBinding(IconWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IconWebActivity_ViewBinding(IconWebActivity target, View source) {
    this.target = target;

    // ButterKnife throws if a required view is missing or of the wrong type, and the quoted field
    // name appears in that message.
    target.webViewTitle = Utils.findRequiredViewAsType(source, R.id.webViewTitle, "field 'webViewTitle'", TextView.class);
    target.webViewBar = Utils.findRequiredViewAsType(source, R.id.webViewBar, "field 'webViewBar'", Toolbar.class);
    target.webViewProcess = Utils.findRequiredViewAsType(source, R.id.webViewProcess, "field 'webViewProcess'", ProgressBar.class);
    target.webViewWeb = Utils.findRequiredViewAsType(source, R.id.webViewWeb, "field 'webViewWeb'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IconWebActivity target = this.target;
    // A second unbind finds target already null and fails here instead of silently nulling
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any repeat call hit the check above.
    this.target = null;

    target.webViewTitle = null;
    target.webViewBar = null;
    target.webViewProcess = null;
    target.webViewWeb = null;
  }
}
