/*
 * Checks request classes against a local BackendServer, reporting each outcome through a
 * ResponseListener that receives a status code and a message. One shared listener stores the
 * latest pair. Helpers set code to null before sending because await() waits for code to become
 * non-null again. The tests cover login results and what is stored in the session, OTP login and
 * verification, and HTTP error messages. They also cover two overlapping requests through each
 * request class, and failures with no reply, which must still report ERROR without logging the
 * password.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.evleza.MainLooper;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.payment.PaymentRequest;
import app.payment.UpiRequest;

import backend.BackendServer;
import common.AppConstants;
import listener.ResponseListener;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginClientTest {
    BackendServer server;
    Context context;
    String code, message;
    /**
     * Each reply overwrites both fields, so only the latest result is kept and a test must read it
     * before the next send.
     */
    final ResponseListener listener = new ResponseListener() {
        @Override
        public void onResult(String c, String m) {
            code = c;
            message = m;
        }
    };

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
     * Returns at once if code is already set, so callers must null it first.
     */
    void await() throws InterruptedException {
        MainLooper.idleUntil(() -> code != null);
    }

    String login(String user, String password) throws InterruptedException {
        // Resetting code here makes the wait below depend on this login's own reply.
        code = null;
        Map<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", password);
        LoginClient.getInstance(context).sendRequest(listener, user, password, true, AppConstants.LOGIN_URL, params);
        await();
        return code;
    }

    @Test
    public void successStoresTheUsersFields() throws Exception {
        assertEquals("SUCCESS", login("9876543210", "pass123"));
        SessionManager session = new SessionManager(context);
        assertEquals("9876543210", session.getUserId());
        assertEquals("login", session.getLoginStatus());
        // The session keeps fields from the login reply, such as balance and role, in addition to
        // the user id and login status.
        assertEquals("1500.00", session.get("balance"));
        assertEquals("Vendor", session.get("role"));
        assertNotEquals("", session.getSessionId());
    }

    @Test
    public void otpUserAndWrongPasswordAndHttpErrors() throws Exception {
        // This user is answered LOGINOTP instead of SUCCESS, so the OTP tests below use it.
        assertEquals("LOGINOTP", login("9876543213", "pass123"));
        assertEquals("FAILED", login("9876543210", "wrong"));
        assertEquals("Invalid username or password", message);
        // failNext makes only the next call to /api/login fail with the given HTTP status. The
        // client turns 404 into ERROR with MESSAGE_404.
        server.failNext("/api/login", 404);
        assertEquals("ERROR", login("9876543210", "pass123"));
        assertEquals(AppConstants.MESSAGE_404, message);
        server.failNext("/api/login", 500);
        // Only the message is checked for the 500 case, which must be MESSAGE_500.
        login("9876543210", "pass123");
        assertEquals(AppConstants.MESSAGE_500, message);
    }

    @Test
    public void otpCheckAcceptsTheRightCodeOnly() throws Exception {
        assertEquals("LOGINOTP", login("9876543213", "pass123"));
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "9876543213");
        // A wrong code must be answered FAILED; the code "123456" then succeeds and sets a session
        // id.
        params.put("otp", "000000");
        code = null;
        LoginRequest.getInstance(context).sendRequest(listener, AppConstants.PATH_VERIFY_OTP, params);
        await();
        assertEquals("FAILED", code);
        params.put("otp", "123456");
        code = null;
        LoginRequest.getInstance(context).sendRequest(listener, AppConstants.PATH_VERIFY_OTP, params);
        await();
        assertEquals("SUCCESS", code);
        assertNotEquals("", new SessionManager(context).getSessionId());
    }

    /**
     * Builds a new map on each call, so two overlapping requests never share one parameter map.
     */
    Map<String, String> form(String user, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", password);
        return params;
    }

    @Test
    public void overlappingRequestsEachReachTheirOwnCaller() throws Exception {
        // Each sender posts the same form to the login URL through a different request class, so
        // one loop checks every class the same way.
        List<BiConsumer<ResponseListener, Map<String, String>>> senders = new ArrayList<>();
        senders.add((l, p) -> LoginClient.getInstance(context).sendRequest(l, p.get("username"), p.get("password"), true, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> CreateUserRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> CreditDebitRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> PaymentRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> UpiRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        for (BiConsumer<ResponseListener, Map<String, String>> sender : senders) {
            String[] first = new String[2], second = new String[2];
            // Only one of the two back-to-back requests gets the 404. Their results therefore
            // differ unless a reply reaches the wrong listener or both listeners get the same
            // reply.
            server.failNext("/api/login", 404);
            sender.accept((c, m) -> { first[0] = c; first[1] = m; }, form("9876543210", "pass123"));
            sender.accept((c, m) -> { second[0] = c; second[1] = m; }, form("9876543210", "pass123"));
            // Waits until both callbacks have fired, in either order.
            MainLooper.idleUntil(() -> first[0] != null && second[0] != null);
            assertNotEquals(null, first[0]);
            assertNotEquals(first[0] + first[1], second[0] + second[1]);
        }
    }

    @Test
    public void noReplyStillAnswersErrorWithoutTheFormValues() throws Exception {
        // With the server stopped, no request gets a reply, and every class below must still
        // report ERROR.
        server.stop();
        List<BiConsumer<ResponseListener, Map<String, String>>> senders = new ArrayList<>();
        senders.add((l, p) -> LoginClient.getInstance(context).sendRequest(l, "9876543210", "pass123", true, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> CreateUserRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> StatusCodeRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> ChangePasswordRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> CreditDebitRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> AwardHistoryRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> MemberBalanceRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> BalanceReportRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> TransactionListRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> PaymentRequestListRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> ComplianceChecker.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> CommissionLoader.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> ForgotRequestSender.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        senders.add((l, p) -> BillListRequest.getInstance(context).sendRequest(l, AppConstants.LOGIN_URL, p));
        for (BiConsumer<ResponseListener, Map<String, String>> sender : senders) {
            // Reset before each sender so that each await waits for that sender's own result.
            code = null;
            sender.accept(listener, form("9876543210", "pass123"));
            await();
            assertEquals("ERROR", code);
        }
        // Any throwable logged under the Crashlytics tag must not contain the submitted password,
        // so failure reports never carry form values.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            assertFalse(String.valueOf(item.throwable), String.valueOf(item.throwable).contains("pass123"));
        }
    }
}
