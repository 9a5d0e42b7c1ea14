/*
 * Lists pending ContactInfo requests in a RecyclerView, with a text search over a snapshot copy
 * and accept and reject buttons that make network calls. Accepting asks for confirmation, stores
 * the row's card number in pendingId and sends a credit/debit call. When that call answers with
 * source CRDR, onResult follows up with a request-action call for pendingId. Rejecting sends the
 * request-action call directly, with type 2. Each of the three submit methods shows one
 * non-cancelable progress dialog when online and passes this adapter as the callback, so responses
 * arrive in onResult, which hides the dialog and then shows a message or notifies the
 * ActionListener. Exceptions are caught and logged to Firebase Crashlytics.
 */
package app.adapter;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.CreditDebitRequest;
import app.net.CreditRequestClient;
import app.net.RejectRequestClient;

import com.evleza.R;

import listener.ActionListener;
import listener.ResponseListener;

import app.complain.ContactInfo;


import session.SessionManager;


import common.AppConstants;
import common.NetworkUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestViewHolder> implements ResponseListener {
    public static final String TAG = "RequestAdapter";
    public final Context context;
    /**
     * The list the RecyclerView shows. It is the caller's own list, and filter clears and refills
     * it in place, so the caller sees the filtered contents too.
     */
    public List<ContactInfo> items;
    /**
     * Snapshot copied once in the constructor. filter rebuilds items only from this copy, so rows
     * added to the caller's list later cannot be found by search.
     */
    public List<ContactInfo> allItems;
    public List<ContactInfo> backupItems;
    public SessionManager session;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    public ResponseListener callback;
    public ActionListener listener;
    public int position = 0;
    /**
     * Card number of the most recently confirmed accept. It is null until the first accept and
     * stays set afterwards, so each later CRDR response uses the latest value.
     */
    public String pendingId = null;

    public RequestAdapter(Context context, List<ContactInfo> items, ActionListener listener) {
        this.context = context;
        this.items = items;
        this.callback = this;
        this.listener = listener;
        session = new SessionManager(context);
        progressDialog = new ProgressDialog(context);
        // Cannot be dismissed by the user. In this adapter only hideProgress, called from
        // onResult, removes it, so it stays up until a response arrives.
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allItems = new ArrayList<>();
        this.allItems.addAll(this.items);
        this.backupItems = new ArrayList<>();
        this.backupItems.addAll(this.items);
    }

    /**
     * Sends the request-action call that follows a credit/debit. The user ID comes from the
     * session, and requestId and type come from the caller; onResult passes type 1. When offline,
     * only a warning dialog is shown, with no progress dialog and no request.
     */
    public final void submitCredit(String requestId, String type) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_REQUEST_ID, requestId);
                params.put(AppConstants.KEY_TYPE, type);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // The client reports back through callback, which is this adapter, so the outcome
                // is handled in onResult.
                CreditRequestClient.getInstance(context).sendRequest(callback, AppConstants.REQUEST_ACTION_URL, params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.oops))
                    .setContentText(context.getString(R.string.network_conn))
                    .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the credit/debit call for an accepted request, adding the session user ID and the app
     * source to the five caller values. When offline, it shows the same network warning as the
     * other submit methods and sends nothing.
     */
    public final void submitAcceptRequest(String username, String amount, String status, String remarks, String wallet) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_USERNAME, username);
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.KEY_REMARKS, remarks);
                params.put(AppConstants.PARAM_STATUS, status);
                params.put(AppConstants.WALLET_TYPE_KEY, wallet);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                CreditDebitRequest.getInstance(context).sendRequest(callback, AppConstants.CREDIT_DEBIT_URL, params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.oops))
                    .setContentText(context.getString(R.string.network_conn))
                    .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds items from the allItems snapshot. The query is lower-cased with the default locale,
     * and a row is kept when its phone, website, country, fax, expiry date or street text contains
     * the query; each continue stops a row from being added twice when several fields match. An
     * empty query restores every row. For example, the query "Ab" becomes "ab" and keeps a row
     * whose getCountry text is "CAB". A null query throws before anything is cleared. A null field
     * throws part way through the loop, which skips notifyDataSetChanged and leaves items holding
     * only the rows matched up to then.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();
            if (charText.length() == 0) {
                items.addAll(allItems);
            } else {
                for (ContactInfo info : allItems) {
                    if (info.getPhone().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }
                    if (info.getWebsite().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }
                    if (info.getCountry().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }
                    if (info.getFax().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }
                    if (info.getExpiryDate().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }
                    if (info.getStreet().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(info);
                        continue;
                    }

                }
            }
            // The whole list may have changed, so every row is redrawn rather than single items
            // being notified.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final RequestViewHolder holder, int position) {
        try {
            if (items.size() > 0 && items != null) {
                // Labels come from ContactInfo getters: getExpiryDate fills user name, getStreet
                // name, getCity payment mode, getPhone amount, getCountry type, getFax bank and
                // getWebsite account number. The search in filter reads the same fields except
                // getCity.
                holder.userNameView.setText("User Name : " + items.get(position).getExpiryDate());
                holder.nameView.setText("Name : " + items.get(position).getStreet());
                holder.modeView.setText("Payment Mode : " + items.get(position).getCity());
                holder.amountView.setText("Amount : " + items.get(position).getPhone());
                holder.typeView.setText("Type : " + items.get(position).getCountry());
                holder.bankView.setText("Bank : " + items.get(position).getFax());
                holder.accountNoView.setText("Account No. : " + items.get(position).getWebsite());
                // A user's own requests are for the parent to accept or reject, not the user.
                int actions = items.get(position).getExpiryDate().equals(session.getUserId()) ? View.GONE : View.VISIBLE;
                // Both values are set on every bind, because a recycled holder may still carry
                // GONE from the row it showed before.
                holder.acceptButton.setVisibility(actions);
                holder.rejectButton.setVisibility(actions);

                try {

                    // getZipCode holds the time here. The literal "null" and unparseable text are
                    // shown raw; parsed text is reformatted with the pattern below into a short
                    // weekday, two-digit day, full month name, year and time, all in the default
                    // locale.
                    if (!items.get(position).getZipCode().equals("null") ) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(items.get(position).getZipCode());
                        DateFormat df = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        holder.timeView.setText("Time : " + df.format(date));
                    } else {
                        holder.timeView.setText("Time : "+ items.get(position).getZipCode() );
                    }
                } catch (Exception e) {
                    holder.timeView.setText("Time : " + items.get(position).getZipCode());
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

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated with the parent for layout parameters but not attached, since RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_request, parent, false);
        return new RequestViewHolder(itemView);
    }

    /**
     * Sends the request-action call for a rejected request. The reject click passes the row's card
     * number and type 2, while the follow-up after a credit/debit passes type 1.
     */
    public final void submitRejectRequest(String requestId, String type) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_REQUEST_ID, requestId);
                params.put(AppConstants.KEY_TYPE, type);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                RejectRequestClient.getInstance(context).sendRequest(callback, AppConstants.REQUEST_ACTION_URL, params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.oops))
                    .setContentText(context.getString(R.string.network_conn))
                    .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A non-static inner class, so its click handlers can reach context, items, pendingId and the
     * adapter's submit methods.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView userNameView, nameView, amountView, timeView, bankView,
            accountNoView, modeView, typeView, acceptButton, rejectButton;

        public RequestViewHolder(View view) {
            super(view);
            userNameView = view.findViewById(R.id.username);
            nameView = view.findViewById(R.id.name);
            amountView = view.findViewById(R.id.amt);
            modeView = view.findViewById(R.id.mode);
            typeView = view.findViewById(R.id.type);
            timeView = view.findViewById(R.id.time);
            bankView = view.findViewById(R.id.bank);
            accountNoView = view.findViewById(R.id.accountnumber);
            acceptButton = view.findViewById(R.id.accept);
            rejectButton = view.findViewById(R.id.reject);
            // Listeners are attached once for each holder. At click time, getAdapterPosition finds
            // the row the holder currently shows.
            view.findViewById(R.id.accept).setOnClickListener(this);
            view.findViewById(R.id.reject).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.accept:
                        // Nothing is sent until the user confirms. The row is looked up inside the
                        // confirm handler, so the position is the one the holder has at the moment
                        // of confirmation.
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(context.getResources().getString(R.string.are))
                            .setContentText(context.getResources().getString(R.string.accept_my))
                            .setCancelText(context.getResources().getString(R.string.no))
                            .setConfirmText(context.getResources().getString(R.string.yes))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                    // Kept so the follow-up request after a CRDR response refers to this item
                                    pendingId = items.get(getAdapterPosition()).getCardNumber();
                                    // Arguments in order: username from getExpiryDate, amount from
                                    // getPhone, status fixed to "Accept", remarks from getState
                                    // and wallet from getCountry.
                                    submitAcceptRequest(items.get(getAdapterPosition()).getExpiryDate(),
                                        items.get(getAdapterPosition()).getPhone(), "Accept",
                                        items.get(getAdapterPosition()).getState(), items.get(getAdapterPosition()).getCountry());
                                }
                            })
                            .show();
                        break;
                    case R.id.reject:

                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(context.getResources().getString(R.string.are))
                            .setContentText(context.getResources().getString(R.string.reject_my))
                            .setCancelText(context.getResources().getString(R.string.no))
                            .setConfirmText(context.getResources().getString(R.string.yes))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                    // Reject skips the credit/debit step and goes straight to the
                                    // request-action call, with the row's card number.
                                    submitRejectRequest(items.get(getAdapterPosition()).getCardNumber(), "2");
                                }
                            })
                            .show();
                        break;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on the source string the network client reports. CRDR starts the follow-up
     * request-action call and shows the message as a success. ACCEPT and REJECT call the
     * ActionListener with null arguments when one is set, and REJECT also shows a success dialog.
     * FAILED, ERROR and any other source show the message as a warning. A null source throws, and
     * the catch logs it after the progress dialog has already been hidden.
     */
    @Override
    public void onResult(String source, String message) {
        try {
            // Hidden first for every source. For CRDR, submitCredit then shows it again for the
            // follow-up call.
            hideProgress();
            if (source.equals("CRDR")) {
                if (pendingId != null) {
                    // With no accepted row recorded, the follow-up instead sends request ID "0";
                    // both paths use type 1.
                    submitCredit(pendingId, "1");
                } else {
                    submitCredit("0", "1");
                }
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(context.getString(R.string.success))
                    .setContentText(message)
                    .show();
            } else if (source.equals("ACCEPT")) {
                if (listener != null) {
                    listener.onAction(null, null, null);
                }
            } else if (source.equals("REJECT")) {
                if (listener != null) {
                    listener.onAction(null, null, null);
                }
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(context.getString(R.string.success))
                    .setContentText(message)
                    .show();
            } else if (source.equals("FAILED")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.oops))
                    .setContentText(message)
                    .show();
            } else if (source.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.oops))
                    .setContentText(message)
                    .show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.oops))
                    .setContentText(message)
                    .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Guarded so a second call while the dialog is up does not show it again.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Guarded so a response arriving when the dialog is already closed does not dismiss it a
     * second time.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
