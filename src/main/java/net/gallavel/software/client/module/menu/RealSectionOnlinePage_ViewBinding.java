/*
 * Binds the seven view fields of a RealSectionOnlinePage to views found under a given root view,
 * and clears them again on unbind. The constructor runs on the UI thread once the layout holding
 * these ids exists. unbind works only once, because a second call finds target null and throws.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class RealSectionOnlinePage_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the page. The first unbind sets it to null, which marks the
     * binding as used up.
     */
    private RealSectionOnlinePage target;

    @UiThread
    public RealSectionOnlinePage_ViewBinding(RealSectionOnlinePage target, View source) {
        this.target = target;

        // Each lookup is by resource id under source. It throws, with the quoted field text in the
        // message, if the id is missing or the view has another class, so one absent view stops
        // the whole binding.
        target.realSectionOnlineTitle = Utils.findRequiredViewAsType(source, R.id.realSectionOnlineTitle, "field 'realSectionOnlineTitle'", LinearLayout.class);
        target.realSectionOnlineRv = Utils.findRequiredViewAsType(source, R.id.realSectionOnlineRv, "field 'realSectionOnlineRv'", RecyclerView.class);
        target.realSectionOnlineRefresh = Utils.findRequiredViewAsType(source, R.id.realSectionOnlineRefresh, "field 'realSectionOnlineRefresh'", SmartRefreshLayout.class);
        target.realSectionVideoTitleStartTime = Utils.findRequiredViewAsType(source, R.id.realSectionVideoTitleStartTime, "field 'realSectionVideoTitleStartTime'", EditText.class);
        target.realSectionVideoTitleEndTime = Utils.findRequiredViewAsType(source, R.id.realSectionVideoTitleEndTime, "field 'realSectionVideoTitleEndTime'", EditText.class);
        target.realSectionVideoTitleStartTimeClear = Utils.findRequiredViewAsType(source, R.id.realSectionVideoTitleStartTimeClear, "field 'realSectionVideoTitleStartTimeClear'", ImageView.class);
        target.realSectionVideoTitleEndTimeClear = Utils.findRequiredViewAsType(source, R.id.realSectionVideoTitleEndTimeClear, "field 'realSectionVideoTitleEndTimeClear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before the views are cleared, so a repeated
        // unbind hits the null check and throws instead of running twice.
        RealSectionOnlinePage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the bound fields means the page no longer holds these views once the binding
        // ends; they read null until a new binding is made.
        target.realSectionOnlineTitle = null;
        target.realSectionOnlineRv = null;
        target.realSectionOnlineRefresh = null;
        target.realSectionVideoTitleStartTime = null;
        target.realSectionVideoTitleEndTime = null;
        target.realSectionVideoTitleStartTimeClear = null;
        target.realSectionVideoTitleEndTimeClear = null;
    }
}
