/*
 * Tests the load-money screens reached from the home screen. It borrows a HomeScreenTest instance
 * for its server, singleton reset and login, then opens the screen that a home button starts.
 * pay() types an amount, taps pay and waits until either a UPI payment intent is started or a new
 * dialog appears. Tests then run UpiPaymentActivity with a chosen status and wait for the
 * SweetAlertDialog that reports the result. Balances are read from the server's store, where this
 * user starts at 1500.00.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.bhimapp.upisdk.model.Upi;
import com.bhimapp.upisdk.ui.UpiPaymentActivity;
import com.evleza.R;
import com.evleza.usingupi.activity.UsingMobRobUPIActivity;
import com.evleza.usingupi.activity.UsingUPIClareActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadMoneyActivityTest {
    BackendServer server;
    LoadMoneyActivity activity;

    /**
     * Used as a helper object and not run as a test; its setUp and tearDown are called by hand
     * from this class's own.
     */
    final HomeScreenTest login = new HomeScreenTest();
    CustomActivity home;

    @Before
    public void setUp() throws Exception {
        login.setUp();
        server = login.server;
        home = login.home("9876543210");
        // Each test starts on the screen opened by the addmoney button; some open another one in
        // its place.
        activity = open(R.id.addmoney);
    }

    @After
    public void tearDown() {
        login.tearDown();
    }

    /** Taps a load-money button of the home screen and opens the screen that it starts. */
    LoadMoneyActivity open(int button) throws Exception {
        home.findViewById(button).performClick();
        Intent next = started(home);
        // The started class is loaded by name and narrowed with asSubclass, so a button that opens
        // a screen that is not a LoadMoneyActivity fails here with a ClassCastException.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(LoadMoneyActivity.class), next).setup().get();
    }

    /** The next screen that the activity started, passing over the home screen's permission requests. */
    static Intent started(Activity activity) {
        Intent next;
        // Intents with no component, such as permission requests, are skipped; returns null once
        // the queue is empty.
        do next = shadowOf(activity).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * Unlike LoginFlowTest.await this does not assert the condition afterwards, so callers can
     * wait for either of two outcomes and then check which one came.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
    }

    /** Types the amount, taps pay and returns the UPI screen the order opens (null if none). */
    Intent pay(String amount) throws InterruptedException {
        // Recording the dialog on screen before the tap lets the wait below tell a new dialog from
        // an old one.
        shown = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.input_amount)).setText(amount);
        activity.findViewById(R.id.btn_load_money).performClick();
        Intent[] next = new Intent[1];
        // Each poll drains started intents, so the one found is kept in the array, which the
        // lambda can write to where a local could not be reassigned.
        await(() -> (next[0] = started(activity)) != null || ShadowDialog.getLatestDialog() != shown);
        return next[0];
    }

    /** The dialog shown before the last payment (the home screen's, if any). */
    Object shown;

    static SweetAlertDialog result() {
        // Returns null when the latest dialog is some other type, such as the payee-choice
        // AlertDialog.
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog ? (SweetAlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    SweetAlertDialog awaitResult() throws InterruptedException {
        // Both checks are needed: the dialog must be new, and it must be a SweetAlertDialog rather
        // than some other dialog.
        await(() -> ShadowDialog.getLatestDialog() != shown && result() != null);
        return result();
    }

    String balance() {
        // Read from the server's user record, not the screen, so it shows what the backend
        // credited.
        return server.store.userByName("9876543210").get("balance").getAsString();
    }

    @Test
    public void paidLoadThroughUpi2CreditsTheWalletAndShowsInHistory() throws Exception {
        activity = open(R.id.razor);
        assertEquals(UsingUPIClareActivity.class, activity.getClass());
        Intent upi = pay("500");
        assertEquals(UpiPaymentActivity.class.getName(), upi.getComponent().getClassName());
        assertEquals("evleza@upi", ((Upi) upi.getSerializableExtra("upi")).getVpa());
        // nextStatus is static and is set before the UPI screen is built, so the payment ends with
        // that status.
        UpiPaymentActivity.nextStatus = "SUCCESS";
        Robolectric.buildActivity(UpiPaymentActivity.class, upi).setup();
        SweetAlertDialog dialog = awaitResult();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlertType());
        assertEquals("Rs 500 added to your wallet", dialog.getContentText());
        // Worked: 1500.00 plus the 500 load gives 2000.00.
        assertEquals("2000.00", balance());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        await(() -> history.listView.getAdapter() != null);
        assertTrue(ServiceScreensTest.row(history.listView, 0).startsWith("UPI load via clareinfotech"));
    }

    @Test
    public void unpaidLoadThroughUpiIsReportedAndCreditsNothing() throws Exception {
        activity = open(R.id.call);
        assertEquals(UsingMobRobUPIActivity.class, activity.getClass());
        // No status is set before the UPI screen runs; the screen must report an error and leave
        // the balance at 1500.00.
        Robolectric.buildActivity(UpiPaymentActivity.class, pay("500")).setup();
        SweetAlertDialog dialog = awaitResult();
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlertType());
        assertEquals("Payment not completed", dialog.getContentText());
        assertEquals("1500.00", balance());
    }

    @Test
    public void refusedTransactionPostIsReportedAsFailed() throws Exception {
        Intent upi = pay("500");
        // The failure is armed after the order reply, so only the callback post gets the 500 and
        // its status text becomes the dialog's content.
        server.failNext("/api/upicallback", 500);
        UpiPaymentActivity.nextStatus = "SUCCESS";
        Robolectric.buildActivity(UpiPaymentActivity.class, upi).setup();
        SweetAlertDialog dialog = awaitResult();
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlertType());
        assertEquals("Internal Server Error", dialog.getContentText());
        assertEquals("1500.00", balance());
    }

    @Test
    public void refusals() throws Exception {
        // no amount: the request is refused before any order
        assertNull(pay(""));
        // No intent is started and the dialog carries the parameter message, so an empty amount
        // never reaches an order.
        assertEquals("Please check order upi request parameters.", result().getContentText());
        // an order reply whose hash is not sha512(token|orderId)
        server.on("/api/upiorder", form -> "{\"statusCode\":\"SUCCESS\",\"orderId\":\"UPI1\",\"hash\":\"forged\"}");
        assertNull(pay("500"));
        assertEquals("Something went wrong. Request hash done not match. Please try again!", result().getContentText());
    }

    @Test
    public void severalPayeesAreOfferedForChoice() throws Exception {
        JsonObject second = new JsonObject();
        second.addProperty("pa", "evleza@bank");
        // A second payee row makes the order offer a choice instead of starting UPI at once.
        server.store.table("upipayees").add(second);
        assertNull(pay("500"));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, choice.getListView().getCount());
        // Index 1 is the payee added above, whose VPA the started UPI intent must carry.
        shadowOf(choice).clickOnItem(1);
        Intent upi = started(activity);
        assertEquals("evleza@bank", ((Upi) upi.getSerializableExtra("upi")).getVpa());
    }
}
