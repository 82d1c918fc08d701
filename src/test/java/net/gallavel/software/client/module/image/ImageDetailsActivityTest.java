package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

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

/** Describing one photo of the album (ImageDetailsActivity) and uploading it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ImageDetailsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);


    /** The inspector's album on the loose photos (未分类); a tap on the photo opens its details. */
    private ImageDetailsActivity details(ImpressionActivity impression) {
        ImpressionFragment page = Album.page(impression);
        RecyclerView categories = page.getView().findViewById(R.id.impressionPageBigRv);
        RecyclerView photos = page.getView().findViewById(R.id.impressionPageImageRv);
        row(categories, 0).performClick();
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        row(photos, 0).performClick();
        return album.next(ImageDetailsActivity.class);
    }

    /** Taps a row of the screen until the dialog it opens shows (the template is read on another thread). */
    private static Dialog open(View entry) {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            entry.performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the first row of the template level the latest dialog lists. */
    private static void pickFirst() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.template_select_rv), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the description search, types the words and picks the dictionary entry at a row. */
    private static void describe(ImageDetailsActivity detail, String words, int rows, int pick) {
        // a tap of the screen's rows comes after its guard against double taps
        shadowOf(Looper.getMainLooper()).idle();
        detail.imageDetailProblemDescLayout.performClick();
        EditText field = LeaderScreens.find(detail.searchView, EditText.class);
        RecyclerView suggestions = LeaderScreens.find(detail.searchView, RecyclerView.class);
        // the whole dictionary of the photo's item is offered first; then the typed words narrow it
        waitFor(() -> suggestions.getAdapter().getItemCount() > rows);
        field.setText(words);
        waitFor(() -> suggestions.getAdapter().getItemCount() == rows);
        row(suggestions, pick).performClick();
    }

    /** In the open description panel, the example image: 拍照 (0), 相册 (1) or 标准库 (2), answered with result. */
    static void example(Activity screen, View panel, int choice, Intent result) {
        ImageView example = LeaderScreens.find(panel, ImageView.class);
        example.performClick();
        row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), choice).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        waitFor(() -> example.getDrawable() != null);
    }

    private static View button(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aDescribedPhotoIsSavedCountedInTheDictionaryAndUploaded() throws Exception {
        album.todayProject();
        DBImage photo = Album.photo("02", null, null, "2026-12-17 09:00:00");
        ImpressionActivity impression = album.open();
        ImageDetailsActivity detail = details(impression);
        assertEquals("质量风险", detail.imageDetailFlagContent.getText().toString());
        assertEquals("1栋1单元101", detail.imageDetailPlaceContent.getText().toString());

        // category, group and item of the synced template
        open(detail.imageDetailCategoryLayout);
        pickFirst();
        pickFirst();
        pickFirst();
        assertEquals("装饰装修-门窗", detail.imageDetailCategoryContent.getText().toString());
        assertEquals("窗框渗漏", detail.imageDetailItemContent.getText().toString());

        Dialog place = open(detail.imageDetailPlaceLayout);
        ((EditText) place.findViewById(R.id.place_dialog_place_et)).setText("2栋1单元201");
        place.findViewById(R.id.place_dialog_confirm).performClick();
        assertEquals("2栋1单元201", detail.imageDetailPlaceContent.getText().toString());

        // the server's dictionary for 窗框渗漏: "四周" finds one official description
        describe(detail, "四周", 2, 1);
        example(detail, detail.searchView, 2, new Intent().putExtra("niceImgAddr", "Pictures/NICE_0001.jpg"));
        button(detail.searchView, "确定").performClick();
        assertEquals("窗框四周渗水", detail.imageDetailProblemDesc.getText().toString());
        row(detail.imgDetailsProblemNatureRv, 5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.imageDetailSave.performClick();

        waitFor(() -> "保存成功".equals(lastToast()) && detail.isFinishing());
        DBImage saved = DataSupport.find(DBImage.class, photo.getId());
        assertEquals("0201", saved.getCategoryId());
        assertEquals("020101", saved.getGroupId());
        assertEquals("02010101", saved.getItemId());
        assertEquals("2栋1单元201", saved.getTakePhotoPlace());
        assertEquals("窗框四周渗水", saved.getQuestionDesc());
        assertEquals("严重", saved.getProblemNature());
        assertEquals("Pictures/NICE_0001.jpg", saved.getNiceImg());
        // the picked entry of the same item is used once more
        waitFor(() -> backend.server.find("problemDescs", "id", "PD001").get("lookCount").getAsInt() == 6);
        assertEquals(4, backend.server.table("problemDescs").size());

        // the album's upload: the file to the object store, the details to the server
        impression.findViewById(R.id.impressionUpload).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "上传成功".equals(lastToast()));
        JsonObject image = backend.server.find("images", "imgName", photo.getFileName());
        assertEquals("窗框四周渗水", image.get("problemDesc").getAsString());
        assertEquals("02010101", image.get("itemId").getAsString());
        assertEquals("质量风险", image.get("flagName").getAsString());
        assertEquals("05", image.get("improNuture").getAsString());
        assertEquals("2栋1单元201", image.get("rsrId").getAsString());
        assertEquals("Pictures/NICE_0001.jpg", image.get("niceImgAddr").getAsString());
        assertTrue(Arrays.equals(Files.readAllBytes(new File(photo.getFilePath()).toPath()),
                backend.server.objects.get("pdoss01/" + image.get("imgAddr").getAsString())));
    }

    /**
     * A description typed that is no entry of the dictionary is added to it under the photo's levels;
     * its example image from the album is uploaded into the nice-image catalogue.
     */
    @Test
    public void aTypedDescriptionIsAddedToTheDictionaryUnderThePhotos() {
        album.todayProject();
        DBImage photo = Album.photo("02", null, null, "2026-12-17 09:00:00");
        ImageDetailsActivity detail = details(album.open());

        shadowOf(Looper.getMainLooper()).idle();
        detail.imageDetailProblemDescLayout.performClick();
        LeaderScreens.find(detail.searchView, EditText.class).setText("窗框下槛积水");
        example(detail, detail.searchView, 1, new Intent().setData(Uri.fromFile(new File(photo.getFilePath()))));
        button(detail.searchView, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.imageDetailSave.performClick();
        waitFor(() -> backend.server.table("problemDescs").size() == 5);

        JsonObject added = backend.server.find("problemDescs", "problemDesc", "窗框下槛积水");
        assertEquals("13800000001", added.get("empNo").getAsString());
        assertEquals("02", added.get("flag").getAsString());
        assertEquals("0", added.get("categoryId").getAsString());
        assertEquals(1, added.get("lookCount").getAsInt());
        assertEquals("窗框下槛积水", DataSupport.find(DBImage.class, photo.getId()).getQuestionDesc());

        waitFor(() -> backend.server.table("niceImages").size() == 4);
        JsonObject nice = backend.server.table("niceImages").get(3).getAsJsonObject();
        assertEquals(DataSupport.find(DBImage.class, photo.getId()).getNiceImg(), nice.get("imgAddr").getAsString());
        assertEquals("02", nice.get("flag").getAsString());
        // the photo's names and texts joined, with no separator after the last
        assertEquals("质量风险_窗框下槛积水", nice.get("fixDesc").getAsString());
        assertTrue(backend.server.objects.containsKey("pdoss01/" + nice.get("imgAddr").getAsString()));
    }
}
