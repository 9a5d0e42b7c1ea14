package backend;

/*
 * Home screen routes of the backend stand-in: balances, profile, offers, notice and banners
 * (home.json; the banner pictures from stubs/backend/banners/), the last ten transactions,
 * call-me, moving money between the main and DMR wallets, and the logout, which ends the session.
 * Replies carry the session keys that the app's app.net.ApiClient stores them under ("balance",
 * "dmrBalance", ...). A disabled user's session answers as an ended one.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/home.json");
        for (JsonObject banner : store.table("banners")) {
            String path = URI.create(Store.str(banner, "url").replace(" ", "%20")).getPath();
            server.picture(path, "/backend" + path);
        }

        server.on("/api/balance", form -> {
            JsonObject me = store.userByName(form.get("userid"));
            if (me == null) return BackendServer.reply("FAILED", "Unknown user").toString();
            JsonObject r = BackendServer.reply("SUCCESS", "Balance");
            r.addProperty("balance", Store.str(me, "balance"));
            r.addProperty("dmrBalance", Store.str(me, "dmrbalance"));
            return r.toString();
        });

        server.on("/api/userprofile", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired").toString();
            JsonObject r = BackendServer.reply("SUCCESS", "Profile");
            r.addProperty("outletName", Store.str(me, "outletname"));
            r.addProperty("firstName", Store.str(me, "firstname"));
            r.addProperty("lastName", Store.str(me, "lastname"));
            r.addProperty("email", Store.str(me, "email"));
            r.addProperty("referCode", Store.str(me, "refercode"));
            r.addProperty("qrData", Store.str(me, "qrdata"));
            return r.toString();
        });

        server.on("/api/offers", form -> {
            JsonObject r = BackendServer.reply("SUCCESS", "Offers");
            JsonObject offer = store.table("homeoffers").get(0);
            for (String key : offer.keySet()) r.addProperty(key, Store.str(offer, key));
            return r.toString();
        });

        server.on("/api/notice", form -> {
            if (live(store, form.get("sessionid")) == null) return BackendServer.reply("FAILED", "Session expired").toString();
            StringBuilder notice = new StringBuilder();
            for (JsonObject n : store.table("notices")) notice.append(notice.length() > 0 ? " | " : "").append(Store.str(n, "message"));
            JsonObject r = BackendServer.reply("SUCCESS", "Notice");
            r.addProperty("notice", notice.toString());
            r.add("banners", RechargeRoutes.rows(store.table("banners")));
            return r.toString();
        });

        // The user's latest ten transactions of both wallets, newest first.
        server.on("/api/lastten", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return "[]"; // an ended session: an empty list (login follows from the notice)
            JsonArray rows = new JsonArray();
            List<JsonObject> all = store.table("transactions");
            for (int i = all.size() - 1; i >= 0 && rows.size() < 10; i--) {
                if (Store.str(all.get(i), "username").equals(Store.str(me, "username"))) rows.add(all.get(i));
            }
            return rows.toString();
        });

        server.on("/api/callme", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired").toString();
            JsonObject call = new JsonObject();
            call.addProperty("username", Store.str(me, "username"));
            call.addProperty("mobile", Store.str(me, "mobile"));
            store.table("callme").add(call);
            return BackendServer.reply("SUCCESS", "We will call you back on " + Store.str(me, "mobile") + " shortly.").toString();
        });

        server.on("/api/maintodmr", form -> move(store, form.get("sessionid"), form.get("amount"), "balance", "dmrbalance"));
        server.on("/api/dmrtomain", form -> move(store, form.get("sessionid"), form.get("amount"), "dmrbalance", "balance"));

        server.on("/api/logoutstatus", form -> {
            JsonObject me = live(store, form.get("sessionid"));
            store.endSession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired").toString();
            return BackendServer.reply("SUCCESS", "You have been logged out.").toString();
        });
    }

    /** The session's user while the session is open and the user enabled, else null. */
    static JsonObject live(Store store, String sessionid) {
        JsonObject me = store.userBySession(sessionid);
        return me != null && "true".equals(Store.str(me, "enabled")) ? me : null;
    }

    /** Moves the amount from one wallet of the session's user to the other, recording both sides. */
    static String move(Store store, String sessionid, String amountText, String from, String to) {
        JsonObject me = store.userBySession(sessionid);
        if (me == null) return BackendServer.reply("FAILED", "Session expired").toString();
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (Exception e) {
            return BackendServer.reply("FAILED", "Enter a valid amount").toString();
        }
        if (amount <= 0) return BackendServer.reply("FAILED", "Enter a valid amount").toString();
        if (amount > Store.money(me, from)) return BackendServer.reply("FAILED", "Insufficient balance").toString();
        Store.setMoney(me, from, Store.money(me, from) - amount);
        Store.setMoney(me, to, Store.money(me, to) + amount);
        String label = from.equals("balance") ? "Main to DMR" : "DMR to Main";
        WalletRoutes.move(store, me, from, me, to, amount, "Move", label);
        record(store, me, from, label, amount);
        record(store, me, to, label, amount);
        return BackendServer.reply("SUCCESS", label + " Rs. " + amountText + " moved").toString();
    }

    static void record(Store store, JsonObject user, String balanceField, String label, double amount) {
        long id = store.nextId();
        JsonObject t = new JsonObject();
        t.addProperty("username", Store.str(user, "username"));
        t.addProperty("wallet", balanceField.equals("balance") ? "main" : "dmr");
        t.addProperty("providername", label);
        t.addProperty("providertype", "MOVE");
        t.addProperty("mn", Store.str(user, "username"));
        t.addProperty("amt", String.format(Locale.ROOT, "%.2f", amount));
        t.addProperty("deduction", String.format(Locale.ROOT, "%.2f", amount));
        t.addProperty("balance", Store.str(user, balanceField));
        t.addProperty("status", "SUCCESS");
        t.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        t.addProperty("optranid", "OP" + id);
        t.addProperty("reqid", "R" + id);
        t.addProperty("tranid", "T" + id);
        t.addProperty("isrefundrequest", "false");
        t.addProperty("isrefundprocessed", "false");
        t.addProperty("summary", label);
        store.table("transactions").add(t);
    }
}
