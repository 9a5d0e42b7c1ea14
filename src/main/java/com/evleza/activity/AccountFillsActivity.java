package com.evleza.activity;

import com.evleza.R;

import common.AppConstants;

/**
 * The fills the user made into other users' main wallets (the moves of the fund-received list,
 * seen from the sender): the same list on the account-fills endpoint, naming the receiver.
 */
public class AccountFillsActivity extends FundReceivedActivity {
    /**
     * Only the title and the endpoint differ; loading and rows come from FundReceivedActivity.
     */
    @Override
    public int titleId() {
        return R.string.title_nav_account_fills;
    }

    @Override
    public String listUrl() {
        return AppConstants.ACCOUNT_FILLS_URL;
    }
}
