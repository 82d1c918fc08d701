package net.gallavel.software.client.module.measure;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.home.NormalHomePage;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.support.Backend;
import org.mozilla.javascript.Context;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The measurement screens a test opens from the home page of inspector 13800000001. */
final class MeasureScreens {

    private MeasureScreens() {
    }

    /** The home page once it has asked for today's project. */
    static NormalHomePage home(HomeScreens screens) {
        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        waitFor(() -> !((SmartRefreshLayout) home.getView().findViewById(R.id.normalHomeSwipe)).isRefreshing());
        return home;
    }

    /** Taps 实测 once today's project and its template file are here; the parts screen with its list and calculation file. */
    static PartListActivity measure(HomeScreens screens, NormalHomePage home) {
        waitFor(() -> home.getView().findViewById(R.id.normalHomeTodayLayout).getVisibility() == View.VISIBLE
                && new File(home.getContext().getExternalFilesDir(null), "proTxt/" + SPDao.getProjectId() + "01.txt").isFile());
        home.getView().findViewById(R.id.normalHomeMeasureBt).performClick();
        PartListActivity parts = screens.next(PartListActivity.class);
        waitFor(() -> list(parts).getAdapter() != null && list(parts).getAdapter().getItemCount() > 0
                && new File(parts.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "counter.js").exists());
        return parts;
    }

    /** Creates today's project in 二期, check type 模拟考核, and opens its parts. */
    static PartListActivity today(HomeScreens screens) {
        return today(screens, 1);
    }

    /** The same in the section of row `section` (0 滨江花园一期, 1 二期, 2 锦绣华庭一期). */
    static PartListActivity today(HomeScreens screens, int section) {
        NormalHomePage home = home(screens);
        HomeScreens.createToday(home, section);
        return measure(screens, home);
    }

    /** Adds the room in row `room` of 5#楼1单元1层, picked in the place picker, as a part from the list's header (a household project). */
    static void room(PartListActivity parts, int room) {
        int count = list(parts).getAdapter().getItemCount();
        Backend.row(list(parts), 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.houseHoldPlaceLayout).performClick();
        BuildSelectActivity picker = Backend.forResult(parts, BuildSelectActivity.class);
        Backend.place(picker, room);
        Backend.giveBack(parts, picker);
        dialog.findViewById(R.id.houseHoldDialogConfirm).performClick();
        waitFor(() -> list(parts).getAdapter().getItemCount() == count + 1);
    }

    /** Taps the part in row 1 and waits for its item 混凝土. */
    static MeasureListActivity items(HomeScreens screens, PartListActivity parts) {
        Backend.row(list(parts), 1).performClick();
        MeasureListActivity items = screens.next(MeasureListActivity.class);
        RecyclerView rv = items.findViewById(R.id.true_measure_rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        return items;
    }

    /** Taps item 混凝土 and waits for its readings of 墙面平整度 (readings of 3 points, at most 8mm). */
    static MeasureDetailsActivity details(HomeScreens screens, MeasureListActivity items) {
        Backend.row(items.findViewById(R.id.true_measure_rv), 0).performClick();
        MeasureDetailsActivity details = screens.next(MeasureDetailsActivity.class);
        waitFor(() -> "0≤偏差≤8mm".equals(details.measureStandardValue.getText().toString()) && !edits(details.measureFixLayout).isEmpty());
        return details;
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

    static List<EditText> edits(View view) {
        List<EditText> found = new ArrayList<>();
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(edits(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Hands the screen's last calculation call what the page answers it, and returns that: the
     * script of the page the screen loaded (the downloaded counter.js), run by a JavaScript engine on the very
     * call the screen evaluated, its value JSON-encoded as a web view hands it back.
     */
    static String answer(MeasureDetailsActivity details) {
        String page = shadowOf(details.jsMethodWV).getLastLoadDataWithBaseURL().data;
        String call = shadowOf(details.jsMethodWV).getLastEvaluatedJavascript().substring("javascript:".length());
        String answer;
        Context js = Context.enter();
        try {
            answer = (String) js.evaluateString(js.initStandardObjects(), page.substring(page.indexOf("<script>") + 8,
                    page.lastIndexOf("</script>")) + "\nJSON.stringify(" + call + ")", "counter.js", 1, null);
        } finally {
            Context.exit();
        }
        shadowOf(details.jsMethodWV).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        ShadowLooper.idleMainLooper();
        return answer;
    }

    /** Types the readings of the chosen reading row once its fields are there, saves, and hands over the page's answer. */
    static String enter(MeasureDetailsActivity details, String... values) {
        waitFor(() -> edits(details.measureFixLayout).size() == values.length);
        List<EditText> fields = edits(details.measureFixLayout);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        details.findViewById(R.id.engineer_item_save_bt).performClick();
        ShadowLooper.idleMainLooper();
        return answer(details);
    }
}
