package com.evleza.spdmr.sptransfer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The code check of a new SP beneficiary ("message", "username" and "transfermode" extras); it
 * belongs to the larger program, here it opens with its title only.
 */
public class SPOTCActivity extends AppCompatActivity {
}
