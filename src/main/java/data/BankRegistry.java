package data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the IPay money-transfer requests fetched: the banks of an IFSC search, the remitter's
 * beneficiaries and the remitters. The lists stay the same objects, so adapters holding them see
 * each refill.
 */
public class BankRegistry {
    public static final List<Bank> banks = new ArrayList<>();
    public static final List<Account> BENEFICIARIES = new ArrayList<>();
    public static final List<Account> REMITTERS = new ArrayList<>();

    /** Replaces the list's contents with the reply's "data" array. */
    public static <T> void fill(List<T> list, JSONObject reply, Class<T> type) {
        // A reply without a "data" array throws here, before the list is touched.
        List<T> rows = new Gson().fromJson(reply.optJSONArray("data").toString(),
                TypeToken.getParameterized(List.class, type).getType());
        // Cleared and refilled in place, never replaced, so adapters holding the list see each
        // refill.
        list.clear();
        list.addAll(rows);
    }

    public static class Bank {
        /**
         * Field names match the reply's JSON keys, which Gson fills by name.
         */
        String bankname, ifsc, alternateifsc, ifscstatus, verifystatus;

        public String getBankName() {
            return bankname;
        }

        public String getIfsc() {
            return ifsc;
        }

        public String getAlternateIfsc() {
            return alternateifsc;
        }

        public String getIfscStatus() {
            return ifscstatus;
        }

        public String getVerifyStatus() {
            return verifystatus;
        }
    }

    /** A beneficiary (name, account, IFSC, bank) or a remitter (name, mobile); a list row shows it. */
    public static class Account {
        String name, mobile, account, ifsc, bank;

        @Override
        public String toString() {
            // Name first, then bank, account, IFSC and mobile on their own lines, skipping any
            // null part.
            StringBuilder text = new StringBuilder(name);
            for (String part : new String[]{bank, account, ifsc, mobile}) {
                if (part != null) text.append("\n").append(part);
            }
            return text.toString();
        }
    }
}
