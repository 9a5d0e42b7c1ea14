package com.evleza.rbldmr.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.remittance.BeneficiaryFragment;

/**
 * The RBL money transfer: shows the RBL beneficiary form (no file of the app names its host).
 */
public class RBLActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a restore the fragment manager brings the form back itself,
        // so a second would stack.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BeneficiaryFragment()).commit();
        }
    }
}
