/*
 * Robolectric tests that drive the IPay money-transfer screens against a local BackendServer,
 * whose stored rows fix the expected counts and names. setUp starts the server, logs in a fixed
 * number and builds MoneyIPayActivity. It waits for the activity's replies counter to reach 2
 * before taking the add form from pager tab 1. Each test then types into that form and waits on UI
 * state rather than on fixed delays. tearDown stops the server after every test.
 */
package app.beneficiary;

import static com.evleza.activity.LoginFlowTest.dialogText;
import static com.evleza.activity.WalletMovesTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evleza.R;
import com.evleza.ipaydmr.activity.IPayOTPActivity;
import com.evleza.ipaydmr.activity.IPayTabsActivity;
import com.evleza.ipaydmr.activity.MoneyIPayActivity;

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

@RunWith(RobolectricTestRunner.class)
public class IPayBeneficiaryTest {
    BackendServer server;
    /**
     * Declared as IPayTabsActivity but built from MoneyIPayActivity, which therefore extends it;
     * the add test later points this field at a new IPayTabsActivity.
     */
    IPayTabsActivity activity;
    CreateBeneficiaryFragment form;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        login("9876543210");
        activity = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        // Waits until the activity's replies counter reaches 2 before any tab is read.
        await(() -> activity.replies == 2);
        form = (CreateBeneficiaryFragment) fragment(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * idleUntil runs the main looper until the condition holds. The extra idle then runs whatever
     * the satisfying callback posted, such as dialog or adapter updates.
     */
    void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Selecting the
     * tab and idling first makes sure that page has been created before the lookup.
     */
    Fragment fragment(int tab) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
    }

    void type(int id, String text) {
        ((EditText) form.rootView.findViewById(id)).setText(text);
    }

    void click(int id) {
        form.rootView.findViewById(id).performClick();
    }

    /**
     * Clicks confirm on the dialog showing now, then returns whichever dialog is latest after the
     * wait, which may be a newer one.
     */
    Dialog confirmAndAwait(BooleanSupplier done) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        await(done);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsShowBeneficiariesAndRemittersWithSearchAndReload() throws Exception {
        BeneficiaryListFragment beneficiaries = (BeneficiaryListFragment) fragment(0);
        assertEquals(1, beneficiaries.adapter.getItemCount());
        assertTrue(beneficiaries.adapter.shown.get(0).toString().startsWith("Sunita Rao\nHDFC Bank"));
        IpayBeneficiaryFragment remitters = (IpayBeneficiaryFragment) fragment(2);
        assertEquals(2, remitters.adapter.getItemCount());
        // The search filters the adapter: this text narrows the 2 remitters down to 1.
        remitters.searchText.setText("MEENA");
        assertEquals(1, remitters.adapter.getItemCount());
        // A reload shows the new adapter.
        RecyclerView.Adapter old = remitters.recyclerView.getAdapter();
        remitters.loadRemitters();
        await(() -> remitters.adapter != old);
        assertNotSame(old, remitters.recyclerView.getAdapter());
        assertSame(remitters.adapter, remitters.recyclerView.getAdapter());
    }

    @Test
    public void ifscSearchPicksTheBankAndVerifyFillsTheHolder() throws Exception {
        type(R.id.input_number, "123456789012");
        click(R.id.search);
        // Both checks are needed, because another dialog may be the latest one before the
        // bank-list dialog opens.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.banklist) != null);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.banklist);
        assertEquals(3, banks.getAdapter().getCount());
        // Picking the first of the 3 banks fills the IFSC field with that bank's code.
        banks.performItemClick(null, 0, 0);
        assertEquals("SBIN0000001", form.ifscInput.getText().toString());
        // Validation refuses an empty name (see the last test), so a placeholder is typed; the
        // verify reply then replaces it with the holder's name.
        type(R.id.input_name, "x");
        click(R.id.btn_validate);
        confirmAndAwait(() -> form.nameInput.getText().toString().equals("Anil Verma"));
        assertEquals("Anil Verma", form.nameInput.getText().toString());
    }

    @Test
    public void addOpensTheTabsOrTheOtpScreenWhoseCodeConfirmsTheBeneficiary() throws Exception {
        type(R.id.input_number, "123456789012");
        type(R.id.input_ifsc, "SBIN0000001");
        type(R.id.input_name, "Anil Verma");
        click(R.id.btn_add);
        // The form clears the account field once the add reply is handled, which signals the add
        // is done before the confirm dialog is pressed.
        await(() -> form.numberInput.getText().length() == 0);
        confirmAndAwait(() -> activity.isFinishing());
        assertEquals(IPayTabsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // This second add ends on the OTP screen rather than the tabs.
        type(R.id.input_number, "777777777");
        type(R.id.input_ifsc, "PUNB0000100");
        type(R.id.input_name, "New Payee");
        click(R.id.btn_add);
        await(() -> form.numberInput.getText().length() == 0);
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertEquals(IPayOTPActivity.class.getName(), otp.getComponent().getClassName());
        // The id passed in the intent must parse as a number above 1000.
        assertTrue(Long.parseLong(otp.getStringExtra("beneficiary_id")) > 1000);

        // The OTP screen refuses an empty and a wrong code, and the code the server sent confirms.
        IPayOTPActivity screen = Robolectric.buildActivity(IPayOTPActivity.class, otp).setup().get();
        screen.findViewById(R.id.btn_otp).performClick();
        assertEquals(screen.getString(R.string.err_msg_otp), String.valueOf(screen.otpLayout.getError()));
        screen.otpInput.setText("1");
        screen.findViewById(R.id.btn_otp).performClick();
        await(() -> dialogText().equals("Invalid OTP"));
        // Reads the OTP the server stored for that beneficiary row, so the test needs no fixed
        // code.
        screen.otpInput.setText(Store.str(Store.find(server.store.table("ipaybeneficiaries"), "id", otp.getStringExtra("beneficiary_id")), "otp"));
        screen.findViewById(R.id.btn_otp).performClick();
        await(() -> dialogText().equals("Beneficiary New Payee confirmed"));
        confirmAndAwait(() -> screen.isFinishing());
        Intent tabs = shadowOf(screen).getNextStartedActivity();
        assertEquals(IPayTabsActivity.class.getName(), tabs.getComponent().getClassName());
        activity = Robolectric.buildActivity(IPayTabsActivity.class, tabs).setup().get();
        await(() -> activity.replies == 2);
        // The 1 beneficiary at the start plus the 2 added in this test gives 3.
        assertEquals(3, ((BeneficiaryListFragment) fragment(0)).adapter.getItemCount());
    }

    @Test
    public void formRefusesShortAccountEmptyIfscAndEmptyName() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        type(R.id.input_number, "1234");
        click(R.id.btn_add);
        // 4 digits are refused; 5 digits pass the account check, so the next refusal is the
        // missing IFSC.
        assertEquals(View.VISIBLE, form.numberError.getVisibility());
        type(R.id.input_number, "12345");
        click(R.id.btn_add);
        assertEquals(View.VISIBLE, form.ifscError.getVisibility());
        type(R.id.input_ifsc, "SBIN0000001");
        click(R.id.btn_validate);
        assertEquals(View.VISIBLE, form.nameError.getVisibility());
        // The latest dialog is unchanged, so none of the refused clicks opened a dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
