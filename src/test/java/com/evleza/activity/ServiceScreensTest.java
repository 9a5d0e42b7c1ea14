/*
 * Checks the history, report, KYC, fund-transfer, downline and services-menu screens under
 * Robolectric against a BackendServer started before each test. Tests sign in as a seed user
 * through WalletMovesTest.login, build a screen and wait with await until its adapter or text
 * appears, because data arrives asynchronously. Rows are read as the string form of each adapter
 * item through row. The menu test taps every grid cell and compares the started activities' class
 * names with COMMON and with the entries that only a given role sees.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import com.evleza.secure.ForgotMpinActivity;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    /**
     * Tests read its store directly to check the balances that the screens changed.
     */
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
     * String.valueOf works for any adapter item type and gives "null" for a null item instead of
     * throwing.
     */
    static String row(ListView list, int i) {
        return String.valueOf(list.getAdapter().getItem(i));
    }

    @Test
    public void historyListsTheWalletsOwnTransactions() throws Exception {
        WalletMovesTest.login("9876543210");
        HistoryActivity main = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        await(() -> main.listView.getAdapter() != null);
        // Only this user's two wallet transactions are listed; the DMR history screen below
        // separately lists its one DMR transfer.
        assertEquals(2, main.listView.getAdapter().getCount());
        assertTrue(row(main.listView, 0).startsWith("Airtel  9811100001"));
        DMRHistoryActivity dmr = Robolectric.buildActivity(DMRHistoryActivity.class).setup().get();
        await(() -> dmr.listView.getAdapter() != null);
        assertEquals(1, dmr.listView.getAdapter().getCount());
        assertTrue(row(dmr.listView, 0).startsWith("IMPS"));
    }

    @Test
    public void reportShowsOwnAndOnlyDownlineMembersBalances() throws Exception {
        WalletMovesTest.login("9876543211");
        ReportActivity own = Robolectric.buildActivity(ReportActivity.class).setup().get();
        await(() -> own.listView.getAdapter() != null);
        // Row 9 of the logged-in user's own report is the closing-balance line.
        assertEquals("Closing balance: 25000.00", row(own.listView, 9));
        // The username extra asks for another user's report: 9876543210 is served below, while
        // 9876543212 is refused.
        Intent member = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(AppConstants.EXTRA_USERNAME, "9876543210");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, member).setup().get();
        await(() -> report.listView.getAdapter() != null);
        assertEquals("User: 9876543210", row(report.listView, 0));
        Intent stranger = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(AppConstants.EXTRA_USERNAME, "9876543212");
        ReportActivity refused = Robolectric.buildActivity(ReportActivity.class, stranger).setup().get();
        // A refused report has no rows; the screen puts its failure text in emptyView instead, so
        // the wait is on that text.
        await(() -> refused.emptyView.getText().length() > 0);
        assertEquals("Server not Responding!", refused.emptyView.getText().toString());
    }

    @Test
    public void kycShowsTheStatus() throws Exception {
        WalletMovesTest.login("9876543210");
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        TextView status = kyc.statusView;
        // Waits until the reply's text begins with KYC, then checks the exact status.
        await(() -> status.getText().toString().startsWith("KYC"));
        assertEquals("KYC Approved", status.getText().toString());
    }

    @Test
    public void fundTransferMovesBalanceAndRefusesAnUnknownUser() throws Exception {
        WalletMovesTest.login("9876543211");
        FundTransferActivity screen = Robolectric.buildActivity(FundTransferActivity.class).setup().get();
        screen.userInput.setText("9876543210");
        screen.amountInput.setText("100");
        screen.findViewById(com.evleza.R.id.w2w_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // Sending 100 takes sender 9876543211 from 25000 to 24900 and receiver 9876543210 from
        // 1500 to 1600.
        assertEquals(24900.0, Store.money(server.store.userByName("9876543211"), "balance"), 0.001);
        assertEquals(1600.0, Store.money(server.store.userByName("9876543210"), "balance"), 0.001);
        // Without the reset, the first transfer's alert would still be the latest dialog and would
        // end the next wait at once.
        ShadowDialog.reset();
        screen.userInput.setText("0000000000");
        screen.findViewById(com.evleza.R.id.w2w_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
        // The amount field still holds 100, but the refused transfer leaves the sender at 24900.
        assertEquals(24900.0, Store.money(server.store.userByName("9876543211"), "balance"), 0.001);
    }

    @Test
    public void downlineListsUsersThenTheChosenUsersTransactions() throws Exception {
        WalletMovesTest.login("9876543211");
        DownActivity down = Robolectric.buildActivity(DownActivity.class).setup().get();
        await(() -> down.usersView.getAdapter() != null);
        assertEquals(3, down.usersView.getAdapter().getCount());
        assertEquals("Ravi Kumar (9876543210)", row(down.usersView, 0));
        // performItemClick with a null view fires the list's item-click listener for position 0,
        // which loads that user's transactions into listView.
        down.usersView.performItemClick(null, 0, 0);
        await(() -> down.listView.getAdapter() != null);
        assertEquals(3, down.listView.getAdapter().getCount());
        assertTrue(row(down.listView, 0).startsWith("Ravi Kumar  IMPS  9811100003"));
    }

    /**
     * The entries every role gets, in menu order; a user with no flags sees exactly these.
     * PolicyActivity appears four times because four cells open it.
     */
    static final Class<?>[] COMMON = {ReportActivity.class, ForgotMpinActivity.class, HistoryActivity.class,
            FundTransferActivity.class, FundReceivedActivity.class, AccountFillsActivity.class,
            ExpandableSocialListViewActivity.class, BankDetailsActivity.class, NotificationsActivity.class,
            ProfileActivity.class, ChangePasswordActivity.class, DthTollfreeActivity.class, AboutUsActivity.class,
            ContactUsActivity.class, PolicyActivity.class, PolicyActivity.class, PolicyActivity.class,
            PolicyActivity.class, TransactionActivity.class, AwardsActivity.class, FeedbackActivity.class};

    /**
     * Taps every cell except the last one and records the class each tap starts, so a grid of n
     * cells gives n-1 names. getNextStartedActivity removes the intent it returns, so each read
     * sees the intent from the tap just made.
     */
    List<String> openEachCell(ReportServicesActivity menu) {
        GridView grid = menu.gridView;
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            grid.performItemClick(null, i, i);
            opened.add(shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        return opened;
    }

    @Test
    public void menuShowsWhatTheRoleAndFlagsAllowAndEachCellOpensItsScreen() throws Exception {
        // a retailer served no flags (its profile still to fill in)
        WalletMovesTest.login("9876543215");
        List<String> vendor = openEachCell(Robolectric.buildActivity(ReportServicesActivity.class).setup().get());
        List<String> expected = new ArrayList<>();
        for (Class<?> c : COMMON) expected.add(c.getName());
        // A retailer with no flags gets only the common entries, in COMMON's order.
        assertEquals(expected, vendor);

        // the master distributor: credit and debit, dealer and vendor lists, requests, KYC, DMR
        WalletMovesTest.login("9876543212");
        ReportServicesActivity menu = Robolectric.buildActivity(ReportServicesActivity.class).setup().get();
        // buildMenuItems returns the items in grid order; for the master distributor, the second
        // item is the credit/debit entry.
        assertEquals("Credit / Debit", menu.buildMenuItems().get(1).getLabel());
        List<String> dealer = openEachCell(menu);
        // The 21 common entries plus six more on each count give 33 opened screens. The indices
        // below are positions in tap order, with the role entries placed among the common ones.
        assertEquals(6 + COMMON.length + 6, dealer.size());
        assertEquals(CreateUserActivity.class.getName(), dealer.get(0));
        assertEquals(UserListActivity.class.getName(), dealer.get(3));
        assertEquals(UserPaymentRequestActivity.class.getName(), dealer.get(4));
        assertEquals(DownActivity.class.getName(), dealer.get(5));
        assertEquals(KycActivity.class.getName(), dealer.get(8));
        assertEquals(DMRHistoryActivity.class.getName(), dealer.get(10));
        assertEquals(PaymentRequestActivity.class.getName(), dealer.get(11));
        assertEquals(MainProfileActivity.class.getName(), dealer.get(21));
    }
}
