/*
 * Covers sign-up by SMS for a phone number the fake server does not know. The login screen
 * requests a code, the test types the code the Backend rule records as sent, and the app moves to
 * CompleteNameActivity to ask for a display name. Registering returns to a new LoginActivity, and
 * a second SMS login reaches MainActivity with the stored user id and name. A second test starts
 * the name screen directly and checks when its button is enabled.
 */
package net.gallavel.software.client.module.login;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.next;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.smssdk.SMSSDK;

import com.google.gson.JsonObject;

import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering a new phone number from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CompleteNameActivityTest {

    private static final String PHONE = "13900000005";

    @Rule
    public Backend backend = new Backend();

    @After
    public void close() {
        // the login screens' SMS listeners
        SMSSDK.unregisterAllEventHandler();
    }

    /** Asks for a code on the SMS tab and types the one the server sent. */
    private void smsLogin(LoginActivity login) {
        login.phoneNum.setText(PHONE);
        login.phoneCodeLoginBt.performClick();
        // The code may not be recorded when the click returns, so the helper polls the rule, then
        // types exactly that code.
        waitFor(() -> backend.smsCode(PHONE) != null);
        login.codeNum.setText(backend.smsCode(PHONE));
    }

    @Test
    public void unknownPhoneCompletesANameRegistersAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        smsLogin(login);

        // An unknown number is not logged in: the toast asks for a name and the login screen
        // finishes.
        CompleteNameActivity complete = next(CompleteNameActivity.class);
        assertEquals("用户不存在，请完善昵称", lastToast());
        assertTrue(login.isFinishing());
        complete.completeNameEt.setText("吴刚");
        // A name of two characters enables the button; the second test shows one character keeps
        // it off.
        assertTrue(complete.completeNameBt.isEnabled());
        complete.completeNameBt.performClick();

        // Registering returns to a fresh login screen and adds a users row keyed by cuserId with
        // the typed name in cname.
        LoginActivity again = next(LoginActivity.class);
        assertEquals("注册成功", lastToast());
        JsonObject user = backend.server.find("users", "cuserId", PHONE);
        assertNotNull(user);
        assertEquals("吴刚", user.get("cname").getAsString());

        // The first code's message is removed from smsOutbox before asking again, so the wait in
        // smsLogin is for a newly sent message.
        backend.server.table("smsOutbox").remove(0);
        smsLogin(again);
        // The registered number now logs straight in, and the preferences hold its id and the name
        // typed at registration.
        next(MainActivity.class);
        assertEquals(PHONE, SPDao.getUserId());
        assertEquals("吴刚", SPDao.getUserName());
    }

    @Test
    public void aNameShorterThanTwoCharactersKeepsTheButtonOff() {
        // The name screen is built directly with the phone extra, skipping the SMS flow.
        Intent intent = new Intent().putExtra("phone", PHONE);
        CompleteNameActivity complete = Robolectric.buildActivity(CompleteNameActivity.class, intent).setup().get();
        assertFalse(complete.completeNameBt.isEnabled());

        complete.completeNameEt.setText("吴");

        assertFalse(complete.completeNameBt.isEnabled());
    }
}
