package backend;

/*
 * Wallet-move routes of the backend stand-in. Every move of money between wallets (a parent's
 * credit or debit, an accepted payment request, a wallet transfer, load money, a move between the
 * user's own main and DMR wallets, an Eko fee or refund) is kept as one row of the "moves" table by
 * move(). The lists read it: /api/fundreceived and /api/dmrfundreceived the money that reached
 * the user's main / DMR wallet from other users, /api/accountfills and /api/dmraccountfills the
 * fills the user made into other users' main / DMR wallets (debits, load money, fees and refunds
 * are in neither). The balances at the stand-in's start (table "openings") open the balance
 * report that MenuRoutes makes of the moves.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WalletRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        for (JsonObject user : store.users) {
            JsonObject opening = new JsonObject();
            opening.addProperty("username", Store.str(user, "username"));
            opening.addProperty("balance", Store.str(user, "balance"));
            opening.addProperty("timestamp", now());
            store.table("openings").add(opening);
        }
        server.on("/api/fundreceived", form -> list(store, form.get("sessionid"), "main", "touser", "fromuser"));
        server.on("/api/dmrfundreceived", form -> list(store, form.get("sessionid"), "dmr", "touser", "fromuser"));
        server.on("/api/accountfills", form -> list(store, form.get("sessionid"), "main", "fromuser", "touser"));
        server.on("/api/dmraccountfills", form -> list(store, form.get("sessionid"), "dmr", "fromuser", "touser"));
    }

    /**
     * Keeps one move of the amount from a wallet field ("balance" or "dmrbalance") of one user to
     * one of another (or the same) user; from is null for money from outside (load money, a refund),
     * to for money that leaves (a fee).
     */
    static void move(Store store, JsonObject from, String fromField, JsonObject to, String toField, double amount,
                     String kind, String remarks) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(store.nextId()));
        m.addProperty("fromuser", from == null ? "" : Store.str(from, "username"));
        m.addProperty("fromwallet", fromField.equals("balance") ? "main" : "dmr");
        m.addProperty("touser", to == null ? "" : Store.str(to, "username"));
        m.addProperty("towallet", toField.equals("balance") ? "main" : "dmr");
        m.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount));
        m.addProperty("kind", kind);
        m.addProperty("remarks", remarks == null ? "" : remarks);
        m.addProperty("timestamp", now());
        store.table("moves").add(m);
    }

    /** The moves into the wallet where the user is the mine side and another user the other, newest first. */
    static String list(Store store, String sessionid, String wallet, String mine, String other) {
        JsonObject me = store.userBySession(sessionid);
        JsonArray rows = new JsonArray();
        List<JsonObject> moves = store.table("moves");
        for (int i = moves.size() - 1; i >= 0 && me != null; i--) {
            JsonObject m = moves.get(i);
            JsonObject user = store.userByName(Store.str(m, other));
            if (user == null || user == me || !Store.str(m, mine).equals(Store.str(me, "username"))
                    || !Store.str(m, "towallet").equals(wallet) || Store.str(m, "kind").equals("Debit")) continue;
            JsonObject row = new JsonObject();
            row.addProperty("name", (Store.str(user, "firstname") + " " + Store.str(user, "lastname")).trim());
            row.addProperty("username", Store.str(user, "username"));
            row.addProperty("amount", Store.str(m, "amount"));
            row.addProperty("timestamp", Store.str(m, "timestamp"));
            row.addProperty("remarks", Store.str(m, "remarks"));
            rows.add(row);
        }
        return rows.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
