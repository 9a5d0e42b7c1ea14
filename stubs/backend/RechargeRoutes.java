package backend;

/*
 * Recharge routes of the backend stand-in: mobile plans by operator and circle (/api/plans),
 * R-offers by number and operator (/api/roffer), DTH plans (/api/dthplans) and bill fetch
 * (/api/billfetch), from recharge.json. settings() adds the operator and circle lists and the
 * plan URL templates to a settings reply, for the app's preference store.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class RechargeRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/recharge.json");

        server.on("/api/plans", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return BackendServer.reply("FAILED", "Session expired, please login again").toString();
            // Grouped by type: [{type, plans: [...]}]
            JsonArray data = new JsonArray();
            for (JsonObject p : store.table("plans")) {
                if (!Store.str(p, "operator").equals(form.get("operator")) || !Store.str(p, "circle").equals(form.get("circle"))) continue;
                JsonObject group = null;
                for (int i = 0; i < data.size(); i++) {
                    if (Store.str(data.get(i).getAsJsonObject(), "type").equals(Store.str(p, "type"))) group = data.get(i).getAsJsonObject();
                }
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("type", Store.str(p, "type"));
                    group.add("plans", new JsonArray());
                    data.add(group);
                }
                group.getAsJsonArray("plans").add(plan(p));
            }
            return found(data, "No plans for this operator and circle");
        });

        server.on("/api/roffer", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return BackendServer.reply("FAILED", "Session expired, please login again").toString();
            String mobile = form.get("mobile");
            if (mobile == null || !mobile.matches("\\d{10}")) return BackendServer.reply("FAILED", "Enter a valid 10 digit number").toString();
            JsonArray data = new JsonArray();
            for (JsonObject o : store.table("offers")) {
                if (Store.str(o, "operator").equals(form.get("operator")) && Store.str(o, "mobile").equals(mobile)) data.add(plan(o));
            }
            return found(data, "No offers for this number");
        });

        server.on("/api/dthplans", form -> {
            if (form.get("mobile") == null || form.get("mobile").isEmpty()) return BackendServer.reply("FAILED", "Enter the customer number").toString();
            JsonArray data = new JsonArray();
            for (JsonObject p : store.table("dthplans")) {
                if (Store.str(p, "operator").equals(form.get("operator"))) {
                    JsonObject row = plan(p);
                    row.addProperty("type", Store.str(p, "type"));
                    data.add(row);
                }
            }
            return found(data, "No plans for this operator");
        });

        server.on("/api/billfetch", form -> {
            JsonObject reply = new JsonObject();
            JsonArray data = new JsonArray();
            if (store.userBySession(form.get("sessionid")) != null) {
                for (JsonObject b : store.table("bills")) {
                    if (Store.str(b, "operator").equals(form.get("operator")) && Store.str(b, "number").equals(form.get("number"))) data.add(b.deepCopy());
                }
            }
            reply.addProperty("success", data.size() > 0 ? "true" : "false");
            reply.add("data", data);
            return reply.toString();
        });
    }

    /** Adds what the app stores from the settings reply: operators, circles and the plan URLs. */
    public static void settings(Store store, JsonObject reply) {
        reply.add("operators", rows(store.table("operators")));
        reply.add("circles", rows(store.table("circles")));
        reply.addProperty("plansurl", "/api/plans?sessionid=#token#&circle=#circle#&operator=#operator#");
        reply.addProperty("offersurl", "/api/roffer?sessionid=#token#&mobile=#number#&operator=#operator#");
        reply.addProperty("dthplansurl", "/api/dthplans?mobile=#number#&operator=#operator#");
    }

    static JsonArray rows(List<JsonObject> table) {
        JsonArray arr = new JsonArray();
        for (JsonObject row : table) arr.add(row);
        return arr;
    }

    static JsonObject plan(JsonObject row) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"amount", "validity", "desc"}) o.addProperty(key, Store.str(row, key));
        return o;
    }

    static String found(JsonArray data, String none) {
        if (data.size() == 0) return BackendServer.reply("FAILED", none).toString();
        JsonObject reply = BackendServer.reply("SUCCESS", "Found " + data.size());
        reply.add("data", data);
        return reply.toString();
    }
}
