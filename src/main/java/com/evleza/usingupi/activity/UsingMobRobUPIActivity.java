package com.evleza.usingupi.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

public class UsingMobRobUPIActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_mrobo_upi);
    }
}
