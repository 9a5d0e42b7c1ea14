/*
 * Fetches a recharge commission table from the server and shows it as an expandable list of
 * groups, each child showing a provider, its commission value and an optional spinner of slab
 * ranges. onCreate sets up the toolbar and a non-cancelable progress dialog, then fetchCommissions
 * sends the session id and app key through CommissionLoader with this activity as
 * ResponseListener. The reply comes back in onResult; on "COMM", setupList calls buildGroups,
 * which reads the shared AppState.commissionGroups into GroupItem and ChildItem objects for
 * SocialAdapter and its view holders. buildGroups walks item and variant lists through running
 * index windows kept in four instance fields.
 */
package com.evleza.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.net.CommissionLoader;

import com.evleza.R;
import com.evleza.view.AnimatedExpandableListView;

import listener.ResponseListener;

import androidx.appcompat.app.AppCompatActivity;


import session.SessionManager;


import state.AppState;

import common.AppConstants;
import common.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity class shows recharge commissions in an expandable list
 */
public class ExpandableSocialListViewActivity extends AppCompatActivity
        implements ResponseListener {
    // Activity Tag name for Logs
    public static final String TAG = ExpandableSocialListViewActivity.class.getSimpleName();

    /**
     * Set to the activity in onCreate; the warning dialogs and the adapter's spinners are built
     * with it.
     */
    public Context context;           // Context for this activity
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;
    public SessionManager sessionManager; // Session manager object
    public SocialAdapter adapter;
    public AnimatedExpandableListView listView;
    /**
     * Running index windows used by buildGroups: groupChildStart/End bound the item indexes read
     * for the current group, slabStart/End the variant indexes read for the current featured item.
     * They are reset only when the loop index is 0, so each value carries on from the previous
     * group or item.
     */
    public int groupChildEnd = 0, groupChildStart = 0, slabEnd = 0, slabStart = 0;
    /**
     * Holds this activity so that the loader reports back to onResult.
     */
    public ResponseListener listener; // ResponseListener object

    /**
     * Default Method called at starting of all activity lifeCycle
     * initialization of all variables are done here
     *
     * @param savedInstanceState : data bundle
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.activity_expandable_list_view_social);

        // assign context
        context = ExpandableSocialListViewActivity.this;
        // Assigned before fetchCommissions runs further down in onCreate, because sendRequest is
        // handed this field and would otherwise receive null.
        listener = this;

        // session manager
        sessionManager = new SessionManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinator);

        // toolbar details
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.recharge_commision));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The back arrow hides the soft keyboard and then goes through onBackPressed, so toolbar
        // navigation and the system back key share one path.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                onBackPressed();
            }
        });

        // progress dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable: the user cannot dismiss it, and it stays up until onResult calls
        // hideProgress.
        progressDialog.setCancelable(false);

        try {

            // fetch commission packages
            fetchCommissions();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }  // end of onCreate method

    /**
     * method requests commission packages from the server
     */
    public final void fetchCommissions() {
        try {
            // When offline, only a warning dialog is shown: no request is sent and the progress
            // dialog is never opened, so no list is built.
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {

                // progress bar
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // The dialog is shown before the request is sent, and since it is not cancelable
                // it blocks the screen until onResult hides it.
                showProgress();
                // The request carries two parameters: the stored session id and the fixed app key.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, sessionManager.getSessionId());
                params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);
                // The reply arrives in onResult; "COMM" means AppState.commissionGroups has been
                // filled in for setupList to read.
                CommissionLoader.getInstance(getApplicationContext()).sendRequest(listener, AppConstants.COMMISSION_URL, params);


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

    } // end of fetchCommissions method

    /*
    // method to handle response
     */
    @Override
    public void onResult(String type, String message) {
        try {
            // The dialog is hidden before type is examined, so it goes away for every reply type;
            // a null type would throw on equals and be caught, with the dialog already gone.
            hideProgress();
            if (type.equals("COMM")) { // for commissions

                setupList();

            } else if (type.equals("ERROR")) { // for error

                // On "ERROR" the message text that came with the reply is shown; any other type
                // falls to the next branch, which shows the generic server string instead.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else { // for error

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
    }//end of onResult method

    /**
     * Method check webserver response and update UI accordingly with commission details
     */
    private void setupList() {
        try {

            // A new empty list is passed in, so each call builds the groups from scratch; if
            // AppState.commissionGroups is empty the adapter gets an empty list and the view shows
            // no rows.
            final List<GroupItem> items = buildGroups(new ArrayList<GroupItem>());

            adapter = new SocialAdapter(this);
            // The groups are set before setAdapter, so the list reads a filled adapter when it is
            // attached.
            adapter.setGroups(items);
            listView = findViewById(R.id.expandable_lv_social_list_view);
            listView.setAdapter(adapter);


            // Returning true marks the click as handled, so the list's own expand or collapse does
            // not also run; the toggle goes through the animated methods, reading the list back
            // via getListView.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {
                    // We call collapseGroupWithAnimation(int) and
                    // expandGroupWithAnimation(int) to animate group
                    // expansion/collapse.
                    if (getListView(ExpandableSocialListViewActivity.this).isGroupExpanded(groupPosition)) {
                        getListView(ExpandableSocialListViewActivity.this).collapseGroupWithAnimation(groupPosition);
                    } else {
                        getListView(ExpandableSocialListViewActivity.this).expandGroupWithAnimation(groupPosition);
                    }
                    return true;
                }
            });


            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {

                    // Returning false leaves child clicks to the list's default handling; nothing
                    // else happens on tap.
                    return false;
                }
            });

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x;

            // Converts 50dp to pixels for this screen's density, since getSize reports the width
            // in pixels. For example, a 1080px wide screen at density 3.0 gives 150px, so the
            // group indicator is placed between 930 and 1080, at the right edge.
            int widthDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

            listView.setIndicatorBoundsRelative(width - widthDp, width);
        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    } //end of setupList method

    //hides the progress dialog
    private void hideProgress() {
        // Both helpers check isShowing first, so calling either twice in a row does nothing the
        // second time.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    //shows the progress dialog
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    // returns social list view
    public static AnimatedExpandableListView getListView(ExpandableSocialListViewActivity ExpandableSocialListViewActivity) {
        // Returns the listView field of the given activity; it stays null until setupList has run.
        return ExpandableSocialListViewActivity.listView;
    }

    /**
     * Adapter that provides commission groups and their child items.
     */
    public class SocialAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements View.OnClickListener {

        // LayoutInflater for view
        public LayoutInflater inflater;

        // Parent list
        public List<GroupItem> groups;

        public SocialAdapter(Context context) {
            // Takes the inflater from the context passed in, which setupList supplies as the
            // activity.
            inflater = LayoutInflater.from(context);// data layout inflation
        }

        /**
         * Set Parent social group list
         *
         * @param groups
         */
        public void setGroups(List<GroupItem> groups) {
            // Keeps the given list itself, not a copy; getGroupCount and every position lookup
            // read from it, so it must be set before the adapter is attached.
            this.groups = groups;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child and group ids are their positions; hasStableIds below reports them as stable.
            return childPosition;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {

            return groups.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            GroupItem item = getGroup(groupPosition);
            // A view is inflated only when the list offers none to reuse; its holder is stored as
            // the tag, so recycled rows skip findViewById and only have their text reset below.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.list_item_expandable_social, parent, false);

                holder.nameView = convertView.findViewById(R.id.expandable_item_social_name);
                holder.iconView = convertView.findViewById(R.id.expandable_item_social_icon);

                convertView.setTag(holder);
            } else {
                holder = (ExpandableSocialListViewActivity.GroupViewHolder) convertView.getTag();
            }

            holder.nameView.setText(item.title);
            // The view named as an icon is a TextView and receives the group's subtitle text.
            holder.iconView.setText(item.subtitle);

            return convertView;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                     View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            getGroup(groupPosition);

            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.list_item_expandable_social_child, parent, false);

                holder.childLayout = convertView.findViewById(R.id.expandable_item_social_child_Linear);
                holder.providerView = convertView.findViewById(R.id.list_provider);
                holder.percentView = convertView.findViewById(R.id.list_percent);
                holder.slabSpinner = convertView.findViewById(R.id.list_slab);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            holder.providerView.setText(item.provider);
            holder.percentView.setText(item.value);

            // Both branches set visibility, because a recycled row may come from a child with
            // slabs; INVISIBLE hides the spinner but keeps its space in the row.
            if (item.slabs.size() > 0) {

                holder.slabSpinner.setVisibility(View.VISIBLE);

                // context here is the outer activity's field, reachable because SocialAdapter is
                // an inner class; the spinner adapter wraps item.slabs, whose first entry is the
                // "slab" header added in buildGroups.
                ArrayAdapter<String> spinnerDataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, item.slabs);

                spinnerDataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

                holder.slabSpinner.setAdapter(spinnerDataAdapter);

            } else {
                holder.slabSpinner.setVisibility(View.INVISIBLE);
            }

            return convertView;

        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onClick(View v) {

        }

    } //end of SocialAdapter Class

    //this class is for the Group ViewHolder
    public static class GroupViewHolder {
        public TextView nameView;
        public TextView iconView;

    } // end of GroupViewHolder Class

    //this class is for the Child ViewHolder
    public static class ChildViewHolder {
        public Spinner slabSpinner;
        public TextView providerView;
        public TextView percentView;
        public LinearLayout childLayout;

    } //end of ChildViewHolder Class

    // Child data: provider, commission value and slab lines
    public static class ChildItem {
        public String provider;
        public String value;
        /**
         * Starts empty, so a child that is not featured gets no slab lines and its spinner is
         * hidden.
         */
        public ArrayList<String> slabs = new ArrayList<>();
    } //end of ChildItem Class

    //this is for the Group Item
    public static class GroupItem {
        public String title;
        public String subtitle;
        public List<ChildItem> items = new ArrayList<ChildItem>();
    }//end of GroupItem Class

    //build the list
    public final List<GroupItem> buildGroups(List<GroupItem> groups) {
        try {
            // The size check runs before the null check, so a null list throws here and is caught,
            // and groups is returned empty.
            if (AppState.commissionGroups.size() > 0 && null != AppState.commissionGroups) {
                // Item indexes run on across groups: group i reads its own getItems() starting
                // from the running total of earlier counts. With counts 2 and 3, group 0 reads
                // items 0 to 1 and group 1 reads items 2 to 4, so group 1's list needs at least 5
                // entries or the index error is caught below.
                for (int i = 0; i < AppState.commissionGroups.size(); i++) {
                    if (i == 0) {
                        groupChildStart = 0;
                        groupChildEnd = AppState.commissionGroups.get(i).getCount();
                    } else {
                        groupChildStart = groupChildEnd;
                        groupChildEnd = groupChildEnd + AppState.commissionGroups.get(i).getCount();
                    }
                    GroupItem group = new GroupItem();
                    group.title = AppState.commissionGroups.get(i).getName();
                    group.subtitle = AppState.commissionGroups.get(i).getTitle();

                    if (AppConstants.DEBUG) {
                        Log.e(TAG, "Commission  :: " + AppState.commissionGroups.get(i).getName());
                    }
                    if (AppConstants.DEBUG) {
                        Log.e(TAG, "size  :: " + AppState.commissionGroups.get(i).getTitle());
                    }
                    if (AppConstants.DEBUG) {
                        Log.e(TAG, "old  :: " + groupChildStart);
                    }
                    if (AppConstants.DEBUG) {
                        Log.e(TAG, "new  :: " + groupChildEnd);
                    }

                    for (int j = groupChildStart; j < groupChildEnd; j++) {

                        ChildItem child = new ChildItem();

                        child.provider = AppState.commissionGroups.get(i).getItems().get(j).getSku();

                        if (AppState.commissionGroups.get(i).getItems().get(j).isInStock()) {
                            child.value = " % " + AppState.commissionGroups.get(i).getItems().get(j).getImageUrl();
                        } else {
                            child.value = " \u20B9 " + AppState.commissionGroups.get(i).getItems().get(j).getImageUrl();
                        }
                        if (AppState.commissionGroups.get(i).getItems().get(j).isFeatured()) {

                            child.slabs = new ArrayList<>();

                            // The slab window moves only on featured items and is reset only when
                            // j is 0, so it continues from the last featured item, even across
                            // groups. With quantities 2 then 3 on featured items at j 0 and 1, the
                            // first reads variants 0 to 1 and the second variants 2 to 4.
                            if (j == 0) {
                                slabStart = 0;
                                slabEnd = AppState.commissionGroups.get(i).getItems().get(j).getQuantity();
                            } else {
                                slabStart = slabEnd;
                                slabEnd = slabEnd + AppState.commissionGroups.get(i).getItems().get(j).getQuantity();
                            }
                            // Index 0 holds the "slab" header, and l starts at 1 so the range
                            // lines follow it in order.
                            child.slabs.add(0, "slab");
                            for (int k = slabStart, l = 1; k < slabEnd; k++, l++) {

                                String amount;
                                if (AppState.commissionGroups.get(i).getItems().get(j).getVariants().get(k).getActive()) {
                                    amount = " % ";
                                } else {
                                    amount = " \u20B9 ";
                                }


                                // Each line reads "min to max = " plus the sign and label: min
                                // 100, max 500, active and label 2 give "100 to 500 =  % 2", with
                                // two spaces because the sign carries its own.
                                child.slabs.add(l, "" + AppState.commissionGroups.get(i).getItems().get(j).getVariants().get(k).getMinQty() + " to " + AppState.commissionGroups.get(i).getItems().get(j).getVariants().get(k).getMaxQty() + " = " + amount + AppState.commissionGroups.get(i).getItems().get(j).getVariants().get(k).getLabel());
                            }
                        }

                        group.items.add(child);
                    }

                    // A group is added only after all its children are built, so if an exception
                    // stops the loop mid-group, that group is left out while earlier groups
                    // remain.
                    groups.add(group);
                }

            }
        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // The list is returned even after a caught exception, holding whatever groups were
        // completed.
        return groups;

    }

} //end of ExpandableSocialListViewActivity Class
