/*
 * Shows the beneficiaries in BankRegistry.BENEFICIARIES as a searchable, swipe-to-refresh list, or
 * a fallback layout when that list is empty. Each edit in the search box filters the adapter. A
 * swipe sends a form request through PayApiClient with this fragment as the ResponseListener.
 * onResult then stops the spinner and either reloads the adapter or shows an alert. The session
 * and listener set in onCreate must exist before any refresh runs, and the list views exist only
 * when the non-empty layout was inflated.
 */
package app.beneficiary;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BeneficiaryAdapter;
import app.api.PayApiClient;
import data.BankRegistry;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

import com.evleza.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BeneficiaryListFragment extends Fragment implements ResponseListener {
	 
	/**
	 * Besides naming the fragment, TAG is the text logged to Crashlytics just before each recorded
	 * exception.
	 */
	public static final String TAG = "BeneficiaryListFragment";
    public SessionManager session;
	public SwipeRefreshLayout refreshLayout;
	public EditText searchText;
	public BeneficiaryAdapter adapter;
	/**
	 * Holds this fragment so the API client can call back into onResult; it is assigned in
	 * onCreate, before any view or refresh exists.
	 */
	public ResponseListener listener;
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// Applies to the host activity's window, not only this fragment, and keeps the soft
    	// keyboard hidden whenever that window gains focus.
    	getActivity().getWindow().setSoftInputMode(
    		      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
        super.onCreate(savedInstanceState);
        // Supplies the session id and user id that loadBeneficiaries puts into every request.
        session = new SessionManager(getActivity());
        listener = this;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	 
    	
    	View rootView;
    	 
        // The layout is chosen each time the view is created. With an empty list, tab2_fragment is
        // inflated and no search box, refresh layout or adapter is set up, so those fields stay
        // null.
        if (BankRegistry.BENEFICIARIES.size() > 0) {  	
        
        rootView = inflater.inflate(R.layout.fragment_ipaybeneficiarieslist, container, false);
        searchText = rootView.findViewById(R.id.searchtext);
        
        refreshLayout = rootView.findViewById(R.id.swirefersh);  
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, 
        		R.color.swipe_green, R.color.swipe_blue);
		
        RecyclerView recyclerView = rootView.findViewById(R.id.activity_listview);
        
        adapter = new BeneficiaryAdapter(getActivity(), BankRegistry.BENEFICIARIES, AppConstants.ITEM_LAYOUT, AppConstants.ITEM_ID);
		
		// Tells RecyclerView that adapter changes never resize the view itself, so it can skip a
		// full layout pass on updates.
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
      
        searchText.addTextChangedListener(new TextWatcher() {
            
			// Runs after every edit. The whole text is lower-cased with the default locale and
			// passed to the adapter, so typing "Ra" calls filter("ra") and clearing the box calls
			// filter("").
			@Override
            public void afterTextChanged(Editable s) {
                //get the text in the EditText
                String searchString=searchText.getText().toString().toLowerCase(Locale.getDefault());
               
                //pass the text to our filter
                adapter.filter(searchString);
            } 
			        
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, 
                                      int before, int count) {
            }
        });
        
		// Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
		// performs a swipe-to-refresh gesture.

		try {
			// Each swipe goes through the static refreshData helper into loadBeneficiaries. The
			// spinner keeps turning until loadBeneficiaries or onResult calls
			// setRefreshing(false).
			refreshLayout.setOnRefreshListener(
					new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							refreshData(BeneficiaryListFragment.this);
						}
					}
			);
		} catch (Exception e) {
			// If attaching the listener throws, the spinner is switched off so it cannot stay on
			// with nothing to stop it.
			refreshLayout.setRefreshing(false);
			e.printStackTrace();
		}
        
        } else {
        	rootView = inflater.inflate(R.layout.tab2_fragment, container, false);
        }
        
        return rootView;
    }
    
    /**
     * Static bridge from the refresh listener to the given fragment's loadBeneficiaries; it adds
     * no logic of its own.
     */
    private static void refreshData(BeneficiaryListFragment sFragment){
		
		sFragment.loadBeneficiaries();
		
	}
	
	/**
	 * When online, it posts the request and leaves the spinner running, because the reply arrives
	 * later in onResult. When offline, it stops the spinner itself and shows the no-network alert.
	 */
	private void loadBeneficiaries() {
		
		try {
				
			if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
				
				// The form carries the session id, the user id under the key "mobile", and the
				// domain constant.
				Map<String, String> request = new HashMap<String, String>();
				request.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
				request.put("mobile", session.getUserId());
				request.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);
				// Since listener is this fragment, the PayApiClient reply comes back through
				// onResult below.
				PayApiClient.getInstance(getActivity()).sendRequest(listener, AppConstants.REMITTER_DETAILS_URL, request);
				
			} else {
				
				refreshLayout.setRefreshing(false);
				SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(),
						3);
				alertDialog.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
				
			}
			
		} catch (Exception e) {
			// Any exception is printed, tagged with TAG and recorded to Crashlytics instead of
			// being rethrown.
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			
		}
		
	}
	
	/**
	 * The spinner is stopped first for every result code. Only "TXN" reloads the adapter; "ERROR"
	 * and any other code show the same alert with the message from the client.
	 */
	@Override
	public void onResult(String result, String message) {
		
		try {
			
			
			// refreshLayout is null when the fallback layout was inflated, hence the check.
			if (refreshLayout != null)
				refreshLayout.setRefreshing(false);
			
			
			if (result.equals("TXN")) {
				
				adapter.reload();
			
			} else if (result.equals("ERROR")) {
				
				SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(),
						3);
				alertDialog.setTitleText(getString(R.string.oops)).setContentText(message).show();
				
			} else {
				
				SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(),
						3);
				alertDialog.setTitleText(getString(R.string.oops)).setContentText(message).show();
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
	}

	
}
