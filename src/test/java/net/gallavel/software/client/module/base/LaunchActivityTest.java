/*
 * Tests where the splash sends the user, depending on what login left stored: no user, no company,
 * no template alias, everything set, or a session not kept. launch() empties the record of started
 * screens, runs the splash, advances the main looper two seconds and returns the class name of the
 * screen it started.
 */
package net.gallavel.software.client.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import java.time.Duration;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.login.LoginActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.profile.CompanyListActivity;
import net.gallavel.software.client.module.profile.TemplateAliasActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Rule
    public Backend backend = new Backend();

    /** Runs the splash screen and gives the screen it opens. */
    private static String launch() {
        // Each call takes one recorded intent off the queue, so the loop empties it and the intent
        // read in the return line is the splash's own.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login opened before
        }
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The splash's delayed work only runs once main-looper time is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutStoredUserLaunchOpensLoginWhoseLayoutBinds() {
        // Confirms the test application is App, whose start-up code therefore ran.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Building the login screen from that intent checks its layout binds: two tabs and the
        // code-login button.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        TabLayout tabs = login.findViewById(R.id.loginTab);
        assertEquals(2, tabs.getTabCount());
        assertNotNull(login.findViewById(R.id.phoneCodeLoginBt));
    }

    @Test
    public void staffWithoutCompanyIsSentToTheCompanyList() {
        // Unlike the other tests, this seed account leads the splash to the company list.
        Backend.login("13800000000", "staff-2026");

        assertEquals(CompanyListActivity.class.getName(), launch());
    }

    @Test
    public void userWithoutTemplateAliasIsSentToTheAliasList() {
        Backend.login("13800000001", "inspect-01");

        assertEquals(TemplateAliasActivity.class.getName(), launch());
    }

    @Test
    public void userWithCompanyAndTemplateAliasGoesToMain() {
        Backend.login("13800000001", "inspect-01");
        // Setting an assess type is the only difference from the previous test, and it moves the
        // user on to the main screen.
        SPDao.setAssessType("01");

        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void sessionNotKeptIsClearedAtLaunch() {
        Backend.login("13800000001", "inspect-01");
        // With stay-login off, the splash returns to login and the stored user id reads back
        // empty.
        SPDao.setStayLogin(false);

        assertEquals(LoginActivity.class.getName(), launch());
        assertEquals("", SPDao.getUserId());
    }
}
