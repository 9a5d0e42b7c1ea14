package adapter;

import android.widget.BaseAdapter;

/**
 * Base of the simple list adapters: subclasses give the count and the row views.
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {
    /**
     * Base of list adapters whose rows need no item object: getItem and getItemId both hand back
     * the position.
     */
    @Override
    public Object getItem(int position) {
        // The position itself, boxed as an Integer, not an element; a subclass needing the element
        // overrides this.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
