/*
 * A first-run walkthrough of five slides, shown in a swipeable pager with a linked tab indicator.
 * A boolean in the myPrefs shared preferences records that the walkthrough was completed, and once
 * it is set the activity forwards straight to PinActivity. When the last slide is reached, the
 * skip link gives way to a get-started button, which sets the flag and opens PinActivity. The skip
 * link jumps to the end of the pager, and the tab listener then makes that same swap.
 */
package com.evleza.introscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evleza.R;
import com.evleza.secure.PinActivity;

import androidx.appcompat.app.AppCompatActivity;
import intro.IntroAdapter;
import intro.IntroSlide;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {

    public IntroAdapter adapter;
    public TextView skipView;
    public Button getStartedButton;
    public TabLayout tabLayout;
    public Animation buttonAnimation;
    public int page = 0;
    public ViewPager viewPager;

    /**
     * Called on the last slide: the button becomes visible with the loaded animation attached, and
     * the skip link is hidden but keeps its space in the layout.
     */
    public final void showGetStartedButton() {
        getStartedButton.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.INVISIBLE);
        getStartedButton.setAnimation(buttonAnimation);
    }

    /**
     * Reads the flag that markIntroOpened writes; a missing key reads as false, so on a fresh
     * install the intro is shown.
     */
    public final boolean isIntroOpened() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return pref.getBoolean("isIntroOpnend", false);
    }


    public final void markIntroOpened() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isIntroOpnend", true);
        // commit writes synchronously, so the flag is stored before the activity finishes.
        editor.commit();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // finish() only schedules the close, so onCreate still runs to its end and builds the
        // pager below.
        if (isIntroOpened()) {
            Intent i = new Intent(IntroActivity.this, PinActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_right,
                    R.anim.abc_anim);
            finish();

        }

        setContentView(R.layout.activity_intro);

        getStartedButton = findViewById(R.id.btn_get_started);
        tabLayout = findViewById(R.id.tab_indicator);
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);
        skipView = findViewById(R.id.tv_skip);


        // The order of the slides sets tab positions 0 to 4, and the listener below treats the
        // last index as the end of the walkthrough.
        final List<IntroSlide> slides = new ArrayList<>();
        slides.add(new IntroSlide(getResources().getString(R.string.app_intro_one_title), getResources().getString(R.string.app_intro_one_body), R.drawable.ic_slide1));
        slides.add(new IntroSlide(getResources().getString(R.string.app_intro_two_title), getResources().getString(R.string.app_intro_two_body), R.drawable.ic_slide2));
        slides.add(new IntroSlide(getResources().getString(R.string.app_intro_three_title), getResources().getString(R.string.app_intro_three_body), R.drawable.ic_slide3));
        slides.add(new IntroSlide(getResources().getString(R.string.app_intro_four_title), getResources().getString(R.string.app_intro_four_body), R.drawable.ic_slide4));
        slides.add(new IntroSlide(getResources().getString(R.string.app_intro_five_title), getResources().getString(R.string.app_intro_five_body), R.drawable.ic_slide5));


        viewPager = findViewById(R.id.screen_viewpager);
        adapter = new IntroAdapter(IntroActivity.this, slides);


        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // With five slides the button shows at position 4, and any earlier tab brings back
                // the skip link.
                if (tab.getPosition() == slides.size() - 1) showGetStartedButton();
                else {
                    getStartedButton.setVisibility(View.INVISIBLE);
                    skipView.setVisibility(View.VISIBLE);
                }
            }
        });


        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set after PinActivity starts and before this activity finishes, so
                // later launches skip the walkthrough.
                Intent i = new Intent(getApplicationContext(), PinActivity.class);
                startActivity(i);
                markIntroOpened();
                finish();
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slides.size() is 5, one past the last index; ViewPager clamps it to page 4, and
                // the linked tab selection then shows the get-started button.
                viewPager.setCurrentItem(slides.size());
            }
        });
    }


}
