package com.evleza.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

/** A screen of the larger program: it opens with its title. */
public class AboutUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_about);
    }
}
