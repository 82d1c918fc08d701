/*
 * Tests the review-template list on the mine tab: creating, editing and deleting templates whose
 * members are picked from the organisation. open() signs in the inspector and waits for both the
 * list and the members that the picker needs. pick() taps a member row in a dialog, follows the
 * picker activity that opens, taps a member there, and passes its result back to the template
 * screen by hand, since Robolectric does not deliver activity results on its own. The tests then
 * check the server's stored templates and the refreshed list. They also cover the required fields
 * and a delete of a template the server no longer has.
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

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import net.gallavel.software.client.R;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApproveTemplateActivityTest {

    /**
     * A fresh rule per test, so template changes and removals never reach another test.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Mine-tab navigation for this package's screens.
     */
    private final Screens screens = new Screens();


    /** The inspector 13800000001 (two templates of his own) opens the templates from the mine tab. */
    private ApproveTemplateActivity open() {
        // The mine tab's template entry opens the template list.
        screens.mineTab("13800000001", "inspect-01").approveTemplateLayout.performClick();
        ApproveTemplateActivity screen = screens.next(ApproveTemplateActivity.class);
        // Both conditions must hold: the dialog's member pickers need the members loaded, and they
        // arrive separately from the list.
        waitFor(() -> screen.commonList.getAdapter().getItemCount() == 2 && membersLoaded(screen));
        return screen;
    }

    /** The org members for the user picker have arrived (the screen keeps them in a private field). */
    private static boolean membersLoaded(ApproveTemplateActivity screen) {
        try {
            // Reads the private field by reflection; it stays null until the members have arrived.
            java.lang.reflect.Field users = ApproveTemplateActivity.class.getDeclaredField("selectUsers");
            users.setAccessible(true);
            return users.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test instead of making the wait poll forever.
            throw new AssertionError(e);
        }
    }

    /** Picks the member at a position of the user picker the dialog row opens. */
    private void pick(ApproveTemplateActivity screen, Dialog dialog, int layoutId, int position) {
        // The tap starts the picker for a result; its request intent is kept so the reply can be
        // matched.
        dialog.findViewById(layoutId).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectUserActivity select = screens.next(SelectUserActivity.class);
        row(select.commonList, position).performClick();
        // Hands the picker's result code and data back to the template screen, which fills in the
        // dialog's member field.
        shadowOf(screen).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void createsATemplateWithPickedMembers() {
        ApproveTemplateActivity screen = open();
        // Row 0 already shows a fixer, which is one of the template's member fields.
        assertTrue(visibleText(row(screen.commonList, 0)).contains("整改人：黄伟"));

        // The header corner button opens a blank template dialog.
        screen.commonConner.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTemplateName)).setText("防水整改");
        // Picker position 5 fills the fixer and position 1 the auditor.
        pick(screen, dialog, R.id.editTemplateFixLayout, 5);
        pick(screen, dialog, R.id.editTemplateAuditLayout, 1);
        assertTrue(visibleText(dialog.findViewById(R.id.editTemplateFixUser)).contains("黄伟"));
        dialog.findViewById(R.id.editTemplateConfirm).performClick();

        // A third row appears once the server accepts the new template.
        waitFor(() -> screen.commonList.getAdapter().getItemCount() == 3);
        assertEquals("新增成功", lastToast());
        JsonObject stored = backend.server.find("reviewTemplates", "name", "防水整改");
        // The owner is the signed-in inspector; the fixer and auditor ids are the members picked
        // at positions 5 and 1.
        assertEquals("13800000001", stored.get("userId").getAsString());
        assertEquals("13800000006", stored.get("fixUserId").getAsString());
        assertEquals("13800000002", stored.get("auditUserId").getAsString());
        // The new template appears last, showing its auditor's name.
        assertTrue(visibleText(row(screen.commonList, 2)).contains("审核人：王芳"));
    }

    @Test
    public void editsAndDeletesTemplates() {
        ApproveTemplateActivity screen = open();

        // A non-zero height shows the edit button is laid out, not just present.
        assertTrue(row(screen.commonList, 0).findViewById(R.id.approveTemplateItemEdit).getHeight() > 0);
        row(screen.commonList, 0).findViewById(R.id.approveTemplateItemEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit dialog opens filled with the template's current name.
        assertEquals("主体结构整改", ((EditText) dialog.findViewById(R.id.editTemplateName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editTemplateName)).setText("主体结构复查");
        // Only the reviewer is changed; the auditor check below shows other members are kept.
        pick(screen, dialog, R.id.editTemplateReviewLayout, 4);
        dialog.findViewById(R.id.editTemplateConfirm).performClick();
        waitFor(() -> "修改成功".equals(lastToast()));
        JsonObject changed = backend.server.find("reviewTemplates", "id", "RT001");
        assertEquals("主体结构复查", changed.get("name").getAsString());
        assertEquals("13800000005", changed.get("reviewUserId").getAsString());
        assertEquals("13800000002", changed.get("auditUserId").getAsString());
        // The list row refreshes to show the new reviewer.
        waitFor(() -> visibleText(row(screen.commonList, 0)).contains("复查人：刘洋"));

        assertTrue(row(screen.commonList, 1).findViewById(R.id.approveTemplateItemDelete).getHeight() > 0);
        row(screen.commonList, 1).findViewById(R.id.approveTemplateItemDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> screen.commonList.getAdapter().getItemCount() == 1);
        // The server no longer holds the deleted template.
        assertNull(backend.server.find("reviewTemplates", "id", "RT002"));
    }

    @Test
    public void nameAndFixerAreRequiredBeforeAnythingIsSent() {
        ApproveTemplateActivity screen = open();

        screen.commonConner.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no name, the name check fires first.
        dialog.findViewById(R.id.editTemplateConfirm).performClick();
        assertEquals("请输入模板名称", lastToast());
        ((EditText) dialog.findViewById(R.id.editTemplateName)).setText("防水整改");
        // With a name but no fixer, the fixer check fires next.
        dialog.findViewById(R.id.editTemplateConfirm).performClick();
        assertEquals("请选择整改人", lastToast());
        // The server still holds its three seeded templates, two of which this inspector sees, so
        // neither tap sent anything.
        assertEquals(3, backend.server.table("reviewTemplates").size());
    }

    @Test
    public void deletingATemplateTheServerNoLongerHasShowsItsMessage() {
        ApproveTemplateActivity screen = open();
        // Removed from the server only, so the screen still lists it.
        backend.server.table("reviewTemplates").remove(backend.server.find("reviewTemplates", "id", "RT002"));
        ShadowToast.reset();

        row(screen.commonList, 1).findViewById(R.id.approveTemplateItemDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The server's refusal is shown to the user as a toast.
        waitFor(() -> "模板不存在".equals(lastToast()));
        // A failed delete keeps the row in the list.
        assertEquals(2, screen.commonList.getAdapter().getItemCount());
    }
}
