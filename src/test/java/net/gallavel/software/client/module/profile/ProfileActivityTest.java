/*
 * Drives the avatar change on the profile screen, which is reached from the mine tab. choose()
 * taps the avatar row, picks the camera (item 0) or the album (item 1) from the dialog, and
 * returns the intent the screen started for a result. The test then feeds back a JPEG, either as a
 * file Uri from the album or as a file written where the camera was told to save. Each success
 * test checks the stored key in SPDao and on the server, the uploaded object, and the new bitmap
 * on the mine tab. With the store's tokens cleared, the upload fails and nothing changes.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.MaterialDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Changing the avatar from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Screens opens the mine tab as a given user and follows the screens that start from it.
     */
    private final Screens screens = new Screens();


    /** An 800 x 600 picture. */
    private static BufferedImage image() {
        // A solid orange 800 x 600 image, so the stored size shows how the upload scaled it.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 800, 600);
        g.dispose();
        return image;
    }

    /** A JPEG file, as the gallery would hand it back. */
    private static File picture() throws IOException {
        // Written to the same cache file on every call, so each call replaces the previous
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ImageIO.write(image(), "jpg", file);
        return file;
    }

    /** Taps the avatar row and picks an entry of the photo / album list. */
    private static ShadowActivity.IntentForResult choose(ProfileActivity profile, int item) {
        // The height check proves the row is laid out, so the tap goes to a visible view.
        assertTrue(profile.profileAvatarLayout.getHeight() > 0);
        profile.profileAvatarLayout.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the list starts the camera and item 1 the album, as the tests' intent checks
        // show.
        Backend.row(dialog.getRecyclerView(), item).performClick();
        // The activity the screen just started for a result, which the test answers through
        // receiveResult.
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    private ProfileActivity profileOf(ProfileFragment mine) {
        assertTrue(mine.profileCheckLayout.getHeight() > 0);
        mine.profileCheckLayout.performClick();
        return screens.next(ProfileActivity.class);
    }

    @Test
    public void pickedPictureIsStoredAndBecomesTheAvatar() throws Exception {
        ProfileFragment mine = screens.mineTab("13800000001", "inspect-01");
        ProfileActivity profile = profileOf(mine);

        ShadowActivity.IntentForResult pick = choose(profile, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery result carries the picked file as the intent's data Uri.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        waitFor(() -> "上传成功".equals(lastToast()));
        String key = SPDao.getUserAvatar();
        // The avatar key is stored under avatar/ and the user id.
        assertTrue(key.startsWith("avatar/13800000001/"));
        assertEquals(key, backend.server.find("users", "cuserId", "13800000001").get("picAddr").getAsString());
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(backend.server.objects.get("pdoss01/" + key)));
        // 800 x 600 is stored as 640 x 480: scaled down with the same 4:3 ratio.
        assertEquals(640, stored.getWidth());
        assertEquals(480, stored.getHeight());
        // The mine tab below shows the stored picture, fitted into 480 x 720.
        waitFor(() -> mine.mineUserAvatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) mine.mineUserAvatar.getDrawable()).getBitmap().getWidth() == 480
                && ((BitmapDrawable) mine.mineUserAvatar.getDrawable()).getBitmap().getHeight() == 360);
    }

    @Test
    public void photoTakenWithTheCameraIsUploaded() throws Exception {
        // The app fixes its storage folder (ConstantValues.SD_PATH) once per process, where the first
        // test's device had it; this test's device keeps its storage there too, as a phone does.
        File storage = new File(ConstantValues.SD_PATH).getParentFile();
        // The folder has to exist before it can serve as the device's external storage.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ProfileFragment mine = screens.mineTab("13800000001", "inspect-01");
        ProfileActivity profile = profileOf(mine);

        ShadowActivity.IntentForResult capture = choose(profile, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The screen passes the file Uri where the camera should write, and its last segment names
        // the file under SD_PATH.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo where the screen asked it to (a file under SD_PATH).
        ImageIO.write(image(), "jpg", new File(ConstantValues.SD_PATH, output.getLastPathSegment()));
        // A camera result carries no data; the screen reads the file it asked the camera to write.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);

        waitFor(() -> "上传成功".equals(lastToast()));
        // the mine tab below shows the new photo once the screen has announced it
        waitFor(() -> mine.mineUserAvatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) mine.mineUserAvatar.getDrawable()).getBitmap().getWidth() == 480);
        // The new avatar's object exists under "pdoss01/" plus the key that SPDao now holds.
        assertTrue(backend.server.objects.containsKey("pdoss01/" + SPDao.getUserAvatar()));
        assertEquals(SPDao.getUserAvatar(), backend.server.find("users", "cuserId", "13800000001").get("picAddr").getAsString());
    }

    @Test
    public void pictureTheStoreRefusesLeavesTheAvatarAsItWas() throws Exception {
        ProfileActivity profile = profileOf(screens.mineTab("13800000001", "inspect-01"));
        // The store no longer knows the security token the app got at login.
        backend.server.ossTokens.clear();

        ShadowActivity.IntentForResult pick = choose(profile, 1);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        // A rejected token makes the upload fail and show its failure toast.
        waitFor(() -> "上传失败".equals(lastToast()));
        // The avatar key stays empty, as it was before the attempt.
        assertEquals("", SPDao.getUserAvatar());
        // No avatar object was written to the store at all.
        assertTrue(backend.server.objects.keySet().stream().noneMatch(key -> key.startsWith("pdoss01/avatar/")));
    }
}
