package app.ui;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class SpBeneficiaryTest {
    BackendServer server;
    SPActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        new SessionManager(RuntimeEnvironment.getApplication())
                .saveLogin("login", server.store.newToken("9876543210"), "9876543210");
        AppState.beneficiaries.clear();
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
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    AddBeneficiaryFragment form(String username, String name, String number, String ifsc) {
        AddBeneficiaryFragment form = (AddBeneficiaryFragment) tab(1);
        form.usernameField.setText(username);
        form.nameField.setText(name);
        form.numberField.setText(number);
        form.ifscField.setText(ifsc);
        form.rootView.findViewById(R.id.btn_addbenef).performClick();
        return form;
    }

    @Test
    public void listsShowTheBeneficiariesAndTheTransfers() throws Exception {
        RecyclerView beneficiaries = tab(0).getView().findViewById(R.id.activity_listview);
        assertEquals(1, beneficiaries.getAdapter().getItemCount());
        assertEquals("Asha Verma", AppState.beneficiaries.get(0).toString().split("\n")[0]);
        RecyclerView transfers = tab(2).getView().findViewById(R.id.activity_listview);
        await(() -> transfers.getAdapter().getItemCount() == 1);
        assertEquals("SP1001", AppState.spTransactions.get(0).getStatus());
    }

    @Test
    public void addOpensTheCodeScreenAndADuplicateIsRefused() throws Exception {
        form("9876543210", "Mohan Das", "5555000011", "HDFC0000001");
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPOTCActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HDFC0000001", next.getStringExtra("transfermode"));
        assertEquals("9876543210", next.getStringExtra("username"));
        assertEquals(2, server.store.table("spbeneficiaries").size());

        form("9876543210", "Asha Verma", "1234567890", "SBIN0000001");
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("This beneficiary is already added", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void formRefusesShortUsernameAndEmptyFields() throws Exception {
        AddBeneficiaryFragment form = form("98765", "x", "1", "y");
        assertEquals(activity.getString(R.string.err_v_msg_usernamep), String.valueOf(form.usernameLayout.getError()));
        form = form("9876543210", "", "1", "y");
        assertEquals(activity.getString(R.string.err_msg_acount_name), String.valueOf(form.nameLayout.getError()));
        form = form("9876543210", "x", "1", "");
        assertEquals(activity.getString(R.string.err_msg_ifsc_code), String.valueOf(form.ifscLayout.getError()));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, server.store.table("spbeneficiaries").size());
    }
}
