package app.complain;

/**
 * One cell of the services menu: the id that selects its screen, its icon and its label.
 */
public class Quota extends BaseRecord {
    /**
     * The constructor takes all four values and the class has no setters. code has no getter and
     * is read through the public field.
     */
    public int limit;
    public int icon;
    public String label;
    public String code;

    public Quota(int limit, int icon, String label, String code) {
        this.limit = limit;
        this.icon = icon;
        this.label = label;
        this.code = code;
    }

    public int getLimit() {
        return limit;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
