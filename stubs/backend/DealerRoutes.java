package backend;

/*
 * Dealer routes of the backend stand-in: creating downline users (/api/packages, /api/adduser),
 * listing them (/api/userlist by type, /api/usersearch by name), crediting or debiting them
 * (/api/creditdebit, kept as a move by WalletRoutes), and payment requests (/api/paymentmodes,
 * /api/banks, /api/paymentrequest, the user's own /api/paymentrequests, the downline's
 * /api/userpaymentrequests, /api/requestaction). Seed: dealer.json.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DealerRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/dealer.json");
        Random random = new Random();

        server.on("/api/packages", form -> list(store.table("packages"), "id", "name"));
        server.on("/api/paymentmodes", form -> list(store.table("paymentmodes"), "id", "name"));
        server.on("/api/banks", form -> list(store.table("banks"), "id", "name", "accountnumber", "ifsc", "branch"));

        server.on("/api/adduser", form -> {
            JsonObject me = store.userByName(form.get("userid"));
            String mobile = form.get("mobile");
            if (me == null) return fail("Session expired. Please login again.");
            if (mobile == null || mobile.length() < 10) return fail("Enter a valid mobile number");
            if (store.userByName(mobile) != null) return fail("A user with this mobile number already exists");
            if (Store.find(store.table("packages"), "id", form.get("package")) == null) return fail("Select a valid package");
            JsonObject user = new JsonObject();
            String password = String.valueOf(100000 + random.nextInt(900000));
            for (String key : new String[]{"email", "address", "mobile", "firstname", "package"}) {
                user.addProperty(key, form.get(key));
            }
            user.addProperty("username", mobile);
            user.addProperty("password", password);
            user.addProperty("role", form.get("usertype"));
            user.addProperty("parent", Store.str(me, "username"));
            user.addProperty("enabled", "true");
            user.addProperty("otplogin", "false");
            user.addProperty("balance", "0.00");
            user.addProperty("dmrbalance", "0.00");
            store.users.add(user);
            return BackendServer.reply("SUCCESS", "User " + mobile + " added. Login password: " + password).toString();
        });

        server.on("/api/userlist", form -> users(store, form.get("sessionid"), "role", form.get("usertype")));
        server.on("/api/usersearch", form -> users(store, form.get("sessionid"), "username", form.get("username")));

        server.on("/api/creditdebit", form -> {
            JsonObject me = store.userByName(form.get("userid"));
            JsonObject user = store.userByName(form.get("username"));
            if (me == null) return fail("Session expired. Please login again.");
            if (user == null || !Store.str(user, "parent").equals(Store.str(me, "username"))) return fail("User not found in your downline");
            double amount;
            try {
                amount = Double.parseDouble(form.get("amount"));
            } catch (Exception e) {
                return fail("Enter a valid amount");
            }
            String wallet = "dmr".equals(form.get("wallet")) ? "dmrbalance" : "balance";
            boolean debit = "Debit".equals(form.get("status"));
            JsonObject from = debit ? user : me;
            JsonObject to = debit ? me : user;
            if (amount <= 0 || amount > Store.money(from, debit ? wallet : "balance")) return fail("Insufficient balance");
            Store.setMoney(from, debit ? wallet : "balance", Store.money(from, debit ? wallet : "balance") - amount);
            Store.setMoney(to, debit ? "balance" : wallet, Store.money(to, debit ? "balance" : wallet) + amount);
            // An accept's remarks are the request's payment mode.
            boolean accept = "Accept".equals(form.get("status"));
            JsonObject mode = Store.find(store.table("paymentmodes"), "id", form.get("remarks"));
            WalletRoutes.move(store, from, debit ? wallet : "balance", to, debit ? "balance" : wallet, amount,
                    debit ? "Debit" : accept ? "Request" : "Credit",
                    accept ? "Payment request" + (mode == null ? "" : " (" + Store.str(mode, "name") + ")") : form.get("remarks"));
            return BackendServer.reply("SUCCESS", (debit ? "Debited Rs " : "Credited Rs ") + form.get("amount")
                    + (debit ? " from " : " to ") + Store.str(user, "username")).toString();
        });

        server.on("/api/paymentrequest", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return fail("Session expired. Please login again.");
            double amount;
            try {
                amount = Double.parseDouble(form.get("amount"));
            } catch (Exception e) {
                amount = 0;
            }
            if (amount <= 0) return fail("Enter a valid amount");
            if (Store.find(store.table("paymentmodes"), "id", form.get("paymentmode")) == null) return fail("Select a payment mode");
            JsonObject r = new JsonObject();
            r.addProperty("prid", String.valueOf(store.nextId()));
            r.addProperty("username", Store.str(me, "username"));
            r.addProperty("paymentmodeid", form.get("paymentmode"));
            r.addProperty("bankid", form.get("bank") == null ? "" : form.get("bank"));
            r.addProperty("amt", form.get("amount"));
            r.addProperty("type", "dmr".equals(form.get("wallet")) ? "dmr" : "main");
            r.addProperty("info", form.get("info"));
            r.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date()));
            r.addProperty("status", "Pending");
            store.table("paymentrequests").add(r);
            return BackendServer.reply("SUCCESS", "Payment request of Rs " + form.get("amount") + " sent").toString();
        });

        // The user's own pending requests, and those of the direct downline, which the user may act on.
        server.on("/api/paymentrequests", form -> requests(store, form.get("sessionid"), false));
        server.on("/api/userpaymentrequests", form -> requests(store, form.get("sessionid"), true));

        // type 1 accepts (after the app credited the amount through /api/creditdebit), 2 rejects.
        server.on("/api/requestaction", form -> {
            JsonObject me = store.userByName(form.get("userid"));
            JsonObject r = Store.find(store.table("paymentrequests"), "prid", form.get("requestid"));
            JsonObject user = r == null ? null : store.userByName(Store.str(r, "username"));
            if (me == null || user == null || !Store.str(user, "parent").equals(Store.str(me, "username"))) {
                return fail("Payment request not found");
            }
            if (!Store.str(r, "status").equals("Pending")) return fail("This request is already " + Store.str(r, "status"));
            boolean accept = "1".equals(form.get("type"));
            r.addProperty("status", accept ? "Accepted" : "Rejected");
            return BackendServer.reply("SUCCESS", "Payment request " + (accept ? "accepted" : "rejected")).toString();
        });
    }

    static String requests(Store store, String sessionid, boolean downline) {
        JsonObject me = store.userBySession(sessionid);
        JsonArray rows = new JsonArray();
        for (JsonObject r : store.table("paymentrequests")) {
            JsonObject user = store.userByName(Store.str(r, "username"));
            if (me == null || user == null || !Store.str(r, "status").equals("Pending")) continue;
            if (downline ? !Store.str(user, "parent").equals(Store.str(me, "username")) : user != me) continue;
            JsonObject mode = Store.find(store.table("paymentmodes"), "id", Store.str(r, "paymentmodeid"));
            JsonObject bank = Store.find(store.table("banks"), "id", Store.str(r, "bankid"));
            JsonObject row = new JsonObject();
            for (String key : new String[]{"prid", "username", "paymentmodeid", "timestamp", "type", "amt", "bankid"}) {
                row.addProperty(key, Store.str(r, key));
            }
            row.addProperty("name", Store.str(user, "firstname") + " " + Store.str(user, "lastname"));
            row.addProperty("paymentmode", mode == null ? "" : Store.str(mode, "name"));
            row.addProperty("bank", bank == null ? "" : Store.str(bank, "name"));
            row.addProperty("accountnumber", bank == null ? "" : Store.str(bank, "accountnumber"));
            rows.add(row);
        }
        return rows.toString();
    }

    static String fail(String message) {
        return BackendServer.reply("FAILED", message).toString();
    }

    static String list(List<JsonObject> rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = new JsonObject();
            for (String key : keys) o.addProperty(key, Store.str(row, key));
            out.add(o);
        }
        return out.toString();
    }

    // The user's direct downline whose field matches (role: equals, username: contains).
    static String users(Store store, String sessionid, String field, String value) {
        JsonObject me = store.userBySession(sessionid);
        if (me == null) return fail("Session expired. Please login again.");
        JsonArray out = new JsonArray();
        for (JsonObject user : store.users) {
            String v = Store.str(user, field);
            if (!Store.str(user, "parent").equals(Store.str(me, "username"))
                    || !(field.equals("role") ? v.equals(value) : v.contains(value == null ? "" : value))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("username", Store.str(user, "username"));
            o.addProperty("name", (Store.str(user, "firstname") + " " + Store.str(user, "lastname")).trim());
            o.addProperty("balance", Store.str(user, "balance"));
            o.addProperty("userid", Store.str(user, "username"));
            out.add(o);
        }
        return out.toString();
    }
}
