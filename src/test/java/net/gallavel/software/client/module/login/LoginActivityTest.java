/*
 * Drives LoginActivity under Robolectric against the fake server of the Backend rule. Each test
 * types into the screen's own widgets, then checks which activity starts next and what SPDao and
 * the LitePal tables hold afterwards. passwordLogin selects tab 1 before typing, because the
 * password and SMS modes share the same two fields and one button. The SMS tests stay on the tab
 * the screen opens with.
 */
package net.gallavel.software.client.module.login;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.next;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.profile.CompanyListActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public Backend backend = new Backend();

    private LoginActivity open() {
        return Backend.start(LoginActivity.class, new Intent());
    }

    private void passwordLogin(LoginActivity login, String phone, String password) {
        // Selecting tab 1 is what makes the click below a password login; without it the same
        // button would act on the first tab.
        login.loginTab.getTabAt(1).select();
        login.phoneNum.setText(phone);
        login.codeNum.setText(password);
        login.phoneCodeLoginBt.performClick();
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensMain() {
        passwordLogin(open(), "13800000001", "inspect-01");

        // next waits until MainActivity has started, so the stored values checked below are read
        // only after the login finished.
        next(MainActivity.class);
        assertEquals("13800000001", SPDao.getUserId());
        assertEquals("C001", SPDao.getCompanyId());
        assertFalse(SPDao.getUserToken().isEmpty());
        assertEquals("RP001", SPDao.getRealProjectId());
        // Two RealProject rows: the login stores the whole project list it receives, not just the
        // current project.
        assertEquals(2, DataSupport.findAll(RealProject.class).size());
    }

    @Test
    public void staffWithoutCompanyGoesToTheCompanyList() {
        passwordLogin(open(), "13800000000", "staff-2026");

        next(CompanyListActivity.class);
        assertTrue(SPDao.getOurStaff());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStoresNothing() {
        passwordLogin(open(), "13800000001", "wrong");

        waitFor(() -> "账号或密码错误".equals(lastToast()));
        // A refused login must leave the stored user id empty.
        assertEquals("", SPDao.getUserId());
    }

    @Test
    public void expiredAccountShowsTheNotice() {
        LoginActivity login = open();
        // The notice starts hidden, so the later wait can only pass because of the login's
        // response.
        assertEquals(View.GONE, login.accountOverdueNotify.getVisibility());
        passwordLogin(login, "13800000009", "expired-09");

        waitFor(() -> login.accountOverdueNotify.getVisibility() == View.VISIBLE);
        assertEquals("", SPDao.getUserId());
    }

    @Test
    public void smsCodeLoginUsesTheCodeTheServerSent() {
        LoginActivity login = open();
        // the first tab as the screen opens: the hints and the button the code sets for it
        assertEquals("输入手机号", login.phoneNum.getHint().toString());
        assertEquals("输入验证码", login.codeNum.getHint().toString());
        assertEquals("获取验证码", login.phoneCodeLoginBt.getText().toString());
        login.phoneNum.setText("13800000002");
        // On the first tab this click asks for a code. backend.smsCode stays null until the fake
        // server has issued one, hence the wait.
        login.phoneCodeLoginBt.performClick();
        waitFor(() -> backend.smsCode("13800000002") != null);
        waitFor(() -> "发送验证码成功,请注意查收".equals(lastToast()));

        // No click follows: typing the code is expected to start the login by itself, and next
        // waits for MainActivity.
        login.codeNum.setText(backend.smsCode("13800000002"));

        next(MainActivity.class);
        assertEquals("13800000002", SPDao.getUserId());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity login = open();
        login.phoneNum.setText("13800000002");
        // The code is typed without one being requested, and that alone is expected to trigger the
        // check that refuses it.
        login.codeNum.setText("0000");

        waitFor(() -> "验证码错误".equals(lastToast()));
        assertEquals("", SPDao.getUserId());
    }
}
