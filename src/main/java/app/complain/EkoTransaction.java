package app.complain;

/**
 * An Eko money transfer as the transaction list reads it; it stands in AppState.transactions,
 * so its ids override the ones PaymentRequest reads.
 */
public class EkoTransaction extends PaymentRequest {
    /**
     * The fields stay null until filled; a null timestamp makes the day header of the transaction
     * list throw.
     */
    public String txnid, optxn, status, bank, ifsc, account, amount, timestamp;

    /** The transfer's time, where the CL list, which shares AppState.transactions, reads it. */
    @Override
    public String getResponseCode() {
        return timestamp;
    }

    @Override
    public String getTxnId() {
        return txnid;
    }

    @Override
    public String getOpTxnId() {
        return optxn;
    }

    public String getStatus() {
        return status;
    }

    public String getBank() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAccountNumber() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
