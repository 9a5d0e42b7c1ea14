/*
 * Shows recharge plans for one operator as tabs. onCreateView reads the operator arguments and
 * fills the operator spinner from the operator-list JSON held by SessionManager, storing every
 * parsed entry in the static PlanStore.plans. When a spinner choice matches an entry there, a
 * query URL is built from the session's template and sent through PlanRequester, with this
 * fragment as the listener. onResult then reads type names from PlanStore.types and builds one
 * PlanListFragment tab per distinct type. onCreate must run before any of this, because it creates
 * the storage, listener and progress dialog that the other methods use.
 */
package app.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evleza.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import adapter.OperatorSpinnerAdapter;
import adapter.PlanPagerAdapter;
import store.PlanStore;
import listener.ResponseListener;
import model.OperatorItem;
import model.PlanItem;
import request.PlanRequester;
import session.SessionManager;
import common.AppConstants;
import common.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargePlanFragment extends Fragment implements ResponseListener {

    public static final String TAG = "RechargePlanFragment";
    public View view;

    /**
     * Rebuilt on each SUCCESS reply: distinct type names, with "Plan" and "Add-On Pack" first. The
     * tab fragments and the pager adapter both use this order.
     */
    public ArrayList<String> types;
    /**
     * All stored operator entries, including those left out of the spinner; they are published to
     * PlanStore.plans.
     */
    public List<PlanItem> plans;
    /**
     * Spinner items, so a spinner position indexes straight into this list.
     */
    public ArrayList<OperatorItem> operators;
    /**
     * Equal to defaultOperator while nothing usable is chosen; hasSelection depends on that
     * comparison.
     */
    public String selectedOperator = "Select Operator";
    public String defaultOperator = "Select Operator";
    /**
     * Static, so every instance shares these, and each onCreateView overwrites them with its own
     * arguments.
     */
    public static String  operatorCode = "OPCODE", operatorName = "OPNAME";

    public PlanPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Spinner operatorSpinner;
    public ProgressDialog progressDialog;
    /**
     * Set to this in onCreate and passed to PlanRequester, so plan replies arrive at onResult.
     */
    public ResponseListener listener;
    public SessionManager storage;

    public RechargePlanFragment() {
    }
    /**
     * The isShowing checks make repeated show or hide calls harmless; both need the dialog made in
     * onCreate.
     */
    private void showProgress(){
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    private void hideProgress(){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * An empty Bundle keeps getArguments non-null in onCreateView, where the missing keys fall
     * back to "" and the full operator list is shown.
     */
    public static RechargePlanFragment newInstance() {
        RechargePlanFragment fragment = new RechargePlanFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        storage=new SessionManager(getActivity());
        listener=this;
        // The dialog cannot be dismissed by the user; only onResult hides it.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_plandth, container, false);

        try {

            // A missing argument reads as empty, so the spinner lists every operator.
            operatorCode=getArguments().getString(AppConstants.ARG_OPERATOR_CODE, "");
            operatorName=getArguments().getString(AppConstants.ARG_OPERATOR_NAME, "");
            viewPager = view.findViewById(R.id.viewpagerrecharge);
            tabLayout = view.findViewById(R.id.tabs);
            operatorSpinner = view.findViewById(R.id.select_op);

            // The code and the name must both be non-empty to narrow the spinner, but only the
            // code is used to match. For example, code "AT" with an empty name still shows every
            // operator.
            if(operatorCode.length()>0 && operatorName.length()>0){
                setupSpinnerForCode(operatorCode);
            }else {
                setupOperatorSpinner();
            }


            // In a narrowed list, position 0 is the matched operator, so selecting it sends a plan
            // request with no other choice needed.
            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                    try {
                        // Resetting first means a name with no PlanStore match, such as the
                        // placeholder, leaves nothing selected and sends no request.
                        selectedOperator = defaultOperator;
                        String selectedName=   operators.get(position).getName();
                        if (PlanStore.plans != null && PlanStore.plans.size() > 0) {
                            for (int i = 0; i < PlanStore.plans.size(); i++) {
                                // Every entry is scanned without stopping, so the last entry with
                                // a matching name decides the operator.
                                if(PlanStore.plans.get(i).getOperator().equals(selectedName)){
                                    selectedOperator = PlanStore.plans.get(i).getOperator();
                                }
                            }
                        }

                        if (hasSelection()) {
                            // The spaces are replaced last, so spaces in the customer number or
                            // operator name are also encoded. For example, "Big Net" becomes
                            // "Big%20Net".
                            String query = AppConstants.BASE_URL + storage.getQueryTemplate()
                                    .replaceAll(AppConstants.NUMBER_PLACEHOLDER, storage.getCustomerNumber())
                                    .replaceAll(AppConstants.OPERATOR_PLACEHOLDER, selectedOperator)
                                    .replaceAll(" ", "%20");
                            loadPlans(query);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void loadPlans(String query){
        try{

            // When offline, only a warning dialog appears; no progress is shown and no request is
            // sent.
            if(NetworkUtils.connectivityHelper.isOnline(getActivity())){
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                // An empty map: everything the server needs is already in the query URL.
                Map<String, String> params = new HashMap<>();
                PlanRequester.getInstance(getActivity()).sendRequest(listener,query, params);

            }else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getActivity()
                        .getResources().getString(R.string.oops)).setContentText(getActivity().getResources().getString(R.string.network_conn)).show();
            }

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }
    private boolean hasSelection(){
        try{
            // A null selectedOperator returns false here rather than throwing.
            return  !selectedOperator.equals(defaultOperator);

          }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every reply hides the progress dialog first. Only SUCCESS builds tabs; other statuses show
     * the result text, as an error dialog for FAILED and as a warning otherwise.
     */
    @Override
    public void onResult(String status, String result) {

        try{
            hideProgress();
            if (status.equals("SUCCESS")) {
                 {

                    types = new ArrayList<>();

                    // On success the tab types come from PlanStore.types; the result argument is
                    // not read in this branch.
                    if (PlanStore.types != null && PlanStore.types.size() > 0) {
                        for (int i = 0; i < PlanStore.types.size(); i++) {
                            types.add(PlanStore.types.get(i).getTypeName());
                        }
                    }


                    // The HashSet removes duplicate names but loses their order, which is why the
                    // fixed order below is applied. For example, [Topup, Plan, Topup, Add-On Pack]
                    // becomes [Plan, Add-On Pack, Topup], and any further types follow in set
                    // order.
                    HashSet<String> hashSet = new HashSet<String>(types);
                    types.clear();

                         types.addAll(hashSet);
                         // "Plan" and "Add-On Pack" come first, the other types follow
                         ArrayList<String> filteredTypes = new ArrayList<>();
                                           ArrayList<String> tabTypes = new ArrayList<>(Arrays.asList("Plan", "Add-On Pack"));
                                           for (int i = 0; i < tabTypes.size(); i++) {
                                               String type = tabTypes.get(i);

                                               if (types.contains(type)) {
                                                   filteredTypes.add(type);
                                                   types.remove(type);
                                               }
                                           }

                                           filteredTypes.addAll(types);
                                           types=filteredTypes;
                    // Fragment i is built for types.get(i), so the tabs and their titles line up
                    // by index.
                    List<Fragment> fragments = createTabFragments();
                    pagerAdapter = new PlanPagerAdapter(getActivity(), getChildFragmentManager(), fragments,types);

                    viewPager.setAdapter(pagerAdapter);

                    // This runs after setAdapter, so the tabs are created from the adapter's
                    // pages.
                    tabLayout.setupWithViewPager(viewPager);
                }
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(result).show();

            }else if(status.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(result).show();

            }else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(result).show();

            }

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }

    }


    /**
     * Each PlanListFragment receives its tab index and type name as arguments. If an exception
     * occurs, the tabs built so far are returned.
     */
    public final List<Fragment> createTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        try {
            for (int i = 0; i < types.size(); i++) {
                Bundle args = new Bundle();
                args.putInt("position", i);
                args.putString("type", types.get(i));
                fragments.add(Fragment.instantiate(getActivity(), PlanListFragment.class.getName(), args));

            }
            return fragments;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return fragments;
        }

    }

    /**
     * Puts the placeholder at index 0, then adds each stored entry whose plan string is longer
     * than one character. Ids count every entry, not just those shown. For example, entries A
     * (plan "Y") and B (plan "YES") get ids 1 and 2, and the spinner shows [Select Operator, B].
     */
    public final void setupOperatorSpinner() {
        try {

            // Without an activity or a non-empty stored list, the spinner gets no adapter, and
            // plans and PlanStore.plans are left unchanged.
            if (getActivity() != null && storage.getOperatorList() != null && storage.getOperatorList().length() > 0) {
                plans = new ArrayList<>();
                operators = new ArrayList<>();
                operators.add(0, new OperatorItem(defaultOperator, R.drawable.ic_finger_right_direction));

                JSONArray array = new JSONArray(storage.getOperatorList());

                for (int i = 0, j = 1; i < array.length(); i++, j++) {
                    JSONObject object = array.getJSONObject(i);

                    PlanItem item = new PlanItem();
                    item.setId("" + j);
                    item.setOperator(object.getString("operator"));
                    item.setCode(object.getString("code"));
                    item.setCustInfo(object.getString("custinfo"));
                    item.setPlan(object.getString("plan"));
                    plans.add(item);
                    if(object.getString("plan").length()>1) {
                        operators.add(new OperatorItem(object.getString("operator"), R.drawable.ic_tower));
                    }
                      }

                PlanStore.plans = plans;

                OperatorSpinnerAdapter adapter = new OperatorSpinnerAdapter(getActivity(), R.id.custome_txt, operators, 14, getResources().getColor(R.color.white), 48);
                operatorSpinner.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Lists only entries whose code equals the given code and whose plan is longer than one
     * character. Each match is inserted at index 0, so with several matches the last one in the
     * array comes first. No placeholder is added, and ids are not set.
     */
    public final void setupSpinnerForCode(String code) {
        try {

            if (getActivity() != null && storage.getOperatorList() != null && storage.getOperatorList().length() > 0) {
                plans = new ArrayList<>();
                operators = new ArrayList<>();


                JSONArray array = new JSONArray(storage.getOperatorList());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    PlanItem item = new PlanItem();

                    item.setOperator(object.getString("operator"));
                    item.setCode(object.getString("code"));
                    item.setCustInfo(object.getString("custinfo"));
                    item.setPlan(object.getString("plan"));
                    plans.add(item);
                    if(object.getString("plan").length() > 1 && object.getString("code").equals(code)){
                        operators.add(0, new OperatorItem(object.getString("operator"), R.drawable.ic_tower));
                    }

                }

                // When nothing matched, the placeholder becomes the only item, so selecting it
                // sends no request unless PlanStore holds an operator with that same name.
                if(operators.size()==0){
                    operators.add(0, new OperatorItem(defaultOperator, R.drawable.ic_finger_right_direction));

                }
                PlanStore.plans = plans;

                OperatorSpinnerAdapter adapter = new OperatorSpinnerAdapter(getActivity(), R.id.custome_txt, operators, 14, getResources().getColor(R.color.white), 48);
                this.operatorSpinner.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
