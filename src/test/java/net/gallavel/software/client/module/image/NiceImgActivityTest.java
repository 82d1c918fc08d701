/*
 * A Robolectric test opens a described photo's details and asks for an example image from the
 * catalogue. It then drives the catalogue screen: its sectioned list, the first-level filter popup
 * and the reset button. The picked row's address becomes the catalogue's result. The test hands
 * that result back to the details screen, then waits until the example image is a bitmap other
 * than the load-failure placeholder.
 */
package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.impression.ImpressionFragment;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The nice-image catalogue, opened from a photo's description, and a picked image back in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NiceImgActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);


    /**
     * Counts the adapter's data entries, which include section header rows as well as images; four
     * rows, for example, are headers at 0 and 2 and images at 1 and 3.
     */
    private static int rows(NiceImgActivity nice) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) nice.niceImgList.getAdapter()).getData().size();
    }

    @Test
    public void theCataloguesImagesArePickedBackIntoTheDescription() {
        album.todayProject();
        // The photo is given category and item codes and saved before the album opens, so its
        // description belongs to that item.
        DBImage photo = Album.photo("02", "0201", "020101", "2026-12-17 09:00:00");
        photo.setItemId("02010101");
        photo.update(photo.getId());
        ImpressionFragment page = Album.page(album.open());
        RecyclerView categories = page.getView().findViewById(R.id.impressionPageBigRv);
        RecyclerView photos = page.getView().findViewById(R.id.impressionPageImageRv);
        // Category row 1 shows only this photo.
        row(categories, 1).performClick();
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        row(photos, 0).performClick();
        ImageDetailsActivity detail = album.next(ImageDetailsActivity.class);

        // the description's example image: 从标准库选择
        detail.imageDetailProblemDescLayout.performClick();
        // The example image is the search view's ImageView; tapping it opens a choice dialog whose
        // row 2 starts the catalogue for a result.
        ImageView example = LeaderScreens.find(detail.searchView, ImageView.class);
        example.performClick();
        MaterialDialog choices = (MaterialDialog) ShadowDialog.getLatestDialog();
        row(choices.getRecyclerView(), 2).performClick();
        Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Robolectric only records the started intent, so the catalogue is built from it directly.
        NiceImgActivity nice = album.keep(Robolectric.buildActivity(NiceImgActivity.class, started).setup());

        // the images of 窗框渗漏: the user's own first, then the others'
        waitFor(() -> rows(nice) == 4);
        assertEquals("我上传的", Backend.visibleText(row(nice.niceImgList, 0)));
        assertEquals("其他上传", Backend.visibleText(row(nice.niceImgList, 2)));

        // the catalogue's first level: 主体结构 has one image
        PopupWindow[] shown = new PopupWindow[1];
        // An early tap may not open the popup, so the wait keeps idling, tapping and checking for
        // a showing popup.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            nice.niceImgFirstCatalog.performClick();
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown[0] != null && shown[0].isShowing();
        });
        ListView first = LeaderScreens.find(shown[0].getContentView(), ListView.class);
        // There are two first-level entries. Index 1 is clicked with a view built from the
        // adapter, as a real tap would pass it.
        assertEquals(2, first.getAdapter().getCount());
        assertEquals("主体结构", first.getAdapter().getItem(1).toString());
        first.performItemClick(first.getAdapter().getView(1, null, first), 1, 1);
        // Once the refresh ends, filtering leaves two rows: a header and the one image.
        waitFor(() -> rows(nice) == 2 && !nice.niceImgRefresh.isRefreshing());
        assertEquals("主体结构", nice.niceImgFirstCatalog.getText().toString());

        // reset: every image of the catalogue
        shadowOf(Looper.getMainLooper()).idle();
        nice.niceImgReset.performClick();
        // Reset lists five rows again, across both sections.
        waitFor(() -> rows(nice) == 5);
        // Row 1 is picked, and its address becomes the result's extra.
        row(nice.niceImgList, 1).performClick();
        assertEquals("Pictures/NICE_0001.jpg", shadowOf(nice).getResultIntent().getStringExtra("niceImgAddr"));

        // back in the description, the picked image from the store (not the placeholder shown while
        // loading or when the store has no such image)
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(nice).getResultIntent());
        // The placeholder's bitmap is taken from the same drawable resource, and the wait compares
        // bitmaps by reference to tell the loaded image apart.
        Bitmap placeholder = ((BitmapDrawable) ContextCompat.getDrawable(detail, R.drawable.failed_to_load)).getBitmap();
        waitFor(() -> {
            Drawable d = example.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != placeholder;
        });
    }
}
