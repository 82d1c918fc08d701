/*
 * Checks the role picker as the leader account: the list loads the server's roles, and tapping one
 * returns it to the caller as the "identity" extra with RESULT_OK before finishing. With an empty
 * roles array on the server, the adapter shows its empty view instead.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.IdentityBean;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentityListActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void login() {
        // Every test runs logged in as the leader account.
        Backend.login("13800000002", "leader-02");
    }

    private IdentityListActivity open() {
        return Backend.start(IdentityListActivity.class, new Intent());
    }

    @Test
    public void pickingARoleHandsItBackToTheCaller() {
        IdentityListActivity list = open();
        // The server seeds eight roles.
        waitFor(() -> list.commonList.getAdapter().getItemCount() == 8);
        // the seed order: 13 .. 19, then 12; the fourth is the supervising unit
        waitFor(() -> list.commonList.findViewHolderForAdapterPosition(3) != null);
        list.commonList.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The picked role comes back as a parcelable IdentityBean under "identity".
        IdentityBean picked = shadowOf(list).getResultIntent().getParcelableExtra("identity");
        assertEquals("16", picked.getRoleId());
        assertEquals("监理单位", picked.getRoleName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void noRolesShowsTheEmptyView() {
        // Puts an empty roles array into the server's data before the screen opens, so the load
        // returns nothing.
        backend.server.db.add("roles", new JsonArray());
        IdentityListActivity list = open();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.commonList.getAdapter();

        // The empty view is only set once the empty load has come back, hence the wait.
        waitFor(() -> adapter.getEmptyView() != null);
        assertNotNull(adapter.getEmptyView().findViewById(R.id.emptyTextView));
    }
}
