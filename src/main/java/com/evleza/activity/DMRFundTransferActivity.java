package com.evleza.activity;

import com.evleza.R;

import common.AppConstants;

/**
 * Wallet-to-wallet transfer of the DMR wallet: the fund-transfer screen on the DMR endpoint.
 */
public class DMRFundTransferActivity extends FundTransferActivity {
    /**
     * Only the title and the endpoint change; the form and send are inherited.
     */
    @Override
    public int titleId() {
        return R.string.title_nav_dmr_fund_transfer;
    }

    @Override
    public String transferUrl() {
        return AppConstants.DMR_W2W_URL;
    }
}
