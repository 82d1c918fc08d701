package net.gallavel.software.client.module.measure;

import static net.gallavel.software.client.support.Backend.waitFor;

import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The measurement screens a test opens from the leader's project menu. */
final class MeasureScreens {

    private MeasureScreens() {
    }

    /**
     * Opens the project menu from ranking row `rank` (0: 5#楼 of P202611002, one household per
     * part; 1: 1#楼 of P202611001, section S001) once its template is synced, then the parts list
     * the way the measurement entry of a self-check project starts it (the project and the session
     * marked selfCheck "1" as the self-check lists store them), or with selfCheck "0" as the
     * leader's checked projects keep it.
     */
    static PartListActivity parts(LeaderScreens screens, Backend backend, int rank, boolean selfCheck) {
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        Backend.row(ranking, rank).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        waitFor(() -> ShadowToast.showedToast("解析完成"));
        Project project = DataSupport.where("userId = ? and projectId = ?", SPDao.getUserId(), SPDao.getProjectId())
                .find(Project.class).get(0);
        if (selfCheck) {
            SPDao.setSelfCheck("1");
            android.content.ContentValues v = new android.content.ContentValues();
            v.put("selfCheck", "1");
            DataSupport.update(Project.class, v, project.getId());
        }
        PartListActivity.startMultiMeasure(menu, project.getIsNewVersion(), project.getIsMorePartition());
        PartListActivity parts = screens.next(PartListActivity.class);
        RecyclerView list = parts.findViewById(R.id.commonList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return parts;
    }

    /** The list of a parts screen. */
    static RecyclerView list(PartListActivity parts) {
        return parts.findViewById(R.id.commonList);
    }

    /** Taps the positive button of the dialog showing now. */
    static MaterialDialog confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }
}
