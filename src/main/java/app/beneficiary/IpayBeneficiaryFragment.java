/*
 * Shows the remitters in BankRegistry.REMITTERS as a searchable, swipe-to-refresh list, or a
 * fallback layout when that list is empty. A swipe calls loadRemitters, which posts the session
 * id, user id and domain through RemitterListApiClient with this fragment as the ResponseListener.
 * On "IPAYH0", onResult stops the spinner and attaches a fresh adapter over
 * BankRegistry.REMITTERS; other codes show a toast or an alert. The RecyclerView is kept in a
 * field because onResult needs it to attach that adapter.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BeneficiaryAdapter;
import app.api.RemitterListApiClient;
import data.BankRegistry;
import common.AppConstants;
import common.NetworkUtils;
import listener.ResponseListener;
import session.SessionManager;

import com.evleza.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IpayBeneficiaryFragment extends Fragment implements ResponseListener {
	 
	/**
	 * Besides naming the fragment, TAG is the text logged to Crashlytics before each recorded
	 * exception.
	 */
	public static final String TAG = "IpayBeneficiaryFragment";
    public SessionManager session;
	public SwipeRefreshLayout refreshLayout;
	public EditText searchText;
	public BeneficiaryAdapter adapter;
	/**
	 * Kept after onCreateView so onResult can attach a replacement adapter; it stays null when the
	 * fallback layout was used.
	 */
	public RecyclerView recyclerView;
	public ResponseListener listener;
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// Applies to the host activity's window and keeps the soft keyboard hidden whenever that
    	// window gains focus.
    	getActivity().getWindow().setSoftInputMode(
    		      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
        super.onCreate(savedInstanceState);
        // Supplies the session id and user id that loadRemitters sends.
        session = new SessionManager(getActivity());
        listener = this;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	 
    	
    	View rootView;
    	 
        // The layout is chosen on each view creation. An empty list inflates tab3_fragment and
        // leaves the search box, refresh layout, RecyclerView and adapter fields null.
        if (BankRegistry.REMITTERS.size() > 0) {  	
        
        rootView = inflater.inflate(R.layout.fragment_ipaybeneficiarieslist, container, false);
        searchText = rootView.findViewById(R.id.searchtext);
        refreshLayout = rootView.findViewById(R.id.swirefersh);  
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, 
        		R.color.swipe_green, R.color.swipe_blue);
		
        recyclerView = rootView.findViewById(R.id.activity_listview);
        
        adapter = new BeneficiaryAdapter(getActivity(), BankRegistry.REMITTERS, AppConstants.ITEM_LAYOUT, AppConstants.ITEM_ID);
		
		// Tells RecyclerView that adapter changes never resize the view itself, so it can skip a
		// full layout pass.
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
      
        searchText.addTextChangedListener(new TextWatcher() {
            
			// Reads the adapter field on every edit, so after onResult swaps adapters the filter
			// reaches the new one. The text is lower-cased with the default locale, so "Sh"
			// becomes filter("sh").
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
			// A swipe calls loadRemitters directly. The spinner turns until loadRemitters, when
			// offline, or onResult switches it off.
			refreshLayout.setOnRefreshListener(
					new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							loadRemitters();
						}
					}
			);
		} catch (Exception e) {
			// If attaching the listener throws, the spinner is switched off so it cannot keep
			// turning.
			refreshLayout.setRefreshing(false);
			e.printStackTrace();
		}
        
        } else {
        	rootView = inflater.inflate(R.layout.tab3_fragment, container, false);
        }
        
        return rootView;
    }
    
	/**
	 * When online, it posts the request and leaves the spinner for onResult to stop. When offline,
	 * it stops the spinner and shows the no-network alert. Being public, it can also be called
	 * from outside the swipe listener.
	 */
	public void loadRemitters() {
		
		try {
				
			if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
				
				// The user id goes under the key "remitter_id", next to the session id and the
				// domain constant.
				Map<String, String> request = new HashMap<String, String>();
				request.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
				request.put("remitter_id", session.getUserId());
				request.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);
				// Since listener is this fragment, the reply is delivered to onResult below.
				RemitterListApiClient.getInstance(getActivity()).sendRequest(listener, AppConstants.REMITTER_LIST_ENDPOINT, request);
				
			} else {
				
				refreshLayout.setRefreshing(false);
				SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(),
						3);
				alertDialog.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
			}
			
		} catch (Exception e) {
			// Exceptions are printed, tagged with TAG and recorded to Crashlytics, never rethrown.
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			
		}
		
	}
	
	/**
	 * The spinner is stopped first for every code, then the code picks the action: a rebuilt
	 * adapter, a toast, or an alert.
	 */
	@Override
	public void onResult(String result, String message) {
		
		try {
			
			
			// refreshLayout is null when the fallback layout was inflated.
			if (refreshLayout != null)
				refreshLayout.setRefreshing(false);
			
			
			// On "IPAYH0" a new adapter is built and attached to recyclerView in place of the old
			// one.
			if (result.equals("IPAYH0")) {
				
				// The new adapter reads BankRegistry.REMITTERS as it stands when the reply
				// arrives. The layout manager and animator set in onCreateView stay on the
				// RecyclerView.
				adapter = new BeneficiaryAdapter(getActivity(), BankRegistry.REMITTERS, AppConstants.ITEM_LAYOUT, AppConstants.ITEM_ID);
				recyclerView.setHasFixedSize(true);
				recyclerView.setAdapter(adapter);
			
			} else if (result.equals("IPAYH1")) {
				
				// "IPAYH1" shows the client's message as a long toast rather than a dialog.
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				
			} else if (result.equals("ERROR")) {
				
				// "ERROR" and every unmatched code below end in the same alert showing the
				// client's message.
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
