/*
 * These tests cover the two node-progress screens reached from the manager home's node entry, one
 * by place and one by node. The @Before step adds four approvals to the seeded check-accept table.
 * open taps the entry and picks a view mode from the dialog. pickUnit drives the building picker
 * and passes its result back to the calling screen. cells and floors flatten the table adapter
 * into strings, so one assertion can compare a whole table.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.NodeProcessByPlaceBean;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.module.review.NodeSelectActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The state of the section's acceptance nodes by place and by node, from the manager home page. */
@RunWith(RobolectricTestRunner.class)
public class NodeProcessByPlaceActivityTest {

    /**
     * A fresh server for each test, so the approvals added below never build up across tests.
     */
    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();

    /**
     * Approve statuses are 1, 0, 0 and 3 on nodes N11, N12, N11 and N21. Going by the assertions,
     * 1 shows as passed, 0 as waiting and 3 as none.
     */
    @Before
    public void approvals() {
        // with the seed's refused 钢筋隐蔽 in room 301 (floor 3 of unit 1): a passed, a waiting and a revoked one
        backend.server.table("checkAccepts").addAll(JsonParser.parseString("["
                + "{'id':'T1','checkType':'03','checkRelaId':'N11','floorId':'F0111','roomId':'R011101','approveStatus':1,'submitDate':'2026-12-11 10:00:00'},"
                + "{'id':'T2','checkType':'03','checkRelaId':'N12','floorId':'F0111','roomId':'R011102','approveStatus':0,'submitDate':'2026-12-12 10:00:00'},"
                + "{'id':'T3','checkType':'03','checkRelaId':'N11','floorId':'F0121','roomId':'R012101','approveStatus':0,'submitDate':'2026-12-12 11:00:00'},"
                + "{'id':'T4','checkType':'03','checkRelaId':'N21','floorId':'F0113','roomId':'R011302','approveStatus':3,'submitDate':'2026-12-13 10:00:00'}]").getAsJsonArray());
    }


    /** Opens the node entry of the manager home page and picks a way of viewing. */
    private <T extends Activity> T open(int way, Class<T> screen) {
        // way is the index in the dialog's list: 0 opens the by-place screen and 1 the by-node
        // screen. The class passed in must match the screen that index starts.
        ManagerHomePage home = screens.homeTab("13800000004", "manager-04", ManagerHomePage.class);
        home.managerHomeNodeLayout.performClick();
        MaterialDialog ways = (MaterialDialog) ShadowDialog.getLatestDialog();
        row(ways.getRecyclerView(), way).performClick();
        return screens.next(screen);
    }

    /** Building 1, unit 1 of the first section (the picker asks for no floor here). */
    private void pickUnit(Activity from) {
        // The calling screen has started the picker for a result. The test drives the picker, and
        // giveBack returns the picker's result to the caller.
        BuildSelectActivity place = Backend.forResult(from, BuildSelectActivity.class);
        RecyclerView builds = place.findViewById(R.id.nodeSelectFirstRv);
        // The first list loads asynchronously. Two buildings have to arrive before the first one
        // is tapped.
        waitFor(() -> builds.getAdapter().getItemCount() == 2);
        // Picks the first building, then the first unit in the second list, then confirms.
        row(builds, 0).performClick();
        row(place.findViewById(R.id.nodeSelectSecondRv), 0).performClick();
        place.findViewById(R.id.nodeSelectConfirm).performClick();
        Backend.giveBack(from, place);
    }

    /** The table's cells as "roomNo:state" per row. */
    private static List<List<String>> cells(AbstractTableAdapter<String, NodeProcessByPlaceBean, NodeProcessByPlaceBean.RoomNode> table) {
        // Each cell becomes roomNo:status. By place the room number is empty, so a cell reads
        // ":1".
        List<List<String>> out = new ArrayList<>();
        for (List<NodeProcessByPlaceBean.RoomNode> row : table.getCellItems()) {
            List<String> states = new ArrayList<>();
            for (NodeProcessByPlaceBean.RoomNode node : row) {
                states.add(node.getRoomNo() + ":" + node.getNodeStatus());
            }
            out.add(states);
        }
        return out;
    }

