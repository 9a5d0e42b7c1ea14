/*
 * Lets the user add a bank beneficiary through a form with a user name, account name, account
 * number and an IFSC code, which can be typed or picked from a searchable bank dialog built from
 * BankRegistry.banks. onCreate sets up the session, a progress dialog and itself as the response
 * listener, and onCreateView inflates the form and routes both buttons to onClick. The add button
 * runs the four validators in order and, when all pass and the device is online, posts the form
 * through VolleyRequester. onResult then closes the progress dialog and either opens SPOTCActivity
 * or shows the server message. AppConstants.TRANSFER_MODE is shared state written here and passed
 * on to the next activity.
 */
package app.ui;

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

import com.google.android.material.textfield.TextInputLayout;
import com.evleza.R;
import com.evleza.spdmr.sptransfer.SPOTCActivity;

import listener.ResponseListener;

import session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import requests.VolleyRequester;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;

import data.BankRegistry;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener {


    public View rootView;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout usernameLayout,nameLayout,numberLayout,ifscLayout;
    public EditText usernameField, nameField, numberField, ifscField;
    public TextView ifscSelectView;
    public EditText searchField;
    public ListView bankList;
    /**
     * The list the dialog currently shows, either all names or the subset left after a search; row
     * positions from the list view index into it.
     */
    public ArrayList<String> bankNames;
    public ArrayAdapter<String> bankAdapter;
    public AlertDialog.Builder ifscDialog;

    public ProgressDialog progressDialog;
    /**
     * Set to this fragment in onCreate and handed to VolleyRequester, which reports back through
     * onResult.
     */
    public ResponseListener responseListener;
    public SessionManager session;
    public ApiHelper transferApi;

    public static final String TAG = "AddBeneficiaryFragment";

    @Override
    public void onClick(View v) {
        try {
            // Each case has its own try, so a failure there is only printed; the outer catch also
            // reports through FirebaseCrashlytics with TAG.
            switch (v.getId()) {
                case R.id.mdi_ifsc:
                    try {
                        showIfscDialog(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btn_addbenef:
                    try{
                        // Validators run in this order and stop at the first failure, so only that
                        // field takes focus and the keyboard. A passing validator clears its own
                        // error.
                        if (!validateUsername()) {
                            return;
                        }
                        if (!validateAccountName()) {
                            return;
                        }
                        if (!validateAccountNumber()) {
                            return;
                        }
                        if (!validateIfsc()) {
                            return;
                        }
                        // Values are trimmed before sending, the same way the validators measured
                        // their lengths.
                        submitBeneficiary(usernameField.getText().toString().trim(),
                                nameField.getText().toString().trim(),
                                numberField.getText().toString().trim(),
                                ifscField.getText().toString().trim());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void showIfscDialog(Context activity) {
        try{
            // The bank list is rebuilt each time the dialog opens, so it reflects
            // BankRegistry.banks at that moment.
            View view = View.inflate(activity, R.layout.abc_dialog, null);
            loadBankNames();
            ifscSelectView = view.findViewById(R.id.ifsc_select);
            bankList = view.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, bankNames);
            searchField = view.findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text
                    if (cs.length() == 0) {
                        // Empty text reloads the full list from BankRegistry.banks.
                        loadBankNames();
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    } else {
                        // Each keystroke starts again from the full list and keeps every name that
                        // contains the query anywhere, ignoring case; for example, the query "ab"
                        // keeps both "ABC" and "Cab". Replacing bankNames with the filtered list
                        // keeps row positions in step with the click handler below.
                        loadBankNames();
                        ArrayList<String> tempValues = new ArrayList<String>(bankNames.size());
                        for (int j = 0; j < bankNames.size(); j++) {
                            String searchNames = bankNames.get(j);
                            if (searchNames.toLowerCase().contains(cs.toString().toLowerCase()))
                                tempValues.add(searchNames);
                        }
                        bankNames.clear();
                        bankNames = tempValues;
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    }
                    bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });
            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Fills the IFSC field with the code of the selected bank
                    if (BankRegistry.banks != null && BankRegistry.banks.size() > 0) {
                        for (int i = 0; i < BankRegistry.banks.size(); i++) {
                            // Matches by name in the registry, so the first bank with that name
                            // wins. The code is written both to the form field and to the dialog's
                            // label.
                            if (BankRegistry.banks
                                    .get(i)
                                    .getBankName()
                                    .equals(bankNames.get(position))) {
                                ifscField.setText(BankRegistry.banks
                                        .get(i)
                                        .getIfsc());
                                ifscSelectView.setText(BankRegistry.banks
                                        .get(i)
                                        .getIfsc());
                                break;
                            }
                        }
                    }
                }
            });

            // Both buttons only close the dialog. The choice is already applied when a row is
            // tapped, and Cancel does not undo it.
            ifscDialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .setPositiveButton("Done",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            ifscDialog.create().show();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the form first appears; onCreateView sets the same mode
        // again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        // Starts as "IFSC"; submitBeneficiary replaces it with the entered code before sending,
        // and onResult passes that value to SPOTCActivity.
        AppConstants.TRANSFER_MODE = "IFSC";
        session = new SessionManager(getActivity());
        transferApi = new ApiHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while a request runs; onResult dismisses
        // it.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_spaddbenef, container, false);
        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        usernameLayout = rootView.findViewById(R.id.input_layout_username);
        usernameField = rootView.findViewById(R.id.input_username);
        nameLayout = rootView.findViewById(R.id.input_layout_name);
        nameField = rootView.findViewById(R.id.input_name);
        numberLayout = rootView.findViewById(R.id.input_layout_number);
        numberField = rootView.findViewById(R.id.input_number);
        ifscLayout = rootView.findViewById(R.id.input_layout_ifsc);
        ifscField = rootView.findViewById(R.id.input_ifsc);
        // The add button and the IFSC icon share this fragment as their listener, so onClick tells
        // them apart by view id.
        rootView.findViewById(R.id.btn_addbenef).setOnClickListener(AddBeneficiaryFragment.this);
        rootView.findViewById(R.id.mdi_ifsc).setOnClickListener(this);
        // Pre-filled with the session user id; the user can still edit it before submitting.
        usernameField.setText(session.getUserId());
        return rootView;
    }

    private boolean validateUsername() {
        boolean val = true;
        try{
            // Checks run on the trimmed text. Empty text gives one message and 1 to 9 characters
            // give another, so at least 10 characters are needed; for example, "123456789" fails
            // and "1234567890" passes.
            if (usernameField.getText().toString().trim().length() < 1) {
                usernameLayout
                        .setError(getString(R.string.err_msg_usernamep));
                focusAndShowKeyboard(usernameField);
                val = false;
            } else if (usernameField.getText().toString().trim().length() <= 9) {
                usernameLayout
                        .setError(getString(R.string.err_v_msg_usernamep));
                focusAndShowKeyboard(usernameField);
                val = false;
            } else {
                usernameLayout.setErrorEnabled(false);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            // Any exception counts as a failed check, so the add is not sent.
            return false;
        }
        return val;
    }

    private boolean validateAccountNumber() {
        boolean val = true;
        try{
            // Only emptiness is checked here; any non-blank text passes.
            if (numberField.getText().toString().trim().length() < 1) {
                numberLayout
                        .setError(getString(R.string.err_msg_acount_number));
                focusAndShowKeyboard(numberField);
                val = false;
            } else {
                numberLayout.setErrorEnabled(false);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return val;
    }

    private boolean validateAccountName() {
        boolean val = true;
        try{
            if (nameField.getText().toString().trim().length() < 1) {
                nameLayout
                        .setError(getString(R.string.err_msg_acount_name));
                focusAndShowKeyboard(nameField);
                val = false;
            } else {
                nameLayout.setErrorEnabled(false);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return val;
    }

    private boolean validateIfsc() {
        boolean val = true;
        try{
            if (ifscField.getText().toString().trim().length() < 1) {
                ifscLayout.setError(getString(R.string.err_msg_ifsc_code));
                focusAndShowKeyboard(ifscField);
                val = false;
            } else {
                ifscLayout.setErrorEnabled(false);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return val;
    }

    /**
     * Always creates a new list; with a null or empty bank list the list is empty and the dialog
     * shows no rows.
     */
    private void loadBankNames() {
        bankNames = new ArrayList<String>();
        if (BankRegistry.banks != null && BankRegistry.banks.size() > 0) {
            for (int i = 0; i < BankRegistry.banks.size(); i++) {
                // Names keep the registry's order, so index i here matches index i in
                // BankRegistry.banks until a search filters the list.
                bankNames.add(i, BankRegistry.banks.get(i).getBankName());
            }
        }
    }

    private void submitBeneficiary(String username, String name, String number, String ifsc) {
        try{
            // When offline, only the warning is shown: no progress dialog appears and no request
            // is sent.
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                AppConstants.TRANSFER_MODE = ifsc;
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // Shown before the request goes out so it is already up when onResult dismisses
                // it; showProgress skips it if it is already showing.
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from the session, while the username comes from the editable
                // form field, so the two can differ.
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                // The request id is "d" followed by the current epoch milliseconds.
                params.put(AppConstants.KEY_REQUEST_ID, "d"+ System.currentTimeMillis());
                params.put(AppConstants.KEY_USERNAME, username);
                params.put(AppConstants.PARAM_ACCOUNT_NUMBER, number);
                params.put(AppConstants.KEY_REMARKS, "");
                params.put(AppConstants.PARAM_IFSC, ifsc);
                params.put(AppConstants.KEY_ACCOUNT_NAME, name);
                params.put(AppConstants.KEY_NOTE, "");
                params.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.REQUEST_TYPE_DEFAULT);
                // The request runs asynchronously, and its reply arrives through
                // responseListener.onResult.
                VolleyRequester.getInstance(getActivity()).send(responseListener, AppConstants.SP_ADD_BENEFICIARY_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(String result, String msg) {
        try{
            dismissProgress();
            // "0" is the only success value; "FAILED", "ERROR" and any other value all show msg in
            // the same warning dialog. A null result throws and is reported by the catch, with no
            // dialog shown.
            if (result.equals("0")) {
                // Fields are cleared only once the add succeeded; the username is kept for a
                // further entry.
                nameField.setText("");
                numberField.setText("");
                ifscField.setText("");
                Intent i = new Intent(getActivity(), SPOTCActivity.class);
                i.putExtra(AppConstants.EXTRA_MESSAGE, msg);
                i.putExtra(AppConstants.EXTRA_USERNAME, session.getUserId());
                i.putExtra(AppConstants.EXTRA_TRANSFER_MODE, AppConstants.TRANSFER_MODE);
                startActivity(i);
                // The hosting activity is closed, so going back does not return to the form; the
                // transition is set right after finish.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right,
                        R.anim.abc_anim);
            } else if (result.equals("FAILED")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else if (result.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void dismissProgress() {
        // Guarded so that a reply arriving after the dialog has closed does not call dismiss
        // again.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showProgress() {
        // Guarded so that a repeated submit does not show the dialog a second time.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void focusAndShowKeyboard(View view) {
        // The keyboard mode switches only when the field actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
