/*
 * Binds CompleteNameActivity's name field and button from a view tree and sends button clicks to
 * onViewClicked through a debouncing listener; unbind reverses both steps and may run only once.
 */
package net.gallavel.software.client.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class CompleteNameActivity_ViewBinding implements Unbinder {
  private CompleteNameActivity target;

  private View completeNameBtView;

  @UiThread
  public CompleteNameActivity_ViewBinding(CompleteNameActivity target) {
    // Uses the window's decor view as the root for looking up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteNameActivity_ViewBinding(final CompleteNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so layout
    // changes surface when binding.
    target.completeNameEt = Utils.findRequiredViewAsType(source, R.id.completeNameEt, "field 'completeNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.completeNameBt, "field 'completeNameBt' and method 'onViewClicked'");
    target.completeNameBt = Utils.castView(view, R.id.completeNameBt, "field 'completeNameBt'", Button.class);
    // Kept so that unbind can remove the listener.
    completeNameBtView = view;
    // The debouncing listener ignores repeated taps that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteNameActivity target = this.target;
    // target doubles as the bound flag: a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeNameEt = null;
    target.completeNameBt = null;

    completeNameBtView.setOnClickListener(null);
    completeNameBtView = null;
  }
}
