/*
 * Runs the home screen. It builds a grid of service tiles from the session's feature flags and
 * opens the matching screen when a tile is tapped. It also shows a notice marquee, a banner slider
 * and a horizontal row of recent transactions. Each network call goes through a request singleton
 * with apiCallback (this fragment) as the listener, and onResult branches on the returned code to
 * redraw views or switch screens. A SUCCESS reply chains into fetchLastTen, and a MOVE reply
 * reloads the home data. The session, progress dialog and views bound in onCreate and onCreateView
 * are shared by all handlers and must exist before any reply is handled.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bannerslider.views.BannerSlider;

import app.net.CallMeRequest;
import app.net.LoginClient;
import app.net.LogoutStatusRequest;
import app.net.MoveRequest;
import app.net.NoticeRequest;
import app.net.LastTransactionsRequest;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.evleza.R;
import com.evleza.activity.DMRHistoryActivity;
import com.evleza.activity.HistoryActivity;
import com.evleza.activity.LoadMoneyActivity;
import com.evleza.activity.LoginActivity;
import com.evleza.activity.OTPActivity;
import com.evleza.activity.OperatorsActivity;
import com.evleza.activity.PancardActivity;
import com.evleza.activity.ReferActivity;
import com.evleza.activity.ReportServicesActivity;
import com.evleza.activity.QRCodeActivity;
import com.evleza.clare.clareactivity.ClareMoneyActivity;
import com.evleza.ekodmr.eko.MoneyActivity;
import com.evleza.ipaydmr.activity.MoneyIPayActivity;
import com.evleza.settlement.act.SettlementActivity;
import com.evleza.usingupi.activity.UsingMobRobUPIActivity;
import com.evleza.usingupi.activity.UsingUPIClareActivity;

import app.adapter.MenuAdapter;
import app.complain.PersonName;
import app.complain.Quota;
import app.complain.Ticket;

import banneritem.BannerItem;
import banneritem.LocalBannerItem;
import banneritem.RemoteBannerItem;
import bannerevent.BannerClickListener;
import listener.SessionListener;
import listener.ResponseListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import util.DateUtil;
import common.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;
import state.AppState;
import image.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener for the four quick-action views wired in onCreateView. It implements
 * ResponseListener so request results come back to onResult. It implements SessionListener so a
 * component holding it, for example through AppConstants.homeListener, can push updates into
 * onDataReceived.
 */
public class HomeFragment extends Fragment implements OnClickListener, ResponseListener, SessionListener {
    /**
     * Written to the crash log before each recorded exception, and used as the log tag in
     * onActivityResult.
     */
    public static final String TAG = "HomeFragment";
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Created in onCreate. It supplies credentials, the session id, the feature flags and the
     * notice text read throughout this class, so no method here may run before onCreate.
     */
    public SessionManager userSession;
    public ApiHelper localStore;
    /**
     * Assigned this fragment in onCreate and passed to every sendRequest call in this class, so
     * all of their results are routed to onResult.
     */
    public ResponseListener apiCallback;
    /**
     * Created non-cancelable in onCreate, so the back key cannot close it. Call-me and wallet-move
     * requests show it, and onResult hides it on each call.
     */
    public ProgressDialog progressDialog;
    /**
     * onActivityResult handles only results that carry this code and ignores all others.
     */
    public int activityRequestCode = 10923;
    public View rootView;
    public String currentTab = "0";
    public String balanceText = "", tabTitle = "", statusText = "", messageText = "", noticeText = "", errorText = "", supportText = "", contactText = "", helpText = "", whatsAppUrl = "";
    /**
     * Replaced by a new MenuAdapter each time loadServiceGrid builds a non-empty list.
     */
    public MenuAdapter serviceAdapter;
    /**
     * parentListener is copied from AppConstants.BALANCE_LISTENER once, in onCreate, so a listener
     * stored there later is not seen. It is notified on each SUCCESS reply when it is non-null.
     */
    public SessionListener homeListener, parentListener;
    public GridView serviceGrid;
    public CoordinatorLayout coordinatorLayout;
    public RecyclerView lastTenRecycler;
    /**
     * Rebuilt from AppState.transactionList each time onResult receives the LAST code.
     */
    public LastTenAdapter lastTenAdapter;
    /**
     * The menu opens and closes the three action buttons. The buttons stay hidden until the menu
     * reports that it has opened.
     */
    public FloatingActionMenu fabMenu;
    public FloatingActionButton reportFab, callMeFab, whatsAppFab;
    public TextView marqueeText;
    public TextView textBox;
    public BannerSlider bannerSlider;

    /**
     * The isShowing guard lets onResult call this on every reply, including replies to requests
     * that never showed the dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * The guard prevents a second show call when two requests overlap while the dialog is already
     * up.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Sends the stored user id, password, device id, device name and app key to LOGIN_URL through
     * LoginClient. The reply is handled in onResult, where SUCCESS refreshes the notice, notifies
     * parentListener and then calls fetchLastTen. No progress dialog is shown here, so when
     * pull-to-refresh triggers this, the swipe spinner is the only busy indicator.
     */
    private void loadHomeData() {

        try {
            // When offline, nothing is sent, so the spinner is stopped here. When online, the
            // spinner stops only when onResult runs.
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                final Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USERNAME, userSession.getUserId());
                params.put(AppConstants.KEY_PASSWORD, userSession.getPassword());
                params.put(AppConstants.KEY_DEVICE_ID, userSession.getDeviceId());
                params.put(AppConstants.KEY_DEVICE_NAME, userSession.getDeviceName());
                params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);

