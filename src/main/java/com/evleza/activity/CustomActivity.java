/*
 * Main screen of the app, which fills its header with the profile picture, outlet name and
 * balances, shows a one-page ViewPager holding HomeFragment, and wires header buttons for profile,
 * notifications, offers and balance refresh. On creation it draws the header from the locally
 * stored SessionManager, then sends balance, profile and offers requests through ApiClient,
 * passing apiListener (this activity) as the listener. It stores itself in AppConstants as the
 * current activity and as BALANCE_LISTENER, and onDestroy clears both only if they still point at
 * it. onDataReceived redraws the header from whichever session it is handed, or from the
 * activity's own one when that is null.
 */
package com.evleza.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.evleza.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import common.AppConstants;
import common.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import app.home.HomeFragment;
import image.ImageLoader;
import listener.SessionListener;
import listener.ResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.complain.PersonName;
import app.net.ApiClient;
import androidx.core.app.ActivityCompat;
import session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomActivity extends AppCompatActivity implements ResponseListener, SessionListener {

    public static final String TAG = CustomActivity.class.getSimpleName();
    /**
     * Static, so the last back-press time is shared by every instance of this screen and outlives
     * a single activity; 0 until the first press.
     */
    public static long back_pressed;
    public Context context;
    public SessionManager session;
    public ProgressDialog progressDialog;
    public ViewPager viewPager;
    public CoordinatorLayout coordinatorLayout;
    public ImageView profileImage;
    public TextView outletText;
    public TextView balanceText;
    public TextView dmrBalanceText;
    public FloatingActionButton fab;
    /**
     * Both listeners are set to this activity in onCreate, and each network call in this class
     * passes apiListener to ApiClient.
     */
    public SessionListener apiListener;
    public SessionListener dialogListener;
    public Bundle savedInstanceState;

    @Override
    public void onResult(String message, String code) {

    }

    /**
     * Redraws the header; person, code and message are not read here.
     */
    @Override
    public void onDataReceived(SessionManager session, PersonName person, String code, String message) {
        // A non-null session argument supplies the balances and outlet name, but the profile
        // picture is always read from this activity's own session field. With a null argument
        // every value comes from that field, so it must already be set by onCreate.
        if (session != null) {
            // The DMR flag is compared as the exact string "true". Any other value, such as "TRUE"
            // or "1", takes the single-balance branch and hides the DMR row.
            if (session.getDmrEnabled().equals("true")) {
                findViewById(R.id.bal_main_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.bal_dmr_layout).setVisibility(View.VISIBLE);
                balanceText.setText(AppConstants.CURRENCY_SYMBOL + session.getMainBalance());
                dmrBalanceText.setText(AppConstants.CURRENCY_SYMBOL + session.getDmrBalance());
            } else {
                balanceText.setText(AppConstants.CURRENCY_SYMBOL + session.getMainBalance());
                findViewById(R.id.bal_dmr_layout).setVisibility(View.GONE);
            }
            profileImage = findViewById(R.id.imageView);
            if (this.session.getProfileImage().length() > 0) {
                ImageLoader.load(profileImage, AppConstants.IMAGE_BASE_URL + this.session.getProfileImage(), null);
            }
            outletText = findViewById(R.id.outlet);
            outletText.setText(session.getOutletName());
        } else {
            if (this.session.getDmrEnabled().equals("true")) {
                findViewById(R.id.bal_main_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.bal_dmr_layout).setVisibility(View.VISIBLE);
                balanceText.setText(AppConstants.CURRENCY_SYMBOL + this.session.getMainBalance());
                dmrBalanceText.setText(AppConstants.CURRENCY_SYMBOL + this.session.getDmrBalance());
            } else {
                balanceText.setText(AppConstants.CURRENCY_SYMBOL + this.session.getMainBalance());
                findViewById(R.id.bal_dmr_layout).setVisibility(View.GONE);
            }
            profileImage = findViewById(R.id.imageView);
            if (this.session.getProfileImage().length() > 0) {
                ImageLoader.load(profileImage, AppConstants.IMAGE_BASE_URL + this.session.getProfileImage(), null);
            }
            outletText = findViewById(R.id.outlet);
            outletText.setText(this.session.getOutletName());
        }

        // Universal Image Loader must be initialised before use; the isInited check avoids
        // initialising the shared singleton a second time.
        com.nostra13.universalimageloader.core.ImageLoader manager = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!manager.isInited()) {
            manager.init(ImageLoaderConfiguration.createDefault(CustomActivity.this));
        }
    }

    /**
     * Exit needs two presses within 2000 ms. With presses at 10000 ms and 11500 ms: the first
     * finds 0 + 2000 not above 10000, so it only shows the snackbar; the second finds 10000 + 2000
     * = 12000 > 11500 and finishes.
     */
    @Override
    public void onBackPressed() {
        if (back_pressed + 2000L > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
        }
        // Updated on every press, including the one that exits, so a third quick press is also
        // measured from the latest one.
        back_pressed = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the keyboard stays hidden when the
        // screen first opens even if a view takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_view_icon_text_tabs);

        context = this;
        // Published globally so other code can reach the current screen and its error listener;
        // these references keep pointing at this activity until something replaces them or it is
        // destroyed.
        AppConstants.currentActivity = this;
        // Kept on the instance as well as passed to super, so later code can still tell whether
        // this is a restored launch.
        this.savedInstanceState = savedInstanceState;
        apiListener = this;
        dialogListener = this;
        AppConstants.BALANCE_LISTENER = this;
        // Built from the application context, not the activity, so it does not hold a reference to
        // this screen.
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        fab = findViewById(R.id.fab);
        profileImage = findViewById(R.id.imageView);
        // An empty stored image name skips the load and leaves the layout's default picture; a
        // non-empty one is appended to IMAGE_BASE_URL.
        if (session.getProfileImage().length() > 0) {
            ImageLoader.load(profileImage, AppConstants.IMAGE_BASE_URL + session.getProfileImage(), null);
        }
        outletText = findViewById(R.id.outlet);
        outletText.setText(session.getOutletName());
        balanceText = findViewById(R.id.bal);
        dmrBalanceText = findViewById(R.id.dmr_bal);
        if (session.getDmrEnabled().equals("true")) {
            findViewById(R.id.bal_main_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bal_dmr_layout).setVisibility(View.VISIBLE);
            balanceText.setText(AppConstants.CURRENCY_SYMBOL + session.getMainBalance());
            dmrBalanceText.setText(AppConstants.CURRENCY_SYMBOL + session.getDmrBalance());
        } else {
            balanceText.setText(AppConstants.CURRENCY_SYMBOL + session.getMainBalance());
            findViewById(R.id.bal_dmr_layout).setVisibility(View.GONE);
        }

        // Any exception here is recorded to Crashlytics and the rest of this block is skipped,
        // which can leave the ViewPager without an adapter. The click listeners below are outside
        // the try and are still attached.
        try {
            if (session.getDeviceToken().length() > 0) {
                session.setDeviceToken(session.getDeviceToken());
            }
            refreshBalance();
            fetchProfile();
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            // Offers visibility and the automatic dialog depend only on the stored offers flag,
            // not on the reply to this request.
            fetchHomeData();
            if (session.getOffersEnabled().equals("true")) {
                findViewById(R.id.offers).setVisibility(View.VISIBLE);
                // With offers enabled, the dialog pops up on every creation of this activity,
                // using whatever title and HTML the session already holds.
                showOffersDialog();
            } else {
                findViewById(R.id.offers).setVisibility(View.GONE);
            }
            // Only Android 13 and later need the runtime notification permission; 100 is the
            // request code returned to onRequestPermissionsResult.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is this activity, so the casts to Activity succeed; the slide animation
                // replaces the default transition.
                Intent sendIntent = new Intent(context, MainProfileActivity.class);
                ((Activity) context).startActivity(sendIntent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
        });

        findViewById(R.id.offers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOffers(CustomActivity.this);
            }
        });

        findViewById(R.id.notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(context, NotificationsActivity.class);
                ((Activity) context).startActivity(sendIntent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            }
        });

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshBalance();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Clears the global references only if they still point at this instance, so a newer
        // instance that has already registered itself is not unset.
        if (AppConstants.currentActivity == this) AppConstants.currentActivity = null;
        if (AppConstants.BALANCE_LISTENER == this) AppConstants.BALANCE_LISTENER = null;
        super.onDestroy();
    }

    /**
     * Static entry point that needs a live CustomActivity and shows the dialog on it.
     */
    public static void openOffers(CustomActivity activity) {
        activity.showOffersDialog();
    }

    /**
     * Builds a fresh untitled dialog on each call with a transparent window background, so the
     * offers layout supplies its own frame. Nothing stops a second dialog from stacking on top of
     * an open one.
     */
    public final void showOffersDialog() {
        try {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.offers);

            TextView title = dialog.findViewById(R.id.title);
            title.setText(session.getOffersTitle());

            WebView content = dialog.findViewById(R.id.content);
            // Initial scale 1 together with a wide viewport makes the WebView start zoomed out to
            // the page width; built-in zoom controls let the user zoom back in.
            content.setInitialScale(1);
            content.getSettings().setUseWideViewPort(true);
            content.setScrollbarFadingEnabled(true);
            content.setVerticalScrollBarEnabled(true);
            content.setHorizontalScrollBarEnabled(true);
            content.getSettings().setBuiltInZoomControls(true);
            // A null base URL means relative links or images in the stored HTML have no server to
            // resolve against.
            content.loadDataWithBaseURL(null, session.getOffersContent(), "text/html", "utf-8", null);

            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the user id and app source to the balance endpoint when online, otherwise shows a
     * network warning. Any exception, including one from a missing session value, goes to
     * Crashlytics instead of crashing the screen.
     */
    public void refreshBalance() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                ApiClient.getInstance(getApplicationContext()).request(apiListener, AppConstants.URL_BALANCE, params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The adapter is built from the activity's fragment manager and given one page titled "Home".
     */
    public final void setupViewPager(ViewPager viewPager) {
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());

        adapter.addFragment(new HomeFragment(), "Home");
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps fragments and titles in two parallel lists, so entry i of each belongs to page i.
     * addFragment is the only method here that adds to them, which keeps their sizes equal.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            // The page count is the fragment count; an adapter with nothing added shows no pages.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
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

    /**
     * Despite its name, this sends the user id and source to the offers URL, handling offline and
     * error cases like refreshBalance.
     */
    public final void fetchHomeData() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                ApiClient.getInstance(getApplicationContext()).request(apiListener, AppConstants.URL_OFFERS, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks for the profile of the stored session, as the balance and offers requests ask for the
     * stored user; the reply's keys (referral code, QR data, ...) are kept in the session.
     */
    private void fetchProfile() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {

                Map<String, String> params = new HashMap<>();
                // Unlike the balance and offers calls, this request is keyed by the stored session
                // id, not the user id.
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                ApiClient.getInstance(context).request(apiListener, AppConstants.URL_USER_PROFILE, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
