package app.complain;

/**
 * A code and the label shown for it, e.g. the user type "Dealer" shown as "Distributor".
 */
public class NamedValue extends BaseRecord {
    /**
     * Both fields are public and set by the constructor; there are no setters, so other code
     * changes them only through the fields.
     */
    public String name;
    public String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
