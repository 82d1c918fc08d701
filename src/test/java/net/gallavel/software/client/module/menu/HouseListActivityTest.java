/*
 * Tests HouseListActivity opened from the camera's place dialog through the Album helper. The list
 * loads its entries from the server and keeps them locally. The add dialog refuses an empty name
 * or an existing one before saving a new entry. Picking a row returns its name as the activity
 * result, and the test hands that result back to the camera so the place dialog's field shows it.
 */
package net.gallavel.software.client.module.menu;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.impression.CustomCameraActivity;
import net.gallavel.software.client.module.model.db.DBHouse;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picking or adding a location entry from the camera's place dialog. */
@RunWith(RobolectricTestRunner.class)
public class HouseListActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Album is built on the same backend rule and supplies the camera, its place dialog and the
     * next started activity.
     */
    private final Album album = new Album(backend);


    @Test
    public void entriesComeFromTheServerAndANewOneIsAddedAndPicked() {
        CustomCameraActivity camera = album.camera();
        Dialog place = Album.placeDialog(camera);
        // The house layout in the dialog's head opens HouseListActivity.
        Album.placeHead(place).findViewById(R.id.place_dialog_house_layout).performClick();
        HouseListActivity houses = album.next(HouseListActivity.class);
        assertEquals("质量风险", houses.commonTitle.getText().toString());
        waitFor(() -> houses.commonList.getAdapter().getItemCount() == 2);
        // The two server entries are also stored locally under the project with flag "02"; the
        // first is 1栋1单元101.
        List<DBHouse> kept = DataSupport.where("projectId = ? and flag = ?", Album.PROJECT, "02").find(DBHouse.class);
        assertEquals(2, kept.size());
        assertEquals("1栋1单元101", kept.get(0).getHouseName());

        // The corner button opens the add dialog.
        houses.commonConner.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText name = add.findViewById(R.id.operate_house_edit);
        // Saving with no text shows 请输入地点. 1栋1单元102 is already an entry, so saving it shows
        // 该地点已存在. Only 1栋1单元103 is saved.
        add.findViewById(R.id.operate_house_save).performClick();
        assertEquals("请输入地点", lastToast());
        name.setText("1栋1单元102");
        add.findViewById(R.id.operate_house_save).performClick();
        assertEquals("该地点已存在", lastToast());
        name.setText("1栋1单元103");
        add.findViewById(R.id.operate_house_save).performClick();
        // Both the success toast and a third row must appear before the saved entry is checked.
        waitFor(() -> "保存成功".equals(lastToast()) && houses.commonList.getAdapter().getItemCount() == 3);
        DBHouse added = DataSupport.where("houseName = ?", "1栋1单元103").find(DBHouse.class).get(0);
        // The new entry is stored with the project, section "0", flag "02" and the user id
        // asserted below.
        assertEquals(Album.PROJECT, added.getProjectId());
        assertEquals("0", added.getSectionId());
        assertEquals("02", added.getFlag());
        assertEquals("13800000001", added.getUserId());

        // Clicking the new row sets RESULT_OK with houseName. Robolectric does not deliver results
        // by itself, so the test passes the intent to the camera against its pending request.
        Backend.row(houses.commonList, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(houses).getResultCode());
        Intent picked = shadowOf(houses).getResultIntent();
        assertEquals("1栋1单元103", picked.getStringExtra("houseName"));
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals("1栋1单元103", ((EditText) Album.placeHead(place).findViewById(R.id.place_dialog_place_et)).getText().toString());
    }
}
