package backend;

/*
 * Account routes of the backend stand-in: notifications (list, clear), the commission groups of
 * the user's role, referral counts / clicks / created users, the profile update, the password
 * change, the search of the user's transactions (the shared "transactions" table) by id, and the
 * scheme awards of the user and of the user's downline. Seed: account.json.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Locale;

public class AccountRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/account.json");

        server.on("/api/notifications", form -> {
            if (store.userByName(form.get("userid")) == null) return BackendServer.reply("FAILED", "Unknown user").toString();
            JsonArray data = new JsonArray();
            for (JsonObject n : store.table("notifications")) {
                if (Store.str(n, "username").equals(form.get("userid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", Store.str(n, "title"));
                    o.addProperty("message", Store.str(n, "message"));
                    data.add(o);
                }
            }
            JsonObject r = BackendServer.reply("SUCCESS", data.size() + " notifications");
            r.add("data", data);
            return r.toString();
        });

        server.on("/api/clearnotifications", form -> {
            if (store.userByName(form.get("userid")) == null) return BackendServer.reply("FAILED", "Unknown user").toString();
            Iterator<JsonObject> it = store.table("notifications").iterator();
            while (it.hasNext()) if (Store.str(it.next(), "username").equals(form.get("userid"))) it.remove();
            return BackendServer.reply("SUCCESS", "Notifications cleared").toString();
        });

        // A bare array of the groups of the user's role; "[]" when not logged in.
        server.on("/api/commission", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            JsonArray groups = new JsonArray();
            if (me == null) return groups.toString();
            for (JsonObject g : store.table("commissions")) {
                if (!Store.str(g, "role").equals(Store.str(me, "role"))) continue;
                JsonArray data = g.getAsJsonArray("data").deepCopy();
                for (int i = 0; i < data.size(); i++) {
                    JsonObject row = data.get(i).getAsJsonObject();
                    row.addProperty("slabcount", row.getAsJsonArray("slab").size());
                }
                JsonObject o = new JsonObject();
                o.addProperty("providertype", Store.str(g, "providertype"));
                o.addProperty("icon", Store.str(g, "icon"));
                o.addProperty("providerscount", data.size());
                o.add("data", data);
                groups.add(o);
            }
            return groups.toString();
        });

        server.on("/api/refercount", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please login again.").toString();
            String name = Store.str(me, "username");
            int clicks = 0, users = 0;
            double rewards = 0;
            for (JsonObject c : store.table("referralclicks")) if (Store.str(c, "referrer").equals(name)) clicks++;
            for (JsonObject u : store.table("referrals")) {
                if (Store.str(u, "referrer").equals(name)) {
                    users++;
                    rewards += Store.money(u, "RewardValue");
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("ReferralClickCount", String.valueOf(clicks));
            data.addProperty("UserCreatedCount", String.valueOf(users));
            data.addProperty("TotalRewards", String.format(Locale.ROOT, "%.2f", rewards));
            JsonObject r = BackendServer.reply("SUCCESS", "Referral counts");
            r.add("data", data);
            return r.toString();
        });

        server.on("/api/referclicks", form -> referList(store, form.get("sessionid"), "referralclicks", new String[]{"ClickedAt", "Location"}));
        server.on("/api/referusers", form -> referList(store, form.get("sessionid"), "referrals", new String[]{"timestamp", "uname", "RewardValue"}));

        server.on("/api/updateprofile", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please login again.").toString();
            for (String key : new String[]{"firstname", "lastname", "outletname", "email", "dob"}) {
                if (form.get(key) != null) me.addProperty(key, form.get(key));
            }
            String image = form.get("profileimage");
            if (image != null && !image.isEmpty()) {
                me.addProperty("profileimage", image);
                if (me.has("kyc") && me.get("kyc").isJsonObject()) {
                    me.getAsJsonObject("kyc").addProperty("profilepicturepath", Store.str(me, "username") + ".jpg");
                }
            }
            return BackendServer.reply("SUCCESS", "Profile updated successfully").toString();
        });

        // The current password must match before the new one replaces it.
        server.on("/api/changepassword", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            String password = form.get("newpassword");
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please login again.").toString();
            if (!Store.str(me, "password").equals(form.get("password"))) {
                return BackendServer.reply("FAILED", "Current password is incorrect").toString();
            }
            if (password == null || password.trim().isEmpty()) return BackendServer.reply("FAILED", "Enter the new password").toString();
            me.addProperty("password", password);
            return BackendServer.reply("SUCCESS", "Password changed successfully").toString();
        });

        // The user's transactions whose transaction, request or operator id equals the one asked.
        server.on("/api/transactionsearch", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            JsonArray rows = new JsonArray();
            String id = form.get("transid");
            if (me == null || id == null) return rows.toString();
            for (JsonObject t : store.table("transactions")) {
                if (Store.str(t, "username").equals(Store.str(me, "username"))
                        && (id.equals(Store.str(t, "tranid")) || id.equals(Store.str(t, "reqid")) || id.equals(Store.str(t, "optranid")))) {
                    // The time goes out as the search list reads it: yyyy-MM-dd'T'HH:mm:ss.
                    JsonObject row = t.deepCopy();
                    row.addProperty("timestamp", Store.str(t, "timestamp").replace(' ', 'T'));
                    rows.add(row);
                }
            }
            return rows.toString();
        });

        // A bare array of the awards won by the user or by users whose parent is the user.
        server.on("/api/awards", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            JsonArray rows = new JsonArray();
            if (me == null) return rows.toString();
            for (JsonObject a : store.table("awards")) {
                if (Store.str(a, "user").equals(Store.str(me, "username")) || Store.str(a, "parent").equals(Store.str(me, "username"))) {
                    rows.add(a);
                }
            }
            return rows.toString();
        });
    }

    static String referList(Store store, String sessionid, String table, String[] keys) {
        JsonObject me = store.userBySession(sessionid);
        if (me == null) return BackendServer.reply("FAILED", "Session expired. Please login again.").toString();
        JsonArray data = new JsonArray();
        for (JsonObject row : store.table(table)) {
            if (!Store.str(row, "referrer").equals(Store.str(me, "username"))) continue;
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, Store.str(row, k));
            data.add(o);
        }
        JsonObject r = BackendServer.reply("SUCCESS", data.size() + " entries");
        r.add("data", data);
        return r.toString();
    }
}
