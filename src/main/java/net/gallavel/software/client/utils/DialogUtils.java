/*
 * Builds MaterialDialog confirmation and notice dialogs. deleteNotifyDialog uses the library's own
 * buttons and runs the caller's callback only for the positive button. The two show methods
 * inflate custom layouts and wire their buttons to NotifyDialogClickListener callbacks that
 * receive the dialog. They also hide a title or content view whose text is empty.
 */
package net.gallavel.software.client.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import net.gallavel.software.client.R;

public class DialogUtils {

    /**
     * Returns the dialog already shown; only the positive button gets a callback here.
     */
    public static MaterialDialog deleteNotifyDialog(
            Context context,
            MaterialDialog.SingleButtonCallback okClick) {
        return new MaterialDialog.Builder(context)
                .content("确定要删除么?")
                .negativeText("取消")
                .positiveText("确定")
                .negativeColorRes(R.color.colorBlue)
                .positiveColorRes(R.color.red)
                .onPositive(okClick)
                .show();
    }


    public static void showNotifyDialog(
            Context context,
            NotifyDialogClickListener cancelClick,
            NotifyDialogClickListener confirmClick,
            String title,
            String content) {
        // Inflated with a null parent because the view is handed to the dialog as its custom view.
        View notifyView = LayoutInflater.from(context).inflate(R.layout.normal_notify_dialog, null);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(notifyView, false)
                .build();
        TextView notifyTitle = notifyView.findViewById(R.id.normalNotifyTitle);
        TextView notifyContent = notifyView.findViewById(R.id.normalNotifyContent);
        Button notifyCancel = notifyView.findViewById(R.id.normalNotifyCancel);
        Button notifyConfirm = notifyView.findViewById(R.id.normalNotifyConfirm);

        // Neither listener closes the dialog here; each callback receives the dialog so it can
        // dismiss it.
        notifyCancel.setOnClickListener(v -> cancelClick.onClick(dialog));

        notifyConfirm.setOnClickListener(v -> confirmClick.onClick(dialog));

        // A null or empty title hides the title view instead of leaving a blank line; content is
        // handled the same way.
        if (TextUtils.isEmpty(title)) {
            notifyTitle.setVisibility(View.GONE);
        } else {
            notifyTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            notifyContent.setVisibility(View.GONE);
        } else {
            notifyContent.setText(content);
        }
        dialog.show();
    }

    public static void showGotItDialog(
            Context context,
            NotifyDialogClickListener gotItClick,
            String gotButtonStr,
            String title,
            String content) {
        // Single-button variant whose button label comes from gotButtonStr; the click goes to
        // gotItClick with the dialog.
        View notifyView = LayoutInflater.from(context).inflate(R.layout.got_it_dialog, null);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(notifyView, false)
                .build();
        TextView gotItTitle = notifyView.findViewById(R.id.gotItTitle);
        TextView gotItContent = notifyView.findViewById(R.id.gotItContent);
        Button gotItOkButton = notifyView.findViewById(R.id.gotItOkButton);

        gotItOkButton.setOnClickListener(v -> gotItClick.onClick(dialog));

        if (TextUtils.isEmpty(title)) {
            gotItTitle.setVisibility(View.GONE);
        } else {
            gotItTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            gotItContent.setVisibility(View.GONE);
        } else {
            gotItContent.setText(content);
        }
        gotItOkButton.setText(gotButtonStr);

        dialog.show();
    }

    /**
     * Callback for custom dialog buttons; it receives the dialog that owns the button.
     */
    public interface NotifyDialogClickListener {
        void onClick(MaterialDialog dialog);
    }
}
