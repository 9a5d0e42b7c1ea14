/*
 * Sets only the settlement title on creation; no content view is set, so the screen has no layout
 * of its own.
 */
package com.evleza.settlement.act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

public class SettlementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settlement);
    }
}
