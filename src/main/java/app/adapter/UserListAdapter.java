/*
 * Shows a searchable list of customers in a RecyclerView and lets a row open the credit/debit
 * screen or send a forgot-password request for that customer's mobile number. The adapter keeps
 * two lists: users is what is displayed, and allUsers is the full set that filter() searches and
 * that onResult grows page by page. A tap on a row's forgot area goes through a confirmation
 * dialog to sendForgotRequest. That method shows a blocking progress dialog and posts the request
 * with this adapter as the callback. onResult then hides the progress and either appends a page of
 * users, updates AppConstants.hasMoreUsers, or shows an alert for the status. Most handlers wrap
 * their work in try/catch and record failures to Crashlytics rather than rethrowing.
 */
package app.adapter;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;
import com.evleza.activity.CreditandDebitActivity;

import app.complain.CustomerDetail;
import listener.ActionListener;
import listener.ResponseListener;
import app.net.ForgotRequestSender;
import session.SessionManager;
import state.AppState;
import common.AppConstants;
import common.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> implements ResponseListener {
    public static final String TAG = "UserListAdapter";
    public final Context context;
    /**
     * users is the list the caller passed in, not a copy, so filter() and onResult change the
     * caller's list in place; getItemCount and binding read it directly.
     */
    public List<CustomerDetail> users;
    /**
     * allUsers is the source that filter() searches. It is copied in the constructor, and each page
     * that onResult later adds to users is added to it too.
     */
    public List<CustomerDetail> backupUsers, allUsers;

    public int counter = 0;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    public ResponseListener listener;
    /**
     * Supplies feature flags as strings: the DMR, credit and forgot settings decide which views
     * show and which username-length rule applies.
     */
    public SessionManager session;

    public UserListAdapter(Context context, List<CustomerDetail> users, ActionListener provider) {
        this.context = context;
        this.users = users;
        // The adapter registers itself as the callback for sendForgotRequest, so the response
        // reaches onResult here.
        listener = this;
        session = new SessionManager(context);

        // The dialog cannot be cancelled, so it stays up until onResult calls hideProgress.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // allUsers and backupUsers start as separate copies of the initial rows, so clearing users
        // in filter() does not empty them.
        allUsers = new ArrayList<>();
        allUsers.addAll(users);

        backupUsers = new ArrayList<>();
        backupUsers.addAll(users);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_user, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Runs a case-insensitive substring search over allUsers, rebuilds users in place and
     * refreshes the whole list. A null query throws in toLowerCase before users is cleared, so the
     * catch logs it and the displayed rows stay as they were.
     */
    public void filter(String query) {
        try {
            query = query.toLowerCase(Locale.getDefault());
            users.clear();
            if (query.length() == 0) {
                // An empty query restores every row from allUsers, including pages appended later
                // by onResult.
                users.addAll(allUsers);
            } else {
                for (CustomerDetail user : allUsers) {
                    // The else-if chain adds a user at most once even when several fields match;
                    // for example, query "98" against mobile "9876543210" and an id that also
                    // contains "98" adds that customer a single time. Fields are checked in the
                    // order mobile number, name, id.
                    if (user.getMobileNo().toLowerCase(Locale.getDefault()).contains(query)) {
                        users.add(user);
                    } else if (user.getCustomerName().toLowerCase(Locale.getDefault()).contains(query)) {
                        users.add(user);
                    } else if (user.getCustomerId().toLowerCase(Locale.getDefault()).contains(query)) {
                        users.add(user);
                    }
                }
            }
            // notifyDataSetChanged is used because any subset of rows may have appeared or
            // vanished.
            notifyDataSetChanged();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        try {
            if (users.size() > 0 && users != null) {
                holder.usernameView.setText(users.get(position).getMobileNo());
                holder.nameView.setText(users.get(position).getCustomerId());
                holder.balanceView.setText(users.get(position).getCustomerName());
                if (session.getDmrEnabled().equals("true")) {
                    holder.dmrBalanceView.setVisibility(View.VISIBLE);
                    holder.dmrBalanceView.setText(users.get(position).getEmailId());
                } else {
                    holder.dmrBalanceView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Guarded by isShowing, so onResult can call it even when no request showed the dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onResult(String status, String message) {
        try {
            hideProgress();
            if (status.equals("USER")) {

                // A page is appended to both users and allUsers so that a later filter() still
                // finds it. A page smaller than MIN_USER_COUNT is ignored and leaves hasMoreUsers
                // unchanged.
                if (AppState.userList.size() >= AppConstants.MIN_USER_COUNT) {
                    users.addAll(AppState.userList);
                    allUsers.addAll(AppState.userList);
                    // Only a page of exactly FULL_PAGE_SIZE rows marks more data as available; any
                    // shorter page ends paging.
                    if (AppState.userList.size() == AppConstants.FULL_PAGE_SIZE)
                        AppConstants.hasMoreUsers = true;
                    else
                        AppConstants.hasMoreUsers = false;

                    notifyDataSetChanged();
                }
            } else if (status.equals("ELSE")) {
                // This status stops further paging without showing anything to the user.
                AppConstants.hasMoreUsers = false;
            } else if (status.equals("SUCCESS")) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getString(R.string.success))
                        .setContentText(message)
                        .show();
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (status.equals("ERROR")) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Any unrecognised status shows the generic server string instead of the message
                // from the response.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * The guard keeps a second call from showing a dialog that is already visible.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();

        }
    }

    /**
     * Sends a forgot-password request for the given username. The progress dialog is shown only
     * when the device is online. Offline, only a warning appears and no request is made here.
     */
    public final void sendForgotRequest(String users_number) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<>();
                // The params carry the username and a fixed source marker. The response is routed
                // to listener, which is this adapter, so onResult handles it.
                params.put(AppConstants.KEY_USERNAME, users_number);

                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                ForgotRequestSender.getInstance(context).sendRequest(listener, AppConstants.FORGOT_PASSWORD_URL, params);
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
     * Inner rather than static, because its constructor and click handler read the adapter's
     * session, context and users.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView usernameView, nameView, balanceView, dmrBalanceView, addReverseView;
        public LinearLayout forgotLayout;

        public UserViewHolder(View itemView) {
            super(itemView);
            usernameView = itemView.findViewById(R.id.list_username);
            nameView = itemView.findViewById(R.id.list_name);
            balanceView = itemView.findViewById(R.id.list_balance);
            dmrBalanceView = itemView.findViewById(R.id.list_dmrbalance);
            addReverseView = itemView.findViewById(R.id.list_add_reverse);

            // The credit/debit action is hidden only when the flag is exactly "false"; any other
            // value leaves it visible.
            if (session.getCreditEnabled().equals("false")) {
                addReverseView.setVisibility(View.GONE);
            }
            forgotLayout = itemView.findViewById(R.id.liner_forgot);
            // Both clickable areas share this holder as their listener, and onClick tells them
            // apart by view id.
            itemView.findViewById(R.id.list_add_reverse).setOnClickListener(this);
            itemView.findViewById(R.id.liner_forgot).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    case R.id.list_add_reverse:

                        // The credit/debit screen receives the customer's mobile number as its
                        // username extra. getAdapterPosition picks the row's current index in
                        // users, so after filter() the tap maps to the customer actually shown.
                        // context must be an Activity for the casts below.
                        Intent i = new Intent(context, CreditandDebitActivity.class);
                        i.putExtra(AppConstants.EXTRA_USERNAME, users.get(getAdapterPosition()).getMobileNo());
                        ((Activity) context).startActivity(i);
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        break;

                    case R.id.liner_forgot:

                        // The number is captured before the dialog opens, so the confirm callback
                        // sends for this row even if the list changes meanwhile.
                        final String users_number = users.get(getAdapterPosition()).getMobileNo();
                        // A username of any length is accepted only when the forgot flag is "false"; otherwise at least 10 characters are required
                        if (session.getForgotEnabled() != null && session.getForgotEnabled().equals("false")) {
                            if(users_number.length() >= 1) {
                                // Confirm dismisses the dialog and then sends the request; cancel
                                // only dismisses.
                                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(context.getResources().getString(R.string.are))
                                        .setContentText(context.getResources().getString(R.string.forgot_send))
                                        .setCancelText(context.getResources().getString(R.string.no))
                                        .setConfirmText(context.getResources().getString(R.string.yes))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog alertDialog) {
                                                alertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog alertDialog) {
                                                alertDialog.dismissWithAnimation();
                                                sendForgotRequest(users_number);
                                            }
                                        })
                                        .show();
                            }
                            else{
                                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(context.getResources().getString(R.string.oops))
                                        .setContentText("User Name Not Valid!")
                                        .show();
                            }
                        } else {
                            // For example, with the flag unset or "true", "987654321" (9
                            // characters) is rejected, while "9876543210" reaches the same confirm
                            // dialog as above.
                            if(users_number.length() >= 10) {
                                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(context.getResources().getString(R.string.are))
                                        .setContentText(context.getResources().getString(R.string.forgot_send))
                                        .setCancelText(context.getResources().getString(R.string.no))
                                        .setConfirmText(context.getResources().getString(R.string.yes))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog alertDialog) {
                                                alertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog alertDialog) {
                                                alertDialog.dismissWithAnimation();
                                                sendForgotRequest(users_number);
                                            }
                                        })
                                        .show();
                            }
                            else{
                                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(context.getResources().getString(R.string.oops))
                                        .setContentText("User Name Not Valid!")
                                        .show();
                            }

                        }

                        break;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }


}
