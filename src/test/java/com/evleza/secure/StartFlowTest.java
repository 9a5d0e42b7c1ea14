/*
 * Robolectric tests of the first-run start flow. Skipping the intro slides shows the get-started
 * button, which opens PinActivity. There, entering the same four digits twice sets the PIN and
 * opens SplashActivity, which goes on to LoginActivity; a second intro launch in the same test
 * then goes straight to the PIN screen. A second test checks that a confirmation that differs from
 * the first entry shows an error toast and starts nothing.
 */
package com.evleza.secure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.evleza.R;
import com.evleza.activity.LoginActivity;
import com.evleza.introscreen.IntroActivity;
import com.evleza.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: intro slides, app lock, splash, login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Pops the next intent the activity's shadow recorded, so each call consumes one; it gives
     * null when nothing was started.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Clicks the view with id "button_" plus each character, in order, so every character must
     * have such an id in com.evleza.
     */
    static void type(PinActivity pin, String digits) {
        for (char c : digits.toCharArray()) {
            pin.findViewById(pin.getResources().getIdentifier("button_" + c, "id", "com.evleza")).performClick();
        }
    }

    @Test
    public void firstRunGoesThroughIntroAndPinToLogin() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The get-started button is asserted visible only after the skip.
        intro.findViewById(R.id.tv_skip).performClick();
        Button start = intro.findViewById(R.id.btn_get_started);
        assertEquals(android.view.View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent toPin = next(intro);
        assertEquals(PinActivity.class.getName(), toPin.getComponent().getClassName());

        // Building with the captured intent passes on whatever extras the intro put in it.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, toPin).setup().get();
        type(pin, "1234");
        // The first four digits create the PIN; the next four must match them.
        assertEquals("Pin Generated Successfully", ShadowToast.getTextOfLatestToast());
        type(pin, "1234");
        Intent toSplash = next(pin);
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());

        // A later start skips the slides.
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // This relies on state the first run left behind in the same test.
        assertEquals(PinActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void wrongPinIsRefused() {
        PinActivity pin = Robolectric.buildActivity(PinActivity.class).setup().get();
        type(pin, "1234");
        type(pin, "4321");
        assertEquals("Pin validation error", ShadowToast.getTextOfLatestToast());
        // A null here means the mismatch started no activity.
        assertEquals(null, next(pin));
    }
}
