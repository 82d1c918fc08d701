/*
 * Fills the four view fields of AddLabelActivity from a view tree and routes clicks on the save
 * view to onViewClicked. unbind reverses both steps. The save view is also kept in view2131296302
 * so its listener can be detached later.
 */
package net.gallavel.software.client.module.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class AddLabelActivity_ViewBinding implements Unbinder {
  private AddLabelActivity target;

  private View view2131296302;

  @UiThread
  public AddLabelActivity_ViewBinding(AddLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLabelActivity_ViewBinding(final AddLabelActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first, so the same reference is cast into the field and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.addLabelSave, "field 'addLabelSave' and method 'onViewClicked'");
    target.addLabelSave = Utils.castView(view, R.id.addLabelSave, "field 'addLabelSave'", TextView.class);
    view2131296302 = view;
    // The debouncing listener ignores a click that follows too quickly after one already handled,
    // which keeps a fast double tap from starting two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each required lookup throws if the id is missing or the view has another type.
    target.addLabelBar = Utils.findRequiredViewAsType(source, R.id.addLabelBar, "field 'addLabelBar'", Toolbar.class);
    target.addLabelName = Utils.findRequiredViewAsType(source, R.id.addLabelName, "field 'addLabelName'", EditText.class);
    target.addLabelRv = Utils.findRequiredViewAsType(source, R.id.addLabelRv, "field 'addLabelRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLabelActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addLabelSave = null;
    target.addLabelBar = null;
    target.addLabelName = null;
    target.addLabelRv = null;

    // Removing the listener breaks the view's reference back to target through the anonymous
    // listener.
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
  }
}
