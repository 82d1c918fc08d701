/*
 * Binds the views of a live-detail layout onto fields of LiveDetailActivity and wires up its click
 * handling, then undoes both. The constructor looks up each view by id under a root view, casts it
 * to its field's type and stores it on the target. The avatar and call views also get debounced
 * click listeners that forward to target.onViewClicked. Those two views are kept in fields so that
 * unbind can detach their listeners. unbind clears the target, every bound field and both
 * listeners, and may run only once.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class LiveDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, where a null value marks the bindings as already cleared.
     */
    private LiveDetailActivity target;
    /**
     * Avatar view, kept so that unbind can remove its click listener.
     */
    private View view2131297106;
    /**
     * Call view, kept for the same reason as the avatar view above.
     */
    private View view2131297108;

    @UiThread
    public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window; the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type, so a layout mismatch shows up at binding time rather than as a later null.
        target.liveDetailBar = Utils.findRequiredViewAsType(source, R.id.liveDetailBar, "field 'liveDetailBar'", Toolbar.class);
        target.liveDetailTitle = Utils.findRequiredViewAsType(source, R.id.liveDetailTitle, "field 'liveDetailTitle'", TextView.class);
        target.liveDetailPlayer = Utils.findRequiredViewAsType(source, R.id.liveDetailPlayer, "field 'liveDetailPlayer'", FakeLiveVideoPlayer.class);
        View view;
        // Looked up as a plain View first because it serves both as a field and as a click source;
        // the description string appears in the error if the view is missing.
        view = Utils.findRequiredView(source, R.id.liveDetailAvatar, "field 'liveDetailAvatar' and method 'onViewClicked'");
        target.liveDetailAvatar = Utils.castView(view, R.id.liveDetailAvatar, "field 'liveDetailAvatar'", CircleImageView.class);
        view2131297106 = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both clickable views share this one handler, and the target tells them apart by
                // the view passed in.
                target.onViewClicked(p0);
            }
        });
        target.liveDetailUserName = Utils.findRequiredViewAsType(source, R.id.liveDetailUserName, "field 'liveDetailUserName'", TextView.class);
        target.liveDetailUserRole = Utils.findRequiredViewAsType(source, R.id.liveDetailUserRole, "field 'liveDetailUserRole'", TextView.class);

        view = Utils.findRequiredView(source, R.id.liveDetailCall, "field 'liveDetailCall' and method 'onViewClicked'");
        target.liveDetailCall = Utils.castView(view, R.id.liveDetailCall, "field 'liveDetailCall'", ImageView.class);
        view2131297108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.liveDetailOtherRv = Utils.findRequiredViewAsType(source, R.id.liveDetailOtherRv, "field 'liveDetailOtherRv'", RecyclerView.class);
        target.liveDetailOtherLayout = Utils.findRequiredViewAsType(source, R.id.liveDetailOtherLayout, "field 'liveDetailOtherLayout'", LinearLayout.class);
        target.liveDetailProjectName = Utils.findRequiredViewAsType(source, R.id.liveDetailProjectName, "field 'liveDetailProjectName'", TextView.class);
        target.liveDetailSectionName = Utils.findRequiredViewAsType(source, R.id.liveDetailSectionName, "field 'liveDetailSectionName'", TextView.class);
        target.liveDetailAssessName = Utils.findRequiredViewAsType(source, R.id.liveDetailAssessName, "field 'liveDetailAssessName'", TextView.class);
        target.liveDetailProductName = Utils.findRequiredViewAsType(source, R.id.liveDetailProductName, "field 'liveDetailProductName'", TextView.class);
        target.liveDetailSpecialName = Utils.findRequiredViewAsType(source, R.id.liveDetailSpecialName, "field 'liveDetailSpecialName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveDetailActivity target = this.target;
        // A second call to unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above trips on any later call.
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

        // The anonymous listeners capture target, so removing them stops views that outlive the
        // activity from keeping it reachable.
        view2131297106.setOnClickListener(null);
        view2131297106 = null;
        view2131297108.setOnClickListener(null);
        view2131297108 = null;
    }
}
