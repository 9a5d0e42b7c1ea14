/*
 * Lets the user add a beneficiary, either by bank account and IFSC or by UPI address, and verify
 * those details with the server first. transferMode ("0" for bank, "1" for UPI) is switched by the
 * radio group. It decides which inputs onClick validates, which fields submitBeneficiary fills,
 * and which verify URL submitVerification uses. Each request shows a non-cancelable progress
 * dialog and passes this fragment as callback. onResult hides that dialog, reports the outcome,
 * fills the name from a verification reply, and calls the listeners stored in
 * AppConstants.actionListener and AppConstants.reloadCallback. ensureLocationEnabled lets
 * verification run only when the session id is non-empty.
 */
package app.beneficiary2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.evleza.R;

import listener.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.payment.AddBeneficiaryRequest;
import app.payment.UpiRequest;
import common.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;
import state.AppState;

import org.json.JSONObject;

public class CreateBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener {
    public static final String TAG = "CreateBeneficiaryFragment";
    public EditText  userNameInput;
    public EditText  nameInput;
    public EditText  accountNumberInput;
    public EditText  ifscInput;
    public EditText  mobileInput;
    public EditText upiInput;
    public TextView errorUserName;
    public TextView errorName;
    public TextView errorAccountNumber;
    public TextView errorIfsc;
    public TextView errorMobile;
    public TextView errorUpi;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Created non-cancelable in onCreate, so only hideProgress can close it once shown.
     */
    public ProgressDialog progressDialog;
    public SessionManager session;
    public ResponseListener callback;
    public ApiHelper localStorage;
    public View rootView;
    /**
     * Holds the bank/UPI radio choice and is visible only when AppState.transferMode contains
     * "UPI".
     */
    public LinearLayout dmrView;
    public RadioGroup radioGroup;
    /**
     * "0" selects bank entry and "1" selects UPI entry. It starts at "0", is changed by the radio
     * group, and onCreateView resets it to "0" only when AppState.transferMode is empty.
     */
    public String transferMode="0";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate and needs the fragment already attached so
        // getActivity() is non-null.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        callback=this;
        session=new SessionManager(getActivity());
        localStorage = new ApiHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        rootView = inflater.inflate(R.layout.fragment_clcreatebenef, container, false);
        coordinatorLayout = rootView.findViewById(R.id.coordinator);

        dmrView = rootView.findViewById(R.id.dmr_view);

        // mode must be non-null, because length() is called on it and nothing in this method
        // catches a failure.
        String mode= AppState.transferMode.getValue();


        // Example: "UPI" shows dmrView; "BANK" hides it; "" hides it and also forces transferMode
        // back to "0".
        if(mode.length()>0){
            if (mode.contains("UPI")) {
                 dmrView.setVisibility(View.VISIBLE);
            }else{
                dmrView.setVisibility(View.GONE);
            }
        }else{
            dmrView.setVisibility(View.GONE);
            transferMode="0";
        }

        radioGroup = rootView.findViewById(R.id.radiogroupdmr);

         // Choosing bank shows the account number and IFSC fields and hides the UPI address;
         // choosing UPI does the reverse. Hidden fields keep their text, but onClick only reads
         // the fields that belong to the current mode.
         radioGroup.setOnCheckedChangeListener(
                 new RadioGroup.OnCheckedChangeListener()
                 {
                     @Override
                     public void onCheckedChanged(RadioGroup group, int checkedId)
                     {
                         if(checkedId == R.id.bank){
                             setTransferMode(CreateBeneficiaryFragment.this, "0");
                             getRootView(CreateBeneficiaryFragment.this).findViewById(R.id.upiaddress).setVisibility(View.GONE);
                             getRootView(CreateBeneficiaryFragment.this).findViewById(R.id.accountnumber).setVisibility(View.VISIBLE);
                             getRootView(CreateBeneficiaryFragment.this).findViewById(R.id.ifsc).setVisibility(View.VISIBLE);
                         }
                         else if(checkedId == R.id.upi){
                             setTransferMode(CreateBeneficiaryFragment.this, "1");
                             getRootView(CreateBeneficiaryFragment.this).findViewById(R.id.upiaddress).setVisibility(View.VISIBLE);
                             getRootView(CreateBeneficiaryFragment.this).findViewById(R.id.accountnumber).setVisibility(View.GONE);
                             getRootView(CreateBeneficiaryFragment.this).findViewById(R.id.ifsc).setVisibility(View.GONE);
                         }

                     }
                 });

