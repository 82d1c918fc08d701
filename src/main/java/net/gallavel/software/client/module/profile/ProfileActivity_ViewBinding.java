/*
 * Connects ProfileActivity to its layout. The constructor looks up the toolbar, the avatar image,
 * several text rows and three RelativeLayout rows, and stores each in an activity field. Only the
 * avatar row and the identity row get click listeners, and both forward to the activity's
 * onViewClicked. unbind nulls every field, detaches those two listeners and throws if called
 * twice.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View profileAvatarLayoutView;

  private View identityLayoutView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the search root, which requires the activity's content view
    // to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view is of
    // another type. A layout rename therefore fails at bind time rather than later with a null.
    target.profileBar = Utils.findRequiredViewAsType(source, R.id.profileBar, "field 'profileBar'", Toolbar.class);
    target.profileAvatar = Utils.findRequiredViewAsType(source, R.id.profileAvatar, "field 'profileAvatar'", ImageView.class);
    // The view is looked up first and cast afterwards because it serves two roles: the activity
    // field and the click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.profileAvatarLayout, "field 'profileAvatarLayout' and method 'onViewClicked'");
    target.profileAvatarLayout = Utils.castView(view, R.id.profileAvatarLayout, "field 'profileAvatarLayout'", RelativeLayout.class);
    profileAvatarLayoutView = view;
    // Debouncing drops clicks that arrive before the previous one is handled, so a double tap on
    // the avatar row fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
    target.profilePhone = Utils.findRequiredViewAsType(source, R.id.profilePhone, "field 'profilePhone'", TextView.class);
    target.profileUnit = Utils.findRequiredViewAsType(source, R.id.profileUnit, "field 'profileUnit'", TextView.class);
    target.identityText = Utils.findRequiredViewAsType(source, R.id.identityText, "field 'identityText'", TextView.class);
    target.authorityText = Utils.findRequiredViewAsType(source, R.id.authorityText, "field 'authorityText'", TextView.class);
    // The identity row shares onViewClicked with the avatar row. The handler receives the clicked
    // view to tell them apart.
    view = Utils.findRequiredView(source, R.id.identityLayout, "field 'identityLayout' and method 'onViewClicked'");
    target.identityLayout = Utils.castView(view, R.id.identityLayout, "field 'identityLayout'", RelativeLayout.class);
    identityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two rows are only bound to fields and get no click listener, so taps on them reach
    // onViewClicked only if the activity registers a handler itself.
    target.profileUnitLayout = Utils.findRequiredViewAsType(source, R.id.profileUnitLayout, "field 'profileUnitLayout'", RelativeLayout.class);
    target.authorityLayout = Utils.findRequiredViewAsType(source, R.id.authorityLayout, "field 'authorityLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A cleared target means unbind already ran, and a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileBar = null;
    target.profileAvatar = null;
    target.profileAvatarLayout = null;
    target.profileName = null;
    target.profilePhone = null;
    target.profileUnit = null;
    target.identityText = null;
    target.authorityText = null;
    target.identityLayout = null;
    target.profileUnitLayout = null;
    target.authorityLayout = null;

    // Only the two rows that received listeners are detached here. The other views never had one
    // set by this class.
    profileAvatarLayoutView.setOnClickListener(null);
    profileAvatarLayoutView = null;
    identityLayoutView.setOnClickListener(null);
    identityLayoutView = null;
  }
}
