/*
 * Builds a payment request form where the user picks a payment mode and a bank from spinners,
 * enters an amount and a note, and, when DMR is enabled for the session, chooses a main or dmr
 * wallet. The mode and bank lists come from AppState. When the AppConstants flags ask for it, they
 * are fetched from the server first, and each fetch reports back through onResult with the tag
 * MODE or BANK. Spinner listeners turn the picked names into codes through ApiHelper. onClick runs
 * four validations in order before submitPaymentRequest sends the form, whose reply arrives in
 * onResult as PAY or a failure tag. On PAY the form is reset and the list fragment registered in
 * AppConstants is told to reload.
 */
package app.home;

import cn.pedant.SweetAlert.SweetAlertDialog;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.complain.Option;
import app.complain.Payment;
import listener.ResponseListener;
import app.net.BankApi;
import app.net.CreatePaymentRequestApi;
import app.net.PaymentModeApi;
import session.SessionManager;
import state.AppState;
import app.util.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.evleza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own ResponseListener, so every network reply, whichever call started it,
 * lands in the single onResult switch and is told apart only by its result tag.
 */
public class PaymentRequestFormFragment extends Fragment implements View.OnClickListener, ResponseListener {

    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout amountLayout, infoLayout;
    public EditText inputAmount, inputInfo;
    public Button btnPaymentRequest;

    public ProgressDialog progressDialog;
    public SessionManager session;

    public ArrayList<String> paymentModeNames;
    public Spinner paymentModeSpinner;
    /**
     * selectedModeName stays null until the spinner reports its first selection. selectedModeCode
     * stays null until a lookup fills it, and validateModeSelected checks for that.
     */
    public String selectedModeName = null, selectedModeCode = null;

    public ArrayList<String> bankNames;
    public Spinner bankSpinner;
    /**
     * The bank code starts as "" rather than null, so a submit made without choosing a bank sends
     * an empty bank value.
     */
    public String selectedBankName = null, selectedBankCode = "";

    /**
     * These prompts are placed at row 0 of each spinner, and the validator and the bank listener
     * compare the selected text against them to detect that nothing real was chosen.
     */
    public String paymentModePrompt = "--Select PaymentMode--";
    public String bankPrompt = "--Select Bank--";
    public View rootView;

    public ApiHelper lookup;
    public Activity activity = null;

    /**
     * The wallet type sent with each submit stays "main" unless the DMR radio group switches it.
     */
    public String paymentType = "main";

    public LinearLayout dmrView;
    public RadioGroup modeGroup;


    /**
     * Set to this fragment in onCreate and handed to every API call, so all replies come back to
     * onResult.
     */
    public ResponseListener apiListener;

