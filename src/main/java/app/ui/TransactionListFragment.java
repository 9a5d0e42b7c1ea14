/*
 * Lists the user's transactions and reloads them from the server. onCreateView calls
 * fetchTransactions, which, when the device is online, posts the user id, a request id, the
 * username and the request type through TransactionRequester; a pull gesture triggers the same
 * fetch. Replies come back to onResult through responseListener, which stops the refresh spinner
 * and then either redraws the list or shows the message. onResult reads nothing from the reply
 * beyond result and msg, so a redraw shows whatever AppState.spTransactions holds at that moment.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evleza.R;

import listener.ResponseListener;

import session.SessionManager;

import app.adapter.TransactionAdapter;

import requests.TransactionRequester;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.AppConstants;
import common.NetworkUtils;

import state.AppState;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Transaction list with pull to refresh; the list is drawn from AppState.spTransactions at creation
 * and again after each reply.
 */
public class TransactionListFragment extends Fragment implements ResponseListener {


    public View rootView;
    public SwipeRefreshLayout swipeRefresh;

    public SessionManager session;
    public ResponseListener responseListener;
    /**
     * Used for dialogs and for the requester. It is set in onAttach and again in onCreate, and is
     * null before attach.
     */
    public Activity activity = null;


    public static final String TAG = "TransactionListFragment";

    @Override
    public void onResult(String result, String msg) {
        try {
            // Turns the spinner off first, so it stops whichever branch follows.
            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);
            // "TD" and "ELSE" both rebuild the list from AppState.spTransactions; "ERROR" and any
            // other value show msg in an error dialog.
            if (result.equals("TD")) {
                // Builds a fresh adapter over AppState.spTransactions on each reply, so the list
                // shows the contents held when the reply arrives.
                RecyclerView recList = rootView.findViewById(R.id.activity_listview);
                TransactionAdapter adapter = new TransactionAdapter(getActivity(), AppState.spTransactions);
                recList.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recList.setLayoutManager(layoutManager);
                recList.setItemAnimator(new DefaultItemAnimator());
                recList.setAdapter(adapter);
            } else if (result.equals("ERROR")) {
                // The dialog uses the activity saved in onAttach or onCreate rather than calling
                // getActivity().
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else if (result.equals("ELSE")) {
                RecyclerView recList = rootView.findViewById(R.id.activity_listview);
                TransactionAdapter adapter = new TransactionAdapter(getActivity(), AppState.spTransactions);
                recList.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recList.setLayoutManager(layoutManager);
                recList.setItemAnimator(new DefaultItemAnimator());
                recList.setAdapter(adapter);
            } else {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; any other context leaves the field as it was.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Reassigned here from getActivity(), so the field is set even if onAttach received a
        // non-Activity context.
        activity = getActivity();
        session = new SessionManager(getActivity());
        responseListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_spalltran, container,
                false);
        swipeRefresh = rootView
                .findViewById(R.id.swirefersh);
        // The three colours cycle while the pull-to-refresh spinner is visible.
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green, R.color.swipe_blue);
        // Shows the current AppState.spTransactions at once while the fetch below runs.
        RecyclerView recList = rootView.findViewById(R.id.activity_listview);
        TransactionAdapter adapter = new TransactionAdapter(getActivity(), AppState.spTransactions);
        recList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recList.setLayoutManager(layoutManager);
        recList.setItemAnimator(new DefaultItemAnimator());
        recList.setAdapter(adapter);
        try {
            // The first fetch starts without showing the spinner. Only a pull gesture turns it on,
            // and onResult or the offline branch turns it off.
            fetchTransactions(session.getUserId());
            swipeRefresh
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            fetchTransactions(session.getUserId());
                        }
                    });
        } catch (Exception ex) {
            // Clears the spinner if the first fetch or the listener setup throws; in that case the
            // refresh listener may not be attached.
            swipeRefresh.setRefreshing(false);
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void fetchTransactions(String username) {
        try {
            // When offline, no request is sent: the spinner is cleared and a network warning is
            // shown.
            if (NetworkUtils.connectivityHelper.isOnline(activity)) {
                Map<String, String> params = new HashMap<String, String>();
                // KEY_USER_ID always comes from the session, while KEY_USERNAME takes the
                // argument; both callers in this class pass session.getUserId(), so the two match.
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                // The request id is "d" followed by the current epoch milliseconds, the same
                // scheme as the add-beneficiary request.
                params.put(AppConstants.KEY_REQUEST_ID, "d"+ System.currentTimeMillis());
                params.put(AppConstants.KEY_USERNAME, username);
                params.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.REQUEST_TYPE_DEFAULT);
                // Asynchronous; the outcome arrives later through responseListener.onResult.
                TransactionRequester.getInstance(activity)
                        .send(responseListener, AppConstants.URL_TRANSACTIONS, params);
            } else {
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Failures are logged to Crashlytics under TAG and printed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
