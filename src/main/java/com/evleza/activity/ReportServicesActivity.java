/*
 * Shows a grid of menu tiles and opens the screen behind whichever tile is tapped. onCreate sets
 * up the toolbar and grid view, then calls setupGrid. setupGrid asks buildMenuItems for the
 * entries, hands them to a MenuAdapter and attaches a click listener. buildMenuItems picks the
 * entries from the session's user type and from feature flags, each compared with the exact string
 * "true". The listener maps the tapped entry's numeric id through a chain of comparisons to an
 * activity. Both methods catch any exception and report it to Crashlytics, so a failure leaves the
 * screen open rather than crashing it.
 */
package com.evleza.activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import app.adapter.MenuAdapter;
import app.complain.Quota;

import com.evleza.R;
import com.evleza.secure.ForgotMpinActivity;

import androidx.appcompat.app.AppCompatActivity;

import session.SessionManager;

import java.util.ArrayList;
import java.util.List;


import common.AppConstants;

public class ReportServicesActivity extends AppCompatActivity {
    /**
     * Simple class name, written to the Crashlytics log just before each exception that either
     * method records.
     */
    public static final String TAG = ReportServicesActivity.class.getSimpleName();
    public GridView gridView;
    public MenuAdapter adapter;
    /**
     * Assigned to this in onCreate. The click handler casts it to Activity, and that cast holds
     * only because of this assignment.
     */
    public Context context;
    /**
     * Created in onCreate and read by buildMenuItems and by the profile branch of the click
     * handler, so setupGrid must not run before onCreate has set it.
     */
    private SessionManager session;
    public Toolbar toolbar;
    public String serviceType = "Recharge";
    public String searchText = "";

