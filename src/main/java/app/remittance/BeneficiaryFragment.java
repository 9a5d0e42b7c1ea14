/*
 * A form screen that collects a remitter code, beneficiary name, mobile, account number and IFSC,
 * checks each field locally, and then either registers the beneficiary or asks the server to
 * validate the account. Every server call follows one pattern: check connectivity, build a string
 * map with the session's user id and source, and send it with this fragment as the listener, so
 * every reply is handled by this fragment's own callbacks. Those callbacks hide the shared
 * progress dialog first. They then branch on the reply code to open the OTP screen, refill the
 * name, notify the balance listeners or send follow-up requests. A bank picker dialog fills the
 * IFSC field from BankRegistry.banks.
 */
package app.remittance;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evleza.R;
import com.evleza.rbldmr.activity.RBLOTPActivity;

import common.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;

import data.BankRegistry;

import holder.ReferenceHolder;

import session.SessionManager;

import listener.BeneficiaryListener;
import listener.SessionListener;
import listener.ResponseListener;


import app.complain.PersonName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import requests.RemitterRequest;
import requests.RegisterBeneficiaryRequest;

import app.net.LoginClient;

public class BeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, BeneficiaryListener {
    public static final String TAG = "BeneficiaryFragment";
    public CoordinatorLayout coordinatorLayout;
    /**
     * After onCreate, both statusListener and responseListener point at this fragment. Only the
     * account-validation request uses statusListener; every other request in this class uses
     * responseListener.
     */
    public BeneficiaryListener statusListener;
    public ResponseListener responseListener;
    public EditText usernameInput, nameInput, mobileInput, accountNumberInput,
            ifscInput;
    public TextView errorUsername, errorName, errorMobile, errorNumber, errorIfsc, ifscSelectView;
    public SessionManager session;
    public View rootView;
    public ProgressDialog progressDialog;
    /**
     * onCreate sets all four callbacks to the same AppConstants.BALANCE_LISTENER, and each is
     * null-checked before use.
     */
    public SessionListener fundsCallbackFirst;
    public SessionListener fundsCallbackSecond;
    public SessionListener rblCallback;
    public SessionListener qrCallback;
    /**
     * Sent unchanged as the agent code and transfer type in every account-validation request.
     */
    public String agentCode = "166";
    public String transferMode="1";
    public AlertDialog.Builder bankDialogBuilder;
    public ApiHelper prefs;
    public ListView bankList;
    /**
     * Holds the names currently shown in the picker. Each search keystroke replaces it rather than
     * editing it, and item clicks index into it, so it must stay the list behind the adapter last
     * set on bankList.
     */
    public ArrayList<String> bankNames;
    public EditText searchField;
    public ArrayAdapter<String> bankAdapter;
    /**
     * Watches one input, chosen by the view passed in. On each edit it either reruns that field's
     * check or, when the field is blank, hides the field's error. Clearing a field therefore never
     * shows the "required" message; that message appears only when a button press runs validation.
     */
    public class ValidationWatcher implements TextWatcher {

        public View view;

        public ValidationWatcher(View view) {
            this.view = view;
        }

