package com.evleza.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

/**
 * A screen of the larger program that this app's code does not hold: it opens with its title.
 */
public class BankDetailsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_nav_bank);
    }
}
