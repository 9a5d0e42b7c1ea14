package com.evleza.ipaydmr.activity;

/**
 * The home tile's IPay money transfer: the IPay tabs.
 */
public class MoneyIPayActivity extends IPayTabsActivity {
}
