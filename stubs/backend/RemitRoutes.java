package backend;

/*
 * RBL and SP money-transfer routes of the backend stand-in. RBL (app.remittance, read by
 * requests.RemitterRequest / RegisterBeneficiaryRequest): remitter details with the bank
 * list, account validation against the seeded bank accounts, beneficiary add with a reference
 * for the OTP step, the OTP check, and the remitter profile. SP (app.ui, read by
 * requests.VolleyRequester / TransactionRequester / RemitterRequest): the user's confirmed
 * beneficiaries, beneficiary add, the code check, the user's transfers and the bank list. The
 * OTP or code is kept in the beneficiary's row ("otp") and sent to the remitter: here the SMS is
 * a line on the stand-in's console.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class RemitRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        store.loadSeed("/backend/remit.json");
        List<JsonObject> rblBeneficiaries = store.table("rblbeneficiaries");
        List<JsonObject> spBeneficiaries = store.table("spbeneficiaries");

        server.on("/api/rblremitter", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please log in again.").toString();
            JsonObject r = BackendServer.reply("QR0", "Remitter " + Store.str(me, "username") + ": "
                    + ownedBy(rblBeneficiaries, Store.str(me, "username")).size() + " beneficiaries");
            r.add("data", array(store.table("rblbanks")));
            return r.toString();
        });

        server.on("/api/rblprofile", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please log in again.").toString();
            return BackendServer.reply("SUCCESS", Store.str(me, "firstname") + " " + Store.str(me, "lastname")).toString();
        });

        // Validation: "name_mobile" and "ifsc_account"; the bank answers with the holder's name.
        server.on("/api/rblvalidate", form -> {
            if (store.userByName(form.get("userid")) == null) return BackendServer.reply("FAILED", "Unknown user").toString();
            String[] bank = String.valueOf(form.get("ifscaccount")).split("_", 2);
            JsonObject holder = bank.length < 2 ? null : account(store, bank[0], bank[1]);
            JsonObject data = new JsonObject();
            data.addProperty("status", holder == null ? "FAILED" : "SUCCESS");
            data.addProperty("name", holder == null ? "" : Store.str(holder, "name"));
            data.addProperty("message", holder == null ? "No such account at the bank" : "Account verified");
            JsonObject r = BackendServer.reply("RVB0", "Validated");
            r.add("data", data);
            return r.toString();
        });

        server.on("/api/rbladdbeneficiary", form -> {
            JsonObject me = store.userBySession(form.get("sessionid"));
            if (me == null) return BackendServer.reply("FAILED", "Session expired. Please log in again.").toString();
            String remitter = form.get("RemitterCode"), number = form.get("BankAccountNumber"), ifsc = form.get("BankIfscode");
            for (JsonObject b : ownedBy(rblBeneficiaries, remitter)) {
                if (Store.str(b, "account").equals(number) && Store.str(b, "ifsc").equals(ifsc)) {
                    return BackendServer.reply("FAILED", "This beneficiary is already added").toString();
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("owner", remitter);
            b.addProperty("name", form.get("Name"));
            b.addProperty("mobile", form.get("Mobile"));
            b.addProperty("account", number);
            b.addProperty("ifsc", ifsc);
            b.addProperty("code", "RB" + store.nextId());
            b.addProperty("refno", "RT" + store.nextId());
            b.addProperty("status", "OTP pending");
            b.addProperty("otp", otp(remitter));
            rblBeneficiaries.add(b);
            JsonObject r = BackendServer.reply("BR0", "OTP sent to the remitter's mobile");
            r.addProperty("transactionrefno", Store.str(b, "refno"));
            r.addProperty("beneficiarycode", Store.str(b, "code"));
            return r.toString();
        });

        server.on("/api/rblbeneficiaryotp", form -> {
            if (store.userBySession(form.get("sessionid")) == null) return BackendServer.reply("FAILED", "Session expired. Please log in again.").toString();
            JsonObject b = Store.find(rblBeneficiaries, "code", form.get("BeneficiaryCode"));
            if (b == null || !Store.str(b, "refno").equals(form.get("TransactionRefNo")) || !Store.str(b, "status").equals("OTP pending")) {
                return BackendServer.reply("FAILED", "No beneficiary waits for this OTP").toString();
            }
            if (!Store.str(b, "otp").equals(form.get("otp"))) return BackendServer.reply("FAILED", "Invalid OTP").toString();
            b.addProperty("status", "active");
            return BackendServer.reply("SUCCESS", "Beneficiary " + Store.str(b, "name") + " confirmed").toString();
        });

        server.on("/api/spbeneficiaries", form -> spList(spBeneficiaries, form.get("username"), "Beneficiaries"));

        // The code of the user's pending beneficiary at this IFSC activates it.
        server.on("/api/spbeneficiaryotc", form -> {
            if (store.userByName(form.get("userid")) == null) return BackendServer.reply("FAILED", "Unknown user").toString();
            for (JsonObject b : ownedBy(spBeneficiaries, form.get("username"))) {
                if (Store.str(b, "status").equals("pending") && Store.str(b, "ifsc").equals(form.get("ifsc"))
                        && Store.str(b, "otp").equals(form.get("otp"))) {
                    b.addProperty("status", "active");
                    return spList(spBeneficiaries, form.get("username"), "Beneficiary " + Store.str(b, "name") + " confirmed");
                }
            }
            return BackendServer.reply("FAILED", "Invalid code").toString();
        });

        // The SP form's bank picker: the same banks as RBL's.
        server.on("/api/spbanks", form -> {
            JsonObject r = BackendServer.reply("SUCCESS", "Banks");
            r.add("data", array(store.table("rblbanks")));
            return r.toString();
        });

        server.on("/api/spaddbeneficiary", form -> {
            if (store.userByName(form.get("userid")) == null) return BackendServer.reply("FAILED", "Unknown user").toString();
            String owner = form.get("username"), number = form.get("account"), ifsc = form.get("ifsc");
            for (JsonObject b : ownedBy(spBeneficiaries, owner)) {
                if (Store.str(b, "account").equals(number) && Store.str(b, "ifsc").equals(ifsc)) {
                    if (!Store.str(b, "status").equals("pending")) return BackendServer.reply("FAILED", "This beneficiary is already added").toString();
                    spBeneficiaries.remove(b); // still waits for its code: added again with a new one
                    break;
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("owner", owner);
            b.addProperty("name", form.get("accountname"));
            b.addProperty("account", number);
            b.addProperty("ifsc", ifsc);
            b.addProperty("status", "pending");
            b.addProperty("otp", otp(owner));
            spBeneficiaries.add(b);
            return BackendServer.reply("0", "Beneficiary added. Enter the code sent to " + owner).toString();
        });

        server.on("/api/sptransactions", form -> {
            JsonObject r = BackendServer.reply("TD", "Load");
            r.add("data", array(ownedBy(store.table("sptransactions"), form.get("username"))));
            return r.toString();
        });
    }

    /** The owner's beneficiaries but those waiting for their code, as "data" of a "0" reply. */
    static String spList(List<JsonObject> rows, String owner, String status) {
        JsonArray data = new JsonArray();
        for (JsonObject b : ownedBy(rows, owner)) if (!Store.str(b, "status").equals("pending")) data.add(b);
        JsonObject r = BackendServer.reply("0", status);
        r.add("data", data);
        return r.toString();
    }

    /** A new six-digit OTP, sent by SMS to this phone (a line on the console). */
    static String otp(String phone) {
        String otp = String.valueOf(java.util.concurrent.ThreadLocalRandom.current().nextInt(100000, 1000000));
        System.out.println("SMS to " + phone + ": your code is " + otp);
        return otp;
    }

    static List<JsonObject> ownedBy(List<JsonObject> rows, String owner) {
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject row : rows) if (Store.str(row, "owner").equals(owner)) mine.add(row);
        return mine;
    }

    static JsonObject account(Store store, String ifsc, String number) {
        for (JsonObject a : store.table("bankaccounts")) {
            if (Store.str(a, "ifsc").equals(ifsc) && Store.str(a, "account").equals(number)) return a;
        }
        return null;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        return a;
    }
}
