/*
 * Mutable record of a variant's label, its active flag and its minimum and maximum quantity.
 */
package app.complain;

public class Variant extends BaseRecord {
    /**
     * Nothing here keeps minQty at or below maxQty; the setters store any int as given, negative
     * ones included.
     */
    public int minQty;
    public int maxQty;
    public boolean active;
    public String label;

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getActive() {
        return active;
    }

    public int getMinQty() {
        return minQty;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public String getLabel() {
        return label;
    }
}
