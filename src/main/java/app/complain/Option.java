/*
 * Mutable value-and-label record. NotificationsRequest fills one per notification, with the title
 * as label and the message as value.
 */
package app.complain;

public class Option extends BaseRecord {
    public String value;
    public String label;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
