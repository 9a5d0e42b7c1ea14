/*
 * Feeds a sticky-header list from any list of items. Each row is a one-line text view showing the
 * item's string form, and each header is the upper-cased first character of that same text. text()
 * is the one source for both, so a subclass that overrides text() and header() changes rows and
 * grouping together. getHeaderId hashes the header letter, so rows whose letters match get the
 * same id and sit under one header.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import listener.ActionListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The CL beneficiaries in a sticky-header list: a row per beneficiary (its name, bank, account or
 * UPI id, IFSC, mobile), under a header of its initial.
 */
public class BeneficiaryListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    public final Context context;
    public final List<?> items;
    public final ActionListener listener;

    public BeneficiaryListAdapter(Context context, List<?> items, ActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of reading a missing
        // list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row text is String.valueOf of the item, so it comes from the item's toString, or "null"
     * for a null entry.
     */
    public String text(int position) {
        return String.valueOf(items.get(position));
    }

    public String header(int position) {
        return text(position).substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when there is one; otherwise it inflates the platform's
        // simple_list_item_1, whose root is a TextView, which is what the cast relies on.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(text(position));
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are built in code, and their padding is in raw pixels: 24 left and right, 8
        // top and bottom.
        TextView header = convertView != null ? (TextView) convertView : new TextView(context);
        header.setBackgroundColor(Color.parseColor("#1565C0"));
        header.setTextColor(Color.WHITE);
        header.setPadding(24, 8, 24, 8);
        header.setText(header(position));
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Equal letters give equal hash codes, e.g. "Amit" and "Anu" both map to "A" and share one
        // header id.
        return header(position).hashCode();
    }
}
