/*
 * Starts the room picker directly with an intent carrying the section, building and unit ids and a
 * title, after logging in the inspector account. One test checks that a unit's rooms come grouped
 * under floor headers and that tapping a room finishes the screen with RESULT_OK and a parcelable
 * RoomInfo. The other checks that a unit without rooms shows a single empty-view row.
 */
package net.gallavel.software.client.module.review;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;
import net.gallavel.software.client.support.Backend;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room picker, started by the host as registered (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class PlaceSelectActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final ReviewScreens screens = new ReviewScreens();

    /**
     * Runs before each test and so ahead of open, so the account is logged in when the screen
     * starts and loads.
     */
    @Before
    public void login() {
        Backend.login("13800000001", "inspect-01");
    }


    /**
     * The extra keys must match the ones the activity reads; the section is always RS001 here, and
     * buildStr becomes the screen's title.
     */
    private PlaceSelectActivity open(String buildId, String unitId, String buildStr) {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaceSelectActivity.class)
                .putExtra("realSectionId", "RS001").putExtra("buildId", buildId).putExtra("unitId", unitId).putExtra("buildStr", buildStr);
        return screens.build(PlaceSelectActivity.class, start);
    }

    @Test
    public void theRoomsOfAUnitAreListedByFloorAndAPickedRoomIsHandedBack() {
        PlaceSelectActivity screen = open("B001", "U011", "1栋1单元");
        assertEquals("1栋1单元", screen.commonTitle.getText().toString());
        RecyclerView list = screen.findViewById(R.id.commonList);
        // Six rows: two floor headers, each with the two rooms under it, as the text check below
        // spells out.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Lays the list out so its child views exist before visibleText reads them.
        ReviewScreens.layOut(list);
        assertEquals("1层\n101\n102\n3层\n301\n302", Backend.visibleText(list));

        // Positions count the headers: 0 is the first floor's header, 1 and 2 its rooms, 3 the
        // third floor's header, 4 room 301.
        row(list, 4).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        RoomInfoBean.RoomInfo room = shadowOf(screen).getResultIntent().getParcelableExtra("room");
        assertEquals("R011301", room.getRoomId());
        // The location is buildStr, a hyphen and the room number: the title passed in plus "-301".
        assertEquals("1栋1单元-301", room.getLocation());
    }

    @Test
    public void aUnitWithoutRoomsShowsTheEmptyView() {
        PlaceSelectActivity screen = open("B002", "U021", "2栋1单元");
        RecyclerView list = screen.findViewById(R.id.commonList);
        // One row that has neither a header's title view nor a room's square view can only be the
        // adapter's empty view.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ReviewScreens.layOut(list);
        assertTrue(list.getChildAt(0).findViewById(R.id.titleText) == null && list.getChildAt(0).findViewById(R.id.squareTextView) == null);
    }
}
