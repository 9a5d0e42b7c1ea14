package com.evleza.activity;

import com.evleza.R;

import common.AppConstants;

/**
 * The fills the user made into other users' DMR wallets: the account-fills screen on the DMR
 * endpoint.
 */
public class DMRAccountFillsActivity extends AccountFillsActivity {
    /**
     * Only the title and the endpoint change; loading and rows are inherited.
     */
    @Override
    public int titleId() {
        return R.string.title_nav_dmr_account_fills;
    }

    @Override
    public String listUrl() {
        return AppConstants.DMR_ACCOUNT_FILLS_URL;
    }
}
