/*
 * Drives the feedback screens as the inspector account against the test server, with camera and
 * storage permissions granted before each test. The form test picks a photo through the album
 * sheet, feeding real JPEG bytes back as the picker result, then submits and looks the stored row
 * up by its text through feedback(). It also checks the upload key and the object store. A remark
 * that is too short is refused without adding a row. The list tests rely on the seeded feedbacks,
 * FB001 to FB003, and check the isRead flags and the reply text that the detail screen shows.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.next;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

import net.gallavel.software.client.R;
import net.gallavel.software.client.support.Backend;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void login() {
        // Granting the permissions before any screen opens lets the album flow run without
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.login("13800000001", "inspect-01");
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Every screen is started with an empty intent, so it must work without extras.
        return Backend.start(screen, new Intent());
    }

    private JsonObject feedback(String desc) {
        // A linear scan of the server's feedbacks table by problemDesc; when nothing matches it
        // returns null, and the caller's first get() then throws.
        for (com.google.gson.JsonElement e : backend.server.table("feedbacks")) {
            if (e.getAsJsonObject().get("problemDesc").getAsString().equals(desc)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void submitWithAPickedPhotoStoresItAndTheFeedback() {
        FeedBackActivity screen = open(FeedBackActivity.class);
        // the seed user has one unread reply
        waitFor(() -> "1".equals(screen.feedBackMsgCircle.getText().toString()));

        // the add tile offers the album, which goes to the system picker
        row(screen.feedBackRV, 0).findViewById(R.id.fix_details_image).performClick();
        // The album tap opens a sheet, which is read as the most recent dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.select_album).performClick();
        // A real 40 x 30 JPEG is encoded so the content Uri handed back by pick() resolves to
        // bytes that decode.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Backend.pick(screen, Uri.parse("content://media/external/images/media/42"), jpeg.toByteArray());
        // Two items means the add tile plus the one picked photo.
        waitFor(() -> screen.feedBackRV.getAdapter().getItemCount() == 2);

        // The third type row is stored as feedbackType "3", as the assertion below shows.
        row(screen.feedBackTypeRV, 2).performClick();
        screen.feedBackRemark.setText("整改照片上传后列表不刷新");
        screen.feedBackContactNum.setText("13800000001");
        screen.feedBackUpload.performClick();

        FeedBackSuccessActivity success = next(FeedBackSuccessActivity.class);
        JsonObject stored = feedback("整改照片上传后列表不刷新");
        assertEquals("3", stored.get("feedbackType").getAsString());
        assertEquals("13800000001", stored.get("contactYou").getAsString());
        String key = stored.get("imgAddr").getAsString();
        // The key itself is the failure message, so a wrong key shows up in the test output.
        assertTrue(key, key.startsWith("feedback/13800000001/") && key.endsWith(".jpg"));
        // The uploaded bytes are kept under "pdoss01/" plus the key, and they must not be empty.
        assertTrue(backend.server.objects.get("pdoss01/" + key).length > 0);
        // The form finishes once the success screen opens.
        assertTrue(screen.isFinishing());

        success.findViewById(R.id.feedBackSuccessOk).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void aRemarkUnderFourCharactersIsRefused() {
        FeedBackActivity screen = open(FeedBackActivity.class);
        row(screen.feedBackTypeRV, 0).performClick();
        // "太慢" has two characters, under the four that the form requires.
        screen.feedBackRemark.setText("太慢");
        screen.feedBackUpload.performClick();

        assertEquals("请完善信息", lastToast());
        // The table still holds only its three seeded rows, so nothing was sent.
        assertEquals(3, backend.server.table("feedbacks").size());
    }

    @Test
    public void openingAnUnreadReplyMarksItReadAndShowsTheReply() {
        FeedBackListActivity list = open(FeedBackListActivity.class);
        // The three seeded feedbacks of this user.
        waitFor(() -> list.commonList.getAdapter().getItemCount() == 3);
        // newest first: FB003 (no reply), FB001 (unread reply), FB002 (read)
        row(list.commonList, 1).performClick();

        FeedBackDetailActivity detail = next(FeedBackDetailActivity.class);
        assertEquals("已核对评分明细，得分已按现场记录更正。", detail.feedBackDetailReply.getText().toString());
        assertEquals("项目得分与现场检查不一致", detail.feedBackDetailRemark.getText().toString());
        // Opening an unread reply sets isRead to 1 on the server, not just on screen.
        assertEquals(1, backend.server.find("feedbacks", "id", "FB001").get("isRead").getAsInt());
    }

    @Test
    public void markAllReadClearsTheUnreadCount() {
        FeedBackListActivity list = open(FeedBackListActivity.class);
        waitFor(() -> list.commonList.getAdapter().getItemCount() == 3);
        // The corner button marks all feedbacks read on the server.
        list.commonConner.performClick();
        waitFor(() -> backend.server.find("feedbacks", "id", "FB001").get("isRead").getAsInt() == 1);

        FeedBackActivity form = open(FeedBackActivity.class);
        // A fresh form then hides the unread circle, because the server reports no unread replies.
        waitFor(() -> form.feedBackMsgCircle.getVisibility() == View.GONE);
    }

    @Test
    public void aFeedbackWithoutReplyOpensWithTheWaitingNotice() {
        FeedBackListActivity list = open(FeedBackListActivity.class);
        waitFor(() -> list.commonList.getAdapter().getItemCount() == 3);
        row(list.commonList, 0).performClick();

        FeedBackDetailActivity detail = next(FeedBackDetailActivity.class);
        assertEquals("已收到您的反馈，请您耐心等待", detail.feedBackDetailReply.getText().toString());
        // The detail screen lists the two images that are stored with FB003.
        assertEquals(2, detail.feedBackDetailImageRv.getAdapter().getItemCount());
        // A feedback without a reply stays unread after it is opened.
        assertEquals(0, backend.server.find("feedbacks", "id", "FB003").get("isRead").getAsInt());
    }
}
