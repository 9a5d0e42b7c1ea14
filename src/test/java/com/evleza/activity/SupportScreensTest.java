/*
 * Checks the contact, feedback and forgot-password screens under Robolectric against a
 * BackendServer started for each test. Each test taps a screen's button and waits with await for
 * the outcome, either text filled from the reply or a SweetAlertDialog fetched through
 * awaitDialog. It then reads the server's store to see what the request changed.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evleza.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Contact us, feedback and forgot password against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
    }

    /**
     * Waits until the latest dialog is a SweetAlertDialog and returns it; because only the type is
     * checked, an alert left from an earlier tap also satisfies it.
     */
    static SweetAlertDialog awaitDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void contactUsShowsTheServersDetailsAndCallsSupport() throws Exception {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        TextView number = activity.findViewById(R.id.customer_care_no);
        // The number field is empty until the details reply has been applied.
        await(() -> number.getText().length() > 0);
        assertEquals("18001234567", number.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.support_more)).getText().toString().contains("Evleza Payments"));
        activity.findViewById(R.id.btn_customer).performClick();
        // The dialled number differs from the displayed one, so the button does not take its
        // number from that text view.
        assertEquals("tel:18007654321", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextIsRefused() throws Exception {
        WalletMovesTest.login("9876543210");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.feedback)).setSelection(1);
        // Idling lets the category selection reach the screen before submit is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_submit).performClick();
        // With no text, submit sets an error on the text layout; the store later holds just one
        // feedback row, so this tap sent nothing.
        assertNotEquals(null, ((TextInputLayout) activity.findViewById(R.id.input_layout_text)).getError());

        ((EditText) activity.findViewById(R.id.input_text)).setText("Fast service");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, awaitDialog().getAlertType());
        assertEquals(1, server.store.table("feedback").size());
        // Spinner position 1 is stored under the category Suggestion.
        assertEquals("Suggestion", server.store.table("feedback").get(0).get("category").getAsString());
    }

    @Test
    public void forgotResetsAKnownUserAndRefusesOthers() throws Exception {
        ForgotActivity activity = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.input_username);
        name.setText("98765");
        activity.findViewById(R.id.btn_forgot).performClick();
        // A five-digit username is refused on the screen itself, through the error_userid view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_userid).getVisibility());

        name.setText("9000000000");
        activity.findViewById(R.id.btn_forgot).performClick();
        SweetAlertDialog failed = awaitDialog();
        assertEquals("FAILED", failed.getTitleText());
        // Dismissed before the next tap, whose own alert is then awaited.
        failed.dismiss();

        name.setText("9876543210");
        activity.findViewById(R.id.btn_forgot).performClick();
        assertEquals(activity.getString(R.string.password_send), awaitDialog().getContentText());
        // The stored password no longer equals pass123, the password the seed users log in with,
        // so the reset changed it on the server.
        assertNotEquals("pass123", server.store.userByName("9876543210").get("password").getAsString());
    }
}
