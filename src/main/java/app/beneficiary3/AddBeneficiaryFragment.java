/*
 * Shows a form for adding a money-transfer beneficiary and, on request, checking the account with
 * the server first. The user picks a bank from a searchable dialog filled from AppState.banks, and
 * pressing Done sends a bank-code lookup. The result code in the two-argument onResult then sets
 * ifscShown and shows or hides the IFSC section and the validate button; ifscShown in turn decides
 * whether the IFSC text is checked and sent. The add button validates the fields and posts them
 * through submitBeneficiary, whose reply reaches the same onResult. The validate button asks for
 * confirmation and then calls requestAccountValidation, whose reply fills the fields and updates
 * the session balance. bankCode, bankId, ifscShown and one progress dialog are shared: each
 * request shows the dialog and each onResult overload dismisses it.
 */
package app.beneficiary3;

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

import app.net.TransferApiClient;

import com.google.android.material.textfield.TextInputLayout;
import com.evleza.R;
import com.evleza.ekodmr.eko.AddBeneMain;

import listener.BeneficiaryListener;
import listener.ResponseListener;

import app.complain.PersonName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import api.BeneficiaryApiClient;
import api.IfscApiClient;

import session.SessionManager;
import common.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;
import common.ResponseMessages;
import state.AppState;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Handles the three clickable views in onClick and receives both kinds of reply: the two-argument
 * onResult gets add-beneficiary and bank-lookup replies, and the three-argument one gets
 * account-validation replies.
 */
