/*
 * Tests the change-password, bank-details and profile screens, reusing HomeScreenTest's setUp and
 * tearDown for the backend server and application, and clearing three request singletons so each
 * test builds them again. The login helper drives the real login screen and returns the next
 * com.evleza screen it starts. Password tests use it to show that a changed password replaces the
 * old one. The profile test uses the login extras to check the first-login profile form, then the
 * read-only view after a later login.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evleza.MainLooper;
import com.evleza.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.net.BankApi;
import app.net.StatusCodeRequest;
import app.net.ChangePasswordRequest;
import backend.Store;
import common.AppConstants;

/** Change password, bank details and the profile, reached through the services menu (and login). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsScreensTest {
    /**
     * Used as a helper object rather than as a running test class, with its setUp and tearDown
     * called from this class's own methods.
     */
    final HomeScreenTest home = new HomeScreenTest();

    @Before
    public void setUp() {
        home.setUp();
        ChangePasswordRequest.instance = null;
        StatusCodeRequest.instance = null;
        BankApi.instance = null;
    }

    @After
    public void tearDown() {
        home.tearDown();
    }

    /** Logs in from the login screen; the screen it goes on to (null if it stays). */
    Intent login(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Login is attempted only once the button is clickable and the session holds a call
        // number, meaning the screen's startup requests have been answered.
        LoginFlowTest.await(() -> login.findViewById(R.id.btn_login).isClickable() && new session.SessionManager(home.app).getCallNumber().length() > 0);
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        // Clears the dialogs recorded before, so the dialog text read below comes from this login
        // attempt.
        ShadowDialog.reset();
        login.findViewById(R.id.btn_login).performClick();
        // A one-element array, because the lambda cannot assign a local variable but can set an
        // element of it.
        Intent[] next = new Intent[1];
        MainLooper.idleUntil(() -> {
            // Drains every started intent and keeps the last one aimed at com.evleza, ignoring
            // intents for other packages. A login that only shows an error dialog returns null.
            for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.evleza")) next[0] = i;
            }
            return next[0] != null || LoginFlowTest.dialogText().length() > 0;
        });
        return next[0];
    }

    /**
     * Opens the screen as the services menu would (menuEntry(15)) and clicks change. It does not
     * idle, so field errors can be read at once, while server replies must be waited for by the
     * caller.
     */
    ChangePasswordActivity changePassword(String current, String next, String confirm) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, WalletMovesTest.menuEntry(15)).setup().get();
        screen.currentInput.setText(current);
        screen.newInput.setText(next);
        screen.confirmInput.setText(confirm);
        screen.findViewById(R.id.btn_change_password).performClick();
        return screen;
    }

    @Test
    public void changedPasswordReplacesTheOldOneAtLogin() throws InterruptedException {
        login("9876543210", "pass123");
        changePassword("pass123", "newpass1", "newpass1");
        LoginFlowTest.await(() -> LoginFlowTest.dialogText().equals("Password changed successfully"));
        // The old password must now fail: the helper returns null, and the dialog carries the
        // server's refusal.
        assertNull(login("9876543210", "pass123"));
        assertEquals("Invalid username or password", LoginFlowTest.dialogText());
        assertEquals(CustomActivity.class.getName(), login("9876543210", "newpass1").getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesEmptyOrMismatchedFieldsAndAWrongCurrentPassword() throws InterruptedException {
        login("9876543210", "pass123");
        // An empty current password and a confirmation that does not match are each refused on the
        // form with a field error, before any request.
        assertNotNull(changePassword("", "newpass1", "newpass1").currentInput.getError());
        assertNotNull(changePassword("pass123", "newpass1", "newpass2").confirmInput.getError());
        changePassword("nope", "newpass1", "newpass1");
        LoginFlowTest.await(() -> LoginFlowTest.dialogText().equals("Current password is incorrect"));
        // The wrong current password leaves the stored password unchanged.
        assertEquals("pass123", Store.str(home.server.store.userByName("9876543210"), "password"));
    }

    @Test
    public void bankDetailsListTheCompanysAccounts() throws InterruptedException {
        BankDetailsActivity screen = Robolectric.buildActivity(BankDetailsActivity.class, WalletMovesTest.menuEntry(5)).setup().get();
        LoginFlowTest.await(() -> screen.listView.getAdapter() != null);
        assertEquals(2, screen.listView.getAdapter().getCount());
        // Each adapter item joins bank name, account number, IFSC and branch on separate lines.
        assertEquals("State Bank of India\nA/c No: 30012345678\nIFSC: SBIN0000123\nBranch: MG Road, Bengaluru",
                screen.listView.getAdapter().getItem(0));
    }

    @Test
    public void profileFromLoginAsksForTheMissingNameAndAddressThenShowsThem() throws InterruptedException {
        // 9876543215 logs in without a name and address, so login goes to the profile screen with
        // the from-login flag instead of to home.
        Intent next = login("9876543215", "pass123");
        assertTrue(next.getBooleanExtra(AppConstants.EXTRA_FROM_LOGIN, false));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        profile.nameInput.setText("Asha");
        profile.findViewById(R.id.btn_profile_save).performClick();
        // Saving with a name but no address is refused with a field error on the address.
        assertNotNull(profile.addressInput.getError());
        profile.addressInput.setText("Asha Telecom");
        profile.findViewById(R.id.btn_profile_save).performClick();
        // Waits for the screen to finish, which happens once the save reply has been handled,
        // before reading the home intent it started.
        MainLooper.idleUntil(profile::isFinishing);
        assertEquals(CustomActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha Telecom", Store.str(home.server.store.userByName("9876543215"), "outletname"));

        assertEquals(CustomActivity.class.getName(), login("9876543215", "pass123").getComponent().getClassName());
        // Opened from the menu after the profile is complete, the screen shows the saved name
        // read-only, with the address field disabled and the save button gone.
        ProfileActivity shown = Robolectric.buildActivity(ProfileActivity.class, WalletMovesTest.menuEntry(14)).setup().get();
        assertEquals("Asha", shown.nameInput.getText().toString());
        assertFalse(shown.addressInput.isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_profile_save).getVisibility());
    }
}
