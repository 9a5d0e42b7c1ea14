package backend;

/*
 * Information routes of the backend stand-in: the policy and about pages, /api/contact (support details, read by
 * app.net.ContactRequest), /api/feedback (stores a user's feedback) and /api/forgot (resets a
 * known user's password), the last two read by app.net.ForgotRequestSender.
 */

import com.google.gson.JsonObject;

import java.util.Random;

public class InfoRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/info.json");
        Random random = new Random();

        // The pages the app shows in its web view (PolicyActivity, AboutUsActivity).
        for (String page : new String[]{"terms-conditions", "privacy-policy", "refund-policy", "payment-terms", "about-us"}) {
            server.on("/" + page, form -> "<html><body><h1>" + page.replace('-', ' ') + "</h1><p>Evleza " + page.replace('-', ' ') + ".</p></body></html>");
        }

        server.on("/api/contact", form -> {
            JsonObject reply = BackendServer.reply("SUCCESS", "Contact details");
            JsonObject contact = store.table("contact").get(0);
            for (String key : contact.keySet()) reply.add(key, contact.get(key));
            return reply.toString();
        });

        server.on("/api/feedback", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please login again.").toString();
            JsonObject row = new JsonObject();
            row.addProperty("username", Store.str(me, "username"));
            row.addProperty("category", form.get("category"));
            row.addProperty("text", form.get("text"));
            store.table("feedback").add(row);
            return BackendServer.reply("SUCCESS", "Thank you for your feedback").toString();
        });

        server.on("/api/forgot", form -> {
            JsonObject user = store.userByName(form.get("username"));
            if (user == null) return BackendServer.reply("FAILED", "User not found").toString();
            // The new password goes to the user's mobile; here it is only stored.
            user.addProperty("password", String.valueOf(100000 + random.nextInt(900000)));
            return BackendServer.reply("SUCCESS", "A new password has been sent to your registered mobile number").toString();
        });
    }
}
