/*
 * Checks money movements between seed users through the screens that the services menu opens, and
 * their effect on the BackendServer store. login calls LoginClient directly, as the login screen
 * does, and waits for the reply code; other test classes call it to sign in. menuEntry builds the
 * menu and taps the cell whose Quota limit equals the entry id; open then builds the activity
 * named by the intent that tap started. send fills and submits a transfer form and waits for a new
 * alert. confirm taps a button in a request list's first row, then the alert's confirm button.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleza.MainLooper;
import com.evleza.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.complain.Quota;
import app.net.LoginClient;
import backend.BackendServer;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;

/** The services-menu screens of wallet moves: funds received, account fills, DMR transfer, user payment requests. */
@RunWith(RobolectricTestRunner.class)
public class WalletMovesTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike the await of the other test classes, this one asserts the condition after idling, so
     * a wait that ends without it fails right here.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
        assertTrue(done.getAsBoolean());
    }

    /** Logs in through LoginClient, as the login screen does; the code of the reply. */
    static String login(String user, String password) throws InterruptedException {
        // A one-slot array lets the lambda record the reply code; it stays null until the callback
        // runs, which is what the wait polls.
        String[] code = new String[1];
        // Nulling the static instance before getInstance keeps the client from an earlier login
        // from being handed back.
        LoginClient.instance = null;
        Map<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", password);
        // The callback receives a code and a message; only the code is kept.
        LoginClient.getInstance(RuntimeEnvironment.getApplication()).sendRequest((c, m) -> code[0] = c, user, password, true, AppConstants.LOGIN_URL, params);
        await(() -> code[0] != null);
        return code[0];
    }

    /** Logs in a seed user. */
    public static void login(String user) throws InterruptedException {
        // Seed users log in here with pass123; any reply code other than SUCCESS fails the calling
        // test.
        assertEquals("SUCCESS", login(user, "pass123"));
    }

    /** Taps the services-menu entry with this id; the screen it opens. */
    static Intent menuEntry(int entry) {
        ReportServicesActivity menu = Robolectric.buildActivity(ReportServicesActivity.class).setup().get();
        List<Quota> items = menu.buildMenuItems();
        for (int i = 0; i < items.size(); i++) {
            // Entries are matched on Quota.getLimit, which holds the entry id; if none matches,
            // nothing is clicked and getNextStartedActivity returns null.
            if (items.get(i).getLimit() == entry) menu.gridView.performItemClick(null, i, i);
        }
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Taps the services-menu entry with this id and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(int entry) throws Exception {
        Intent next = menuEntry(entry);
        // The class is taken by name from the started intent, and the intent is passed on so its
        // extras reach the screen; the cast to T is unchecked, so a caller expecting the wrong
        // type gets a ClassCastException at its assignment.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    static String row(ListView list, int i) {
        return String.valueOf(list.getAdapter().getItem(i));
    }

    static ListView loaded(FundReceivedActivity screen) throws InterruptedException {
        await(() -> screen.listView.getAdapter() != null);
        return screen.listView;
    }

    SweetAlertDialog send(FundTransferActivity screen, String user, String amount) throws InterruptedException {
        // Keeping the dialog shown before the tap stops an alert left by an earlier send from
        // ending the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.userInput.setText(user);
        screen.amountInput.setText(amount);
        screen.findViewById(R.id.w2w_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void creditAndTransferShowAsFillsOfTheSenderAndFundsOfTheReceiver() throws Exception {
        login("9876543211");
        // Entry 102 opens the credit screen, where the logged-in 9876543211 credits 300 to
        // 9876543210.
        CreditandDebitActivity credit = open(102);
        ((EditText) credit.findViewById(R.id.input_username)).setText("9876543210");
        ((EditText) credit.findViewById(R.id.input_amount)).setText("300");
        ((EditText) credit.findViewById(R.id.input_remarks)).setText("Top up");
        credit.findViewById(R.id.btn_credit).performClick();
        // Waits on the receiver's stored balance: 1500 + 300 = 1800.00.
        await(() -> Store.str(server.store.userByName("9876543210"), "balance").equals("1800.00"));
        // Then 100 more goes to the same user by wallet transfer through entry 9.
        send(open(9), "9876543210", "100");

        ListView fills = loaded(open(7));
        // The sender's fills list holds both moves, newest first: the 100 transfer at row 0 and
        // the 300 credit, ending in its remark, at row 1.
        assertEquals(2, fills.getAdapter().getCount());
        assertTrue(row(fills, 0).startsWith("Ravi Kumar  9876543210\nRs 100.00"));
        assertTrue(row(fills, 1).endsWith("\nTop up"));
        ListView history = ((HistoryActivity) open(2)).listView;
        await(() -> history.getAdapter() != null);
        assertTrue(row(history, 0).startsWith("Wallet  9876543210"));
        ListView report = ((ReportActivity) open(0)).listView;
        await(() -> report.getAdapter() != null);
        // Report row 4 sums what was sent: 300 + 100 = 400.00.
        assertEquals("Balance transfer: 400.00", row(report, 4));
        assertEquals("Difference: 0.00", row(report, 11));

        login("9876543210");
        // As the receiver, 9876543210 sees two funds rows, with the earlier 300 credit at row 1.
        ListView funds = loaded(open(11));
        assertEquals(2, funds.getAdapter().getCount());
        assertTrue(row(funds, 1).startsWith("Deepa Sharma  9876543211\nRs 300.00"));
        DMRFundReceivedActivity dmr = open(12);
        // No DMR funds reached this user, so the DMR list shows the no-funds text instead of rows.
        await(() -> dmr.emptyView.getText().toString().equals(dmr.getString(R.string.no_funds)));
    }

    @Test
    public void dmrTransferMovesBothDmrBalancesAndShowsInTheDmrLists() throws Exception {
        login("9876543211");
        DMRFundTransferActivity transfer = open(10);
        // A transfer of 2000 is refused and leaves the balances unchanged; the 250 transfer after
        // it succeeds.
        assertEquals(SweetAlertDialog.ERROR_TYPE, send(transfer, "9876543210", "2000").getAlertType());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, send(transfer, "9876543210", "250").getAlertType());
        // Both DMR balances end at 750.00, the sender's 1000 - 250 and the receiver's 500 + 250,
        // while the sender's wallet balance stays 25000.00.
        assertEquals("750.00", Store.str(server.store.userByName("9876543211"), "dmrbalance"));
        assertEquals("750.00", Store.str(server.store.userByName("9876543210"), "dmrbalance"));
        assertEquals("25000.00", Store.str(server.store.userByName("9876543211"), "balance"));
        ListView fills = loaded(open(8));
        assertEquals(1, fills.getAdapter().getCount());
        assertTrue(row(fills, 0).startsWith("Ravi Kumar  9876543210\nRs 250.00"));

        login("9876543210");
        ListView funds = loaded(open(12));
        assertEquals(1, funds.getAdapter().getCount());
        assertTrue(row(funds, 0).startsWith("Deepa Sharma  9876543211\nRs 250.00"));
    }

    void confirm(RecyclerView list, int button) {
        // A RecyclerView creates its row views only on layout, so measure and layout run before
        // child 0 is read; the tap opens a SweetAlertDialog whose confirm button sends the choice.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void userPaymentRequestsOfTheDownlineAreAcceptedOrRejected() throws Exception {
        login("9876543211");
        RecyclerView list = ((UserPaymentRequestActivity) open(106)).recyclerView;
        // Waits until both pending requests are listed.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        confirm(list, R.id.accept);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Accepting request 501 raises 9876543210's balance from 1500 to 2000.00.
        assertEquals("2000.00", Store.str(server.store.userByName("9876543210"), "balance"));
        assertEquals("Accepted", Store.str(Store.find(server.store.table("paymentrequests"), "prid", "501"), "status"));
        // The remaining request, 502, is now the first row, and this time it is rejected.
        confirm(list, R.id.reject);
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Rejected", Store.str(Store.find(server.store.table("paymentrequests"), "prid", "502"), "status"));
        // The rejection leaves 9876543213's DMR balance at 0.00.
        assertEquals("0.00", Store.str(server.store.userByName("9876543213"), "dmrbalance"));

        login("9876543210");
        ListView funds = loaded(open(11));
        // The accepted request shows in the receiver's funds list, ending in its remark.
        assertTrue(row(funds, 0).endsWith("\nPayment request (NEFT)"));
    }
}
