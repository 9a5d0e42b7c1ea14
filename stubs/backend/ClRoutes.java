package backend;

/*
 * CL money-transfer routes of the backend stand-in, read by app.payment's requests and
 * app.net.TransactionListRequest for app/beneficiary2: the user's beneficiaries (with the transfer
 * modes the account allows), adding one by bank account or UPI id, the bank account and UPI id
 * checks (answer the holder's name) and the user's transfers. Seed: cl.json.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class ClRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/cl.json");
        List<JsonObject> beneficiaries = store.table("clbeneficiaries");
        List<JsonObject> holders = store.table("clholders");

        server.on("/api/clbeneficiaries", form -> {
            String user = form.get("userid");
            if (store.userByName(user) == null) return BackendServer.reply("FAILED", "Unknown user").toString();
            JsonArray data = new JsonArray();
            for (JsonObject b : beneficiaries) {
                if (Store.str(b, "owner").equals(user)) data.add(b);
            }
            JsonObject modes = Store.find(store.table("clmodes"), "username", user);
            JsonObject reply = BackendServer.reply("SUCCESS", data.size() + " beneficiaries");
            reply.addProperty("transfermode", modes == null ? "IMPS" : Store.str(modes, "modes"));
            reply.add("data", data);
            return reply.toString();
        });

        // A UPI beneficiary keeps its UPI id as the account, with no IFSC.
        server.on("/api/claddbeneficiary", form -> {
            String user = form.get("userid"), upi = form.getOrDefault("upi", ""), name = form.getOrDefault("name", "");
            String account = upi.isEmpty() ? form.getOrDefault("account", "") : upi, ifsc = form.getOrDefault("ifsc", "");
            if (store.userByName(user) == null) return fail("Unknown user");
            if (name.isEmpty()) return fail("Enter the beneficiary's name");
            if (!form.getOrDefault("mobile", "").matches("\\d{10}")) return fail("Enter a 10-digit mobile number");
            if (upi.isEmpty() ? account.isEmpty() || !ifsc.matches("[A-Z]{4}0\\w{6}") : !upi.matches("[\\w.-]+@\\w+")) {
                return fail(upi.isEmpty() ? "Enter the account number and a valid IFSC" : "Enter a valid UPI id");
            }
            for (JsonObject b : beneficiaries) {
                if (Store.str(b, "owner").equals(user) && Store.str(b, "account").equals(account)) return fail("This beneficiary is already added");
            }
            JsonObject row = new JsonObject();
            row.addProperty("owner", user);
            row.addProperty("name", name);
            row.addProperty("mobile", form.get("mobile"));
            row.addProperty("account", account);
            if (upi.isEmpty()) row.addProperty("ifsc", ifsc);
            beneficiaries.add(row);
            return BackendServer.reply("SUCCESS", "Beneficiary added").toString();
        });

        server.on("/api/clverifybank", form -> verify(store, form, Store.find(holders, "account", form.get("account")), form.get("ifsc")));
        server.on("/api/clverifyupi", form -> verify(store, form, Store.find(holders, "upi", form.get("upi")), null));

        // Bare array of the user's transfers, in the keys TransactionListRequest reads.
        server.on("/api/cltransactions", form -> {
            JsonObject me = store.userByName(form.get("userid"));
            JsonArray rows = new JsonArray();
            for (JsonObject t : store.table("cltransfers")) {
                if (me == null || !Store.str(t, "username").equals(form.get("userid"))) continue;
                JsonObject row = t.deepCopy();
                row.addProperty("uname", Store.str(me, "firstname") + " " + Store.str(me, "lastname"));
                row.addProperty("amountcharged", Store.str(t, "deduction"));
                rows.add(row);
            }
            return rows.toString();
        });
    }

    /** The check's reply as CreateBeneficiaryFragment reads it: status, remark and the holder's name. */
    static String verify(Store store, Map<String, String> form, JsonObject holder, String ifsc) {
        JsonObject reply = new JsonObject();
        boolean session = store.userBySession(form.get("sessionid")) != null;
        boolean found = session && holder != null && (ifsc == null || Store.str(holder, "ifsc").equals(ifsc));
        reply.addProperty("status", found ? "SUCCESS" : "FAILED");
        reply.addProperty("remark", !session ? "Session expired, please log in again" : found ? "Account verified" : "No such account");
        if (found) reply.addProperty("acname", Store.str(holder, "name"));
        return reply.toString();
    }

    static String fail(String message) {
        return BackendServer.reply("FAILED", message).toString();
    }
}
