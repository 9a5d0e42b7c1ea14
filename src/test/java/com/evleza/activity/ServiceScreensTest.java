package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import backend.BackendServer;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void loginAs(String username) {
        new SessionManager(RuntimeEnvironment.getApplication()).saveLogin("login", server.store.newToken(username), username);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    static String row(ListView list, int i) {
        return String.valueOf(list.getAdapter().getItem(i));
    }

    @Test
    public void historyListsTheWalletsOwnTransactions() throws Exception {
        loginAs("9876543210");
        HistoryActivity main = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        await(() -> main.listView.getAdapter() != null);
        assertEquals(2, main.listView.getAdapter().getCount());
        assertTrue(row(main.listView, 0).startsWith("Airtel  9811100001"));
        DMRHistoryActivity dmr = Robolectric.buildActivity(DMRHistoryActivity.class).setup().get();
        await(() -> dmr.listView.getAdapter() != null);
        assertEquals(1, dmr.listView.getAdapter().getCount());
        assertTrue(row(dmr.listView, 0).startsWith("IMPS"));
    }

    @Test
    public void reportShowsOwnAndOnlyDownlineMembersBalances() throws Exception {
        loginAs("9876543211");
        ReportActivity own = Robolectric.buildActivity(ReportActivity.class).setup().get();
        await(() -> own.listView.getAdapter() != null);
        assertEquals("Closing balance: 25000.00", row(own.listView, 9));
        Intent member = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(AppConstants.EXTRA_USERNAME, "9876543210");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, member).setup().get();
        await(() -> report.listView.getAdapter() != null);
        assertEquals("User: 9876543210", row(report.listView, 0));
        Intent stranger = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(AppConstants.EXTRA_USERNAME, "9876543212");
        ReportActivity refused = Robolectric.buildActivity(ReportActivity.class, stranger).setup().get();
        await(() -> refused.emptyView.getText().length() > 0);
        assertEquals("Server not Responding!", refused.emptyView.getText().toString());
    }

    @Test
    public void kycShowsTheStatus() throws Exception {
        loginAs("9876543210");
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        TextView status = kyc.statusView;
        await(() -> status.getText().toString().startsWith("KYC"));
        assertEquals("KYC Approved", status.getText().toString());
    }

    @Test
    public void fundTransferMovesBalanceAndRefusesAnUnknownUser() throws Exception {
        loginAs("9876543211");
        FundTransferActivity screen = Robolectric.buildActivity(FundTransferActivity.class).setup().get();
        screen.userInput.setText("9876543210");
        screen.amountInput.setText("100");
        screen.findViewById(com.evleza.R.id.w2w_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(24900.0, Store.money(server.store.userByName("9876543211"), "balance"), 0.001);
        assertEquals(1600.0, Store.money(server.store.userByName("9876543210"), "balance"), 0.001);
        ShadowDialog.reset();
        screen.userInput.setText("0000000000");
        screen.findViewById(com.evleza.R.id.w2w_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
        assertEquals(24900.0, Store.money(server.store.userByName("9876543211"), "balance"), 0.001);
    }

    @Test
    public void downlineListsUsersThenTheChosenUsersTransactions() throws Exception {
        loginAs("9876543211");
        DownActivity down = Robolectric.buildActivity(DownActivity.class).setup().get();
        await(() -> down.usersView.getAdapter() != null);
        assertEquals(3, down.usersView.getAdapter().getCount());
        assertEquals("Ravi Kumar (9876543210)", row(down.usersView, 0));
        down.usersView.performItemClick(null, 0, 0);
        await(() -> down.listView.getAdapter() != null);
        assertEquals(3, down.listView.getAdapter().getCount());
        assertTrue(row(down.listView, 0).startsWith("Ravi Kumar  IMPS  9811100003"));
    }
}
