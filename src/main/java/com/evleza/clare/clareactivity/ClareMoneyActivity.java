package com.evleza.clare.clareactivity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evleza.R;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import app.beneficiary2.BeneListFragment;
import app.beneficiary2.CreateBeneficiaryFragment;
import app.beneficiary2.TransactionListFragment;
import app.payment.BeneficiaryListRequest;
import common.AppConstants;
import listener.ResponseListener;
import session.SessionManager;
import state.AppState;

/**
 * The CL money-transfer tabs: the beneficiaries, the add form (bank or UPI) and the transfers.
 * The list is fetched first, because its reply tells the modes the account allows and the list
 * fragment shows only the rows it has when it is created. All three tabs stay alive, so that an
 * add reloads the other two.
 */
public class ClareMoneyActivity extends AppCompatActivity implements ResponseListener {
    public static final int[] TABS = {R.string.cl_tab_beneficiaries, R.string.cl_tab_add, R.string.cl_tab_transactions};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);
        // The mode is cleared before the list request, because that reply tells the modes the
        // account allows.
        AppState.transferMode.setValue("");
        SessionManager session = new SessionManager(this);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_USER_ID, session.getUserId());
        // The user id is sent under both the user-id key and the username key.
        params.put(AppConstants.KEY_USERNAME, session.getUserId());
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
        BeneficiaryListRequest.getInstance(this).sendRequest(this, AppConstants.URL_BENEFICIARY_LIST, params);
    }

    @Override
    public void onResult(String code, String message) {
        // An error only shows a toast. The tabs are still built, so the screen stays usable with
        // whatever the list holds.
        if (code.equals("ERROR")) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        ViewPager pager = findViewById(R.id.pager);
        // A limit of 3 with 3 tabs means no tab's fragment is destroyed while paging, so an add
        // can reach the other two.
        pager.setOffscreenPageLimit(TABS.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the list and 1 is the add form; any other position is the
                // transfers. This order must match TABS.
                if (position == 0) return new BeneListFragment();
                return position == 1 ? new CreateBeneficiaryFragment() : new TransactionListFragment();
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TABS[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
