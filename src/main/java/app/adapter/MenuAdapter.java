/*
 * Grid adapter over a list of menu entries. getView inflates item_menu only when there is no cell
 * to recycle, then fills the icon and label from the entry at that position. Item ids come from
 * each entry's limit value rather than its position, so ids follow the entries.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evleza.R;

import java.util.List;

import app.complain.Quota;

/**
 * Grid adapter of the services menu: each cell shows the entry's icon over its label.
 */
public class MenuAdapter extends BaseAdapter {
    public final Context context;
    public final List<Quota> items;
    public final String filter;

    public MenuAdapter(Context context, List<Quota> items, String filter) {
        this.context = context;
        this.items = items;
        this.filter = filter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Quota getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry's limit, so two entries with the same limit share an id.
        return items.get(position).getLimit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell skips inflation and is simply refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        }
        Quota item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.menu_label)).setText(item.getLabel());
        return convertView;
    }
}