    public PaymentRequestFormFragment() {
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

        apiListener = this;

        // Get a reference to the Activity this fragment is associated with
        activity = getActivity();

        // SessionManager
        session = new SessionManager(getActivity());
        // Resolves the display names picked in the spinners into the ids the server expects.
        lookup = new ApiHelper(getActivity());

        // Progress dialog
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while a mode, bank or submit call is
        // pending. hideProgress in onResult is the only close path.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        rootView = inflater.inflate(R.layout.fragment_payment_request, container, false);
        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        amountLayout = rootView.findViewById(R.id.input_layout_amount);
        inputAmount = rootView.findViewById(R.id.input_amount);
        infoLayout = rootView.findViewById(R.id.input_layout_info);
        inputInfo = rootView.findViewById(R.id.input_info);

        btnPaymentRequest = rootView.findViewById(R.id.btn_payment_request);
        paymentModeSpinner = rootView.findViewById(R.id.select_paymentmode);
        bankSpinner = rootView.findViewById(R.id.select_bank);


        // Each flag chooses between fetching the list now and reusing the cached AppState list.
        // When a fetch runs, the spinner is filled later in onResult, which also clears the flag.
        // Both fetches share one progress dialog, so whichever reply arrives first dismisses it.
        if (AppConstants.needPaymentModes) {
            loadModes();
        } else {
            populateModeSpinner();
        }

        if (AppConstants.needBanks) {
            loadBanks();
        } else {
            populateBankSpinner();
        }

        dmrView = rootView.findViewById(R.id.dmr_view);
        modeGroup = rootView.findViewById(R.id.radiogroupdmr);


        // The equals call is on the value from getDmrEnabled, so that value must never be null. The
        // radio group is wired only when the status is exactly "true".
        if (session.getDmrEnabled().equals("true")) {

            dmrView.setVisibility(View.VISIBLE);

            modeGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Only these two ids change the wallet type, and any other checked id
                            // leaves the previous value in place.
                            if (checkedId == R.id.main) {

                                paymentType = "main";
                            } else if (checkedId == R.id.dmr) {

                                paymentType = "dmr";
                            }

                        }
                    });


        }


        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // There is no prompt check here, unlike the bank listener, so the lookup also
                    // runs when the prompt row is selected. validatePaymentMode rejects that case
                    // by comparing the name.
                    selectedModeName = paymentModeSpinner.getSelectedItem().toString();

                    // paymentModeNames is null when no list has ever been built, and then
                    // selectedModeCode keeps whatever value it had.
                    if (paymentModeNames != null) {
                        selectedModeCode = lookup.getPaymentModeId(activity, selectedModeName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                try {
                    selectedBankName = bankSpinner.getSelectedItem()
                            .toString();

                    // Picking the prompt row, or having no bank list, resets the code to "" so a
                    // submit never carries the code of a bank that is no longer selected.
                    if (bankNames != null && !selectedBankName.equals(bankPrompt)) {

                        selectedBankCode = lookup.getBankId(activity, selectedBankName);
                    } else {
                        selectedBankCode = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // This is the same view as btnPaymentRequest, and onClick acts only when the id matches
        // it.
        rootView.findViewById(R.id.btn_payment_request).setOnClickListener(this);

        return rootView;
    }

    /**
     * Rejects submission while the prompt row is still selected. The literal must match
     * paymentModePrompt. A null selectedModeName, when no item was ever selected, throws, is caught,
     * and counts as invalid.
     */
    public final boolean validatePaymentMode() {
        try {
            if (selectedModeName.equals("--Select PaymentMode--")) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(activity.getResources().getString(R.string.oops))
                        .setContentText(activity.getResources().getString(R.string.select_payment)).show();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * This is the second mode check. A real name can be selected while no code was resolved for
     * it, because the list was never built or the lookup gave null, and this rejects the submit in
     * that case.
     */
    public final boolean validateModeSelected() {
        try {
            if (selectedModeCode == null) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(activity.getResources().getString(R.string.oops))
                        .setContentText(activity.getResources().getString(R.string.select_payment_id)).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked after trimming, so "  " fails while "0" or any other text passes
     * on to the server.
     */
    private boolean validateAmount() {

        try {
            String amount = inputAmount.getText().toString().trim();

            if (amount.length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amountp));
                requestFocusWithKeyboard(inputAmount);
                return false;
            } else {
                // Disabling the error clears a message left over from an earlier failed attempt.
                amountLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * This follows the same rule as the amount check and sends only a non-blank note.
     */
    private boolean validateInfo() {
        try {
            String info = inputInfo.getText().toString().trim();

            if (info.length() < 1) {
                infoLayout.setError(getString(R.string.err_v_msg_info));
                requestFocusWithKeyboard(inputInfo);
                return false;
            } else {
                infoLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onClick(View target) {

        try {

            if (target.getId() == R.id.btn_payment_request) {
                try {
                    // The && chain stops at the first failure, so only one dialog or field error
                    // appears per click. Because the amount is checked before the note, at most
                    // one field takes focus.
                    if (validatePaymentMode() && validateModeSelected() && validateAmount() && validateInfo()) {
                        // The inputs are cleared only once the request is accepted, so a failed
                        // submit leaves the form as it was.
                        submitPaymentRequest(selectedBankCode, inputAmount.getText().toString().trim(), inputInfo.getText().toString().trim(), selectedModeCode);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is forced visible only when the view actually took focus. onCreate and
     * onCreateView set the mode back to hidden.
     */
    private void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public void onResult(String result, String message) {

        try {
            // The dialog is hidden before the tag is examined, so it closes for every result,
            // including unknown tags.
            hideProgress();

            // PAY answers the submit, and MODE and BANK answer the list fetches. FAILED and ERROR
            // show the server's message, ELSE shows nothing, and any other tag shows a generic
            // server error. A null result throws on equals and is caught, so no dialog appears.
            if (result.equals("PAY")) {

                if (AppConstants.requestListListener != null) {
                    // The list fragment's onAction ignores its arguments, so the three nulls
                    // simply trigger a full reload of the request list.
                    AppConstants.requestListListener.onAction(null, null, null);
                }

                // emptying all inputs
                inputAmount.setText("");
                inputInfo.setText("");

                // Rebuilding the adapters puts both spinners back on their prompt row at position
                // 0.
                populateModeSpinner();
                populateBankSpinner();

                new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();


            } else if (result.equals("MODE")) {

                // Clearing the flag makes later onCreateView calls reuse the cached AppState list
                // instead of fetching again.
                AppConstants.needPaymentModes = false;
                populateModeSpinner();


            } else if (result.equals("BANK")) {

                // The same caching rule applies to the bank list.
                AppConstants.needBanks = false;
                populateBankSpinner();


            } else if (result.equals("FAILED")) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();

            } else if (result.equals("ELSE")) {

            } else if (result.equals("ERROR")) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();

            } else  {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Builds the name list with the prompt at index 0 followed by each Option value in order, so
     * spinner position n matches AppState.paymentModes item n-1. With three modes the spinner
     * shows four rows. A null or empty list, or no activity, leaves the spinner and
     * paymentModeNames untouched.
     */
    private void populateModeSpinner() {
        try {
            if (activity != null) {
                List<Option> modes = AppState.paymentModes;
                if (modes != null && modes.size() > 0) {
                    paymentModeNames = new ArrayList<>();

                    paymentModeNames.add(0, paymentModePrompt);
                    int originalPosition = 1;
                    for (int i = 0; i < AppState.paymentModes.size(); i++) {
                        // originalPosition always equals i + 1 here, so each insert lands at the
                        // end of the list.
                        paymentModeNames.add(originalPosition, AppState.paymentModes.get(i).getValue());
                        originalPosition++;
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            activity,
                            android.R.layout.simple_list_item_single_choice,
                            paymentModeNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    paymentModeSpinner.setAdapter(adapter);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors populateModeSpinner, using each Payment's payee name. Position n maps to
     * AppState.banks item n-1, and the bank listener resolves the name back to a code.
     */
    private void populateBankSpinner() {

        try {
            if (activity != null) {
                List<Payment> banks = AppState.banks;
                if (banks != null && banks.size() > 0) {

                    bankNames = new ArrayList<>();
                    bankNames.add(0, bankPrompt);
                    int originalPosition = 1;
                    for (int i = 0; i < AppState.banks.size(); i++) {
                        bankNames.add(originalPosition, AppState.banks.get(i).getPayeeName());
                        originalPosition++;
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            activity,
                            android.R.layout.simple_list_item_single_choice,
                            bankNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    bankSpinner.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the session id and the source. The reply arrives in onResult tagged BANK. When
     * offline, no progress dialog is shown, only a warning.
     */
    public final void loadBanks() {

        try {

            // check for Internet status
            if (NetworkUtils.connectivityHelper.isOnline(activity)) {

                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                // Api call
                BankApi.getInstance(activity).request(apiListener, AppConstants.BANK_LIST_URL, params);
            } else {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All seven parameters are sent on every submit. bankCode may be "" and paymentType is "main"
     * or "dmr". The result arrives as "PAY" or a failure code in onResult.
     */
    public final void submitPaymentRequest(String bankCode, String amount, String info, String paymentMode) {

        try {
            // check for Internet status
            if (NetworkUtils.connectivityHelper.isOnline(activity)) {

                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();


                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PAYMENT_MODE_KEY, paymentMode);
                params.put(AppConstants.BANK_KEY, bankCode);
                // The wallet type is read from the field rather than passed in, so the radio
                // choice at the moment of the click is what gets sent.
                params.put(AppConstants.WALLET_TYPE_KEY, paymentType);
                params.put(AppConstants.INFO_KEY, info);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                // Api call
                CreatePaymentRequestApi.getInstance(activity).request(apiListener, AppConstants.PAYMENT_REQUEST_URL, params);
            } else {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same pattern as loadBanks against the payment mode endpoint, and its reply
     * arrives in onResult tagged MODE.
     */
    public void loadModes() {

        try {


            // check for Internet status
            if (NetworkUtils.connectivityHelper.isOnline(activity)) {

                // This uses a literal message instead of AppConstants.LOADING_MESSAGE, which the other
                // calls use.
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();

                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                // Api call
                PaymentModeApi.getInstance(activity).request(apiListener, AppConstants.PAYMENT_MODE_URL, params);
            } else {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
