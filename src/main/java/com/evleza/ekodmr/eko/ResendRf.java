package com.evleza.ekodmr.eko;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The refund of an Eko transfer (opened with its EXTRA_TXN_ID and EXTRA_OP_TXN_ID) belongs to the
 * larger program: this screen opens with its title only.
 */
public class ResendRf extends AppCompatActivity {
}
