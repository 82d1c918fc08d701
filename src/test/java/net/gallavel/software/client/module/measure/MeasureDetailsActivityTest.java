/*
 * Runs MeasureDetailsActivity through the MeasureScreens navigation. Tests type readings into the
 * fields the screen builds, then read the JSON argument the screen passes to the calculation
 * script in its web view. MeasureScreens.answer feeds the script's own answer back, and the tests
 * then check the MeasureResult and JudgeStandard rows in LitePal. The camera is faked: a JPEG is
 * written where the capture intent asked, and RESULT_OK is delivered. openVerdicts changes the
 * fake server's template, which must happen before the screens fetch it.
 */
package net.gallavel.software.client.module.measure;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Entering the readings of an item, the calculation's answer, place, photo and delete;
 * drawing on the reading's photo (MeasureImageActivity, opened from the photo taken here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MeasureDetailsActivityTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own Backend and fake
     * server.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The test picks up each started activity through this HomeScreens, using its next method.
     */
    private final HomeScreens screens = new HomeScreens();
    /**
     * This is kept as a field because the delete test finishes the details screen and then uploads
     * from this same list.
     */
    private MeasureListActivity list;


    /** Today's new project's part, its item 混凝土 opened at 墙面平整度. */
    private MeasureDetailsActivity open() {
        // The order is fixed. today creates the project and opens its parts, items opens the first
        // part's item list, and details opens the item and waits for its first standard.
        list = MeasureScreens.items(screens, MeasureScreens.today(screens));
        return MeasureScreens.details(screens, list);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Running the main looper's posted work makes the click's effects visible before the next
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    /** What the save hands to the calculation script (getResultForArguments's argument). */
    private static JsonObject sentToScript(MeasureDetailsActivity details) {
        // The argument is the text between the first '(' and the last ')'. For example,
        // javascript:getResultForArguments({"methods":"1",…}) yields {"methods":"1",…}, which is
        // parsed as one JSON object.
        String js = shadowOf(details.jsMethodWV).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("javascript:getResultForArguments("));
        return JsonParser.parseString(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getAsJsonObject();
    }

    private static MeasureResult reading(String standardId, int index) {
        // LitePal's where takes string arguments, so the index is passed as text. get(0) fails if
        // the row is missing, so the template must already have created the row.
        return DataSupport.where("projectId = ? and judgeStandardId = ? and resultAdapterIndex = ?", SPDao.getProjectId(), standardId,
                String.valueOf(index)).find(MeasureResult.class).get(0);
    }

    /** Goes to a reading of sub-item 0 (墙面平整度) or 1 (墙面垂直度). */
    private static void select(MeasureDetailsActivity details, int subItem, int index) {
        Backend.row(details.engineerItemPointLv, subItem).performClick();
        // The shown standard text is the sign that the sub-item switched: sub-item 0 shows the 8mm
        // range, and any other value shows the 5mm range.
        String standard = subItem == 0 ? "0≤偏差≤8mm" : "0≤偏差≤5mm";
        waitFor(() -> standard.equals(details.measureStandardValue.getText().toString()));
        // The reading row is clicked only after the standard matches, because the grid belongs to
        // the chosen sub-item.
        Backend.row(details.engineerItemValueGv, index).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asks for a photo of the chosen reading and answers as the camera does: a JPEG where the screen
     * asked for it, in the project's folder (the app fixes its storage folder once per process; this
     * phone keeps it there and now has it mounted).
     */
    private static void photo(MeasureDetailsActivity details) throws Exception {
        // The storage root is the parent of SD_PATH, so the shadowed external storage matches the
        // path the app already fixed for this process.
        File storage = new File(ConstantValues.SD_PATH).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(details, R.id.measure_details_take_photo);
        // The capture request is taken off the started-for-result queue. Its EXTRA_OUTPUT URI
        // gives the file name the screen will look for.
        ShadowActivity.IntentForResult camera = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String project = DataSupport.where("projectId = ?", SPDao.getProjectId()).find(Project.class).get(0).getProjectName();
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // The file goes under FILE_PATH/<project name> with the URI's last segment as its name. A
        // 64x48 RGB image is enough for a real JPEG.
        javax.imageio.ImageIO.write(picture, "jpg", new File(ConstantValues.FILE_PATH + "/" + project, out.getLastPathSegment()));
        // No data intent is sent back, as with a camera that wrote to EXTRA_OUTPUT and returns
        // only RESULT_OK.
        shadowOf(details).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Today's item opened as above, its 墙面平整度 read by method 5: each reading a verdict 0 or 1, typed on the screen's own keyboard. */
    private MeasureDetailsActivity openVerdicts() {
        // This walks template T001 on the fake server: the first item, file, param group and param
        // item, then the first relation detail. It sets calcMethod to "5" there, and must run
        // before open() fetches the template.
        backend.server.find("templates", "templateId", "T001").getAsJsonArray("items").get(0).getAsJsonObject()
                .getAsJsonArray("file").get(0).getAsJsonObject().getAsJsonArray("paramGroup").get(0).getAsJsonObject()
                .getAsJsonArray("paramItem").get(0).getAsJsonObject().getAsJsonObject("bTemplateRelation")
                .getAsJsonArray("relaDetailList").get(0).getAsJsonObject().addProperty("calcMethod", "5");
        return open();
    }

    /** Taps a reading field (once more where that tap hid the keyboard) and presses the keyboard's key in row `key`: 0, 1, or 2 the delete key. */
    private static void key(MeasureDetailsActivity details, EditText field, int key) {
        // The tap lands at the centre of the field, as fractions of its width and height.
        Backend.tap(field, 0.5f, 0.5f);
        // If the first tap left the keyboard hidden, a second tap brings it back.
        if (details.customKeyBoard.getVisibility() != View.VISIBLE) {
            Backend.tap(field, 0.5f, 0.5f);
        }
        assertEquals(View.VISIBLE, details.customKeyBoard.getVisibility());
        // Keys are rows of the keyboard's RecyclerView; the click on the row is what types or
        // deletes.
        Backend.row(details.customKeyBoard.findViewById(R.id.true_measure_key_board_rv), key).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theScriptsAnswerIsStoredWithThePlaceAndAPhotoOfTheReading() throws Exception {
        MeasureDetailsActivity details = open();
        // The template gives 6 points read 3 at a time, so 6 / 3 = 2 readings. Each reading has 3
        // fields, one per point.
        assertEquals("2", details.measureAreaValue.getText().toString());
        assertEquals("6", details.measurePointValue.getText().toString());
        assertEquals(3, MeasureScreens.edits(details.measureFixLayout).size());

        // one answer for the reading row: 9 is beyond 8mm
        assertEquals("\"1\"", MeasureScreens.enter(details, "3", "5", "9"));
        // The script gets method 1 and the three values joined by ';'. It also gets max 8 and min
        // 0 from the range 0≤偏差≤8mm, and measurePoint 3, the number of fields.
        JsonObject sent = sentToScript(details);
        assertEquals("1", sent.get("methods").getAsString());
        assertEquals("3;5;9", sent.get("measureValues").getAsString());
        assertEquals("8", sent.get("maxValues").getAsString());
        assertEquals("0", sent.get("minValues").getAsString());
        assertEquals("3", sent.get("measurePoint").getAsString());
        // The verdict is stored after the answer returns, hence the wait. Standard 9001 row 0 is
        // the first flatness reading.
        waitFor(() -> "1".equals(reading("9001", 0).getResultValue()));
        assertEquals("3;5;9", reading("9001", 0).getMeasureValue());
        assertEquals(SPDao.getUserName(), reading("9001", 0).getCreateUser());
        // failCount is 1 because this single reading got verdict "1".
        assertEquals(1, DataSupport.where("judgeStandardId = ?", "9001").find(JudgeStandard.class).get(0).getFailCount());
        // flatness and plumbness are measured in turn: the screen goes on to 墙面垂直度
        waitFor(() -> "0≤偏差≤5mm".equals(details.measureStandardValue.getText().toString()));

        // the reading's place: the dialog's place is stored with a new calculation
        select(details, 0, 0);
        // The place button opens the dialog whose field and confirm button are used next.
        tap(details, R.id.engineer_item_place_bt);
        details.placeEt.setText("3层东户客厅");
        details.dialogConfirm.performClick();
        // Confirming the place sends the same values to the script again. The answer must be fed
        // back once more before the place is stored.
        assertEquals("3;5;9", sentToScript(details).get("measureValues").getAsString());
        assertEquals("\"1\"", MeasureScreens.answer(details));
        waitFor(() -> "3层东户客厅".equals(reading("9001", 0).getResultPlace()));
        // The place is also remembered in SPDao as the last one used.
        assertEquals("3层东户客厅", SPDao.getLastPlaceStr());
        waitFor(() -> "0≤偏差≤5mm".equals(details.measureStandardValue.getText().toString()));

        // a photo of it goes to the doodle screen
        select(details, 0, 0);
        // A reading is selected first, because the photo belongs to the chosen reading row.
        photo(details);
        Intent doodle = Backend.started(MeasureImageActivity.class);
        // The doodle screen receives the reading's database id and the path of the photo file
        // written above.
        assertEquals(reading("9001", 0).getId(), doodle.getLongExtra("resultId", 0));
        assertTrue(new File(doodle.getStringExtra("filePath")).exists());
    }

    @Test
    public void emptyAndIllegalReadingsAreRefused() {
        MeasureDetailsActivity details = open();
        // Saving with every field empty shows this string resource.
        tap(details, R.id.engineer_item_save_bt);
        assertEquals(details.getString(R.string.measure_input_at_last_one), ShadowToast.getTextOfLatestToast());

        // A value with two dots is among the three. The page's answer to the call is "7", and no
        // verdict is stored for the row.
        assertEquals("\"7\"", MeasureScreens.enter(details, "3", "5.0.1", "9"));
        assertEquals("\u6d4b\u91cf\u503c\u975e\u6cd5", ShadowToast.getTextOfLatestToast());
        // Either a null or an empty verdict counts as nothing stored.
        assertEquals("", reading("9001", 0).getResultValue() == null ? "" : reading("9001", 0).getResultValue());

        // no photo before a reading is entered
        tap(details, R.id.measure_details_take_photo);
        assertEquals("\u8bf7\u5148\u5f55\u5165\u6570\u636e\u540e\u518d\u62cd\u7167", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachKeyGoesToTheFieldTheUserTapped() {
        // The template now uses method 5, so the screen's own keyboard types 0 or 1 into the
        // fields.
        MeasureDetailsActivity details = openVerdicts();
        List<EditText> fields = MeasureScreens.edits(details.measureFixLayout);
        // Field 2 stays empty, which shows the key went only to the tapped field 0.
        key(details, fields.get(0), 1);
        assertEquals("1", fields.get(0).getText().toString());
        assertEquals("", fields.get(2).getText().toString());
        key(details, fields.get(1), 0);
        key(details, fields.get(2), 0);
        // No save button is pressed: filling the third field is enough for the screen to send
        // "1;0;0" to the script.
        assertEquals("1;0;0", sentToScript(details).get("measureValues").getAsString());
        // One verdict "1" in three fields gives "1" as the answer.
        assertEquals("\"1\"", MeasureScreens.answer(details));
        waitFor(() -> "1;0;0".equals(reading("9001", 0).getMeasureValue()));
    }

    @Test
    public void aReadingClearedByTheDeleteKeyIsNotSaved() {
        MeasureDetailsActivity details = openVerdicts();
        List<EditText> fields = MeasureScreens.edits(details.measureFixLayout);
        key(details, fields.get(0), 1);
        // Key row 2 deletes the only digit, leaving field 0 empty.
        key(details, fields.get(0), 2);
        assertEquals("", fields.get(0).getText().toString());
        key(details, fields.get(1), 0);
        key(details, fields.get(2), 0);
        // With one field empty after all three were keyed, nothing is evaluated and the save
        // warning shows instead.
        assertNull(shadowOf(details.jsMethodWV).getLastEvaluatedJavascript());
        assertEquals(details.getString(R.string.measure_save_warning), ShadowToast.getTextOfLatestToast());

        // Filling the cleared field completes the group, and the evaluation then runs with
        // "0;0;0".
        key(details, fields.get(0), 0);
        assertEquals("0;0;0", sentToScript(details).get("measureValues").getAsString());
    }

    @Test
    public void deletingAnUploadedGroupDeletesItOnTheServer() {
        MeasureDetailsActivity details = open();
        // All of 2, 4 and 6 lie within 0 to 8mm, so the verdict is "0".
        assertEquals("\"0\"", MeasureScreens.enter(details, "2", "4", "6"));
        waitFor(() -> "0".equals(reading("9001", 0).getResultValue()));
        waitFor(() -> "0≤偏差≤5mm".equals(details.measureStandardValue.getText().toString()));

        // upload it from the list, then open the item again
        details.finish();
        // The sequence is: enter select mode, select every item, upload, then confirm the dialog.
        tap(list, R.id.trueMeasureSelect);
        tap(list, R.id.true_measure_select_all);
        tap(list, R.id.true_measure_update);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("上传完成"));
        // Only the one reading with a verdict reaches the server.
        assertEquals(1, backend.server.table("measureValues").size());
        waitFor(() -> reading("9001", 0).getHasUploaded() == 1);

        // The item is opened again from the same list screen, held in the list field.
        MeasureDetailsActivity again = MeasureScreens.details(screens, list);
        Backend.row(again.engineerItemValueGv, 0).performClick();
        // Deleting an uploaded reading asks for confirmation. Once confirmed, it clears the local
        // verdict and removes the row from the server's table.
        tap(again, R.id.engineer_item_delete_bt);
        MeasureScreens.confirm();
        waitFor(() -> {
            String value = reading("9001", 0).getResultValue();
            return value == null || value.isEmpty();
        });
        assertEquals(0, backend.server.table("measureValues").size());
    }

    @Test
    public void theDrawnPhotoIsKeptForTheReadingsGroup() throws Exception {
        MeasureDetailsActivity details = open();
        MeasureScreens.enter(details, "3", "5", "9");
        waitFor(() -> "0≤偏差≤5mm".equals(details.measureStandardValue.getText().toString()));
        select(details, 0, 0);
        photo(details);
        // The doodle screen started by photo() is picked up here.
        MeasureImageActivity image = screens.next(MeasureImageActivity.class);

        // shape and colour, a stroke, then save
        tap(image, R.id.measureImageBehave);
        // One tap on the shape button changes its label to 画圆.
        assertEquals("画圆", image.measureImageBehave.getText().toString());
        tap(image, R.id.measureImageColorChange);
        android.app.Dialog colours = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView rows = colours.findViewById(R.id.single_recycler_view);
        // Row 1 of the colour dialog is chosen before drawing.
        Backend.row(rows, 1).performClick();
        cn.hzw.doodle.DoodleView doodle = LeaderScreens.find(image.measureImageLayout, cn.hzw.doodle.DoodleView.class);
        // A click at the centre of the doodle view counts as one stroke.
        doodle.simulateClick(0.5f, 0.5f);
        tap(image, R.id.measureImageSave);
        waitFor(() -> ShadowToast.showedToast("保存成功"));
        // Result code 0 is Activity.RESULT_CANCELED, the value the doodle screen has when the test
        // reads it after saving.
        assertEquals(0, shadowOf(image).getResultCode());

        MeasureResult result = reading("9001", 0);
        // The DBImage row is found through the image name stored on the reading. Its flag, group,
        // item and relation ids are checked against the template's values.
        net.gallavel.software.client.module.model.db.DBImage photo = DataSupport.where("fileName = ?", result.getImgName())
                .find(net.gallavel.software.client.module.model.db.DBImage.class).get(0);
        assertEquals("01", photo.getFlag());
        assertEquals("010101", photo.getGroupId());
        assertEquals("01010101", photo.getItemId());
        assertEquals("R01010101", photo.getRelationId());
        assertEquals(result.getImgPath(), photo.getFilePath());
        assertTrue(new File(photo.getFilePath()).exists());
    }
}
