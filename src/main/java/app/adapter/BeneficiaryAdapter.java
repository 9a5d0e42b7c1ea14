package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A searchable list of beneficiaries or remitters: each row (layout) shows an item's text in the
 * TextView textId. It keeps the given list itself, so reload() shows what that list holds now.
 */
public class BeneficiaryAdapter<T> extends RecyclerView.Adapter<BeneficiaryAdapter.Row> {
    public Context context;
    public List<T> items;
    public List<T> shown = new ArrayList<>();
    public int layout, textId;
    public String query = "";

    /**
     * The list is kept by reference, not copied. reload() here fills shown, since the empty query
     * matches every item.
     */
    public BeneficiaryAdapter(Context context, List<T> items, int layout, int textId) {
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.textId = textId;
        reload();
    }

    /** Shows the items whose text contains the (lower-case) query. */
    public void filter(String query) {
        this.query = query;
        shown.clear();
        for (T item : items) {
            if (String.valueOf(item).toLowerCase(Locale.getDefault()).contains(query)) shown.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Reapplies the last query to what the kept list holds now.
     */
    public void reload() {
        filter(query);
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    /**
     * Rows bind from shown, not items, so positions follow the current filter.
     */
    @Override
    public void onBindViewHolder(Row row, int position) {
        ((TextView) row.itemView.findViewById(textId)).setText(String.valueOf(shown.get(position)));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public static class Row extends RecyclerView.ViewHolder {
        public Row(View view) {
            super(view);
        }
    }
}
