package com.evleza.ipaydmr.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The OTP check of a new IPay beneficiary (its id in the "beneficiary_id" extra); it belongs to
 * the larger program, here it opens with its title only.
 */
public class IPayOTPActivity extends AppCompatActivity {
}
