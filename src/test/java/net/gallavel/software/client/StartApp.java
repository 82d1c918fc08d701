/*
 * Launches the app from LaunchActivity against the server of the Backend rule, runs the main
 * looper for two seconds so the splash can start its next screen, builds that screen from the
 * recorded intent, and prints its class name and its visible text. There are no assertions; the
 * printed lines are the result.
 */
package net.gallavel.software.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import net.gallavel.software.client.module.base.LaunchActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the back-end replacement and the app under Robolectric from
 * LaunchActivity; prints the screen it reached and its visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() {
        System.out.println("back-end replacement at " + backend.server.address());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The splash's delayed work runs only when the paused main looper is advanced by this much
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric only records the intent that was started; the screen is built from it below,
        // and if nothing was started, next is null and the call on it throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen;
        try {
            // The class is found by name because the next screen depends on the stored session.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Runs the work the new screen posted during setup before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println(Backend.visibleText(screen.getWindow().getDecorView()));
    }
}
