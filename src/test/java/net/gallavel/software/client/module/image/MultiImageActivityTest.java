/*
 * A Robolectric test edits two undescribed album photos at once. It filters the album by a
 * category, turns on selection, ticks both photos and opens the shared editor. In the editor it
 * walks three levels of the template dialog, types a description the dictionary lacks, attaches a
 * catalogue image, picks a problem nature and saves. It then checks that both photos' local
 * database rows carry the same values, and that the server's dictionary gained the new description
 * under their item.
 */
package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.impression.ImpressionFragment;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** One description for several photos of the album (MultiImageActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MultiImageActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);


    /**
     * Runs queued main-looper work, so dialogs and list updates posted by a click take effect
     * before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first row of the template level the latest dialog lists. */
    private static void pickFirst() {
        // Each template level is read from the latest dialog, and the idle after the click lets
        // the next level's dialog appear.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.template_select_rv), 0).performClick();
        idle();
    }

    @Test
    public void bothChosenPhotosGetTheCategoryTypedDescriptionNatureAndNiceImage() {
        album.todayProject();
        // Both photos are created under the same top code with the two lower codes null, so the
        // editor starts with no category or item.
        DBImage first = Album.photo("02", null, null, "2026-12-17 09:00:00");
        DBImage second = Album.photo("02", null, null, "2026-12-17 09:05:00");
        ImpressionActivity impression = album.open();
        ImpressionFragment page = Album.page(impression);
        RecyclerView categories = page.getView().findViewById(R.id.impressionPageBigRv);
        RecyclerView photos = page.getView().findViewById(R.id.impressionPageImageRv);
        // Category row 0 filters the page to the two new photos.
        row(categories, 0).performClick();
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        // Selection is turned on from the activity's button, after which each photo tap ticks that
        // photo.
        impression.findViewById(R.id.impressionSelect).performClick();
        idle();
        row(photos, 0).performClick();
        row(photos, 1).performClick();
        page.getView().findViewById(R.id.impressionPageEdit).performClick();
        MultiImageActivity edit = album.next(MultiImageActivity.class);
        // Both ticked photos are listed in the editor.
        assertEquals(2, edit.multiImgRv.getAdapter().getItemCount());

        Dialog before = ShadowDialog.getLatestDialog();
        // The tap is retried inside the wait, because a dialog other than the one seen before is
        // the only sign that it took effect.
        waitFor(() -> {
            edit.multiImgBigItemLayout.performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        // Three picks go down three template levels. The last pick sets the item name shown in the
        // editor and the codes asserted after saving.
        pickFirst();
        pickFirst();
        pickFirst();
        assertEquals("窗框渗漏", edit.multiImgSmallItemContent.getText().toString());

        // a description typed that the dictionary of 窗框渗漏 doesn't hold
        idle();
        edit.multiImgProblemDescLayout.performClick();
        LeaderScreens.find(edit.multiSearchView, EditText.class).setText("窗框下槛积水");
        // The shared helper is given choice 2 and a result intent carrying the catalogue image's
        // address, the value later stored as each photo's nice image.
        ImageDetailsActivityTest.example(edit, edit.multiSearchView, 2, new Intent().putExtra("niceImgAddr", "Pictures/NICE_0001.jpg"));
        // The confirm row is the first child of the search view's layout, and its third child
        // confirms the typed text.
        View confirm = LeaderScreens.find(edit.multiSearchView, android.widget.LinearLayout.class).getChildAt(0);
        ((android.view.ViewGroup) confirm).getChildAt(2).performClick();
        assertEquals("窗框下槛积水", edit.multiImgProblemDesc.getText().toString());
        // Row 5 of the nature list is the nature asserted as saved.
        row(edit.multiDetailsProblemNatureRv, 5).performClick();
        idle();
        edit.multiImageSave.performClick();

        // Saving shows the success toast and finishes the editor.
        waitFor(() -> "保存成功".equals(lastToast()) && edit.isFinishing());
        for (DBImage photo : new DBImage[]{first, second}) {
            DBImage saved = DataSupport.find(DBImage.class, photo.getId());
            // The codes extend the top code 02 by one level (0201) and by three levels (02010101),
            // matching the three template picks.
            assertEquals("0201", saved.getCategoryId());
            assertEquals("02010101", saved.getItemId());
            assertEquals("窗框下槛积水", saved.getQuestionDesc());
            assertEquals("严重", saved.getProblemNature());
            assertEquals("Pictures/NICE_0001.jpg", saved.getNiceImg());
        }
        // and is added to the dictionary under the photos' item
        waitFor(() -> backend.server.find("problemDescs", "problemDesc", "窗框下槛积水") != null);
        // The new dictionary entry is filed under the photos' item code.
        assertEquals("02010101", backend.server.find("problemDescs", "problemDesc", "窗框下槛积水").get("itemId").getAsString());
    }
}
