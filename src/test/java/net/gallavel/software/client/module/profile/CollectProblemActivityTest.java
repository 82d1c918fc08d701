package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;


import net.gallavel.software.client.R;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectProblemActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Screens screens = new Screens();


    /**
     * The inspector 13800000001 (three collected photos: one of a check project, one of a self-check
     * project, one whose photo is gone: st 03) opens them from the mine tab. The seed's photos are in the
     * object store.
     */
    private CollectProblemActivity open() {
        screens.mineTab("13800000001", "inspect-01").collectProblemLayout.performClick();
        CollectProblemActivity screen = screens.next(CollectProblemActivity.class);
        waitFor(() -> screen.commonList.getAdapter().getItemCount() == 3);
        return screen;
    }

    /** The row shows the 64x48 photo of the store (scaled, so by its shape: the app's placeholders are square). */
    private static boolean showsStoredPhoto(CollectProblemActivity screen, int position) {
        Drawable d = ((ImageView) row(screen.commonList, position).findViewById(R.id.collectProblemItemImage)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > ((BitmapDrawable) d).getBitmap().getHeight();
    }

    @Test
    public void showsTheCollectedPhotosAndRemovesTheTickedOne() {
        CollectProblemActivity screen = open();
        // a check project's photo comes through the image server, a self-check one through the object store
        waitFor(() -> showsStoredPhoto(screen, 0) && showsStoredPhoto(screen, 1));
        assertFalse(showsStoredPhoto(screen, 2));

        screen.commonConner.performClick();
        assertEquals("取消", screen.commonConner.getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes the next click once its post has run
        row(screen.commonList, 0).performClick();
        screen.commonBottomBt1.performClick();

        waitFor(() -> screen.commonList.getAdapter().getItemCount() == 2);
        assertEquals("编辑", screen.commonConner.getText().toString());
        assertNull(backend.server.find("collections", "imgName", "IMG_RP001_0001"));
        assertEquals(3, backend.server.table("collections").size());
    }

    @Test
    public void removingWithNothingTickedSendsNothing() {
        CollectProblemActivity screen = open();
        screen.commonConner.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes the next click once its post has run

        screen.commonBottomBt1.performClick();

        assertEquals("至少选择一个", lastToast());
        assertEquals(4, backend.server.table("collections").size());
    }
}
