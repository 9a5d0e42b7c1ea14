/*
 * Runs a form that collects a beneficiary's name, account number and IFSC, checks each field
 * locally, and sends remote requests to look up an IFSC, verify the account and register the
 * beneficiary. Clicks in onClick run the local validators first and start a request only if they
 * pass, showing a blocking progress dialog. Replies come back through the two onResult overloads,
 * which dismiss that dialog and then fill fields, open the bank picker, notify balance listeners
 * or move to another activity. The bank picker lists names from BankRegistry.banks and writes the
 * chosen bank's IFSC into the form. State shared across these steps is beneType, the static
 * AppConstants.SELECTED_IFSC, and the session and progress dialog built in onCreate.
 */
package app.beneficiary;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import network.AddBeneficiaryApi;
import app.api.PayApiClient;
import network.RegisterBeneficiaryApi;
import network.SearchIfscApi;

import com.evleza.R;
import com.evleza.ipaydmr.activity.IPayOTPActivity;
import com.evleza.ipaydmr.activity.IPayTabsActivity;

import common.AppConstants;
import common.NetworkUtils;

import data.BankRegistry;


import listener.BeneficiaryListener;
import listener.SessionListener;
import listener.ResponseListener;


import app.complain.PersonName;

import session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment registers itself as both responseListener and listener, so every request it sends
 * reports back to this instance's onResult overloads.
 */
public class CreateBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, BeneficiaryListener {

    /**
     * Written to the Crashlytics log just before most recorded exceptions, so reports show which
     * screen failed.
     */
    public static final String TAG = "CreateBeneficiaryFragment";

    public EditText nameInput;
    public EditText ifscInput;
    public EditText numberInput;
    public TextView nameError, ifscError, numberError;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public SessionManager appPreferences;

    public ResponseListener responseListener;
    public BeneficiaryListener listener;
    /**
     * All four are assigned the same AppConstants.BALANCE_LISTENER in onCreate, so on a "TXN"
     * result a non-null listener receives onDataReceived four times.
     */
    public SessionListener presenterPrimary, presenterSecondary, presenterTertiary, presenterQuaternary;
    public View rootView;
    public CoordinatorLayout coordinatorLayout;

