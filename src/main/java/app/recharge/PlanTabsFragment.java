/*
 * Lets the user pick an operator and a circle from lists kept in the session, then loads recharge
 * plans for that pair and shows one tab per plan type. onCreate prepares the session, the progress
 * dialog and the callback that the later steps use. onCreateView fills both spinners and attaches
 * listeners that map each chosen row back to a stored value through PlanStore.operators and
 * PlanStore.circles. Once both selections hold real values, requestSelectedPlans builds the URL
 * and requestPlans sends it with this fragment as the listener. onResult then reads
 * PlanStore.planTypes and rebuilds the pager, with each page a PlanListFragment given its position
 * and type name.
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

import com.google.android.material.tabs.TabLayout;
import com.evleza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.ResponseListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import adapter.OperatorSpinnerAdapter;
import adapter.PlanPagerAdapter;
import model.CircleInfo;
import model.OperatorInfo;
import model.OperatorItem;
import common.AppConstants;
import common.NetworkUtils;
import store.PlanStore;
import request.PlanRequester;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the recharge plans of the selected operator and circle in tabs.
 */
public class PlanTabsFragment extends Fragment implements ResponseListener {

    /**
     * The logger TAG
     */
    public static final String TAG = "PlanTabsFragment";

    /**
     * The fragment's root view
     */
    public View rootView;


    /**
     * Static, so every instance of this class shares them. onCreateView overwrites both from the
     * arguments, using "" when a key is absent, so these initial strings never reach the length
     * checks there.
     */
    public static String  operatorCode     = "OPCODE";
    public static String  operatorName     = "OPNAME";
    public        Spinner operatorSpinner;
    public        Spinner circleSpinner;
    /**
     * Created in onCreate and only shown or hidden through showProgress and hideProgress.
     */
    public ProgressDialog         progressDialog;
    public SessionManager         prefs;
    public ResponseListener       callback;
    /**
     * Holds every parsed operator, including those hidden from the spinner. The same list becomes
     * PlanStore.operators, which the operator listener searches by name.
     */
    public List<OperatorInfo> offers;
    /**
     * Parsed circles in JSON order, published as PlanStore.circles for the circle listener to
     * search by title.
     */
    public List<CircleInfo>   circles;
    /**
     * The pager showing one plan list per plan type.
     */
    public ViewPager                pager;
    /**
     * Linked to the pager in onResult, so the tab titles come from the adapter built there.
     */
    public TabLayout                tabLayout;
    public PlanPagerAdapter pagerAdapter;
    /**
     * The plan type list
     */
    public ArrayList<String> planTypes;

    /**
     * Holds the chosen circle's code, or defaultCircleLabel while none is chosen. isCircleSelected
     * compares against that label, so a stored code equal to "Select Circle" would read as
     * unselected.
     */
    public String selectedCircle = "Select Circle";
    /**
     * Holds the chosen operator's simple value, not its name or code, and the plan URL uses it as
     * the operator value.
     */
    public String selectedOperator = "Select Operator";
    public String defaultCircleLabel = "Select Circle";
    public String defaultOperatorLabel = "Select Operator";
    /**
     * Spinner rows in adapter order, so a listener's position picks the label shown at that row.
     */
    public ArrayList<OperatorItem> circleItems;
    public ArrayList<OperatorItem> operatorItems;


