/*
 * Fills in the project-creation form as group leader 1 and checks what the backend stores. The
 * form has organisation and section pickers, a name, a member list and a remark. choose waits for
 * the latest drop-down popup to show a given label at a given row and then clicks that row,
 * because each list is filled from the backend. Organisation and section are picked in that order,
 * as the section list follows the organisation. The form is one recycler whose rows shift when a
 * member row is added. Later tests cover an empty added member row and the order of the checks on
 * save.
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CreateProjectAdapter;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Creating an inspection project. Nothing in the app starts the screen: the host starts it as registered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CreateProjectActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();

    /** The group leader 1 logs in; the host then starts the screen. */
    private CreateProjectActivity open() {
        // Logs in and waits on the main screen, then starts the creation screen directly with an
        // empty intent.
        screens.main();
        return Backend.start(CreateProjectActivity.class, new Intent());
    }

    /** Taps row `position` of the drop-down list that shows once it holds `label`. */
    private static void choose(int position, String label) {
        // A one-element array lets the waiting lambda hand the found list back to this method.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Only a popup that is showing counts, and the ListView is searched for inside its
            // content view.
            list[0] = popup == null || !popup.isShowing() ? null : LeaderScreens.find(popup.getContentView(), ListView.class);
            // Waiting until the row holds the expected label makes sure that the click lands on
            // the intended entry, not on a row of a list that is still loading.
            return list[0] != null && list[0].getAdapter().getCount() > position
                    && label.equals(String.valueOf(list[0].getAdapter().getItem(position)));
        });
        // Clicks the item with a freshly built row view, using the position as both the position
        // and the id.
        list[0].performItemClick(list[0].getAdapter().getView(position, null, list[0]), position, position);
    }

    @Test
    public void createsTheProjectWithItsOrganisationSectionAndMembers() {
        CreateProjectActivity screen = open();
        RecyclerView form = screen.findViewById(R.id.commonList);
        // Row 0 is one group holding two pickers: its child 0 is the organisation and its child 1
        // is the section.
        ViewGroup headers = (ViewGroup) Backend.row(form, 0);
        View org = headers.getChildAt(0).findViewById(R.id.createProjectOrgEt);
        org.performClick();
        // Index 1 of the organisation list is the organisation whose section index 2, "一期", is
        // picked next.
        choose(1, "锦绣华庭评估组");
        View section = headers.getChildAt(1).findViewById(R.id.createProjectOrgEt);
        section.performClick();
        choose(2, "一期");
        assertEquals("锦绣华庭评估组", ((EditText) org).getText().toString());
        ((EditText) Backend.row(form, 1).findViewById(R.id.createProjectName)).setText("锦绣华庭一期巡检");
        ((EditText) Backend.row(form, 4).findViewById(R.id.createProjectRemark)).setText("交付前巡检");

        // a second member: the add button gives a row whose field picks from the organisation's members (刘洋 has no account)
        // the add row's button reads 新增 and a tap on it reaches the button; the new row's button is a 删除
        View add = Backend.row(form, 3);
        assertEquals("新增", Backend.visibleText(add.findViewById(R.id.createProjectConnectTv)));
        // The tap goes to the button's parent, the touch target, as a real down-up pair at its
        // centre rather than as a performClick.
        View button = (View) add.findViewById(R.id.createProjectConnectBt).getParent();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        }
        // The new member row is inserted at position 4, so the list then holds six rows and the
        // remark row moves down.
        waitFor(() -> form.getAdapter().getItemCount() == 6);
        assertEquals("删除", Backend.row(form, 4).findViewById(R.id.createProjectConnectBt).getContentDescription().toString());
        // Unlike the add row, the new row hides its "新增" label.
        assertEquals(View.INVISIBLE, Backend.row(form, 4).findViewById(R.id.createProjectConnectTv).getVisibility());
        Backend.row(form, 4).findViewById(R.id.createProjectConnectEt).performClick();
        choose(4, "刘洋");
        assertEquals("刘洋", ((EditText) Backend.row(form, 4).findViewById(R.id.createProjectConnectEt)).getText().toString());

        screen.findViewById(R.id.commonConner).performClick();
        waitFor(() -> "创建成功".equals(Backend.lastToast()));
        assertTrue(screen.isFinishing());
        JsonObject stored = backend.server.find("projects", "projName", "锦绣华庭一期巡检");
        // Self-created projects get an id starting with "SELF".
        assertTrue(stored.get("projId").getAsString().startsWith("SELF"));
        // The organisation and section ids, and the project name derived from them, come from the
        // two choices made above.
        assertEquals("ORG003", stored.get("orgId").getAsString());
        assertEquals("RS003", stored.get("realSectionId").getAsString());
        assertEquals("锦绣华庭", stored.get("realProjName").getAsString());
        assertEquals("交付前巡检", stored.get("remark").getAsString());
        // The member names are joined with commas in row order: the first member and then the
        // picked one.
        assertEquals("王芳,刘洋", stored.get("allMembers").getAsString());
        // checked by household (RS003 has drawings): its parts are the rooms its users add, none fixed
        assertEquals(1, stored.get("isMorePartition").getAsInt());
        // No measuring parts are created for a project that is checked by household.
        assertNull(backend.server.find("measureParts", "projId", stored.get("projId").getAsString()));
    }

    /** A member row added but left without anyone picked sends no member id. */
    @Test
    public void aMemberRowLeftEmptySendsNoMember() {
        CreateProjectActivity screen = open();
        RecyclerView form = screen.findViewById(R.id.commonList);
        Backend.row(form, 3).findViewById(R.id.createProjectConnectBt).performClick();
        waitFor(() -> form.getAdapter().getItemCount() == 6);
        // The added row has no one picked, so the link-member value still holds only the first
        // row's id, with no extra separator or empty entry.
        assertEquals("13800000002", ((CreateProjectAdapter) form.getAdapter()).getUploadBean().getLinkMember());
    }

    @Test
    public void theProjectNeedsANameAnOrganisationAndASection() {
        CreateProjectActivity screen = open();
        RecyclerView form = screen.findViewById(R.id.commonList);
        View save = screen.findViewById(R.id.commonConner);
        save.performClick();
        // Save checks the name first, then the organisation and then the section, and it reports
        // only the first field that is missing.
        assertEquals("请输入项目名", Backend.lastToast());
        ((EditText) Backend.row(form, 1).findViewById(R.id.createProjectName)).setText("锦绣华庭一期巡检");
        save.performClick();
        assertEquals("请选择组织", Backend.lastToast());
        ((ViewGroup) Backend.row(form, 0)).getChildAt(0).findViewById(R.id.createProjectOrgEt).performClick();
        choose(0, "滨江花园评估组");
        save.performClick();
        assertEquals("请选择标段", Backend.lastToast());
        // None of the failed saves creates a project.
        assertNull(backend.server.find("projects", "projName", "锦绣华庭一期巡检"));
    }
}
