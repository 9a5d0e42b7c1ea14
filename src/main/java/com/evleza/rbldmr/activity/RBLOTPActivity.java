package com.evleza.rbldmr.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The OTP check of a new RBL beneficiary ("TransactionRefNo" and "BeneficiaryCode" extras); it
 * belongs to the larger program, here it opens with its title only.
 */
public class RBLOTPActivity extends AppCompatActivity {
}
