package backend;

/*
 * UPI gateway routes of the backend stand-in (the native load-money gateway that payment/ talks
 * to): /api/upiorder creates an order for the user whose "upinativeapi" token is sent, signed
 * with sha512(token|orderId) and listing the payee UPI ids (table "upipayees", seed upi.json);
 * /api/upicallback takes the UPI result, refuses it unless its hash is
 * sha512(orderId|token|amt|null|status), and on "SUCCESS" credits the amount to the user, with a
 * transaction row naming the order's gateway (form field "Gateway": native, clareinfotech, mrobo).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

public class UpiRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/upi.json");
        List<JsonObject> orders = store.table("upiorders");

        server.on("/api/upiorder", form -> {
            String token = form.get("ApiToken");
            JsonObject user = token == null || token.isEmpty() ? null : Store.find(store.users, "upinativeapi", token);
            JsonObject r = new JsonObject();
            double amt = 0;
            try {
                amt = Double.parseDouble(form.get("Amt"));
            } catch (RuntimeException e) {
                // stays 0: refused below
            }
            if (user == null || amt <= 0) {
                r.addProperty("statusCode", "FAILED");
                r.addProperty("status", user == null ? "Invalid api token" : "Invalid amount");
                return r.toString();
            }
            String orderId = "UPI" + store.nextId();
            JsonObject order = new JsonObject();
            order.addProperty("orderid", orderId);
            order.addProperty("username", Store.str(user, "username"));
            order.addProperty("apitoken", token);
            order.addProperty("amt", form.get("Amt"));
            order.addProperty("type", form.get("Type"));
            order.addProperty("gateway", form.get("Gateway"));
            order.addProperty("status", "PENDING");
            orders.add(order);
            JsonArray pa = new JsonArray();
            for (JsonObject payee : store.table("upipayees")) pa.add(Store.str(payee, "pa"));
            JsonObject intent = new JsonObject();
            intent.add("pa", pa);
            intent.addProperty("pn", "Evleza");
            intent.addProperty("tn", "Load money " + orderId);
            r.addProperty("statusCode", "SUCCESS");
            r.addProperty("status", "Order created");
            r.addProperty("orderId", orderId);
            r.addProperty("hash", sha512(token + "|" + orderId));
            r.addProperty("callback", "http://localhost:" + BackendServer.PORT + "/api/upicallback");
            r.add("intentParams", intent);
            return r.toString();
        });

        server.on("/api/upicallback", form -> {
            JsonObject order = Store.find(orders, "orderid", form.get("OrderId"));
            String status = form.get("Status");
            JsonObject r = new JsonObject();
            r.addProperty("orderId", form.get("OrderId"));
            if (order == null || !Store.str(order, "status").equals("PENDING")) {
                r.addProperty("status", "FAILED");
                r.addProperty("msg", order == null ? "Unknown order" : "Order already closed");
            } else if (!sha512(Store.str(order, "orderid") + "|" + Store.str(order, "apitoken") + "|"
                    + Store.str(order, "amt") + "|null|" + status).equals(form.get("hash"))) {
                r.addProperty("status", "FAILED");
                r.addProperty("msg", "Hash mismatch: transaction refused");
            } else if ("SUCCESS".equals(status)) {
                JsonObject user = store.userByName(Store.str(order, "username"));
                String wallet = "dmr".equals(Store.str(order, "type")) ? "dmrbalance" : "balance";
                double amount = Store.money(order, "amt");
                Store.setMoney(user, wallet, Store.money(user, wallet) + amount);
                WalletRoutes.move(store, null, wallet, user, wallet, amount, "Load", "Load money " + Store.str(order, "orderid"));
                order.addProperty("status", "SUCCESS");
                HomeRoutes.record(store, user, wallet, "UPI load via " + Store.str(order, "gateway"), amount);
                r.addProperty("status", "SUCCESS");
                r.addProperty("msg", "Rs " + Store.str(order, "amt") + " added to your wallet");
            } else {
                order.addProperty("status", "FAILED");
                r.addProperty("status", "FAILURE");
                r.addProperty("msg", form.get("Message"));
            }
            return r.toString();
        });
    }

    static String sha512(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%0128x", new BigInteger(1, digest));
    }
}
