/*
 * Tests the dealer screens against a fresh BackendServer for each test: creating users, the user
 * list with search, password reset and credit/debit, and payment requests. Each test first logs in
 * through WalletMovesTest.login, then builds the screen with Robolectric and fills its fields
 * directly. Server replies are awaited either through a changed adapter or count, or through
 * dialog, which waits for a new SweetAlertDialog of a given type. layout forces a RecyclerView to
 * create its rows so that row buttons can be clicked.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evleza.activity.WalletMovesTest.login;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.net.UserBalanceListRequest;

import backend.BackendServer;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import session.SessionManager;
import state.AppState;

/** The dealer screens against the stand-in: create user, user list, credit/debit, payment requests. */
@RunWith(RobolectricTestRunner.class)
public class DealerScreensTest {
    BackendServer server;
    Context context;

    @Before
    public void setUp() {
        server = BackendServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Same as MainLooper.idleUntil, plus a bare assertion, so a reply that never comes fails the
     * test.
     */
    void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a new SweetAlertDialog of this type and returns it. */
    SweetAlertDialog dialog(Dialog before, int type) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == type);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    void fill(View root, String number) {
        type(root, R.id.input_first, "Asha");
        type(root, R.id.input_number, number);
        type(root, R.id.input_address, "MG Road");
        type(root, R.id.input_email, "asha@example.com");
    }

