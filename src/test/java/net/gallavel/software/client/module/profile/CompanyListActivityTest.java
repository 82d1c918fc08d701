/*
 * Drives the company list that a staff login opens, against the test server that the Backend rule
 * provides. Each test logs in, waits through rows() until the list is laid out, then taps a row or
 * types in the search box and checks the screen and what SPDao now holds. Picking a row stores its
 * id and name and opens the main screen. Search text narrows the rows, and a search that matches
 * nothing leaves one empty row whose tap clears the box. The last test clears the server's tokens
 * first, so the session is rejected and the expiry dialog leads back to login.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.next;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.login.LoginActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Staff choose a company after login; and a session the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Backend
     * and its server data.
     */
    @Rule
    public Backend backend = new Backend();

    /** The company names on screen, once the list has its rows. */
    static String rows(RecyclerView list, int count) {
        // Waits until both the laid-out children and the adapter count equal count, so the names
        // are not read while layout still lags behind the adapter.
        waitFor(() -> list.getChildCount() == count && list.getAdapter().getItemCount() == count);
        StringBuilder names = new StringBuilder();
        // Each name is followed by ';', so two rows read "A;B;" and one row reads "A;".
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.selectTextItem)).getText()).append(';');
        }
        return names.toString();
    }

    private CompanyListActivity openAsStaff() {
        // A staff login goes on to the company list rather than the main screen, which next()
        // confirms.
        Backend.login("13800000000", "staff-2026");
        return next(CompanyListActivity.class);
    }

    @Test
    public void pickingACompanyStoresItAndOpensMain() {
        CompanyListActivity companies = openAsStaff();
        assertEquals("华建工程集团;城投建设有限公司;", rows(companies.companySearchRv, 2));

        // Taps the second row, which the first assertion shows is 城投建设有限公司.
        companies.companySearchRv.getChildAt(1).performClick();

        next(MainActivity.class);
        assertTrue(companies.isFinishing());
        assertEquals("C002", SPDao.getCompanyId());
        assertEquals("城投建设有限公司", SPDao.getCompanyName());
        // Picking a company leaves the assess type empty.
        assertEquals("", SPDao.getAssessType());
    }

    @Test
    public void searchTextFiltersTheList() {
        CompanyListActivity companies = openAsStaff();
        rows(companies.companySearchRv, 2);

        companies.companySearchEdit.setText("城投");
        assertEquals("城投建设有限公司;", rows(companies.companySearchRv, 1));

        companies.companySearchEdit.setText("");
        assertEquals("华建工程集团;城投建设有限公司;", rows(companies.companySearchRv, 2));
    }

    @Test
    public void noMatchShowsTheEmptyViewWhichClearsTheSearch() {
        CompanyListActivity companies = openAsStaff();
        rows(companies.companySearchRv, 2);

        // Each of the two search texts is followed by a wait for a single child, so the view read
        // below is the lone empty row.
        companies.companySearchEdit.setText("无");
        waitFor(() -> companies.companySearchRv.getChildCount() == 1);
        companies.companySearchEdit.setText("无此");
        waitFor(() -> companies.companySearchRv.getChildCount() == 1);
        View empty = companies.companySearchRv.getChildAt(0);
        // The empty row has no company-name view, which tells it apart from a real row.
        assertEquals(null, empty.findViewById(R.id.selectTextItem));
        // A positive height shows the empty row is actually laid out, not merely attached.
        assertTrue(empty.getHeight() > 0);

        empty.performClick();
        assertEquals("", companies.companySearchEdit.getText().toString());
        assertEquals("华建工程集团;城投建设有限公司;", rows(companies.companySearchRv, 2));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsEndsInTheLoginScreen() {
        Backend.login("13800000000", "staff-2026");
        // Dropping every token makes the server reject the login's token when the company list
        // loads.
        backend.server.tokens.clear();
        next(CompanyListActivity.class);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog expired = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录过期,请重新登录", expired.getTitleView().getText().toString());
        // The stored user id and token are already cleared while the dialog is still showing.
        assertEquals("", SPDao.getUserId());
        assertEquals("", SPDao.getUserToken());

        expired.getActionButton(DialogAction.POSITIVE).performClick();
        next(LoginActivity.class);
        // Login is the only screen the positive button starts; no other activity is left queued.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
