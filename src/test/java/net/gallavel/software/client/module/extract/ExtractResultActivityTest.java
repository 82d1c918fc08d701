/*
 * Tests the screen of sampled places that the camera's place dialog opens. The first test checks
 * the two kind headers, expands the indoor kind and picks an entry, then forwards the screen's
 * result to the camera and checks that both place fields of the dialog show it. The second test
 * starts the screen directly for a project id the server rejects and waits for the error toast.
 */
package net.gallavel.software.client.module.extract;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.impression.CustomCameraActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sampled places of the project, one picked for the camera's place. */
@RunWith(RobolectricTestRunner.class)
public class ExtractResultActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);


    @Test
    public void sampledPlacesAreListedByKindAndThePickedOneBecomesThePlace() {
        CustomCameraActivity camera = album.camera();
        Dialog place = Album.placeDialog(camera);
        Album.placeHead(place).findViewById(R.id.place_dialog_place_layout).performClick();
        ExtractResultActivity result = album.next(ExtractResultActivity.class);
        // Until a kind is expanded, the list holds only the two kind headers.
        waitFor(() -> result.extractResultRv.getAdapter() != null && result.extractResultRv.getAdapter().getItemCount() == 2);
        String kinds = visibleText(Backend.row(result.extractResultRv, 0)) + visibleText(Backend.row(result.extractResultRv, 1));
        assertTrue(kinds.contains("户内-2处") && kinds.contains("公区-1处"));

        // Header order is not fixed, so the indoor header's index is found from its text: 0 when
        // row 0 starts with it, otherwise 1.
        int indoor = visibleText(Backend.row(result.extractResultRv, 0)).startsWith("户内") ? 0 : 1;
        Backend.row(result.extractResultRv, indoor).performClick();
        // Expanding puts the children right after their header, so indoor + 2 is the second child:
        // rows 1 and 2 when indoor is 0, rows 2 and 3 when indoor is 1.
        assertEquals("2栋1单元502", visibleText(Backend.row(result.extractResultRv, indoor + 2)));
        Backend.row(result.extractResultRv, indoor + 2).performClick();
        // The screen answers with result code 99, not RESULT_OK, and the same code is forwarded to
        // the camera below.
        assertEquals(99, shadowOf(result).getResultCode());
        Intent picked = shadowOf(result).getResultIntent();
        // Uses up the camera's pending start of this screen and delivers the pick to it.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, 99, picked);
        assertEquals("2栋1单元502", ((EditText) Album.placeHead(place).findViewById(R.id.place_dialog_place_et)).getText().toString());
        assertEquals("2栋1单元502", ((TextView) Album.placeHead(place).findViewById(R.id.place_dialog_place_text)).getText().toString());
    }

    @Test
    public void aProjectTheServerDoesNotKnowShowsTheError() {
        Album.grantedDevice();
        Backend.login("13800000001", "inspect-01");
        SPDao.setProjectId("P000000000");
        ExtractResultActivity result = album.keep(Robolectric.buildActivity(ExtractResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExtractResultActivity.class).putExtra("type", 1)).setup());
        waitFor(() -> "项目不存在".equals(lastToast()));
        // The list still settles to a single row after the error.
        waitFor(() -> result.extractResultRv.getAdapter() != null && result.extractResultRv.getAdapter().getItemCount() == 1);
    }
}
