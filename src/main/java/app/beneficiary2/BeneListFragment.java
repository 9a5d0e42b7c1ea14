/*
 * Displays AppState.beneficiaries in a sticky-header list and fetches a new copy from the server.
 * onCreate makes this fragment its own ResponseListener and ActionListener, and stores it in the
 * static AppConstants.actionListener; onDetach clears that slot only if it still points here.
 * loadBeneficiaries checks connectivity and sends the session user id to the beneficiary list URL.
 * onResult stops the refresh spinner, then either rebinds the list from AppState.beneficiaries or
 * shows a warning dialog.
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
import adapter.BeneficiaryListAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.payment.BeneficiaryListRequest;
import common.AppConstants;
import common.NetworkUtils;
import state.AppState;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Shows the beneficiary list and reloads it on pull-to-refresh or when another screen calls
 * onAction through AppConstants.actionListener.
 */
public class BeneListFragment extends Fragment implements ResponseListener, ActionListener {
    public static final String TAG = "BeneListFragment";
    public View rootView;
    /**
     * Assigned in onAttach and again in onCreate. onCreateView and the ERROR dialog in onResult
     * read it directly, so they rely on the fragment being attached.
     */
    public Activity activity=null;
    public SessionManager session;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Both hold this fragment once onCreate runs: callback goes to the list request, and listener
     * goes to every adapter built here.
     */
    public ResponseListener callback;
    public ActionListener listener;


    public static void refreshFragment(BeneListFragment fragement) {
        fragement.loadBeneficiaries();
    }

    /**
     * Any call, whatever its arguments, just runs loadBeneficiaries. CreateBeneficiaryFragment
     * calls this with three nulls after a successful add. Errors are logged and not rethrown.
     */
    @Override
    public void onAction(String transfermode, String message, String title) {
        try{
            loadBeneficiaries();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * The spinner stops for every type, including types that no branch below matches. BENE and
     * ELSE are handled alike, and any other type changes nothing else.
     */
    @Override
    public void onResult(String type, String message) {
        try{
            if(swipeRefresh!=null)
                swipeRefresh.setRefreshing(false);

            // A null type throws here and is only logged, so the list stays as it was.
            if (type.equals("BENE") ) {

                // A new adapter over the shared AppState.beneficiaries replaces the old one, so
                // the list shows whatever that state holds now. rootView must already exist when
                // this runs.
                listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);
                BeneficiaryListAdapter adapter = new BeneficiaryListAdapter(getActivity(), AppState.beneficiaries,listener);
                listView.setAdapter(adapter);

            }else if(type.equals("ERROR")){
                SweetAlertDialog alert = new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops)).setContentText(message).show();
            }  else if(type.equals("ELSE")) {

                listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);
                BeneficiaryListAdapter adapter = new BeneficiaryListAdapter(getActivity(), AppState.beneficiaries,listener);
                listView.setAdapter(adapter);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    /**
     * With no connection only a dialog is shown and no request is sent, so the swipe spinner is
     * stopped here instead of in onResult.
     */
    public final void loadBeneficiaries(){
        try{
            if (!NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                if(swipeRefresh!=null)
                    swipeRefresh.setRefreshing(false);
                SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            } else {

                // The session user id goes under both the user-id key and the username key, with
                // SOURCE_APP as the source.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID,session.getUserId());
                params.put(AppConstants.KEY_USERNAME,session.getUserId());
                params.put(AppConstants.KEY_SOURCE,AppConstants.SOURCE_APP);
                // This fragment is passed as the listener for the reply. callback stays null until
                // onCreate has run.
                BeneficiaryListRequest.getInstance(getActivity()).sendRequest(callback,
                        AppConstants.URL_BENEFICIARY_LIST,
                        params);

            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A Context that is not an Activity leaves the field as it was; onCreate sets it again
        // from getActivity().
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public BeneListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and needs getActivity() to be non-null, which holds once
        // the fragment is attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session=new SessionManager(getActivity());
        callback=this;
        listener=this;
        // A later instance's onCreate replaces this registration, and onDetach clears it only
        // while it still points here.
        AppConstants.actionListener=this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_clbenelist, container, false);

        // swipeRefresh is set only from here on, so the null checks in onResult and
        // loadBeneficiaries cover calls made before the view exists.
        swipeRefresh = rootView.findViewById(R.id.swirefersh);
        // Setting the refresh layout color and scheme
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green, R.color.swipe_blue);

        listView = rootView.findViewById(R.id.activity_stickylistheaders_listview);

        // Shows whatever beneficiaries are already in AppState; unlike the transaction list, no
        // load is started here, only on refresh or onAction.
        BeneficiaryListAdapter adapter = new BeneficiaryListAdapter(getActivity(),
                AppState.beneficiaries, listener);
        listView.setAdapter(adapter);



        // If registering the listener fails, the spinner is stopped, the error is logged, and the
        // view is still returned.
        try {
            // refresh layout set onRefresh Listener
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner keeps turning until onResult or the offline branch of
                    // loadBeneficiaries stops it.
                    refreshFragment(BeneListFragment.this);

                }
            });

        }catch (Exception e){
            swipeRefresh.setRefreshing(false);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return  rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the static registration so a left screen is not kept or reloaded.
        if(AppConstants.actionListener==this)
            AppConstants.actionListener=null;
    }





}
