/*
 * Binds a list of label/value options to notification rows, one row per option. onCreateViewHolder
 * inflates list_notification and caches its two text views in a Holder. onBindViewHolder copies
 * the option's label into the title and its value into the message. The list is held by reference,
 * so the row count follows the caller's list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;

import java.util.List;

import app.complain.Option;
import listener.ActionListener;

/**
 * Rows of the notification list: the title (label) over the message (value).
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    public final Context context;
    public final List<Option> items;
    public final ActionListener listener;

    public NotificationAdapter(Context context, List<Option> items, ActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int type) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(items.get(position).getLabel());
        holder.message.setText(items.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly; after changing it, the caller has to call a notify
        // method for the rows to update.
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title, message;

        public Holder(View view) {
            super(view);
            // Looked up once here, so binding does not search the view tree for every row.
            title = view.findViewById(R.id.notification_title);
            message = view.findViewById(R.id.notification_message);
        }
    }
}
