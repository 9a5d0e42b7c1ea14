/*
 * Holds one account statement's figures as strings, set one at a time through setters and read
 * back through getters. Nothing is parsed, checked or computed, so totals such as the net change
 * are stored as given rather than derived from the other figures.
 */
package app.complain;

public class AccountStatement extends BaseRecord {
    /**
     * Kept as text like every field here; no getter converts it to a number.
     */
    public String statementId;
    public String period;
    public String openingBalance;
    public String closingBalance;
    public String creditTotal;
    public String debitTotal;
    public String interest;
    public String fees;
    public String taxes;
    /**
     * Stored as given; nothing here checks it against the opening and closing balances or the
     * credit and debit totals.
     */
    public String netChange;
    public String reserve;
    public String overdraft;

    /**
     * Setters only assign, so null and empty strings are kept as they are.
     */
    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
    }

    public void setClosingBalance(String closingBalance) {
        this.closingBalance = closingBalance;
    }

    public void setCreditTotal(String creditTotal) {
        this.creditTotal = creditTotal;
    }

    public void setDebitTotal(String debitTotal) {
        this.debitTotal = debitTotal;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setTaxes(String taxes) {
        this.taxes = taxes;
    }

    public void setNetChange(String netChange) {
        this.netChange = netChange;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setOverdraft(String overdraft) {
        this.overdraft = overdraft;
    }

    /**
     * Getters return the stored reference, or null if the matching setter was never called.
     */
    public String getStatementId() {
        return statementId;
    }

    public String getPeriod() {
        return period;
    }

    public String getOpeningBalance() {
        return openingBalance;
    }

    public String getClosingBalance() {
        return closingBalance;
    }

    public String getCreditTotal() {
        return creditTotal;
    }

    public String getDebitTotal() {
        return debitTotal;
    }

    public String getInterest() {
        return interest;
    }

    public String getFees() {
        return fees;
    }

    public String getTaxes() {
        return taxes;
    }

    public String getNetChange() {
        return netChange;
    }

    public String getReserve() {
        return reserve;
    }

    public String getOverdraft() {
        return overdraft;
    }
}
