/*
 * Drives the home screen end to end under Robolectric. Each test logs in through LoginActivity
 * against a BackendServer started in setUp. It then builds the CustomActivity that the login
 * starts and idles the main looper until that screen's last-ten list has an adapter, before
 * checking balances, tiles, call-me or logout. setUp clears the request and config singletons and
 * registers the location service's binder, so each login starts from an empty session.
 * LoadMoneyActivityTest reuses setUp, home() and tearDown through an instance of this class, so it
 * follows the same order.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;
import com.evleza.service.LocationUpdatesService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeFragment;
import app.net.ApiClient;
import app.net.CallMeRequest;
import app.net.LoginClient;
import app.net.LogoutStatusRequest;
import app.net.MoveRequest;
import app.net.NoticeRequest;
import app.net.LastTransactionsRequest;
import backend.BackendServer;
import config.RemoteConfig;
import session.SessionManager;

/** The home screen after a login: balances, last ten, moving money, call-me and logout, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Started in setUp and stopped in tearDown; tests read its store to check what the app sent.
     */
    BackendServer server;
    Application app;

    @Before
    public void setUp() {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Nulling these static instances makes each one be built again for this test, so no state
        // from an earlier test reaches the next login.
        RemoteConfig.instance = null;
        ApiClient.instance = null;
        LoginClient.instance = null;
        NoticeRequest.instance = null;
        CallMeRequest.instance = null;
        MoveRequest.instance = null;
        LastTransactionsRequest.instance = null;
        LogoutStatusRequest.instance = null;
        // Robolectric runs no real bind; mapping the service's component to the binder of a
        // created LocationUpdatesService lets the login screen's bindService get a connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                Robolectric.buildService(LocationUpdatesService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in from the login screen and opens the home screen it starts, once its replies are in. */
    CustomActivity home(String user) throws InterruptedException {
        // The login screen is ready only when the button is clickable and a call number is stored
        // in the session, the same check LoginFlowTest.login waits for before typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFlowTest.await(() -> login.findViewById(R.id.btn_login).isClickable() && new SessionManager(app).getCallNumber().length() > 0);
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText("pass123");
        login.findViewById(R.id.btn_login).performClick();
        // Fails unless the login started the home screen; that intent is not reused, and a new
        // CustomActivity is built in its place.
        assertEquals(CustomActivity.class.getName(), LoginFlowTest.started(login));
        CustomActivity home = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // A non-null adapter on the last-ten list marks the home screen's replies as arrived.
        LoginFlowTest.await(() -> lastTen(home) != null);
        return home;
    }

    /**
     * Returns null until the home screen has set an adapter on the last-ten list.
     */
    static RecyclerView.Adapter<?> lastTen(CustomActivity home) {
        return ((RecyclerView) home.findViewById(R.id.lastten_horizontal_recycler_view)).getAdapter();
    }

    static String text(CustomActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void retailerAndDistributorSeeTheirBalancesAndLastTen() throws InterruptedException {
        CustomActivity retailer = home("9876543210");
        // home() waits only for the list, so the DMR balance text is awaited on its own before the
        // other fields are read at once.
        LoginFlowTest.await(() -> text(retailer, R.id.dmr_bal).equals("Rs. 500.00"));
        assertEquals("Rs. 1500.00", text(retailer, R.id.bal));
        assertEquals("Ravi Mobile Shop", text(retailer, R.id.outlet));
        assertEquals(3, lastTen(retailer).getItemCount());
        // The session is shared through the application, so the operator list saved during login
        // can be read here as JSON array text.
        assertTrue(new SessionManager(app).getOperatorList().startsWith("["));

        // A second login in the same test replaces the session; this home screen must show the
        // dealer's balance and one transaction.
        CustomActivity dealer = home("9876543211");
        LoginFlowTest.await(() -> text(dealer, R.id.bal).equals("Rs. 25000.00"));
        assertEquals(1, lastTen(dealer).getItemCount());
    }

    @Test
    public void movingMoneyMainToDmrChangesBothBalances() throws InterruptedException {
        CustomActivity home = home("9876543210");
        GridView grid = home.findViewById(R.id.gridviewtab);
        // The position is taken from the adapter's count, so the last tile is tapped whatever the
        // number of tiles.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0); // All Services
        grid.performItemClick(null, 1, 0); // Main to DMR
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.amt)).setText("5000");
        dialog.findViewById(R.id.btn_submit).performClick();
        // 5000 is more than the 1500.00 main balance, so the move is refused and the balances stay
        // as they were.
        LoginFlowTest.await(() -> LoginFlowTest.dialogText().equals("Insufficient balance"));

        grid.performItemClick(null, 1, 0);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.amt)).setText("200");
        dialog.findViewById(R.id.btn_submit).performClick();
        // Worked: moving 200 takes main from 1500.00 to 1300.00 and DMR from 500.00 to 700.00, and
        // the last-ten list grows from 3 rows to 5.
        LoginFlowTest.await(() -> text(home, R.id.dmr_bal).equals("Rs. 700.00") && lastTen(home).getItemCount() == 5);
        assertEquals("Rs. 1300.00", text(home, R.id.bal));
        assertTrue(LoginFlowTest.dialogText().contains("moved"));
    }

    @Test
    public void eachTileOpensItsScreen() throws InterruptedException {
        CustomActivity home = home("9876543210");
        GridView grid = home.findViewById(R.id.gridviewtab);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        java.util.Set<String> opened = new java.util.HashSet<>();
        // The loop stops one short of the count, so the last tile, already tapped above, is not
        // tapped again.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            grid.performItemClick(null, i, i);
            // A tile may queue several intents, so each one is drained; an intent with no
            // component, such as a web link, is recorded by its data string.
            for (android.content.Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                opened.add(next.getComponent() != null ? next.getComponent().getShortClassName() : next.getDataString());
            }
        }
        // The set's text is the failure message, so a miss shows what did open.
        assertTrue(opened.toString(), opened.containsAll(java.util.Arrays.asList(".activity.QRCodeActivity", ".activity.OperatorsActivity",
                ".activity.ReferActivity", ".ipaydmr.activity.MoneyIPayActivity", ".ekodmr.eko.MoneyActivity",
                ".clare.clareactivity.ClareMoneyActivity", "https://api.whatsapp.com/send?phone=+91 9000000000")));
    }

    @Test
    public void callMeAsksTheOfficeToCallBack() throws InterruptedException {
        CustomActivity home = home("9876543210");
        home.findViewById(R.id.fab_menu).performClick();
        // The call-me entry is reached only through the floating menu, which is opened first.
        home.findViewById(R.id.callme).performClick();
        LoginFlowTest.await(() -> LoginFlowTest.dialogText().equals("We will call you back on 9876543210 shortly."));
        // Exactly one row in the server's callme table shows that a single call-back request was
        // sent.
        assertEquals(1, server.store.table("callme").size());
    }

    @Test
    public void logoutFromTheServicesMenuReturnsToLogin() throws InterruptedException {
        CustomActivity home = home("9876543210");
        home.findViewById(R.id.report).performClick();
        assertEquals(ReportServicesActivity.class.getName(), LoginFlowTest.started(home));
        // The menu is built anew rather than from the started intent; its last grid item is
        // logout.
        ReportServicesActivity menu = Robolectric.buildActivity(ReportServicesActivity.class).setup().get();
        menu.gridView.performItemClick(null, menu.gridView.getAdapter().getCount() - 1, 0);
        // The login screen is found among the home activity's started intents, and home is
        // finishing, so the logout acts through the home activity.
        assertEquals(LoginActivity.class.getName(), LoginFlowTest.started(home));
        assertTrue(home.isFinishing());
        // The session records the logout as the login status string.
        assertEquals("logout", new SessionManager(app).getLoginStatus());
    }
}
