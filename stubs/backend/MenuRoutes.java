package backend;

/*
 * Services-menu routes of the backend stand-in: history (main and DMR wallet), the balance
 * report of the user or of a downline member (from the moves of WalletRoutes), the KYC status,
 * wallet-to-wallet transfer (main and DMR wallet), and the downline's users and transactions. Transactions live in the "transactions" table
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
        server.on("/api/w2w", form -> w2w(store, form, "balance"));
        server.on("/api/dmrw2w", form -> w2w(store, form, "dmrbalance"));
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

    /** Moves the amount from the wallet field of the session's user to the same wallet of another user. */
    static String w2w(Store store, java.util.Map<String, String> form, String field) {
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
        if (amount <= 0 || amount > Store.money(me, field)) {
            return BackendServer.reply("FAILED", "Insufficient balance").toString();
        }
        Store.setMoney(me, field, Store.money(me, field) - amount);
        Store.setMoney(to, field, Store.money(to, field) + amount);
        WalletRoutes.move(store, me, field, to, field, amount, "W2W", "Wallet transfer");
        record(store, me, field, "W2W to " + Store.str(to, "username"), amount, to);
        record(store, to, field, "W2W from " + Store.str(me, "username"), amount, me);
        return BackendServer.reply("SUCCESS", "Transferred Rs " + form.get("amount") + " to " + Store.str(to, "username")).toString();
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

    /**
     * The balance report of one user's main wallet since the stand-in's start: added and
     * transferred are the moves into and out of it, refunds and fees (surcharge) the moves of
     * those kinds, recharged the amounts of its other successful transactions, whose commission or
     * surcharge is what they charged less or more than the amount; the difference is what the
     * closing balance has that these do not explain.
     */
    static String report(Store store, JsonObject user) {
        if (user == null) return "null";
        String name = Store.str(user, "username");
        JsonObject start = Store.find(store.table("openings"), "username", name);
        String since = start == null ? "" : Store.str(start, "timestamp");
        double recharged = 0, added = 0, transferred = 0, refund = 0, commission = 0, surcharge = 0;
        for (JsonObject m : store.table("moves")) {
            double amount = Store.money(m, "amount");
            if (Store.str(m, "touser").equals(name) && Store.str(m, "towallet").equals("main")) {
                if (Store.str(m, "kind").equals("Refund")) refund += amount; else added += amount;
            }
            if (Store.str(m, "fromuser").equals(name) && Store.str(m, "fromwallet").equals("main")) {
                if (Store.str(m, "kind").equals("Fee")) surcharge += amount; else transferred += amount;
            }
        }
        for (JsonObject t : store.table("transactions")) {
            if (!Store.str(t, "username").equals(name) || !Store.str(t, "wallet").equals("main")
                    || Store.str(t, "timestamp").compareTo(since) < 0) continue;
            String type = Store.str(t, "providertype");
            if (type.equals("W2W") || type.equals("MOVE") || !Store.str(t, "status").equals("SUCCESS")) continue;
            double amount = Store.money(t, "amt"), charged = Store.money(t, "deduction");
            recharged += amount;
            if (charged < amount) commission += amount - charged; else surcharge += charged - amount;
        }
        double closing = Store.money(user, "balance");
        double opening = start == null ? 0 : Store.money(start, "balance");
        double expected = opening + added + refund + commission - transferred - surcharge - recharged;
        JsonObject r = new JsonObject();
        r.addProperty("user", name);
        r.addProperty("Rolename", Store.str(user, "role"));
        r.addProperty("openingbal", String.format("%.2f", opening));
        r.addProperty("addbalance", String.format("%.2f", added));
        r.addProperty("baltransfer", String.format("%.2f", transferred));
        r.addProperty("addoldrefund", String.format("%.2f", refund));
        r.addProperty("commission", String.format("%.2f", commission));
        r.addProperty("surcharge", String.format("%.2f", surcharge));
        r.addProperty("totalrecharge", String.format("%.2f", recharged));
        r.addProperty("closingbalance", String.format("%.2f", closing));
        r.addProperty("expectedclosing", String.format("%.2f", expected));
        r.addProperty("diff", String.format("%.2f", closing - expected));
        return r.toString();
    }

    /** Adds a wallet-transfer row to the wallet (field) of the user, naming the other user of the transfer. */
    static void record(Store store, JsonObject user, String field, String summary, double amount, JsonObject other) {
        JsonObject t = new JsonObject();
        long id = store.nextId();
        t.addProperty("username", Store.str(user, "username"));
        t.addProperty("wallet", field.equals("balance") ? "main" : "dmr");
        t.addProperty("providername", "Wallet");
        t.addProperty("providertype", "W2W");
        t.addProperty("mn", Store.str(other, "username"));
        t.addProperty("amt", String.format("%.2f", amount));
        t.addProperty("deduction", String.format("%.2f", amount));
        t.addProperty("balance", Store.str(user, field));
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