    /**
     * The Bundle is empty. Unless the caller puts the operator keys into getArguments() before the
     * view is built, onCreateView reads both as "" and lists every operator.
     */
    public static PlanTabsFragment newInstance() {
        PlanTabsFragment fragment = new PlanTabsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    /**
     * A null selectedCircle makes equals throw inside the try, and that reads as not selected.
     */
    public final boolean isCircleSelected() {
        try {
            return (!selectedCircle.equals(defaultCircleLabel));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same rule for the operator: any value other than defaultOperatorLabel counts as chosen, and
     * null counts as not chosen.
     */
    private boolean isOperatorSelected() {
        try {
            return (!selectedOperator.equals(defaultOperatorLabel));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receives the outcome of a request sent by requestPlans. A null result throws at the first
     * equals after the dialog is already hidden, and it is only logged and recorded.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            hideProgress();
            if (result.equals("SUCCESS")) {
                // Rebuilt on each success so titles from an earlier response do not linger. A null
                // or empty PlanStore.planTypes gives an empty list and a pager with no pages.
                planTypes = new ArrayList<>();

                if (PlanStore.planTypes != null && PlanStore.planTypes.size() > 0) {
                    for (int i = 0; i < PlanStore.planTypes.size(); i++) {
                        planTypes.add(PlanStore.planTypes.get(i).getTypeName());
                    } // for end
                }
                // Must follow the planTypes loop, because it reads planTypes; one fragment per
                // title keeps pages and tabs aligned.
                List<Fragment> fragments = buildPagerFragments();
                // setup pager and tabs
                pagerAdapter = new PlanPagerAdapter(getActivity(), getChildFragmentManager(), fragments, planTypes);
                // A fresh adapter is set on every success and replaces the previous pages.
                pager.setAdapter(pagerAdapter);
                // Called after setAdapter so the tabs are created from the adapter's current pages
                // and titles.
                tabLayout.setupWithViewPager(pager);
            } else if (result.equals("FAILED")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (result.equals("ERROR")) {
                // "ERROR" and any unknown result show the same warning alert; only "FAILED" uses
                // the error style.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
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

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is available here because onCreate follows onAttach. The call repeats in
        // onCreateView, so the keyboard stays hidden whenever the view is rebuilt.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        prefs = new SessionManager(getActivity());
        // Stored so requestPlans passes this fragment to PlanRequester, which makes onResult
        // receive the outcome.
        callback = this;
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the dialog stays up until hideProgress runs.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflated before the try, so even if wiring fails part way the partly set-up view is
        // still returned.
        rootView = inflater.inflate(R.layout.fragment_plansimple, container, false);

        try {
            // A null Bundle here throws and skips all spinner set-up, although the view is still
            // returned.
            operatorCode = getArguments().getString(AppConstants.ARG_OPERATOR_CODE, "");
            operatorName = getArguments().getString(AppConstants.ARG_OPERATOR_NAME, "");

            pager = rootView.findViewById(R.id.viewpagerrecharge);
            tabLayout = rootView.findViewById(R.id.tabs);
            operatorSpinner = rootView.findViewById(R.id.select_op);
            // Both arguments must be present for the filtered operator list. A missing one reads
            // as empty, and every operator is listed.
            if (operatorCode.length() > 0 && operatorName.length() > 0) {
                populateOperatorsFiltered(operatorCode);
            } else {
                populateOperatorsAll();
            }
            // Selecting an operator records it and, once a circle is chosen too, requests the
            // plans, as the circle spinner does.
            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Reset first so that a row whose name matches no stored operator clears
                        // the choice and blocks the request.
                        selectedOperator = defaultOperatorLabel;
                        String selectedName = operatorItems.get(position).getName();
                        if (PlanStore.operators != null && PlanStore.operators.size() > 0) {
                            for (int i = 0; i < PlanStore.operators.size(); i++) {
                                // The loop does not stop at a match, so when names repeat the last
                                // matching entry wins.
                                if (PlanStore.operators.get(i).getOperator().equals(selectedName)) {
                                    selectedOperator = PlanStore.operators.get(i).getSimple();
                                }
                            }
                        }
                        // Runs on every selection, but it only sends a request when a circle is
                        // also chosen.
                        requestSelectedPlans();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            // Filled before its listener is attached, the same order used for the operator
            // spinner.
            circleSpinner = rootView.findViewById(R.id.select_circle);
            populateCircles();
            circleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Reset first, as on the operator side, so an unmatched row leaves the
                        // circle unselected.
                        selectedCircle = defaultCircleLabel;
                        String selectedName = circleItems.get(position).getName();
                        if (PlanStore.circles != null && PlanStore.circles.size() > 0) {
                            for (int i = 0; i < PlanStore.circles.size(); i++) {
                                // Matched by title. Row 0 holds the item named "Karnataka", so
                                // choosing it sets selectedCircle only if a stored circle has
                                // exactly that title; otherwise no request goes out for that row.
                                if (PlanStore.circles.get(i).getTitle().equals(selectedName)) {
                                    selectedCircle = PlanStore.circles.get(i).getCode();
                                }
                            }
                        }
                        // Changing either spinner resends the request with the current pair.
                        requestSelectedPlans();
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
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Parses the stored circle list into CircleInfo entries and spinner rows, publishes the
     * entries to PlanStore.circles and sets the spinner adapter. Nothing changes if the activity
     * is gone or the stored list is null or empty. A value that parses to an empty array still
     * installs an adapter that holds only the first row.
     */
    public final void populateCircles() {
        try {
            if (getActivity() != null && prefs.getCircleList() != null) {
                if (prefs.getCircleList().length() > 0) {
                    circles = new ArrayList<>();
                    circleItems = new ArrayList<>();
                    // Adding a default item to circle list so as to show it first in spinner
                    circleItems.add(0, new OperatorItem("Karnataka", R.drawable.ic_finger_right_direction));

                    // A parse failure jumps to the catch after the circles field is already
                    // replaced but before PlanStore.circles and the adapter change, so those two
                    // keep their earlier values.
                    JSONArray arr = new JSONArray(prefs.getCircleList());
                    // Starts at 1 because row 0 is the fixed first item. count then always equals
                    // circleItems.size(), so add(count, ...) appends. Example: two circles get ids
                    // "1" and "2" and occupy rows 1 and 2.
                    int count = 1;
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        CircleInfo item = new CircleInfo();
                        item.setId("" + (count));
                        item.setTitle(obj.getString("title"));
                        item.setCode(obj.getString("code"));
                        circles.add(item);
                        circleItems.add(count, new OperatorItem(obj.getString("title"), R.drawable.ic_india_republic));
                        count++;
                    }
                    PlanStore.circles = circles;
                    OperatorSpinnerAdapter mCustomAdapter = new OperatorSpinnerAdapter(getActivity(), R.id.custome_txt, circleItems, 14, getResources().getColor(R.color.white), 48);
                    // Setting the adapter replaces any rows from an earlier call.
                    circleSpinner.setAdapter(mCustomAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Same layout as in RechargeOffersFragment, except the filter is a "simple" value longer than
     * one character. Skipped entries leave no gap, because each shown entry is appended.
     */
    private void populateOperatorsAll() {
        try {
            if (getActivity() != null && prefs.getOperatorList() != null) {
                if (prefs.getOperatorList().length() > 0) {
                    offers = new ArrayList<>();
                    operatorItems = new ArrayList<>();
                    // Adding a default item to operator list so as to show label operator in spinner
                    operatorItems.add(0, new OperatorItem(defaultOperatorLabel, R.drawable.ic_finger_right_direction));

                    JSONArray arr = new JSONArray(prefs.getOperatorList());
                    // count advances for every entry, shown or not, so ids follow JSON order.
                    // Example: simple values "" and "ab" give ids "1" and "2", while the spinner
                    // shows the label and only the second operator.
                    int count = 1;
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        OperatorInfo item = new OperatorInfo();
                        item.setId("" + (count));
                        item.setOperator(obj.getString("operator"));
                        item.setCode(obj.getString("code"));
                        item.setSimple(obj.getString("simple"));
                        item.setRoffer(obj.getString("roffer"));
                        offers.add(item);
                        if (obj.getString("simple").length() > 1) {
                            operatorItems.add(new OperatorItem(obj.getString("operator"), R.drawable.ic_tower));
                        }
                        count++;
                    }
                    // Hidden operators are stored too; the listener reaches them only if a shown
                    // row has the same operator name.
                    PlanStore.operators = offers;
                    OperatorSpinnerAdapter mCustomAdapter = new OperatorSpinnerAdapter(getActivity(), R.id.custome_txt, operatorItems, 14, getResources().getColor(R.color.white), 48);
                    operatorSpinner.setAdapter(mCustomAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }


    /**
     * Lists only operators whose code equals the parameter and whose simple value is longer than
     * one character, without a default row. Each match is inserted at index 0, so with two matches
     * the later JSON entry is listed first. If none match, the default label is the only row.
     * Unlike populateOperatorsAll, this sets no ids. The parameter shadows the static field that
     * the caller passes in.
     */
    private void populateOperatorsFiltered(String operatorCode) {
        try {
            if (getActivity() != null && prefs.getOperatorList() != null) {
                if (prefs.getOperatorList().length() > 0) {
                    offers = new ArrayList<>();
                    operatorItems = new ArrayList<>();
                    JSONArray arr = new JSONArray(prefs.getOperatorList());
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        OperatorInfo item = new OperatorInfo();
                        item.setOperator(obj.getString("operator"));
                        item.setCode(obj.getString("code"));
                        item.setSimple(obj.getString("simple"));
                        item.setRoffer(obj.getString("roffer"));
                        offers.add(item);
                        if (obj.getString("simple").length() > 1) {
                            if (obj.getString("code").equals(operatorCode)) {
                                operatorItems.add(0, new OperatorItem(obj.getString("operator"), R.drawable.ic_tower));
                            }
                        }
                    }
                    // Keeps the spinner from being empty. The default row then leaves
                    // selectedOperator at its label, so no plan request follows from it.
                    if(operatorItems.size() == 0) {
                        operatorItems.add(0, new OperatorItem(defaultOperatorLabel, R.drawable.ic_finger_right_direction));
                    }
                    PlanStore.operators = offers;
                    OperatorSpinnerAdapter mCustomAdapter = new OperatorSpinnerAdapter(getActivity(), R.id.custome_txt, operatorItems, 14, getResources().getColor(R.color.white), 48);
                    operatorSpinner.setAdapter(mCustomAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }


    /**
     * Creates one PlanListFragment per entry of planTypes, passing its index as "position" and its
     * name as "type". A null planTypes, or a failure part way through, returns the fragments made
     * so far. That can be fewer pages than the titles given to the adapter.
     */
    private List<Fragment> buildPagerFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        try {
            for (int i = 0; i < planTypes.size(); i++) {
                Bundle args = new Bundle();
                args.putInt("position", i);
                args.putString("type", planTypes.get(i));

                fragments.add(Fragment.instantiate(getActivity(), PlanListFragment.class.getName(), args));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return fragments;
    }


    /**
     * Requests the plans once both an operator and a circle are chosen.
     */
    private void requestSelectedPlans() {
        if (isOperatorSelected() && isCircleSelected()) {
            // replaceAll treats each placeholder as a regular expression and each value as a
            // replacement string, so a "$" or "\\" in the session id, circle code or simple value
            // changes the result. Spaces left after the three swaps become %20; for example, a
            // circle code "A B" ends up as "A%20B".
            String url = AppConstants.BASE_URL + prefs.getPlansUrlTemplate()
                    .replaceAll(AppConstants.TOKEN_PLACEHOLDER, prefs.getSessionId())
                    .replaceAll(AppConstants.CIRCLE_PLACEHOLDER, selectedCircle)
                    .replaceAll(AppConstants.OPERATOR_PLACEHOLDER, selectedOperator)
                    .replaceAll(" ", "%20");
            requestPlans(url);
        }
    }

    /**
     * Checks connectivity first. When offline it shows an alert and no dialog, and nothing is
     * sent, so no onResult follows. When online the dialog is shown before sending so that
     * onResult can dismiss it, and the params map is sent empty.
     */
    private void requestPlans(String url) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                HashMap<String, String> params = new HashMap<>();
                PlanRequester.getInstance(getActivity()).sendRequest(callback, url, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Guarded so a request made while the dialog is already up does not show it again.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Guarded the same way, so onResult can call it even when no dialog is showing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
