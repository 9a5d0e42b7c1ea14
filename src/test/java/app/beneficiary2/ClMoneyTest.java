/*
 * Robolectric tests for the Clare money-transfer activity, whose pager holds the beneficiary list
 * at tab 0, the add form at tab 1 and the transfer list at tab 2, all fed by a local
 * BackendServer. setUp logs in and builds the activity through an ActivityController, kept so a
 * test can later pause, stop and destroy it. It waits until the pager has an adapter before taking
 * the form. The helpers fill all five form fields at once and reset dialog tracking before a
 * click, so the dialog read afterwards is the one that click caused.
 */
package app.beneficiary2;

import static com.evleza.activity.WalletMovesTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evleza.R;
import com.evleza.clare.clareactivity.ClareMoneyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import adapter.TransactionListAdapter;
import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ClMoneyTest {
    BackendServer server;
    /**
     * Kept so a test can drive the activity's lifecycle through to destroy.
     */
    ActivityController<ClareMoneyActivity> screen;
    ClareMoneyActivity activity;
    CreateBeneficiaryFragment form;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        login("9876543210");
        screen = Robolectric.buildActivity(ClareMoneyActivity.class).setup();
        activity = screen.get();
        await(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        form = (CreateBeneficiaryFragment) tab(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the main looper only until the condition holds; the checks read state as soon as it
     * becomes true.
     */
    void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
    }

    Fragment tab(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /**
     * Each list tab uses a StickyListHeadersListView, and its adapter supplies the rows the
     * assertions read.
     */
    ListAdapter list(int position) {
        return ((StickyListHeadersListView) tab(position).getView().findViewById(R.id.activity_stickylistheaders_listview)).getAdapter();
    }

    /**
     * Waits for a SweetAlertDialog in particular, so any other kind of dialog shown first is
     * ignored.
     */
    SweetAlertDialog click(int button, String account, String ifsc, String upi, String name, String mobile) throws Exception {
        press(button, account, ifsc, upi, name, mobile);
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    void press(int button, String account, String ifsc, String upi, String name, String mobile) {
        form.accountNumberInput.setText(account);
        form.ifscInput.setText(ifsc);
        form.upiInput.setText(upi);
        form.nameInput.setText(name);
        form.mobileInput.setText(mobile);
        // Reset here so that getLatestDialog afterwards can only return a dialog opened by this
        // click, or null when the form refuses the input locally.
        ShadowDialog.reset();
        form.rootView.findViewById(button).performClick();
    }

    void upiMode() {
        // The payment-mode choice sits inside dmr_view, so the test checks it is visible before
        // checking the UPI radio.
        assertEquals(View.VISIBLE, form.rootView.findViewById(R.id.dmr_view).getVisibility());
        ((RadioButton) form.rootView.findViewById(R.id.upi)).setChecked(true);
    }

    /** Wifi and mobile data both report disconnected. */
    void offline() {
        // Both network types are marked disconnected, so neither counts as a connection.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void listsShowTheBeneficiariesAndTheTransfers() throws Exception {
        // Each row shows the name, account, IFSC and mobile on separate lines.
        assertEquals("Kavita Sharma\n30100200300\nSBIN0000001\n9811122233", list(0).getItem(0).toString());
        // The transfer list fills from its own reply, so the test waits for it instead of reading
        // it at once.
        await(() -> list(2).getCount() == 1);
        assertEquals("CL IMPS  30100200300\nRs 2000.00  SUCCESS\n2024-05-02 10:30:00", ((TransactionListAdapter) list(2)).text(0));
    }

    @Test
    public void addByBankAndByUpiReloadsTheList() throws Exception {
        assertEquals("Beneficiary added", click(R.id.btn_addbenef, "40100200300", "HDFC0000001", "", "Ravi Das", "9811100044").getContentText());
        // Each successful add reloads the list: the 1 stored beneficiary becomes 2, then 3 after
        // the UPI add, whose row shows the UPI address where an account would be.
        await(() -> list(0).getCount() == 2);
        upiMode();
        assertEquals("Beneficiary added", click(R.id.btn_addbenef, "", "", "ravi@okbank", "Ravi Das", "9811100044").getContentText());
        await(() -> list(0).getCount() == 3);
        assertEquals("Ravi Das\nravi@okbank\n9811100044", list(0).getItem(2).toString());
    }

    @Test
    public void verifyFillsTheHolderNameOrSaysNoSuchAccount() throws Exception {
        // The same account gives a holder name under SBIN0000001 and "No such account" under
        // HDFC0000001.
        assertEquals("SUCCESS", click(R.id.verify, "30100200300", "SBIN0000001", "", "", "").getTitleText());
        assertEquals("Kavita Sharma", form.nameInput.getText().toString());
        assertEquals("No such account", click(R.id.verify, "30100200300", "HDFC0000001", "", "", "").getContentText());
        upiMode();
        assertEquals("Account verified", click(R.id.verifyupi, "", "", "rahul@okbank", "", "").getContentText());
        assertEquals("Rahul Mehta", form.nameInput.getText().toString());
    }

    @Test
    public void formRefusesMissingFieldsAndServerRefusesADuplicate() throws Exception {
        // Each press leaves exactly one field bad, in the order account, IFSC, name, mobile; the
        // last one shows that a 5-digit mobile is refused.
        press(R.id.btn_addbenef, "", "SBIN0000001", "", "A", "9811100044");
        assertEquals(activity.getString(R.string.err_msg_acount_number), form.errorAccountNumber.getText().toString());
        press(R.id.btn_addbenef, "1234", "", "", "A", "9811100044");
        assertEquals(activity.getString(R.string.err_msg_ifsc_code), form.errorIfsc.getText().toString());
        press(R.id.btn_addbenef, "1234", "SBIN0000001", "", "", "9811100044");
        assertEquals(activity.getString(R.string.err_msg_acount_name), form.errorName.getText().toString());
        press(R.id.btn_addbenef, "1234", "SBIN0000001", "", "A", "98111");
        assertEquals(activity.getString(R.string.err_v_msg_numberp), form.errorMobile.getText().toString());
        // Same account and IFSC as the stored beneficiary: the form accepts the input and the
        // server refuses it.
        assertEquals("This beneficiary is already added",
                click(R.id.btn_addbenef, "30100200300", "SBIN0000001", "", "Kavita", "9811122233").getContentText());
        upiMode();
        press(R.id.verifyupi, "", "", "", "", "");
        assertEquals(activity.getString(R.string.error_upi), form.errorUpi.getText().toString());
        // Only the one starting row exists, so none of the refused attempts added a beneficiary.
        assertEquals(1, server.store.table("clbeneficiaries").size());
    }

    @Test
    public void pullToRefreshOfflineSaysSoAndStopsTheSpinner() throws Exception {
        BeneListFragment beneficiaries = (BeneListFragment) tab(0);
        TransactionListFragment transfers = (TransactionListFragment) tab(2);
        await(() -> list(2).getCount() == 1);
        // Applied only after the transfer list has loaded, so the refreshes below are what run
        // into the offline state.
        offline();
        beneficiaries.swipeRefresh.setRefreshing(true);
        BeneListFragment.refreshFragment(beneficiaries);
        // The spinner is already off when the call returns, with no looper run in between, so the
        // refresh stops it at once when offline.
        assertFalse(beneficiaries.swipeRefresh.isRefreshing());
        assertEquals(activity.getString(R.string.network_conn), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        transfers.swipeRefresh.setRefreshing(true);
        TransactionListFragment.refreshFragment(transfers);
        assertFalse(transfers.swipeRefresh.isRefreshing());
    }

    @Test
    public void verifiedUpiAddressIsKeptForTheAdd() throws Exception {
        upiMode();
        // Verify leaves the address in the field and fills the name, so the add clicked next with
        // no new input succeeds.
        assertEquals("Account verified", click(R.id.verifyupi, "", "", "rahul@okbank", "", "9811100044").getContentText());
        assertEquals("rahul@okbank", form.upiInput.getText().toString());
        ShadowDialog.reset();
        form.rootView.findViewById(R.id.btn_addbenef).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Beneficiary added", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void leavingTheScreenDropsItsListsFromTheReloadHooks() throws Exception {
        // Opening tab 2 first creates the transfer fragment, so the tabs are in place before the
        // destroy.
        tab(2);
        screen.pause().stop().destroy();
        // Destroying the screen must clear these static hooks, so no callback still points at the
        // destroyed screen.
        assertNull(AppConstants.actionListener);
        assertNull(AppConstants.reloadCallback);
    }
}
