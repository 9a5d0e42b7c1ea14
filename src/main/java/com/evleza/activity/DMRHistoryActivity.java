package com.evleza.activity;

import com.evleza.R;

import common.AppConstants;

/**
 * The history of the DMR wallet: the history screen on the DMR endpoint.
 */
public class DMRHistoryActivity extends HistoryActivity {
    /**
     * Only the title and the endpoint change; loading and rows are inherited.
     */
    @Override
    public int titleId() {
        return R.string.title_nav_dmr_history;
    }

    @Override
    public String historyUrl() {
        return AppConstants.DMR_HISTORY_URL;
    }
}
