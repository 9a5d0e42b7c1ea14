/*
 * Runs Robolectric tests against a local BackendServer for three flows: adding a beneficiary on
 * AddBeneMain, listing transfers on MoneyActivity, and refunding one through ResendRf. setUp
 * starts the server and logs in a fixed user. It then builds the add screen and waits for its bank
 * list to load before taking the form fragment that the helpers read and type into. Most steps
 * click a control, then idle the main looper until a condition holds. Results are checked both on
 * screen and in the server's store, so each test sees the server and app state that setUp
 * prepared.
 */
package app.beneficiary3;

import static com.evleza.activity.LoginFlowTest.dialogText;
import static com.evleza.activity.WalletMovesTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evleza.R;
import com.evleza.ekodmr.eko.AddBeneMain;
import com.evleza.ekodmr.eko.MoneyActivity;
import com.evleza.ekodmr.eko.ResendRf;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import common.AppConstants;
import session.SessionManager;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class EkoMoneyTest {
    BackendServer server;
    ActivityController<AddBeneMain> screen;
    AddBeneMain activity;
    AddBeneficiaryFragment form;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        login("9876543210");
        // Clearing the banks first makes the wait below depend on this screen's own load, not on a
        // list left over from an earlier test.
        AppState.banks = null;
        screen = Robolectric.buildActivity(AddBeneMain.class).setup();
        activity = screen.get();
        await(() -> AppState.banks != null);
        // Assumes the first attached fragment is the form; the cast fails if another fragment
        // comes first.
        form = (AddBeneficiaryFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles until the condition holds, then runs one more idle pass so tasks posted by the
     * callback that met the condition also run before assertions.
     */
    void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    View view(int id) {
        return form.rootView.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Picks the bank in the picker and waits for its IFSC rule. */
    void pickBank(int row) throws InterruptedException {
        // Opens the bank picker dialog, selects a row, and accepts it. Row 1 is HDFC Bank and row
        // 0 is the bank whose code is SBIN, as the tests below show.
        view(R.id.mdi_bank).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.banklist)).performItemClick(null, row, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The validate button becomes visible only after the picked bank's IFSC rule has arrived,
        // so waiting on it orders the next steps after that reply.
        await(() -> view(R.id.btn_validate).getVisibility() == View.VISIBLE);
    }

    void fill(String name, String number, String mobile) {
        type(R.id.input_name, name);
        type(R.id.input_number, number);
        type(R.id.input_mobile, mobile);
    }

    /**
     * Clicks confirm on whichever dialog is newest, waits, and returns the newest dialog
     * afterwards. This may be the same dialog if none replaced it.
     */
    Dialog confirmAndAwait(BooleanSupplier done) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        await(done);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bankPickerFillsTheBankAndItsIfscRuleShowsTheIfsc() throws Exception {
        assertEquals("9876543210", ((EditText) view(R.id.input_username)).getText().toString());
        pickBank(1);
        assertEquals("HDFC Bank", ((EditText) view(R.id.input_bank)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.ifscshow).getVisibility());
    }

    @Test
    public void validateFillsTheHolderAndChargesTheFee() throws Exception {
        pickBank(1);
        fill("x", "50100400500", "9811122233");
        type(R.id.input_ifsc, "HDFC0000400");
        view(R.id.btn_validate).performClick();
        // The placeholder name "x" is replaced by the holder's name from the server, so waiting
        // for that name means the verification reply has been handled.
        Dialog result = confirmAndAwait(() -> ((EditText) view(R.id.input_name)).getText().toString().equals("Priya Nair"));
        assertEquals("Account verified", text(result, R.id.title_text));
        // The session copy and the server's stored balance must agree at 1497.00 after the fee.
        assertEquals("1497.00", new SessionManager(activity).get("balance"));
        assertEquals("1497.00", Store.str(server.store.userByName("9876543210"), "balance"));
    }

    @Test
    public void validateFailingAfterTheUserLeftIsDroppedQuietly() throws Exception {
        pickBank(1);
        fill("x", "50100400500", "9811122233");
        type(R.id.input_ifsc, "HDFC0000400");
        view(R.id.btn_validate).performClick();
        // Stopping the server makes the confirmed request fail. The screen is then destroyed
        // before the failure arrives, and the test only checks that the progress dialog ends
        // hidden.
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        await(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void addSavesTheBeneficiaryAndReopensTheForm() throws Exception {
        pickBank(0);
        fill("Suresh Das", "30300400500", "9822233344");
        view(R.id.btn_addbenef).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        // Waits for a showing dialog other than the one open right after the click, so the result
        // dialog is read rather than the earlier one.
        await(() -> ShadowDialog.getLatestDialog() != done && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Beneficiary added", text(ShadowDialog.getLatestDialog(), R.id.content_text));
        // Row 0's bank is stored with code SBIN, so the stored account and code join to
        // "30300400500_SBIN".
        assertEquals("30300400500_SBIN", "30300400500_" + Store.str(Store.find(server.store.table("ekobeneficiaries"), "account", "30300400500"), "code"));
        // Confirming the result finishes this screen and starts AddBeneMain again with an empty
        // form.
        confirmAndAwait(() -> activity.isFinishing());
        assertEquals(AddBeneMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formRefusesShortUsernameEmptyNameAndMissingIfsc() throws Exception {
        // A five-digit username is rejected before any bank is chosen.
        type(R.id.input_username, "98765");
        view(R.id.btn_addbenef).performClick();
        assertEquals(activity.getString(R.string.err_v_msg_usernamep), ((TextInputLayout) view(R.id.input_layout_username)).getError());
        pickBank(1);
        // The picker is the newest dialog here; the later assertSame proves that neither add nor
        // validate opened a dialog after it.
        Dialog before = ShadowDialog.getLatestDialog();
        type(R.id.input_username, "9876543210");
        view(R.id.btn_addbenef).performClick();
        assertEquals(activity.getString(R.string.err_msg_acount_name), ((TextInputLayout) view(R.id.input_layout_name)).getError());
        fill("Priya Nair", "50100400500", "9811122233");
        view(R.id.btn_validate).performClick();
        assertEquals(activity.getString(R.string.err_msg_ifsc_code), ((TextInputLayout) view(R.id.input_layout_ifsc)).getError());
        assertSame(before, ShadowDialog.getLatestDialog());
        // Nothing reached the store, because every refused submit stopped before any request.
        assertNull(Store.find(server.store.table("ekobeneficiaries"), "name", "Priya Nair"));
    }

    @Test
    public void transactionsListAndRefundOfAFailedTransferCreditsItOnce() throws Exception {
        // The transfer list fills asynchronously, so the adapter is null until the server replies.
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        await(() -> money.listView.getAdapter() != null);
        // The logged-in user has two transfers; row 1 is the failed one.
        assertEquals(2, money.listView.getAdapter().getCount());
        View row = money.listView.getAdapter().getView(1, null, money.listView.getWrappedList());
        assertEquals("Status : FAILED", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("Time : 2024-05-04 16:10:00", ((TextView) row.findViewById(R.id.timestamp)).getText().toString());
        row.findViewById(R.id.refund).performClick();
        // The refund button starts ResendRf with the transfer id and the operator id as extras,
        // and that intent is reused to build the refund screen.
        Intent refund = shadowOf(money).getNextStartedActivity();
        assertEquals("EK1002", refund.getStringExtra(AppConstants.EXTRA_TXN_ID));
        assertEquals("OP5502", refund.getStringExtra(AppConstants.EXTRA_OP_TXN_ID));
        ResendRf screen = Robolectric.buildActivity(ResendRf.class, refund).setup().get();
        assertEquals("Refund", screen.getTitle().toString());
        screen.findViewById(R.id.refund).performClick();
        await(() -> dialogText().equals("Rs 700.00 refunded to your balance"));
        confirmAndAwait(() -> screen.isFinishing());
        assertEquals(MoneyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A 700.00 refund on the 1500.00 login balance gives 2200.00.
        assertEquals("2200.00", Store.str(server.store.userByName("9876543210"), "balance"));
        assertEquals("REFUND", Store.str(Store.find(server.store.table("ekotransfers"), "txnid", "EK1002"), "status"));
        // A second refund of the same transfer is refused.
        ResendRf again = Robolectric.buildActivity(ResendRf.class, refund).setup().get();
        again.findViewById(R.id.refund).performClick();
        await(() -> dialogText().equals("This transfer is already refunded"));
        // The refused repeat leaves the balance at 2200.00, so the amount was credited once.
        assertEquals("2200.00", Store.str(server.store.userByName("9876543210"), "balance"));
        // The add button on the money screen opens AddBeneMain.
        money.findViewById(R.id.btn_addbenef).performClick();
        assertEquals(AddBeneMain.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
    }
}
