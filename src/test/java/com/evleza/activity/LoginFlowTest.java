/*
 * Runs the login screen against a BackendServer. Remote config must activate before the login
 * button unlocks. The login reply then sends the user to home, to an OTP screen or to a refusal,
 * and registration leads back to login. setUp resets the config and request singletons and
 * registers the binder of the location service that LoginActivity binds. The static helpers await,
 * dialogText and started are also used by the other screen tests: they idle the main looper, then
 * read the latest SweetAlertDialog or the next screen of this app that was started.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evleza.MainLooper;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evleza.R;
import com.evleza.service.LocationUpdatesService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.net.ForgotRequestSender;
import app.net.LoginClient;
import app.net.LoginRequest;
import backend.BackendServer;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;
import config.RemoteConfig;
import session.SessionManager;

/** Login (remote-config gate, settings, login results), OTP and registration against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    BackendServer server;
    Application app;

    @Before
    public void setUp() {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared so a RemoteConfig override installed by one test does not reach the next.
        RemoteConfig.instance = null;
        // The request singletons keep the first test's session store: start each test afresh.
        ApiClient.instance = null;
        LoginClient.instance = null;
        LoginRequest.instance = null;
        ForgotRequestSender.instance = null;
        // The system binds the app's own location service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                Robolectric.buildService(LocationUpdatesService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
        // The condition is asserted after idling, so a wait that gives up fails here instead of at
        // a later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    public static String dialogText() {
        // Gives an empty string rather than null when the latest dialog is not a SweetAlertDialog,
        // so callers can call equals or contains on the result directly.
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                ? ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText() : "";
    }

    LoginActivity login(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = login.findViewById(R.id.btn_login);
        // Both must hold before typing: the button turns clickable, and a call number is stored in
        // the session.
        await(() -> button.isClickable() && new SessionManager(app).getCallNumber().length() > 0);
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        button.performClick();
        // Returns without waiting for the reply; callers wait on dialogText or started.
        return login;
    }

    /** The next screen of this app that the activity starts (system permission prompts are skipped). */
    static String started(Activity activity) throws InterruptedException {
        String[] next = new String[1];
        await(() -> {
            // Each poll drains every queued intent and keeps the last one in this app's package;
            // intents for other packages, such as permission prompts, are dropped.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.evleza")) next[0] = i.getComponent().getClassName();
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void retailerAndDistributorLogInToHome() throws InterruptedException {
        LoginActivity login = login("9876543210", "pass123");
        assertEquals(CustomActivity.class.getName(), started(login));
        // The session keeps fields of the login reply, which are read back here by key.
        assertEquals("1500.00", new SessionManager(app).get("balance"));
        assertEquals("support@evleza.com", new SessionManager(app).getEmailLabel());

        // A second login replaces the first session, so the user type read after it belongs to the
        // second account.
        LoginActivity dealer = login("9876543211", "pass123");
        assertEquals(CustomActivity.class.getName(), started(dealer));
        assertEquals("Dealer", new SessionManager(app).getUserType());
    }

    @Test
    public void wrongPasswordAndEmptyNameAreRefused() throws InterruptedException {
        LoginActivity login = login("9876543210", "nope");
        await(() -> dialogText().equals("Invalid username or password"));
        // the settings reply did not take the screen away as a login
        assertFalse(login.isFinishing());

        LoginActivity empty = login("", "pass123");
        // An empty name is flagged on the screen through the visible error label.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.errorinputUserName).getVisibility());
    }

    @Test
    public void loginStaysLockedWhenRemoteConfigServesNoValues() {
        // fetchAndActivate completes with false, meaning no values were activated.
        RemoteConfig.instance = new RemoteConfig() {
            @Override
            public Task<Boolean> fetchAndActivate() {
                return Tasks.forResult(false);
            }
        };
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling runs the listener of the completed task; the button must stay locked and show the
        // try-again text.
        shadowOf(Looper.getMainLooper()).idle();
        Button button = login.findViewById(R.id.btn_login);
        assertFalse(button.isClickable());
        assertEquals(login.getString(R.string.something_try), button.getText().toString());
    }

    @Test
    public void aFailedRemoteConfigFetchIsRetriedFromTheLoginButton() throws InterruptedException {
        boolean[] failed = {false};
        RemoteConfig.instance = new RemoteConfig() {
            @Override
            public Task<Boolean> fetchAndActivate() {
                // The first call fails and later ones use the real fetch, so the retry can succeed
                // only if the screen fetches again when tapped.
                if (failed[0]) return super.fetchAndActivate();
                failed[0] = true;
                return Tasks.forException(new Exception("offline"));
            }
        };
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button button = login.findViewById(R.id.btn_login);
        // After the failed fetch the button stays clickable so a tap can retry; once the retry
        // succeeds it shows the normal login text.
        assertTrue(button.isClickable());
        button.performClick();
        await(() -> button.getText().toString().equals(login.getString(R.string.btn_login)));
    }

    @Test
    public void theLocationServiceIsBoundAgainWhenTheScreenComesBack() throws InterruptedException {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        Button button = login.findViewById(R.id.btn_login);
        // serviceBound is awaited too, so the bind is done before the screen is stopped.
        await(() -> login.serviceBound && button.isClickable() && new SessionManager(app).getCallNumber().length() > 0);
        // the register screen opened over it and closed again
        screen.pause().stop();
        // Stopping the screen must drop its reference to the bound service.
        assertNull(login.locationService);
        screen.restart().resume();
        // a tap before the service is delivered again still logs in
        ((EditText) login.findViewById(R.id.input_username)).setText("9876543210");
        ((EditText) login.findViewById(R.id.input_password)).setText("pass123");
        button.performClick();
        assertEquals(CustomActivity.class.getName(), started(login));
        // The login went through, and the service was bound again after the restart.
        assertTrue(login.serviceBound && login.locationService != null);
    }

    @Test
    public void otpLoginVerifiesTheCode() throws InterruptedException {
        // This account's login reply leads to the OTP screen instead of home.
        LoginActivity login = login("9876543213", "pass123");
        String otpScreen = started(login);
        assertEquals(OTPActivity.class.getName(), otpScreen);
        // a screen destroyed without a back press (a rotation) stops its polling timer
        ActivityController<OTPActivity> turned = Robolectric.buildActivity(OTPActivity.class).setup();
        // The private timer is read by reflection before destroy, so the same object can be
        // checked after it.
        Timer timer = ReflectionHelpers.getField(turned.get(), "timer");
        turned.pause().stop().destroy();
        // A cancelled java.util.Timer throws IllegalStateException from schedule, so this shows
        // that destroy cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
        // A new OTP screen is built for the code checks: a wrong code must show the Invalid OTP
        // dialog, and the right one must start home.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        ((EditText) otp.findViewById(R.id.input_otp)).setText("111111");
        otp.findViewById(R.id.btn_otp).performClick();
        await(() -> dialogText().equals("Invalid OTP"));
        ((EditText) otp.findViewById(R.id.input_otp)).setText("123456");
        otp.findViewById(R.id.btn_otp).performClick();
        assertEquals(CustomActivity.class.getName(), started(otp));
    }

    @Test
    public void registeredUserLogsInOnceEnabled() throws InterruptedException {
        // opened from a friend's referral link
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.REFER_LINK + "RAVI50"))).setup().get();
        // ids and values are paired by index, and the loop walks ids.length, so both arrays must
        // keep the same length and order.
        int[] ids = {R.id.input_shopname, R.id.input_name, R.id.input_email, R.id.input_number, R.id.input_address,
                R.id.input_taluk, R.id.input_district, R.id.input_pincode};
        String[] values = {"Anil Store", "Anil", "anil@example.com", "9876500000", "Main Road", "Hosur", "Krishnagiri", "635109"};
        for (int i = 0; i < ids.length; i++) ((EditText) register.findViewById(ids[i])).setText(values[i]);
        register.findViewById(R.id.btn_reg).performClick();
        await(() -> dialogText().startsWith("Registered"));
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the success dialog must return to the login screen.
        assertEquals(LoginActivity.class.getName(), started(register));
        // The code appended to the referral link must be stored on the new user's record.
        assertEquals("RAVI50", Store.str(Store.find(server.store.users, "username", "9876500000"), "referral"));

        // A newly registered user is not enabled, so the first login is refused with a not-active
        // message.
        LoginActivity waiting = login("9876500000", "pass123");
        await(() -> dialogText().contains("not active"));
        // Setting enabled directly on the server's record lets the next login reach home.
        Store.find(server.store.users, "username", "9876500000").addProperty("enabled", "true");
        assertEquals(CustomActivity.class.getName(), started(login("9876500000", "pass123")));
    }
}
