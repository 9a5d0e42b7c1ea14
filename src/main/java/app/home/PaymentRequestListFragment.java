/*
 * Shows the user's payment requests in a swipe-to-refresh RecyclerView backed by
 * AppState.paymentRequests. loadRequests posts the session id to the list endpoint. onResult
 * rebuilds the adapter on REQ or ELSE and shows a warning dialog otherwise. The fragment is also
 * an ActionListener, and both its row adapter and the form fragment, through the static
 * AppConstants.requestListListener, call onAction to trigger a reload. Caught exceptions are
 * logged to Crashlytics under TAG.
 */
package app.home;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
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

import app.adapter.RequestAdapter;
import listener.ActionListener;
import listener.ResponseListener;
import app.net.PaymentRequestListRequest;
import session.SessionManager;
import state.AppState;
import common.AppConstants;
import common.NetworkUtils;

import com.evleza.R;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequestListFragment extends Fragment implements ResponseListener, ActionListener {

    /**
     * Written to the Crashlytics log just before each recorded exception, so the report shows
     * which screen failed.
     */
    public static final String TAG = "PaymentRequestListFragment";

    public Activity activity = null;
    public ResponseListener apiListener;
    public ActionListener reloadListener;

    public SessionManager session;
    public SwipeRefreshLayout swipeRefresh;

    public View rootView;
    public RecyclerView recyclerView;


    /**
     * All three arguments are ignored. Any action, whether from an adapter row or from a
     * successful submit, refetches the whole list.
     */
    @Override
    public void onAction(String log_id, String type, String status) {
        loadRequests();
    }

    @Override
    public void onResult(String result, String message) {
        try {
            // swipeRefresh is null until onCreateView runs, and onAction can fire before that
            // because the static listener is registered in onCreate.
            if(swipeRefresh != null){
                swipeRefresh.setRefreshing(false);
            }

            // REQ and ELSE rebuild the list in the same way from AppState.paymentRequests. Each
            // rebuild creates a new adapter and layout manager instead of updating the old ones.
            if (result.equals("REQ")) {


                // If rootView has not been inflated yet, this throws, and the catch below logs the
                // exception.
                recyclerView = rootView.findViewById(R.id.activity_listview);
                RequestAdapter adapter = new RequestAdapter(getActivity(), AppState.paymentRequests, reloadListener);

                recyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);


            } else if (result.equals("ERROR")) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();

            } else if (result.equals("ELSE")) {

                recyclerView = rootView.findViewById(R.id.activity_listview);

                RequestAdapter adapter = new RequestAdapter(getActivity(), AppState.paymentRequests, reloadListener);

                recyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);

            } else  {
                // Any tag other than REQ, ELSE or ERROR, including FAILED, gets the generic server
                // message.
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }


    /**
     * Sends the session token and source to the list endpoint. The reply comes back through
     * onResult via apiListener. With no connection, the refresh indicator is cleared at once and
     * a network dialog is shown instead.
     */
    public void loadRequests() {

        try {
            // check for Internet status
            if (NetworkUtils.connectivityHelper.isOnline(activity)) {
                // No progress dialog is used here. The refresh spinner appears only when the user
                // swipes, so the first load has no visible indicator.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                // Api call
                PaymentRequestListRequest.getInstance(activity).sendRequest(apiListener, AppConstants.PAYMENT_REQUEST_LIST_URL, params);

            } else {
                // Needed so a swipe started while offline does not spin forever, because no
                // response will ever reach onResult.
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }


    public PaymentRequestListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        // Get a reference to the Activity this fragment is associated
        // with
        activity = getActivity();
        session = new SessionManager(getActivity());
        apiListener = this;
        // Handed to every RequestAdapter so its rows can call onAction to request a reload.
        reloadListener = this;
        // This static reference lets PaymentRequestFormFragment call onAction() after a successful
        // submit. It keeps pointing at this instance until it is overwritten or this one detaches.
        AppConstants.requestListListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_paymentrequest_my, container, false);
        swipeRefresh = rootView.findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);


        // list and layout manager
        recyclerView = rootView.findViewById(R.id.activity_listview);
        // The adapter is built from whatever AppState.paymentRequests holds now, so the cached
        // list shows until the fetch below returns and onResult rebuilds it.
        RequestAdapter adapter = new RequestAdapter( getActivity(), AppState.paymentRequests, reloadListener);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        try {
            // The first fetch starts as soon as the view exists, and each later swipe repeats the
            // same call.
            loadRequests();

            // reload the list on swipe
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    loadRequests();

                }
            });
        } catch (Exception e) {
            swipeRefresh.setRefreshing(false);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

        return rootView;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // The identity check keeps a newer list fragment that has already registered itself from
        // being unregistered when an older one detaches.
        if (AppConstants.requestListListener == this) {
            AppConstants.requestListListener = null;
        }
    }
}
