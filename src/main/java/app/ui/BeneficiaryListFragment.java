/*
 * Shows the beneficiaries held in AppState.beneficiaries as a vertical RecyclerView, or a separate
 * placeholder layout when that list is empty. The list is read once per view creation, so later
 * changes appear only when the view is created again.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;

import session.SessionManager;

import app.adapter.BeneficiaryAdapter;

import state.AppState;

import common.AppConstants;

public class BeneficiaryListFragment extends Fragment {


    public SessionManager session;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the keyboard when the fragment is created, before super.onCreate runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // Calls size, so AppState.beneficiaries must be non-null here; an empty list picks the
        // placeholder layout tab2_fragment.
        if(AppState.beneficiaries.size()>0)
        {
            rootView = inflater.inflate(R.layout.fragment_allbeneficiaries, container, false);
            RecyclerView recList = rootView.findViewById(R.id.activity_listview);
            // The item layout and item id come from AppConstants and are passed to
            // BeneficiaryAdapter as given.
            BeneficiaryAdapter adapter = new BeneficiaryAdapter(getActivity(), AppState.beneficiaries, AppConstants.ITEM_LAYOUT, AppConstants.ITEM_ID);
            recList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recList.setLayoutManager(layoutManager);
            recList.setItemAnimator(new DefaultItemAnimator());

            recList.setAdapter(adapter);
        }else{
            rootView = inflater.inflate(R.layout.tab2_fragment, container, false);
        }

        return rootView;
    }
}
