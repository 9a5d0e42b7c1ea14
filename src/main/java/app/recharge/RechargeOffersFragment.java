/*
 * Lets the user pick an operator that has offer data and enter a 10-digit number, then requests
 * the offers for that pair and lists them. onCreate prepares the session, the progress dialog and
 * the callback. onCreateView fills the operator spinner from the stored list, publishes every
 * parsed operator to PlanStore.operators and watches the number field. The spinner listener and
 * PhoneNumberWatcher build the same offers URL and both call requestOffers, so whichever one
 * completes the pair sends the request. onResult then calls setupOffersList, which shows
 * PlanStore.planTypes in a RecyclerView through OfferAdapter.
 */
package app.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.RecyclerTouchListener;
import listener.ResponseListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import adapter.OfferAdapter;
import adapter.OperatorSpinnerAdapter;
import model.OperatorInfo;
import model.OperatorItem;
import common.AppConstants;
import common.NetworkUtils;
import store.PlanStore;
import request.PlanRequester;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offers screen for one phone number. Its request path mirrors PlanTabsFragment, but it keys
 * operators by code rather than the simple value and filters them on the roffer value.
 */
public class RechargeOffersFragment extends Fragment implements ResponseListener {

    public static final String TAG = "RechargeOffersFragment";

    public View rootView;

    /**
     * Static, so shared by every instance of this class and overwritten from the arguments on each
     * onCreateView.
     */
    public static String  operatorCode     = "OPCODE";
    public static String  operatorName     = "OPNAME";
    public        Spinner operatorSpinner;
    public ProgressDialog         progressDialog;
    public SessionManager         prefs;
    public ResponseListener       callback;
    public List<OperatorInfo> offers;

    /**
     * Holds the chosen operator's code once a stored operator matches the selected row, and the
     * offers URL uses it.
     */
    public String selectedOperator = "Select Operator";
    public String defaultOperatorLabel = "Select Operator";


    /**
     * Rows backing the spinner adapter; the listener reads a row's name by its position.
     */
    public ArrayList<OperatorItem> operatorItems;

    /**
     * Read by both request paths. It is assigned in onCreateView only after the spinner listener
     * is attached.
     */
    public EditText input_number;
    /**
     * Static and shared across instances. Only a value of exactly 10 characters is put into the
     * field.
     */
    public static String prefilledNumber = "";
    /**
     * Replaced by a new adapter on every successful response.
     */
    public OfferAdapter offerAdapter;

