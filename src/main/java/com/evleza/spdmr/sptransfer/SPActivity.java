package com.evleza.spdmr.sptransfer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evleza.R;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import app.ui.AddBeneficiaryFragment;
import app.ui.BeneficiaryListFragment;
import app.ui.TransactionListFragment;
import common.AppConstants;
import listener.ResponseListener;
import requests.RemitterRequest;
import requests.VolleyRequester;
import session.SessionManager;

/**
 * The SP money-transfer tabs (no file of the app names their host): the beneficiaries, the add
 * form and the transfers. The beneficiaries are fetched first, because the list fragment shows
 * its list only if it has rows when it is created, and so are the banks of the form's bank picker
 * (BankRegistry.banks); the tabs are set up when both replies are in.
 */
public class SPActivity extends AppCompatActivity implements ResponseListener {
    public static final int[] TABS = {R.string.ipay_tab_beneficiaries, R.string.ipay_tab_add, R.string.sp_tab_transactions};
    /**
     * Counts the replies in; the second, whatever its code, builds the tabs.
     */
    public int replies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);
        Map<String, String> params = new HashMap<>();
        // Both requests send the same single parameter, the user id under the username key.
        params.put(AppConstants.KEY_USERNAME, new SessionManager(this).getUserId());
        VolleyRequester.getInstance(this).send(this, AppConstants.SP_BENEFICIARIES_URL, params);
        RemitterRequest.getInstance(this).sendRequest(this, AppConstants.SP_BANKS_URL, params);
    }

    @Override
    public void onResult(String code, String message) {
        // Either request may answer first; a failed reply still counts, so the tabs are built once
        // both have answered.
        if (++replies < 2) return;
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the list, 1 the add form, 2 the transfers, matching TABS.
                if (position == 0) return new BeneficiaryListFragment();
                return position == 1 ? new AddBeneficiaryFragment() : new TransactionListFragment();
            }

            @Override
            public int getCount() {
                // One page per TABS entry; a new tab needs both a title there and a case in
                // getItem.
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