        /**
         * Non-empty input runs the same validator the buttons use, so an error such as a too-short
         * mobile number appears while typing and disappears once the input passes. The validator
         * may also call requestFocus, which switches the keyboard to always visible.
         */
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {

                    case R.id.input_username:
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateUsernameField();
                        } else {
                            errorUsername.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_name:
                        if (!nameInput.getText().toString().trim().isEmpty()) {
                            validateAccountNameField();
                        } else {
                            errorName.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_mobile:
                        if (!mobileInput.getText().toString().trim().isEmpty()) {
                            validateMobileField();
                        } else {
                            errorMobile.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_number:
                        if (!accountNumberInput.getText().toString().trim().isEmpty()) {
                            validateAccountNumberField();
                        } else {
                            errorNumber.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_ifsc:
                        if (!ifscInput.getText().toString().trim().isEmpty()) {
                            validateIfscField();
                        } else {
                            errorIfsc.setVisibility(View.GONE);
                        }
                        break;

                }
            } catch (Exception e) {
                // A failure is printed and recorded to Crashlytics instead of propagating out of
                // the text callback.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
    }

    /**
     * Keeps the keyboard hidden, points both listener fields at this fragment and resets the
     * shared AppConstants.SELECTED_IFSC to the "IFSC" placeholder. It also creates the session,
     * helper and progress dialog that every request relies on. getActivity is used before
     * super.onCreate, so the fragment must already be attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        statusListener = this;
        fundsCallbackFirst = AppConstants.BALANCE_LISTENER;
        fundsCallbackSecond = AppConstants.BALANCE_LISTENER;
        rblCallback = AppConstants.BALANCE_LISTENER;
        qrCallback = AppConstants.BALANCE_LISTENER;
        AppConstants.SELECTED_IFSC = "IFSC";
        session = new SessionManager(getActivity());
        prefs = new ApiHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Because the dialog is not cancelable, back press and outside taps cannot close it. Only
        // hideProgress closes it, and hideProgress runs at the start of each result handler.
        progressDialog.setCancelable(false);
    }

    /**
     * Inflates the form, binds each input to its error label, starts the remitter-details request
     * and routes the search, validate and add buttons to onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_rbl_createbene, container, false);

        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        usernameInput = rootView.findViewById(R.id.input_username);
        // The remitter code is prefilled before the watchers are attached, so this setText does
        // not trigger validation.
        usernameInput.setText(session.getUserId());
        errorUsername = rootView.findViewById(R.id.errorinputUserName);
        nameInput = rootView.findViewById(R.id.input_name);
        errorName = rootView.findViewById(R.id.errorinputName);
        mobileInput = rootView.findViewById(R.id.input_mobile);
        errorMobile = rootView.findViewById(R.id.errorinputMobile);
        ifscInput = rootView.findViewById(R.id.input_ifsc);
        errorIfsc = rootView.findViewById(R.id.errorinputIfsc);
        accountNumberInput = rootView.findViewById(R.id.input_number);
        errorNumber = rootView.findViewById(R.id.errorinputNumber);


        usernameInput.addTextChangedListener(new ValidationWatcher(usernameInput));
        nameInput.addTextChangedListener(new ValidationWatcher(nameInput));
        mobileInput.addTextChangedListener(new ValidationWatcher(mobileInput));
        accountNumberInput.addTextChangedListener(new ValidationWatcher(accountNumberInput));
        ifscInput.addTextChangedListener(new ValidationWatcher(ifscInput));
        // This runs on every view creation, so returning to the fragment fetches the details
        // again. The progress dialog is not shown for this request.
        fetchRemitterDetails();
        rootView.findViewById(R.id.search).setOnClickListener(this);
        rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add).setOnClickListener(this);
        return rootView;
    }

    /**
     * Requests the remitter details using the session's user id and session id. When offline, it
     * shows a warning dialog instead and starts no request.
     */
    private void fetchRemitterDetails() {
        try {
            // check network
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(AppConstants.KEY_USER_ID, session.getUserId());
                stringMap.put(AppConstants.PARAM_SESSION_ID, session
                        .getSessionId());
                stringMap.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // make a request to the server
                RemitterRequest.getInstance(getActivity())
                        .sendRequest(responseListener, AppConstants.RBL_REMITTER_DETAILS_URL, stringMap);

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * Displays Bank names List
     */
    public void showBankPicker(Context context) {
        // Builds a dialog with a search box and a bank list. Tapping a bank writes its IFSC
        // straight into ifscInput, so Done and Cancel only close the dialog and neither undoes a
        // choice already made.
        try {
            View dialogView = View.inflate(context, R.layout.abc_dialog, null);
            fillBankNames();

            ifscSelectView = dialogView.findViewById(R.id.ifsc_select);
            bankList = dialogView.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, bankNames);
            searchField = dialogView.findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1,
                                          int arg2, int arg3) {
                    // When user changed the Text
                    if (cs.length() == 0) {
                        // An empty search restores the whole bank list by building a fresh list
                        // and a fresh adapter.
                        fillBankNames();
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_list_item_1, bankNames));
                    } else {
                        // Each keystroke rebuilds the full list from BankRegistry.banks first, so
                        // filtering always starts from every bank and not from the previous
                        // result. For example, typing "sb" and then deleting back to "s" widens
                        // the matches again.
                        fillBankNames();
                        ArrayList<String> tempBankList = new ArrayList<String>(bankNames.size());
                        for (int i = 0; i < bankNames.size(); i++) {
                            String model = bankNames.get(i);
                            // Matching is a case-insensitive substring test, so "BAN" matches
                            // "Alpha Bank" but not "Beta Credit".
                            if (model.toLowerCase().contains(cs.toString().toLowerCase())){
                                tempBankList.add(model);
                            }
                        }
                        bankNames.clear();
                        // bankNames now points at the filtered list, so the item click below maps
                        // a tapped position into the filtered names. For example, with banks
                        // "Alpha Bank", "Beta Credit" and "Gamma Bank" and search "bank", the list
                        // shows "Alpha Bank" and "Gamma Bank", and tapping position 1 looks up
                        // "Gamma Bank".
                        bankNames = tempBankList;
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_list_item_1, bankNames));

                    }
                    bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                               int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long id) {
                    // Each bank entry holds the display name in getBankName and the IFSC value in
                    // getIfsc. The first entry whose name equals the tapped row fills both the
                    // IFSC field and the label in the dialog. If no entry matches, or the bank
                    // list is null or empty, nothing changes.
                    if (BankRegistry.banks != null && BankRegistry.banks.size() > 0) {// when elements selected from listview
                        for (int i = 0; i < BankRegistry.banks.size(); i++) {
                            if (BankRegistry.banks.get(i).getBankName().equals(bankNames.get(position))) {
                                ifscInput.setText(BankRegistry.banks.get(i).getIfsc());
                                ifscSelectView.setText(BankRegistry.banks.get(i).getIfsc());
                                break;
                            }
                        }
                    }
                }
            });

            // Both buttons have empty handlers. The AlertDialog closes itself on either press, and
            // any IFSC already chosen by a tap stays in the field.
            bankDialogBuilder = new AlertDialog.Builder(context).setView(dialogView).setPositiveButton("Done", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            // show the dialog
            AlertDialog alertDialog = bankDialogBuilder.create();
            // Each open builds a new dialog, adapter and search watcher and overwrites the fields
            // that held the previous ones, so only the latest dialog's views are referenced.
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fills Bank Names List
     */
    private void fillBankNames() {
        // A new list is created on every call, so any adapter built on the previous list keeps its
        // old contents until it is set again. If BankRegistry.banks is null or empty, the result is an
        // empty list.
        bankNames = new ArrayList<String>();
        if (BankRegistry.banks != null && BankRegistry.banks.size() > 0) {
            for (int i = 0; i < BankRegistry.banks.size(); i++) {
                // The insert index i equals the current size, so each name is appended and the
                // order of BankRegistry.banks is kept.
                bankNames.add(i, BankRegistry.banks.get(i).getBankName());
            }
        }
    }

    /**
     * Dispatches the three buttons. An exception in a branch is caught inside that branch and only
     * printed; only an exception reaching the outer catch is also recorded to Crashlytics.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.btn_add:
                    try {
                        // The && chain checks the fields in form order and stops at the first
                        // failure. Only that field shows its error and takes focus, and later
                        // fields keep whatever error state they already had.
                        if (validateUsernameField() && validateAccountNameField() && validateMobileField() && validateAccountNumberField() && validateIfscField()) {
                            // Values are trimmed before sending, matching the trimmed lengths the
                            // validators checked.
                            addBeneficiary(
                                    usernameInput.getText().toString().trim(),
                                    nameInput.getText().toString().trim(),
                                    mobileInput.getText().toString().trim(),
                                    accountNumberInput.getText().toString().trim(),
                                    ifscInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.btn_validate:
                    try {
                        // These are the same five checks as Add. The Yes/No confirmation appears
                        // only when all of them pass, and nothing is sent unless Yes is tapped.
                        if (validateUsernameField() && validateAccountNameField() && validateMobileField() && validateAccountNumberField() && validateIfscField()) {

                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getActivity().getResources().getString(R.string.title)).
                                    setContentText(AppConstants.VERIFY_CONFIRM_MESSAGE).setCancelText(getActivity().getResources().getString(R.string.no)).setConfirmText(getActivity().getResources().getString(R.string.yes)).
                                    showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog alertDialog) {
                                    alertDialog.dismissWithAnimation();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog alertDialog) {
                                    alertDialog.dismissWithAnimation();
                                    // The fields are read when Yes is tapped, and each pair is
                                    // joined with an underscore. For example, name "Test" and
                                    // mobile "9876543210" give "Test_9876543210", and IFSC
                                    // "ABCD0123456" with account "1234" gives "ABCD0123456_1234".
                                    String nameAndMobile = nameInput.getText().toString().trim() + "_" + mobileInput.getText().toString().trim();
                                    String ifscAndNumber = ifscInput.getText().toString().trim() + "_" + accountNumberInput.getText().toString().trim();
                                    requestAccountValidation(usernameInput.getText().toString().trim(),
                                            agentCode,
                                            transferMode,
                                            nameAndMobile,
                                            ifscAndNumber);
                                }
                            }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.search:
                    try {
                        // Opens the bank picker, which can fill the IFSC field.
                        showBankPicker(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the form values to the add-beneficiary endpoint. The session user id goes under the
     * user-id key, and the typed remitter code goes under RemitterCode. The progress dialog is
     * shown only when online, and a result handler closes it when the reply arrives.
     */
    public final void addBeneficiary(String userName, String accountName, String mobile, String accountNumber, String ifsc) {
        try {
            // check network
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                // Stores the IFSC in the shared AppConstants.SELECTED_IFSC before the request, so
                // it holds the submitted code even if the request later fails. onCreate resets it
                // to "IFSC".
                AppConstants.SELECTED_IFSC = ifsc;
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(AppConstants.KEY_USER_ID, session.getUserId());
                stringMap.put(AppConstants.PARAM_SESSION_ID, session
                        .getSessionId());
                stringMap.put("RemitterCode", userName);
                stringMap.put("Name", accountName);
                stringMap.put("Mobile", mobile);
                stringMap.put("BankAccountNumber", accountNumber);
                stringMap.put("BankIfscode", ifsc);
                stringMap.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // make a request to the server
                RemitterRequest.getInstance(getActivity())
                        .sendRequest(responseListener, AppConstants.RBL_ADD_BENEFICIARY_URL, stringMap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the account-validation request with the joined name_mobile and ifsc_number strings
     * built in onClick. statusListener, not responseListener, receives the reply. When offline, it
     * shows a warning and starts no progress dialog.
     */
    public final void requestAccountValidation(String username, String agentCode, String transferMode, String nameAndMobile, String ifscAndNumber) {
        try {
            // check network
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(AppConstants.KEY_USER_ID, session.getUserId());
                stringMap.put(AppConstants.KEY_USERNAME, username);
                stringMap.put(AppConstants.KEY_AGENT_CODE, agentCode);
                stringMap.put(AppConstants.PARAM_TRANSFER_TYPE, transferMode);
                stringMap.put(AppConstants.KEY_NAME_AND_MOBILE, nameAndMobile);
                stringMap.put(AppConstants.KEY_IFSC_AND_NUMBER, ifscAndNumber);
                stringMap.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // make a request to the server
                RegisterBeneficiaryRequest.getInstance(getActivity())
                        .sendRequest(statusListener, AppConstants.REGISTER_BENEFICIARY_URL, stringMap);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Handles an account-validation reply. The progress dialog is hidden first, so it closes on
     * every outcome. The status is read only when the code is RVB0 and the PersonName is non-null;
     * RVB0 with a null PersonName falls to the final warning, which shows the server message.
     */
    @Override
    public void onResult(String messageCode, String message, PersonName personName) {
        try {
            //If it is success then proceed further or ask user to retry
            hideProgress();
            // A null messageCode or a null status throws here. The catch records it and no dialog
            // is shown, although the progress dialog has already been hidden.
            if (messageCode.equals("RVB0") && personName != null) {
                //Success ValidateAccount response
                if (personName.getStatus().equals("SUCCESS")) {
                    // On SUCCESS, both the status and profile requests are sent, and the name
                    // field is overwritten with the name from the reply.
                    fetchRemitterStatus();
                    fetchRemitterProfile();
                    nameInput.setText(personName.getName());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(personName.getStatus()).
                            setContentText(personName.getMessage()).show();
                }
                //Pending validate account response
                else if (personName.getStatus().equals("PENDING")) {
                    // PENDING refreshes only the status, and still uses the success dialog style.
                    fetchRemitterStatus();
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(personName.getStatus()).
                            setContentText(personName.getMessage()).show();
                } else if (personName.getStatus().equals("FAILED")) {
                    // FAILED and any other status show the same error dialog, titled with the
                    // status text and carrying the reply's message.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(personName.getStatus()).
                            setContentText(personName.getMessage()).show();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(personName.getStatus()).
                            setContentText(personName.getMessage()).show();
                }
            }
            //Error while ValidateAccount response
            else if (messageCode.equals("ERROR")) {
                // The ERROR branch and the final else show identical warnings with the server
                // message.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Response listener
     */
    @Override
    public void onResult(String messageCode, String message) {
        // Branches on the reply code after hiding the progress dialog. Any code other than BR0,
        // SUCCESS or QR0 shows the message in a warning, and a null code throws and is recorded by
        // the catch.
        try {
            // If it is success then proceed further or ask user to retry
            hideProgress();
            // On BR0, the form is cleared and the OTP screen is started with the reference number
            // and beneficiary code from ReferenceHolder.result, and then the host activity
            // finishes. If ReferenceHolder.result is null, the call throws after the fields are
            // cleared; the catch records it and no screen opens.
            if (messageCode.equals("BR0")) {
                nameInput.setText("");
                mobileInput.setText("");
                accountNumberInput.setText("");
                ifscInput.setText("");
                Intent intent = new Intent(getActivity(), RBLOTPActivity.class);
                intent.putExtra("TransactionRefNo", ReferenceHolder.result.getTransactionRefNo());
                intent.putExtra("BeneficiaryCode", ReferenceHolder.result.getBeneficiaryCode());
                getActivity().startActivity(intent);
                getActivity().finish();
                // Called right after startActivity and finish, so the slide animation applies to
                // the switch to the OTP screen.
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (messageCode.equals("SUCCESS")) {
                // All three callbacks hold the same balance listener, so that listener is called
                // three times with the same arguments.
                if (rblCallback != null) {
                    rblCallback.onDataReceived(session, null, "1", "2");
                }
                if (fundsCallbackFirst != null) {
                    fundsCallbackFirst.onDataReceived(session, null, "1", "2");
                }
                if (fundsCallbackSecond != null) {
                    fundsCallbackSecond.onDataReceived(session, null, "1", "2");
                }
                // Only a status reply fetches the remitter details again; their own reply ("QR0")
                // comes back to this handler, so fetching after every reply never ended.
                fetchRemitterDetails();

            } else if (messageCode.equals("QR0")) {
                // QR0 notifies only qrCallback and sends no new request.
                if(qrCallback!=null){
                    qrCallback.onDataReceived(session,null,"1","2");
                }
            }
            else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the session's user id, password and device details to the login endpoint through
     * LoginClient. The credentials go both as arguments and in the map, and the reply goes to
     * responseListener. Within this class, it is called after an account-validation SUCCESS or
     * PENDING.
     */
    private void fetchRemitterStatus() {
        try {
            // check network
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {


                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(AppConstants.KEY_USERNAME, session.getUserId());
                stringMap.put(AppConstants.KEY_PASSWORD, session
                        .getPassword());
                stringMap.put(AppConstants.KEY_DEVICE_ID, session
                        .getDeviceId());
                stringMap.put(AppConstants.KEY_DEVICE_NAME, session.getDeviceName());
                stringMap.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // make a request to the server
                LoginClient.getInstance(getActivity())
                        .sendRequest(responseListener, session.getUserId(), session.getPassword(), true, AppConstants.LOGIN_URL, stringMap);


            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Validating form
     */
    private boolean validateMobileField() {
        // An empty value after trimming gives the required message, 1 to 9 characters give the
        // invalid-number message, and 10 or more pass. Only length is checked, so "abcdefghij"
        // passes. For example, " 98765 " trims to 5 characters and fails the second test.
        try {
            if (mobileInput.getText().toString().trim()
                    .length() < 1) {
                errorMobile.setText(getString(R.string.err_msg_rbl_mobile));
                errorMobile.setVisibility(View.VISIBLE);
                requestFocus(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim()
                    .length() <= 9) {
                errorMobile.setText(getString(R.string.err_msg_rbl_valid_mobile));
                errorMobile.setVisibility(View.VISIBLE);
                requestFocus(mobileInput);
                return false;
            } else {
                errorMobile.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private boolean validateAccountNameField() {
        // Any non-blank name passes. On failure, the method shows the message, focuses the field
        // and returns false. An exception also returns false, so a crash inside a check blocks
        // submission.
        try {
            if (nameInput.getText().toString().trim()
                    .length() < 1) {
                errorName.setText(getString(R.string.err_msg_rbl_acount_name));
                errorName.setVisibility(View.VISIBLE);
                requestFocus(nameInput);
                return false;
            } else {
                errorName.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private boolean validateAccountNumberField() {
        // Only presence is checked, so any non-blank text passes, whether it is digits or not.
        try {
            if (accountNumberInput.getText().toString().trim()
                    .length() < 1) {
                errorNumber.setText(getString(R.string.err_msg_rbl_acount_number));
                errorNumber.setVisibility(View.VISIBLE);
                requestFocus(accountNumberInput);
                return false;
            } else {
                errorNumber.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private boolean validateUsernameField() {
        // Uses the same rule as the mobile check: 10 or more trimmed characters pass. The session
        // user id prefilled in onCreateView passes only if it is at least that long.
        try {
            if (usernameInput.getText().toString().trim()
                    .length() < 1) {
                errorUsername.setText(getString(R.string.err_msg_usernamep));
                errorUsername.setVisibility(View.VISIBLE);
                requestFocus(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim()
                    .length() <= 9) {
                errorUsername.setText(getString(R.string.err_v_msg_usernamep));
                errorUsername.setVisibility(View.VISIBLE);
                requestFocus(usernameInput);
                return false;
            } else {
                errorUsername.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private boolean validateIfscField() {
        // Only presence is checked, so a picked value or any typed text passes.
        try {
            if (ifscInput.getText().toString().trim()
                    .length() < 1) {
                errorIfsc.setText(getString(R.string.err_msg_rbl_ifsc_code));
                errorIfsc.setVisibility(View.VISIBLE);
                requestFocus(ifscInput);
                return false;
            } else {
                errorIfsc.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Requests the remitter profile, sending the session user id both as the user id and as
     * Mobile; the reply goes to responseListener. Within this class, only the SUCCESS branch of
     * the account-validation handler calls it.
     */
    public final void fetchRemitterProfile() {
        try {

            // check network
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(AppConstants.KEY_USER_ID, session.getUserId());
                stringMap.put(AppConstants.PARAM_SESSION_ID, session
                        .getSessionId());
                stringMap.put("Mobile", session
                        .getUserId());
                stringMap.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // make a request to the server
                RemitterRequest.getInstance(getActivity())
                        .sendRequest(responseListener, AppConstants.REMITTER_PROFILE_URL, stringMap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }



    /**
     * Hide the progress dialog if it is showing
     */
    private void hideProgress() {
        // The guard makes this a no-op when no dialog is showing, for example after the
        // remitter-details reply, which never shows one.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Focus the view and show the soft keyboard
     */
    private void requestFocus(View view) {
        // The keyboard mode changes only when focus was actually taken. This undoes the
        // always-hidden mode set in onCreate and onCreateView.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Show the progress dialog if it is not showing
     */
    private void showProgress() {
        // The guard keeps a second request, started while one is pending, from showing the dialog
        // twice.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
}
