/*
 * Lists the operators for one service type and, for the chosen operator and number, opens a plans
 * or offers fragment or fetches a bill. onCreate reads the title and service type from the intent
 * and filters the stored operator JSON by type into operators and the list. It then shows only the
 * buttons that fit the type. The R-offer type skips all this and opens the offers fragment with
 * empty arguments. onClick checks the choice and the number, then either sends a bill request,
 * answered in onResult, or hands code, name and number to a fragment through show.
 */
package com.evleza.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evleza.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.complain.BillDetail;
import app.net.BillListRequest;
import app.recharge.PlanTabsFragment;
import app.recharge.RechargeOffersFragment;
import app.recharge.RechargePlanFragment;
import common.AppConstants;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * A home tile's service: the operators of its service type (from the stored operator list) and,
 * for the chosen operator and number, the plans, R-offers or DTH plans, or the bill fetch. The
 * R-offer tile shows the offers screen, which picks its own operator and number.
 */
public class OperatorsActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    /**
     * Set once from the intent; decides which buttons show and which fragment a plans tap opens.
     */
    public String serviceType;
    /**
     * Filled in the same order as the names shown, so a list position picks its JSON object.
     */
    public final List<JSONObject> operators = new ArrayList<>();
    /**
     * Null until an operator row is tapped; onClick goes no further while it is null.
     */
    public JSONObject selected;
    public EditText number;
    public TextView billInfo;
    public ProgressDialog progressDialog;
    public SessionManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators);
        setTitle(getIntent().getStringExtra(AppConstants.EXTRA_TITLE));
        serviceType = getIntent().getStringExtra(AppConstants.EXTRA_SERVICE_TYPE);
        prefs = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        number = findViewById(R.id.operator_number);
        billInfo = findViewById(R.id.bill_info);
        if (AppConstants.TYPE_ROFFER.equals(serviceType)) {
            findViewById(R.id.operator_picker).setVisibility(View.GONE);
            // Empty code, name and number leave the offers fragment to pick its own operator and
            // number.
            show(new RechargeOffersFragment(), "", "", "");
            // Returning here leaves the operator list and the buttons unset.
            return;
        }
        List<String> names = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(prefs.getOperatorList());
            for (int i = 0; i < arr.length(); i++) {
                JSONObject operator = arr.getJSONObject(i);
                // optString gives an empty string for a missing type, so such an entry is skipped
                // unless the service type is empty too.
                if (operator.optString("type").equals(serviceType)) {
                    operators.add(operator);
                    names.add(operator.getString("operator"));
                }
            }
        } catch (Exception e) {
            // A JSON error is recorded and the screen goes on with whatever was read before it.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        ListView list = findViewById(R.id.operator_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> selected = operators.get(position));
        boolean prepaid = AppConstants.TYPE_PREPAID.equals(serviceType);
        // Prepaid, data card and both DTH types get the plans button. The bill button shows
        // exactly when plans does not, and R-offers only for prepaid, so any other type shows only
        // the bill button.
        boolean plans = prepaid || AppConstants.TYPE_DATACARD.equals(serviceType) || isDth();
        findViewById(R.id.btn_plans).setVisibility(plans ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_roffer).setVisibility(prepaid ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_bill).setVisibility(plans ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_plans).setOnClickListener(this);
        findViewById(R.id.btn_roffer).setOnClickListener(this);
        findViewById(R.id.btn_bill).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String num = number.getText().toString().trim();
        // The operator check comes first, so with neither an operator nor a number given only the
        // operator toast shows.
        if (selected == null) {
            Toast.makeText(this, R.string.select_operator, Toast.LENGTH_SHORT).show();
            return;
        }
        if (num.isEmpty()) {
            number.setError(getString(R.string.err_customer_number));
            return;
        }
        String code = selected.optString("code");
        String name = selected.optString("operator");
        // Only the bill branch goes to the server; the other branches just swap the fragment.
        if (v.getId() == R.id.btn_bill) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.PARAM_SESSION_ID, prefs.getSessionId());
            params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
            params.put(AppConstants.KEY_OPERATOR, code);
            params.put(AppConstants.KEY_NUMBER, num);
            progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
            progressDialog.show();
            BillListRequest.getInstance(this).sendRequest(this, AppConstants.BILL_URL, params);
        } else if (v.getId() == R.id.btn_roffer) {
            show(new RechargeOffersFragment(), code, name, num);
        } else if (isDth()) {
            // The DTH plans screen reads the customer number from the store.
            prefs.setCustomerNumber(num);
            show(new RechargePlanFragment(), code, name, num);
        } else {
            show(new PlanTabsFragment(), code, name, num);
        }
    }

    /** DTH and a new DTH connection: the DTH plans screen; the other plan types: the plan tabs. */
    private boolean isDth() {
        return Arrays.asList(AppConstants.TYPE_DTH, AppConstants.TYPE_DTH_CONNECTION).contains(serviceType);
    }

    /**
     * Passes code, name and number as fragment arguments and replaces whatever is in the recharge
     * container, so one fragment shows at a time; nothing is added to the back stack.
     */
    private void show(Fragment fragment, String code, String name, String num) {
        Bundle args = new Bundle();
        args.putString(AppConstants.ARG_OPERATOR_CODE, code);
        args.putString(AppConstants.ARG_OPERATOR_NAME, name);
        args.putString(AppConstants.ARG_PREFILLED_NUMBER, num);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.recharge_container, fragment).commit();
    }

    @Override
    public void onResult(String code, String message) {
        progressDialog.dismiss();
        // A reply for another number replaces the bill shown before
        billInfo.setText("");
        // Only the first entry of AppState.billList is shown; a BILL code with a null or empty
        // list counts as no bill.
        if (code.equals("BILL") && AppState.billList != null && AppState.billList.size() > 0) {
            BillDetail bill = AppState.billList.get(0);
            billInfo.setText(getString(R.string.bill_text, bill.getCustomerName(), bill.getBillAmount(), bill.getDueDate()));
        } else {
            // A BILL code without bills shows the no-bill text; any other code shows the server's
            // message.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(code.equals("BILL") ? getString(R.string.no_bill) : message).show();
        }
    }
}
