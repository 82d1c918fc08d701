/*
 * Drives the building picker under Robolectric against the Backend rule's server data. A manager
 * opens the room record from the home tab, and the record opens the picker straight away. The
 * first test walks the building, unit, floor and room lists in turn. It checks that the confirm
 * button appears only once a room is picked, that the record shows the chosen section and place,
 * and that reopening restores the choice. The second test switches section through the title's
 * dialog, then removes that section's only building from the server table and expects an empty
 * list and a toast.
 */
package net.gallavel.software.client.module.review;

import static net.gallavel.software.client.module.review.ReviewScreens.back;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.home.ManagerHomePage;
import net.gallavel.software.client.module.home.RoomRecordActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The place picker, from the manager's room record (a room of one of the user's sections). */
@RunWith(RobolectricTestRunner.class)
public class BuildSelectActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens home = new HomeScreens();
    private final ReviewScreens screens = new ReviewScreens();


    /**
     * Throws if the row has no TextView with the single_text id, so only use it on rows of the
     * single-text layout.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.single_text)).getText().toString();
    }

    /** The room record opens the picker at once; its sections and buildings come from the server. */
    private RoomRecordActivity record() {
        // Logs in with the manager account and opens its home tab; the click on the one-house
        // layout is what starts RoomRecordActivity, which next then returns.
        ManagerHomePage page = home.homeTab("13800000004", "manager-04", ManagerHomePage.class);
        page.getView().findViewById(R.id.managerHomeOneHouseLayout).performClick();
        return home.next(RoomRecordActivity.class);
    }

    /**
     * The building list fills from the server, so each check on it first waits until the adapter
     * holds exactly count rows; any other count keeps it waiting.
     */
    private static void waitForBuildings(BuildSelectActivity place, int count) {
        waitFor(() -> place.nodeSelectFirstRv.getAdapter().getItemCount() == count);
    }

    @Test
    public void aRoomPickedLevelByLevelGoesBackToTheRoomRecord() {
        RoomRecordActivity record = record();
        BuildSelectActivity place = screens.picker(record, BuildSelectActivity.class);
        // The first section is seeded with two buildings.
        waitForBuildings(place, 2);
        // the first of the user's sections
        assertEquals("一期", place.nodeSelectTitle.getText().toString());
        assertEquals("1栋", text(row(place.nodeSelectFirstRv, 0)));
        row(place.nodeSelectFirstRv, 0).performClick();
        // No wait is needed here, because the building click fills the unit list without a server
        // call; row 1 reads the second unit, so row 0, clicked next, is the first unit.
        assertEquals("2单元", text(row(place.nodeSelectSecondRv, 1)));
        row(place.nodeSelectSecondRv, 0).performClick();
        // Unlike units, floors come from the server, hence the wait before picking row 1.
        waitFor(() -> place.nodeSelectThirdRv.getAdapter().getItemCount() == 2);
        row(place.nodeSelectThirdRv, 1).performClick();
        assertEquals("3层", text(row(place.nodeSelectThirdRv, 1)));
        // one room is asked for: no confirming before it
        assertEquals(View.GONE, place.nodeSelectConfirm.getVisibility());
        row(place.nodeSelectFourthRv, 1).performClick();
        assertEquals(View.VISIBLE, place.nodeSelectConfirm.getVisibility());
        place.nodeSelectConfirm.performClick();
        // Returns to the record with the picker's result before its text views are read.
        back(record, place);

        assertEquals("一期", ((TextView) record.findViewById(R.id.roomRecordSelectSection)).getText().toString());
        // The place joins building and unit with no separator, then floor and room with hyphens:
        // building 1 + unit 1 + "-" + floor 3 + "-" + room 302, the row-1 room clicked above.
        assertEquals("1栋1单元-3层-302", ((TextView) record.findViewById(R.id.roomRecordSelectPlace)).getText().toString());

        // opened again, the picker shows that room chosen, down to the floor's rooms from the server
        record.findViewById(R.id.roomRecordSelectLayout).performClick();
        BuildSelectActivity again = screens.picker(record, BuildSelectActivity.class);
        // Waiting on the room list shows that the picker reloads the stored floor's rooms by
        // itself; confirm is visible at once because a room is already chosen.
        waitFor(() -> again.nodeSelectFourthRv.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, again.nodeSelectConfirm.getVisibility());
        again.nodeSelectConfirm.performClick();
        back(record, again);
        // Confirming without a change leaves the same place text on the record.
        assertEquals("1栋1单元-3层-302", ((TextView) record.findViewById(R.id.roomRecordSelectPlace)).getText().toString());
    }

    @Test
    public void anotherSectionIsChosenFromTheTitleAndOneWithoutBuildingsSaysSo() {
        BuildSelectActivity place = screens.picker(record(), BuildSelectActivity.class);
        waitForBuildings(place, 2);
        // Tapping the title opens the section dialog; it is the latest dialog, and its list holds
        // the user's three sections.
        place.nodeSelectTitle.performClick();
        Dialog sections = ShadowDialog.getLatestDialog();
        RecyclerView list = sections.findViewById(R.id.sectionSelectLayoutRV);
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        sections.findViewById(R.id.sectionSelectLayoutConfirm).performClick();
        // Picking the second section and confirming reloads the building list, which shrinks from
        // two rows to one.
        waitForBuildings(place, 1);
        assertEquals("二期", place.nodeSelectTitle.getText().toString());
        assertEquals("A座", text(row(place.nodeSelectFirstRv, 0)));

        // the second section's building is taken off the server
        backend.server.table("builds").remove(backend.server.find("builds", "buildId", "B101"));
        // The dialog and list captured earlier are used again, so this relies on the title
        // reshowing that same dialog instead of building a new one.
        place.nodeSelectTitle.performClick();
        row(list, 1).performClick();
        sections.findViewById(R.id.sectionSelectLayoutConfirm).performClick();
        waitFor(() -> "未获取到楼栋信息，尝试切换标段".equals(lastToast()));
        // The old building must not linger: after the empty answer the adapter has no rows at all.
        assertTrue(place.nodeSelectFirstRv.getAdapter().getItemCount() == 0);
    }
}
