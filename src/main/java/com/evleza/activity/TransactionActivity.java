/*
 * Lets the user look up transactions by id and shows the matching rows in a filterable list.
 * Clicks go through onClick: search_btn shows the search bar, search_btn1 validates the typed id
 * and passes it to requestTransactions, and search_x hides the bar again. requestTransactions
 * shows a progress dialog and hands this activity to TransactionRequest as the callback. onResult
 * closes the dialog and, on a "TRANS" tag, showTransactionList binds a new adapter to the shared
 * AppState.transactionState and wires search_field so that typing filters that adapter.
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

import com.evleza.R;

import app.net.TransactionRequest;

import listener.RecyclerTouchListener;
import listener.ResponseListener;

import app.adapter.TransactionAdapter;

import androidx.appcompat.app.AppCompatActivity;


import session.SessionManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


import common.AppConstants;
import common.NetworkUtils;

import state.AppState;

/**
 * Screen that searches transactions by an entered id and shows the results held in
 * AppState.transactionState. It is its own ResponseListener, so every network reply comes back
 * through onResult.
 */
public class TransactionActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Logged to Crashlytics just before each exception this class records, so reports can be
     * traced back to this screen.
     */
    public static final String TAG = "TransactionActivity";
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Context context;
    public SessionManager session;
    public EditText searchField;
    /**
     * Holds the transaction id sent to the server; searchField is a separate box whose text only
     * filters rows that are already loaded.
     */
    public EditText searchTransField;
    public LinearLayout searchBar;
    /**
     * Set to this activity in onCreate and passed to TransactionRequest, so every reply comes back
     * through onResult.
     */
    public ResponseListener callback;
    public ProgressDialog progressDialog;
    /**
     * Stays null until the first "TRANS" reply; each later "TRANS" reply replaces it with a new
     * adapter.
     */
    public TransactionAdapter transactionAdapter;

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice; hideProgress in
     * onResult is its counterpart.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Trims the entered id before checking its length, so "   " becomes "" and fails with a
     * warning. Any exception while reading the field is reported and also counts as invalid input.
     */
    private boolean validateSearchInput() {
        try {

            String strTransId = searchTransField.getText().toString().trim();

            if (strTransId.length() < 1) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.enter_trans_search))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Progress is hidden before the tag is checked, so the dialog closes for every outcome. "ELSE"
     * and "ERROR" show the server's response text as is, and any other tag falls back to the
     * generic server message.
     */
    @Override
    public void onResult(String tag, String response) {
        try {
            hideProgress();
            if (tag.equals("TRANS")) {

                // The response string is not read on this branch; the list is rebuilt from
                // whatever AppState.transactionState holds at this moment.
                showTransactionList();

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
        // Ids not listed here fall through and the click does nothing.
        switch (view.getId()) {
            case R.id.search_btn:

                try {
                    //Show search view

                    searchBar.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                break;
            case R.id.search_btn1:

                try {

                    if (validateSearchInput()) {
                        // The field is read again because validateSearchInput returns only a
                        // boolean, not the trimmed value.
                        String strTransId = searchTransField.getText().toString().trim();
                        requestTransactions(strTransId);
                        // Cleared only after requestTransactions has been called, because that
                        // call has already been given the id.
                        searchTransField.setText("");

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus() returns null when no view has focus; the exception
                        // that follows lands in the catch below, which clears the field and
                        // records it.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Runs whether or not the input was valid, so the keyboard stays hidden after
                    // a failed check as well.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                } catch (Exception e) {
                    // Clearing the field has its own try so that an exception raised here is still
                    // recorded and does not escape onClick.
                    try {
                        searchTransField.setText("");

                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    } catch (Exception e1) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e1);
                        e1.printStackTrace();
                    }
                }
                break;
            case R.id.search_x:

                try {
                    //Hide search view
                    searchBar.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        // A failure to hide the keyboard is ignored so that the soft-input mode
                        // and field reset below still run.
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        // ignore
                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Once showTransactionList has added its TextWatcher, clearing this field
                    // passes an empty string to the adapter's filter.
                    searchField.setText("");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, because searchTransField could
        // otherwise take focus and raise it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transaction);
        context = this;
        // Stored so that requestTransactions can pass this activity to TransactionRequest as its
        // ResponseListener.
        callback = this;
        session = new SessionManager(context);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TRANSACTION_TITLE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving so that it does not stay open over the
                // previous screen.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                onBackPressed();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        searchTransField = findViewById(R.id.search_trans);
        progressDialog = new ProgressDialog(TransactionActivity.this);
        // Not cancelable, so the user cannot dismiss the dialog while a request is in flight; only
        // onResult closes it.
        progressDialog.setCancelable(false);

        findViewById(R.id.search_btn1).setOnClickListener(this);
    }

    /**
     * Sends the transaction search request for the given search text
     */
    public final void requestTransactions(final String orderId) {
        // The online check comes first: when offline, only a warning is shown, and the progress
        // dialog and request are skipped. When online, the session id, the searched id and the app
        // source marker are sent, and the reply reaches onResult through callback.
        try {

            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                jsonParams.put(AppConstants.TRANS_SEARCH_KEY, orderId);
                jsonParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                TransactionRequest.getInstance(context).sendRequest(callback, AppConstants.TRANSACTION_SEARCH_URL, jsonParams);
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
     * Showing transaction items to List view
     */
    public void showTransactionList() {
        try {
            // A global flag: UserListActivity passes AppConstants.SHOW_PROGRESS when it requests
            // its first load, so setting it here makes that load show a progress dialog.
            AppConstants.SHOW_PROGRESS = true;
            RecyclerView recyclerView = findViewById(R.id.activity_listview);
            // The adapter is given AppState.transactionState directly, so it shows whatever that
            // shared state held when the reply arrived.
            transactionAdapter = new TransactionAdapter(context, AppState.transactionState);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(transactionAdapter);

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
            // passed to the adapter's filter; for example, "ABC" is sent as "abc".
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
                    // the moment of the edit, not the ones present when the watcher was added.
                    getTransactionAdapter(TransactionActivity.this).filter(getSearchField(TransactionActivity.this).getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Gives the TextWatcher in showTransactionList the field's current value.
     */
    public static EditText getSearchField(TransactionActivity instance) {
        return instance.searchField;
    }

    public static TransactionAdapter getTransactionAdapter(TransactionActivity instance) {
        return instance.transactionAdapter;
    }
}