    /**
     * Finishes the activity without calling super. The toolbar's navigation arrow also routes
     * here, so both ways out close the screen the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, since the screen has no field that
        // needs it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_reportservices);
        context = this;

        // Must exist before setupGrid below. If it were null, the first session call in
        // buildMenuItems would throw a NullPointerException. That is caught, an empty list comes
        // back, and the grid stays blank.
        this.session = new SessionManager(context);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.SERVICES));
        setSupportActionBar(toolbar);
        // The back arrow is set on the toolbar after it becomes the support action bar, and its
        // click is routed to onBackPressed.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Looked up before setupGrid, which sets the adapter and click listener on this view.
        gridView = findViewById(R.id.gridviewtabmore);

        // Called once per creation. The menu reflects the session flags as they are at this moment
        // and is not refreshed later.
        setupGrid();


    }

    /**
     * Fills the grid and wires taps to screens. The click handler reads the tapped cell's entry
     * from the adapter, so it opens the screen of the label shown.
     */
    public final void setupGrid() {
        try {
            // buildMenuItems runs twice here: once for this size check and once for the list the
            // adapter keeps. If the list is empty, no adapter or listener is set and the grid
            // stays empty.
            if (buildMenuItems().size() > 0) {
                // The adapter gets the second list built, so its positions are the ones the click
                // handler reads back through adapter.getItem.
                adapter = new MenuAdapter(context, buildMenuItems(), "");
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Each menu entry carries a numeric id that selects the screen to open
                        int action = adapter.getItem(position).getLimit();
                        // The numbers tested below line up with the first argument of each Quota
                        // built in buildMenuItems. For example, Quota(9, …) is the fund-transfer
                        // tile and opens FundTransferActivity. An id that no branch tests does
                        // nothing on tap.
                        if (action == 0) {
                            // Most branches follow one pattern: build an explicit intent, start it
                            // through the context cast to Activity, then apply the slide_right
                            // enter animation.
                            Intent intent = new Intent(context, ReportActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 1) {
                            // Only reachable when the KYC flag was "true" when the list was built,
                            // because only then is id 1 added.
                            Intent intent = new Intent(context, KycActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 2) {
                            Intent intent = new Intent(context, HistoryActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 3) {
                            // Ids 3, 10, 12 and 8 are the DMR counterparts of 2, 9, 11 and 7, and
                            // appear only when the DMR flag is "true".
                            Intent intent = new Intent(context, DMRHistoryActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 6) {
                            Intent intent = new Intent(context, PaymentRequestActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 7) {
                            Intent intent = new Intent(context, AccountFillsActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 8) {
                            Intent intent = new Intent(context, DMRAccountFillsActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 9) {
                            Intent intent = new Intent(context, FundTransferActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 10) {
                            Intent intent = new Intent(context, DMRFundTransferActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 11) {
                            Intent intent = new Intent(context, FundReceivedActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 12) {
                            Intent intent = new Intent(context, DMRFundReceivedActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 101) {
                            // Ids 101 to 107 exist only in lists built for the user types SDealer,
                            // MDealer and Dealer. For any other user type these branches are never
                            // reached.
                            Intent intent = new Intent(context, CreateUserActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (action == 102) {
                            Intent intent = new Intent(context, CreditandDebitActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (action == 103) {
                            Intent intent = new Intent(context, UserListActivity.class);
                            // Ids 103, 104 and 105 open the same UserListActivity and differ only
                            // in the USER_TYPE extra passed. They call startActivity on this
                            // directly and use the abc_anim_android_rl enter animation instead of
                            // slide_right.
                            intent.putExtra(AppConstants.USER_TYPE, "MDealer");
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                        } else if (action == 104) {
                            Intent intent = new Intent(context, UserListActivity.class);
                            // The Dealer list, id 104, is offered only to SDealer and MDealer
                            // users, and only when the dealer-list flag is "true".
                            intent.putExtra(AppConstants.USER_TYPE, "Dealer");
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                        } else if (action == 105) {
                            Intent intent = new Intent(context, UserListActivity.class);
                            // The Vendor list, id 105, is offered to all three role types when the
                            // vendor-list flag is "true".
                            intent.putExtra(AppConstants.USER_TYPE, "Vendor");
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                        } else if (action == 106) {
                            Intent intent = new Intent(context, UserPaymentRequestActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (action == 107) {
                            // Id 107 is added without any flag check for each of the three role
                            // types.
                            Intent intent = new Intent(context, DownActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 4) {
                            // Ids 4 and 5 are tested after 107. The order of the branches does not
                            // matter, because each one compares a single exact value.
                            Intent intent = new Intent(context, ExpandableSocialListViewActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 5) {
                            Intent intent = new Intent(context, BankDetailsActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 13) {
                            Intent intent = new Intent(context, NotificationsActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 14) {
                            // The flags are read at tap time, not when the list was built. Both
                            // must be exactly "true" to open ProfileActivity. For example, a
                            // profile flag of "true" with a verified flag of "false" goes to
                            // MainProfileActivity.
                            if (session.getProfileFlag().equals("true") && session.getVerifiedFlag().equals("true")) {
                                startActivity(new Intent(context, ProfileActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            } else {
                                startActivity(new Intent(context, MainProfileActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }


                        } else if (action == 15) {
                            Intent intent = new Intent(context, ChangePasswordActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 16) {
                            Intent intent = new Intent(context, DthTollfreeActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 17) {
                            Intent intent = new Intent(context, FeedbackActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 18) {
                            Intent intent = new Intent(context, AboutUsActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 19) {
                            Intent intent = new Intent(context, ContactUsActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 20) {
                            // The tile built with title_nav_logout hands a "log" message to the
                            // shared home listener and then closes this screen. If no listener is
                            // registered, the tap does nothing and the screen stays open.
                            if (AppConstants.homeListener != null) {
                                AppConstants.homeListener.onDataReceived(null, null, "log", "");
                                ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                        } else if (action == 21) {
                            // Ids 21 to 24 all open PolicyActivity with a title from resources and
                            // a page address built from BASE_URL plus a fixed path. For id 21 that
                            // is BASE_URL + "/terms-conditions".
                            Intent intent = new Intent(context, PolicyActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_term));
                            intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/terms-conditions");
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (action == 22) {
                            Intent intent = new Intent(context, PolicyActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_privacy_policy));
                            intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/privacy-policy");
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (action == 23) {
                            Intent intent = new Intent(context, PolicyActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_refund_policy));
                            intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/refund-policy");
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (action == 24) {
                            Intent intent = new Intent(context, PolicyActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_payment_terms));
                            intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/payment-terms");
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (action == 25) {
                            // Id 25 is added for every user type, right after the account tile.
                            Intent intent = new Intent(context, ForgotMpinActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (action == 26) {
                            // Id 26's tile label comes from AppConstants.TRANSACTION_TITLE rather
                            // than from a string resource.
                            Intent intent = new Intent(context, TransactionActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (action == 27) {
                            // Id 27 is the final branch tested. Its tile is added near the end of
                            // the list, just before feedback and logout.
                            Intent intent = new Intent(context, AwardsActivity.class);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }


                    }
                });
            }
        } catch (Exception e) {
            // Any exception from building the adapter or attaching the listener ends up here.
            // Whatever was already set on the grid stays in place.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the ordered menu entries from the session. Each Quota gets a numeric id, an icon, a
     * label and the same id as a string, and the click handler in setupGrid dispatches on that
     * numeric id. If any session call throws, the entries added so far are still returned.
     */
    public List<Quota> buildMenuItems() {
        List<Quota> ret = new ArrayList<Quota>();
        try {
            // Role-specific entries come first, followed by the common ones
            if (session.getUserType().equals("SDealer")) {
                ret.add(new Quota(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "101"));

                // Debit alone adds nothing. With credit "true" and debit "true" the label is
                // CR_DR. With credit "true" and debit anything else the label is CR. With credit
                // not "true", no id 102 entry is added whatever debit holds.
                if (session.getCreditEnabled().equals("true")) {
                    if (session.getDebitEnabled().equals("true")) {
                        ret.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "102"));
                    } else {
                        ret.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "102"));
                    }
                }
                // The MDealer list entry, id 103, appears only in the SDealer block.
                if (session.getMDealerListEnabled().equals("true")) {
                    ret.add(new Quota(103, R.drawable.team, getResources().getString(R.string.MDEALER_LIST), "103"));

                }

                if (session.getDealerListEnabled().equals("true")) {
                    ret.add(new Quota(104, R.drawable.team, getResources().getString(R.string.DEALER_LIST), "104"));

                }
                if (session.getVendorListEnabled().equals("true")) {
                    ret.add(new Quota(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "105"));

                }
                if (session.getUserPaymentRequestEnabled().equals("true")) {
                    ret.add(new Quota(106, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "106"));
                }
                // Added without a flag check, so every SDealer list ends its role section with the
                // downline history tile.
                ret.add(new Quota(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "107"));
            }
            // Same sequence as the SDealer block minus the MDealer list. For example, with every
            // flag "true" this block adds ids 101, 102, 104, 105, 106 and 107.
            if (session.getUserType().equals("MDealer")) {
                ret.add(new Quota(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "101"));

                if (session.getCreditEnabled().equals("true")) {
                    if (session.getDebitEnabled().equals("true")) {
                        ret.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "102"));
                    } else {
                        ret.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "102"));
                    }
                }
                if (session.getDealerListEnabled().equals("true")) {
                    ret.add(new Quota(104, R.drawable.team, getResources().getString(R.string.DEALER_LIST), "104"));

                }
                if (session.getVendorListEnabled().equals("true")) {
                    ret.add(new Quota(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "105"));

                }
                if (session.getUserPaymentRequestEnabled().equals("true")) {
                    ret.add(new Quota(106, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "106"));
                }
                ret.add(new Quota(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "107"));
            }
            // Same sequence again minus both the MDealer and Dealer lists. With every flag "true"
            // this block adds ids 101, 102, 105, 106 and 107.
            if (session.getUserType().equals("Dealer")) {
                ret.add(new Quota(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "101"));

                if (session.getCreditEnabled().equals("true")) {
                    if (session.getDebitEnabled().equals("true")) {
                        ret.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "102"));
                    } else {
                        ret.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "102"));
                    }
                }
                if (session.getVendorListEnabled().equals("true")) {
                    ret.add(new Quota(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "105"));

                }
                if (session.getUserPaymentRequestEnabled().equals("true")) {
                    ret.add(new Quota(106, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "106"));
                }
                ret.add(new Quota(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "107"));
            }
            // From here on, entries are added for every user type, as long as nothing above has
            // thrown.
            ret.add(new Quota(0, R.drawable.ic_clock, getResources().getString(R.string.title_nav_account), "0"));
            ret.add(new Quota(25, R.drawable.ic_lock, getResources().getString(R.string.forgot_pin) + "\n", "25"));

            // Only added when the KYC flag is exactly "true". Otherwise id 1 never appears and its
            // branch in setupGrid is never reached.
            if (session.getKycEnabled().equals("true")) {
                ret.add(new Quota(1, R.drawable.ic_identification_documents, getResources().getString(R.string.title_nav_kyc), "1"));
            }
            ret.add(new Quota(2, R.drawable.ic_event_note, getResources().getString(R.string.title_nav_reports), "2"));
            // The DMR flag is read four times. Each DMR entry is placed right after its non-DMR
            // counterpart: 2 then 3, 9 then 10, 11 then 12, 7 then 8. With the flag "true" the
            // grid gains four tiles.
            if (session.getDmrEnabled().equals("true")) {
                ret.add(new Quota(3, R.drawable.ic_money_four, getResources().getString(R.string.title_nav_dmr_history), "3"));
            }

            // Controlled by its own payment-request flag, separate from the user-payment-request
            // flag checked in the role blocks.
            if (session.getPaymentRequestEnabled().equals("true")) {
                ret.add(new Quota(6, R.drawable.ic_payment_request, getResources().getString(R.string.PAYMENT_REQUEST), "6"));
            }

            ret.add(new Quota(9, R.drawable.ic_phone_menu, getResources().getString(R.string.title_nav_fund_transfer), "9"));
            if (session.getDmrEnabled().equals("true")) {
                ret.add(new Quota(10, R.drawable.ic_phone_menu, getResources().getString(R.string.title_nav_dmr_fund_transfer), "10"));
            }

            ret.add(new Quota(11, R.drawable.ic_credit_debit_new, getResources().getString(R.string.title_nav_fund_recv), "11"));
            if (session.getDmrEnabled().equals("true")) {
                ret.add(new Quota(12, R.drawable.ic_credit_debit_new, getResources().getString(R.string.title_nav_dmr_fund_recv), "12"));
            }

            // The account-fills tile, id 7, comes after the fund tiles, so list order does not
            // follow numeric id order.
            ret.add(new Quota(7, R.drawable.trans_account_fill, getResources().getString(R.string.title_nav_account_fills), "7"));

            if (session.getDmrEnabled().equals("true")) {
                ret.add(new Quota(8, R.drawable.trans_account_fill_dmr, getResources().getString(R.string.title_nav_dmr_account_fills), "8"));
            }

            ret.add(new Quota(4, R.drawable.ic_insert_chart, getResources().getString(R.string.title_nav_comm), "4"));
            ret.add(new Quota(5, R.drawable.ic_banksvg, getResources().getString(R.string.title_nav_bank), "5"));
            ret.add(new Quota(13, R.drawable.ic_menu_notifications, getResources().getString(R.string.title_nav_notification), "13"));
            // The profile tile is always added. Which profile screen it opens is decided by flags
            // checked at tap time.
            ret.add(new Quota(14, R.drawable.ic_teacher, getResources().getString(R.string.title_nav_edit_profile), "14"));

            ret.add(new Quota(15, R.drawable.ic_menu_password_red, getResources().getString(R.string.title_nav_change_password), "15"));
            ret.add(new Quota(16, R.drawable.ic_customer_care, getResources().getString(R.string.title_nav_dth_tollfree), "16"));
            ret.add(new Quota(18, R.drawable.ic_menu_aboutus, getResources().getString(R.string.title_nav_about_us), "18"));
            ret.add(new Quota(19, R.drawable.ic_menu_contactus, getResources().getString(R.string.title_nav_contact_us), "19"));

            // Four policy tiles share the ic_shield icon and differ only by label and by the page
            // path chosen in the click handler.
            ret.add(new Quota(21, R.drawable.ic_shield, getResources().getString(R.string.title_nav_term), "21"));
            ret.add(new Quota(22, R.drawable.ic_shield, getResources().getString(R.string.title_nav_privacy_policy), "22"));
            ret.add(new Quota(23, R.drawable.ic_shield, getResources().getString(R.string.title_nav_refund_policy), "23"));
            ret.add(new Quota(24, R.drawable.ic_shield, getResources().getString(R.string.title_nav_payment_terms), "24"));
            // The label comes straight from a constant, not from the string resources.
            ret.add(new Quota(26, R.drawable.ipay_search, AppConstants.TRANSACTION_TITLE, "26"));
            ret.add(new Quota(27, R.drawable.ic_success, getResources().getString(R.string.title_nav_awards), "27"));
            
            // Feedback and logout are added last, so they close the list for every user type.
            ret.add(new Quota(17, R.drawable.ic_menu_feedback, getResources().getString(R.string.title_nav_share_feedback), "17"));
            ret.add(new Quota(20, R.drawable.ic_logout, getResources().getString(R.string.title_nav_logout), "20"));
        } catch (Exception e) {
            // Logs and records the failure, then falls through to return whatever entries were
            // added before the exception.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Never returns null. The result is at worst empty, and setupGrid then leaves the grid
        // without an adapter.
        return ret;
    }
}