                // The user id and password go to LoginClient twice: once as separate arguments and
                // once inside params.
                LoginClient.getInstance(getActivity()).sendRequest(
                        apiCallback,
                        userSession.getUserId(),
                        userSession.getPassword(),
                        true,
                        AppConstants.LOGIN_URL,
                        params);
            } else {
                // This path is the only one in this method that stops the spinner directly.
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // Exceptions are logged to Crashlytics and swallowed. This catch path does not reset
            // the swipe spinner.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    /**
     * Fills the grid for the given tab and installs a tap handler that maps each tile's code to a
     * screen or action. buildServiceList runs once for the size check, once for the adapter and
     * again on every tap. Taps are resolved against that fresh list by position, so the session
     * flags must not change between drawing and tapping, or a position could point at a different
     * tile.
     */
    public final void loadServiceGrid(final int tab) {
        try {

            // An empty list occurs for any tab other than 0 or 1, or if building throws before the
            // first add. In that case the tab view is hidden instead of showing an empty grid. For
            // example, loadServiceGrid(2) builds an empty list and hides R.id.tab.
            if (buildServiceList(tab).size() > 0) {
                // services grid and its adapter
                serviceAdapter = new MenuAdapter(getActivity(), buildServiceList(tab), "");
                serviceGrid.setAdapter(serviceAdapter);
                serviceGrid.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The code comes from the tapped entry's getLimit. buildServiceList passes
                        // each tile's code as the first Quota argument. For example, on tab 0 with
                        // only the prepaid flag true, the list is [55, 0, 1, 56, 9999], so tapping
                        // position 2 takes the code-1 branch below.
                        int checker = buildServiceList(tab).get(position).getLimit();
                        if (checker == 0) {
                            // Code 0 is the only OperatorsActivity branch whose title comes from a
                            // constant, AppConstants.ROFFER_TITLE, rather than a string resource.
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, AppConstants.ROFFER_TITLE);
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_ROFFER);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 1) {
                            // The OperatorsActivity branches (codes 1 to 11, 18, 19 and 26 to 41)
                            // differ only in their title resource and the service-type extra. Each
                            // one slides in with the same animation pair.
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_MOBILE_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_PREPAID);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 2) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_DTH);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 3) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_POSTPAID);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 4) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_BROADBAND);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 5) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_LANDLINE);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 6) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_DATACARD_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_DATACARD);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 7) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_DTH_CONNECTION);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 8) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_ELECTRICITY);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 9) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_GAS);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 10) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_WATER);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 11) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_INSURANCE);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 12) {
                            // Code 12 only shows the coming-soon toast. Its tile is still added on
                            // tab 1 whenever the bus flag is "true".
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (checker == 13) {
                            // Codes 13, 14 and 15 open three separate screens with no extras.
                            // Their tab-1 tiles exist only when the matching transfer flag is
                            // "true".
                            Intent i = new Intent(getActivity(), MoneyIPayActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 14) {
                            Intent i = new Intent(getActivity(), MoneyActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 15) {
                            Intent i = new Intent(getActivity(), ClareMoneyActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 16) {
                            // Code 16 opens PancardActivity. Its tile is added on tab 1 when the
                            // pancard flag is "true".
                            Intent i = new Intent(getActivity(), PancardActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 17) {
                            // Code 17 only shows the coming-soon toast, although tab 1 always adds
                            // its tile.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (checker == 18) {
                            // Code 18's tile is added on tab 1 without checking any flag.
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_UTILITIES_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_UTILITIES);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 19) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.CHALLAN_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_CHALLAN);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 26) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_WALLET_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_WALLET);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 27) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_LOAN);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 28) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_FASTAG);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (checker == 29) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_CABLETV_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_CABLE_TV);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 30) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_CLUBS_ASSOCIATIONS);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 31) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_CREDIT_CARD);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 32) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_EDUCATION_FEES);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 33) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_HEALTH_INSURANCE);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 34) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_HOSPITAL);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 35) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_HOUSING_SOCIETY);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 36) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_LIFE_INSURANCE);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 37) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_LPG_GAS);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 38) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_MUNICIPAL_SERVICES);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 39) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_MUNICIPAL_TAXES);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 40) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_MUTUAL_FUND);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 41) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                            i.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.TYPE_SUBSCRIPTION_FEES);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 51) {
                            // Codes 51, 53 and 510 launch their screens directly. Code 52 is
                            // matched but does nothing.
                            Intent i = new Intent(getActivity(), LoadMoneyActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 52) {
                            // this entry has no action
                        } else if (checker == 53) {
                            Intent i = new Intent(getActivity(), SettlementActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 55) {
                            // Code 55 is the first tile on both tabs.
                            Intent i = new Intent(getActivity(), QRCodeActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 56) {
                            // Code 56 starts ReferActivity without the slide transition used by
                            // the other branches.
                            Intent i = new Intent(getActivity(), ReferActivity.class);
                            getActivity().startActivity(i);
                        } else if (checker == 510) {
                            Intent i = new Intent(getActivity(), UsingMobRobUPIActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 1000) {
                            // Code 1000 sends the call-me request. Its reply goes through
                            // onResult, where the CALL code shows the server message.
                            openCallMeRequest(HomeFragment.this);
                        } else if (checker == 1001) {
                            Intent i = new Intent(getActivity(), HistoryActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 1002) {
                            Intent i = new Intent(getActivity(), DMRHistoryActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (checker == 1003) {
                            // String.replace swaps every literal "TEXT" in WHATSAPP_URL for the
                            // session's label before the URL is parsed. The chat quick action and
                            // the chat FAB build the link the same way.
                            Uri uri = Uri.parse(AppConstants.WHATSAPP_URL.replace("TEXT", getUserSession(HomeFragment.this).getWhatsappLabel()));
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        } else if (checker == 1500) {
                            // Code 1500 opens the dialog that posts to MAIN_TO_DMR_URL. Code 1501
                            // opens the dialog that posts to DMR_TO_MAIN_URL.
                            openWithdrawDialog(HomeFragment.this);
                        } else if (checker == 1501) {
                            openAddMoneyDialog(HomeFragment.this);
                        } else if (checker == 9999) {
                            // Code 9999 switches tabs: from tab 0 it loads tab 1, and from tab 1
                            // or any other value it goes back to tab 0. The grid is refilled in
                            // place with a new adapter and a new tap handler.
                            if (tab == 0) {
                                setServiceTab(HomeFragment.this, 1);
                            } else if (tab == 1) {
                                setServiceTab(HomeFragment.this, 0);
                            } else {
                                setServiceTab(HomeFragment.this, 0);
                            }
                        }
                    }
                });
            } else {
                rootView.findViewById(R.id.tab).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure while building or wiring the grid is logged, and the grid keeps its
            // previous adapter.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Shows the blocking progress dialog, then posts the session id and app key to CALL_ME_URL.
     * onResult hides the dialog when any reply arrives. When offline, only the warning alert
     * appears and the dialog is never shown, so nothing needs hiding.
     */
    public final void requestCallMe() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage(getActivity().getString(R.string.please_wait));
                showProgress();
                final Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);
                CallMeRequest.getInstance(getActivity()).sendRequest(apiCallback, AppConstants.CALL_ME_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }


    /**
     * Builds the tile list for a tab: tab 0 gives a short list, tab 1 the full list, and any other
     * value an empty list. Flags are compared with equals("true"), so only that exact lowercase
     * string enables a tile. For example, on tab 0 with prepaid and DTH "true" and postpaid
     * "false", the result is [55, 0, 1, 2, 56, 9999], six tiles. If an exception occurs, the
     * entries added so far are returned.
     */
    public List<Quota> buildServiceList(int tab) {
        List<Quota> quotaList = new ArrayList<>();
        try {

            if (tab == 0) {


                // Code 55 is added first on both tabs, with no flag check.
                quotaList.add(new Quota(55, R.drawable.qr_code_pay, getResources().getString(R.string.QR_SCAN_title), "55"));
                // The prepaid flag controls two tiles, code 0 and code 1. These two checks must
                // stay in this order, because the tap handler resolves tiles by their position.
                if (userSession.getPrepaidEnabled().equals("true")) {
                    quotaList.add(new Quota(0, R.drawable.ic_roffer, AppConstants.ROFFER_NAME, "0"));
                }

                if (userSession.getPrepaidEnabled().equals("true")) {
                    quotaList.add(new Quota(1, R.drawable.ic_prepaid, getResources().getString(R.string.MOBILE_HOME), "1"));
                }

                if (userSession.getDthEnabled().equals("true")) {
                    quotaList.add(new Quota(2, R.drawable.ic_dishtv, getResources().getString(R.string.DTH_HOME), "2"));
                }

                if (userSession.getPostpaidEnabled().equals("true")) {
                    quotaList.add(new Quota(3, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "3"));
                }

                // Tab 0 ends with the refer tile and then the code-9999 tile, which switches to
                // tab 1. Tab 0 therefore has between 3 and 7 tiles.
                quotaList.add(new Quota(56, R.drawable.refer_a_friend, getResources().getString(R.string.refer_friends), "56"));
                quotaList.add(new Quota(9999, R.drawable.ic_menu, getResources().getString(R.string.all_services), "9999"));
            } else if (tab == 1) {
                quotaList.add(new Quota(55, R.drawable.qr_code_pay, getResources().getString(R.string.QR_SCAN_title), "55"));
                // Codes 1500 and 1501 are unconditional on tab 1. The trailing newline becomes
                // part of the label that MenuAdapter receives.
                quotaList.add(new Quota(1500, R.drawable.ic_withdraw_loan, getResources().getString(R.string.main_dmr) + "\n", "1500"));
                quotaList.add(new Quota(1501, R.drawable.loan_repay, getResources().getString(R.string.dmr_main) + "\n", "1501"));

                // The tab-1 order below is the tap order: the flags decide whether a tile is
                // present but never change the order of the tiles that are.
                if (userSession.getPrepaidEnabled().equals("true")) {
                    quotaList.add(new Quota(0, R.drawable.ic_roffer, AppConstants.ROFFER_NAME, "0"));
                }

                if (userSession.getPrepaidEnabled().equals("true")) {
                    quotaList.add(new Quota(1, R.drawable.ic_prepaid, getResources().getString(R.string.MOBILE_HOME), "1"));
                }

                if (userSession.getDthEnabled().equals("true")) {
                    quotaList.add(new Quota(2, R.drawable.ic_dishtv, getResources().getString(R.string.DTH_HOME), "2"));
                }

                if (userSession.getPostpaidEnabled().equals("true")) {
                    quotaList.add(new Quota(3, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "3"));
                }

                if (userSession.getElectricityEnabled().equals("true")) {
                    quotaList.add(new Quota(8, R.drawable.ic_elect, getResources().getString(R.string.ELECTRICITY_HOME), "8"));
                }

                if (userSession.getGasEnabled().equals("true")) {
                    quotaList.add(new Quota(9, R.drawable.ic_gas_icon, getResources().getString(R.string.GAS_HOME), "9"));
                }

                if (userSession.getWaterEnabled().equals("true")) {
                    quotaList.add(new Quota(10, R.drawable.ic_water, getResources().getString(R.string.WATER_HOME), "10"));
                }

                if (userSession.getDthConnectionEnabled().equals("true")) {
                    quotaList.add(new Quota(7, R.drawable.ic_dish_conn, getResources().getString(R.string.DTH_CONN_HOME), "7"));
                }

                if (userSession.getBroadbandEnabled().equals("true")) {
                    quotaList.add(new Quota(4, R.drawable.ic_router, getResources().getString(R.string.BROADBAND_HOME), "4"));
                }

                if (userSession.getLandlineEnabled().equals("true")) {
                    quotaList.add(new Quota(5, R.drawable.ic_telephone, getResources().getString(R.string.LANDLINE_HOME), "5"));
                }

                if (userSession.getDatacardEnabled().equals("true")) {
                    quotaList.add(new Quota(6, R.drawable.ic_datacard_icon, getResources().getString(R.string.DATACARD_HOME), "6"));
                }

                if (userSession.getInsuranceEnabled().equals("true")) {
                    quotaList.add(new Quota(11, R.drawable.ic_umbrella, getResources().getString(R.string.INSURANCE_HOME), "11"));
                }

                if (userSession.getBusEnabled().equals("true")) {
                    quotaList.add(new Quota(12, R.drawable.ic_bus, getResources().getString(R.string.BUS_HOME), "12"));
                }

                // Codes 18 and 26 are added without checking any flag.
                quotaList.add(new Quota(18, R.drawable.ic_utilities, getResources().getString(R.string.UTILITIES_HOME), "18"));

                quotaList.add(new Quota(26, R.drawable.ic_wallet, getResources().getString(R.string.WALLET_HOME), "26"));

                if (userSession.getLoanEnabled().equals("true")) {
                    quotaList.add(new Quota(27, R.drawable.ic_loan, getResources().getString(R.string.loan_HOME), "27"));
                }

                if (userSession.getFastagEnabled().equals("true")) {
                    quotaList.add(new Quota(28, R.drawable.ic_fastags, getResources().getString(R.string.fastag_HOME), "28"));
                }
                if (userSession.getPancardEnabled().equals("true")) {
                    quotaList.add(new Quota(16, R.drawable.ic_pancard, AppConstants.PANCARD_TITLE, "16"));
                }

                // Codes 17 and 19 are also unconditional, and both labels come from constants and
                // resources rather than from the session.
                quotaList.add(new Quota(17, R.drawable.ic_cart, AppConstants.SHOPPING_NAME, "17"));
                quotaList.add(new Quota(19, R.drawable.ic_challan, getResources().getString(R.string.CHALLAN_HOME), "19"));

                // Labels for the transfer tiles come from names stored in the session, each
                // followed by a newline, instead of from string resources.
                if (userSession.getIPayTransferEnabled().equals("true")) {
                    quotaList.add(new Quota(13, R.drawable.ic_home_money, userSession.getIPayTransferName() + "\n", "13"));
                }
                if (userSession.getEkoTransferEnabled().equals("true")) {
                    quotaList.add(new Quota(14, R.drawable.ic_money_four, userSession.getEkoTransferName() + "\n", "14"));
                }
                if (userSession.getWalletTransferEnabled().equals("true")) {
                    quotaList.add(new Quota(15, R.drawable.ic_money_two, userSession.getWalletTransferName() + "\n", "15"));
                }


                // Tab 1 always ends with 1000, 1003, 56 and 9999. With every flag false, tab 1 has
                // 11 tiles: 55, 1500, 1501, 18, 26, 17, 19, 1000, 1003, 56 and 9999.
                quotaList.add(new Quota(1000, R.drawable.question, getResources().getString(R.string.Call_Me), "1000"));
                quotaList.add(new Quota(1003, R.drawable.ic_whatsapp, getResources().getString(R.string.talk2us), "1003"));


                quotaList.add(new Quota(56, R.drawable.refer_a_friend, getResources().getString(R.string.refer_friends), "56"));


                quotaList.add(new Quota(9999, R.drawable.ic_menu, getResources().getString(R.string.all_services), "9999"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        // The caller receives a new list on each call. No list is cached between calls.
        return quotaList;
    }

    /**
     * These static accessors let the anonymous listeners and the inner adapter read fields through
     * HomeFragment.this. They return the live fields, so a view accessor returns null before
     * onCreateView has assigned that view.
     */
    public static FloatingActionMenu getFabMenu(HomeFragment inst) {
        return inst.fabMenu;
    }

    public static FloatingActionButton getReportFab(HomeFragment inst) {
        return inst.reportFab;
    }

    public static FloatingActionButton getCallMeFab(HomeFragment inst) {
        return inst.callMeFab;
    }

    public static FloatingActionButton getWhatsAppFab(HomeFragment inst) {
        return inst.whatsAppFab;
    }

    public static SwipeRefreshLayout getSwipeRefresh(HomeFragment inst) {
        return inst.swipeRefresh;
    }

    public static SessionManager getUserSession(HomeFragment inst) {
        return inst.userSession;
    }

    /**
     * Each of these static wrappers forwards to the matching instance method on the given
     * fragment, with no extra logic.
     */
    public static void openCallMeRequest(HomeFragment inst) {
        inst.requestCallMe();
    }

    public static void openAddMoneyDialog(HomeFragment inst) {
        inst.showAddMoneyDialog();
    }

    public static void openWithdrawDialog(HomeFragment inst) {
        inst.showWithdrawDialog();
    }

    /**
     * Reloads the grid for tab i. This is how the code-9999 tile switches tabs.
     */
    public static void setServiceTab(HomeFragment inst, int i) {
        inst.loadServiceGrid(i);
    }

    /**
     * Used by pull-to-refresh after its session checks have passed.
     */
    public static void reloadHome(HomeFragment inst) {
        inst.loadHomeData();
    }


    /**
     * Posts the session id and app key to NOTICE_URL through NoticeRequest. It is called once from
     * onCreateView. Whatever code the reply carries is handled by onResult, like any other reply.
     */
    public void fetchUserDetails() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                final Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);
                NoticeRequest.getInstance(getActivity()).sendRequest(apiCallback, AppConstants.NOTICE_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }

    }

    /**
     * Posts the session id and app key to LAST_TEN_URL. It is called from onCreateView and after
     * each SUCCESS reply. The rows shown by onResult's LAST branch are read from
     * AppState.transactionList, not returned by this method.
     */
    public final void fetchLastTen() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                final Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);
                LastTransactionsRequest.getInstance(getActivity()).sendRequest(apiCallback, AppConstants.LAST_TEN_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Returns a new listener on each call, and onCreateView calls this once per FAB. The listener
     * identifies buttons by reference against the current fields, so it works only after
     * reportFab, callMeFab and whatsAppFab have been assigned.
     */
    public final View.OnClickListener createItemClickListener() {
        try {
            return new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Only the report button opens a screen with the slide transition. The call-me
                    // and chat branches reuse the same actions as grid codes 1000 and 1003.
                    if (clickedView == getReportFab(HomeFragment.this)) {
                        final Intent intent = new Intent(getActivity(), ReportServicesActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (clickedView == getCallMeFab(HomeFragment.this)) {
                        openCallMeRequest(HomeFragment.this);
                    } else if (clickedView == getWhatsAppFab(HomeFragment.this)) {
                        Uri uri = Uri.parse(AppConstants.WHATSAPP_URL.replace("TEXT", getUserSession(HomeFragment.this).getWhatsappLabel()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    // Runs after any of the branches, even for a view that matches none of the
                    // three buttons, so every click closes the menu with animation.
                    getFabMenu(HomeFragment.this).close(true);
                }
            };
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // This line is reached only if creating the listener throws.
        return null;
    }

    /**
     * Turns AppState.banners into slider items. Each URL has its spaces replaced by %20 using a
     * single-space regex, so "promo one.png" becomes "promo%20one.png". If the list is empty, a
     * single local logo item is shown instead. onResult calls this for code 899.
     */
    public final void loadBanners() {
        try {
            List<BannerItem> banners = new ArrayList<BannerItem>();
            if (AppState.banners.size() > 0 && AppState.banners != null) {
                for (int i = 0; i < AppState.banners.size(); i++) {
                    banners.add(new RemoteBannerItem(AppState.banners.get(i).getUrl().replaceAll(" ", "%20")));
                }
            } else {
                banners.add(new LocalBannerItem(R.drawable.logo));
            }

            // setBanners receives the complete list built above in one call.
            bannerSlider.setBanners(banners);
            // adding banner click listener
            bannerSlider.setOnBannerClickListener(new BannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    // Handles the responses of the requests sent from this screen
    @Override
    public void onResult(String code, String message) {
        // Both busy indicators are cleared before the code is checked, so every reply, success or
        // error, stops the swipe spinner and the progress dialog. The code strings are matched
        // case-sensitively with equals.
        try {
            swipeRefresh.setRefreshing(false);
            hideProgress();
            // Creates a new adapter over AppState.transactionList and also resets the layout
            // manager to horizontal.
            if (code.equals("LAST")) {
                lastTenAdapter = new LastTenAdapter(AppState.transactionList);
                LinearLayoutManager horizontalManager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                lastTenRecycler.setLayoutManager(horizontalManager);
                lastTenRecycler.setAdapter(lastTenAdapter);
            } else if (code.equals("SUCCESS")) {

                // A notice of one character or less hides the whole notice strip. Longer text is
                // rendered as HTML, and the single-line plus selected state lets the TextView
                // scroll it as a marquee.
                if (userSession.getNoticeText().length() > 1) {
                    marqueeText.setText(Html.fromHtml(userSession.getNoticeText()));
                    marqueeText.setSingleLine(true);
                    marqueeText.setSelected(true);
                } else {
                    rootView.findViewById(R.id.notice).setVisibility(View.GONE);
                }


                // parentListener is null when AppConstants.BALANCE_LISTENER was unset at onCreate
                // time. In that case the notification is skipped.
                if (parentListener != null) {
                    parentListener.onDataReceived(userSession, null, "1", "2");
                }
                // This call chains the refresh: a successful home reload is followed by a
                // recent-transactions fetch.
                fetchLastTen();
            } else if (code.equals("LOGINOTP")) {
                // Finishing the host activity removes the home screen, so the back key does not
                // return to it from the OTP screen.
                startActivity(new Intent(getActivity(), OTPActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (code.equals("MOVE")) {
                // After a wallet move, the server message is shown and the home data is reloaded.
                // The reload runs the SUCCESS chain again if it succeeds.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
                loadHomeData();
            } else if (code.equals("899")) {
                // Code 899 only rebuilds the banner slider.
                loadBanners();
            } else if (code.equals("CALL")) {
                // The CALL dialog uses the code itself as its title and the server message as its
                // body.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(code).setContentText(message).show();
            } else if (code.equals("LOGOUT")) {
                // Before switching to LoginActivity, the LOGOUT branch saves the session key and
                // value constants through saveLogin. The message is shown in a long toast, with ""
                // prepended so a null message displays as text.
                userSession.saveLogin(AppConstants.PREF_SESSION_KEY, AppConstants.PREF_SESSION_VALUE, AppConstants.PREF_SESSION_VALUE);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
            } else if (code.equals("101")) {
                // Codes 101 and ERROR both show the server message in a warning dialog.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (code.equals("FAILED")) {
                // FAILED also goes to the login screen but, unlike LOGOUT, does not call saveLogin
                // first.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                // For any unrecognised code, the server message is discarded and a generic
                // server-error text is shown.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDataReceived(SessionManager session, PersonName person, String status, String message) {
        // Another component calls this through the SessionListener interface. A non-null session
        // and person trigger a full reload. Otherwise, a status equal to "log" triggers
        // fetchAnnouncements. Because status is compared with equals, a null status in that path
        // ends in the catch block and nothing is sent.
        try {
            if (session != null && person != null) {
                loadHomeData();
            } else if (status.equals("log")) {
                fetchAnnouncements();
            }

            // The loader is a process-wide singleton. The isInited check keeps this call, and the
            // one in onCreate, from initialising it a second time.
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying activityRequestCode (10923) are handled here. After the result-code
        // branches, the home data reloads whether the result was OK, cancelled or something else.
        try {
            if (requestCode == activityRequestCode) {
                // RESULT_OK condition check
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, the "result" extra is read and logged only when
                    // AppConstants.DEBUG is true.
                    String result = data.getStringExtra("result");
                    if (AppConstants.DEBUG) {
                        Log.e(TAG, result.toString());
                    }
                }
                //RESULT_CANCELED condition check
                else if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        String result = data.getStringExtra("result");
                        // condition to check result is not null
                        if (result != null) {
                            if (result.equalsIgnoreCase("")) {

                            }
                        }
                    }
                }
                loadHomeData();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the four quick-action views wired at the end of onCreateView. Each of the three
     * money entries requires LoadMoneyEnabled to be exactly "true" and hasPaymentGateway to accept
     * that entry's own gateway string. If either check fails, the coming-soon toast is shown. Any
     * other view id falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                // The razor view opens UsingUPIClareActivity only when both checks pass.
                case R.id.razor:
                    if (userSession.getLoadMoneyEnabled().equals("true")) {
                        if (userSession.hasPaymentGateway("clareinfotech")) {
                            Intent intent = new Intent(getActivity(), UsingUPIClareActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The addmoney view opens LoadMoneyActivity, the same screen as grid code 51, but
                // only after the flag and gateway checks.
                case R.id.addmoney:
                    if (userSession.getLoadMoneyEnabled().equals("true")) {
                        if (userSession.hasPaymentGateway("native")) {
                            Intent intent = new Intent(getActivity(), LoadMoneyActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                    }

                    break;

                // The call view opens UsingMobRobUPIActivity, the same screen as grid code 510,
                // behind the flag and gateway checks.
                case R.id.call:

                    if (userSession.getLoadMoneyEnabled().equals("true")) {
                        if (userSession.hasPaymentGateway("mrobo")) {
                            Intent intent = new Intent(getActivity(), UsingMobRobUPIActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // The chat view needs no flag. It builds the same link as grid code 1003 and the
                // chat FAB.
                case R.id.chat:
                    Uri uri = Uri.parse(AppConstants.WHATSAPP_URL.replace("TEXT", userSession.getWhatsappLabel()));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    break;

                default:
                    break;
            }
        } catch (final Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sets up the state that does not depend on views, before onCreateView runs: the session, the
     * ApiHelper, the listener references and the progress dialog. The keyboard mode is set on the
     * host activity's window, so it applies to the whole activity, not just this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        userSession = new SessionManager(getActivity());
        localStore = new ApiHelper(getActivity());
        // From here on, each request this fragment sends reports back to its own onResult.
        apiCallback = this;
        homeListener = this;

        // Publishing this instance through a static field is what lets other components reach
        // onDataReceived. The field keeps pointing at this fragment until something else
        // overwrites it.
        AppConstants.homeListener = this;
        parentListener = AppConstants.BALANCE_LISTENER;

        // Non-cancelable, so once shown it stays up until hideProgress is called from onResult.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

    }

    /**
     * Binds the views and starts the first requests. userSession must already exist from onCreate,
     * because the notice, the grid and the refresh guard all read it here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        coordinatorLayout = rootView.findViewById(R.id.coordinatorhome);
        swipeRefresh = rootView.findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        // A pull refreshes only when the session id is non-null and not "0" and the login status
        // is not "logout". For example, a session id of "0" shows the error toast and sends
        // nothing.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getUserSession(HomeFragment.this).getSessionId() != null && !getUserSession(HomeFragment.this).getSessionId().equals("0")) {
                    if (!getUserSession(HomeFragment.this).getLoginStatus().equals("logout")) {
                        getSwipeRefresh(HomeFragment.this).setRefreshing(true);
                        reloadHome(HomeFragment.this);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }
            }
        });


        marqueeText = rootView.findViewById(R.id.marqueetext);

        // Uses the notice text cached in the session until a SUCCESS reply redraws it with the
        // same rule.
        if (userSession.getNoticeText().length() > 1) {
            marqueeText.setText(Html.fromHtml(userSession.getNoticeText()));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        } else {
            rootView.findViewById(R.id.notice).setVisibility(View.GONE);
        }

        bannerSlider = rootView.findViewById(R.id.banner_slider1);

        // fetchUserDetails and fetchLastTen run on every view creation. Their replies depend on
        // the views bound in this method.
        fetchUserDetails();


        lastTenRecycler = rootView.findViewById(R.id.lastten_horizontal_recycler_view);
        // Gives the recycler a horizontal layout before any adapter exists. The LAST reply sets a
        // new layout manager together with its adapter.
        LinearLayoutManager horizontalManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        lastTenRecycler.setLayoutManager(horizontalManager);


        fetchLastTen();


        textBox = rootView.findViewById(R.id.textbox);
        serviceGrid = rootView.findViewById(R.id.gridviewtab);
        // The screen opens on tab 0, the short list.
        loadServiceGrid(0);

        textBox.setText(getString(R.string.recharge_paybills));

        reportFab = rootView.findViewById(R.id.report);
        callMeFab = rootView.findViewById(R.id.callme);
        whatsAppFab = rootView.findViewById(R.id.whatsapp);


        // The three action buttons start hidden. The toggle listener below shows them when the
        // menu opens and hides them when it closes.
        rootView.findViewById(R.id.report).setVisibility(View.GONE);
        rootView.findViewById(R.id.callme).setVisibility(View.GONE);
        rootView.findViewById(R.id.whatsapp).setVisibility(View.GONE);


        fabMenu = rootView.findViewById(R.id.fab_menu);
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {

                if (opened) {
                    rootView.findViewById(R.id.report).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.callme).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.whatsapp).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.report).setVisibility(View.GONE);
                    rootView.findViewById(R.id.callme).setVisibility(View.GONE);
                    rootView.findViewById(R.id.whatsapp).setVisibility(View.GONE);
                }

            }
        });
        // Each button gets its own listener instance, but all three compare the clicked view
        // against the same fields.
        reportFab.setOnClickListener(createItemClickListener());
        callMeFab.setOnClickListener(createItemClickListener());
        whatsAppFab.setOnClickListener(createItemClickListener());


        // A click on the menu view closes the menu if it is open and does nothing otherwise.
        fabMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (getFabMenu(HomeFragment.this).isOpened()) {
                    getFabMenu(HomeFragment.this).close(true);
                }
            }
        });

        // All four quick-action views share this fragment's onClick, which tells them apart by
        // view id.
        rootView.findViewById(R.id.addmoney).setOnClickListener(this);
        rootView.findViewById(R.id.razor).setOnClickListener(this);
        rootView.findViewById(R.id.chat).setOnClickListener(this);
        rootView.findViewById(R.id.call).setOnClickListener(this);


        return rootView;

    }


    /**
     * Posts the session id and app key to LOGOUT_STATUS_URL through LogoutStatusRequest. It runs
     * only from onDataReceived when status is "log". The reply is handled by onResult, which has a
     * LOGOUT branch that returns the user to the login screen.
     */
    public void fetchAnnouncements() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                final Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);
                LogoutStatusRequest.getInstance(getActivity()).sendRequest(apiCallback, AppConstants.LOGOUT_STATUS_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Shows the shared move_wallet layout with the loan_repay icon and the dmr_main title. A valid
     * amount goes to submitAddMoney, which posts to DMR_TO_MAIN_URL. Grid code 1501 reaches this
     * dialog.
     */
    public final void showAddMoneyDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is non-cancelable, it closes only through the Cancel button or a
            // non-blank submit.
            dialog.setCancelable(false);
            // A transparent window background leaves only the layout's own background visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.move_wallet);
            ImageView icon = dialog.findViewById(R.id.icon);
            icon.setImageDrawable(getResources().getDrawable(R.drawable.loan_repay));
            TextView title = dialog.findViewById(R.id.title);
            title.setText(getString(R.string.dmr_main));
            final EditText amountInput = dialog.findViewById(R.id.amt);
            final TextView errorAmount = dialog.findViewById(R.id.erroramt);
            Button cancelBtn = dialog.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            Button okBtn = dialog.findViewById(R.id.btn_submit);
            okBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Only blankness is checked. An input of "  " trims to "", which shows the
                    // error and keeps the dialog open. Any other text, such as "abc", is sent as
                    // it is after trimming.
                    if (amountInput.getText().toString().trim().length() < 1) {
                        errorAmount.setVisibility(View.VISIBLE);
                    } else {
                        // The dialog is dismissed before the request goes out. From here the
                        // progress dialog shown by submitAddMoney indicates the wait.
                        dialog.dismiss();
                        errorAmount.setVisibility(View.GONE);
                        submitAddMoney(amountInput.getText().toString().trim());

                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Posts the session id, amount and app key through MoveRequest to DMR_TO_MAIN_URL. It shows
     * the progress dialog, which onResult hides. A MOVE reply shows the success dialog and reloads
     * the home data.
     */
    public void submitAddMoney(String amount) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                // The progress message here is a literal string, whereas requestCallMe uses the
                // please_wait resource.
                progressDialog.setMessage("Please wait...");
                showProgress();
                final Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);
                MoveRequest.getInstance(getActivity()).sendRequest(apiCallback, AppConstants.DMR_TO_MAIN_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getActivity().getString(R.string.oops)).setContentText(getActivity().getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // Failures are logged to Crashlytics but not printed. If show had already run, the
            // progress dialog stays up.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Uses the same move_wallet layout as showAddMoneyDialog, but with the ic_wallet_s icon and
     * the main_dmr title, and hands the amount to submitWithdraw. Grid code 1500 reaches this
     * dialog.
     */
    public final void showWithdrawDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.move_wallet);
            ImageView icon = dialog.findViewById(R.id.icon);
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_wallet_s));
            TextView title = dialog.findViewById(R.id.title);
            title.setText(getString(R.string.main_dmr));
            final EditText amountInput = dialog.findViewById(R.id.amt);
            final TextView errorAmount = dialog.findViewById(R.id.erroramt);
            Button cancelBtn = dialog.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            Button okBtn = dialog.findViewById(R.id.btn_submit);
            okBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Uses the same blank-only check as the add-money dialog: a trimmed length
                    // below 1 keeps the dialog open and shows the error text.
                    if (amountInput.getText().toString().trim().length() < 1) {
                        errorAmount.setVisibility(View.VISIBLE);
                    } else {
                        dialog.dismiss();
                        errorAmount.setVisibility(View.GONE);
                        submitWithdraw(amountInput.getText().toString().trim());

                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Matches submitAddMoney except that it posts to MAIN_TO_DMR_URL. The reply goes through the
     * same MOVE branch in onResult.
     */
    public void submitWithdraw(String amount) {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(getActivity())) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                final Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);
                MoveRequest.getInstance(getActivity()).sendRequest(apiCallback, AppConstants.MAIN_TO_DMR_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getActivity().getString(R.string.oops)).setContentText(getActivity().getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * This is an inner, non-static adapter, so rows can read the fragment's session for the icon
     * folder. It keeps the list reference it was given without copying it, so any later change to
     * AppState.transactionList shows up in getItemCount.
     */
    public class LastTenAdapter extends RecyclerView.Adapter<LastTenAdapter.LastTenViewHolder> {
        public List<Ticket> items;

        public LastTenAdapter(List<Ticket> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // getItemCount reads the live size of the held list on each call.
            return items.size();
        }

        @Override
        public void onBindViewHolder(LastTenViewHolder lastTenViewHolder, final int i) {
            try {
                if (items.size() > 0 && items != null) {
                    if (items.get(i).getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        lastTenViewHolder.progressBar.setVisibility(View.GONE);
                        // The amount is passed through Double.valueOf and printed, so 50 shows as
                        // "50.0". A value that cannot be parsed throws into the outer catch, and
                        // the fields after this line keep whatever the recycled row held before.
                        lastTenViewHolder.amountText.setText(Double.valueOf(items.get(i).getAmount()).toString());
                        lastTenViewHolder.nameText.setText(items.get(i).getMn());
                        lastTenViewHolder.statusText.setText(items.get(i).getStatus());
                        lastTenViewHolder.statusText.setTextColor(Color.parseColor(AppConstants.SUCCESS_COLOR));
                        lastTenViewHolder.providerText.setText(items.get(i).getProviderName());

                        // The icon URL is plain concatenation: ICON_URL_PREFIX, the session's icon
                        // folder, the provider name and ICON_URL_SUFFIX. The provider name is
                        // inserted without any encoding.
                        String url = AppConstants.ICON_URL_PREFIX + getUserSession(HomeFragment.this).getIconFolder() + items.get(i).getProviderName() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(lastTenViewHolder.providerIcon, url, null);
                        try {
                            // A timestamp equal to NO_DATE is shown as it is. Any other value is
                            // parsed and reformatted. The inner try confines a parse failure to
                            // the time field, which then shows the raw string.
                            if (!items.get(i).getTimestamp().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtil.parseDate(items.get(i).getTimestamp());
                                lastTenViewHolder.timeText.setText(DateUtil.formatDate(date));
                            } else {
                                lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (items.get(i).getStatus().equals(AppConstants.STATUS_PENDING)) {
                        // Pending is the only status that shows the row's progress spinner. Every
                        // other branch hides it, which matters because rows are recycled.
                        lastTenViewHolder.progressBar.setVisibility(View.VISIBLE);
                        lastTenViewHolder.amountText.setText(Double.valueOf(items.get(i).getAmount()).toString());
                        lastTenViewHolder.nameText.setText(items.get(i).getMn());
                        lastTenViewHolder.statusText.setText(items.get(i).getStatus());
                        lastTenViewHolder.statusText.setTextColor(Color.parseColor(AppConstants.WARNING_COLOR));
                        lastTenViewHolder.providerText.setText(items.get(i).getProviderName());

                        String url = AppConstants.ICON_URL_PREFIX + getUserSession(HomeFragment.this).getIconFolder() + items.get(i).getProviderName() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(lastTenViewHolder.providerIcon, url, null);
                        try {
                            if (!items.get(i).getTimestamp().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtil.parseDate(items.get(i).getTimestamp());
                                lastTenViewHolder.timeText.setText(DateUtil.formatDate(date));
                            } else {
                                lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    } else if (items.get(i).getStatus().equals(AppConstants.STATUS_REFUND)) {
                        // The refund branch uses NOTE_TEXT_COLOR. Apart from the order in which
                        // the fields are set, it matches the success branch.
                        lastTenViewHolder.progressBar.setVisibility(View.GONE);
                        lastTenViewHolder.nameText.setText(items.get(i).getMn());
                        lastTenViewHolder.amountText.setText(Double.valueOf(items.get(i).getAmount()).toString());
                        lastTenViewHolder.statusText.setText(items.get(i).getStatus());
                        lastTenViewHolder.statusText.setTextColor(Color.parseColor(AppConstants.NOTE_TEXT_COLOR));
                        lastTenViewHolder.providerText.setText(items.get(i).getProviderName());

                        String url = AppConstants.ICON_URL_PREFIX + getUserSession(HomeFragment.this).getIconFolder() + items.get(i).getProviderName() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(lastTenViewHolder.providerIcon, url, null);
                        try {
                            if (!items.get(i).getTimestamp().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtil.parseDate(items.get(i).getTimestamp());
                                lastTenViewHolder.timeText.setText(DateUtil.formatDate(date));
                            } else {
                                lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    } else if (items.get(i).getStatus().equals(AppConstants.STATUS_FAILED)) {
                        // The failed branch uses FAILED_COLOR and otherwise matches the refund
                        // branch.
                        lastTenViewHolder.progressBar.setVisibility(View.GONE);
                        lastTenViewHolder.nameText.setText(items.get(i).getMn());
                        lastTenViewHolder.amountText.setText(Double.valueOf(items.get(i).getAmount()).toString());
                        lastTenViewHolder.statusText.setText(items.get(i).getStatus());
                        lastTenViewHolder.statusText.setTextColor(Color.parseColor(AppConstants.FAILED_COLOR));
                        lastTenViewHolder.providerText.setText(items.get(i).getProviderName());

                        String url = AppConstants.ICON_URL_PREFIX + getUserSession(HomeFragment.this).getIconFolder() + items.get(i).getProviderName() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(lastTenViewHolder.providerIcon, url, null);
                        try {
                            if (!items.get(i).getTimestamp().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtil.parseDate(items.get(i).getTimestamp());
                                lastTenViewHolder.timeText.setText(DateUtil.formatDate(date));
                            } else {
                                lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    } else {
                        // Any status not matched above is drawn in plain black, with the spinner
                        // hidden.
                        lastTenViewHolder.progressBar.setVisibility(View.GONE);
                        lastTenViewHolder.amountText.setText(Double.valueOf(items.get(i).getAmount()).toString());
                        lastTenViewHolder.nameText.setText(items.get(i).getMn());
                        lastTenViewHolder.statusText.setText(items.get(i).getStatus());
                        lastTenViewHolder.statusText.setTextColor(Color.BLACK);
                        lastTenViewHolder.providerText.setText(items.get(i).getProviderName());

                        String url = AppConstants.ICON_URL_PREFIX + getUserSession(HomeFragment.this).getIconFolder() + items.get(i).getProviderName() + AppConstants.ICON_URL_SUFFIX;
                        ImageLoader.load(lastTenViewHolder.providerIcon, url, null);
                        try {
                            if (!items.get(i).getTimestamp().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtil.parseDate(items.get(i).getTimestamp());
                                lastTenViewHolder.timeText.setText(DateUtil.formatDate(date));
                            } else {
                                lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            lastTenViewHolder.timeText.setText(items.get(i).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                }
            } catch (Exception e) {
                // Anything not handled by the inner try leaves the row partly bound and is only
                // logged.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }


        }

        @Override
        public LastTenViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with attachToRoot set to false, as RecyclerView requires, because the
            // recycler attaches the item view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hori_view_last, viewGroup, false);
            return new LastTenViewHolder(itemView);
        }


        /**
         * The holder looks up each row view once, so binding does not repeat the findViewById
         * calls.
         */
        public class LastTenViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public TextView nameText;
            public TextView amountText;
            public TextView statusText;
            public ImageView providerIcon;
            public TextView providerText;
            public TextView timeText;

            public LastTenViewHolder(View view) {
                super(view);
                progressBar = view.findViewById(R.id.loading);
                nameText = view.findViewById(R.id.mn);
                amountText = view.findViewById(R.id.amt);
                statusText = view.findViewById(R.id.status_first);
                providerIcon = view.findViewById(R.id.provider_icon);
                providerText = view.findViewById(R.id.provider);
                timeText = view.findViewById(R.id.time);
            }
        }
    }
}