        userNameInput =  rootView.findViewById(R.id.input_username);
        errorUserName =  rootView.findViewById(R.id.errorinputusername);
        // The username field is prefilled with the session user id.
        userNameInput.setText(session.getUserId());
        nameInput =  rootView.findViewById(R.id.input_name);
        errorName =  rootView.findViewById(R.id.errorinputname);
        accountNumberInput =  rootView.findViewById(R.id.input_number);
        errorAccountNumber =  rootView.findViewById(R.id.errorinputnumber);
        ifscInput =  rootView.findViewById(R.id.input_ifsc);
        errorIfsc =  rootView.findViewById(R.id.errorinputifsc);
        mobileInput =  rootView.findViewById(R.id.input_mobile);
        errorMobile =  rootView.findViewById(R.id.errorinputmobile);
        upiInput=rootView.findViewById(R.id.input_upi);
        errorUpi=rootView.findViewById(R.id.errorinputupi);

        // All three buttons route to onClick, which branches on the view id.
        rootView.findViewById(R.id.verify).setOnClickListener(this);
        rootView.findViewById(R.id.verifyupi).setOnClickListener(this);
        rootView.findViewById(R.id.btn_addbenef).setOnClickListener(this);

        // Runs on every view creation. With an empty session id and GPS off, the user is sent to
        // location settings as soon as the form opens. The result is ignored here.
        ensureLocationEnabled();

