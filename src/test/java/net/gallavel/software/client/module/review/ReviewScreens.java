package net.gallavel.software.client.module.review;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.rectification.RectificationMenuFragment;
import net.gallavel.software.client.support.Backend;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The screens an approval test opens (destroyed again after it), and the gestures it makes on them. */
final class ReviewScreens {


    /** Logs in on a device without external storage (the fix tab stays) and opens the fix tab once its section is loaded. */
    RectificationMenuFragment fixTab(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // the app fixed its storage folder (ConstantValues.SD_PATH) in the first test of this run: the device keeps it
        ShadowEnvironment.setExternalStorageDirectory(new java.io.File(ConstantValues.SD_PATH).getParentFile().toPath());
        Backend.login(phone, password);
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.bottom_fix_click).performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fix") != null
                && main.getSupportFragmentManager().findFragmentByTag("fix").getView() != null);
        RectificationMenuFragment fix = (RectificationMenuFragment) main.getSupportFragmentManager().findFragmentByTag("fix");
        Backend.waitFor(() -> ((TextView) footer(fix).findViewById(R.id.squareImageTitleEndText)).getText().length() > 0);
        return fix;
    }

    /** The approval block under the fix tab's menu (its title with the section, and its entries). */
    static View footer(RectificationMenuFragment fix) {
        RecyclerView menu = fix.getView().findViewById(R.id.rectification_menu_rv);
        View footer = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) menu.getAdapter()).getFooterLayout();
        footer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        footer.layout(0, 0, 1080, footer.getMeasuredHeight());
        return footer;
    }

    /** Taps an approval entry of the fix tab ("我发起的", "样板验收", ...). */
    static void entry(RectificationMenuFragment fix, String label) {
        RecyclerView footer = footer(fix).findViewById(R.id.reviewFooterRv);
        for (int i = 0; i < footer.getChildCount(); i++) {
            TextView text = footer.getChildAt(i).findViewById(R.id.rectificationMenuItemText);
            if (text != null && label.contentEquals(text.getText())) {
                footer.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
    }

    /** Taps a view again even when the app's double-tap filter saw it a moment ago. */
    static void tap(View view) {
        view.setTag(R.id.last_click_time, null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the app starts and builds it. */
    <T extends Activity> T next(Class<T> screen) {
        return Backend.next(screen);
    }

    <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Backend.start(screen, intent);
    }

    /** Builds the screen `from` started for a result. */
    <T extends Activity> T picker(Activity from, Class<T> screen) {
        return Backend.forResult(from, screen);
    }

    /** Hands what a finished picker set back to the screen that started it. */
    static void back(Activity from, Activity picker) {
        Backend.giveBack(from, picker);
    }

    /** What the system picker of `from` (ACTION_GET_CONTENT) hands back: the given bytes under a name. */
    static void pick(Activity from, String name, byte[] content) {
        Backend.pick(from, Uri.parse("content://media/external/file/" + name), content);
    }

    /** Draws a stroke on a signature pad. */
    static void sign(View pad) {
        layOut(pad);
        long t = SystemClock.uptimeMillis();
        float[][] points = {{40, 40}, {120, 90}, {200, 60}, {260, 140}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 40L, action, points[i][0], points[i][1], 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
