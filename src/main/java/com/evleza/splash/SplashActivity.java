package com.evleza.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evleza.activity.LoginActivity;

/** The splash screen after the app lock: it goes on to LoginActivity. */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        // Finished so that Back from the login does not return to the splash.
        finish();
    }
}
