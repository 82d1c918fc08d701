/*
 * A Robolectric test follows the leader's path from the home ranking to a project's menu, its
 * standard actions and an action's photo strip, then taps the second photo and checks the gallery
 * that opens. Before that, the test copies the bytes of an existing fixture photo into the
 * server's store under the key of the action's second photo. The other photo of the action is not
 * in the store. The gallery's two pages must therefore end up showing different images: the stored
 * photo on one and the placeholder on the other.
 */
package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.menu.StandardProcessActivity;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.widget.ZoomImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The image gallery, opened from a photo of a standard action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MultiDisplayActivityTest {

    /**
     * The rule's server holds the stored objects that the gallery's pages load.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * LeaderScreens opens the leader's home and, through next, each screen started after it.
     */
    private final LeaderScreens screens = new LeaderScreens();


    /** The page's image is the 64x48 photo (a placeholder is square). */
    private static boolean showsPhoto(View page) {
        // Returns false for a square placeholder and for a page with no bitmap yet, so only the
        // landscape photo counts.
        Drawable d = ((ZoomImageView) page.findViewById(R.id.zoom_image)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > ((BitmapDrawable) d).getBitmap().getHeight();
    }

    @Test
    public void theTappedPhotoOfAnActionOpensInTheGalleryOfItsPhotos() throws Exception {
        // the second photo of 样板先行 of 1#楼 is in the store
        backend.server.objects.put("pdoss01/Pictures/PROCESS_S001_01b.jpg",
                Files.readAllBytes(Paths.get("stubs/server/files/pdoss01/Pictures/IMG_RP001_0001.jpg")));
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        // Three ranking rows are expected; row 1 is the project whose menu is opened.
        waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        row(ranking, 1).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        // Entry 4 of the eight menu entries opens the standard-process screen.
        waitFor(() -> entries.getAdapter().getItemCount() == 8);
        row(entries, 4).performClick();
        StandardProcessActivity actions = screens.next(StandardProcessActivity.class);
        RecyclerView list = actions.findViewById(R.id.commonList);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The first action's nested photo strip is taken from its row and must hold both photos
        // before the tap.
        RecyclerView photos = row(list, 0).findViewById(R.id.standardProcessItemRv);
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        // the user swipes the action's photos to the second one and taps it
        photos.scrollToPosition(1);
        row(photos, 1).performClick();

        MultiDisplayActivity gallery = screens.next(MultiDisplayActivity.class);
        // The gallery holds every photo of the action, not just the tapped one, and starts on the
        // tapped index 1.
        assertEquals(2, gallery.viewPager.getAdapter().getCount());
        assertEquals(1, gallery.viewPager.getCurrentItem());
        // both pages are loaded: the stored photo on one, the placeholder on the other (its photo is not in the store)
        waitFor(() -> gallery.viewPager.getChildCount() == 2
                && ((ZoomImageView) gallery.viewPager.getChildAt(0).findViewById(R.id.zoom_image)).getDrawable() != null
                && ((ZoomImageView) gallery.viewPager.getChildAt(1).findViewById(R.id.zoom_image)).getDrawable() != null
                && showsPhoto(gallery.viewPager.getChildAt(0)) != showsPhoto(gallery.viewPager.getChildAt(1)));
    }
}
