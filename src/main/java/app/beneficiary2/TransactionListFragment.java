/*
 * Follows the same pattern as the beneficiary list, but over AppState.transactions. onCreate makes
 * this fragment its own callback and the static AppConstants.reloadCallback. onCreateView shows
 * the cached transactions and at once starts loadTransactions. onResult stops the spinner, then
 * rebuilds the adapter from AppState.transactions on LIST or ELSE, or shows a warning on ERROR.
 * CreateBeneficiaryFragment calls reloadCallback after its results, so this list is fetched again
 * then too.
 */
package app.beneficiary2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evleza.R;

import listener.ActionListener;
import listener.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import adapter.TransactionListAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.net.TransactionListRequest;
import common.AppConstants;
import common.NetworkUtils;
import state.AppState;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Shows the transaction list, loads it when the view is built, and reloads it on pull-to-refresh
 * or when another screen calls onAction through AppConstants.reloadCallback.
 */
public class TransactionListFragment extends Fragment implements ResponseListener, ActionListener {
    public static final String TAG = "TransactionListFragment";
    public View rootView;

    /**
     * Assigned in onAttach and again in onCreate. onCreateView and the ERROR dialog read it
     * directly, so both need the fragment attached.
     */
    public Activity activity = null;

    public SessionManager session;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Both hold this fragment once onCreate runs. callback is passed to the list request.
     */
    public ResponseListener callback;
    public ActionListener listener;


    public static void refreshFragment(TransactionListFragment fragement) {
        fragement.loadTransactions();
    }


    /**
     * There is no try here, unlike the beneficiary screen; loadTransactions catches and logs its
     * own exceptions.
     */
    @Override
    public void onAction(String transfermode, String message, String title) {
        loadTransactions();
    }

    /**
     * The spinner stops for every type. A null type throws at the first equals and is only logged.
     */
    @Override
    public void onResult(String type, String message) {
        try{
            if(swipeRefresh!=null)
                swipeRefresh.setRefreshing(false);


            // LIST and ELSE are handled alike: a new adapter over the shared AppState.transactions
            // replaces the old one. rootView must already exist.
            if (type.equals("LIST")) {

                listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);
                TransactionListAdapter adapter = new TransactionListAdapter(getActivity()
                        , AppState.transactions);
                listView.setAdapter(adapter);

            } else if (type.equals("ERROR")) {
                // Uses the activity field rather than getActivity().
                SweetAlertDialog alert = new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else
                if (type.equals("ELSE")) {

                listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);

                TransactionListAdapter adapter = new TransactionListAdapter(getActivity()
                        , AppState.transactions);
                listView.setAdapter(adapter);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    public final void loadTransactions() {
        try {
            // With no connection only a dialog is shown, so the swipe spinner is stopped here.
            if (!NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                if(swipeRefresh!=null)
                    swipeRefresh.setRefreshing(false);
                SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            } else {

                Map<String, String> params = new HashMap<>();
                // The session user id goes under both the user-id key and the username key, with
                // SOURCE_APP as the source.
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_USERNAME, session.getUserId());
                params.put(AppConstants.KEY_SOURCE,AppConstants.SOURCE_APP);


                // This fragment is passed as the listener for the reply. callback stays null until
                // onCreate has run.
                TransactionListRequest.getInstance(getActivity()).sendRequest(callback,
                        AppConstants.URL_TRANSACTION_LIST,
                        params);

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

        // A Context that is not an Activity leaves the field unchanged until onCreate sets it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public TransactionListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and needs getActivity() to be non-null.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();

        session = new SessionManager(getActivity());
        callback = this;
        listener = this;
        // A later instance replaces this registration, and onDetach clears it only while it still
        // points here.
        AppConstants.reloadCallback = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        rootView = inflater.inflate(R.layout.fragment_cltranslist, container, false);


        swipeRefresh = rootView.findViewById(R.id.swirefersh);
        // Setting the refresh layout color and scheme
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green, R.color.swipe_blue);


        listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);

        TransactionListAdapter adapter = new TransactionListAdapter(getActivity()
                , AppState.transactions);
        // The cached transactions are shown at once, before any reply arrives.
        listView.setAdapter(adapter);


        try {
            // The load starts before the refresh listener is set; swipeRefresh already exists, so
            // the offline branch can stop its spinner.
            loadTransactions();
            // refresh layout set onRefresh Listener
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull starts a new load. The spinner turns until onResult or the offline
                    // branch stops it.
                    refreshFragment(TransactionListFragment.this);

                }
            });


        } catch (Exception e) {
            // Reached only if registering the listener throws, because loadTransactions handles
            // its own errors. The view is still returned.
            swipeRefresh.setRefreshing(false);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the static registration so a left screen is not kept or reloaded.
        if (AppConstants.reloadCallback == this)
            AppConstants.reloadCallback = null;
    }


}
