/*
 * Drives the three-level template picker: assess types in templateListRV, then the building-type
 * and special-type grids, which sit as footers of that list. Each grid holds a section title
 * before its options. When a complete path is picked, the confirm button shows. Confirming stores
 * the three codes and a product string, with the labels joined by '-', through SPDao and closes
 * the screen. A saved template is ticked again when the screen opens.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void login() {
        // Every test starts logged in as the inspector, before the screen is started.
        Backend.login("13800000001", "inspect-01");
    }

    private TemplateListActivity open() {
        return Backend.start(TemplateListActivity.class, new Intent());
    }

    /** The grids of the building types (0) and special types (1), footers of the assess-type list. */
    private static RecyclerView level(TemplateListActivity list, int footer) {
        BaseQuickAdapter<?, ?> assess = (BaseQuickAdapter<?, ?>) list.templateListRV.getAdapter();
        // Footer 0 holds the building-type grid and footer 1 holds the special-type grid, each
        // found by the same view id inside its footer.
        return assess.getFooterLayout().getChildAt(footer).findViewById(R.id.reviewFooterRv);
    }

    /** Waits for a grid to hold its section title and count options, then clicks the option at position. */
    private static void pick(RecyclerView grid, int count, int position) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Data counts the section title plus the options, so pick(grid, 2, 1) waits for three
        // items and for position 1 to have a bound view holder, then clicks the first option.
        waitFor(() -> adapter.getData().size() == count + 1 && grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickingThreeLevelsStoresTheTemplate() {
        TemplateListActivity list = open();
        // Position 1 is the first option, stored below as assess code 01.
        pick(list.templateListRV, 2, 1);      // 交付评估
        pick(level(list, 0), 2, 1);           // 住宅
        // The first building type has special types, so two levels are not yet enough to confirm.
        assertEquals(View.GONE, list.templateListConfirm.getVisibility());
        // Position 2 is the second special type, stored as 02.
        pick(level(list, 1), 2, 2);           // 精装修
        assertEquals(View.VISIBLE, list.templateListConfirm.getVisibility());

        list.templateListConfirm.performClick();
        assertEquals("01", SPDao.getAssessType());
        assertEquals("01", SPDao.getBuildingType());
        assertEquals("02", SPDao.getSpecialType());
        // The product string joins the three chosen labels with '-'.
        assertEquals("交付评估-住宅-精装修", SPDao.getProductStr());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aBuildingTypeWithoutSpecialTypesCanBeConfirmedAsItIs() {
        TemplateListActivity list = open();
        pick(list.templateListRV, 2, 2);      // 过程评估
        // Choosing the second building type (code 02) leaves the special level empty.
        pick(level(list, 0), 2, 2);           // 公建, which has no special types
        // This uses waitFor rather than an immediate assert, because the button is polled until it
        // shows.
        waitFor(() -> list.templateListConfirm.getVisibility() == View.VISIBLE);

        list.templateListConfirm.performClick();
        assertEquals("02", SPDao.getBuildingType());
        // With no special type, an empty code is stored and the product string has only two parts.
        assertEquals("", SPDao.getSpecialType());
        assertEquals("过程评估-公建", SPDao.getProductStr());
    }

    @Test
    public void theSavedTemplateIsCheckedAgainOnOpening() {
        // Codes 02/01/02 match positions 2, 1 and 2 of the three levels, so the expected product
        // is assess "过程评估", building "住宅", special "精装修".
        SPDao.setAssessType("02");
        SPDao.setBuildingType("01");
        SPDao.setSpecialType("02");
        TemplateListActivity list = open();

        BaseQuickAdapter<?, ?> special = (BaseQuickAdapter<?, ?>) level(list, 1).getAdapter();
        // The special grid fills here without any click, from the stored codes alone; the confirm
        // is then already visible.
        waitFor(() -> special.getData().size() == 2);
        assertEquals(View.VISIBLE, list.templateListConfirm.getVisibility());
        list.templateListConfirm.performClick();
        assertEquals("过程评估-住宅-精装修", SPDao.getProductStr());
    }
}
