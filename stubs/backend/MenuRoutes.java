package backend;

/*
 * Services-menu routes of the backend stand-in: history (main and DMR wallet), the balance
 * report of the user or of a downline member, the KYC status, wallet-to-wallet transfer, and the
 * downline's users and transactions. Transactions live in the "transactions" table
 * (transactions.json), one row per transaction of a user's "main" or "dmr" wallet.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MenuRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("/api/history", form -> history(store, form.get("sessionid"), "main"));
        server.on("/api/dmrhistory", form -> history(store, form.get("sessionid"), "dmr"));
        server.on("/api/balancereport", form -> report(store, store.userBySession(form.get("sessionid"))));
        server.on("/api/memberbalance", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            JsonObject member = store.userByName(form.get("username"));
            return me == null || member == null || !Store.str(member, "parent").equals(Store.str(me, "username"))
                    ? "null" : report(store, member);
        });
        server.on("/api/kycstatus", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please login again.").toString();
            return BackendServer.reply("SUCCESS", "KYC " + Store.str(me, "kycstatus")).toString();
        });
        server.on("/api/w2w", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            JsonObject to = store.userByName(form.get("username"));
            double amount;
            try {
                amount = Double.parseDouble(form.get("amount"));
            } catch (Exception e) {
                return BackendServer.reply("FAILED", "Enter a valid amount").toString();
            }
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please login again.").toString();
            if (to == null || to == me) return BackendServer.reply("FAILED", "User not found").toString();
            if (amount <= 0 || amount > Store.money(me, "balance")) {
                return BackendServer.reply("FAILED", "Insufficient balance").toString();
            }
            Store.setMoney(me, "balance", Store.money(me, "balance") - amount);
            Store.setMoney(to, "balance", Store.money(to, "balance") + amount);
            record(store, me, "W2W to " + Store.str(to, "username"), amount);
            record(store, to, "W2W from " + Store.str(me, "username"), amount);
            return BackendServer.reply("SUCCESS", "Transferred Rs " + form.get("amount") + " to " + Store.str(to, "username")).toString();
        });
        server.on("/api/downusers", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            JsonArray users = new JsonArray();
            for (JsonObject user : store.users) {
                if (me != null && Store.str(user, "parent").equals(Store.str(me, "username"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("username", Store.str(user, "username"));
                    row.addProperty("name", Store.str(user, "firstname") + " " + Store.str(user, "lastname"));
                    users.add(row);
                }
            }
            return users.toString();
        });
        server.on("/api/downtransactions", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            JsonObject member = store.userByName(form.get("username"));
            JsonArray rows = new JsonArray();
            if (me == null || member == null || !Store.str(member, "parent").equals(Store.str(me, "username"))) {
                return rows.toString();
            }
            for (JsonObject t : store.table("transactions")) {
                if (Store.str(t, "username").equals(Store.str(member, "username"))) {
                    JsonObject row = t.deepCopy();
                    row.addProperty("uname", Store.str(member, "firstname") + " " + Store.str(member, "lastname"));
                    row.addProperty("amountcharged", Store.str(t, "deduction"));
                    rows.add(row);
                }
            }
            return rows.toString();
        });
    }

    /** The wallet's transactions of the session's user, newest first, as HistoryLoader reads them. */
    static String history(Store store, String sessionid, String wallet) {
        JsonObject me = store.userBySession(sessionid);
        JsonArray rows = new JsonArray();
        List<JsonObject> all = store.table("transactions");
        for (int i = all.size() - 1; i >= 0 && me != null; i--) {
            JsonObject t = all.get(i);
            if (Store.str(t, "username").equals(Store.str(me, "username")) && Store.str(t, "wallet").equals(wallet)) {
                JsonObject row = t.deepCopy();
                row.addProperty("opname", Store.str(t, "providername"));
                rows.add(row);
            }
        }
        return rows.toString();
    }

    /** The balance report of one user, from the user's balance and transactions. */
    static String report(Store store, JsonObject user) {
        if (user == null) return "null";
        double recharged = 0, added = 0, transferred = 0;
        for (JsonObject t : store.table("transactions")) {
            if (!Store.str(t, "username").equals(Store.str(user, "username")) || !Store.str(t, "wallet").equals("main")) continue;
            String summary = Store.str(t, "summary");
            if (summary.startsWith("W2W from") || summary.startsWith("UPI load")) added += Store.money(t, "amt");
            else if (summary.startsWith("W2W to")) transferred += Store.money(t, "amt");
            else if (Store.str(t, "status").equals("SUCCESS")) recharged += Store.money(t, "deduction");
        }
        double closing = Store.money(user, "balance");
        double opening = closing - added + transferred + recharged;
        JsonObject r = new JsonObject();
        r.addProperty("user", Store.str(user, "username"));
        r.addProperty("Rolename", Store.str(user, "role"));
        r.addProperty("openingbal", String.format("%.2f", opening));
        r.addProperty("addbalance", String.format("%.2f", added));
        r.addProperty("baltransfer", String.format("%.2f", transferred));
        r.addProperty("addoldrefund", "0.00");
        r.addProperty("commission", "0.00");
        r.addProperty("surcharge", "0.00");
        r.addProperty("totalrecharge", String.format("%.2f", recharged));
        r.addProperty("closingbalance", String.format("%.2f", closing));
        r.addProperty("expectedclosing", String.format("%.2f", opening + added - transferred - recharged));
        r.addProperty("diff", "0.00");
        return r.toString();
    }

    /** Adds a main-wallet transaction row for the user. */
    static void record(Store store, JsonObject user, String summary, double amount) {
        JsonObject t = new JsonObject();
        long id = store.nextId();
        t.addProperty("username", Store.str(user, "username"));
        t.addProperty("wallet", "main");
        t.addProperty("providername", "Wallet");
        t.addProperty("providertype", "W2W");
        t.addProperty("mn", Store.str(user, "username"));
        t.addProperty("amt", String.format("%.2f", amount));
        t.addProperty("deduction", String.format("%.2f", amount));
        t.addProperty("balance", Store.str(user, "balance"));
        t.addProperty("status", "SUCCESS");
        t.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t.addProperty("optranid", "OP" + id);
        t.addProperty("reqid", "R" + id);
        t.addProperty("tranid", "T" + id);
        t.addProperty("isrefundrequest", "false");
        t.addProperty("isrefundprocessed", "false");
        t.addProperty("summary", summary);
        store.table("transactions").add(t);
    }
}
