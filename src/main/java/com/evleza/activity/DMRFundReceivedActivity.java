package com.evleza.activity;

import com.evleza.R;

import common.AppConstants;

/**
 * The money that reached the user's DMR wallet from other users: the fund-received screen on the
 * DMR endpoint.
 */
public class DMRFundReceivedActivity extends FundReceivedActivity {
    /**
     * Only the title and the endpoint change; loading and rows are inherited.
     */
    @Override
    public int titleId() {
        return R.string.title_nav_dmr_fund_recv;
    }

    @Override
    public String listUrl() {
        return AppConstants.DMR_FUND_RECEIVED_URL;
    }
}