    public Button validateButton;
    /**
     * serviceCode and transferType go unchanged into the account verification request; no shown
     * code reassigns them.
     */
    public String serviceCode = "504";
    public String transferType = "1";
    public String beneType = "0";
    public AlertDialog.Builder bankPickerDialog;
    public EditText searchField;
    /**
     * Rebuilt by loadBankNames and replaced by a filtered copy while the picker's search text is
     * non-empty, so its indexes follow the rows currently shown, not BankRegistry.banks.
     */
    public ArrayList<String> bankNames;
    public ArrayAdapter<String> adapter;
    public ListView bankList;
    public TextView ifscText;
    public LinearLayout ifscLayout;
    public TextView noteText;
    public ImageView search;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Starts with the keyboard hidden; focusAndShowKeyboard later switches the window to
        // always-visible when a field fails its check.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        responseListener = this;
        listener = this;
        presenterPrimary = AppConstants.BALANCE_LISTENER;
        presenterSecondary = AppConstants.BALANCE_LISTENER;
        presenterTertiary = AppConstants.BALANCE_LISTENER;
        presenterQuaternary = AppConstants.BALANCE_LISTENER;
        // Static and shared: reset to "IFSC" each time the fragment is created, then overwritten
        // with the submitted IFSC by registerBeneficiary.
        AppConstants.SELECTED_IFSC = "IFSC";
        session = new SessionManager(getActivity());
        appPreferences = new SessionManager(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled, so it blocks input until dismissProgress runs from
        // one of the onResult callbacks. When the connection check fails, no dialog is shown at
        // all.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hidden mode is applied again whenever the view is built, because a failed check
        // earlier may have left the window in always-visible mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_ipay_createbene, container, false);
        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        nameInput = rootView.findViewById(R.id.input_name);
        nameError = rootView.findViewById(R.id.errorinputName);
        ifscLayout = rootView.findViewById(R.id.ifsc);
        noteText = rootView.findViewById(R.id.note);
        ifscInput = rootView.findViewById(R.id.input_ifsc);
        search = rootView.findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        ifscError = rootView.findViewById(R.id.errorinputIfsc);
        numberInput = rootView.findViewById(R.id.input_number);
        numberError = rootView.findViewById(R.id.errorinputNumber);
        // Each watcher keeps its own EditText, so one class can tell in afterTextChanged which
        // field changed.
        nameInput.addTextChangedListener(new BeneficiaryTextWatcher(nameInput));
        numberInput.addTextChangedListener(new BeneficiaryTextWatcher(numberInput));
        ifscInput.addTextChangedListener(new BeneficiaryTextWatcher(ifscInput));
        validateButton = rootView.findViewById(R.id.btn_validate);
        // Search, validate and add all route to onClick, which switches on the view id.
        rootView.findViewById(R.id.search).setOnClickListener(this);
        rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {

        try {

            switch (view.getId()) {

                case R.id.btn_add:

                {
                    try {
                        // The checks run as number, then IFSC, then name, and && stops at the
                        // first failure. For example, with number "1234" and an empty name, only
                        // the number error shows and takes focus.
                        if (validateAccountNumber() && validateIfscField() && validateAccountName()) {
                            // The second argument, the session's user id, arrives in
                            // registerBeneficiary's number parameter and is sent as
                            // benificiary_mobile.
                            registerBeneficiary(nameInput.getText().toString().trim(), session.getUserId(), numberInput.getText().toString().trim(), ifscInput.getText().toString().trim());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


                break;
                case R.id.search: {
                    try {
                        // Clearing the IFSC first fires its watcher, which hides the IFSC error.
                        // The lookup is sent only when the number has at least five characters.
                        ifscInput.setText("");
                        if (validateAccountNumber()) {
                            searchIfsc(numberInput.getText().toString().trim());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case R.id.btn_validate: {

                    try {
                        if (validateAccountNumber() && validateIfscField() && validateAccountName()) {
                            // Nothing is sent until the user confirms; the Yes handler closes the
                            // dialog before the request starts its progress dialog.
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getActivity().getResources().getString(R.string.title))
                                    .setContentText(AppConstants.VERIFY_CONFIRM_MESSAGE)
                                    .setCancelText(getActivity().getResources().getString(R.string.no))
                                    .setConfirmText(getActivity().getResources().getString(R.string.yes))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            dialog.dismissWithAnimation();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            dialog.dismissWithAnimation();
                                            // The user id is passed as the mobile argument, and
                                            // the timestamp is the current epoch time in
                                            // milliseconds as a decimal string.
                                            requestAccountValidation(session.getUserId(), serviceCode, transferType, System.currentTimeMillis()+"",numberInput.getText().toString().trim(),ifscInput.getText().toString().trim());
                                        }
                                    })
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


                break;
            }

        } catch (Exception e) {
            // Only this outer catch, and not the per-case catches above, reports the failure to
            // Crashlytics.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Re-checks one field after every edit, and hides that field's error instead when the field is
     * cleared or blank.
     */
    public class BeneficiaryTextWatcher implements TextWatcher {

        public View view;

        public BeneficiaryTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            try {
                switch (view.getId()) {
                    case R.id.input_number:
                        // A non-blank number reveals the IFSC row and note and drops any IFSC
                        // filled for an earlier number; that clear fires the IFSC watcher, which
                        // hides its error. It then validates, so while the first four characters
                        // are typed the number error shows and the field takes focus.
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            ifscLayout.setVisibility(View.VISIBLE);
                            noteText.setVisibility(View.VISIBLE);
                            ifscInput.setText("");
                            validateAccountNumber();
                        }

                        else
                        numberError.setVisibility(View.GONE);



                        break;

                    case R.id.input_name:
                        // Validation runs only on non-blank text, so the error never shows while
                        // the field is empty during typing.
                        if (!nameInput.getText().toString().trim().isEmpty())
                            validateAccountName();
                        else
                            nameError.setVisibility(View.GONE);

                        break;
                    case R.id.input_ifsc:
                        // Same pattern for the IFSC: a non-blank value is checked and a blank one
                        // just hides the error.
                        if (!ifscInput.getText().toString().trim().isEmpty())

                            validateIfscField();
                        else
                            ifscError.setVisibility(View.GONE);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    /**
     * Returns true when the trimmed number has five or more characters: "1234" fails, "12345"
     * passes. On failure it shows the error, focuses the field and raises the keyboard. An
     * exception also returns false, so callers send nothing.
     */
    private boolean validateAccountNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 5) {
                numberError.setText(getString(R.string.err_msg_rbl_acount_number));
                numberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Any non-blank name passes; a name of only spaces trims to length 0 and fails.
     */
    private boolean validateAccountName() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.err_msg_rbl_acount_name));
                nameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(nameInput);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only emptiness is checked, so any non-blank text passes, for example "x".
     */
    private boolean validateIfscField() {
        try {
            if (ifscInput.getText().toString().trim().length() < 1) {
                ifscError.setText(getString(R.string.err_msg_ifsc));
                ifscError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(ifscInput);
                return false;
            } else {
                ifscError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    /**
     * When offline it shows a warning and nothing else: no progress dialog and no change to
     * SELECTED_IFSC. When online it stores the IFSC in SELECTED_IFSC, shows the progress dialog
     * and posts the form, with the reply going to responseListener.
     */
    public final void registerBeneficiary(final String name, final String number, final String account, final String ifsc) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                AppConstants.SELECTED_IFSC = ifsc;
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put("remitter_id", session.getUserId());
                params.put("benificiary_name", name);
                params.put("benificiary_mobile", number);
                params.put("benificiary_account_no", account);
                params.put("benificiary_ifsc", ifsc);
                params.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);

                // The request runs with the progress dialog showing; it stays up until an onResult
                // overload calls dismissProgress.
                RegisterBeneficiaryApi.getInstance(getActivity()).request(responseListener, AppConstants.ADD_BENEFICIARY_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * The keyboard mode changes only if the view actually gains focus. The always-visible mode
     * then persists until onCreate or onCreateView sets it back to hidden.
     */
    private void focusAndShowKeyboard(final View view) {
        if (view.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Guarded so it can run at the start of every onResult, even for replies such as
     * loadBeneficiaries' that never showed a dialog.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Guarded so overlapping requests do not call show twice on the same dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }


    /**
     * Sends only the session id, account number and domain. The reply reaches responseListener,
     * and its "LOAD" or "LOAD2" result codes are what open the bank picker.
     */
    public final void searchIfsc(final String account) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_ACCOUNT_NUMBER, account);
                params.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);

                SearchIfscApi.getInstance(getActivity()).request(responseListener, AppConstants.SEARCH_IFSC_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Builds the verification request from the arguments onClick passes. The reply goes to
     * listener, the BeneficiaryListener side of this fragment, not to responseListener.
     */
    private void requestAccountValidation(final String mobile, final String code, final String type, final String timestamp, final String account, final String ifsc) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_MOBILE, mobile);
                params.put(AppConstants.PARAM_SERVICE_CODE, code);
                params.put(AppConstants.PARAM_TRANSFER_TYPE, type);
                params.put(AppConstants.PARAM_TIMESTAMP, timestamp);
                params.put(AppConstants.PARAM_ACCOUNT_NUMBER, account);
                params.put(AppConstants.PARAM_IFSC, ifsc);
                params.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);

                AddBeneficiaryApi.getInstance(getActivity()).request(listener, AppConstants.VERIFY_ACCOUNT_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Runs without a progress dialog and re-requests the remitter details, using the user id as
     * the mobile value; the reply goes to responseListener.
     */
    private void loadBeneficiaries() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put("mobile", session.getUserId());
                params.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);
                PayApiClient.getInstance(getActivity()).request(responseListener, AppConstants.REMITTER_DETAILS_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(final String resultCode, final String message, final PersonName person) {
        try {
            dismissProgress();
            if (resultCode.equals("RVB0") && person != null) {


                // A null status would throw here and end in the catch below, with the dialog
                // already dismissed.
                if (person.getStatus().equals("SUCCESS") ) {
                    loadBeneficiaries();
                    // Overwrites whatever name was typed with the returned one. That fires the
                    // name watcher, so an empty returned name just hides the name error, and a
                    // non-blank one is re-checked.
                    nameInput.setText(person.getName());
                    new SweetAlertDialog(getActivity(),
                            2).setTitleText(person.getStatus()).setContentText(person.getMessage()

                    ).show();
                } else if (person.getStatus().equals("PENDING")) {
                    // PENDING shows the returned message under the Accepted title and leaves the
                    // form unchanged.
                    new SweetAlertDialog(getActivity(),
                            2).setTitleText(getString(R.string.Accepted)).setContentText(person.getMessage()

                    ).show();
                }

                else if (person.getStatus().equals("FAILED")) {

                    // FAILED and any unrecognised status get the same error dialog, titled with
                    // the status text itself.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(person.getStatus()).setContentText(person.getMessage()).show();
                }

                else
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(person.getStatus()).setContentText(person.getMessage()).show();
                }

            } else {

                // Any code other than "RVB0", including "ERROR", or a null person, ends here with
                // the server's message in a warning dialog.
                if (resultCode.equals("ERROR")) {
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
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Always makes a new list, which stays empty when the registry is null or empty. Names keep
     * the registry's order, so before filtering, position i matches BankRegistry.banks entry i.
     */
    private void loadBankNames() {
        bankNames = new ArrayList<String>();
        if (BankRegistry.banks != null && BankRegistry.banks.size() > 0) {
            for (int i = 0; i < BankRegistry.banks.size(); i++) {
                bankNames.add(i, BankRegistry.banks.get(i).getBankName());
            }
        }
    }

    /**
     * Inflates a fresh dialog on every call and points ifscText, bankList, searchField and adapter
     * at its new views, so these fields always refer to the most recent picker.
     */
    public void showBankPicker(final Context context) {

        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.abc_dialog, null);
            loadBankNames();
            ifscText = dialogView.findViewById(R.id.ifsc_select);
            bankList=dialogView.findViewById(R.id.banklist);

            adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bankNames);
            searchField = dialogView.findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke rebuilds the list from the whole registry, so deleting
                    // characters widens the results again rather than filtering what was already
                    // filtered.
                    if (s.length() == 0) {
                        // Reset the banklist
                        loadBankNames();
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));

                    } else {
                        // Filter the string
                        loadBankNames();
                        ArrayList<String> filteredList = new ArrayList<String>(bankNames.size());
                        for (int i = 0; i < bankNames.size(); i++) {
                            String data = bankNames.get(i);
                            // The match is a case-insensitive substring test: typing "BANK" keeps
                            // every name that contains "bank" in any case.
                            if (data.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredList.add(data);
                            }
                        }

                        bankNames.clear();
                        // From here on bankNames is the filtered list, which is what the item
                        // click indexes with its position.
                        bankNames = filteredList;
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bankList.setAdapter(adapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView,View view,int position,long id){
                    // The row's name is looked up in the registry and the first entry with an
                    // equal name wins, so of two banks sharing a name, only the earlier one is
                    // ever picked.
                    if (BankRegistry.banks != null && BankRegistry.banks.size() > 0) {
                        for (int i = 0; i < BankRegistry.banks.size(); i++) {
                            if (BankRegistry.banks.get(i).getBankName().equals(bankNames.get(position))) {
                                // beneType is "0" until an onResult "LOAD2" sets it to "2", and
                                // nothing shown sets it back. In that mode the alternate IFSC is
                                // used, and the bank's flags decide whether the IFSC row and the
                                // validate button show.
                                if(beneType.equals("2")) {
                                    if(BankRegistry.banks.get(i).getIfscStatus().equals("1"))
                                    {
                                        ifscLayout.setVisibility(View.VISIBLE);
                                        noteText.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        ifscLayout.setVisibility(View.GONE);
                                        noteText.setVisibility(View.GONE);
                                    }
                                    ifscInput.setText(BankRegistry.banks.get(i).getAlternateIfsc());
                                    ifscText.setText(BankRegistry.banks.get(i).getAlternateIfsc());
                                    if(BankRegistry.banks.get(i).getVerifyStatus().equals("1"))
                                    validateButton.setVisibility(View.VISIBLE);
                                    else
                                        validateButton.setVisibility(View.INVISIBLE);
                                }
                                else {
                                    // In the default mode the regular IFSC goes into both the form
                                    // and the dialog label, and the visibility of the IFSC row and
                                    // validate button is left as it was.
                                    ifscInput.setText(BankRegistry.banks.get(i).getIfsc());
                                    ifscText.setText(BankRegistry.banks.get(i).getIfsc());
                                }
                                break;
                            }
                        }
                    }
                }
            });

            // Done and Cancel just close the dialog. The choice is already applied on item click,
            // so Cancel does not undo a selection.
            bankPickerDialog =new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            bankPickerDialog.create().show();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public void onResult(final String result, final String message) {
        try {

            dismissProgress();
            if (result.equals("ADD")) {
                // Clearing the three fields fires their watchers, which hide any errors rather
                // than re-validate empty text.
                nameInput.setText("");
                numberInput.setText("");
                ifscInput.setText("");
                // A message of "1" leads to a success dialog and then the tabs activity. Any other
                // message is treated as a beneficiary id and leads to the OTP screen.
                if(message.equals("1")) {
                new SweetAlertDialog(getActivity(),
                        2).setTitleText(getActivity().getResources().getString(R.string.success)).setContentText(
                        "Transaction Successful"
                ).setConfirmText(getActivity().getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                // This fragment's activity finishes after the new one starts, so
                                // going back does not return to the filled-in form.
                                startActivity(new Intent(getActivity(), IPayTabsActivity.class));
                                getActivity().finish();
                            }
                        })
                        .show();}

                else
                {
                    Intent intent=new Intent(getActivity(), IPayOTPActivity.class);
                    // The message travels as the beneficiary_id extra, alongside a "false" extra
                    // keyed "false".
                    intent.putExtra("beneficiary_id",message);
                    intent.putExtra("false","false");
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }
            }
            else if (result.equals("TXN")) {

                // Each of the four references is null-checked separately, although onCreate gives
                // them all the same value.
                if(presenterQuaternary!=null)
                presenterQuaternary.onDataReceived(session, null, "1","2");
                if(presenterTertiary!=null)
                presenterTertiary.onDataReceived(session, null, "1","2");
                if(presenterPrimary!=null)
                presenterPrimary.onDataReceived(session, null, "1","2");
                if(presenterSecondary!=null)
                presenterSecondary.onDataReceived(session, null, "1","2");

            } else if (result.equals("LOAD"))

            {
                // The picker opens only if the current number still passes the five-character
                // check; otherwise the number error is shown instead.
                if (validateAccountNumber()) {

                    showBankPicker(getActivity());
                }

            }

            else if (result.equals("LOAD2"))
             {
                // beneType is set before the number check, so even when the check fails, every
                // later picker runs in the alternate-IFSC mode.
                beneType="2";
                if (validateAccountNumber()) {
                    showBankPicker(getActivity());
                }

            }

            else {

                // Any unrecognised code shows the message as a warning and leaves the form as it
                // is.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
