/*
 * Feeds receipt rows to a sticky-header list view. getView binds payment mode, receipt number,
 * paid amount and paid date to a row, and formats the bank reference as a date when it parses.
 * Rows and headers both recycle their views through a holder kept in the view's tag. Headers are
 * grouped by fixed blocks of row positions and carry no bound data. The constructor copies the
 * initial rows into two separate lists, while getCount and getView read the winners list that was
 * passed in.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evleza.R;

import adapter.BaseItemAdapter;
import app.complain.ReceiptDetail;
import util.DateUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WinnerListAdapter extends BaseItemAdapter<String> implements StickyListHeadersAdapter {


    public static final String TAG = "WinnerListAdapter";
    public final Context context;
    public List<ReceiptDetail> winners, backupWinners, filteredWinners;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;


    public WinnerListAdapter(Context context, List<ReceiptDetail> winners) {
        this.context = context;
        this.winners = winners;

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        backupWinners = new ArrayList<>();
        backupWinners.addAll(winners);

        filteredWinners = new ArrayList<>();
        filteredWinners.addAll(winners);
    }

    // One header per block of 100 rows
    @Override
    public long getHeaderId(int position) {
        // Integer division gives position 0–99 id 0 and position 250 id 2, so a new header starts
        // at 100, 200 and so on.
        return position / 100;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        // list_header is inflated only when no recycled view is given. Nothing is bound to it, so
        // each header shows the layout as inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            holder = new HeaderViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WinnerViewHolder holder;

        // A new row view looks up its five text views once and stores them in the holder; recycled
        // views reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_winner, parent, false);
            holder = new WinnerViewHolder();

            holder.schemeName = convertView.findViewById(R.id.schemename);
            holder.userName = convertView.findViewById(R.id.user);
            holder.awardedAmount = convertView.findViewById(R.id.awardedamount);
            holder.description = convertView.findViewById(R.id.description);
            holder.time = convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        } else {
            holder = (WinnerViewHolder) convertView.getTag();
        }

        try {

            if (winners.size() > 0 && winners != null) {
                holder.schemeName.setText(winners.get(position).getPaymentMode());
                holder.userName.setText(winners.get(position).getReceiptNo());
                holder.awardedAmount.setText(winners.get(position).getPaidAmount());
                holder.description.setText(winners.get(position).getPaidDate());

                try {
                    // The literal string "null" is shown as is rather than parsed; any other value
                    // is parsed and reformatted by DateUtil.
                    if (!winners.get(position).getBankRef().equals("null")) {
                        Date date = DateUtil.parseDate(winners.get(position).getBankRef());
                        holder.time.setText(DateUtil.formatDate(date));
                    } else {
                        holder.time.setText(winners.get(position).getBankRef());
                    }
                } catch (Exception ex) {
                    // If the value is missing or fails to parse, the raw bank reference is shown
                    // instead, so the row still renders.
                    holder.time.setText(winners.get(position).getBankRef());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }

    public static class WinnerViewHolder {
        public TextView schemeName, userName, awardedAmount, description, time;
    }

    public static class HeaderViewHolder {
    }


}
