package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 55: one description for several photos of the album (MultiImageActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MultiImageActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);

    @After
    public void close() {
        album.closeAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first row of the template level the latest dialog lists. */
    private static void pickFirst() {
        row(ShadowDialog.getLatestDialog().findViewById(R.id.template_select_rv), 0).performClick();
        idle();
    }

    @Test
    public void bothChosenPhotosGetTheCategoryDescriptionAndNature() {
        album.todayProject();
        DBImage first = Album.photo("2", null, null, "2026-12-17 09:00:00");
        DBImage second = Album.photo("2", null, null, "2026-12-17 09:05:00");
        ImpressionActivity impression = album.open();
        ImpressionFragment page = Album.page(impression);
        RecyclerView categories = page.getView().findViewById(R.id.impressionPageBigRv);
        RecyclerView photos = page.getView().findViewById(R.id.impressionPageImageRv);
        row(categories, 0).performClick();
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        impression.findViewById(R.id.impressionSelect).performClick();
        idle();
        row(photos, 0).performClick();
        row(photos, 1).performClick();
        page.getView().findViewById(R.id.impressionPageEdit).performClick();
        MultiImageActivity edit = album.next(MultiImageActivity.class);
        assertEquals(2, edit.multiImgRv.getAdapter().getItemCount());

        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            edit.multiImgBigItemLayout.performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        pickFirst();
        pickFirst();
        pickFirst();
        assertEquals("蜂窝麻面", edit.multiImgSmallItemContent.getText().toString());

        // the dictionary's official description of 蜂窝麻面
        idle();
        edit.multiImgProblemDescLayout.performClick();
        EditText field = LeaderScreens.find(edit.multiSearchView, EditText.class);
        RecyclerView suggestions = LeaderScreens.find(edit.multiSearchView, RecyclerView.class);
        waitFor(() -> suggestions.getAdapter().getItemCount() > 2);
        field.setText("麻面");
        waitFor(() -> suggestions.getAdapter().getItemCount() == 2);
        row(suggestions, 1).performClick();
        View confirm = LeaderScreens.find(edit.multiSearchView, android.widget.LinearLayout.class).getChildAt(0);
        ((android.view.ViewGroup) confirm).getChildAt(2).performClick();
        assertEquals("混凝土表面蜂窝麻面", edit.multiImgProblemDesc.getText().toString());
        row(edit.multiDetailsProblemNatureRv, 5).performClick();
        idle();
        edit.multiImageSave.performClick();

        waitFor(() -> "保存成功".equals(lastToast()) && edit.isFinishing());
        for (DBImage photo : new DBImage[]{first, second}) {
            DBImage saved = DataSupport.find(DBImage.class, photo.getId());
            assertEquals("C1", saved.getCategoryId());
            assertEquals("I1", saved.getItemId());
            assertEquals("R1", saved.getRelationId());
            assertEquals("混凝土表面蜂窝麻面", saved.getQuestionDesc());
            assertEquals("严重", saved.getProblemNature());
        }
        waitFor(() -> backend.server.find("problemDescs", "id", "PD001").get("lookCount").getAsInt() == 6);
    }
}
