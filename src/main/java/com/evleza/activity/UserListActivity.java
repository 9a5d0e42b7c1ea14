/*
 * Lists users of one type, chosen by the USER_TYPE extra and "Vendor" by default, and lets the
 * user search for users by name or filter the loaded rows. onCreate sets the toolbar title from
 * that type and asks requestUserList for the list straight away. A swipe refresh repeats that
 * request through requestUsers, and the search button sends a name to searchUsers. Both requests
 * send their reply to onResult, which stops the progress dialog and the swipe spinner. On a "USER"
 * tag, onResult calls setupUserList to rebuild the adapter from AppState.userList, and typing in
 * search_field then filters that adapter.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evleza.R;

import app.net.UserBalanceListRequest;

import listener.RecyclerTouchListener;
import listener.ResponseListener;

import app.adapter.UserListAdapter;

import androidx.appcompat.app.AppCompatActivity;


import session.SessionManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


import common.AppConstants;
import common.NetworkUtils;

import state.AppState;

public class UserListActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Logged to Crashlytics just before most of the exceptions this class records, so reports can
     * be traced back to this screen.
     */
    public static final String TAG = "UserListActivity";
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Context context;
    public SessionManager session;
    public EditText searchField;
    /**
     * Holds the name sent to searchUsers; searchField only filters rows that are already shown.
     */
    public EditText userNameField;
    public LinearLayout searchBar;
    /**
     * Set to this activity in onCreate and passed to UserBalanceListRequest, so replies from both
     * the list and search requests reach onResult.
     */
    public ResponseListener callback;
    public ProgressDialog progressDialog;
    /**
     * Stays null until the first "USER" reply; each later "USER" reply replaces it.
     */
    public UserListAdapter userAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Decides both the toolbar title and the USER_TYPE value sent in requestUserList; onCreate
     * replaces it with the intent extra when one is present.
     */
    public String userType = "Vendor";

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice; hideProgress in
     * onResult is its counterpart.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both the progress dialog and the swipe spinner are stopped before the tag is checked, so
     * neither stays visible after any reply. "ELSE" and "ERROR" show the response text as is, and
     * any other tag shows the generic server message.
     */
    @Override
    public void onResult(String tag, String response) {
        try {
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);

            if (tag.equals("USER")) {
                // The response string is not read on this branch; the list is rebuilt from
                // whatever AppState.userList holds at this moment.
                setupUserList();
            } else if (tag.equals("ELSE")) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(response)
                        .show();
            } else if (tag.equals("ERROR")) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(response)
                        .show();
            } else {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The outer try records any exception from the switch; the inner tries only print theirs
        // to the log.
        try {

            switch (view.getId()) {
                case R.id.search_btn:
                    //Show search view
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    //Hide search view
                    searchBar.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        // If hiding the keyboard throws, the exception is only printed, so the
                        // filter text below is still cleared.
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Once setupUserList has added its TextWatcher, clearing this field passes an
                    // empty string to the adapter's filter.
                    searchField.setText("");
                    break;
                case R.id.search:
                    try {
                        if (validateSearchInput()) {
                            //Search for the entered user name
                            String strMsisdn = userNameField.getText().toString().trim();
                            // isSearch is true, so searchUsers shows the progress dialog for this
                            // request.
                            searchUsers(strMsisdn, null, true);

                            //Set edit text to empty string
                            userNameField.setText("");
                        }

                        // Runs whether or not validation passed, so the keyboard is hidden after a
                        // rejected search as well.
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user);

        context = this;
        callback = this;
        // The application context is used so the session helper does not hold on to this activity.
        session = new SessionManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinator);
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = findViewById(R.id.toolbar);
        session = new SessionManager(getApplicationContext());

        try {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Extras without this key keep the default "Vendor".
                userType = bundle.getString(AppConstants.USER_TYPE, userType);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each known type gets its own list title; any value other than "Vendor", "Dealer" or
        // "MDealer" falls to the last branch.
        if (userType.equals("Vendor")) {

            toolbar.setTitle(getResources().getString(R.string.user_list_D));
        } else if (userType.equals("Dealer")) {

            toolbar.setTitle(getResources().getString(R.string.user_list_S));
        } else if (userType.equals("MDealer")) {

            toolbar.setTitle(getResources().getString(R.string.user_list_MD));
        } else {
            toolbar.setTitle(getResources().getString(R.string.user_list_V));
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        progressDialog = new ProgressDialog(UserListActivity.this);
        // Not cancelable, so only onResult or a later hideProgress call closes it.
        progressDialog.setCancelable(false);

        // The initial load shows the progress dialog only when the shared
        // AppConstants.SHOW_PROGRESS flag is true; setupUserList and TransactionActivity's
        // showTransactionList both set that flag to true.
        requestUserList(AppConstants.DEFAULT_OPERATOR, AppConstants.DEFAULT_CIRCLE, AppConstants.SHOW_PROGRESS);

        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // A swipe goes through the same request but uses SHOW_PROGRESS_ON_REFRESH to
                    // decide whether the dialog also appears on top of the spinner.
                    requestUsers(UserListActivity.this, AppConstants.DEFAULT_OPERATOR, AppConstants.DEFAULT_CIRCLE, AppConstants.SHOW_PROGRESS_ON_REFRESH);
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        userNameField = findViewById(R.id.user_name);
        // The search button is wired only after userNameField is assigned, because the click
        // handler and validateSearchInput both read that field.
        findViewById(R.id.search).setOnClickListener(this);
    }

    /**
     * Requests the user list for the current user type
     */
    public final void requestUserList(final String strOpr, final String strCir, final boolean isRefresh) {
        // Only the session id, userType and the source marker are sent; strOpr and strCir are not
        // added to the request. When offline, the swipe spinner is stopped here because no reply
        // will reach onResult to stop it.
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {

                if (isRefresh) {
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();
                }

                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                jsonParams.put(AppConstants.USER_TYPE, userType);
                jsonParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                UserBalanceListRequest.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.USER_LIST_URL, jsonParams);

            } else {
                swipeRefreshLayout.setRefreshing(false);
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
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
     * Requests the users matching the entered user name
     */
    public final void searchUsers(final String strMsisdn, final String strCir, final boolean isSearch) {
        // Sends the session id, the typed name and the source marker to the user-search endpoint.
        // The reply goes to the same onResult as the list request, so a "USER" tag replaces the
        // shown list with AppState.userList. When offline, only a warning is shown.
        try {

            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {

                if (isSearch) {
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();
                }

                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                jsonParams.put(AppConstants.KEY_USERNAME, strMsisdn);
                jsonParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                UserBalanceListRequest.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.USER_SEARCH_URL, jsonParams);

            } else {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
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
     * Setting up the user list adapter
     */
    public void setupUserList() {
        try {

            // Sets the shared flag that decides whether later initial loads on this screen and
            // TransactionActivity show a progress dialog.
            AppConstants.SHOW_PROGRESS = true;
            recyclerView = findViewById(R.id.activity_listview);

            // The adapter is given AppState.userList directly, so it shows whatever that shared
            // state held when the reply arrived.
            userAdapter = new UserListAdapter(UserListActivity.this, AppState.userList, null);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(userAdapter);

            // Both callbacks are empty, so tapping or long-pressing a row triggers nothing.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickCallback() {

                @Override
                public void onItemClick(View view, int position) {
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            searchField = findViewById(R.id.search_field);
            // After each edit, the search_field text is lowercased with the default locale and
            // passed to the adapter's filter; for example, "Ravi" is sent as "ravi".
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Goes through the static getters, so it uses the adapter and field held at
                    // the moment of the edit.
                    getUserAdapter(UserListActivity.this).filter(getSearchField(UserListActivity.this).getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Validating form
     */
    public final boolean validateSearchInput() {
        // Trims the name before checking its length, so "  " becomes "" and fails with a warning.
        // An exception while reading the field is recorded and falls through to return false.
        try {
            String strName = userNameField.getText().toString().trim();

            if (strName.length() < 1) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.username_name))
                        .show();
                return false;
            }

            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return false;
    }

    public static EditText getSearchField(UserListActivity instance) {
        return instance.searchField;
    }

    public static UserListAdapter getUserAdapter(UserListActivity instance) {
        return instance.userAdapter;
    }

    /**
     * Lets the swipe listener call requestUserList on a given activity instance; tag is passed
     * through as requestUserList's isRefresh, which decides whether the progress dialog is shown.
     */
    public static void requestUsers(UserListActivity instance, String strOprType, String strCirType, boolean tag) {
        instance.requestUserList(strOprType, strCirType, tag);
    }
}
