/*
 * Shows the signed-in user's notifications in a pull-to-refresh list and lets the user clear them.
 * Opening the screen, swiping and tapping clear each pass a session check, then send a request
 * whose reply returns to this activity through onResult or onAction. A reply with status "ND"
 * builds the list from the shared AppState.notifications, while "SUCCESS" or any onAction call
 * starts another fetch. The swipe spinner is turned on when a request is sent and turned off in
 * onResult or on the offline branch.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evleza.R;

import app.net.ClearNotificationsRequest;
import app.net.NotificationsRequest;

import listener.ActionListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;


import session.SessionManager;

import adapters.NotificationAdapter;

import java.util.HashMap;
import java.util.Map;


import common.AppConstants;
import common.NetworkUtils;

import state.AppState;

@SuppressWarnings("deprecation")
public class NotificationsActivity extends AppCompatActivity
        implements View.OnClickListener, ResponseListener, ActionListener {

    /**
     * Label written to the Crashlytics log just before each recorded exception, so every report
     * from this screen carries it.
     */
    private static final String TAG = "NotificationsActivity";
    private Context context;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SessionManager session;
    /**
     * This activity, handed to both request singletons as their ResponseListener, so the replies
     * for fetch and clear both arrive in onResult.
     */
    private ResponseListener listener;
    private NotificationAdapter adapter;
    /**
     * This activity again, passed to NotificationAdapter as its ActionListener; whenever onAction
     * is called, it refetches the list.
     */
    private ActionListener itemListener;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources on older platforms. It
        // sits in a static block so it is set once, when the class loads, before any layout is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        context = this;
        listener = this;
        itemListener = this;
        // The user id and login status read from this session gate every request sent from this
        // screen.
        session = new SessionManager(getApplicationContext());
        //swipe layout
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        //toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.NOTIFICATIONS_TITLE);
        setSupportActionBar(toolbar);
        // getSupportActionBar() only returns the toolbar after setSupportActionBar has run, so
        // this call must stay below it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // Loads on open only when a user id is stored, it is not "0" and the login status is
            // not "logout". Otherwise the generic toast shows and the list stays empty until a
            // later reply.
            if(session.getUserId ()!=null&&!session.getUserId().equals("0") && !session.getLoginStatus().equals("logout")){
                fetchNotifications();
            }else {
                Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }
            // Pull-to-refresh repeats the check on every swipe, so a session that logged out while
            // the screen was open gets the toast instead of a request.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if(session.getUserId ()!=null&&!session.getUserId().equals("0") && !session.getLoginStatus().equals("logout")){
                        fetchNotifications();
                    }else {
                        Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown before setOnRefreshListener leaves pull-to-refresh without a
            // listener. The clear button below is still wired because it sits outside this try.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        findViewById(R.id.btn_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_clear:
                    // Clearing is sent only when a user id is stored, it is not "00" and the login
                    // status is not "logout".
                    if(session.getUserId ()!=null&&!session.getUserId().equals("00") && !session.getLoginStatus().equals("logout")){
                        clearNotifications();
                    }else {
                        Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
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
     * Asks the server to clear the notifications for the current user. The reply arrives through
     * onAction or onResult on this activity.
     */
    private void clearNotifications() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {
                // The spinner is started here and only stopped in onResult or on the offline
                // branch. A reply through onAction leaves it running until the follow-up fetch
                // ends.
                swipeRefreshLayout.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                // The type is sent as an empty string, alongside the user id and the source.
                params.put(AppConstants.KEY_TYPE, "");
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                ClearNotificationsRequest.getInstance(getApplicationContext())
                        .sendRequest(listener, AppConstants.PATH_CLEAR_NOTIFICATIONS, params);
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
     * Requests the notification list for the current user. Results reach this screen through the
     * onResult callback, whose status selects what happens next.
     */
    private void fetchNotifications() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {
                // The spinner is switched on before the request so that onResult can switch it off
                // when the reply lands.
                swipeRefreshLayout.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                NotificationsRequest.getInstance(getApplicationContext())
                        .sendRequest(listener, AppConstants.PATH_NOTIFICATIONS, params);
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
     * Any action reply leads to a fresh fetch under the session check; status, message and details
     * are not read.
     */
    @Override
    public void onAction(String status, String message, String details) {
        try {
            if(session.getUserId ()!=null&&!session.getUserId().equals("00") && !session.getLoginStatus().equals("logout")){
                fetchNotifications();
            }else {
                Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // Stops the spinner first, so it no longer spins behind an error dialog or the rebuilt
            // list.
            swipeRefreshLayout.setRefreshing(false);
            // Status selects the branch. For example, "ND" rebuilds the list, "SUCCESS" starts
            // another fetch, and anything else, such as "FAILED", shows the server's message in a
            // warning dialog. A null status throws and is only logged.
            if (status.equals("ND")) {
                setupRecyclerView();
            } else {
                if (status.equals("SUCCESS")) {
                    // After "SUCCESS" the list is not drawn here; it is redrawn only when a later
                    // reply carries "ND". The check compares the user id with "00".
                    if(session.getUserId ()!=null&&!session.getUserId().equals("00") && !session.getLoginStatus().equals("logout")){
                        fetchNotifications();
                    }else {
                        Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                    }
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(message)
                            .show();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over the shared AppState.notifications list on each call and sets the
     * global notificationsLoaded flag to true. For example, with zero items the list shows the
     * bell drawable as its background; with one or more items the background is gray.
     */
    public void setupRecyclerView() {
        try {
            AppConstants.notificationsLoaded = true;
            RecyclerView recyclerView = findViewById(R.id.activity_listview);
            if (AppState.notifications.size() > 0) {
                recyclerView.setBackgroundResource(R.color.gray);
            } else {
                recyclerView.setBackgroundResource(R.drawable.ic_bell);
            }
            adapter = new NotificationAdapter(this, AppState.notifications, itemListener);
            // Tells RecyclerView that its own size does not depend on the adapter's contents, so
            // item changes do not force a relayout of the view itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickCallback() {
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
}
