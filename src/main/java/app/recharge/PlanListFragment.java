/*
 * Shows one list of plans, handing PlanStore.types and the "type" argument to OfferAdapter in a
 * vertical RecyclerView.
 */
package app.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;

import adapter.OfferAdapter;
import store.PlanStore;

/**
 * One tab of plans: the plans of PlanStore.types whose type is the "type" argument.
 */
public class PlanListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, or this cast throws.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_planlist, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment must be built with an arguments Bundle; getArguments() is null otherwise
        // and this line throws.
        list.setAdapter(new OfferAdapter(getActivity(), PlanStore.types, getArguments().getString("type")));
        return list;
    }
}
