package model;

/**
 * A plan or offer of a plans reply: its type (the tab it shows under), amount, validity and text.
 */
public class PlanInfo {
    /**
     * All kept as text, amount and validity too, as the reply gave them; typeName picks the tab.
     */
    private final String typeName, amount, validity, description;

    public PlanInfo(String typeName, String amount, String validity, String description) {
        this.typeName = typeName;
        this.amount = amount;
        this.validity = validity;
        this.description = description;
    }

    public String getTypeName() { return typeName; }
    public String getAmount() { return amount; }
    public String getValidity() { return validity; }
    public String getDescription() { return description; }
}
