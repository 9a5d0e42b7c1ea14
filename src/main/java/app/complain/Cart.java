/*
 * A named cart with a title, a count and its list of items; count is a separate int, so nothing
 * here keeps it equal to the size of the items list.
 */
package app.complain;

import java.util.List;

public class Cart extends BaseRecord {
    public String name;
    public String title;
    public int count;
    public List<CartItem> items;

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through getItems.
     */
    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public List<CartItem> getItems() {
        return items;
    }
}