        return  rootView;
    }

    public static View getRootView(CreateBeneficiaryFragment fragment){
        return fragment.rootView;
    }

    public static void setTransferMode(CreateBeneficiaryFragment fragment, String mode){
        fragment.transferMode=mode;
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_addbenef:

                    try{

                        // Bank mode checks account number, IFSC, name, then mobile. It stops at
                        // the first failure, which shows its error text and takes focus. The UPI
                        // address is sent empty.
                        if(transferMode.equals("0")){
                            if (!validateAccountNumber()) {
                                return;
                            }

                            if (!validateIfsc()) {
                                return;
                            }

                            if (!validateName()) {
                                return;
                            }

                            if (!validateMobile()) {
                                return;
                            }

                            submitBeneficiary(userNameInput.getText().toString().trim(),
                                    nameInput.getText().toString().trim(),
                                    accountNumberInput.getText().toString().trim(),
                                    ifscInput.getText().toString().trim(),
                                    mobileInput.getText().toString().trim(),
                                    "");
                        }else if(transferMode.equals("1")){
                            // UPI mode checks the UPI address, name, then mobile, and sends the
                            // account number and IFSC empty.
                            if (!validateUpi()) {
                                return;
                            }

                            if (!validateName()) {
                                return;
                            }

                            if (!validateMobile()) {
                                return;
                            }

                            submitBeneficiary(userNameInput.getText().toString().trim(),
                                    nameInput.getText().toString().trim(),
                                    "",
                                    "",
                                    mobileInput.getText().toString().trim(),
                                    upiInput.getText().toString().trim());

                        }




                    } catch(Exception e){
                        // These inner catches only print the trace, so a failure inside a button's
                        // branch is not passed to the outer catch that logs to Crashlytics.
                        e.printStackTrace();
                    }
                    break;

                case R.id.verify:


                    try {
                        if (!validateAccountNumber()) {
                            return;
                        }

                        if (!validateIfsc()) {
                            return;
                        }
                        // Verification goes ahead only when ensureLocationEnabled returns true,
                        // that is, when the session id is non-empty.
                        if (ensureLocationEnabled()) {

                            submitVerification(accountNumberInput.getText().toString().trim(),
                                    ifscInput.getText().toString().trim(), "");
                        }

                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    break;

                case R.id.verifyupi:


                    try {

                        // validateUpi checks the field only when transferMode is "1"; in bank mode
                        // it returns true at once.
                        if (!validateUpi()) {
                            return;
                        }

                        if (ensureLocationEnabled()) {

                            // Both bank fields are sent empty. submitVerification still picks its
                            // URL from transferMode, not from which button was pressed.
                            submitVerification("",
                                    "", upiInput.getText().toString().trim());
                        }

                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Both the user-id key and the username key take session.getUserId(), not the userName
     * argument. Empty strings fill the fields that the chosen mode does not use.
     */
    public final void  submitBeneficiary(String userName,String name, String accountNumber,
                                   String ifsc, String mobile,String upiAddress) {
        try{

            if (!NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            } else {
                // The dialog is non-cancelable, so every response path must reach onResult,
                // where it is hidden.
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.KEY_USER_ID,session.getUserId());
                params.put(AppConstants.KEY_USERNAME,session.getUserId());
                params.put(AppConstants.PARAM_MOBILE,mobile);
                params.put(AppConstants.KEY_NAME,name);
                params.put(AppConstants.PARAM_ACCOUNT_NUMBER,accountNumber);
                params.put(AppConstants.PARAM_IFSC,ifsc);
                params.put(AppConstants.KEY_UPI,upiAddress);
                params.put(AppConstants.KEY_SOURCE,AppConstants.SOURCE_APP);

                // this fragment is the callback, so the reply comes to onResult, which hides the
                // progress dialog.
                AddBeneficiaryRequest.getInstance(getActivity()).sendRequest(callback,AppConstants.URL_ADD_BENEFICIARY,params);

            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


    }

    /**
     * hideProgress runs first, so the blocking dialog closes whatever the type. SUCCESS triggers
     * the registered ActionListener and clears the form, and UPI reads a verification reply.
     * FAILED, ERROR and any other type show message in a warning dialog. A null type throws at the
     * first equals and is only logged, after the dialog is already hidden.
     */
    @Override
    public void onResult(String type, String message) {
        try{

            hideProgress();

            if (type.equals("SUCCESS") ) {
                // The slot is null when no ActionListener is registered; then only the success
                // dialog appears.
                if(AppConstants.actionListener!=null){
                    AppConstants.actionListener.onAction(null,null,null);

                }


                SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.SUCCESS_TYPE);
                alert.setTitleText(getString(R.string.success)).setContentText(message).show();
                // The UPI address is not cleared, and the username field keeps its session value.
                nameInput.setText("");
                accountNumberInput.setText("");
                ifscInput.setText("");
                mobileInput.setText("");

            }  else if(type.equals("UPI")) {

                // Replies of "null", "" or "[]" count as empty: the progress dialog closes, but no
                // dialog is shown and the name is left alone.
                if (!message.equals("null")&&!message.equals("")&&!message.equals("[]")) {

                    // A reply that is not a JSON object throws JSONException. It is caught below,
                    // so the reloadCallback call after this chain is skipped.
                    JSONObject jsonObject = new JSONObject(message);

                    // Missing keys become empty strings. Example: {"status":"Verified","acname":"A
                    // B"} fills the name with "A B" and shows the title "Verified" with empty
                    // text.
                    String status = jsonObject.has("status") ? jsonObject.getString("status") : "";
                    String remark = jsonObject.has("remark") ? jsonObject.getString("remark") : "";
                    String acname = jsonObject.has("acname") ? jsonObject.getString("acname") : "";

                    // This overwrites any name the user typed, even with an empty string when
                    // acname is absent.
                    nameInput.setText(acname);

                    SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.SUCCESS_TYPE);

                    alert.setTitleText(status).setContentText(remark).show();


                }


            }
            else if(type.equals("FAILED")) {

                SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);

                alert.setTitleText(getString(R.string.oops)).setContentText(message).show();

            }
            else if(type.equals("ERROR")) {

                SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);

                alert.setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else{
                SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);

                alert.setTitleText(getString(R.string.oops)).setContentText(message).show();

            }
            // Called after every result type that did not throw, so the transaction list
            // registered there can refetch too.
            if(AppConstants.reloadCallback!=null){
                AppConstants.reloadCallback.onAction(null,null,null);
            }
        }catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Sends one verification request when online, through UpiRequest for both the bank and UPI
     * URLs. This fragment is the callback.
     */
    public void submitVerification(String accountNumber, String ifsc, String upi) {
        try{

            if (!NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            } else {
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.KEY_USER_ID,session.getUserId());
                params.put(AppConstants.KEY_USERNAME,session.getUserId());
                params.put(AppConstants.PARAM_ACCOUNT_NUMBER,accountNumber);
                params.put(AppConstants.PARAM_IFSC,ifsc);
                params.put(AppConstants.KEY_UPI,upi);
                // Only verification sends the session id. On the button paths,
                // ensureLocationEnabled has already required it to be non-empty.
                params.put(AppConstants.PARAM_SESSION_ID,session.getSessionId());
                params.put(AppConstants.KEY_SOURCE,AppConstants.SOURCE_APP);

                // The URL follows transferMode: "0" uses the bank verify URL and "1" uses the UPI
                // verify URL.
                if(transferMode.equals("0")){
                    UpiRequest.getInstance(getActivity()).sendRequest(callback,
                            AppConstants.URL_VERIFY_BANK,params);
                }
                else if(transferMode.equals("1")){
                    UpiRequest.getInstance(getActivity()).sendRequest(callback,
                             AppConstants.URL_VERIFY_UPI,params);
                }else{
                    SweetAlertDialog alert = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
                    alert.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
                }




            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Returns false only for an empty or whitespace-only name. An exception during the check is
     * logged and the name counts as valid.
     */
    private boolean validateName() {
        try{
            if (nameInput.getText().toString().trim().length() < 1) {
                errorName.setText(getString(R.string.err_msg_acount_name));
                errorName.setVisibility(View.VISIBLE);
                focusView(nameInput);
                return false;
            } else {
                errorName.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return true;
    }
    /**
     * The isShowing guard skips a second show. Likewise hideProgress does nothing when the dialog
     * was never shown.
     */
    private void showProgress(){
        if(!progressDialog.isShowing())
            progressDialog.show();
    }
    private void hideProgress(){
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Needs at least 10 characters after trimming. "" gives the required-number message,
     * "987654321" (9 characters) gives the invalid-number message, and "9876543210" passes. Only
     * the length is checked.
     */
    private boolean validateMobile() {
        try{
            if (mobileInput.getText().toString().trim().length() < 1) {
                errorMobile.setText(getString(R.string.err_msg_numberp));
                errorMobile.setVisibility(View.VISIBLE);
                focusView(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                errorMobile.setText(getString(R.string.err_v_msg_numberp));
                errorMobile.setVisibility(View.VISIBLE);
                focusView(mobileInput);
                return false;
            } else {
                errorMobile.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return true;
    }

    /**
     * Only emptiness is checked, so any non-blank text passes. An exception counts as valid.
     */
    private boolean validateAccountNumber() {
        try{
            if (accountNumberInput.getText().toString().trim().length() < 1) {
                errorAccountNumber.setText(getString(R.string.err_msg_acount_number));
                errorAccountNumber.setVisibility(View.VISIBLE);
                focusView(accountNumberInput);
                return false;
            } else {
                errorAccountNumber.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return true;
    }

    /**
     * Like the account check: any non-blank IFSC passes, with no format check, and an exception
     * counts as valid.
     */
    public final boolean validateIfsc() {
        try {
            if (ifscInput.getText().toString().trim().length() < 1) {
                errorIfsc.setText(getString(R.string.err_msg_ifsc_code));
                errorIfsc.setVisibility(View.VISIBLE);
                focusView(ifscInput);
                return false;
            } else {
                errorIfsc.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        return true;
    }

    /**
     * With an empty session id this returns false, and if GPS is also off it opens location
     * settings. With any non-empty session id it returns true without checking GPS. An exception
     * thrown before result is cleared leaves it true.
     */
    public final boolean ensureLocationEnabled(){
         boolean result=true;
        try{
            if (session.getSessionId().length() < 1) {
                if (!isGpsEnabled(getActivity())) {
                    openLocationSettings();
                }

                result=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        return result;
    }
    /**
     * Outside UPI mode the field is not looked at and the result is always true.
     */
    public final boolean validateUpi() {
         try{
             if(transferMode.equals("1")){
                 if (upiInput.getText().toString().trim().length() < 1) {
                     errorUpi.setText(getString(R.string.error_upi));
                     errorUpi.setVisibility(View.VISIBLE);
                     focusView(upiInput);
                     return false;
                 } else {
                     errorUpi.setVisibility(View.GONE);
                 }
             }

         }catch (Exception e){
             e.printStackTrace();
             FirebaseCrashlytics.getInstance().recordException(e);
         }


        return true;
    }

    /**
     * The keyboard is switched to always-visible only if the view actually took focus. The hidden
     * mode comes back only when onCreate or onCreateView runs again.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Only the GPS provider is checked, so network-based location being on does not count.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system location settings screen. A failure, such as no activity handling the
     * intent, is logged instead of propagating.
     */
    public final void  openLocationSettings() {
        try {

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
        catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


}
