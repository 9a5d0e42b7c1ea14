package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evleza.MainLooper;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import common.AppConstants;
import listener.ResponseListener;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginClientTest {
    BackendServer server;
    Context context;
    String code, message;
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

    void await() throws InterruptedException {
        MainLooper.idleUntil(() -> code != null);
    }

    String login(String user, String password) throws InterruptedException {
        code = null;
        Map<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", password);
        LoginClient.getInstance(context).sendRequest(listener, user, password, true, AppConstants.TYPE_LOGIN, params);
        await();
        return code;
    }

    @Test
    public void successStoresTheUsersFields() throws Exception {
        assertEquals("SUCCESS", login("9876543210", "pass123"));
        SessionManager session = new SessionManager(context);
        assertEquals("9876543210", session.getUserId());
        assertEquals("login", session.getLoginStatus());
        assertEquals("1500.00", session.get("balance"));
        assertEquals("Vendor", session.get("role"));
        assertNotEquals("", session.getSessionId());
    }

    @Test
    public void otpUserAndWrongPasswordAndHttpErrors() throws Exception {
        assertEquals("LOGINOTP", login("9876543213", "pass123"));
        assertEquals("FAILED", login("9876543210", "wrong"));
        assertEquals("Invalid username or password", message);
        server.failNext("/api/login", 404);
        assertEquals("ERROR", login("9876543210", "pass123"));
        assertEquals(AppConstants.MESSAGE_404, message);
        server.failNext("/api/login", 500);
        login("9876543210", "pass123");
        assertEquals(AppConstants.MESSAGE_500, message);
    }

    @Test
    public void otpCheckAcceptsTheRightCodeOnly() throws Exception {
        assertEquals("LOGINOTP", login("9876543213", "pass123"));
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "9876543213");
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
}
