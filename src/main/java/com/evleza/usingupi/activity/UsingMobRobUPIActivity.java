package com.evleza.usingupi.activity;

import android.os.Bundle;

import com.evleza.R;
import com.evleza.activity.LoadMoneyActivity;

/** Loads the main wallet by UPI through the "mrobo" gateway. */
public class UsingMobRobUPIActivity extends LoadMoneyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_mrobo_upi);
    }

    @Override
    protected String gateway() {
        // The gateway this screen loads through, handed to LoadMoneyActivity as given.
        return "mrobo";
    }
}