    /**
     * measure(0, 0) measures with an unspecified size, and layout then gives the list 1000 by 4000
     * pixels. That makes the RecyclerView attach its rows, so getChildAt(0) returns a real row.
     */
    void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
    }

    @Test
    public void createUserWithFetchedPackageThenTheNewUserLogsIn() throws Exception {
        assertEquals("SUCCESS", login("9876543211", "pass123"));
        CreateUserActivity a = Robolectric.buildActivity(CreateUserActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.role)).setSelection(1);
        // The package spinner is filled only after the role is chosen and the package list has
        // arrived.
        await(() -> ((Spinner) a.findViewById(R.id.packages)).getCount() == 4);
        ((Spinner) a.findViewById(R.id.packages)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.findViewById(R.id.coordinator);
        type(root, R.id.input_first, "Asha");
        type(root, R.id.input_number, "9000000001");
        type(root, R.id.input_address, "MG Road");
        type(root, R.id.input_email, "asha@example.com");
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btn_add).performClick();
        // The success text ends with the new user's password, so the last word after a space is
        // used to log the new user in.
        String text = dialog(before, 2).getContentText();
        // Spinner position 3 is stored as package 3, and role position 1 as Vendor.
        assertEquals("3", Store.str(server.store.userByName("9000000001"), "package"));
        assertEquals("Vendor", Store.str(server.store.userByName("9000000001"), "role"));
        assertEquals("SUCCESS", login("9000000001", text.substring(text.lastIndexOf(' ') + 1)));
    }

    @Test
    public void createUserRefusesNoRoleNoPackageAndAShortMobile() throws Exception {
        assertEquals("SUCCESS", login("9876543211", "pass123"));
        CreateUserActivity a = Robolectric.buildActivity(CreateUserActivity.class).setup().get();
        a.findViewById(R.id.btn_add).performClick();
        // Each missing choice is refused in order: no role first, then no package.
        assertEquals(a.getString(R.string.select_user_type), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        ((Spinner) a.findViewById(R.id.role)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(a.getString(R.string.select_package), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        await(() -> ((Spinner) a.findViewById(R.id.packages)).getCount() == 4);
        ((Spinner) a.findViewById(R.id.packages)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.findViewById(R.id.coordinator);
        type(root, R.id.input_first, "Asha");
        type(root, R.id.input_number, "90000");
        a.findViewById(R.id.btn_add).performClick();
        // A five-digit mobile is refused on the number field itself.
        assertEquals(a.getString(R.string.err_v_msg_numberp), ((TextInputLayout) a.findViewById(R.id.input_layout_number)).getError());
        // The count is unchanged by any of the three refusals, because no user was added.
        assertEquals(6, server.store.users.size());
    }

    @Test
    public void createUserAsksForThePackageAgainAfterARoleChangeAndAfterASuccess() throws Exception {
        // the master distributor: a new distributor gets the served package, a new retailer picks one
        assertEquals("SUCCESS", login("9876543212", "pass123"));
        CreateUserActivity a = Robolectric.buildActivity(CreateUserActivity.class).setup().get();
        Spinner roles = a.findViewById(R.id.role), packages = a.findViewById(R.id.packages);
        // Switching the role away and back makes the screen ask for the package list again, so the
        // spinner is awaited after the second choice.
        roles.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        roles.setSelection(2);
        await(() -> packages.getCount() == 4);
        View root = a.findViewById(R.id.coordinator);
        fill(root, "9000000002");
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(a.getString(R.string.select_package), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        packages.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btn_add).performClick();
        dialog(before, 2);
        // the next retailer's package is asked for again
        Object shown = packages.getAdapter();
        roles.setSelection(2);
        await(() -> packages.getAdapter() != shown);
        shadowOf(Looper.getMainLooper()).idle();
        fill(root, "9000000003");
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(a.getString(R.string.select_package), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals("3", Store.str(server.store.userByName("9000000002"), "package"));
        // Only the first of the two retailers was created, which brings the count to seven.
        assertEquals(7, server.store.users.size());
    }

    @Test
    public void userListSearchResetPasswordAndCreditDebit() throws Exception {
        assertEquals("SUCCESS", login("9876543211", "pass123"));
        // extras without a user type open the retailers' list
        UserListActivity plain = Robolectric.buildActivity(UserListActivity.class,
                new Intent(context, UserListActivity.class).putExtra(AppConstants.EXTRA_TITLE, "Users")).setup().get();
        // Without USER_TYPE in the extras, the title falls back to user_list_D.
        assertEquals(plain.getString(R.string.user_list_D), plain.toolbar.getTitle().toString());
        UserListActivity a = Robolectric.buildActivity(UserListActivity.class,
                new Intent(context, UserListActivity.class).putExtra(AppConstants.USER_TYPE, "Vendor")).setup().get();
        RecyclerView list = a.findViewById(R.id.activity_listview);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        type(a.findViewById(R.id.coordinator), R.id.search_field, "priya");
        assertEquals(1, list.getAdapter().getItemCount());
        // a further page reaches the list (here the one user found for 3213); an empty search shows it too
        Map<String, String> page = new HashMap<>();
        // Sends a search page directly into the screen's adapter, as a further page would arrive.
        // The user found for 3213 is added to the list, giving 2 rows while "priya" is still typed
        // and 4 once the filter is cleared (3 + 1).
        page.put(AppConstants.PARAM_SESSION_ID, new SessionManager(context).getSessionId());
        page.put(AppConstants.KEY_USERNAME, "3213");
        UserBalanceListRequest.getInstance(context).sendRequest(a.userAdapter, AppConstants.USER_SEARCH_URL, page);
        await(() -> list.getAdapter().getItemCount() == 2);
        type(a.findViewById(R.id.coordinator), R.id.search_field, "");
        assertEquals(4, list.getAdapter().getItemCount());
        type(a.findViewById(R.id.coordinator), R.id.user_name, "3213");
        // The search button asks the server, and its reply replaces the list with the one user
        // whose number contains 3213.
        a.findViewById(R.id.search).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("9876543213", AppState.userList.get(0).getMobileNo());
        layout(list);
        View row = list.getChildAt(0);
        // Resetting the password asks for confirmation first, and the success dialog follows only
        // after the confirm button is pressed.
        row.findViewById(R.id.liner_forgot).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        dialog(confirm, 2);
        assertTrue(!Store.str(server.store.userByName("9876543213"), "password").equals("pass123"));

        layout(list);
        // Layout is run again because the list was rebuilt after the reset, and the row's
        // credit/debit button opens the next screen with the username in its extras.
        list.getChildAt(0).findViewById(R.id.list_add_reverse).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("9876543213", next.getStringExtra(AppConstants.EXTRA_USERNAME));
        CreditandDebitActivity c = Robolectric.buildActivity(CreditandDebitActivity.class, next).setup().get();
        c.findViewById(R.id.btn_credit).performClick();
        // Crediting with no amount is refused before any request.
        assertEquals(c.getString(R.string.err_msg_amountp), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        type(c.findViewById(R.id.input_amount).getRootView(), R.id.input_amount, "300");
        Dialog before = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.btn_credit).performClick();
        dialog(before, 2);
        type(c.findViewById(R.id.input_amount).getRootView(), R.id.input_amount, "100");
        before = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.btn_debit).performClick();
        dialog(before, 2);
        // A credit of 300 and a debit of 100 move 200 in total from the dealer's balance to the
        // user's.
        assertEquals("1000.00", Store.str(server.store.userByName("9876543213"), "balance"));
        assertEquals("24800.00", Store.str(server.store.userByName("9876543211"), "balance"));
    }

    @Test
    public void paymentRequestCreatedThenListedWithoutAcceptOrReject() throws Exception {
        assertEquals("SUCCESS", login("9876543210", "pass123"));
        PaymentRequestActivity a = Robolectric.buildActivity(PaymentRequestActivity.class).setup().get();
        Spinner modes = a.findViewById(R.id.select_paymentmode);
        // The form is usable only after both spinners are filled from the server, with four
        // payment modes and three banks.
        await(() -> modes.getCount() == 4 && ((Spinner) a.findViewById(R.id.select_bank)).getCount() == 3);
        modes.setSelection(2);
        ((Spinner) a.findViewById(R.id.select_bank)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        View form = a.findViewById(R.id.btn_payment_request).getRootView();
        type(form, R.id.input_info, "Deposit");
        a.findViewById(R.id.btn_payment_request).performClick();
        // With no amount the request is refused on the amount field. The test then sets both
        // spinners again before the second attempt.
        assertEquals(a.getString(R.string.err_msg_amountp), ((TextInputLayout) a.findViewById(R.id.input_layout_amount)).getError());
        modes.setSelection(2);
        ((Spinner) a.findViewById(R.id.select_bank)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.input_amount, "250");
        type(form, R.id.input_info, "Deposit");
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btn_payment_request).performClick();
        dialog(before, 2);
        // After the success, the requests list is reloaded into AppState, and the new request
        // appears second with its mode IMPS (position 2).
        await(() -> AppState.paymentRequests != null && AppState.paymentRequests.size() == 2);
        assertEquals("IMPS", AppState.paymentRequests.get(1).getCity());

        // The user's own requests are for the parent to accept or reject (UserPaymentRequestActivity).
        RecyclerView list = a.findViewById(R.id.activity_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        // Layout is forced so the first row exists, and on this screen its accept button is
        // hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.accept).getVisibility());
    }
}
