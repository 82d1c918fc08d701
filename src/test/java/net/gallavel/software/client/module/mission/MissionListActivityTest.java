/*
 * Drives task creation end to end: the task list starts the create screen, whose units come from a
 * role dialog and carry album photos. The organisation, participant and label pickers are started
 * for a result, and their results are handed back by hand. Publishing is checked against the fake
 * server's tasks and label tables and its stored objects, then the task is read back on the list
 * and detail screens. Other tests check the refusals of the create screen and the pickers. Each
 * test first grants camera and storage permissions and logs in.
 */
package net.gallavel.software.client.module.mission;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.next;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.text;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CreateMissionAdapter;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MissionListActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void login() {
        // JUnit runs the Backend rule around this method, so the fake server is up when logging
        // in; the permissions are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.login("13800000001", "inspect-01");
    }

    /** Hands the finished screen's result back to the caller, as the system does. */
    private static void giveBack(Activity caller, Activity finished) {
        // A result is handed back only once the screen has finished itself, so a screen that does
        // not finish fails here.
        assertTrue(finished.isFinishing());
        Backend.giveBack(caller, finished);
    }

    /** A tap on a day of the open calendar dialog. */
    private static void pickDay(int year, int month, int day) {
        CalendarView calendar = (CalendarView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // CalendarView offers no public way to fire its selection, so reflection fetches the
        // listener held by the view's private delegate and calls it as a tap would. Months are
        // zero-based as in CalendarView: 11 is December and 0 is January.
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, year, month, day);
    }

    private static MaterialDialog shownDialog() {
        // Only a MaterialDialog that is showing counts, so any other latest dialog does not end
        // the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Every unit's photos, as the screen holds them. */
    private static List<String> photos(CreateMissionActivity create) {
        List<String> all = new ArrayList<>();
        for (CreateMissionListBean unit : ((CreateMissionAdapter) create.commonList.getAdapter()).getNeedUploadImageBean()) {
            // Each unit keeps its paths as one comma-joined string; splitting an empty string
            // gives one empty entry, which sits in both lists pickPhoto compares and so cancels
            // out.
            all.addAll(Arrays.asList(unit.getImagePath().split(",")));
        }
        return all;
    }

    /** Picks a photo from the album on the add tile of the unit at the row; gives the file the app made of it. */
    private static String pickPhoto(CreateMissionActivity create, int unitRow, int id) {
        List<String> before = photos(create);
        // Row 0 of the unit's strip is the add tile; row 1 of the dialog it opens is the album
        // choice.
        row(strip(create, unitRow), 0).findViewById(R.id.missionUnitImage).performClick();
        row(shownDialog().getRecyclerView(), 1).performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 30 bitmap compressed to JPEG gives real image bytes behind the picked content
        // uri, so the app has something to make its file from.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Backend.pick(create, Uri.parse("content://media/external/images/media/" + id), jpeg.toByteArray());
        // containsAll ends the wait only when a path not seen before appears, so a pick that added
        // nothing keeps waiting.
        waitFor(() -> !before.containsAll(photos(create)));
        List<String> added = photos(create);
        // removeAll leaves only the new paths; if a pick added more than one, the first is
        // returned.
        added.removeAll(before);
        return added.get(0);
    }

    private static RecyclerView strip(CreateMissionActivity create, int unitRow) {
        return row(create.commonList, unitRow).findViewById(R.id.missionUnitItemRv);
    }

    /** Adds a unit, tapping the roles at the rows of the unit dialog (it keeps the last choice; a tap checks or unchecks). */
    private static void addUnit(CreateMissionActivity create, int... roleRows) {
        // The add-unit button lives in the header, row 0 of the create list.
        row(create.commonList, 0).findViewById(R.id.createMissionAddUnit).performClick();
        MaterialDialog units = shownDialog();
        RecyclerView roles = (RecyclerView) units.findViewById(R.id.missionUnitSelectRv);
        waitFor(() -> roles.getAdapter() != null && roles.getAdapter().getItemCount() == 8);
        // Because the dialog keeps the last choice, addUnit(create, 0, 3) followed by
        // addUnit(create, 0, 3, 2) unchecks 0 and 3 and checks 2, so the second unit has role 2
        // alone.
        for (int role : roleRows) {
            row(roles, role).performClick();
        }
        units.findViewById(R.id.missionUnitSelectButtom).performClick();
    }

    private static String key(String photo) {
        // The directory is dropped, so the key depends only on the photo's file name under the
        // fixed account prefix.
        return "mission/13800000001/" + new File(photo).getName();
    }

    /** The labels of a horizontal label list laid out inside it, each with its own width and a coloured back. */
    private static String labelsShown(RecyclerView labels) {
        // row is called only for its side effect; its result is unused before the children are
        // read.
        row(labels, 0);
        String shown = "";
        for (int i = 0; i < labels.getChildCount(); i++) {
            View label = labels.getChildAt(i);
            assertTrue(label.getWidth() > 0 && label.getRight() <= labels.getWidth());
            assertTrue(label.findViewById(R.id.missionLabelLayout).getHeight() > 0);
            // Each label adds its text and a comma, so two labels read as "x,y," with a trailing
            // comma.
            shown += text(label, R.id.missionLabel) + ",";
        }
        return shown;
    }

    @Test
    public void createAMissionWithLabelsOrgsParticipantsAndAPhotoThenSeeItInTheListAndDetail() {
        MissionListActivity list = Backend.start(MissionListActivity.class, new Intent());
        // the seed task of the user's organisation
        waitFor(() -> list.missionListRv.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(row(list.missionListRv, 0)).contains("一期外墙渗漏排查"));

        list.missionListAdd.performClick();
        // Started for a result from the list, so giveBack later returns the create screen's result
        // to it.
        CreateMissionActivity create = Backend.forResult(list, CreateMissionActivity.class);
        View header = row(create.commonList, 0);
        ((EditText) header.findViewById(R.id.createMissionName)).setText("二期样板间验收");

        // a unit of two roles picked in the dialog, with a photo from the album
        addUnit(create, 0, 3);
        View unit = row(create.commonList, 1);
        // The unit's name joins the two picked roles' names with a comma, in row order.
        assertEquals("总包单位,监理单位", ((TextView) unit.findViewById(R.id.missionUnitItemName)).getText().toString());
        ((EditText) unit.findViewById(R.id.missionUnitItemRemark)).setText("样板间逐项复核");
        // Photo id 77 goes into the first unit; it is deleted again below and must never be
        // uploaded.
        String first = pickPhoto(create, 1, 77);
        // only the photo has a 删除, the add tile none
        assertEquals(View.INVISIBLE, row(strip(create, 1), 0).findViewById(R.id.missionUnitImageClear).getVisibility());

        // 施工单位 goes on top; the first unit's strip, now below it: a photo, 删除 on the first, another
        addUnit(create, 0, 3, 2);
        // With the new unit on top, the first unit is row 2. Its strip holds the add tile, the
        // first photo, then id 78, so clearing strip row 1 deletes the first photo before id 79 is
        // added.
        String second = pickPhoto(create, 2, 78);
        row(strip(create, 2), 1).findViewById(R.id.missionUnitImageClear).performClick();
        String third = pickPhoto(create, 2, 79);
        // and one in 施工单位's strip
        String upper = pickPhoto(create, 1, 80);

        // both organisations of the company
        row(create.commonList, 3).performClick();
        // With two units, organisations sit at row 3, the participant at row 6 and the footer at
        // row 8; adding or removing a unit shifts these indexes.
        MissionOrgSelectActivity orgs = Backend.forResult(create, MissionOrgSelectActivity.class);
        waitFor(() -> orgs.commonList.getAdapter().getItemCount() == 2);
        row(orgs.commonList, 0).performClick();
        row(orgs.commonList, 1).performClick();
        // commonConner confirms the picks; giveBack then delivers the result to the create screen.
        orgs.commonConner.performClick();
        giveBack(create, orgs);
        // a participant
        row(create.commonList, 6).performClick();
        MissionLeaderSelectActivity leaders = Backend.forResult(create, MissionLeaderSelectActivity.class);
        waitFor(() -> leaders.commonList.getAdapter().getItemCount() == 2);
        assertEquals("王芳", visibleText(row(leaders.commonList, 1)));
        row(leaders.commonList, 1).performClick();
        leaders.commonConner.performClick();
        giveBack(create, leaders);
        assertTrue(visibleText(row(create.commonList, 6)).contains("王芳"));

        // labels: a new one made on the spot, and a stored one
        View footer = row(create.commonList, 8);
        footer.findViewById(R.id.createMissionLabelAddIcon).performClick();
        LabelListActivity labels = Backend.forResult(create, LabelListActivity.class);
        waitFor(() -> labels.labelListRv.getAdapter().getItemCount() == 2);
        labels.labelListAdd.performClick();
        AddLabelActivity add = Backend.forResult(labels, AddLabelActivity.class);
        add.addLabelName.setText("样板");
        // Row 1 of the colour list is picked; its colour is the one the server stores for the new
        // label, as checked below.
        row(add.addLabelRv, 1).performClick();
        add.addLabelSave.performClick();
        waitFor(add::isFinishing);
        giveBack(labels, add);
        // The new label appears as a third row; rows 0 and 2, the stored label and the new one,
        // are then picked.
        waitFor(() -> labels.labelListRv.getAdapter().getItemCount() == 3);
        row(labels.labelListRv, 0).performClick();
        row(labels.labelListRv, 2).performClick();
        labels.labelListSave.performClick();
        giveBack(create, labels);
        assertEquals("安全,样板,", labelsShown(row(create.commonList, 8).findViewById(R.id.createMissionLabelList)));

        // urgent, from 18 to 25 December
        footer = row(create.commonList, 8);
        // The footer is fetched again because the list may have rebound its rows after the label
        // result.
        footer.findViewById(R.id.createMissionState).performClick();
        footer.findViewById(R.id.createMissionStartTime).performClick();
        // Month 11 is zero-based, so the end field checked below shows month 12.
        pickDay(2026, 11, 18);
        footer.findViewById(R.id.createMissionEndTime).performClick();
        pickDay(2026, 11, 25);
        assertEquals("2026-12-25", ((TextView) footer.findViewById(R.id.createMissionEndTime)).getText().toString());

        create.commonBottomBt1.performClick();
        // The screen finishes once publishing succeeds, and only then is the toast read.
        waitFor(create::isFinishing);
        assertEquals("下发成功", lastToast());

        JsonObject task = null;
        // Scans every task; the last with this name wins, and if none matches, task stays null and
        // the first read below fails.
        for (JsonElement e : backend.server.table("tasks")) {
            if (e.getAsJsonObject().get("taskName").getAsString().equals("二期样板间验收")) {
                task = e.getAsJsonObject();
            }
        }
        String newLabel = backend.server.find("taskLabels", "labelName", "样板").get("labelId").getAsString();
        assertEquals("#2F80ED", backend.server.find("taskLabels", "labelName", "样板").get("labelColor").getAsString());
        // Organisation ids are joined with commas in the order picked; labelId lists the stored
        // label first, then the new one.
        assertEquals("ORG001,ORG003", task.get("orgId").getAsString());
        assertEquals("13800000002", task.get("ccUser").getAsString());
        assertEquals("L001," + newLabel, task.get("labelId").getAsString());
        assertEquals("2", task.get("taskState").getAsString());
        assertEquals("2026-12-18", task.get("startTime").getAsString());
        // each unit's entries hold exactly its own photos: 施工单位 its one, the first unit's two roles the two it kept
        JsonArray details = task.getAsJsonArray("details");
        // One entry is for the top unit's single role and one for each of the first unit's two
        // roles, both of which carry its two kept photos.
        assertEquals(3, details.size());
        assertEquals("15", details.get(0).getAsJsonObject().get("unitProperty").getAsString());
        assertEquals(key(upper), details.get(0).getAsJsonObject().get("imgAddr").getAsString());
        assertEquals(key(second) + "," + key(third), details.get(1).getAsJsonObject().get("imgAddr").getAsString());
        JsonObject detail = details.get(2).getAsJsonObject();
        assertEquals("16", detail.get("unitProperty").getAsString());
        assertEquals("样板间逐项复核", detail.get("taskDesc").getAsString());
        assertEquals(key(second) + "," + key(third), detail.get("imgAddr").getAsString());
        // Each kept photo must be stored, with bytes, under a fixed prefix plus its key; the
        // deleted first photo must not be.
        for (String photo : Arrays.asList(upper, second, third)) {
            assertTrue(backend.server.objects.get("pdoss01/" + key(photo)).length > 0);
        }
        assertTrue(!backend.server.objects.containsKey("pdoss01/" + key(first)));

        // back on the list it shows first, with both labels; its detail opens on a tap
        giveBack(list, create);
        // Handing back the create screen's result makes the list reload to two tasks, with the new
        // one on top.
        waitFor(() -> list.missionListRv.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(list.missionListRv, 0)).contains("二期样板间验收"));
        assertEquals("安全,样板,", labelsShown(row(list.missionListRv, 0).findViewById(R.id.missionListItemLabelList)));
        row(list.missionListRv, 0).performClick();
        MissionDetailActivity detailScreen = next(MissionDetailActivity.class);
        // Rows 0, 2 and 4 of the detail are joined into one text, so each phrase can be found
        // whichever of those rows holds it.
        String shown = visibleText(row(detailScreen.commonList, 0)) + visibleText(row(detailScreen.commonList, 2)) + visibleText(row(detailScreen.commonList, 4));
        assertTrue(shown, shown.contains("二期样板间验收"));
        assertTrue(shown, shown.contains("李强发布"));
        assertTrue(shown, shown.contains("2026-12-25截止"));
        assertTrue(shown, shown.contains("执行人：滨江花园评估组,锦绣华庭评估组"));
        assertTrue(shown, shown.contains("(完成)0/3"));
        assertEquals("安全,样板,", labelsShown(row(detailScreen.commonList, 4).findViewById(R.id.missionDetailRv)));
        // its photo can't be deleted there
        RecyclerView photos = row(detailScreen.commonList, 2).findViewById(R.id.missionUnitItemRv);
        assertEquals(View.INVISIBLE, row(photos, 0).findViewById(R.id.missionUnitImageClear).getVisibility());
    }

    @Test
    public void publishingNeedsANameDatesInOrderAndAUnit() {
        MissionListActivity list = Backend.start(MissionListActivity.class, new Intent());
        list.missionListAdd.performClick();
        CreateMissionActivity create = Backend.forResult(list, CreateMissionActivity.class);
        // Validation reports only the first missing field, so each correction brings the next
        // toast in turn.
        create.commonBottomBt1.performClick();
        assertEquals("请输入任务名", lastToast());

        ((EditText) row(create.commonList, 0).findViewById(R.id.createMissionName)).setText("二期样板间验收");
        create.commonBottomBt1.performClick();
        assertEquals("请选择开始时间", lastToast());
        // With no units added, the footer is row 3.
        View footer = row(create.commonList, 3);
        footer.findViewById(R.id.createMissionEndTime).performClick();
        assertEquals("请先选择开始时间", lastToast());

        footer.findViewById(R.id.createMissionStartTime).performClick();
        pickDay(2026, 11, 18);
        footer.findViewById(R.id.createMissionEndTime).performClick();
        // An end day before the start is refused and the end field stays empty; the same dialog,
        // still the latest, then takes a valid day.
        pickDay(2026, 11, 10);
        assertEquals("结束时间至少与开始时间同一天", lastToast());
        assertEquals("", ((TextView) footer.findViewById(R.id.createMissionEndTime)).getText().toString());
        // Month 0 is January, so the field shows month 01 of the later year.
        pickDay(2027, 0, 5);
        assertEquals("2027-01-05", ((TextView) footer.findViewById(R.id.createMissionEndTime)).getText().toString());

        create.commonBottomBt1.performClick();
        assertEquals("请选择单位", lastToast());
        // The table still holds only its seeded task, so none of the refused attempts published
        // anything.
        assertEquals(1, backend.server.table("tasks").size());
    }

    @Test
    public void thePickersRefuseAnEmptyChoice() {
        MissionOrgSelectActivity orgs = Backend.start(MissionOrgSelectActivity.class, new Intent());
        waitFor(() -> orgs.commonList.getAdapter().getItemCount() == 2);
        // Confirming with nothing chosen only shows a toast; the last assertion checks that no
        // picker finished.
        orgs.commonConner.performClick();
        assertEquals("请选择组织", lastToast());
        MissionLeaderSelectActivity leaders = Backend.start(MissionLeaderSelectActivity.class, new Intent());
        waitFor(() -> leaders.commonList.getAdapter().getItemCount() == 2);
        leaders.commonConner.performClick();
        assertEquals("请选择人员", lastToast());
        LabelListActivity labels = Backend.start(LabelListActivity.class, new Intent());
        waitFor(() -> labels.labelListRv.getAdapter().getItemCount() == 2);
        labels.labelListSave.performClick();
        assertEquals("请选择标签", lastToast());

        AddLabelActivity add = Backend.start(AddLabelActivity.class, new Intent());
        add.addLabelSave.performClick();
        assertEquals("请输入标签名", lastToast());
        add.addLabelName.setText("样板");
        // lets the click debouncer re-arm
        shadowOf(Looper.getMainLooper()).idle();
        add.addLabelSave.performClick();
        assertEquals("请选择颜色", lastToast());
        assertEquals(3, backend.server.table("taskLabels").size());
        assertTrue(!orgs.isFinishing() && !leaders.isFinishing() && !labels.isFinishing() && !add.isFinishing());
    }
}
