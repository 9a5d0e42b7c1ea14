package com.evleza.activity;

import android.os.Bundle;

import com.evleza.R;

import common.AppConstants;

/**
 * The about page: a PolicyActivity given its title and its page address, the way the services
 * menu opens the four policy pages.
 */
public class AboutUsActivity extends PolicyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Put on the intent before super.onCreate, so they are already there when PolicyActivity's
        // onCreate runs.
        getIntent().putExtra(AppConstants.EXTRA_TITLE, getString(R.string.title_about));
        getIntent().putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/about-us");
        super.onCreate(savedInstanceState);
    }
}