    /**
     * The Bundle is empty, so unless keys are added before the view is built, every offer operator
     * is listed and the number field stays editable.
     */
    public static RechargeOffersFragment newInstance() {
        RechargeOffersFragment fragment = new RechargeOffersFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Guarded so that onResult can call it even when no dialog is showing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Guarded so that overlapping requests do not show the dialog twice.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Any value other than defaultOperatorLabel counts as chosen; a null value throws inside the
     * try and reads as not chosen.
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
     * Called by PlanRequester with the outcome. The progress dialog is hidden first so it is
     * dismissed on every outcome. "FAILED" uses alert style 1, and every other non-success result
     * uses style 3.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            hideProgress();
            if (result.equals("SUCCESS")) {
                // Success rebuilds the list over PlanStore.planTypes; on any other result the
                // earlier list, if there is one, stays on screen.
                setupOffersList();
            } else if (result.equals("FAILED")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (result.equals("ERROR")) {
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
        // Runs before super.onCreate; getActivity() is available because onCreate follows
        // onAttach.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        prefs = new SessionManager(getActivity());
        // Passed to PlanRequester by requestOffers, so this fragment's onResult receives each
        // outcome.
        callback = this;
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so it stays up until onResult hides it.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Inflated before the try, so a failure during wiring still returns the view.
        rootView = inflater.inflate(R.layout.fragment_planroffers, container, false);

        try {
            // A missing argument reads as empty: every operator is listed and the number field
            // stays open.
            operatorCode = getArguments().getString(AppConstants.ARG_OPERATOR_CODE, "");
            operatorName = getArguments().getString(AppConstants.ARG_OPERATOR_NAME, "");
            // A prefilled number of any length other than 10 is read but never put into the field.
            prefilledNumber = getArguments().getString(AppConstants.ARG_PREFILLED_NUMBER, "");

            operatorSpinner = rootView.findViewById(R.id.select_op);
            // Both code and name must be non-empty to get the filtered list.
            if (operatorCode.length() > 0 && operatorName.length() > 0) {
                populateOperatorsFiltered(operatorCode);
            } else {
                populateOperatorsAll();
            }
            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Reset first so that an unmatched row, such as the first label row,
                        // leaves the operator unselected.
                        selectedOperator = defaultOperatorLabel;
                        // A null operatorItems, which happens when population failed, throws here
                        // and is only recorded.
                        String selectedName = operatorItems.get(position).getName();
                        if (PlanStore.operators != null && PlanStore.operators.size() > 0) {
                            for (int i = 0; i < PlanStore.operators.size(); i++) {
                                if (PlanStore.operators.get(i).getOperator().equals(selectedName)) {
                                    // Takes the code, where PlanTabsFragment takes the simple
                                    // value; when names repeat, the last match wins.
                                    selectedOperator = PlanStore.operators.get(i).getCode();
                                }
                            }
                        }
                        // trim() only strips the ends, so "98765 4321" has 10 characters and
                        // passes; the inner space is kept and later encoded as %20.
                        if(input_number.getText().toString().trim().length() == 10 &&  isOperatorSelected()) {
                            // This URL is prefixed with BASE_URL, as is the one built in
                            // PhoneNumberWatcher. replaceAll treats the placeholders as
                            // regular expressions and the replacement values as replacement
                            // strings, so a "$" or "\\" in the token or the code changes the
                            // result. Spaces are then encoded as %20.
                            String url = AppConstants.BASE_URL + prefs.getOffersUrlTemplate()
                                    .replaceAll(AppConstants.TOKEN_PLACEHOLDER, prefs.getSessionId())
                                    .replaceAll(AppConstants.NUMBER_PLACEHOLDER, input_number.getText().toString().trim())
                                    .replaceAll(AppConstants.OPERATOR_PLACEHOLDER, selectedOperator)
                                    .replaceAll(" ", "%20");
                            // Sent again each time the operator changes while the field still
                            // holds 10 characters.
                            requestOffers(url);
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


            // Assigned here, after the spinner listener, which reads it only when a selection is
            // dispatched.
            input_number = rootView.findViewById(R.id.input_number);
            // A 10-digit prefilled number locks the field, so only a change of operator can
            // trigger a request.
            if(prefilledNumber.length() == 10) {
                input_number.setClickable(false);
                input_number.setFocusable(false);
                input_number.setText(prefilledNumber);
                // The cursor is placed at the end of the prefilled text before the field is
                // disabled.
                input_number.setSelection(input_number.length());
                input_number.setEnabled(false);
            }
            // Added after setText, so putting the prefilled number in does not fire the watcher.
            input_number.addTextChangedListener(new PhoneNumberWatcher(input_number));

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return rootView;
    }

    /**
     * Sends the offers request when the field's trimmed text reaches exactly 10 characters. Each
     * edit that lands on 10 sends again, for example deleting one digit and retyping it, while 11
     * or more sends nothing. It reads the text from the fragment's input_number rather than from
     * the stored view.
     */
    public class PhoneNumberWatcher implements TextWatcher {
        public View view;

        public PhoneNumberWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only the input_number id is handled, so a watcher attached to any other view does
            // nothing.
            switch (view.getId()) {
                case R.id.input_number:
                    try {
                        if (!input_number.getText().toString().trim().isEmpty()) {
                            if (input_number.getText().toString().trim().length() == 10) {
                                if(isOperatorSelected()) {
                                    // As on the spinner path, this URL has the BASE_URL
                                    // prefix.
                                    String url = AppConstants.BASE_URL + prefs.getOffersUrlTemplate()
                                            .replaceAll(AppConstants.TOKEN_PLACEHOLDER, prefs.getSessionId())
                                            .replaceAll(AppConstants.NUMBER_PLACEHOLDER, input_number.getText().toString().trim())
                                            .replaceAll(AppConstants.OPERATOR_PLACEHOLDER, selectedOperator)
                                            .replaceAll(" ", "%20");
                                    requestOffers(url);
                                }
                                // The keyboard is hidden at 10 characters whether or not an
                                // operator is chosen. A failure here is ignored so that the soft
                                // input mode below is still set.
                                try {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(input_number.getWindowToken(), 0);
                                } catch (Exception ignored) {
                                }
                                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  input_pn");
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Populates the operator spinner with the operators that have an roffer entry
     */
    public final void populateOperatorsAll() {
        try {
            if (getActivity() != null && prefs.getOperatorList() != null) {
                if (prefs.getOperatorList().length() > 0) {
                    offers = new ArrayList<>();
                    // The first row is the literal "Select Operator", which equals
                    // defaultOperatorLabel, so choosing it leaves the operator unselected.
                    operatorItems = new ArrayList<>();
                    // Adding a default item to operator list so as to show label operator in spinner
                    operatorItems.add(0, new OperatorItem("Select Operator", R.drawable.ic_finger_right_direction));

                    JSONArray arr = new JSONArray(prefs.getOperatorList());
                    // Ids count every entry, so an operator that is not shown still takes an id.
                    // Example: roffer values "x" and "yz" give ids "1" and "2" and one shown
                    // operator.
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
                        // Appending keeps the order when an entry is skipped.
                        if (obj.getString("roffer").length() > 1) {
                            operatorItems.add(new OperatorItem(obj.getString("operator"), R.drawable.ic_tower));
                        }
                        count++;
                    }
                    // PlanTabsFragment writes this same store, so the most recent populate call
                    // decides what both listeners search.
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
     * Populates the operator spinner with the operator matching the given code
     */
    public final void populateOperatorsFiltered(String operatorCode) {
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
                        // Same roffer rule as populateOperatorsAll, plus the code must match.
                        // Matches go to index 0, so the later of two matches is listed first.
                        if (obj.getString("roffer").length() > 1) {
                            if (obj.getString("code").equals(operatorCode)) {
                                operatorItems.add(0, new OperatorItem(obj.getString("operator"), R.drawable.ic_tower));
                            }
                        }
                    }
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
     * Builds the list from PlanStore.planTypes, which this class never writes, on the RecyclerView
     * inside rootView. Each call attaches a new adapter and also adds another item touch listener,
     * and both of its click handlers do nothing.
     */
    public void setupOffersList() {
        try {
            RecyclerView rv = rootView.findViewById(R.id.activity_listview);
            offerAdapter = new OfferAdapter(getActivity(), PlanStore.planTypes, "");
            rv.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv.setLayoutManager(mLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(offerAdapter);
            rv.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                    rv, new RecyclerTouchListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity first. When offline it shows an alert and sends nothing, so no onResult
     * follows. When online the dialog is shown before sending so that onResult can dismiss it, and
     * the params map is sent empty.
     */
    public final void requestOffers(String url) {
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

}
