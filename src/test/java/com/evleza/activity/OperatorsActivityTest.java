/*
 * Drives OperatorsActivity under Robolectric, checking plan tabs, R-offers and bill fetches
 * against the backend that the borrowed HomeScreenTest starts and logs in through. Each test opens
 * the screen for a service type through open. It then either picks an operator row, types a number
 * and taps a button through choose, or swaps in a plans fragment and picks from that fragment's
 * operator spinner. Replies arrive asynchronously, so each assertion first waits with await, which
 * runs main-looper work until a condition holds. Tab titles are then read as one string built by
 * tabs. Each open replaces the activity field, so the helpers act on the screen opened last.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evleza.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;
import app.recharge.PlanTabsFragment;
import app.recharge.RechargePlanFragment;
import common.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class OperatorsActivityTest {
    /**
     * Taken from the HomeScreenTest instance, so both refer to one running backend.
     */
    BackendServer server;
    OperatorsActivity activity;

    /**
     * Used only for its setup, login and teardown, not run as a test here; the server and session
     * it creates carry into these tests.
     */
    final HomeScreenTest login = new HomeScreenTest();

    @Before
    public void setUp() throws Exception {
        // the login stores the operators, circles and plan URLs of the settings reply
        login.setUp();
        server = login.server;
        // Logs in as seed user 9876543210 before each test, so every screen starts with the
        // session and the settings data that this login stored.
        login.home("9876543210");
    }

    @After
    public void tearDown() {
        // Teardown is left to the same helper that started the server, so that server is stopped
        // after every test.
        login.tearDown();
    }

    /**
     * Runs queued main-looper work until done holds. It does not itself assert that done became
     * true, so if it never does, the assertion that follows is what fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
    }

    void open(String type) {
        // The title is a fixed label. The service-type extra decides which operators and buttons
        // the screen offers, as the different operator counts and buttons in the tests show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperatorsActivity.class)
                .putExtra(AppConstants.EXTRA_TITLE, "Service").putExtra(AppConstants.EXTRA_SERVICE_TYPE, type);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test looks them up.
        activity = Robolectric.buildActivity(OperatorsActivity.class, intent).setup().get();
    }

    /** Picks the operator in row `row`, types the number and taps the button (one that shows). */
    void choose(int row, String number, int button) {
        // Clicking through the ListView shadow fires the activity's item-click listener as a real
        // tap would.
        shadowOf((ListView) activity.findViewById(R.id.operator_list)).performItemClick(row);
        ((EditText) activity.findViewById(R.id.operator_number)).setText(number);
        // Asserting visibility first makes the test fail here, rather than clicking a view the
        // current service type hides.
        assertEquals(View.VISIBLE, activity.findViewById(button).getVisibility());
        activity.findViewById(button).performClick();
        // Idling runs whatever the click posted to the main thread before the caller starts
        // waiting on results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every tab title with a trailing '|', so one string comparison checks count, order and
     * text: tabs Unlimited and Data give "Unlimited|Data|", and no tabs give "".
     */
    static String tabs(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append('|');
        return titles.toString();
    }

    @Test
    public void mobilePlansShowInTabsForTheOperatorAndCircleAndAgainForAnotherCircle() throws Exception {
        open(AppConstants.TYPE_PREPAID);
        choose(0, "9123456780", R.id.btn_plans);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tabs appear only after the plans request started by the button has been answered.
        await(() -> tabs.getTabCount() > 0);
        // Airtel in the first circle, Karnataka
        assertEquals("Unlimited|Data|", tabs(tabs));
        ViewPager pager = activity.findViewById(R.id.viewpagerrecharge);
        // Pages are added to the pager separately from the tabs; child 0 is the first tab's
        // RecyclerView, which holds two plans for this operator and circle.
        await(() -> pager.getChildCount() > 0);
        assertEquals(2, ((RecyclerView) pager.getChildAt(0)).getAdapter().getItemCount());

        // a second fetch on the same screen: Delhi NCR, whose first tab holds two talktime plans
        ((Spinner) activity.findViewById(R.id.select_circle)).setSelection(2);
        // Waits on the first title rather than on a tab count, since the earlier circle's tabs are
        // still present and a count check would pass at once.
        await(() -> tabs(tabs).startsWith("Talktime"));
        assertEquals("Talktime|Unlimited|", tabs(tabs));
        await(() -> pager.getChildCount() > 0);
        assertEquals(2, ((RecyclerView) pager.getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    public void plansScreenMadeByNewInstanceListsEveryOperatorAndLoadsThePickedOnesPlans() throws Exception {
        open(AppConstants.TYPE_PREPAID);
        // commitNow installs the fragment synchronously, so its operator spinner can be looked up
        // right after.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.recharge_container, PlanTabsFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner operators = activity.findViewById(R.id.select_op);
        // placeholder, Airtel, Jio, BSNL, Vi, JioFi, Airtel Hotspot: the operators with a plans name
        assertEquals(7, operators.getCount());
        // the circle spinner has already chosen Karnataka
        operators.setSelection(1);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Selecting an operator starts the plans fetch; the tabs appear only once it is answered.
        await(() -> tabs.getTabCount() > 0);
        assertEquals("Unlimited|Data|", tabs(tabs));
        // the pages are the plans screen's own
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void dthPlansScreenMadeByNewInstanceLoadsThePickedOperatorsPlans() throws Exception {
        open(AppConstants.TYPE_DTH);
        // stores the customer number
        choose(0, "1234567890", R.id.btn_plans);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.recharge_container, RechargePlanFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner operators = activity.findViewById(R.id.select_op);
        // placeholder and the four operators with DTH plans
        assertEquals(5, operators.getCount());
        // Row 0 is the placeholder, so index 1 picks the first DTH operator, whose plans load into
        // three tabs.
        operators.setSelection(1);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() > 0);
        assertEquals("Plan|Add-On Pack|Regional|", tabs(tabs));
    }

    @Test
    public void rOffersTileShowsTheOffersOfATypedNumber() throws Exception {
        open(AppConstants.TYPE_ROFFER);
        Spinner operators = activity.findViewById(R.id.select_op);
        // placeholder, Airtel, Jio, BSNL, Vi: the operators with an R-offer code
        assertEquals(5, operators.getCount());
        // Index 1 is the first real operator, with the placeholder at 0.
        operators.setSelection(1);
        // Idling lets the selection listener run before the number is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.input_number)).setText("9123456780");
        RecyclerView offers = activity.findViewById(R.id.activity_listview);
        // No button is tapped here, so the request starts from the selection or the typed number;
        // the list gets an adapter only once the reply arrives.
        await(() -> offers.getAdapter() != null);
        assertEquals(2, offers.getAdapter().getItemCount());
    }

    @Test
    public void dthPlansShowInTabsWithPlanAndAddOnFirst() throws Exception {
        open(AppConstants.TYPE_DTH);
        choose(0, "1234567890", R.id.btn_plans);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() > 0);
        assertEquals("Plan|Add-On Pack|Regional|", tabs(tabs));
    }

    @Test
    public void datacardAndDthConnectionShowTheirPlans() throws Exception {
        open(AppConstants.TYPE_DATACARD);
        // This test picks row 1 of the operator list, unlike the others, which pick row 0.
        choose(1, "9123456780", R.id.btn_plans);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() > 0);
        assertEquals("Data|", tabs(tabs));

        // Reopening with another service type replaces the activity field, so the tab lookup below
        // reads the new screen.
        open(AppConstants.TYPE_DTH_CONNECTION);
        choose(0, "1234567890", R.id.btn_plans);
        TabLayout dthTabs = activity.findViewById(R.id.tabs);
        await(() -> dthTabs.getTabCount() > 0);
        assertEquals("Plan|", tabs(dthTabs));
    }

    @Test
    public void billIsFetchedForTheOperatorAndNumberAndClearedForANumberWithout() throws Exception {
        open(AppConstants.TYPE_ELECTRICITY);
        // Records the latest dialog before any tap, so later checks can tell whether a new one
        // appeared.
        Object shown = ShadowDialog.getLatestDialog();
        // With an empty number, choose still taps the button, but the screen only sets an error on
        // the field and opens no dialog, as the two asserts below check.
        choose(0, "", R.id.btn_bill);
        assertNotNull(((EditText) activity.findViewById(R.id.operator_number)).getError());
        assertEquals(shown, ShadowDialog.getLatestDialog());

        choose(0, "1234567890", R.id.btn_bill);
        TextView bill = activity.findViewById(R.id.bill_info);
        // The bill text is filled in only after the reply arrives.
        await(() -> bill.getText().length() > 0);
        assertTrue(bill.getText().toString().contains("Ravi Kumar"));
        assertTrue(bill.getText().toString().contains("845.00"));

        choose(0, "5555555555", R.id.btn_bill);
        // the progress dialog shows first; the reply's alert replaces it
        await(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // The bill view is emptied for a number that has no bill, so the earlier bill's text does
        // not linger.
        assertEquals(0, bill.getText().length());
    }
}
