/*
 * Shows ComplainDetail records as transaction rows in a RecyclerView and narrows them with a text
 * search. The rows are the caller's own list; filter clears that list and refills it from a
 * snapshot taken in the constructor, then redraws. Each bind fills labelled provider, mobile,
 * amount, operator and request IDs, status and time from the record, and reformats the time when
 * it parses. Exceptions are caught and logged to Firebase Crashlytics.
 */
package app.adapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;

import app.complain.ComplainDetail;

import session.SessionManager;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    public static final String TAG = "TransactionAdapter";
    public SessionManager session;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    public final Context context;
    /**
     * The caller's list, shown as is and rewritten in place by filter, so the caller's copy is
     * filtered too.
     */
    public List<ComplainDetail> items;
    /**
     * Copied once in the constructor. filter searches only this copy, so records added to the
     * caller's list later are not searchable.
     */
    public List<ComplainDetail> allItems;

    public TransactionAdapter(Context context, List<ComplainDetail> items) {
        this.context = context;
        this.items = items;
        session = new SessionManager(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allItems = new ArrayList<>();
        this.allItems.addAll(this.items);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_transaction, parent, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps a record when its category, reference, notes, priority, resolution or remarks text
     * contains the query, lower-cased with the default locale; each continue stops a record being
     * added twice. An empty query restores all rows. For example, "Succ" becomes "succ" and
     * matches a record whose getPriority is "SUCCESS". A null field throws mid-loop, which skips
     * the redraw and leaves items partly rebuilt.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();
            if (charText.length() == 0) {
                items.addAll(allItems);
            } else {
                for (ComplainDetail info : allItems) {
                    if (info.getCategory().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }
                    if (info.getReference().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }
                    if (info.getNotes().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }
                    if (info.getPriority().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }

                    if (info.getResolution().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }

                    if (info.getRemarks().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }

                }
            }
            // The whole list may have changed, so every row is redrawn.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, int position) {
        try {
            if (items.size() > 0 && items != null) {
                // Labels come from getters as they stand: getNotes fills provider, getReference
                // mobile, getCategory amount, getStatus OP trans ID, getPriority status,
                // getResolution request ID, getRemarks trans ID and getTitle time. filter searches
                // all of these except getStatus and getTitle.
                holder.providerNameView.setText("Provider Name : " + items.get(position).getNotes());
                holder.mobileView.setText("Mobile Number : " + items.get(position).getReference());
                holder.amountView.setText("Recharge Amount : " + items.get(position).getCategory());
                holder.opTransIdView.setText("OP Trans. ID : " + items.get(position).getStatus());
                holder.statusView.setText("Transaction Status : " + items.get(position).getPriority());
                holder.reqIdView.setText("Req. ID : " + items.get(position).getResolution());
                holder.tranIdView.setText("Trans. ID : " + items.get(position).getRemarks());

                try {

                    // A title of "null" is shown as it is. One that cannot be parsed falls to the
                    // catch and is shown as it is too.
                    if (!items.get(position).getTitle().equals("null") ) {
                        // Reformatted with the pattern below into a short weekday, two-digit day,
                        // full month name, year and time, using the default locale and time zone.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(items.get(position).getTitle());
                        DateFormat df = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        holder.timeView.setText("Time : " + df.format(date));
                    } else {
                        holder.timeView.setText("Time : "+ items.get(position).getTitle() );
                    }
                } catch (Exception e) {
                    holder.timeView.setText("Time : " + items.get(position).getTitle());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView providerNameView, mobileView, amountView, opTransIdView, statusView, reqIdView, timeView, tranIdView;

        public TransactionViewHolder(View view) {
            super(view);
            providerNameView = view.findViewById(R.id.provider_name);
            mobileView = view.findViewById(R.id.mobile_no);
            amountView = view.findViewById(R.id.amount);
            opTransIdView = view.findViewById(R.id.op_transid);
            statusView = view.findViewById(R.id.trans_status);
            reqIdView = view.findViewById(R.id.reqid);
            tranIdView = view.findViewById(R.id.tranid);
            timeView = view.findViewById(R.id.time);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
