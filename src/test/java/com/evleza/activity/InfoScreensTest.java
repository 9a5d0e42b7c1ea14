/*
 * Checks screens that mostly show content. These are a policy web page opened with title and URL
 * extras, the PAN card page whose fee and portal credentials come from the login reply, and a DTH
 * toll-free tile that starts a tel: view intent. Every test has a BackendServer started in setUp
 * and stopped in tearDown; only the PAN test logs in, through WalletMovesTest.login.
 */
package com.evleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.evleza.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.AppConstants;

/** Web pages, the PAN card page (its fee and UTI login served at login), DTH toll-free numbers. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void policyPageLoadsTheUrlOfItsExtras() {
        // as LoginActivity's terms button writes them
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PolicyActivity.class);
        in.putExtra(AppConstants.EXTRA_TITLE, "Terms and Conditions");
        in.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/terms-conditions");
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class, in).setup().get();
        assertEquals("Terms and Conditions", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // No page is fetched; Robolectric's WebView shadow records the URL given to loadUrl, which
        // must equal the extra.
        assertEquals(AppConstants.BASE_URL + "/terms-conditions", shadowOf((WebView) activity.findViewById(R.id.content)).getLastLoadedUrl());
    }

    @Test
    public void pancardShowsFeeAndCredentialsAndOpensThePanPortal() throws Exception {
        // The login comes first because the page reads the fee and credentials saved from the
        // login reply when it is built.
        WalletMovesTest.login("9876543210");
        PancardActivity activity = Robolectric.buildActivity(PancardActivity.class).setup().get();
        assertTrue(activity.<android.widget.TextView>findViewById(R.id.imp_text).getText().toString().contains("₹ 107"));
        activity.findViewById(R.id.view_credentials).performClick();
        // The credentials button shows a SweetAlertDialog, so the latest dialog is cast to read
        // its content text.
        assertTrue(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().contains("Login : PSA10001"));
        activity.findViewById(R.id.terms).performClick();
        // The terms button must show a dialog of its own.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.login_to_uti).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent is passed on as it is, so the web screen gets whatever extras the PAN
        // page set.
        PanWebActivity web = Robolectric.buildActivity(PanWebActivity.class, next).setup().get();
        assertEquals("https://www.psaonline.utiitsl.com/psaonline", shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl());
    }

    @Test
    public void dthTileDialsItsNumber() {
        DthTollfreeActivity activity = Robolectric.buildActivity(DthTollfreeActivity.class).setup().get();
        activity.findViewById(R.id.tatasky_two).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The tile uses ACTION_VIEW with a tel: URI, which opens the dialer with the number rather
        // than placing the call.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:18601206633", dial.getDataString());
    }
}
