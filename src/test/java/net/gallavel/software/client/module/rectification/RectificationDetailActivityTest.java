package net.gallavel.software.client.module.rectification;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.support.Backend;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 100: the older rectification detail screen, which nothing in the app starts; the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class RectificationDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final FixScreens screens = new FixScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    /** The auditor 13800000001 gets the problem waiting for review (墙面平整度超差) and passes it. */
    @Test
    public void theAuditorPassesTheProblemWaitingForReview() {
        Backend.login("13800000001", "inspect-01");
        DownloadImageResponse.ABean problem = new Gson().fromJson("{\"imgName\":\"IMG_FIX_0003\",\"projId\":\"P202611001\","
                + "\"projSectionId\":\"S001\",\"st\":\"01\",\"seriousFlag\":\"12\",\"isSelfCheck\":\"0\",\"problemDesc\":\"墙面平整度超差\","
                + "\"improNuture\":\"轻微\",\"rsrId\":\"1-2-201\"}", DownloadImageResponse.ABean.class);
        RectificationDetailActivity detail = screens.start(RectificationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RectificationDetailActivity.class).putExtra("bean", problem));
        waitFor(() -> detail.rectificationDetailBottomLayout.getVisibility() == View.VISIBLE
                && detail.rectificationListDetail.getAdapter().getItemCount() > 2);
        assertEquals("不通过", detail.rectificationDetailBottomBt1.getText().toString());
        assertTrue(visibleText(row(detail.rectificationListDetail, 2)).contains("已打磨找平"));

        detail.rectificationDetailBottomBt2.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> "操作成功".equals(lastToast()));
        assertEquals(14, backend.server.find("fixFlows", "imgName", "IMG_FIX_0003").get("seriousFlag").getAsInt());
        assertTrue(detail.isFinishing());
    }
}
