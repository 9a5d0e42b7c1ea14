/*
 * Binds a list of EkoTransaction records into a sticky-header list. getView inflates or reuses a
 * row, caches its child views in an ItemHolder, and fills them with labelled status, operator
 * transaction, bank, IFSC, account, amount and time text. getHeaderId groups rows under headers in
 * blocks of a hundred, and each header uses a layout with nothing bound to it. Each row's refund
 * control carries its row position as a tag; the adapter, as the shared click listener, reads that
 * tag to open ResendRf with the matching transaction's IDs. Exceptions while binding or clicking
 * are caught and logged to Firebase Crashlytics, not rethrown.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evleza.R;
import com.evleza.ekodmr.eko.ResendRf;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import adapter.BaseItemAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.AppConstants;

import state.AppState;

import app.complain.EkoTransaction;

/**
 * Extends BaseItemAdapter<String> but keeps its own EkoTransaction list, and both getCount and
 * getView read only that list.
 */
public class EkoTransactionAdapter extends BaseItemAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener {

    public static final String TAG = "EkoTransactionAdapter";
    public final Context context;
    /**
     * Holds the caller's list itself, not a copy, so any change the caller makes to it is what the
     * next getView call sees.
     */
    public List<EkoTransaction> items;
    public LayoutInflater inflater;
    public int position = 0;

    public EkoTransactionAdapter(Context context, List<EkoTransaction> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ItemHolder holder;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_ekotransactions, parent, false);
            holder = new ItemHolder();
            holder.statusView = convertView.findViewById(R.id.status);
            holder.opTxnView = convertView.findViewById(R.id.optxn);
            holder.bankView = convertView.findViewById(R.id.bank);
            holder.accountView = convertView.findViewById(R.id.acno);
            holder.ifscView = convertView.findViewById(R.id.ifsc);
            holder.amountView = convertView.findViewById(R.id.amount);
            holder.timestampView = convertView.findViewById(R.id.timestamp);
            holder.refundButton = convertView.findViewById(R.id.refund);
            // One listener, this adapter, serves the refund control of every row. The tapped row
            // is told apart by the position tag set during binding, not by the view itself.
            holder.refundButton.setOnClickListener(this);
            convertView.setTag(holder);

        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        try {
            if (items.size() > 0 && items != null) {

                // Only FAILED is shown in red; SUCCESS and any other status get the same parsed
                // colour. A null status throws here, and the outer catch logs it, leaving the rest
                // of the row unfilled.
                if (items.get(position).getStatus().equals("SUCCESS")) {
                    holder.statusView.setText("Status : " + items.get(position).getStatus());
                    holder.statusView.setTextColor(Color.parseColor("#ff007700"));
                } else if (items.get(position).getStatus().equals("FAILED")) {
                    holder.statusView.setText("Status : " + items.get(position).getStatus());
                    holder.statusView.setTextColor(Color.RED);
                } else {
                    holder.statusView.setText("Status : " + items.get(position).getStatus());
                    holder.statusView.setTextColor(Color.parseColor("#ff007700"));
                }


                holder.opTxnView.setText("OP Txn. : " + items.get(position).getOpTxnId());
                holder.bankView.setText("Bank : " + items.get(position).getBank());
                holder.ifscView.setText("IFSC : " + items.get(position).getIfsc());
                holder.accountView.setText("Account No. : " + items.get(position).getAccountNumber());
                holder.amountView.setText("Amount : " + AppConstants.CURRENCY_SYMBOL + items.get(position).getAmount());
                // Set on every bind, because a recycled view moves between rows and would
                // otherwise keep the position of the row it showed before.
                holder.refundButton.setTag(position);
                try {

                    // The literal "null" is shown as it is. Example: "2023-01-05T14:30:00" is
                    // shown as "2023-01-05 14:30:00".
                    if (!items.get(position).getTimestamp().equals("null") ) {
                        // Parsing uses the default time zone. Text that does not match the pattern
                        // throws ParseException, and the catch below shows the raw value instead.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(items.get(position).getTimestamp());
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        holder.timestampView.setText("Time : " + df.format(date));
                    } else {
                        holder.timestampView.setText("Time : "+ items.get(position).getTimestamp() );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.timestampView.setText("Time : " + items.get(position).getTimestamp());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderHolder holder;
        if (convertView == null) {
            // HeaderHolder has no fields, so the header layout is shown exactly as inflated, with
            // nothing bound per header.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            holder = new HeaderHolder();
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        return convertView;
    }

    // Every hundred rows share one header.
    @Override
    public long getHeaderId(int position) {
        // Integer division: positions 0 to 99 give ID 0 and positions 100 to 199 give ID 1, so a
        // new header appears each time the ID changes.
        return position / 100;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag set in getView is an Integer and is unboxed here. A view with no tag throws,
            // and the catch logs it.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.refund:

                    // The context must be an Activity, since it is cast to start ResendRf and to
                    // set the slide transition. Any other context type throws ClassCastException,
                    // which is caught and logged. Both IDs are read from AppState.transactions at
                    // the tapped position, not from items, so the extras match the tapped row only
                    // while the two lists share the same order.
                    Intent refundIntent = new Intent(context, ResendRf.class);
                    refundIntent.putExtra(AppConstants.EXTRA_TXN_ID, AppState.transactions.get(position).getTxnId());
                    refundIntent.putExtra(AppConstants.EXTRA_OP_TXN_ID, AppState.transactions.get(position).getOpTxnId());
                    ((Activity) context).startActivity(refundIntent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public static class HeaderHolder {

    }

    public static class ItemHolder {

        /**
         * refundButton is held as a TextView, so the refund view in the row layout must be a
         * TextView or a subclass of it.
         */
        public TextView statusView, timestampView, accountView, amountView, ifscView, bankView,
            refundButton, opTxnView;
    }
}
