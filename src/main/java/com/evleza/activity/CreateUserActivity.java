/*
 * Form for adding a user under the logged-in account: pick a role, sometimes a package, then enter
 * name, mobile, address and email. onCreate builds the role list from four session flags into
 * AppState.roleList and fills the role spinner. Picking a role sets userTypeCode and either takes
 * a stored package code from the session or shows the package spinner and fetches packages through
 * PackageListRequest; a "PK" reply fills that spinner from AppState.packageList, and picking a
 * package sets selectedPackageCode. The add button runs the validators in order and, if all pass,
 * posts the fields through CreateUserRequest; a "SUCCESS" reply resets the form.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evleza.R;

import app.net.PackageListRequest;
import app.net.CreateUserRequest;

import com.google.android.material.textfield.TextInputLayout;

import listener.ResponseListener;

import app.complain.Comment;
import app.complain.NamedValue;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;


import session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import common.AppConstants;
import common.NetworkUtils;

import state.AppState;

public class CreateUserActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Used as the Crashlytics log message in the catch blocks of this screen.
     */
    public static final String logTag = CreateUserActivity.class.getSimpleName();

    static {
        // Runs once at class load so vector drawables from resources can be used by AppCompat
        // views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    //==============================================================================================
    // class members

    public Context context;
    /**
     * Shown by fetchPackageList and submitNewUser and dismissed at the start of onResult; being
     * non-cancelable, it blocks the form until a reply arrives.
     */
    public ProgressDialog progressDialog;
    public SessionManager session;

    public Toolbar toolbar;

    /**
     * Both spinners hold display texts only; the listeners turn a chosen text back into a code by
     * matching it against AppState.roleList or AppState.packageList.
     */
    public Spinner roleSpinner, packageSpinner;

    public ResponseListener responseListener;

    /**
     * Rebuilt on each populate call, with the placeholder text at index 0 and the list entries
     * from index 1.
     */
    public ArrayList<String> roleNames, packageNames;

    public CoordinatorLayout coordinatorLayout;

    public TextInputLayout
            usernameLayout, numberLayout,
            emailLayout, addressLayout, firstNameLayout;

    public EditText
            usernameInput, numberInput,
            emailInput, addressInput, firstNameInput;

    public LinearLayout roleLayout, packageLayout;

    /**
     * Code sent as the user type. It starts as "Vendor", is set to the matched role's name when a
     * role is picked, and to "" when the placeholder or an empty role list is picked.
     */
    public String userTypeCode = "Vendor";
    /**
     * Placeholder text at index 0 of the role spinner; comparing against it tells whether a real
     * role was picked.
     */
    public String selectedRole = "Select User Type"; // not selected

    /**
     * Holds the text of the role spinner's current item; validateUserType fails while it still
     * equals the placeholder.
     */
    public String previousRole = "Select User Type"; // not selected
    /**
     * Package code to send; "" means none chosen, and validatePackage also refuses the literal
     * text "null".
     */
    public String selectedPackageCode = ""; // not selected
    /**
     * Placeholder at index 0 of the package spinner.
     */
    public String selectedPackage = "Select Package"; // not selected

    //==============================================================================================
    // class methods

    public static boolean isValidEmail(String email) {
        // Returns false for null or empty input, otherwise requires a full match of Android's
        // EMAIL_ADDRESS pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void focusAndShowKeyboard(View view) {
        // Forces the keyboard on only when the field actually took focus; nothing later in this
        // screen sets the mode back to hidden.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showProgress() {
        // The check prevents a second show call when two requests overlap, for example a package
        // fetch and a submit.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Guarded so onResult can call it for every reply, including ones that arrive without a
        // dialog showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the user id and source to the package list endpoint; onResult's "PK" branch then reads
     * AppState.packageList to fill the spinner.
     */
    public final void fetchPackageList() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(this.context)) {
                // Showing progress dialog before making http request
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();


                // Post data to the given end point with the given parameters
                Map<String, String> dataParams = new HashMap<>();
                dataParams.put(AppConstants.KEY_USER_ID, session.getUserId());
                dataParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                PackageListRequest.getInstance(this.context)
                        .sendRequest(this.responseListener, AppConstants.PACKAGE_LIST_ENDPOINT, dataParams);


            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the given values under fixed keys: serviceCode goes as PARAM_EXTRA (onClick passes
     * ""), and username goes as PARAM_FIRST_NAME, filled from the first-name field.
     */
    public final void submitNewUser(String userCode, String packageCode, String serviceCode, String username,
                               String number, String address, String email) {
        try {
            // Offline, nothing is sent and no progress dialog appears; only a warning is shown.
            if (NetworkUtils.connectivityHelper.isOnline(this.context)) {
                // Showing progress dialog before making http request
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();


                // Post data to the given end point with the given parameters
                Map<String, String> dataParams = new HashMap<>();
                dataParams.put(AppConstants.KEY_USER_ID, session.getUserId());
                dataParams.put(AppConstants.USER_TYPE, userCode);
                dataParams.put(AppConstants.PARAM_PACKAGE_CODE, packageCode);
                dataParams.put(AppConstants.PARAM_EXTRA, serviceCode);
                dataParams.put(AppConstants.KEY_EMAIL, email);
                dataParams.put(AppConstants.PARAM_ADDRESS, address);
                dataParams.put(AppConstants.PARAM_MOBILE, number);
                dataParams.put(AppConstants.PARAM_FIRST_NAME, username);
                dataParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // The add-user call uses CreateUserRequest. Its reply comes back to onResponse with
                // "SUCCESS", "FAILED" or "ERROR".
                CreateUserRequest.getInstance(this.context)
                        .sendRequest(this.responseListener, AppConstants.ADD_USER_ENDPOINT, dataParams);


            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the package choices as the placeholder followed by each package's getAuthor text, so
     * two packages give three entries; a null or empty list leaves the spinner's current adapter
     * in place.
     */
    public final void populatePackageSpinner() {
        try {
            if (this.context != null) {
                if (AppState.packageList != null && AppState.packageList.size() > 0) {
                    // spinner drop down elements
                    packageNames = new ArrayList<>();
                    packageNames.add(0, selectedPackage);

                    // Add package names to spinner dropdown elements
                    int i, k;
                    // i walks the source list while k is always i + 1, leaving index 0 for the
                    // placeholder.
                    for (i = 0, k = 1; i < AppState.packageList.size(); i++, k++) {
                        String message = AppState.packageList.get(i).getAuthor();
                        packageNames.add(k, message);
                    }

                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_single_choice, packageNames);

                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                    // attaching data adapter to spinner
                    this.packageSpinner.setAdapter(dataAdapter);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as populatePackageSpinner, but uses each role's getValue label (for example
     * "Retailer") as the shown text.
     */
    public final void populateRoleSpinner() {
        try {
            if (this.context != null) {
                if (AppState.roleList != null && AppState.roleList.size() > 0) {
                    // spinner drop down elements
                    roleNames = new ArrayList<>();
                    roleNames.add(0, selectedRole);

                    // Add role names to spinner dropdown elements
                    int i, k;
                    for (i = 0, k = 1; i < AppState.roleList.size(); i++, k++) {
                        String message = AppState.roleList.get(i).getValue();
                        roleNames.add(k, message);
                    }

                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_single_choice, roleNames);

                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                    // attaching data adapter to spinner
                    this.roleSpinner.setAdapter(dataAdapter);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==============================================================================================
    // class methods (Validations)


    public final boolean validateAddress() {
        try {



            // The text is trimmed first, so a field holding only spaces fails.
            if (addressInput.getText().toString().trim().length() < 1) {
                addressLayout.setError(getString(R.string.err_msg_address));
                focusAndShowKeyboard(addressInput);
                return false;
            }

            addressLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateEmail() {
        try {
            // Trimmed before checking, so surrounding spaces neither fail nor reach the request;
            // onClick trims again when sending.
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                this.emailLayout.setError(getString(R.string.err_v_msg_email));
                focusAndShowKeyboard(this.emailInput);
                return false;
            }

            this.emailLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    public final boolean validateUsername() {
        try {


            if (firstNameInput.getText().toString().trim().length() < 1) {
                firstNameLayout.setError(getString(R.string.err_msg_username));
                focusAndShowKeyboard(firstNameInput);
                return false;
            }

            firstNameLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberLayout.setError(getString(R.string.err_msg_numberp));
                focusAndShowKeyboard(numberInput);
                return false;
            }
            // Only the trimmed length is checked: "987654321" (9 characters) fails, a 10-character
            // entry passes.
            if (numberInput.getText().toString().trim().length() <= 9) {
                numberLayout.setError(getString(R.string.err_v_msg_numberp));
                focusAndShowKeyboard(numberInput);
                return false;
            }

            numberLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validatePackage() {
        try {
            // Passes for any non-empty code other than the text "null"; otherwise a dialog asks
            // the user to pick a package.
            if (selectedPackageCode.length() != 0 && !selectedPackageCode.equals("") && !selectedPackageCode.equals("null")) {

                return true;
            }
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getResources().getString(R.string.oops))
                    .setContentText(context.getResources().getString(R.string.select_package))
                    .show();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateUserType() {
        try {
            // Fails while the role spinner still shows the placeholder, since previousRole then
            // equals selectedRole.
            if (previousRole.equals(selectedRole)) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_user_type))
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    //==============================================================================================
    // Response handler

    @Override
    public void onResult(String tag, String message) {
        try {
            // Dismissed first so that every reply, whatever its tag, unblocks the form.
            hideProgress();

            // "PK" marks a finished package fetch; the spinner is filled from
            // AppState.packageList.
            if (tag.equals("PK")) {
                populatePackageSpinner();
            } else if (tag.equals("SUCCESS")) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
                // After a user is created, both spinners are rebuilt and the text fields and the
                // package code are cleared, so the next user's package is chosen afresh.
                selectedPackageCode = "";
                // Setting new adapters puts both spinners back on the placeholder at index 0.
                populatePackageSpinner();
                populateRoleSpinner();
                firstNameInput.setText("");
                usernameInput.setText("");
                numberInput.setText("");
                addressInput.setText("");
                emailInput.setText("");
                // The package row is hidden until a role that needs it is picked again.
                this.packageLayout.setVisibility(View.GONE);
            } else if (tag.equals("FAILED")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else if (tag.equals("ERROR")) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Unknown tags show a generic server string rather than the message that came with
                // them.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //==============================================================================================
    // OnClickListener Interface Handler

    @Override
    public void onClick(View v) {
        try {
            final int id = v.getId();
            switch (id) {

                case R.id.btn_add:
                    try {
                        // The && chain short-circuits, so checks run in this order (role, package,
                        // first name, number, address, email) and stop at the first failure; only
                        // one dialog or field error appears, and focus goes to that field.
                        if (this.userTypeCode != null && validateUserType() && this.selectedPackageCode != null && validatePackage() && validateUsername() && validateNumber() && validateAddress() && validateEmail())
                            submitNewUser(this.userTypeCode, this.selectedPackageCode, "",
                                    this.firstNameInput.getText().toString().trim(), this.numberInput.getText().toString().trim(),
                                    this.addressInput.getText().toString().trim(), this.emailInput.getText().toString().trim());
                    } catch (Exception e) {
                        // This inner catch only prints the trace; it is not sent to Crashlytics.
                        e.printStackTrace();
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //==============================================================================================
    // Activity Life-Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set soft mode not to show keyboard by default for this activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Set content view to this activity
        setContentView(R.layout.activity_createuser);
        // store the current context for later use
        context = this;
        // assign 'this' as the responseListener
        responseListener = this;
        // progress dialog, not cancelable
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        // get the toolbar and set its title
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.add_user));
        setSupportActionBar(toolbar);

        // Get SessionManager for future use
        session = new SessionManager(getApplicationContext());

        // enable back navigation for this activity
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar arrow routes to onBackPressed, which this class does not override.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        coordinatorLayout = findViewById(R.id.coordinator);

        // inputs layout
        usernameLayout = findViewById(R.id.input_layout_username);
        // inputs
        usernameInput = findViewById(R.id.input_username);


        // inputs layout
        firstNameLayout = findViewById(R.id.input_layout_first);
        // inputs
        firstNameInput = findViewById(R.id.input_first);
        // inputs layout
        numberLayout = findViewById(R.id.input_layout_number);
        // inputs
        numberInput = findViewById(R.id.input_number);


        // inputs layout
        addressLayout = findViewById(R.id.input_layout_address);
        // inputs
        addressInput = findViewById(R.id.input_address);


        // inputs layout
        emailLayout = findViewById(R.id.input_layout_email);
        // inputs
        emailInput = findViewById(R.id.input_email);


        // Spinner
        roleLayout = findViewById(R.id.hide_view_role);
        roleSpinner = findViewById(R.id.role);

        // Spinner
        packageLayout = findViewById(R.id.hide_view);
        packageSpinner = findViewById(R.id.packages);

        // Each session flag must equal "true" to add its role; the name is the code sent as the
        // user type and the value is the label shown in the spinner.
        List<NamedValue> roleList = new ArrayList<>();
        if (session.getSuperDistributorEnabled().equals("true"))
            roleList.add(new NamedValue("SDealer", "Super Distributor"));
        if (session.getMDealerListEnabled().equals("true"))
            roleList.add(new NamedValue("MDealer", "Master Distributor"));
        if (session.getDealerListEnabled().equals("true"))
            roleList.add(new NamedValue("Dealer", "Distributor"));
        if (session.getVendorListEnabled().equals("true"))
            roleList.add(new NamedValue("Vendor", "Retailer"));
        // The role row is hidden only when all four flags are exactly "false"; a flag holding any
        // other text neither adds a role nor hides the row.
        if ((session.getSuperDistributorEnabled().equals("false")) && (session.getMDealerListEnabled().equals("false")) && (session.getDealerListEnabled().equals("false")) && (session.getVendorListEnabled().equals("false"))) {
            roleLayout.setVisibility(View.GONE);
            roleSpinner.setVisibility(View.GONE);
        }
        // Stored in the shared AppState so populateRoleSpinner and the role listener read the same
        // list; this replaces whatever list was there before.
        AppState.roleList = roleList;
        // Spinner Drop down elements
        populateRoleSpinner();
        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                try {
                    // Records the shown text; a real role differs from the placeholder and is
                    // matched below.
                    previousRole = roleSpinner.getSelectedItem().toString(); // Gets the user selected dropdown item text.
                    if (previousRole != null && !previousRole.equals(selectedRole)) {
                        if (AppState.roleList != null && AppState.roleList.size() > 0) {
                            for (int i = 0; i < AppState.roleList.size(); i++) {
                                // Roles are matched by label text; the loop does not stop, so with
                                // duplicate labels the last match would win.
                                if (AppState.roleList.get(i).getValue().equals(previousRole)) {
                                    userTypeCode = AppState.roleList.get(i).getName();
                                    // The previous role's package does not carry over.
                                    selectedPackageCode = "";
                                    // For "MDealer", "Dealer" and "Vendor", a stored session
                                    // package code is used and the package row is hidden; a
                                    // missing or "null" code shows the row and fetches the list.
                                    if (userTypeCode.equals("MDealer")) {


                                        // For example, a session code of "null" or "" leads to a
                                        // package fetch, while any other text is taken as the code
                                        // directly.
                                        if (session.getMasterDistributorPackageCode().equals("null") || session.getMasterDistributorPackageCode().length() == 0) {
                                            packageLayout.setVisibility(View.VISIBLE);
                                            fetchPackageList();
                                        } else {
                                            packageLayout.setVisibility(View.GONE);
                                            selectedPackageCode = session.getMasterDistributorPackageCode();
                                        }
                                    } else if (userTypeCode.equals("Dealer")) {

                                        if (session.getDistributorPackageCode().equals("null") || session.getDistributorPackageCode().length() == 0) {
                                            packageLayout.setVisibility(View.VISIBLE);
                                            fetchPackageList();
                                        } else {
                                            packageLayout.setVisibility(View.GONE);
                                            selectedPackageCode = session.getDistributorPackageCode();
                                        }
                                    } else if (userTypeCode.equals("Vendor")) {
                                        if (session.getVendorPackageCode().equals("null") || session.getVendorPackageCode().length() == 0) {
                                            packageLayout.setVisibility(View.VISIBLE);
                                            fetchPackageList();
                                        } else {
                                            packageLayout.setVisibility(View.GONE);
                                            selectedPackageCode = session.getVendorPackageCode();
                                        }
                                    } else {
                                        // Any other role code, such as "SDealer", always shows the
                                        // package row and fetches the list.
                                        packageLayout.setVisibility(View.VISIBLE);
                                        fetchPackageList();
                                    }
                                }
                            }
                        } else {
                            userTypeCode = "";
                        }
                    } else {
                        // Picking the placeholder blanks the code; "" passes the null check in
                        // onClick, and validateUserType then stops the submit.
                        userTypeCode = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(logTag);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        packageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                try {
                    // Picking the placeholder matches no package text, so selectedPackageCode
                    // keeps its previous value.
                    String selectedPackage = packageSpinner.getSelectedItem().toString(); // Gets the user selected dropdown item text.
                    if (selectedPackage != null && selectedPackage.length() > 0) {
                        if (AppState.packageList != null && AppState.packageList.size() > 0) {
                            for (int i = 0; i < AppState.packageList.size(); i++) {
                                // Packages are matched by their getAuthor text, and the code sent
                                // is the matched entry's getText value.
                                if (AppState.packageList.get(i).getAuthor().equals(selectedPackage)) {
                                    selectedPackageCode = AppState.packageList.get(i).getText();
                                }
                            }
                        } else {
                            selectedPackageCode = "";
                        }
                    } else {
                        selectedPackageCode = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(logTag);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // assign this activity as the on-click listener for the button
        findViewById(R.id.btn_add).setOnClickListener(this);


    }


}
