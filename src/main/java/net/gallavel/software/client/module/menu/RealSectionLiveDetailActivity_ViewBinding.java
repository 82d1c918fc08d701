/*
 * Binds the fifteen views of RealSectionLiveDetailActivity, among them a FakeLiveVideoPlayer, a
 * RecyclerView and a CardView. Clicks on the avatar and on the call icon both go to the one
 * onViewClicked(View) method. Both clickable views are kept in their own fields so unbind can
 * detach their listeners after it has cleared every target field. Every lookup is required: a
 * missing id, or a view of the wrong type, makes the constructor throw an error that names the
 * field.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.FakeLiveVideoPlayer;

public class RealSectionLiveDetailActivity_ViewBinding implements Unbinder {
    private RealSectionLiveDetailActivity target;

    private View liveDetailAvatarView;
    private View liveDetailCallView;

    @UiThread
    public RealSectionLiveDetailActivity_ViewBinding(RealSectionLiveDetailActivity target)
    {
        // Uses the activity's decor view as the root, so the ids are searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any root can be passed here, as long as it contains every id looked up below.
     */
    @UiThread
    public RealSectionLiveDetailActivity_ViewBinding(RealSectionLiveDetailActivity target, View source)
    {
        this.target = target;

        // view is reused for each clickable lookup: it first holds the avatar and later the call
        // icon, and each is saved to its own field before the next lookup overwrites it.
        View view;
        target.liveDetailBar = Utils.findRequiredViewAsType(source, R.id.liveDetailBar, "field 'liveDetailBar'", Toolbar.class);
        target.liveDetailTitle = Utils.findRequiredViewAsType(source, R.id.liveDetailTitle, "field 'liveDetailTitle'", TextView.class);
        target.liveDetailPlayer = Utils.findRequiredViewAsType(source, R.id.liveDetailPlayer, "field 'liveDetailPlayer'", FakeLiveVideoPlayer.class);
        view = Utils.findRequiredView(source, R.id.liveDetailAvatar, "field 'liveDetailAvatar' and method 'onViewClicked'");
        target.liveDetailAvatar = Utils.castView(view, R.id.liveDetailAvatar, "field 'liveDetailAvatar'", CircleImageView.class);
        liveDetailAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The tapped view is passed on, so the shared onViewClicked receives which of the
                // two views was clicked.
                target.onViewClicked(p0);
            }
        });
        target.liveDetailUserName = Utils.findRequiredViewAsType(source, R.id.liveDetailUserName, "field 'liveDetailUserName'", TextView.class);
        target.liveDetailUserRole = Utils.findRequiredViewAsType(source, R.id.liveDetailUserRole, "field 'liveDetailUserRole'", TextView.class);
        // Follows the same steps as the avatar: a required lookup, a cast to ImageView, a saved
        // reference, and a debouncing listener that calls the shared handler.
        view = Utils.findRequiredView(source, R.id.liveDetailCall, "field 'liveDetailCall' and method 'onViewClicked'");
        target.liveDetailCall = Utils.castView(view, R.id.liveDetailCall, "field 'liveDetailCall'", ImageView.class);
        liveDetailCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        // The remaining fields are only for display and get no listener.
        target.liveDetailOtherRv = Utils.findRequiredViewAsType(source, R.id.liveDetailOtherRv, "field 'liveDetailOtherRv'", RecyclerView.class);
        target.liveDetailOtherLayout = Utils.findRequiredViewAsType(source, R.id.liveDetailOtherLayout, "field 'liveDetailOtherLayout'", LinearLayout.class);
        target.liveDetailProjectName = Utils.findRequiredViewAsType(source, R.id.liveDetailProjectName, "field 'liveDetailProjectName'", TextView.class);
        target.liveDetailSectionName = Utils.findRequiredViewAsType(source, R.id.liveDetailSectionName, "field 'liveDetailSectionName'", TextView.class);
        target.liveDetailAssessName = Utils.findRequiredViewAsType(source, R.id.liveDetailAssessName, "field 'liveDetailAssessName'", TextView.class);
        target.liveDetailProductName = Utils.findRequiredViewAsType(source, R.id.liveDetailProductName, "field 'liveDetailProductName'", TextView.class);
        target.liveDetailSpecialName = Utils.findRequiredViewAsType(source, R.id.liveDetailSpecialName, "field 'liveDetailSpecialName'", TextView.class);
        target.liveDetailInfoLayout = Utils.findRequiredViewAsType(source, R.id.liveDetailInfoLayout, "field 'liveDetailInfoLayout'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        RealSectionLiveDetailActivity target = this.target;
        // Target is nulled right after this check, so a second unbind call fails here rather than
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liveDetailBar = null;
        target.liveDetailTitle = null;
        target.liveDetailPlayer = null;
        target.liveDetailAvatar = null;
        target.liveDetailUserName = null;
        target.liveDetailUserRole = null;
        target.liveDetailCall = null;
        target.liveDetailOtherRv = null;
        target.liveDetailOtherLayout = null;
        target.liveDetailProjectName = null;
        target.liveDetailSectionName = null;
        target.liveDetailAssessName = null;
        target.liveDetailProductName = null;
        target.liveDetailSpecialName = null;
        target.liveDetailInfoLayout = null;

        // The saved view references are needed here because the target's fields were nulled just
        // above, and removing the listeners keeps later taps from reaching the released activity.
        liveDetailAvatarView.setOnClickListener(null);
        liveDetailAvatarView = null;
        liveDetailCallView.setOnClickListener(null);
        liveDetailCallView = null;
    }
}
