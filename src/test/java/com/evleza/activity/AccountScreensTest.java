/*
 * Robolectric tests of the account screens, run against a fresh BackendServer for each test.
 * Before each test, setUp starts the server, clears the client singletons and the FileProvider
 * cache that hold the previous application, and logs in as 9876543210. Screens are built directly
 * with Robolectric. Clicks go through click, which idles the main looper, and server replies are
 * waited for through await. Tests that need data from the profile request, such as the referral
 * code and the QR data, first open the home screen through openHome.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;
import com.evleza.MainLooper;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.net.LoginClient;
import backend.BackendServer;
import com.evleza.R;
import com.evleza.view.AnimatedExpandableListView;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Started in setUp and stopped in tearDown, so no test sees users or wallet changes made by
     * another test.
     */
    BackendServer server;
    Context context;
    SessionManager session;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        context = RuntimeEnvironment.getApplication();
        session = new SessionManager(context);
        // These singletons keep the store of the application they first met; each test has a new one.
        LoginClient.instance = null;
        ((Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Reset for the same reason as the singletons above, so the referral counts are loaded
        // again for this test's application.
        app.net.ReferralCountLoader.instance = null;
        WalletMovesTest.login("9876543210");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a static field by reflection, because f.get(null) only works on static fields. It
     * throws NoSuchFieldException when the class has no field of that name.
     */
    static Object field(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * MainLooper.idleUntil can stop after its round limit while the condition is still false, so
     * the condition is checked once more. A reply that never arrives then fails with "no reply"
     * instead of letting the test go on with missing data.
     */
    static void await(BooleanSupplier done) throws Exception {
        MainLooper.idleUntil(done);
        assertTrue("no reply", done.getAsBoolean());
    }

    /** Opens the home screen, whose profile request brings the user's referral code and QR data. */
    static void openHome(BooleanSupplier served) throws Exception {
        // Cleared so the API client is built again for this test's application before the home
        // screen sends its profile request.
        app.net.ApiClient.instance = null;
        Robolectric.buildActivity(CustomActivity.class).setup();
        await(served);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The click's posted work, such as dialogs, adapter changes or started requests, runs
        // before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationsLoadOnceAndClear() throws Exception {
        NotificationsActivity a = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.activity_listview);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swirefersh)).isRefreshing());
        RecyclerView.Adapter<?> shown = list.getAdapter();
        click(a, R.id.btn_clear);
        // The wait compares adapter identity because clearing installs a new adapter rather than
        // emptying the one already shown; comparing counts alone would not show that the reply has
        // been handled.
        await(() -> list.getAdapter() != shown);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void commissionGroupsExpandWithTheirSlabs() throws Exception {
        ExpandableSocialListViewActivity a = Robolectric.buildActivity(ExpandableSocialListViewActivity.class).setup().get();
        AnimatedExpandableListView list = a.findViewById(R.id.expandable_lv_social_list_view);
        await(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        ExpandableSocialListViewActivity.GroupItem prepaid = a.adapter.getGroup(0);
        assertEquals("Prepaid", prepaid.title);
        assertEquals("Mobile recharge", prepaid.subtitle);
        assertEquals(" % 2.0", prepaid.items.get(1).value);
        assertEquals("500 to 5000 =  \u20B9 10", prepaid.items.get(1).slabs.get(2));
        assertEquals("Tata Play", a.adapter.getGroup(1).items.get(0).provider);
        // The first click expands group 0 at once. After the second click the group is checked
        // only after the looper clock moves one second, so the delayed collapse has time to
        // finish.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void referShowsCountsEachListCopyAndShare() throws Exception {
        // The Refer screen shows the code from the session, so the home screen's profile reply
        // must be stored first; RAVI50, which is checked after the copy, comes from that reply.
        openHome(() -> session.getReferCode().length() > 0);
        ReferActivity a = Robolectric.buildActivity(ReferActivity.class).setup().get();
        TextView clicks = a.findViewById(R.id.click_count);
        await(() -> clicks.getText().length() > 0);
        assertEquals("3", clicks.getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.create_count)).getText().toString());
        assertEquals("50.00", ((TextView) a.findViewById(R.id.total_rewards)).getText().toString());
        GridView grid = a.findViewById(R.id.gridview_refer);
        // Each tab loads its own list: ref_click fills the grid with three entries in mode C, and
        // ref_count then replaces them with one entry in mode U.
        click(a, R.id.ref_click);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("C", a.referAdapter.mode);
        assertEquals("Pune", a.referAdapter.items.get(0).getDetail());
        click(a, R.id.ref_count);
        await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("U", a.referAdapter.mode);
        click(a, R.id.refer_copy);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RAVI50", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.refer_panel);
        // Sharing goes through a chooser intent rather than straight to one app.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void qrCodeIsMadeKeptAndShared() throws Exception {
        // Storage permissions are granted first so the QR screen's save path is not stopped by a
        // permission prompt.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openHome(() -> session.getQrData().length() > 0);
        QRCodeActivity a = Robolectric.buildActivity(QRCodeActivity.class).setup().visible().get();
        assertEquals("Ravi Kumar", ((TextView) a.findViewById(R.id.name)).getText().toString());
        click(a, R.id.btn_QR);
        // Saving the QR image stores a non-empty value in the session, and the share button is
        // made visible only after that.
        assertNotEquals("", session.getQrImage());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_share).getVisibility());
        click(a, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void profileSavesPhotoAndNamesThenRefreshes() throws Exception {
        MainProfileActivity a = Robolectric.buildActivity(MainProfileActivity.class).setup().get();
        assertEquals("Ravi", a.firstInput.getText().toString());
        click(a, R.id.fab_add_photo);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Uses a drawable bundled in the app as the picked photo, delivered back to the screen as
        // the result of the GET_CONTENT request.
        Uri photo = Uri.parse("android.resource://com.evleza/" + R.drawable.refer_share);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        a.lastInput.setText("Verma");
        a.outletInput.setText("Ravi Telecom");
        click(a, R.id.btn_reg);
        await(() -> "Verma".equals(session.getLastName()));
        assertEquals("Ravi Telecom", session.getOutletName());
        assertEquals(context.getString(R.string.success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The server keeps a non-empty profile image, while the session keeps the name built from
        // the mobile number, here 9876543210.jpg.
        assertTrue(server.store.userByName("9876543210").get("profileimage").getAsString().length() > 0);
        assertEquals("9876543210.jpg", session.getProfileImage());
    }

    @Test
    public void profileRefusesBadEmailAndDate() throws Exception {
        MainProfileActivity a = Robolectric.buildActivity(MainProfileActivity.class).setup().get();
        a.emailInput.setText("ravi@");
        click(a, R.id.btn_reg);
        assertEquals(View.VISIBLE, a.errorEmail.getVisibility());
        a.emailInput.setText("ravi@example.com");
        // After the email passes validation, the date fails next, since month 13 and day 45 cannot
        // exist.
        a.dboInput.setText("1990-13-45");
        click(a, R.id.btn_reg);
        assertEquals(context.getString(R.string.err_msg_datedob), a.errorDbo.getText().toString());
        assertEquals(View.VISIBLE, a.errorDbo.getVisibility());
        // Validation stops the save before any request, so the progress dialog is never shown.
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void transactionSearchRefusesEmptyThenFindsAndFilters() throws Exception {
        // menuEntry(26) supplies the intent extras the screen expects when it is opened from the
        // services menu.
        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class, WalletMovesTest.menuEntry(26)).setup().get();
        click(a, R.id.search_btn1);
        // An empty search field is refused with a SweetAlert message, and no request is sent.
        assertEquals(context.getString(R.string.enter_trans_search),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        ((EditText) a.findViewById(R.id.search_trans)).setText("T1001");
        click(a, R.id.search_btn1);
        RecyclerView list = a.findViewById(R.id.activity_listview);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Airtel", a.transactionAdapter.items.get(0).getNotes());
        app.adapter.TransactionAdapter.TransactionViewHolder row = a.transactionAdapter.createViewHolder(list, 0);
        a.transactionAdapter.bindViewHolder(row, 0);
        // The bound row formats the time as weekday, day, month name, year and 24-hour time.
        assertEquals("Time : Wed 01 May 2024 09:10:00", row.timeView.getText().toString());
        click(a, R.id.search_btn);
        // search_btn opens the local filter; "jio" matches no row with the Airtel note, and
        // search_x clears the filter back to the single row.
        a.searchField.setText("jio");
        assertEquals(0, list.getAdapter().getItemCount());
        click(a, R.id.search_x);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