    /**
     * Floor numbers are joined with spaces and the trailing space is trimmed, giving for example
     * "1层 3层".
     */
    private static String floors(AbstractTableAdapter<String, NodeProcessByPlaceBean, NodeProcessByPlaceBean.RoomNode> table) {
        StringBuilder out = new StringBuilder();
        for (NodeProcessByPlaceBean floor : table.getRowHeaderItems()) {
            out.append(floor.getFloorNo()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void byPlaceEachFloorOfTheUnitShowsEveryNodesState() {
        NodeProcessByPlaceActivity screen = open(0, NodeProcessByPlaceActivity.class);
        // The place picker opens from this button. The section and place labels are filled from
        // its result.
        screen.nodeProcessByPlaceSelect.performClick();
        pickUnit(screen);
        assertEquals("一期", screen.nodeProcessByPlaceSection.getText().toString());
        assertEquals("1栋1单元", screen.nodeProcessByPlace.getText().toString());

        @SuppressWarnings("unchecked")
        AbstractTableAdapter<String, NodeProcessByPlaceBean, NodeProcessByPlaceBean.RoomNode> table = screen.nodeProcessByPlaceTable.getAdapter();
        // Two rows, floors 1 and 3, are expected once the table loads.
        waitFor(() -> table.getCellItems().size() == 2);
        assertEquals("[钢筋隐蔽, 模板支设, 闭水试验]", table.getColumnHeaderItems().toString());
        // On floor 1, N11 has passed and N12 is waiting. Floor 3 holds the seeded refusal, and T4
        // is revoked, so it shows 0. T3 belongs to unit 2 and does not appear here.
        assertEquals("1层 3层", floors(table));
        // 1 passed, 2 waiting, 3 refused, 0 none (a revoked one counts as none)
        assertEquals("[[:1, :2, :0], [:3, :0, :0]]", cells(table).toString());
    }

    @Test
    public void byNodeEachRoomOfTheBuildingShowsTheChosenNodesState() {
        NodeProcessByNodeActivity screen = open(1, NodeProcessByNodeActivity.class);
        // the node list is of the place's section
        screen.nodeProcessByNodeSelectNode.performClick();
        // Picking a node before a place only shows this toast.
        assertEquals("请先选择位置", lastToast());
        // Runs the posted work before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.nodeProcessByNodeSelectBuild.performClick();
        pickUnit(screen);
        assertEquals("1栋1单元", screen.nodeProcessByNode.getText().toString());
        assertEquals("点击选择节点", screen.nodeProcessByNodeParent.getText().toString());

        screen.nodeProcessByNodeSelectNode.performClick();
        NodeSelectActivity nodes = Backend.forResult(screen, NodeSelectActivity.class);
        RecyclerView parents = nodes.findViewById(R.id.nodeSelectFirstRv);
        waitFor(() -> parents.getAdapter().getItemCount() == 2);
        // Confirming with only a parent and no child node is refused with a toast.
        nodes.findViewById(R.id.nodeSelectConfirm).performClick();
        assertEquals("请选择子节点", lastToast());
        row(parents, 0).performClick();
        RecyclerView children = nodes.findViewById(R.id.nodeSelectSecondRv);
        waitFor(() -> children.getAdapter().getItemCount() == 2);
        // The first child of the first parent is 钢筋隐蔽, the node the table below reports on.
        assertEquals("钢筋隐蔽", ((TextView) row(children, 0).findViewById(R.id.single_text)).getText().toString());
        row(children, 0).performClick();
        nodes.findViewById(R.id.nodeSelectConfirm).performClick();
        Backend.giveBack(screen, nodes);
        assertEquals("主体结构", screen.nodeProcessByNodeParent.getText().toString());
        assertEquals("钢筋隐蔽", screen.nodeProcessByNodeChild.getText().toString());

        @SuppressWarnings("unchecked")
        AbstractTableAdapter<String, NodeProcessByPlaceBean, NodeProcessByPlaceBean.RoomNode> table = screen.nodeProcessByNodeTable.getAdapter();
        // The columns are one per room, unit by unit: rooms 101 and 102 of unit 1, then room 101
        // of unit 2.
        waitFor(() -> table.getCellItems().size() == 2);
        // every unit of building 1: its floors by number, their rooms unit by unit
        assertEquals("[1单元, 1单元, 2单元]", table.getColumnHeaderItems().toString());
        assertEquals("1层 3层", floors(table));
        // Room 101 of unit 1 has passed (T1), and 102 shows 0 because T2 is a different node. Room
        // 101 of unit 2 is waiting (T3). Room 301 shows the seeded refusal, and 302 shows 0
        // because T4 is another node and revoked.
        assertEquals("[[101:1, 102:0, 101:2], [301:3, 302:0]]", cells(table).toString());
    }
}
