/*
 * Static holders shared by the request callbacks and the screens; no field here is guarded by a
 * lock.
 */
package state;

import java.util.List;

import app.complain.AccountStatement;
import app.complain.BillDetail;
import app.complain.Cart;
import app.complain.ComplainDetail;
import app.complain.Complaint;
import app.complain.ContactInfo;
import app.complain.CustomerDetail;
import app.complain.Invoice;
import app.complain.Option;
import app.complain.PaymentRequest;
import app.complain.ReceiptDetail;
import app.complain.ReferralEntry;
import app.complain.Ticket;
import app.complain.Token;

/**
 * What the request classes fetched, kept for the screens that show it.
 */
public class AppState {
    /**
     * Fields without an initializer stay null until some code assigns them, so a reader has to
     * expect null.
     */
    public static List<Option> notices;
    public static List<ReceiptDetail> AWARDS;
    public static Invoice balanceReport;
    public static AccountStatement memberBalance;
    public static List<BillDetail> billList;
    public static List<Cart> commissionGroups;
    public static List<Complaint> historyList;
    /**
     * Starts as an empty list, as do beneficiaries, spTransactions and banners, so these can be
     * read before any reply has arrived.
     */
    public static List<ContactInfo> paymentRequests = new java.util.ArrayList<>();
    public static List<ReferralEntry> referralList;
    public static List<Ticket> transactionList;
    public static List<PaymentRequest> transactions;
    public static List<CustomerDetail> userList;
    public static List<Token> users;
    public static List<Option> notifications;
    public static List<ComplainDetail> transactionState;
    public static List<app.complain.NamedValue> roleList;
    public static List<app.complain.Comment> packageList;
    public static List<app.complain.Option> paymentModes;
    public static List<app.complain.Payment> banks;
    /**
     * Refilled by VolleyRequester from a reply's "data" before it calls its listener.
     */
    public static List<data.BankRegistry.Account> beneficiaries = new java.util.ArrayList<>();
    /**
     * Replaced by TransactionRequester only after a "TD" reply with a "data" array; its
     * ComplainDetail fields hold the transfer columns under other names.
     */
    public static List<app.complain.ComplainDetail> spTransactions = new java.util.ArrayList<>();
    public static app.complain.Quantity quantity;
    /**
     * Holds null until first set; AtomicReference lets any thread read or swap the value
     * atomically.
     */
    public static java.util.concurrent.atomic.AtomicReference<String> otpState = new java.util.concurrent.atomic.AtomicReference<>();
    /**
     * Observers of this LiveData are told of each new value; it holds null until one is set.
     */
    public static androidx.lifecycle.MutableLiveData<String> transferMode = new androidx.lifecycle.MutableLiveData<>();
    public static List<app.complain.Banner> banners = new java.util.ArrayList<>();
    public static List<Complaint> fundList;
}