public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, BeneficiaryListener {
    /**
     * Logged to Crashlytics before each recorded exception; the validation-reply handler appends
     * the reply object to it.
     */
    private static final String TAG = "AddBeneficiaryFragment";

    /**
     * Both are rebuilt on each showBankDialog call, and the adapter wraps the full name list
     * present when the dialog opened.
     */
    private ListView bankList;
    private ArrayAdapter<String> bankAdapter;

    /**
     * Supplies the session id and user id sent with requests, and stores the balance returned by
     * validation replies.
     */
    private SessionManager session;

    private AlertDialog.Builder bankDialog;
    // Progress dialog
    private ProgressDialog progressDialog;
    private ApiHelper dataHelper;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Each layout shows the error for its matching input; a validator sets the error when it fails
     * and turns it off when it passes.
     */
    private TextInputLayout usernameLayout, nameLayout, numberLayout, ifscLayout, bankLayout, mobileLayout;
    private EditText usernameInput, nameInput, numberInput, ifscInput, bankInput, mobileInput;
    /**
     * Both are set to this fragment in onCreate and handed to the API clients, so each reply
     * reaches the matching onResult overload.
     */
    private ResponseListener responseListener;
    private BeneficiaryListener beneficiaryListener;
    /**
     * Both start empty and change only when a row in the bank dialog is clicked, so they keep the
     * last choice across dialog openings. The add request always sends them, and validation sends
     * bankCode when the IFSC field is hidden.
     */
    private String bankCode = "", bankId = "";
    private EditText searchField;
    View rootView;
    /**
     * Set together only in the two-argument onResult; onClick reads ifscShown to decide whether
     * the IFSC text is validated and sent, and validateShown follows the validate button's
     * visibility.
     */
    boolean ifscShown = false, validateShown = false;
    /**
     * Replaced rather than edited by populateBankNames and by the search filter; the item click
     * handler indexes it by list position, so it must hold exactly the rows currently shown.
     */
    private ArrayList<String> bankNames;
    /**
     * Belongs to the most recently opened bank dialog and shows the code of the bank clicked
     * there.
     */
    private TextView ifscLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens; focusView switches it to visible when a
        // failing field takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        this.responseListener = this;
        this.beneficiaryListener = this;
        session = new SessionManager(getActivity());
        dataHelper = new ApiHelper(getActivity());

        // One non-cancelable dialog is shared by all three request methods, so the back key cannot
        // close it and only dismissProgress in an onResult overload does.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_ekoaddbenef, container, false);

        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        usernameLayout = rootView.findViewById(R.id.input_layout_username);
        usernameInput = rootView.findViewById(R.id.input_username);

        nameLayout = rootView.findViewById(R.id.input_layout_name);
        nameInput = rootView.findViewById(R.id.input_name);

        numberLayout = rootView.findViewById(R.id.input_layout_number);
        numberInput = rootView.findViewById(R.id.input_number);

        bankLayout = rootView.findViewById(R.id.input_layout_bank);
        bankInput = rootView.findViewById(R.id.input_bank);

        ifscLayout = rootView.findViewById(R.id.input_layout_ifsc);

        ifscInput = rootView.findViewById(R.id.input_ifsc);
        // The IFSC field starts empty on each view creation, and onResult clears it again on every
        // reply.
        ifscInput.setText("");


        mobileLayout = rootView.findViewById(R.id.input_layout_mobile);
        mobileInput = rootView.findViewById(R.id.input_mobile);

        // All three clickable views go to onClick, which picks the action by view id.
        rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_addbenef).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_bank).setOnClickListener(this);

        // Prefills the username from the session. validateUsername still requires at least 10
        // trimmed characters, so a shorter id blocks every request until it is edited.
        usernameInput.setText(session.getUserId());

        return rootView;
    }

    /**
     * Sends the add-beneficiary request; the reply arrives through responseListener, so
     * onResult(String, String) handles it, not onResult(String, String, PersonName).
     */
    private void submitBeneficiary(String dmtno, String name, String number, String code, String mobile, String recid, String tag) {
        try {
            // Connectivity is checked before the progress dialog appears, so the offline path
            // shows only the warning.
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();


                // recid arrives holding bankCode and is rebuilt as the account number, an
                // underscore, and then the IFSC text if it is non-empty or bankCode otherwise. For
                // example, number "12345" with code "X01" gives "12345_X01", and with code "" and
                // bankCode "7" gives "12345_7".
                recid = (code.length() > 0) ? (number + "_" + code) : (number + "_" + recid);


                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_DMT_NO, dmtno);
                params.put(AppConstants.KEY_NAME, name);
                params.put(AppConstants.PARAM_MOBILE, mobile);
                params.put(AppConstants.KEY_RECIPIENT_ID, recid);
                // tag carries bankId, as onClick passes it.
                params.put(AppConstants.KEY_TAG, tag);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                // The progress dialog stays up until onResult dismisses it.
                BeneficiaryApiClient.getInstance(getActivity()).request(responseListener,
                        AppConstants.URL_EKO_ADD_BENEFICIARY, params);


            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.mdi_bank:
                    try {
                        // The dialog is built on the host activity, because AlertDialog and the
                        // list adapter need a context.
                        showBankDialog(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btn_addbenef:
                    try {
                        // ifscShown is set only by onResult, so the IFSC field is required
                        // only after the server asked for it with result "41" or "4".
                        if (ifscShown) {
                            // The && chain runs the validators in field order and stops at the
                            // first failure. Only that field gets an error and focus, and fields
                            // after it keep whatever error state they had before.
                            if (validateUsername()
                                    && validateAccountName()
                                    && validateAccountNumber()
                                    && validateIfsc()
                                    && validateMobile()) {
                                // Positional mapping: the username goes in as dmtno, the IFSC text
                                // as code, bankCode as recid and bankId as tag.
                                submitBeneficiary(usernameInput.getText().toString().trim(),
                                        nameInput.getText().toString().trim(),
                                        numberInput.getText().toString().trim(),
                                        ifscInput.getText().toString().trim(),
                                        mobileInput.getText().toString().trim(),
                                        bankCode,
                                        bankId
                                );
                            }
                        } else {
                            if (validateUsername()
                                    && validateAccountName()
                                    && validateAccountNumber()
                                    && validateMobile()) {
                                // Passing "" as code makes submitBeneficiary build the recipient
                                // id from bankCode instead of an IFSC.
                                submitBeneficiary(usernameInput.getText().toString().trim(),
                                        nameInput.getText().toString().trim(),
                                        numberInput.getText().toString().trim(),
                                        "",
                                        mobileInput.getText().toString().trim(),
                                        bankCode,
                                        bankId
                                );
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btn_validate:
                    try {
                        if (ifscShown) {
                            if (validateUsername()
                                    && validateAccountName()
                                    && validateAccountNumber()
                                    && validateIfsc()
                                    && validateMobile()) {

                                // Validation asks for confirmation first; requestAccountValidation
                                // runs only from the confirm button.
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
                                                // "166" and "1" are passed unchanged as dmt and
                                                // beneId; the IFSC text is sent as code.
                                                requestAccountValidation("166", "1",
                                                        ifscInput.getText().toString().trim(),
                                                        numberInput.getText().toString().trim());
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            if (validateUsername()
                                    && validateAccountName()
                                    && validateAccountNumber()
                                    && validateMobile()) {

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
                                                // With the IFSC section hidden, bankCode is sent as
                                                // code; it is "" if no bank row was ever clicked.
                                                requestAccountValidation("166", "1", bankCode,
                                                        numberInput.getText().toString().trim());
                                            }
                                        })
                                        .show();
                            }
                        }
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

    @Override
    public void onResult(String result, String message) {

        try {
            // Dismissing first closes the progress dialog for every result code, including unknown
            // ones.
            dismissProgress();
            // Runs on every reply, including a bank-lookup reply. If the IFSC section is then
            // shown, the user must type an IFSC before validateIfsc passes.
            ifscInput.setText("");

            if (result.equals("0")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmText(getActivity().getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                // Opens AddBeneMain with a custom transition and finishes the host
                                // activity, so pressing back does not return to this form.
                                Intent intent = new Intent(getActivity(), AddBeneMain.class);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                getActivity().finish();
                            }
                        })
                        .show();
                // The fields are cleared right after the dialog is shown, not when OK is tapped;
                // the username and bank fields keep their text.
                nameInput.setText("");
                numberInput.setText("");
                ifscInput.setText("");
                mobileInput.setText("");

            } else if (result.equals("41")) {
                ifscShown = true;
                validateShown = true;
                rootView.findViewById(R.id.ifscshow).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_validate).setVisibility(View.VISIBLE);
            } else if (result.equals("4")) {
                ifscShown = true;
                validateShown = false;
                rootView.findViewById(R.id.ifscshow).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_validate).setVisibility(View.GONE);
            } else if (result.equals("1")) {
                ifscShown = false;
                validateShown = true;
                rootView.findViewById(R.id.ifscshow).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_validate).setVisibility(View.VISIBLE);
            } else if (result.equals("PP")) {
                // "PP" resets both flags and hides both views to match them.
                ifscShown = false;
                validateShown = false;
                rootView.findViewById(R.id.ifscshow).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_validate).setVisibility(View.GONE);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String result, String message, PersonName person) {
        try {
            dismissProgress();
            // person is null-checked only here; the catch block below logs it as text, so a null
            // person is logged as "null".
            if (result.equals("RECHARGE") && person != null) {
                // A null status would throw NullPointerException here; the catch below logs it and
                // no dialog appears.
                if (person.getStatus().equals("SUCCESS")) {
                    // The balance is stored before the message is parsed, so it is kept even if
                    // parsing fails.
                    session.setBalance(person.getBalance());

                    // Compares with the literal text "null", not a null reference; that text is
                    // handled as "no payload".
                    if (!person.getMessage().equals("null")) {
                        // The message must be a JSON object with a nested "data" object; otherwise
                        // a JSONException goes to the catch and no dialog is shown.
                        JSONObject exp = new JSONObject(person.getMessage());
                        exp = exp.getJSONObject("data");

                        String acctname = "", bank = "", acctno = "", ifsc = "";

                        // Each key is optional and only keys that are present overwrite fields.
                        // For example, data holding only "account" updates the number field and
                        // leaves the typed name and IFSC in place.
                        if (exp.has("recipient_name")) {
                            acctname = exp.getString("recipient_name");
                            nameInput.setText(acctname);
                        }
                        if (exp.has("account")) {
                            acctno = exp.getString("account");
                            numberInput.setText(acctno);
                        }
                        if (exp.has("ifsc")) {
                            ifsc = exp.getString("ifsc");
                            ifscInput.setText(ifsc);
                        }
                        // The bank name is only shown in the dialog; it is not written to
                        // bankInput, and bankCode is not changed.
                        if (exp.has("bank")) {
                            bank = exp.getString("bank");
                        }

                        // The content uses <br/> line breaks, so SweetAlertDialog is expected to
                        // render it as HTML.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(ResponseMessages.getMessage(getActivity(), person.getCode()))
                                .setContentText("Bank : " + bank + " <br/> Name : " + nameInput.getText().toString().trim() + " <br/> A/C No. : " + numberInput.getText().toString().trim() + " <br/> IFSC : " + ifscInput.getText().toString().trim())
                                .show();
                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(person.getStatus())
                                .setContentText(person.getMessage())
                                .show();


                    }
                } else if (person.getStatus().equals("PENDING")) {
                    session.setBalance(person.getBalance());

                    if (!person.getMessage().equals("null")) {
                        // PENDING and FAILED replies read the top-level "message" key of the JSON,
                        // not "data"; a missing key throws and lands in the catch.
                        JSONObject exp = new JSONObject(person.getMessage());


                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(person.getStatus())
                                .setContentText(exp.getString("message"))
                                .show();
                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(person.getStatus())
                                .setContentText(person.getMessage())
                                .show();


                    }
                } else if (person.getStatus().equals("FAILED")) {
                    session.setBalance(person.getBalance());

                    if (!person.getMessage().equals("null")) {
                        JSONObject exp = new JSONObject(person.getMessage());


                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(person.getStatus())
                                .setContentText(exp.getString("message"))
                                .show();
                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(person.getStatus())
                                .setContentText(person.getMessage())
                                .show();


                    }
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(person.getStatus())
                            .setContentText(person.getMessage())
                            .show();
                }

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
            FirebaseCrashlytics.getInstance().log(TAG + "  " + person);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Asks the transfer API to validate the account; the reply goes to
     * onResult(String, String, PersonName) through beneficiaryListener.
     */
    private void requestAccountValidation(String dmt, String beneId, String code, String number) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                // The map is raw-typed, so put accepts any value type without compile-time
                // checking.
                Map params = new HashMap();

                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_USERNAME, session.getUserId());
                params.put(AppConstants.KEY_DMT, dmt);
                params.put(AppConstants.KEY_BENE_ID, beneId);
                params.put(AppConstants.KEY_CODE, code);
                params.put(AppConstants.KEY_NUMBER, number);
                // The session id, an underscore and the current epoch milliseconds, so two
                // requests in one session differ unless they are sent in the same millisecond.
                params.put(AppConstants.KEY_REQUEST_ID, session.getSessionId() + "_" + System.currentTimeMillis());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                TransferApiClient.getInstance(getActivity()).request(beneficiaryListener,
                        AppConstants.URL_VALIDATE_ACCOUNT, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Looks up bank details by the chosen bank code; the reply goes to onResult(String, String)
     * through responseListener.
     */
    private void requestBankIfsc(String code) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                // Sends the chosen code under BANK_KEY with type "bank_code"; the code is "" if no
                // bank row was clicked.
                params.put(AppConstants.BANK_KEY, code);
                params.put(AppConstants.KEY_TYPE, "bank_code");
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                IfscApiClient.getInstance(getActivity()).request(responseListener,
                        AppConstants.URL_BANK_IFSC, params);


            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Switches the keyboard to always visible only if the view actually took focus; the mode stays
     * that way until onCreateView hides it again.
     */
    private void focusView(View v) {
        if (v.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The isShowing guards make repeated show or dismiss calls harmless, because a later request
     * or a reply may call these while the dialog is already in that state.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Only emptiness is checked, after trimming, so whitespace-only text fails and any other text
     * passes.
     */
    private boolean validateAccountName() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameLayout.setError(getString(R.string.err_msg_acount_name));
                focusView(nameInput);
                return false;
            }
            nameLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after an exception, which is then treated as a failed validation.
        return false;

    }

    /**
     * Only requires non-empty trimmed text; there is no digit or length check.
     */
    private boolean validateAccountNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberLayout.setError(getString(R.string.err_msg_acount_number));
                focusView(numberInput);
                return false;
            }
            numberLayout.setErrorEnabled(false);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Needs at least 10 trimmed characters: "" gets the empty-field error, a 9-character value
     * gets the too-short error, and a 10-character value passes.
     */
    private boolean validateUsername() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameLayout.setError(getString(R.string.err_msg_usernamep));
                focusView(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameLayout.setError(getString(R.string.err_v_msg_usernamep));
                focusView(usernameInput);
                return false;
            }

            usernameLayout.setErrorEnabled(false);

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule as validateUsername: empty text gets one error, 1 to 9 characters get another, and
     * 10 or more pass.
     */
    private boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileLayout.setError(getString(R.string.err_msg_mobilep));
                focusView(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileLayout.setError(getString(R.string.err_v_msg_mobilep));
                focusView(mobileInput);
                return false;
            }

            mobileLayout.setErrorEnabled(false);

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Checks only that the trimmed IFSC is non-empty, with no format check; onClick calls it only
     * while ifscShown is true.
     */
    private boolean validateIfsc() {
        try {
            if (ifscInput.getText().toString().trim().length() < 1) {
                ifscLayout.setError(getString(R.string.err_msg_ifsc_code));
                focusView(ifscInput);
                return false;
            }

            ifscLayout.setErrorEnabled(false);

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Builds and shows the searchable bank picker. A row click records bankCode and bankId, and
     * Done sends the bank lookup.
     */
    public void showBankDialog(Context context) {

        try {
            View promptsView = View.inflate(context, R.layout.abc_dialog, null);

            // The list is rebuilt before the adapter is made, so the dialog opens with every bank
            // from AppState.banks.
            populateBankNames();

            ifscLabel = promptsView.findViewById(R.id.ifsc_select);

            bankList = promptsView.findViewById(R.id.banklist);

            bankAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bankNames);

            searchField = promptsView.findViewById(R.id.search_field);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // The query is lower-cased and matched against lower-cased names, so matching
                    // ignores case.
                    String text = charSequence.toString().toLowerCase();


                    // An empty query restores the full list.
                    if (charSequence.length() == 0) {
                        populateBankNames();

                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    } else {

                        // Each keystroke filters the full list again rather than the previous
                        // result, so deleting a character widens the matches. For example, with
                        // "Alpha Bank" and "Beta Bank", the query "al" keeps only "Alpha Bank" and
                        // "a" keeps both.
                        populateBankNames();

                        ArrayList<String> new_bankNames = new ArrayList<>(bankNames.size());

                        for (int j = 0; j < bankNames.size(); j++) {
                            String item = bankNames.get(j);
                            if (item.toLowerCase().contains(text)) {

                                new_bankNames.add(item);
                            }
                        }

                        bankNames.clear();

                        // The filtered list replaces bankNames, so a click position indexes the
                        // rows currently shown.
                        bankNames = new_bankNames;

                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    }

                    bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A clicked row is resolved by name against AppState.banks; the first
                    // bank with an equal name wins, so duplicate names always map to the first
                    // entry.
                    if (AppState.banks != null && AppState.banks.size() > 0) {
                        for (int j = 0; j < AppState.banks.size(); j++) {

                            // Matches on the name text at the clicked position in the currently
                            // shown list, not on the position in AppState.banks.
                            if (AppState.banks.get(j).getBankName()
                                    .equals(bankNames.get(position))) {
                                bankInput.setText(AppState.banks.get(j).getBankName());
                                bankCode = AppState.banks.get(j).getBankCode();
                                bankId = AppState.banks.get(j).getBankId();
                                // Shows the chosen bank's code in the dialog's label.
                                ifscLabel.setText(AppState.banks.get(j).getBankCode());
                                break;
                            }
                        }
                    }


                }
            });
            bankDialog = new AlertDialog.Builder(context).setView(promptsView)

                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            requestBankIfsc(bankCode);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            // show it
            bankDialog.create().show();


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Creates a new list on each call, so adapters built from an earlier list keep their old rows.
     * The order follows AppState.banks, and the list is empty when that is null or empty.
     */
    private void populateBankNames() {
        bankNames = new ArrayList<>();

        if (AppState.banks != null && AppState.banks.size() > 0) {
            for (int i = 0; i < AppState.banks.size(); i++) {
                bankNames.add(i, AppState.banks.get(i).getBankName());
            }
        }
    }

}
