/*
 * Hosts a two-page tabbed screen for payment requests, with a form page and a list page shown as
 * fragments in a view pager under a toolbar with a back arrow. onCreate builds the toolbar first,
 * then setupViewPager fills the adapter, then the tab layout is bound to the pager and
 * setupTabIcons replaces each tab's view. That order matters because tabs exist only after
 * setupWithViewPager reads the adapter, and the icon step addresses tabs 0 and 1 by index.
 * Failures while wiring the pager or tabs are logged to Crashlytics and the activity stays open.
 */
package com.evleza.activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.evleza.R;

import java.util.ArrayList;
import java.util.List;


import app.home.PaymentRequestFormFragment;
import app.home.PaymentRequestListFragment;

import session.SessionManager;

public class PaymentRequestActivity extends AppCompatActivity {

    public static final String TAG = PaymentRequestActivity.class.getSimpleName();
    public Context context;
    public Bundle savedState;
    public SessionManager session;
    public ProgressDialog progressDialog;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the content view is attached so the keyboard does not open on its own when
        // the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_and_list_tabs);

        context = PaymentRequestActivity.this;
        savedState = savedInstanceState;
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.payment_request));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, so it behaves like the system back
                // button.
                onBackPressed();
            }
        });

        // A failure here, such as a missing view id, leaves the pager or tabs partly set up but
        // does not close the screen.
        try {
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Gives each tab a custom view inflated from custom_tab, with label text and an icon in the
     * top compound-drawable slot so it sits above the text. Index 0 must stay the form page and
     * index 1 the list page, as added in setupViewPager.
     */
    private void setupTabIcons() {
        //add icon to tabs
        TextView firstTabView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        firstTabView.setText(getApplicationContext().getResources().getString(R.string.icon_payment));
        firstTabView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_request, 0, 0);
        // getTabAt returns null when fewer tabs exist, which would throw here and land in the
        // catch in onCreate.
        tabLayout.getTabAt(0).setCustomView(firstTabView);


        TextView secondTabView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        secondTabView.setText(getApplicationContext().getResources().getString(R.string.icon_allrequest));
        secondTabView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(1).setCustomView(secondTabView);


    }

    /**
     * The order of addFragment calls fixes page positions: 0 is the form, 1 is the list. These
     * titles are what getPageTitle reports before setupTabIcons swaps in custom views.
     */
    private void setupViewPager(ViewPager viewPager) {


        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PaymentRequestFormFragment(), "Payment Request");
        adapter.addFragment(new PaymentRequestListFragment(), "All Payment Request");
        viewPager.setAdapter(adapter);
    }


    /**
     * Pager adapter backed by two parallel lists. addFragment appends to both, so every position
     * maps to one fragment and its title. All pages are added before setAdapter, so getCount is
     * already final when the pager first reads it.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
