package model;

/**
 * A row of an operator or circle spinner: its name and icon.
 */
public class OperatorItem {
    private final String name;
    /**
     * A drawable resource id.
     */
    private final int icon;

    public OperatorItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() { return name; }
    public int getIcon() { return icon; }
}
