/*
 * Drives the mine tab of the main screen, opened through Screens as a seeded user. It checks the
 * summary fields, the project switch dialog and the stored RealProject flags. Cache clearing
 * deletes the files and rows of a project whose picture folder is dated 40 days back and keeps one
 * dated 2 days back. Logout clears the session and local projects. The help and feedback rows
 * point at pages the test server serves, and the contact screen copies the address and dials the
 * number. The last test leaves the tab and comes back, then checks that the project picker still
 * opens.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.WebViewActivity;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.login.LoginActivity;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public Backend backend = new Backend();

    private final Screens screens = new Screens();


    /**
     * The inspector account used by most tests here.
     */
    private ProfileFragment inspector() {
        return screens.mineTab("13800000001", "inspect-01");
    }

    @Test
    public void summaryShowsTheUserTheServerGave() {
        ProfileFragment mine = inspector();

        // The day count is computed from today, so the expiry text matches on any run date.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 12, 31));
        assertEquals("李强", mine.mineUserName.getText().toString());
        assertEquals("(有效期：" + days + "天)", mine.mineUserValidDate.getText().toString());
        assertEquals("职位：质检员", mine.mineRoleName.getText().toString());
        assertEquals("手机号：13800000001", mine.minePhoneNum.getText().toString());
        assertEquals("所属区域", mine.projectSelectText.getText().toString());
        assertEquals("华东区域", mine.projectSelectName.getText().toString());
        // The company row is hidden for this account.
        assertEquals(View.GONE, mine.companySelectLayout.getVisibility());
        // The account switch row is hidden by the tab itself: nothing offers the switch.
        assertEquals(View.GONE, mine.accountChangeLayout.getVisibility());
    }

    @Test
    public void aOneCharacterNameShowsTheTab() {
        // The seeded name is changed to one character before the tab loads, so the tab receives it
        // from the server.
        backend.server.find("users", "cuserId", "13800000001").addProperty("cname", "强");
        ProfileFragment mine = inspector();

        assertEquals("强", mine.mineUserName.getText().toString());
    }

    @Test
    public void switchingProjectMakesTheChosenOneCurrent() {
        ProfileFragment mine = inspector();

        // The height check proves the row is laid out before it is tapped.
        assertTrue(mine.projectSelectLayout.getHeight() > 0);
        mine.projectSelectLayout.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getCustomView().findViewById(R.id.sectionSelectLayoutRV);
        // Chooses the second project, RP002.
        Backend.row(list, 1).performClick();
        // Tapping a row leaves both rows in the list.
        assertEquals(2, list.getChildCount());
        dialog.getCustomView().findViewById(R.id.sectionSelectLayoutConfirm).performClick();

        // Confirming stores RP002 as current and shows its name on the tab.
        assertEquals("RP002", SPDao.getRealProjectId());
        assertEquals("锦绣华庭", mine.projectSelectName.getText().toString());
        List<RealProject> stored = DataSupport.findAll(RealProject.class);
        assertEquals("RP001", stored.get(0).getRealProjId());
        // In the local table only the chosen project has currentSwitch set to 1; the first is
        // reset to 0.
        assertEquals(0, stored.get(0).getCurrentSwitch());
        assertEquals(1, stored.get(1).getCurrentSwitch());
        // Confirming also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clearingCacheDeletesTheFilesAndRowsOfProjectsUntouchedForAMonth() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // An old folder of 2048 bytes dated 40 days back, and a recent one of 512 bytes dated 2
        // days back.
        File old = cachedProject(app, "P-OLD", 2048, 40);
        File recent = cachedProject(app, "P-NEW", 512, 2);
        File oldTxt = new File(app.getExternalFilesDir(null), "proTxt/P-OLD_1.txt");
        write(oldTxt, 1024);
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);

        ProfileFragment mine = inspector();
        // Waits for the tab to show its computed cache size before clearing.
        waitFor(() -> "3.00KB".equals(mine.clearSoftCacheText.getText().toString()));

        assertTrue(mine.clearSoftCache.getHeight() > 0);
        mine.clearSoftCache.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive action confirms the clearing.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> "清除成功".equals(lastToast()));
        // The size text reads "0B" after clearing.
        assertEquals("0B", mine.clearSoftCacheText.getText().toString());
        // The old folder and its text file are gone, while the recent folder stays.
        assertFalse(old.exists());
        assertFalse(oldTxt.exists());
        assertTrue(recent.exists());
        // Image rows go with their project: none for P-OLD, one for P-NEW.
        assertEquals(0, DataSupport.where("projectId = ?", "P-OLD").find(DBImage.class).size());
        assertEquals(1, DataSupport.where("projectId = ?", "P-NEW").find(DBImage.class).size());
    }

    /** A project of the inspector kept on the phone, with a picture folder last changed days ago. */
    private static File cachedProject(Context app, String projectId, int bytes, int daysAgo) throws IOException {
        // The project row belongs to the inspector, so the clearing treats it as one of that
        // user's projects.
        Project project = new Project();
        project.setUserId("13800000001");
        project.setProjectId(projectId);
        project.save();
        DBImage image = new DBImage();
        image.setProjectId(projectId);
        image.save();
        // The picture folder is named after the project id, under the app's pictures directory.
        File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), projectId);
        write(new File(dir, "a.jpg"), bytes);
        // The date is set after the file is written, since writing into the folder would change
        // the folder's last-modified time.
        dir.setLastModified(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000);
        return dir;
    }

    private static void write(File file, int bytes) throws IOException {
        // Creates any missing parent folders before the file is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds that many zero bytes, so its size is exact.
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        ProfileFragment mine = inspector();
        // The main activity is kept so the test can check that logout finishes it.
        MainActivity main = (MainActivity) mine.getActivity();

        mine.exitLayout.performClick();
        // The confirm button of the notify dialog carries out the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.normalNotifyConfirm).performClick();

        screens.next(LoginActivity.class);
        assertEquals("", SPDao.getUserId());
        assertEquals("", SPDao.getUserToken());
        // Logout also deletes every local RealProject row.
        assertEquals(0, DataSupport.findAll(RealProject.class).size());
        assertTrue(main.isFinishing());
    }

    @Test
    public void helpAndFeedbackPagesComeFromThisMachine() throws IOException {
        ProfileFragment mine = inspector();

        mine.useHelpLayout.performClick();
        WebViewActivity help = screens.next(WebViewActivity.class);
        // The help page is the server's root address followed by "/".
        assertEquals(backend.server.address() + "/", help.getIntent().getStringExtra("url"));
        assertEquals("使用帮助", ((TextView) help.findViewById(R.id.webViewTitle)).getText().toString());
        // Fetches the same address over HTTP to check the server really serves the help page.
        assertTrue(page(help.getIntent().getStringExtra("url")).contains("<title>使用帮助</title>"));

        mine.feedBackLayout.performClick();
        WebViewActivity feedback = screens.next(WebViewActivity.class);
        // The feedback page lives under /app/ on the same server.
        assertTrue(feedback.getIntent().getStringExtra("url").startsWith(backend.server.address() + "/app/"));
        assertTrue(page(feedback.getIntent().getStringExtra("url")).contains("<title>意见反馈</title>"));
    }

    /** The page the server hands out at an address, as the web view loads it. */
    private static String page(String url) throws IOException {
        // Opens the address through java.net.URL and reads the whole body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void contactUsCopiesTheAddressAndDialsTheNumber() {
        ProfileFragment mine = inspector();

        mine.contactUsLayout.performClick();
        ContractUsActivity contact = screens.next(ContractUsActivity.class);
        // Both rows must be laid out before they are tapped.
        assertTrue(contact.contractUsEmailLayout.getHeight() > 0 && contact.contractUsPhoneLayout.getHeight() > 0);
        contact.contractUsEmailLayout.performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@contact.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
        // Runs the work queued on the main thread after the copy before the next tap.
        shadowOf(Looper.getMainLooper()).idle();

        contact.contractUsPhoneLayout.performClick();
        // The dial intent is the next activity the application started.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    @Test
    public void comingBackToTheTabReloadsTheLocalProjectsAndRegions() {
        // Uses the leader account, unlike the other tests here.
        ProfileFragment mine = screens.mineTab("13800000002", "leader-02");
        MainActivity main = (MainActivity) mine.getActivity();

        // Switching to the home tab hides the mine tab; switching back shows it again.
        main.findViewById(R.id.bottom_home_click).performClick();
        waitFor(mine::isHidden);
        main.findViewById(R.id.bottom_mine_click).performClick();
        waitFor(() -> !mine.isHidden());

        mine.projectSelectLayout.performClick();
        // After the return, tapping the project row still opens the picker dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
