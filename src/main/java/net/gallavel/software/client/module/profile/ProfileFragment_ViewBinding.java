/*
 * Wires the profile screen's views into a ProfileFragment and later tears that wiring down. The
 * constructor looks up each required view by id under the given source view, casts it and stores
 * it in a field of the fragment. For the clickable rows it also keeps its own reference to the
 * view and attaches a debouncing click listener that forwards to the fragment's single
 * onViewClicked method. unbind reverses this: it nulls the fragment's fields, then detaches each
 * listener through the references held here. The constructor runs once per instance, and unbind
 * can succeed only once.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhihu.matisse.internal.ui.widget.RoundedRectangleImageView;

import net.gallavel.software.client.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is kept so unbind can clear them, and unbind sets it to
   * null, which marks this binding as spent.
   */
  private ProfileFragment target;

  /**
   * Each of these keeps one clickable view so unbind can still remove its listener after the
   * fragment's own field for that view has been nulled.
   */
  private View profileCheckLayoutView;
  private View typeSelectLayoutView;
  private View mineUserOrgQRView;
  private View clearSoftCacheView;
  private View collectProblemLayoutView;
  private View memberManageLayoutView;
  private View approveTemplateLayoutView;
  private View contactUsLayoutView;
  private View useHelpLayoutView;
  private View companySelectLayoutView;
  private View feedBackLayoutView;
  private View accountChangeLayoutView;
  private View exitLayoutView;
  private View privacyPolicyBtView;
  private View projectSelectLayoutView;

  /**
   * Must run on the main thread. If a required id is absent from source, or its view is not of the
   * expected class, the Butterknife lookup throws IllegalStateException naming the field from the
   * quoted description, so the layout and these ids must stay in step.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Views without a click handler are found and cast in one call; the quoted text is used only
    // in the error message.
    target.mineUserAvatar = Utils.findRequiredViewAsType(source, R.id.mine_user_avatar, "field 'mineUserAvatar'", RoundedRectangleImageView.class);
    // Reused holder for each clickable view between its lookup, its cast and its listener setup.
    View view;
    // Clickable rows take three steps: find the raw view, cast it into the fragment's field, then
    // keep it here and attach the listener. The same pattern repeats for every clickable row
    // below.
    view = Utils.findRequiredView(source, R.id.profileCheckLayout, "field 'profileCheckLayout' and method 'onViewClicked'");
    // The fragment's field and profileCheckLayoutView end up pointing at the same view object.
    target.profileCheckLayout = Utils.castView(view, R.id.profileCheckLayout, "field 'profileCheckLayout'", RelativeLayout.class);
    profileCheckLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled
    // clicking after the previous one, so a quick double tap fires onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row hands the clicked view to this same method, which has to tell the rows apart
        // by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.mineUserValidDate = Utils.findRequiredViewAsType(source, R.id.mine_user_valid_date, "field 'mineUserValidDate'", TextView.class);
    target.mineRoleName = Utils.findRequiredViewAsType(source, R.id.mineRoleName, "field 'mineRoleName'", TextView.class);
    target.minePhoneNum = Utils.findRequiredViewAsType(source, R.id.minePhoneNum, "field 'minePhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.typeSelectLayout, "field 'typeSelectLayout' and method 'onViewClicked'");
    target.typeSelectLayout = Utils.castView(view, R.id.typeSelectLayout, "field 'typeSelectLayout'", RelativeLayout.class);
    typeSelectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.typeSelectName = Utils.findRequiredViewAsType(source, R.id.typeSelectName, "field 'typeSelectName'", TextView.class);
    target.clearSoftCacheText = Utils.findRequiredViewAsType(source, R.id.clear_soft_cache_text, "field 'clearSoftCacheText'", TextView.class);
    target.clearSoftCacheRightIcon = Utils.findRequiredViewAsType(source, R.id.clear_soft_cache_right_icon, "field 'clearSoftCacheRightIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mineUserOrgQR, "field 'mineUserOrgQR' and method 'onViewClicked'");
    target.mineUserOrgQR = Utils.castView(view, R.id.mineUserOrgQR, "field 'mineUserOrgQR'", ImageView.class);
    mineUserOrgQRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_soft_cache, "field 'clearSoftCache' and method 'onViewClicked'");
    target.clearSoftCache = Utils.castView(view, R.id.clear_soft_cache, "field 'clearSoftCache'", RelativeLayout.class);
    clearSoftCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collectProblemLayout, "field 'collectProblemLayout' and method 'onViewClicked'");
    // Some clickable rows are plain TextViews rather than RelativeLayouts; the class given here
    // must match the layout or the cast throws.
    target.collectProblemLayout = Utils.castView(view, R.id.collectProblemLayout, "field 'collectProblemLayout'", TextView.class);
    collectProblemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up without a listener, so it has no entry among the view fields above and nothing to
    // detach in unbind.
    target.profileManageLayout = Utils.findRequiredViewAsType(source, R.id.profileManageLayout, "field 'profileManageLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.memberManageLayout, "field 'memberManageLayout' and method 'onViewClicked'");
    target.memberManageLayout = Utils.castView(view, R.id.memberManageLayout, "field 'memberManageLayout'", TextView.class);
    memberManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.approveTemplateLayout, "field 'approveTemplateLayout' and method 'onViewClicked'");
    target.approveTemplateLayout = Utils.castView(view, R.id.approveTemplateLayout, "field 'approveTemplateLayout'", TextView.class);
    approveTemplateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactUsLayout, "field 'contactUsLayout' and method 'onViewClicked'");
    target.contactUsLayout = Utils.castView(view, R.id.contactUsLayout, "field 'contactUsLayout'", TextView.class);
    contactUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.useHelpLayout, "field 'useHelpLayout' and method 'onViewClicked'");
    target.useHelpLayout = Utils.castView(view, R.id.useHelpLayout, "field 'useHelpLayout'", TextView.class);
    useHelpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.companySelectLayout, "field 'companySelectLayout' and method 'onViewClicked'");
    target.companySelectLayout = Utils.castView(view, R.id.companySelectLayout, "field 'companySelectLayout'", RelativeLayout.class);
    companySelectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.companySelectName = Utils.findRequiredViewAsType(source, R.id.companySelectName, "field 'companySelectName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feedBackLayout, "field 'feedBackLayout' and method 'onViewClicked'");
    target.feedBackLayout = Utils.castView(view, R.id.feedBackLayout, "field 'feedBackLayout'", TextView.class);
    feedBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountChangeLayout, "field 'accountChangeLayout' and method 'onViewClicked'");
    target.accountChangeLayout = Utils.castView(view, R.id.accountChangeLayout, "field 'accountChangeLayout'", TextView.class);
    accountChangeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exitLayout, "field 'exitLayout' and method 'onViewClicked'");
    target.exitLayout = Utils.castView(view, R.id.exitLayout, "field 'exitLayout'", TextView.class);
    exitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only text; like the other lookups without a listener, it needs no cleanup beyond
    // nulling the field.
    target.versionMsg = Utils.findRequiredViewAsType(source, R.id.versionMsg, "field 'versionMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privacyPolicyBt, "field 'privacyPolicyBt' and method 'onViewClicked'");
    target.privacyPolicyBt = Utils.castView(view, R.id.privacyPolicyBt, "field 'privacyPolicyBt'", TextView.class);
    privacyPolicyBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last clickable row. Adding a clickable row takes a view field, a lookup like this one, and a
    // matching line in both halves of unbind.
    view = Utils.findRequiredView(source, R.id.projectSelectLayout, "field 'projectSelectLayout' and method 'onViewClicked'");
    target.projectSelectLayout = Utils.castView(view, R.id.projectSelectLayout, "field 'projectSelectLayout'", RelativeLayout.class);
    projectSelectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.projectSelectName = Utils.findRequiredViewAsType(source, R.id.projectSelectName, "field 'projectSelectName'", TextView.class);
    target.projectSelectText = Utils.findRequiredViewAsType(source, R.id.projectSelectText, "field 'projectSelectText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target into a local and nulling the field before any other work makes a second
    // call throw instead of touching the views again.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds references to the old views, so later use of one of
    // these fields fails with a NullPointerException rather than acting on a stale view.
    target.mineUserAvatar = null;
    target.profileCheckLayout = null;
    target.mineUserName = null;
    target.mineUserValidDate = null;
    target.mineRoleName = null;
    target.minePhoneNum = null;
    target.typeSelectLayout = null;
    target.typeSelectName = null;
    target.clearSoftCacheText = null;
    target.clearSoftCacheRightIcon = null;
    target.mineUserOrgQR = null;
    target.clearSoftCache = null;
    target.collectProblemLayout = null;
    target.profileManageLayout = null;
    target.memberManageLayout = null;
    target.approveTemplateLayout = null;
    target.contactUsLayout = null;
    target.useHelpLayout = null;
    target.companySelectLayout = null;
    target.companySelectName = null;
    target.feedBackLayout = null;
    target.accountChangeLayout = null;
    target.exitLayout = null;
    target.versionMsg = null;
    target.privacyPolicyBt = null;
    target.projectSelectLayout = null;
    target.projectSelectName = null;
    target.projectSelectText = null;

    // Each anonymous listener captures the fragment, so leaving it attached would keep the
    // fragment reachable from the view tree; removing it and dropping the held view breaks that
    // link.
    profileCheckLayoutView.setOnClickListener(null);
    profileCheckLayoutView = null;
    typeSelectLayoutView.setOnClickListener(null);
    typeSelectLayoutView = null;
    mineUserOrgQRView.setOnClickListener(null);
    mineUserOrgQRView = null;
    clearSoftCacheView.setOnClickListener(null);
    clearSoftCacheView = null;
    collectProblemLayoutView.setOnClickListener(null);
    collectProblemLayoutView = null;
    memberManageLayoutView.setOnClickListener(null);
    memberManageLayoutView = null;
    approveTemplateLayoutView.setOnClickListener(null);
    approveTemplateLayoutView = null;
    contactUsLayoutView.setOnClickListener(null);
    contactUsLayoutView = null;
    useHelpLayoutView.setOnClickListener(null);
    useHelpLayoutView = null;
    companySelectLayoutView.setOnClickListener(null);
    companySelectLayoutView = null;
    feedBackLayoutView.setOnClickListener(null);
    feedBackLayoutView = null;
    accountChangeLayoutView.setOnClickListener(null);
    accountChangeLayoutView = null;
    exitLayoutView.setOnClickListener(null);
    exitLayoutView = null;
    privacyPolicyBtView.setOnClickListener(null);
    privacyPolicyBtView = null;
    projectSelectLayoutView.setOnClickListener(null);
    projectSelectLayoutView = null;
  }
}
