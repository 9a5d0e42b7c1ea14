package backend;

/*
 * IPay money-transfer routes of the backend stand-in, read by app.api.PayApiClient and its
 * subclasses: the remitter's beneficiaries, the agent's remitters, the bank search by account
 * number, the account check (answers the holder's name), adding a beneficiary and the OTP check
 * of one that waits for it (the OTP stays in the row's "otp" and is sent to the remitter: here
 * the SMS is a line on the stand-in's console).
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class IPayRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/ipay.json");
        List<JsonObject> banks = store.table("ipaybanks");
        List<JsonObject> accounts = store.table("ipayaccounts");
        List<JsonObject> remitters = store.table("ipayremitters");
        List<JsonObject> beneficiaries = store.table("ipaybeneficiaries");

        server.on("/api/ipayremitter", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return expired();
            JsonArray data = new JsonArray();
            for (JsonObject b : beneficiaries) {
                if (Store.str(b, "remitter").equals(form.get("mobile")) && Store.str(b, "status").equals("active")) data.add(b);
            }
            return withData(BackendServer.reply("SUCCESS", data.size() + " beneficiaries"), data);
        });

        server.on("/api/ipayremitters", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return expired();
            JsonArray data = new JsonArray();
            for (JsonObject r : remitters) {
                if (Store.str(r, "agent").equals(Store.str(me, "username"))) data.add(r);
            }
            if (data.size() == 0) return BackendServer.reply("FAILED", "No remitters yet").toString();
            return withData(BackendServer.reply("SUCCESS", data.size() + " remitters"), data);
        });

        // A known account's bank is served with its own IFSC (mode 1); for an unknown one the
        // banks' alternate IFSCs are to be used (mode 2).
        server.on("/api/ipaybanks", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return expired();
            JsonObject reply = BackendServer.reply("SUCCESS", "Select the bank");
            reply.addProperty("mode", Store.find(accounts, "account", form.get("account")) != null ? "1" : "2");
            return withData(reply, new Gson().toJsonTree(banks).getAsJsonArray());
        });

        server.on("/api/ipayverify", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return expired();
            JsonObject account = Store.find(accounts, "account", form.get("account"));
            JsonObject holder = new JsonObject();
            if (account != null && Store.str(account, "ifsc").equals(form.get("ifsc"))) {
                holder.addProperty("status", "SUCCESS");
                holder.addProperty("name", Store.str(account, "name"));
                holder.addProperty("message", "Account verified");
            } else {
                holder.addProperty("status", "FAILED");
                holder.addProperty("message", "No such account at this IFSC");
            }
            JsonObject reply = BackendServer.reply("SUCCESS", "Verification done");
            reply.add("data", holder);
            return reply.toString();
        });

        // A beneficiary whose account, IFSC and name match a known account is active at once;
        // any other waits for the OTP check (its id is answered).
        server.on("/api/ipayaddbeneficiary", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return expired();
            String remitter = form.get("remitter_id"), account = form.get("benificiary_account_no"), ifsc = form.get("benificiary_ifsc");
            for (JsonObject b : beneficiaries) {
                if (Store.str(b, "remitter").equals(remitter) && Store.str(b, "account").equals(account)) {
                    if (!Store.str(b, "status").equals("pending")) return BackendServer.reply("FAILED", "This beneficiary is already added").toString();
                    beneficiaries.remove(b); // still waits for its OTP: added again with a new one
                    break;
                }
            }
            JsonObject bank = null;
            for (JsonObject b : banks) {
                if (ifsc != null && ifsc.length() >= 4 && Store.str(b, "ifsc").startsWith(ifsc.substring(0, 4))) bank = b;
            }
            if (bank == null) return BackendServer.reply("FAILED", "Unknown IFSC").toString();
            JsonObject known = Store.find(accounts, "account", account);
            boolean verified = known != null && Store.str(known, "ifsc").equals(ifsc)
                    && Store.str(known, "name").equalsIgnoreCase(form.get("benificiary_name"));
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(store.nextId()));
            row.addProperty("remitter", remitter);
            row.addProperty("name", form.get("benificiary_name"));
            row.addProperty("account", account);
            row.addProperty("ifsc", ifsc);
            row.addProperty("bank", Store.str(bank, "bankname"));
            row.addProperty("status", verified ? "active" : "pending");
            if (!verified) row.addProperty("otp", RemitRoutes.otp(remitter));
            beneficiaries.add(row);
            JsonObject reply = BackendServer.reply("SUCCESS", "Beneficiary added");
            reply.addProperty("otprequired", verified ? "false" : "true");
            reply.addProperty("beneficiaryid", Store.str(row, "id"));
            return reply.toString();
        });

        // The right OTP activates the beneficiary; the answer holds the remitter's beneficiaries.
        server.on("/api/ipaybeneficiaryotp", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return expired();
            JsonObject row = Store.find(beneficiaries, "id", form.get("beneficiary_id"));
            if (row == null || !Store.str(row, "status").equals("pending")) {
                return BackendServer.reply("FAILED", "No beneficiary waits for this OTP").toString();
            }
            if (!Store.str(row, "otp").equals(form.get("otp"))) return BackendServer.reply("FAILED", "Invalid OTP").toString();
            row.addProperty("status", "active");
            JsonArray data = new JsonArray();
            for (JsonObject b : beneficiaries) {
                if (Store.str(b, "remitter").equals(Store.str(row, "remitter")) && Store.str(b, "status").equals("active")) data.add(b);
            }
            return withData(BackendServer.reply("SUCCESS", "Beneficiary " + Store.str(row, "name") + " confirmed"), data);
        });
    }

    static String expired() {
        return BackendServer.reply("FAILED", "Session expired, please log in again").toString();
    }

    static String withData(JsonObject reply, JsonArray data) {
        reply.add("data", data);
        return reply.toString();
    }
}
