/*
 * Butterknife-style binder for SingleSignatureActivity: finds the save label, toolbar, signature
 * pad and clear button by id, fills the activity's fields, and sends save and clear clicks through
 * debouncing listeners to onViewClicked. unbind nulls those fields, detaches both listeners, and
 * may run only once.
 */
package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import net.gallavel.software.client.R;

public class SingleSignatureActivity_ViewBinding implements Unbinder {
    private SingleSignatureActivity target;

    private View singleSignatureSaveView;
    private View singleSignatureClearView;

    @UiThread
    public SingleSignatureActivity_ViewBinding(SingleSignatureActivity target) {
        // Looks views up from the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleSignatureActivity_ViewBinding(SingleSignatureActivity target, View source) {

        this.target = target;

        // A missing or mistyped view throws with the field name instead of leaving the field null.
        View view = Utils.findRequiredView(source, R.id.singleSignatureSave, "field 'singleSignatureSave' and method 'onViewClicked'");
        target.singleSignatureSave = Utils.castView(view, R.id.singleSignatureSave, "field 'singleSignatureSave'", TextView.class);
        // Kept so unbind can detach the listener from this exact view.
        singleSignatureSaveView = view;
        // Debouncing drops a second click arriving before the first is handled, so one tap cannot
        // save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.singleSignatureBar = Utils.findRequiredViewAsType(source, R.id.singleSignatureBar, "field 'singleSignatureBar'", Toolbar.class);
        target.singleSignaturePad = Utils.findRequiredViewAsType(source, R.id.singleSignaturePad, "field 'singleSignaturePad'", SignaturePad.class);
        view = Utils.findRequiredView(source, R.id.singleSignatureClear, "field 'singleSignatureClear' and method 'onViewClicked'");
        target.singleSignatureClear = Utils.castView(view, R.id.singleSignatureClear, "field 'singleSignatureClear'", Button.class);
        singleSignatureClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleSignatureActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.singleSignatureSave = null;
        target.singleSignatureBar = null;
        target.singleSignaturePad = null;
        target.singleSignatureClear = null;

        // Clearing the listeners drops the references these views hold to the activity through
        // this binder.
        singleSignatureSaveView.setOnClickListener(null);
        singleSignatureSaveView = null;

        singleSignatureClearView.setOnClickListener(null);
        singleSignatureClearView = null;
    }
}
