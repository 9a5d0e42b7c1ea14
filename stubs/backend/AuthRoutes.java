package backend;

/*
 * Login routes of the backend stand-in: /api/login (read by app.net.LoginClient, the login
 * client), /api/verifyotp (read by app.net.LoginRequest, the OTP check), /api/settings (the login
 * screen's settings, read by app.net.ApiClient) and /api/register (self-registration: the new user
 * waits, disabled, until the office enables it).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AuthRoutes {

    // Every profile key the login reply must carry (besides statuscode, status, otpstatus,
    // apiToken, kyc, notices and lastrecharge). Values come from the user's seed object.
    static final String[] PROFILE_KEYS = (
            "balance dmrbalance lastlogin lastactivity email showad addunitid firstname lastname"
            + " role outletname dob allowaddbalance allowreversebalance allowrequestpayment"
            + " allowupdatepaymentrequests showbackground backgroundimagepath iconpath"
            + " separatedmrbalance enablemembers aadhaarnumber pancard gstin isaadharverified"
            + " ispancardverified isgstinverified aadhaarfilepath pancardfilepath validateaadharandpan"
            + " showcustomermobileinelectricity downlinemasterdistpackage downlinedistributorpackage"
            + " downlineretailerpackage allowcreatevendor allowcreatedealer allowcreatemdealer"
            + " allowcreatesdealer saletarget totalsales remainingtarget totalsuccess totalfailed"
            + " totalpending totalrefund pgminamt pgmaxamt razorpay_key razorpay_key_dmr utiusername"
            + " utipassword pancardbookingopcode pancardbookingamount jiophonebookingopcode"
            + " jiophonebookingamount upinativeapi kycstatus kycremark"
            + " enablemobile enabledth enabledatacard enablepostpaid enableelectricity enablegas"
            + " enablebroadband enableinsurance enablemoneytransferimps enabledthconnection"
            + " enablebusbooking enablelandline enablewaterbill enablepancardapplication"
            + " enablejiophonebooking enableloan enablefastag enablecabletv enableclubsandassociations"
            + " enablecreditcard enableeducationfees enablehealthinsurance enablehospital"
            + " enablehousingsociety enablelifeinsurance enablelpggas enablemunicipalservices"
            + " enablemunicipaltaxes enablemutualfund enablesubscriptionfees enableclareimps"
            + " enabletranservedmr enableekoimps enableinstantpaydmr enablemplan enablepg enablepgmain"
            + " enablepgdmr enableaeps enableaepssettlement enableupinative enablescantopay enablekyc"
    ).split(" ");

    static final String[] KYC_KEYS = {"aadhaarnumber", "pancard", "aadhaarfilepath", "aadhaarfile2path",
            "pancardfilepath", "profilepicturepath", "shoppicturepath"};

    static void register(BackendServer server) {
        Store store = server.store;
        // username -> OTP waiting to be verified after a LOGINOTP reply
        Map<String, String> pendingOtp = new HashMap<>();

        server.on("/api/login", form -> {
            JsonObject user = store.userByName(form.get("username"));
            if (user == null || !Store.str(user, "password").equals(form.get("password"))) {
                return BackendServer.reply("FAILED", "Invalid username or password").toString();
            }
            if (!"true".equals(Store.str(user, "enabled"))) {
                return BackendServer.reply("FAILED", "Your account is not active. Please contact support.").toString();
            }
            String username = Store.str(user, "username");
            boolean otpLogin = "true".equals(Store.str(user, "otplogin"));
            JsonObject reply = otpLogin
                    ? BackendServer.reply("LOGINOTP", "OTP sent to your registered mobile number")
                    : BackendServer.reply("SUCCESS", "Login successful");
            profile(store, user, reply);
            reply.addProperty("otpstatus", otpLogin ? "true" : "false");
            if (otpLogin) {
                pendingOtp.put(username, Store.str(user, "otp"));
            } else {
                reply.addProperty("apiToken", store.newToken(username));
                // The next login shows this one as the last.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
                user.addProperty("lastlogin", now);
                user.addProperty("lastactivity", now);
            }
            return reply.toString();
        });

        server.on("/api/verifyotp", form -> {
            // The app sends as "mobile" what was typed at login, so a username matches too.
            String mobile = form.get("mobile");
            JsonObject user = Store.find(store.users, "mobile", mobile);
            if (user == null) user = store.userByName(mobile);
            if (user == null) user = Store.find(store.users, "email", form.get("email"));
            String otp = form.get("otp");
            if (user != null && otp != null && !otp.isEmpty()) {
                String username = Store.str(user, "username");
                String expected = pendingOtp.getOrDefault(username, Store.str(user, "otp"));
                if (otp.trim().equals(expected)) {
                    pendingOtp.remove(username);
                    JsonObject reply = BackendServer.reply("SUCCESS", "OTP verified");
                    reply.addProperty("apiToken", store.newToken(username));
                    return reply.toString();
                }
            }
            return BackendServer.reply("FAILED", "Invalid OTP").toString();
        });
        server.on("/api/settings", form -> {
            JsonObject reply = BackendServer.reply("SUCCESS", "Settings");
            JsonObject settings = store.table("settings").get(0);
            for (String key : settings.keySet()) reply.addProperty(key, Store.str(settings, key));
            RechargeRoutes.settings(store, reply);
            return reply.toString();
        });

        server.on("/api/register", form -> {
            String number = form.get("number");
            String[] required = {"shopname", "name", "email", "number", "address", "taluk", "district", "pincode"};
            for (String key : required) {
                if (form.get(key) == null || form.get(key).trim().isEmpty()) {
                    return BackendServer.reply("FAILED", "Please fill in " + key).toString();
                }
            }
            if (store.userByName(number) != null) {
                return BackendServer.reply("FAILED", "This mobile number is already registered").toString();
            }
            JsonObject user = new JsonObject();
            user.addProperty("username", number);
            user.addProperty("mobile", number);
            // The real service sends the first password by SMS; the stand-in's is the seed users' one.
            user.addProperty("password", "pass123");
            user.addProperty("role", "Vendor");
            user.addProperty("firstname", form.get("name"));
            user.addProperty("email", form.get("email"));
            user.addProperty("outletname", form.get("shopname"));
            user.addProperty("referral", form.get("referral"));
            user.addProperty("address", form.get("address") + ", " + form.get("taluk") + ", "
                    + form.get("district") + " " + form.get("pincode"));
            user.addProperty("enabled", "false");
            user.addProperty("otplogin", "false");
            user.addProperty("balance", "0.00");
            user.addProperty("dmrbalance", "0.00");
            store.users.add(user);
            return BackendServer.reply("SUCCESS", "Registered. Your account will be activated soon.").toString();
        });
    }

    /** Copies the user's profile into the reply, as strings, with plain defaults for gaps. */
    static void profile(Store store, JsonObject user, JsonObject reply) {
        for (String key : PROFILE_KEYS) {
            reply.addProperty(key, user.has(key) && !user.get(key).isJsonNull() ? Store.str(user, key) : plainDefault(key));
        }
        JsonObject kyc = new JsonObject();
        JsonObject seedKyc = user.has("kyc") && user.get("kyc").isJsonObject() ? user.getAsJsonObject("kyc") : new JsonObject();
        for (String key : KYC_KEYS) kyc.addProperty(key, Store.str(seedKyc, key));
        reply.add("kyc", kyc);

        JsonArray notices = new JsonArray();
        for (JsonObject n : store.table("notices")) {
            JsonObject o = new JsonObject();
            o.addProperty("message", Store.str(n, "message"));
            o.addProperty("type", Store.str(n, "type"));
            notices.add(o);
        }
        reply.add("notices", notices);

        if (user.has("lastrecharge") && user.get("lastrecharge").isJsonObject()) {
            JsonObject seed = user.getAsJsonObject("lastrecharge");
            JsonObject last = new JsonObject();
            for (String key : new String[]{"providername", "mn", "amt", "timestamp", "status"}) {
                last.addProperty(key, Store.str(seed, key));
            }
            reply.add("lastrecharge", last);
        } else {
            reply.addProperty("lastrecharge", "null");
        }
    }

    // Flags default to "false", balances to "0.00", other numbers to "0", text to "".
    static String plainDefault(String key) {
        if (key.startsWith("enable") || key.startsWith("allow") || key.startsWith("show") || key.startsWith("is")
                || key.equals("separatedmrbalance") || key.equals("validateaadharandpan")) return "false";
        if (key.contains("balance")) return "0.00";
        if (key.startsWith("total") || key.endsWith("target") || key.endsWith("amt")
                || key.endsWith("amount")) return "0";
        return "";
    }
}
