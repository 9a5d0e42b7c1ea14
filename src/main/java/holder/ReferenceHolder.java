package holder;

/**
 * The reference of the last RBL beneficiary add, read by the OTP screen that follows it.
 */
public class ReferenceHolder {
    /**
     * Only the latest holder is kept; a second add replaces the first one's reference.
     */
    public static ReferenceHolder result;
    public final String transactionRefNo, beneficiaryCode;

    public ReferenceHolder(String transactionRefNo, String beneficiaryCode) {
        this.transactionRefNo = transactionRefNo;
        this.beneficiaryCode = beneficiaryCode;
    }

    public String getTransactionRefNo() {
        return transactionRefNo;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }
}
