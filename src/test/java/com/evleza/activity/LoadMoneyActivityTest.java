package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.bhimapp.upisdk.model.Upi;
import com.bhimapp.upisdk.ui.UpiPaymentActivity;
import com.evleza.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoadMoneyActivityTest {
    BackendServer server;
    LoadMoneyActivity activity;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // what the login of 9876543210 stores (its "upinativeapi")
        new SessionManager(RuntimeEnvironment.getApplication()).put("upiNativeApi", "upi-key-9876543210");
        activity = Robolectric.buildActivity(LoadMoneyActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
    }

    /** Types the amount, taps pay and returns the UPI screen the order opens (null if none). */
    Intent pay(String amount) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.input_amount)).setText(amount);
        activity.findViewById(R.id.btn_load_money).performClick();
        Intent[] next = new Intent[1];
        Object before = ShadowDialog.getLatestDialog();
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || ShadowDialog.getLatestDialog() != before);
        return next[0];
    }

    static SweetAlertDialog result() {
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog ? (SweetAlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    static SweetAlertDialog awaitResult() throws InterruptedException {
        await(() -> result() != null);
        return result();
    }

    String balance() {
        return server.store.userByName("9876543210").get("balance").getAsString();
    }

    @Test
    public void paidOrderCreditsTheWallet() throws Exception {
        Intent upi = pay("500");
        assertEquals(UpiPaymentActivity.class.getName(), upi.getComponent().getClassName());
        assertEquals("evleza@upi", ((Upi) upi.getSerializableExtra("upi")).getVpa());
        UpiPaymentActivity.nextStatus = "SUCCESS";
        Robolectric.buildActivity(UpiPaymentActivity.class, upi).setup();
        SweetAlertDialog dialog = awaitResult();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlertType());
        assertEquals("Rs 500 added to your wallet", dialog.getContentText());
        assertEquals("2000.00", balance());
    }

    @Test
    public void unpaidOrderIsReportedAndCreditsNothing() throws Exception {
        Robolectric.buildActivity(UpiPaymentActivity.class, pay("500")).setup();
        SweetAlertDialog dialog = awaitResult();
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlertType());
        assertEquals("Payment not completed", dialog.getContentText());
        assertEquals("1500.00", balance());
    }

    @Test
    public void refusals() throws Exception {
        // no amount: the request is refused before any order
        assertNull(pay(""));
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
        server.store.table("upipayees").add(second);
        assertNull(pay("500"));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, choice.getListView().getCount());
        shadowOf(choice).clickOnItem(1);
        Intent upi = shadowOf(activity).getNextStartedActivity();
        assertEquals("evleza@bank", ((Upi) upi.getSerializableExtra("upi")).getVpa());
    }
}
