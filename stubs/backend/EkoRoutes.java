package backend;

/*
 * Eko money-transfer routes of the backend stand-in, read by api.IfscApiClient,
 * app.net.TransferApiClient and app.net.EkoTransactionRequest for app/beneficiary3 and the Eko
 * screens: the bank list, a bank's IFSC rule ("1" bank code will do, "41" IFSC needed and the
 * account can be validated, "4" IFSC needed only), the account validation (its fee is charged to
 * the balance), adding a beneficiary, the user's Eko transfers and the refund of a failed one (its
 * amount back to the balance, the transfer marked "REFUND"). Seed: eko.json.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class EkoRoutes {
    static final double FEE = 3;

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/eko.json");
        List<JsonObject> banks = store.table("ekobanks");
        List<JsonObject> beneficiaries = store.table("ekobeneficiaries");
        String expired = BackendServer.reply("ERROR", "Session expired, please login again").toString();

        server.on("/api/ekobanks", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return expired;
            JsonArray rows = new JsonArray();
            banks.forEach(rows::add);
            return rows.toString();
        });

        server.on("/api/ekoifsc", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return expired;
            JsonObject bank = Store.find(banks, "bank_code".equals(form.get("type")) ? "code" : "name", form.get("bank"));
            if (bank == null) return BackendServer.reply("PP", "Pick a bank from the list").toString();
            String rule = Store.str(bank, "rule");
            return BackendServer.reply(rule, rule.equals("1") ? "No IFSC needed" : "Enter the branch IFSC").toString();
        });

        // The check's result travels as JSON text in data.message, as the form parses it.
        server.on("/api/ekovalidate", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return expired;
            String code = form.getOrDefault("code", ""), number = form.getOrDefault("number", "");
            if (code.isEmpty()) return BackendServer.reply("ERROR", "Choose the bank first").toString();
            if (Store.money(me, "balance") < FEE) return BackendServer.reply("ERROR", "Insufficient balance for the validation fee").toString();
            Store.setMoney(me, "balance", Store.money(me, "balance") - FEE);
            WalletRoutes.move(store, me, "balance", null, "balance", FEE, "Fee", "Eko validation of " + number);
            JsonObject holder = null;
            for (JsonObject h : store.table("ekoholders")) {
                if (Store.str(h, "account").equals(number) && (code.equals(Store.str(h, "ifsc")) || code.equals(Store.str(h, "bank")))) holder = h;
            }
            JsonObject data = new JsonObject(), message = new JsonObject();
            data.addProperty("status", holder == null ? "FAILED" : "SUCCESS");
            data.addProperty("code", holder == null ? "1" : "0");
            data.addProperty("balance", Store.str(me, "balance"));
            if (holder == null) {
                message.addProperty("message", "No account " + number + " at this bank");
            } else {
                JsonObject account = new JsonObject();
                account.addProperty("recipient_name", Store.str(holder, "name"));
                account.addProperty("account", number);
                account.addProperty("ifsc", Store.str(holder, "ifsc"));
                account.addProperty("bank", Store.str(Store.find(banks, "code", Store.str(holder, "bank")), "name"));
                message.add("data", account);
            }
            data.addProperty("message", message.toString());
            JsonObject reply = BackendServer.reply("RECHARGE", "Account checked");
            reply.add("data", data);
            return reply.toString();
        });

        // recipientid is the account number and, after "_", the IFSC or the bank code; tag is the bank id.
        server.on("/api/ekoaddbeneficiary", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return expired;
            String[] recipient = form.getOrDefault("recipientid", "").split("_", 2);
            if (Store.find(banks, "id", form.get("tag")) == null || recipient.length < 2) {
                return BackendServer.reply("FAILED", "Choose the bank first").toString();
            }
            for (JsonObject b : beneficiaries) {
                if (Store.str(b, "owner").equals(form.get("dmtno")) && Store.str(b, "account").equals(recipient[0])) {
                    return BackendServer.reply("FAILED", "This beneficiary is already added").toString();
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("owner", form.get("dmtno"));
            row.addProperty("name", form.get("name"));
            row.addProperty("mobile", form.get("mobile"));
            row.addProperty("account", recipient[0]);
            row.addProperty("code", recipient[1]);
            row.addProperty("bankid", form.get("tag"));
            beneficiaries.add(row);
            return BackendServer.reply("0", "Beneficiary added").toString();
        });

        server.on("/api/ekotransactions", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return expired;
            JsonArray rows = new JsonArray();
            for (JsonObject t : store.table("ekotransfers")) {
                if (Store.str(t, "username").equals(Store.str(me, "username"))) rows.add(t);
            }
            return rows.size() == 0 ? BackendServer.reply("FAILED", "No transactions yet").toString() : rows.toString();
        });

        server.on("/api/ekorefund", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return expired;
            JsonObject t = Store.find(store.table("ekotransfers"), "txnid", form.get("txnid"));
            if (t == null || !Store.str(t, "username").equals(Store.str(me, "username")) || !Store.str(t, "optxn").equals(form.get("optxnid"))) {
                return BackendServer.reply("FAILED", "No such transfer").toString();
            }
            if (Store.str(t, "status").equals("REFUND")) return BackendServer.reply("FAILED", "This transfer is already refunded").toString();
            if (!Store.str(t, "status").equals("FAILED")) return BackendServer.reply("FAILED", "Only a failed transfer can be refunded").toString();
            t.addProperty("status", "REFUND");
            Store.setMoney(me, "balance", Store.money(me, "balance") + Store.money(t, "amount"));
            WalletRoutes.move(store, null, "balance", me, "balance", Store.money(t, "amount"), "Refund", "Eko refund " + Store.str(t, "txnid"));
            return BackendServer.reply("REFUND", "Rs " + Store.str(t, "amount") + " refunded to your balance").toString();
        });
    }
}
