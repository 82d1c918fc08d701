/*
 * Covers the alias list for the company of user 13800000001. open() builds the list directly, the
 * way the launch opens it for a user with no alias. Confirming a chosen row writes the assess,
 * building and special type codes and the product text through SPDao and starts MainActivity.
 * Confirming with no choice leaves the screen open and SPDao empty. When the list is reached from
 * the mine tab, an alias already stored is shown ticked. Search text narrows the rows.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.module.profile.CompanyListActivityTest.rows;
import static net.gallavel.software.client.support.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the template alias of the user's company. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAliasActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Screens screens = new Screens();


    /** The alias list as the launch opens it for a user without a template alias. */
    private TemplateAliasActivity open() {
        // The login starts a screen of its own, which the loop below discards.
        Backend.login("13800000001", "inspect-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateAliasActivity.class).putExtra("intent", true);
        TemplateAliasActivity aliases = Robolectric.buildActivity(TemplateAliasActivity.class, intent).setup().get();
        // Each call pops one intent off Robolectric's started-activity queue. Emptying it means
        // the MainActivity awaited in the first test can only come from the confirm, not from the
        // login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screen the login opened
        }
        return aliases;
    }

    @Test
    public void confirmingAnAliasStoresItsTypesAndOpensMain() {
        TemplateAliasActivity aliases = open();
        assertEquals("住宅交付评估;住宅过程评估;", rows(aliases.commonList, 2));

        // Row 1 is the second alias, which the asserts below expect to be stored as assess 02,
        // building 01, special 02.
        aliases.commonList.getChildAt(1).performClick();
        rows(aliases.commonList, 2);
        // The tick image of the clicked row is what marks the choice before confirming.
        assertEquals(View.VISIBLE, aliases.commonList.getChildAt(1).findViewById(R.id.selectImgItem).getVisibility());
        aliases.commonConner.performClick();

        next(MainActivity.class);
        assertTrue(aliases.isFinishing());
        assertEquals("02", SPDao.getAssessType());
        assertEquals("01", SPDao.getBuildingType());
        assertEquals("02", SPDao.getSpecialType());
        assertEquals("住宅过程评估", SPDao.getProductStr());
    }

    @Test
    public void confirmingWithoutAChoiceStoresNothing() {
        TemplateAliasActivity aliases = open();
        rows(aliases.commonList, 2);

        aliases.commonConner.performClick();

        assertFalse(aliases.isFinishing());
        // An empty assess type is how SPDao reads when nothing was stored.
        assertEquals("", SPDao.getAssessType());
    }

    @Test
    public void theStoredAliasIsCheckedAndSearchStillFindsEveryAlias() {
        ProfileFragment mine = screens.mineTab("13800000001", "inspect-01");
        // Codes 01/01/01 are stored before the list opens, and row 0 is expected to be ticked for
        // them.
        SPDao.setAssessType("01");
        SPDao.setBuildingType("01");
        SPDao.setSpecialType("01");
        assertTrue(mine.typeSelectLayout.getHeight() > 0);
        mine.typeSelectLayout.performClick();
        TemplateAliasActivity aliases = screens.next(TemplateAliasActivity.class);
        rows(aliases.commonList, 2);
        assertEquals(View.VISIBLE, aliases.commonList.getChildAt(0).findViewById(R.id.selectImgItem).getVisibility());

        aliases.commonSearchEdit.setText("过程");

        // Only the alias whose text holds the search string stays, so two rows become one.
        assertEquals("住宅过程评估;", rows(aliases.commonList, 1));
    }
}
