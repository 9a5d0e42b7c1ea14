/*
 * Tests adding an RBL beneficiary against a local BackendServer, from the form fragment through
 * the OTP screen. setUp logs in and clears the shared bank registry. It then builds RBLActivity,
 * waits until two banks have loaded, and pre-fills name, mobile and account, so each test only
 * sets the IFSC or changes one field. Server replies arrive asynchronously, so assertions wait for
 * a SweetAlertDialog of the expected type, or for the activity to finish. The server's store is
 * read to fetch the OTP it issued and to check stored rows.
 */
package app.remittance;

import static com.evleza.activity.WalletMovesTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evleza.R;
import com.evleza.rbldmr.activity.RBLActivity;
import com.evleza.rbldmr.activity.RBLOTPActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.BankRegistry;

@RunWith(RobolectricTestRunner.class)
public class RblBeneficiaryTest {
    BackendServer server;
    RBLActivity activity;
    BeneficiaryFragment form;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        login("9876543210");
        BankRegistry.banks.clear();
        activity = Robolectric.buildActivity(RBLActivity.class).setup().get();
        form = (BeneficiaryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Exactly two banks are expected; picker rows 0 and 1 refer to them.
        await(() -> BankRegistry.banks.size() == 2);
        type(R.id.input_name, "Asha V");
        type(R.id.input_mobile, "9123456789");
        type(R.id.input_number, "1234567890");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
    }

    /**
     * Runs about one second of idle passes with short sleeps, giving late replies time to arrive
     * so a test can show that something did not happen.
     */
    void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    void type(int id, String text) {
        ((EditText) form.rootView.findViewById(id)).setText(text);
    }

    /**
     * Earlier dialogs of another type, such as a progress dialog, are skipped until the newest one
     * has the requested alert type.
     */
    SweetAlertDialog awaitDialog(int type) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == type);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bankPickerFillsIfscAndAddOpensTheOtpScreenWhoseCodeConfirms() throws Exception {
        form.rootView.findViewById(R.id.search).performClick();
        // Row 1's bank fills the IFSC with HDFC0000001; the test then types a different IFSC to
        // use for the add.
        form.bankList.performItemClick(null, 1, 1);
        assertEquals("HDFC0000001", form.ifscInput.getText().toString());
        type(R.id.input_ifsc, "SBIN0000001");
        form.rootView.findViewById(R.id.btn_add).performClick();
        // A successful add finishes this screen and starts the OTP screen with the server's
        // reference and beneficiary code.
        await(() -> activity.isFinishing());
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertEquals(RBLOTPActivity.class.getName(), otp.getComponent().getClassName());
        assertTrue(otp.getStringExtra("TransactionRefNo").startsWith("RT"));
        // The code passed to the OTP screen leads to the stored row for the name just added.
        assertEquals("Asha V", beneficiaryName(otp.getStringExtra("BeneficiaryCode")));

        // The same account again is refused by the server.
        type(R.id.input_name, "Asha V");
        type(R.id.input_mobile, "9123456789");
        type(R.id.input_number, "1234567890");
        type(R.id.input_ifsc, "SBIN0000001");
        form.rootView.findViewById(R.id.btn_add).performClick();
        assertEquals("This beneficiary is already added", awaitDialog(SweetAlertDialog.WARNING_TYPE).getContentText());

        // A wrong code is refused; the code the server sent activates the beneficiary.
        RBLOTPActivity screen = Robolectric.buildActivity(RBLOTPActivity.class, otp).setup().get();
        // "1" is not the issued code and must be refused with an error dialog.
        screen.otpInput.setText("1");
        screen.findViewById(R.id.btn_otp).performClick();
        assertEquals("Invalid OTP", awaitDialog(SweetAlertDialog.ERROR_TYPE).getContentText());
        // The issued OTP is stored in the beneficiary's row, so the test reads the correct code
        // from there.
        JsonObject row = Store.find(server.store.table("rblbeneficiaries"), "code", otp.getStringExtra("BeneficiaryCode"));
        screen.otpInput.setText(Store.str(row, "otp"));
        screen.findViewById(R.id.btn_otp).performClick();
        awaitDialog(SweetAlertDialog.SUCCESS_TYPE).findViewById(R.id.confirm_button).performClick();
        assertEquals("active", Store.str(row, "status"));
        assertEquals(RBLActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    String beneficiaryName(String code) {
        return Store.str(Store.find(server.store.table("rblbeneficiaries"), "code", code), "name");
    }

    @Test
    public void validateFillsTheHoldersNameAndFetchesDetailsOnlyAfterStatusReplies() throws Exception {
        int[] detailFetches = {0};
        // Replaces the remitter handler with one that counts calls and answers code QR0.
        server.on("/api/rblremitter", f -> {
            detailFetches[0]++;
            return BackendServer.reply("QR0", "Remitter").toString();
        });
        type(R.id.input_ifsc, "SBIN0000001");
        form.rootView.findViewById(R.id.btn_validate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("Account verified", awaitDialog(SweetAlertDialog.SUCCESS_TYPE).getContentText());
        assertEquals("Asha Verma", form.nameInput.getText().toString());
        // The status (login) and profile replies each fetch the details once; their "QR0" replies
        // fetch nothing more.
        await(() -> detailFetches[0] == 2);
        // After the wait reaches two fetches, a further second of idling must not add any more.
        idle();
        assertEquals(2, detailFetches[0]);

        // The server reports no account for number "999".
        type(R.id.input_number, "999");
        form.rootView.findViewById(R.id.btn_validate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("No such account at the bank", awaitDialog(SweetAlertDialog.ERROR_TYPE).getContentText());
    }

    @Test
    public void formRefusesMissingAndShortFields() throws Exception {
        // A nine-digit mobile is rejected with the RBL mobile error.
        type(R.id.input_mobile, "912345678");
        form.rootView.findViewById(R.id.btn_add).performClick();
        assertEquals(activity.getString(R.string.err_msg_rbl_valid_mobile), form.errorMobile.getText().toString());
        type(R.id.input_mobile, "9123456789");
        form.rootView.findViewById(R.id.btn_add).performClick();
        // With the mobile fixed, add stops at the IFSC, which setUp leaves empty.
        assertEquals(View.VISIBLE, form.errorIfsc.getVisibility());
        // Validate checks the username and rejects five digits.
        type(R.id.input_username, "98765");
        form.rootView.findViewById(R.id.btn_validate).performClick();
        assertEquals(activity.getString(R.string.err_v_msg_usernamep), form.errorUsername.getText().toString());
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // None of the refused submits started a screen or stored a beneficiary.
        assertTrue(server.store.table("rblbeneficiaries").isEmpty());
    }
}
