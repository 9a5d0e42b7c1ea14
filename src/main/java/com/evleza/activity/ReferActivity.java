/*
 * Shows a referral screen. onCreate reads the title, steps, notes and referral code from a
 * SessionManager, fills two grids through StepNoteAdapter and starts a count request. The three
 * load methods send the session id and source to separate URLs. Each response comes back to
 * onResult as a result tag, which either updates the count views or puts a new RefListAdapter over
 * the shared AppState.referralList on referGrid. onClick copies the code, shares an image with the
 * invite link, or starts the click or user list load.
 */
package com.evleza.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evleza.R;

import adapter.BaseItemAdapter;

import common.AppConstants;
import common.NetworkUtils;

import state.AppState;

import listener.ResponseListener;

import app.complain.ReferralEntry;

import app.net.ReferralClickLoader;
import app.net.ReferralCountLoader;
import app.net.ReferralUsersLoader;

import session.SessionManager;

import share.ShareHelper;

import util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The activity is its own click listener and its own response listener, so every view click and
 * every loader result is handled by one instance.
 */
public class ReferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = "ReferActivity";
    /**
     * Holds this activity once onCreate runs. onClick casts it back to AppCompatActivity for
     * sharing, which only works because of that.
     */
    public Context context;
    /**
     * Source of the session id, the referral code, texts and counts that the screen shows and
     * sends.
     */
    public SessionManager referData;
    public ResponseListener callback;

    public TextView referCodeView, clickCountView, createCountView, totalRewardsView;
    public ProgressDialog progressDialog;
    public GridView stepsGrid;
    public GridView notesGrid;
    public StepNoteAdapter stepsAdapter;
    public StepNoteAdapter notesAdapter;
    public RefListAdapter referAdapter;
    public GridView referGrid;

    static {
        // Runs once when the class loads, before any instance inflates layouts that use vector
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The isShowing guard makes extra calls harmless. onResult calls this on every response,
     * including the count response that never showed the dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The guard keeps a second load from calling show on a dialog that is already up.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Dispatches on the result tag from the loaders. The progress dialog is hidden first, whatever
     * the outcome. Any exception here, for example a null result, is logged and recorded, so no UI
     * update happens.
     */
    @Override
    public void onResult(String result, String msg) {
        try {
            hideProgress();
            // The counts are read back from referData, not from msg.
            if (result.equals("REF_COUNT")) {
                clickCountView.setText(referData.getReferralClickCount());
                createCountView.setText(referData.getUserCreatedCount());
                totalRewardsView.setText(referData.getTotalRewards());
            } else if (result.equals("REF_CLICK")) {
                // An empty list leaves referGrid with whatever adapter it had before, so earlier
                // rows stay visible.
                if (AppState.referralList.size() > 0) {
                    // Mode "C" makes RefListAdapter hide the reward view in every row.
                    referAdapter = new RefListAdapter(context, AppState.referralList, "C");
                    referAdapter.notifyDataSetChanged();
                    referGrid.setAdapter(referAdapter);
                }
            } else if (result.equals("REF_USERS")) {
                if (AppState.referralList.size() > 0) {
                    // Mode "U" shows the reward view only for entries with a non-empty reward
                    // value.
                    referAdapter = new RefListAdapter(context, AppState.referralList, "U");
                    referAdapter.notifyDataSetChanged();
                    referGrid.setAdapter(referAdapter);
                }
            } else if (result.equals("FAILED")) {
                // FAILED and ERROR produce the same dialog. Only msg differs.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else if (result.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else {
                // Any unrecognised tag becomes the dialog title, with msg as its body.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(result)
                        .setContentText(msg)
                        .show();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each branch matches one of the four views registered in onCreate. Any other id does
            // nothing.
            if (v.getId() == R.id.refer_copy) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the shown code with surrounding whitespace trimmed, not a
                // fresh read from referData.
                ClipData clip = ClipData.newPlainText("text",
                        referCodeView.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.refer_panel) {
                // The shared link is REFER_LINK followed directly by the stored code, with no
                // separator added.
                String link = AppConstants.REFER_LINK + referData.getReferCode();
                Uri imageUri = Uri.parse("android.resource://com.evleza/2131231265");
                // Reads the image through the content resolver. A failed read throws into the
                // catch below, so nothing is shared.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                // The share name is the current time in milliseconds, an underscore and the app
                // name, so repeated shares get different names. The body is the refer message, a
                // newline, then the link.
                ShareHelper.shareImage((AppCompatActivity) context, bitmap, System.currentTimeMillis() + "_" + context.getResources().getString(R.string.app_name),
                        getResources().getString(R.string.refer_friend), referData.getReferMessage() + "\n" + link, true);
            } else if (v.getId() == R.id.ref_click) {
                loadRefClicks();
            } else if (v.getId() == R.id.ref_count) {
                loadRefUsers();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_refer);
        context = this;
        // The loaders receive this activity as the listener, so every response comes back through
        // onResult.
        callback = this;
        referData = new SessionManager(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.refer_friend);
        setSupportActionBar(toolbar);

        // This must exist before any load or onResult call, because showProgress and
        // hideProgress dereference it without a null check.
        progressDialog = new ProgressDialog(context);

        // setSupportActionBar ran just above, so the action bar exists here and the up arrow can
        // be enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any exception from here on, such as a missing session value, skips every later step,
        // including click listeners and the count load.
        try {
            // Replaces the title set before setSupportActionBar with the one stored in the
            // session.
            toolbar.setTitle(referData.getReferTitle());
            stepsGrid = findViewById(R.id.gridviewstep);

            String step = referData.getReferSteps();
            // The stored steps are a comma-separated list whose items may be quoted. For example
            // "Share","Earn" splits into "Share" and "Earn", then the quotes are stripped to give
            // Share and Earn. A comma inside a step splits it in two. An empty string gives one
            // empty row.
            String[] stepParts = step.split(",");
            String[] stepArray = new String[stepParts.length];
            for (int i = 0; i < stepParts.length; i++) {
                stepArray[i] = stepParts[i].replace("\"", "");
                if (AppConstants.DEBUG)
                    Log.e("ReferralSteps", " == " + stepArray[i]);
            }
            // The "STEP" mode picks the step icon and black text in StepNoteAdapter.
            stepsAdapter = new StepNoteAdapter(context, stepArray, "STEP");
            stepsGrid.setAdapter(stepsAdapter);

            referCodeView = findViewById(R.id.refer_code);
            referCodeView.setText(referData.getReferCode());

            notesGrid = findViewById(R.id.gridviewnotes);
            String note = referData.getReferNotes();
            // Parsed the same way as the steps above.
            String[] noteParts = note.split(",");
            String[] noteArray = new String[noteParts.length];
            for (int i = 0; i < noteParts.length; i++) {
                noteArray[i] = noteParts[i].replace("\"", "");
                if (AppConstants.DEBUG)
                    Log.e("Referralnotes", " == " + noteArray[i]);
            }
            // The "NOTE" mode picks the dot icon and the NOTE_TEXT_COLOR text colour.
            notesAdapter = new StepNoteAdapter(context, noteArray, "NOTE");
            notesGrid.setAdapter(notesAdapter);

            findViewById(R.id.refer_copy).setOnClickListener(this);
            findViewById(R.id.refer_panel).setOnClickListener(this);

            referGrid = findViewById(R.id.gridview_refer);
            clickCountView = findViewById(R.id.click_count);
            createCountView = findViewById(R.id.create_count);
            totalRewardsView = findViewById(R.id.total_rewards);
            // The initial count is fetched without the progress dialog. Its REF_COUNT response
            // fills the count views, so they must be assigned before this call.
            loadRefCount();
            // The list buttons get listeners only after the count request has been sent.
            findViewById(R.id.ref_click).setOnClickListener(this);
            findViewById(R.id.ref_count).setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the session id and source to the count URL with this activity as listener. The result
     * arrives in onResult as REF_COUNT. When offline, a warning is shown and nothing is sent.
     */
    public void loadRefCount() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, referData.getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // sendRequest is only started here. The views update later, when onResult runs.
                ReferralCountLoader.getInstance(context).sendRequest(callback, AppConstants.URL_REFER_COUNT, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Shows the progress dialog, then requests the referred users. onResult hides the dialog and,
     * for REF_USERS, shows AppState.referralList in mode "U".
     */
    public void loadRefUsers() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                // The message is set before showing, so the dialog never appears with an empty
                // message.
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, referData.getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // If sendRequest throws, the catch below records it, but the dialog stays up
                // because no onResult call hides it.
                ReferralUsersLoader.getInstance(context).sendRequest(callback, AppConstants.URL_REFER_USERS, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    public void loadRefClicks() {
        try {
            // Same flow as loadRefUsers. The response arrives as REF_CLICK, which fills the grid
            // with the clicks list.
            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, referData.getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                ReferralClickLoader.getInstance(context).sendRequest(callback, AppConstants.URL_REFER_CLICKS, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Adapts a plain array of strings for the step and note grids. The mode string only chooses
     * the icon and text colour.
     */
    public static class StepNoteAdapter extends BaseItemAdapter<String> {
        public static final String TAG = "ReferActivity$b";
        public final Context context;
        public LayoutInflater inflater;
        public String[] items;
        public String mode;

        public StepNoteAdapter(Context context, String[] items, String mode) {
            this.context = context;
            this.items = items;
            this.mode = mode;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One row per array entry. A zero-length array gives an empty grid.
            return items.length;
        }

        @Override
        public boolean hasStableIds() {
            // Reports stable ids to the grid. How ids are made is left to BaseItemAdapter.
            return true;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            StepNoteHolder holder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.list_step, viewGroup, false);
                holder = new StepNoteHolder();
                holder.icon = view.findViewById(R.id.step1);
                holder.label = view.findViewById(R.id.ref_step1);
                // The holder is stored as the tag so the else branch can cast it back on reuse.
                view.setTag(holder);
            } else
                holder = (StepNoteHolder) view.getTag();
            try {
                if (items.length > 0) {
                    if (mode.equals("STEP")) {
                        holder.icon.setImageResource(R.drawable.pointing_point);
                        holder.label.setText(items[i]);
                        holder.label.setTextColor(Color.BLACK);
                    } else if (mode.equals("NOTE")){
                        holder.icon.setImageResource(R.drawable.dot);
                        holder.label.setText(items[i]);
                        holder.label.setTextColor(Color.parseColor(AppConstants.NOTE_TEXT_COLOR));
                    }
                }
            } catch (Exception e) {
                // Any failure binding a row is recorded, and the row is still returned as it is.
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return view;
        }

        public static class StepNoteHolder {
            public ImageView icon;
            public TextView label;
        }


    }

    /**
     * The items field is the same list object passed in, here AppState.referralList, so getCount
     * follows later changes to that shared list. itemsCopy is a snapshot taken at construction.
     */
    public static class RefListAdapter extends BaseItemAdapter<String> {
        public static final String TAG = "ReferActivity$a";
        public final Context context;
        public LayoutInflater inflater;
        public List<ReferralEntry> items;
        public List<ReferralEntry> itemsCopy;
        public String mode;

        /**
         * Copies the list into itemsCopy here. Rows are always read from items, the shared list
         * itself.
         */
        public RefListAdapter(Context context, List<ReferralEntry> items, String mode) {
            this.context = context;
            this.items = items;
            this.mode = mode;
            this.itemsCopy = new ArrayList<>();
            itemsCopy.addAll(this.items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count follows the shared list's current size, not the snapshot.
            return items.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RefListHolder holder;
            if (view == null) {
                // Rows use a separate layout with text, time and reward views, reused through the
                // holder tag like StepNoteAdapter.
                view = this.inflater.inflate(R.layout.gridview_layout_referclick, viewGroup, false);
                holder = new RefListHolder();
                holder.text = view.findViewById(R.id.text);
                holder.time = view.findViewById(R.id.time);
                holder.rewards = view.findViewById(R.id.rewards);
                view.setTag(holder);
            } else
                holder = (RefListHolder) view.getTag();
            try {
                if (items.size() > 0) {
                    holder.text.setText(items.get(i).getDetail());
                    // The entry's timestamp is parsed with DateUtil and shown again through
                    // DateUtil.formatDate. A parse failure throws into the catch, which leaves the
                    // row's earlier bound values in place.
                    Date cdt = DateUtil.parseDate(items.get(i).getTimestamp());
                    holder.time.setText(DateUtil.formatDate(cdt));

                    // Rewards show only in mode "U" and only for a non-empty value. For example,
                    // an entry with reward value "50" shows it in "U" mode but is hidden in "C"
                    // mode. A null reward value throws here.
                    if (items.get(i).getRewardValue().length() > 0 && mode.equals("U")) {
                        holder.rewards.setVisibility(View.VISIBLE);
                        holder.rewards.setText(items.get(i).getRewardValue());
                    } else {
                        // Hiding and clearing are both needed because a recycled row may have
                        // shown a reward for another entry.
                        holder.rewards.setVisibility(View.GONE);
                        holder.rewards.setText("");
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return view;
        }

        /**
         * Caches one row's three text views between getView calls.
         */
        public static class RefListHolder {
            public TextView text;
            public TextView time;
            public TextView rewards;
        }


    }


}
