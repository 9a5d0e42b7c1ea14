package app.complain;

/**
 * A bank a payment can be made into: its name and its id, and the company's account there.
 */
public class Payment extends BaseRecord {
    public String payeeName;
    public String id;
    /** The bank's code (the first four letters of its IFSC), for the Eko bank list. */
    public String bankCode;
    /** The company's account at this bank that users deposit into (Bank Details). */
    public String accountNumber, ifsc, branch;

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The bank's name is held in payeeName, so this and getPayeeName always return the same value.
     */
    public String getBankName() {
        return payeeName;
    }

    public String getBankCode() {
        return bankCode;
    }

    /**
     * Same value as getId.
     */
    public String getBankId() {
        return id;
    }
}
