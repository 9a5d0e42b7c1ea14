/*
 * Tests the SP beneficiary screen, a ViewPager whose tabs are the beneficiary list (0), the add
 * form (1) and the transfer list (2). The tests run against a local BackendServer. setUp logs in,
 * clears the shared beneficiary and bank lists, and waits until the pager has an adapter. tab()
 * switches pages and finds each page's fragment by tag. form() fills the add form and submits it,
 * returning the fragment so tests can read field errors. The flows cover the lists, adding through
 * the code screen, duplicate and wrong-code refusals, and local field checks.
 */
package app.ui;

import static com.evleza.activity.LoginFlowTest.dialogText;
import static com.evleza.activity.WalletMovesTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evleza.R;
import com.evleza.spdmr.sptransfer.SPActivity;
import com.evleza.spdmr.sptransfer.SPOTCActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.BankRegistry;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class SpBeneficiaryTest {
    BackendServer server;
    SPActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        login("9876543210");
        AppState.beneficiaries.clear();
        BankRegistry.banks.clear();
        activity = Robolectric.buildActivity(SPActivity.class).setup().get();
        await(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
    }

    Fragment tab(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager attach the selected page's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so the
        // fragment for a position can be found by that tag.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    AddBeneficiaryFragment form(String username, String name, String number, String ifsc) {
        AddBeneficiaryFragment form = (AddBeneficiaryFragment) tab(1);
        form.usernameField.setText(username);
        form.nameField.setText(name);
        form.numberField.setText(number);
        form.ifscField.setText(ifsc);
        // The fragment is returned even when the click is refused, so callers can read its error
        // fields.
        form.rootView.findViewById(R.id.btn_addbenef).performClick();
        return form;
    }

    @Test
    public void listsShowTheBeneficiariesAndTheTransfers() throws Exception {
        RecyclerView beneficiaries = tab(0).getView().findViewById(R.id.activity_listview);
        // The server holds one beneficiary for this user, and its display text starts with the
        // name.
        assertEquals(1, beneficiaries.getAdapter().getItemCount());
        assertEquals("Asha Verma", AppState.beneficiaries.get(0).toString().split("\n")[0]);
        RecyclerView transfers = tab(2).getView().findViewById(R.id.activity_listview);
        // Transfers load after the tab opens, so the count is awaited.
        await(() -> transfers.getAdapter().getItemCount() == 1);
        assertEquals("SP1001", AppState.spTransactions.get(0).getStatus());
    }

    @Test
    public void bankPickerAndAddOpenTheCodeScreenWhoseCodeConfirms() throws Exception {
        // The flow loads the picker's banks itself.
        AddBeneficiaryFragment picker = (AddBeneficiaryFragment) tab(1);
        // Opening the picker loads banks on this screen, because setUp cleared the registry; row 1
        // fills HDFC0000001.
        picker.rootView.findViewById(R.id.mdi_ifsc).performClick();
        picker.bankList.performItemClick(null, 1, 1);
        assertEquals("HDFC0000001", picker.ifscField.getText().toString());

        form("9876543210", "Mohan Das", "5555000011", "HDFC0000001");
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPOTCActivity.class.getName(), next.getComponent().getClassName());
        // The next screen receives the IFSC in the transfermode extra and the username in its own
        // extra.
        assertEquals("HDFC0000001", next.getStringExtra("transfermode"));
        assertEquals("9876543210", next.getStringExtra("username"));
        // The stored beneficiary and the new one make two rows.
        assertEquals(2, server.store.table("spbeneficiaries").size());

        // Account 1234567890 already belongs to the stored beneficiary, so the server refuses it.
        form("9876543210", "Asha Verma", "1234567890", "SBIN0000001");
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("This beneficiary is already added", dialogText());

        // A wrong code is refused; the code the server sent confirms, and the list shows the beneficiary.
        SPOTCActivity screen = Robolectric.buildActivity(SPOTCActivity.class, next).setup().get();
        screen.otpInput.setText("1");
        screen.findViewById(R.id.btn_otp).performClick();
        await(() -> dialogText().equals("Invalid code"));
        // The issued code is read from the new beneficiary's row in the server's store.
        screen.otpInput.setText(Store.str(Store.find(server.store.table("spbeneficiaries"), "account", "5555000011"), "otp"));
        screen.findViewById(R.id.btn_otp).performClick();
        await(() -> dialogText().equals("Beneficiary Mohan Das confirmed"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(SPActivity.class.getName(), list.getComponent().getClassName());
        // The screen is rebuilt from the intent the code screen started, and its list must now
        // show both beneficiaries.
        activity = Robolectric.buildActivity(SPActivity.class, list).setup().get();
        await(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) tab(0).getView().findViewById(R.id.activity_listview)).getAdapter().getItemCount());
    }

    @Test
    public void formRefusesShortUsernameAndEmptyFields() throws Exception {
        // Each submit has one invalid field, checked in order: a five-digit username, an empty
        // name, then an empty IFSC.
        AddBeneficiaryFragment form = form("98765", "x", "1", "y");
        assertEquals(activity.getString(R.string.err_v_msg_usernamep), String.valueOf(form.usernameLayout.getError()));
        form = form("9876543210", "", "1", "y");
        assertEquals(activity.getString(R.string.err_msg_acount_name), String.valueOf(form.nameLayout.getError()));
        form = form("9876543210", "x", "1", "");
        assertEquals(activity.getString(R.string.err_msg_ifsc_code), String.valueOf(form.ifscLayout.getError()));
        // No dialog appeared and the table still holds only the stored beneficiary, so every
        // refusal happened before any request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, server.store.table("spbeneficiaries").size());
    }
}
