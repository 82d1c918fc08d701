/*
 * Opens the login screen directly with Robolectric, taps its privacy policy button and checks that
 * the policy screen shows its titled bar and a laid-out text that mentions the phone number.
 */
package net.gallavel.software.client.module.profile;

import static net.gallavel.software.client.support.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.smssdk.SMSSDK;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.login.LoginActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy policy opens from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Unregisters every SMS SDK event handler after each test, so none left from this test's login
     * screen carries into the next.
     */
    @After
    public void close() {
        SMSSDK.unregisterAllEventHandler();
    }

    @Test
    public void opensFromTheLoginScreen() {
        // setup() runs the login screen through create, start and resume, so its views can take
        // clicks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.privacyPolicyBt).performClick();

        PrivacyPolicyActivity policy = next(PrivacyPolicyActivity.class);
        assertTrue(policy.privacyPolicyBar.isShown());
        assertEquals("隐私政策", policy.privacyPolicyBar.getTitle().toString());
        TextView text = policy.findViewById(R.id.privacyPolicyText);
        // A positive height shows the text was really laid out.
        assertTrue(text.getHeight() > 0);
        assertTrue(text.getText().toString().contains("手机号"));
    }
}
