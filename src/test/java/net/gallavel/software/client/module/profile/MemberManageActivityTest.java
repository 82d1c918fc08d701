/*
 * Drives member management as the lead admin. openInspectors() goes from the mine tab to the role
 * list, then into the inspector role's member list, and leaves the first screen in the manage
 * field so later checks can read its counts. The switch tests toggle a member's admin flag and
 * read the server row through isAdmin(). The delete tests tick members in delete mode and check
 * the server table, both lists and the toast. The last test removes the member on the server
 * before tapping, so the server's error message is shown and the local flag stays unchanged.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.MemberListAdapter;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberManageActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Screens opens the mine tab and follows the screens that start from it.
     */
    private final Screens screens = new Screens();
    /**
     * Kept from openInspectors() so a test can check the role counts on the first screen after
     * changing members.
     */
    private MemberManageActivity manage;


    /**
     * The lead admin 13800000004 opens member management from the mine tab and the role row of the
     * two inspectors (评估人员, fourth role). The app never stores the admin flag itself (nothing
     * calls SPDao.setIsAdmin), so the test stores the lead admin's "2" as the session would hold it.
     */
    private MemberListActivity openInspectors() {
        ProfileFragment mine = screens.mineTab("13800000004", "manager-04");
        SPDao.setIsAdmin("2");
        mine.memberManageLayout.performClick();
        manage = screens.next(MemberManageActivity.class);
        // Five role rows; the fourth row is the inspector role.
        waitFor(() -> manage.commonList.getAdapter().getItemCount() == 5);
        // The role label carries its member count in parentheses, two before any change.
        assertEquals("评估人员(2)", visibleText(row(manage.commonList, 3)));
        row(manage.commonList, 3).performClick();
        MemberListActivity list = screens.next(MemberListActivity.class);
        assertEquals("评估人员", list.commonTitle.getText().toString());
        assertEquals(2, list.commonList.getAdapter().getItemCount());
        return list;
    }

    /** The admin flag the server holds for a member. */
    private int isAdmin(String userId) {
        // find() returns null once a member row is gone, so calling this for a deleted member
        // throws instead of returning a value.
        return backend.server.find("orgMembers", "userId", userId).get("isAdmin").getAsInt();
    }

    @Test
    public void switchMakesAMemberAdminAndBack() {
        MemberListActivity list = openInspectors();
        CheckBox adminSwitch = row(list.commonList, 0).findViewById(R.id.memberListSwitch);
        assertTrue(visibleText(row(list.commonList, 0)).contains("李强"));

        // Row 0 is 李强, user 13800000001; the tap sends the admin change.
        adminSwitch.performClick();
        waitFor(() -> isAdmin("13800000001") == 1);
        // the screen takes the new flag once the server has answered (the box ticks itself on the tap)
        waitFor(() -> ((MemberListAdapter) list.commonList.getAdapter()).getItem(0).getIsAdmin() == 1);
        // Reads the switch again after the redraw, since the row view may have been rebound.
        assertTrue(((CheckBox) row(list.commonList, 0).findViewById(R.id.memberListSwitch)).isChecked());

        // A second tap sends the change back, and the server flag returns to 0.
        row(list.commonList, 0).findViewById(R.id.memberListSwitch).performClick();
        waitFor(() -> isAdmin("13800000001") == 0);
    }

    @Test
    public void deletingTickedMembersUpdatesBothScreens() {
        MemberListActivity list = openInspectors();
        // The corner button turns on delete mode, showing the bottom bar with its delete button.
        list.commonConner.performClick();
        assertEquals(View.VISIBLE, list.commonBottomLayout.getVisibility());
        assertEquals("删除", list.commonBottomBt1.getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes the next click once its post has run

        ((CheckBox) row(list.commonList, 1).findViewById(R.id.memberListCheck)).setChecked(true);
        list.commonBottomBt1.performClick();

        // Only 李强 is left, both in the list and on the server.
        waitFor(() -> list.commonList.getAdapter().getItemCount() == 1);
        assertNull(backend.server.find("orgMembers", "userId", "13800000005"));
        assertTrue(visibleText(row(list.commonList, 0)).contains("李强"));
        // The first screen's role row drops to "评估人员(1)" once the deletion is reported back to it.
        waitFor(() -> "评估人员(1)".equals(visibleText(row(manage.commonList, 3))));
    }

    @Test
    public void deleteWithNothingTickedSendsNothing() {
        MemberListActivity list = openInspectors();
        list.commonConner.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes the next click once its post has run

        // Nothing is ticked, so delete is refused locally.
        list.commonBottomBt1.performClick();

        assertEquals("至少选择一个", lastToast());
        // The server still holds its seven seeded members.
        assertEquals(7, backend.server.table("orgMembers").size());
    }

    @Test
    public void switchForAMemberTheServerNoLongerHasShowsItsMessage() {
        MemberListActivity list = openInspectors();
        // The member is removed from the server after the list has loaded, so the screen still
        // shows the row.
        backend.server.table("orgMembers").remove(backend.server.find("orgMembers", "userId", "13800000001"));

        row(list.commonList, 0).findViewById(R.id.memberListSwitch).performClick();

        waitFor(() -> "该成员不存在".equals(lastToast()));
        // The row's flag stays 0 because the server refused the change.
        assertEquals(0, ((UserBean) ((BaseQuickAdapter<?, ?>) list.commonList.getAdapter()).getItem(0)).getIsAdmin());
    }
}
