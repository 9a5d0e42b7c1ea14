/*
 * Checks the MPIN settings screen against SessionManager preferences. Disabling the lock needs the
 * current PIN, and changing the PIN needs both the old PIN and a new PIN of four digits. setUp
 * first types 1234 on PinActivity through StartFlowTest.type, so a PIN is stored before
 * ForgotMpinActivity opens. error reads an error view's text only while that view is visible.
 */
package com.evleza.secure;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.evleza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ForgotMpinActivityTest {
    SessionManager prefs;
    ForgotMpinActivity activity;

    @Before
    public void setUp() {
        prefs = new SessionManager(RuntimeEnvironment.getApplication());
        // Stores 1234 as the current PIN before the screen under test opens; every test here
        // relies on it.
        StartFlowTest.type(Robolectric.buildActivity(PinActivity.class).setup().get(), "1234");
        activity = Robolectric.buildActivity(ForgotMpinActivity.class).setup().get();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    String error(int id) {
        TextView view = activity.findViewById(id);
        // Gives "" for a hidden error view, so text left in a hidden view does not count as a
        // shown error.
        return view.getVisibility() == TextView.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void disableNeedsTheCurrentPinAndEnableTurnsTheLockBackOn() {
        type(R.id.input_oldpin, "9999");
        activity.findViewById(R.id.disable).performClick();
        assertEquals("true", prefs.getEnableStatus());
        // A wrong current PIN leaves the enable status at "true" and shows the wrong-PIN message.
        assertEquals(activity.getString(R.string.enter_pin_wrong), error(R.id.errorinputoldpin));

        type(R.id.input_oldpin, "1234");
        activity.findViewById(R.id.disable).performClick();
        // The enable status is stored as the string "false" or "true", not as a boolean.
        assertEquals("false", prefs.getEnableStatus());
        activity.findViewById(R.id.enable).performClick();
        assertEquals("true", prefs.getEnableStatus());
    }

    @Test
    public void changePinChecksTheOldPinAndTheNewLength() {
        type(R.id.input_pin, "1111");
        type(R.id.input_newpin, "5678");
        activity.findViewById(R.id.btn_forgot).performClick();
        assertEquals(activity.getString(R.string.enter_pin_wrong), error(R.id.errorinputpin));

        type(R.id.input_pin, "1234");
        type(R.id.input_newpin, "567");
        activity.findViewById(R.id.btn_forgot).performClick();
        // A three-digit new PIN is refused, and the stored PIN stays 1234.
        assertEquals(activity.getString(R.string.enter_new_pin), error(R.id.errorinputnewpin));
        assertEquals("1234", prefs.getPin());

        type(R.id.input_newpin, "5678");
        activity.findViewById(R.id.btn_forgot).performClick();
        // With the right old PIN and four digits, the new PIN replaces 1234.
        assertEquals("5678", prefs.getPin());
    }
}
