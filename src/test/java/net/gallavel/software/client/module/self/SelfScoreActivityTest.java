/*
 * tapSelfMenu opens the self-check menu of P202611002 as the list would: it logs in, stores the
 * server's project locally and starts the menu by id. The extraction test uses it too. The scoring
 * test checks the bundled page version and title, and the script that the "#/" route receives. It
 * then checks that the corner button gets a web key from the server and copies a share link ending
 * with that key.
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.Collections;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.statistics.H5Screens;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.GsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The self-check scoring page and its share link, from the self-check project menu. */
@RunWith(RobolectricTestRunner.class)
public class SelfScoreActivityTest {

    /**
     * JUnit runs this rule around each test; backend.server provides the project row and receives
     * the webKeys row.
     */
    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();


    /**
     * Taps entry `position` of the self-check menu of project P202611002, opened as the self-check
     * list does: the project the server gives is stored as a self-check project, then its menu starts.
     */
    static void tapSelfMenu(H5Screens screens, Backend backend, int position) {
        // Logs in as user 13800000002, whose id later appears in the script and the share link.
        MainActivity main = screens.main("13800000002", "leader-02");
        // The server's JSON row is turned into the bean that the local store accepts.
        ProjectInfoBean project = GsonUtils.fromJson(backend.server.find("projects", "projId", "P202611002").toString(), ProjectInfoBean.class);
        ProjectOperateUtil.copyProject(false, "1", 1, Collections.singletonList(project));
        SelfCheckMenuActivity.startMenu(main, "P202611002");
        SelfCheckMenuActivity menu = screens.next(SelfCheckMenuActivity.class);
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        // An entry is tapped only once the menu shows all five entries.
        Backend.waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 5);
        View entry = Backend.row(entries, position);
        entry.performClick();
    }

    @Test
    public void scoringPageGetsTheProjectAndTheShareLinkIsCopied() {
        // Entry 3 of the self-check menu opens the scoring screen.
        tapSelfMenu(screens, backend, 3);
        SelfScoreActivity screen = screens.next(SelfScoreActivity.class);

        assertEquals("1.0.0", SPDao.getSelfScoreVersion());
        assertEquals("自检打分", screen.webViewTitle.getText().toString());
        assertEquals("file://" + page("selfTestScore"), shadowOf(screen.webViewWeb).getLastLoadedUrl());
        pageFinished(screen.webViewWeb, "file://" + page("selfTestScore") + "#/");
        // The page receives P202611002 as both project and section, followed by the user id.
        assertEquals("javascript:getProjectIdAndSectionId('P202611002','P202611002','13800000002')",
                shadowOf(screen.webViewWeb).getLastEvaluatedJavascript());

        assertEquals(View.VISIBLE, screen.webViewCorner.getVisibility());
        screen.webViewCorner.performClick();
        // Copying waits for the server to issue a key, so the toast is awaited.
        Backend.waitFor(() -> "复制成功".equals(Backend.lastToast()));
        // The test reads the first webKeys row, expecting the copy to have added it.
        JsonObject code = backend.server.table("webKeys").get(0).getAsJsonObject();
        assertEquals("13800000002", code.get("userId").getAsString());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the project, the section, the creator and the issued key as
        // pageId.
        assertEquals("http://scoring.example:8100/markingTableApp/#/home?projectId=P202611002&sectionId=P202611002&create_user=13800000002&source=app&pageId="
                + code.get("webKey").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A non-empty key keeps the link from ending in an empty pageId.
        assertTrue(code.get("webKey").getAsString().length() > 0);
    }
}
