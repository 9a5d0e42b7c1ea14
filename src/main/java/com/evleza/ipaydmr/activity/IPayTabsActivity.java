/*
 * Sends two requests on creation, remitter details and the remitter list, and counts the replies
 * in onResult. The second reply, whatever its code, builds a three-page ViewPager titled from TABS
 * and links the TabLayout to it. Reply codes and messages are not checked, so a failed fetch still
 * opens the tabs.
 */
package com.evleza.ipaydmr.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evleza.R;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import app.api.RemitterListApiClient;
import app.api.PayApiClient;
import app.beneficiary.BeneficiaryListFragment;
import app.beneficiary.CreateBeneficiaryFragment;
import app.beneficiary.IpayBeneficiaryFragment;
import common.AppConstants;
import listener.ResponseListener;
import session.SessionManager;

/**
 * The IPay money-transfer tabs: the remitter's beneficiaries, the add form and the remitters.
 * Both lists are fetched first, because a list fragment shows its list only if it has rows when
 * it is created; the tabs are set up when both replies are in.
 */
public class IPayTabsActivity extends AppCompatActivity implements ResponseListener {
    public static final int[] TABS = {R.string.ipay_tab_beneficiaries, R.string.ipay_tab_add, R.string.ipay_tab_remitters};
    /**
     * Replies received so far. It is never reset, so a third reply would build the pager again.
     */
    public int replies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);
        SessionManager session = new SessionManager(this);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
        params.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);
        // Copied before the mobile number is added. The list request carries the session id,
        // domain and remitter_id; the details request carries the session id, domain and mobile.
        Map<String, String> remitters = new HashMap<>(params);
        params.put(AppConstants.PARAM_MOBILE, session.getUserId());
        remitters.put("remitter_id", session.getUserId());
        PayApiClient.getInstance(this).sendRequest(this, AppConstants.REMITTER_DETAILS_URL, params);
        RemitterListApiClient.getInstance(this).sendRequest(this, AppConstants.REMITTER_LIST_ENDPOINT, remitters);
    }

    @Override
    public void onResult(String code, String message) {
        // Pre-increment: the first reply makes it 1 and returns, and the second makes it 2 and
        // falls through.
        if (++replies < 2) return;
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the beneficiary list, page 1 the add form, and any other position the
                // remitters list, matching the order of TABS.
                if (position == 0) return new BeneficiaryListFragment();
                return position == 1 ? new CreateBeneficiaryFragment() : new IpayBeneficiaryFragment();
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
