/*
 * Tests features reached from the home screen, each starting from HomeScreenTest's setup and a
 * home screen for a chosen user. One test follows the report entry and then opens the awards list
 * as the services menu would. Another moves money from the DMR wallet to the main wallet through
 * the All Services grid and its dialog, and checks both balances. A third turns the user off in
 * the server's store and checks that home sends them back to login. AwardHistoryRequest is cleared
 * so its singleton is built again for each test.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evleza.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.net.AwardHistoryRequest;

/** Parts reached from the home screen: the awards entry of the services menu, DMR to main, the logout of a disabled user. */
@RunWith(RobolectricTestRunner.class)
public class AwardsActivityTest {
    final HomeScreenTest home = new HomeScreenTest();

    @Before
    public void setUp() {
        home.setUp();
        AwardHistoryRequest.instance = null;
    }

    @After
    public void tearDown() {
        home.tearDown();
    }

    @Test
    public void awardsOfTheUserAndTheDownlineAreListed() throws InterruptedException {
        // 9876543211 is used here, and the list holds the awards of both this user and their
        // downline (9876543210).
        CustomActivity dealer = home.home("9876543211");
        dealer.findViewById(R.id.report).performClick();
        assertEquals(ReportServicesActivity.class.getName(), LoginFlowTest.started(dealer));
        AwardsActivity a = Robolectric.buildActivity(AwardsActivity.class, WalletMovesTest.menuEntry(27)).setup().get();
        LoginFlowTest.await(() -> a.listView.getAdapter() != null);
        assertEquals(2, a.listView.getAdapter().getCount());
        View row = a.listView.getAdapter().getView(0, null, a.listView);
        assertEquals("Summer Recharge Scheme", ((TextView) row.findViewById(R.id.schemename)).getText().toString());
        assertEquals("9876543210", ((TextView) row.findViewById(R.id.user)).getText().toString());
        // The award time is shown as day, month name, year and 12-hour time with AM/PM.
        assertEquals("31 May 2024, 06:00 PM", ((TextView) row.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void dmrToMainMovesMoneyBack() throws InterruptedException {
        CustomActivity retailer = home.home("9876543210");
        GridView grid = retailer.findViewById(R.id.gridviewtab);
        // The last grid item opens the full services list, whose third entry (index 2) opens the
        // DMR transfer dialog.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0); // All Services
        grid.performItemClick(null, 2, 0); // DMR to Main
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.amt)).setText("300");
        dialog.findViewById(R.id.btn_submit).performClick();
        // The balance labels are refreshed from the server's reply, so the test waits for the DMR
        // label to change before reading the main balance.
        LoginFlowTest.await(() -> HomeScreenTest.text(retailer, R.id.dmr_bal).equals("Rs. 200.00"));
        assertEquals("Rs. 1800.00", HomeScreenTest.text(retailer, R.id.bal));
    }

    @Test
    public void aDisabledUsersHomeGoesBackToLogin() throws InterruptedException {
        home.home("9876543210");
        // The flag is changed in the server's store after the first home load, so only the next
        // home screen sees the disabled user.
        home.server.store.userByName("9876543210").addProperty("enabled", "false");
        CustomActivity again = Robolectric.buildActivity(CustomActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), LoginFlowTest.started(again));
    }
}
