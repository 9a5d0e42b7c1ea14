/*
 * Sends a login-style form request through Volley and turns the JSON reply into a saved session
 * and a status for the caller. sendRequest, run on the shared instance, builds a fresh LoginClient
 * for each request, copies the callback, mobile number, OTP and login status into it, and
 * registers it as both listeners. Volley then calls onResponse or onErrorResponse on that handler.
 * For SUCCESS and LOGINOTP replies whose otpstatus matches the branch, onResponse writes the
 * profile fields through the static userStore and publishes the notices to AppState and the
 * preferences. userStore is created only in getInstance, so getInstance must run before the first
 * reply is parsed.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.complain.Option;
import common.AppConstants;
import listener.ResponseListener;
import app.net2.FormStringRequest;
import app.net2.VolleyQueueManager;
import state.AppState;

/**
 * One shared instance sends every request; each request is answered by a handler of its own that
 * holds its callback, mobile number, OTP and login flag, so a late reply reaches its own caller.
 */
public class LoginClient implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "LoginClient";
    /**
     * The shared sender that getInstance creates on first use. sendRequest never passes it as a
     * listener, so no request touches its own callback, mobileNumber, otp or loginStatus fields;
     * each reply is read on a separate handler.
     */
    public static LoginClient instance;

    /**
     * Creates the shared sender and the static userStore together on the first call. Later calls
     * return the same object and ignore their context argument, so both keep the first caller's
     * context.
     */
    public static LoginClient getInstance(Context context) {
        if (instance == null) {
            instance = new LoginClient(context);
            userStore = new session.SessionManager(context);
        }
        return instance;
    }

    /**
     * Static so that every per-request handler, which is built with the plain constructor, writes
     * to the same preference store. This class assigns it only inside getInstance, so it stays
     * null until getInstance has run once.
     */
    public static session.SessionManager userStore;
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Set on a handler by sendRequest. The parse and error paths call it with SUCCESS, LOGINOTP or
     * FAILED as sent by the server, or with ERROR or ELSE chosen here, together with a message.
     */
    public ResponseListener callback;
    /**
     * Copied from sendRequest's arguments and saved as the userId and password keys when a reply
     * is stored; neither is read from the reply.
     */
    public String mobileNumber, otp;
    /**
     * Created anew at the start of each onResponse. The notice loop appends to it, and the same
     * list object is then handed to AppState and saveNotices.
     */
    public List<Option> notices;
    /**
     * Either login or logout, chosen in sendRequest from the loggedIn flag. A saved SUCCESS reply
     * stores this value as loginStatus, while a saved LOGINOTP reply always stores logout.
     */
    public String loginStatus = "logout";
    /**
     * onResponse reads loginStatus, which sendRequest derives from this flag, rather than the flag
     * itself.
     */
    public boolean loggedIn = false;
    /**
     * Holds the URL of the handler's request. It prefixes every crash report, so a report names
     * the request that failed.
     */
    public String requestInfo = "blank";

    /**
     * Does not touch userStore; a handler built here relies on the static store that getInstance
     * created.
     */
    public LoginClient(Context context) {
        this.context = context;
        requestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Maps a failed request to a message and always reports it under the ERROR status. The HTTP
     * code picks the message: 404, 500, 503 and 504 each have their own AppConstants text, and any
     * other code, for example 401 or 502, gets MESSAGE_DEFAULT. Whichever branch ran, the error is
     * then recorded to Crashlytics.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Without an HTTP reply (timeout, no connection) the generic message is sent.
        try {
            // Both networkResponse and its body must be present before the status code is read, so
            // a reply with a code but no body also gets the generic message.
            if (error.networkResponse != null && error.networkResponse.data != null) {

                // Only the status code is compared, so the server's own error text in the body
                // never reaches the callback; the matching AppConstants message is sent instead.
                if (error.networkResponse.statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_404);
                } else if (error.networkResponse.statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_500);
                } else if (error.networkResponse.statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_503);
                } else if (error.networkResponse.statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.MESSAGE_504);
                } else {
                    callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
                }
                // Logged only when AppConstants.DEBUG is set, and only for errors that carried an
                // HTTP reply.
                if (AppConstants.DEBUG) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
            }
        } catch (Exception e) {
            // Any exception in the block above ends here, including one thrown by the callback
            // itself, in which case the callback is called a second time with the generic message.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MESSAGE_DEFAULT);
        }
        // Runs after the callback on every path. It wraps the Volley error's text in a new
        // Exception, whose stack trace therefore points at this method rather than at the network
        // layer.
        FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + error.toString()));
    }

    /**
     * Parses one reply and reports it. The body must be a JSON object with statuscode and status.
     * statuscode picks the branch: SUCCESS and LOGINOTP read the whole profile and may save it,
     * FAILED passes the server's status text through, and any other code is reported as ERROR with
     * that text. Each getString throws when its key is absent and lands in the catch at the end,
     * so one missing field turns the reply into the generic error and nothing is saved.
     */
    @Override
    public void onResponse(String response) {
        // Declared once and shared by both branches; the ones given initial values below are those
        // that optional parts of the reply may leave unassigned.
        String dob, role;
        String allowCreateVendor;
        String allowCreateDealer;
        String allowCreateMDealer;
        String allowCreateSDealer;
        String apiToken;
        String outletName;

        // These four recharge values, with rechargeStatus further down, are what gets saved when
        // lastrecharge is the string null: empty provider, empty number, amount 0.0, timestamp
        // null and empty status.
        String rechargeProvider = "";
        String rechargeMobileNumber = "";
        String rechargeAmount = "0.0";
        String rechargeTimeStamp = "null";
        String firstName;
        String lastName;
        String enableMobile;
        String enableDth;
        String enablePostpaid;
        String enableDataCard;
        String enableElectricity;
        String enableGas;
        String enableBroadband;
        String enableInsurance;
        String enableMoneyTransferImps;
        String enableDthConnection;
        String enableBusBooking;
        String enableLandline;
        String enableWaterBill;
        String enablePanCardApplication;
        String enableJioPhoneBooking;
        String enableClareImps;
        String enableEkoImps;
        String enableInstantPayDmr;
        String enableTranservDmr;
        String showAd;
        String addUnitId;
        String balance;
        String dmrBalance;
        String lastLogin;
        String lastActivity;
        String email;
        String rechargeStatus = "";
        String allowAddBalance;
        String allowRequestPayment;
        String allowReverseBalance;
        String allowUpdatePaymentRequests;
        String showBackground;
        String backgroundImagePath;
        String separateDmrBalance;
        String iconPath;
        String enableCcf;
        String enableMembers;
        String enablePg;
        String enableKyc;
        String enableAeps;
        String enableAepsSettlement;
        String pgMinAmt;
        String pgMaxAmt;
        String aadhaarNumber;
        String panCard;
        String isAadharVerified;
        String isPanCardVerified;
        String aadhaarFilePath;
        String panCardFilePath;
        String showCustomerMobileInElectricity;
        String gstin;
        String isGstinVerified;
        String kycStatus;
        // The kyc values start empty and stay empty when the reply has no kyc object, so the
        // stored kyc paths, including the one getProfileImage reads, are empty strings.
        String kycAadhaarNumber = "";
        String kycAadhaarFilePath = "";
        String kycAadhaarFile2Path = "";
        String kycPanCard = "";
        String kycPANCardFilePath = "";
        String kycProfilePicturePath = "";
        String kycShopPicturePath = "";
        String kycRemark;
        String enablePgMain;
        String enablePgDmr;
        String razorpayKey;
        String razorpayKeyDmr;
        String enableMplan, enableLoan,
                enableFastag,
                enableCableTv,
                enableClubsAndAssociations,
                enableCreditCard,
                enableEducationFees,
                enableHealthInsurance,
                enableHospital,
                enableHousingSociety,
                enableLifeInsurance,
                enableLpgGas,
                enableMunicipalServices,
                enableMunicipalTaxes,
                enableMutualFund,
                enableSubscriptionFees;


        String saleTarget;
        String totalSales;
        String remainingTarget;
        String totalSuccess;
        String totalFailed;
        String totalPending;
        String totalRefund;
        String role_MasterDistributor_packageId;
        String role_Distributor_packageId;
        String role_Retailer_packageId;
        String otpStatus;
        String message;
        String statusCode;

        String panBookingOpCode, panBookingAmount, jioBookingOpCode, jioBookingAmount;
        String uname, upass;
        String enableUIPNative;
        String enableScanToPay;
        String upinativeapi;

        try {
            // Created before the empty-body check, so the field holds a list rather than null even
            // when the method returns early.
            notices = new ArrayList<>();
            // Three bodies count as no answer and are not parsed: the literal null, an empty body
            // and an empty JSON array. Any other body that is not a JSON object, such as a
            // non-empty array, fails in the JSONObject constructor and reports the generic error.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                // ELSE is a status separate from ERROR, sent with fixed text instead of anything
                // from the reply.
                callback.onResult("ELSE", "Server not Responding!");
                if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
                return;
            }
            JSONObject mainobj = new JSONObject(response);
            JSONArray jArray;
            // Both keys are read before branching, so a reply without status goes to the generic
            // error even when its statuscode is FAILED.
            statusCode = mainobj.getString("statuscode");
            message = mainobj.getString("status");


            // A full login: every field below is required, and apiToken, read only in this branch,
            // becomes the stored session id.
            if (statusCode.equals("SUCCESS")) {
                balance = mainobj.getString("balance");
                dmrBalance = mainobj.getString("dmrbalance");
                lastLogin = mainobj.getString("lastlogin");
                lastActivity = mainobj.getString("lastactivity");
                email = mainobj.getString("email");
                showAd = mainobj.getString("showad");
                addUnitId = mainobj.getString("addunitid");
                // The service flags are kept as the strings the server sent; nothing here turns
                // them into booleans, so SessionManager's getters return them unchanged.
                enableMobile = mainobj.getString("enablemobile");
                enableDth = mainobj.getString("enabledth");
                enableDataCard = mainobj.getString("enabledatacard");
                enablePostpaid = mainobj.getString("enablepostpaid");
                enableElectricity = mainobj.getString("enableelectricity");
                enableGas = mainobj.getString("enablegas");
                enableBroadband = mainobj.getString("enablebroadband");
                enableInsurance = mainobj.getString("enableinsurance");
                enableMoneyTransferImps = mainobj.getString("enablemoneytransferimps");

                enableDthConnection = mainobj.getString("enabledthconnection");
                enableBusBooking = mainobj.getString("enablebusbooking");
                enableLandline = mainobj.getString("enablelandline");
                enableWaterBill = mainobj.getString("enablewaterbill");

                enablePanCardApplication = mainobj.getString("enablepancardapplication");
                enableJioPhoneBooking = mainobj.getString("enablejiophonebooking");

                enableLoan = mainobj.getString("enableloan");
                enableFastag = mainobj.getString("enablefastag");
                enableCableTv = mainobj.getString("enablecabletv");
                enableClubsAndAssociations = mainobj.getString("enableclubsandassociations");
                enableCreditCard = mainobj.getString("enablecreditcard");
                enableEducationFees = mainobj.getString("enableeducationfees");
                enableHealthInsurance = mainobj.getString("enablehealthinsurance");
                enableHospital = mainobj.getString("enablehospital");
                enableHousingSociety = mainobj.getString("enablehousingsociety");
                enableLifeInsurance = mainobj.getString("enablelifeinsurance");
                enableLpgGas = mainobj.getString("enablelpggas");
                enableMunicipalServices = mainobj.getString("enablemunicipalservices");
                enableMunicipalTaxes = mainobj.getString("enablemunicipaltaxes");
                enableMutualFund = mainobj.getString("enablemutualfund");
                enableSubscriptionFees = mainobj.getString("enablesubscriptionfees");


                firstName = mainobj.getString("firstname");
                role = mainobj.getString("role");
                lastName = mainobj.getString("lastname");
                outletName = mainobj.getString("outletname");
                dob = mainobj.getString("dob");
                allowAddBalance = mainobj.getString("allowaddbalance");
                allowReverseBalance = mainobj.getString("allowreversebalance");
                allowRequestPayment = mainobj.getString("allowrequestpayment");
                allowUpdatePaymentRequests = mainobj.getString("allowupdatepaymentrequests");
                // otpstatus is compared as a string only after every other field has been read, so
                // it decides saving only once all required keys have been found.
                otpStatus = mainobj.getString("otpstatus");
                apiToken = mainobj.getString("apiToken");
                showBackground = mainobj.getString("showbackground");
                backgroundImagePath = mainobj.getString("backgroundimagepath");
                enableClareImps = mainobj.getString("enableclareimps");
                separateDmrBalance = mainobj.getString("separatedmrbalance");
                iconPath = mainobj.getString("iconpath");
                enableMembers = mainobj.getString("enablemembers");
                aadhaarNumber = mainobj.getString("aadhaarnumber");
                panCard = mainobj.getString("pancard");
                gstin = mainobj.getString("gstin");
                isAadharVerified = mainobj.getString("isaadharverified");
                isPanCardVerified = mainobj.getString("ispancardverified");
                isGstinVerified = mainobj.getString("isgstinverified");
                aadhaarFilePath = mainobj.getString("aadhaarfilepath");
                panCardFilePath = mainobj.getString("pancardfilepath");


                // The reply key validateaadharandpan is stored under enableCcf, the key
                // getProfileFlag reads back.
                enableCcf = mainobj.getString("validateaadharandpan");
                showCustomerMobileInElectricity = mainobj.getString("showcustomermobileinelectricity");
                enableTranservDmr = mainobj.getString("enabletranservedmr");

                // The three downline package ids end up under masterDistPackage,
                // distributorPackage and retailerPackage, which SessionManager's package-code
                // getters return.
                role_MasterDistributor_packageId = mainobj.getString("downlinemasterdistpackage");
                role_Distributor_packageId = mainobj.getString("downlinedistributorpackage");
                role_Retailer_packageId = mainobj.getString("downlineretailerpackage");
                enableEkoImps = mainobj.getString("enableekoimps");
                allowCreateVendor = mainobj.getString("allowcreatevendor");
                allowCreateDealer = mainobj.getString("allowcreatedealer");
                allowCreateMDealer = mainobj.getString("allowcreatemdealer");
                allowCreateSDealer = mainobj.getString("allowcreatesdealer");
                enableInstantPayDmr = mainobj.getString("enableinstantpaydmr");

                saleTarget = mainobj.getString("saletarget");
                totalSales = mainobj.getString("totalsales");
                remainingTarget = mainobj.getString("remainingtarget");
                totalSuccess = mainobj.getString("totalsuccess");
                totalFailed = mainobj.getString("totalfailed");
                totalPending = mainobj.getString("totalpending");
                totalRefund = mainobj.getString("totalrefund");
                enableMplan = mainobj.getString("enablemplan");
                enablePg = mainobj.getString("enablepg");
                pgMinAmt = mainobj.getString("pgminamt");
                pgMaxAmt = mainobj.getString("pgmaxamt");
                enablePgMain = mainobj.getString("enablepgmain");
                enablePgDmr = mainobj.getString("enablepgdmr");
                razorpayKey = mainobj.getString("razorpay_key");
                razorpayKeyDmr = mainobj.getString("razorpay_key_dmr");
                enableAeps = mainobj.getString("enableaeps");
                enableAepsSettlement = mainobj.getString("enableaepssettlement");
                enableUIPNative = mainobj.getString("enableupinative");
                enableScanToPay = mainobj.getString("enablescantopay");
                uname = mainobj.getString("utiusername");
                // Stored as utiUsername and utiPassword, which SessionManager.getLoginId and
                // getUtiPassword return.
                upass = mainobj.getString("utipassword");
                // The booking op codes and amounts are stored as text; getPanFee later returns the
                // pan card booking amount.
                panBookingOpCode = mainobj.getString("pancardbookingopcode");
                panBookingAmount = mainobj.getString("pancardbookingamount");
                jioBookingOpCode = mainobj.getString("jiophonebookingopcode");
                jioBookingAmount = mainobj.getString("jiophonebookingamount");
                upinativeapi = mainobj.getString("upinativeapi");

                // kyc is optional: the block is skipped when the key is absent or its string form
                // is null. If it is present but not an object, getJSONObject throws and the reply
                // becomes the generic error.
                if (mainobj.has("kyc") && !mainobj.getString("kyc").equals("null")) {
                    JSONObject kyco = mainobj.getJSONObject("kyc");
                    kycAadhaarNumber = kyco.getString("aadhaarnumber");
                    kycPanCard = kyco.getString("pancard");
                    kycAadhaarFilePath = kyco.getString("aadhaarfilepath");
                    kycAadhaarFile2Path = kyco.getString("aadhaarfile2path");
                    kycPANCardFilePath = kyco.getString("pancardfilepath");
                    kycProfilePicturePath = kyco.getString("profilepicturepath");
                    kycShopPicturePath = kyco.getString("shoppicturepath");
                }

                // These three are required whether or not a kyc object came with the reply.
                enableKyc = mainobj.getString("enablekyc");
                kycStatus = mainobj.getString("kycstatus");
                kycRemark = mainobj.getString("kycremark");

                // Each notice becomes an Option with the message as value and the type as label,
                // and saveNotices writes them back under the same two keys. A reply without a
                // notices array fails the whole parse, while an empty array yields an empty list.
                jArray = mainobj.getJSONArray("notices");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    Option option = new Option();
                    option.setValue(jsonObject.getString("message"));
                    option.setLabel(jsonObject.getString("type"));
                    notices.add(option);
                }
                // Unlike kyc, lastrecharge must be present; only its value may be the string null,
                // which keeps the defaults declared above. A present object needs all five keys.
                if (!mainobj.getString("lastrecharge").equals("null")) {
                    JSONObject jObject = mainobj.getJSONObject("lastrecharge");
                    rechargeProvider = jObject.getString("providername");
                    rechargeMobileNumber = jObject.getString("mn");
                    rechargeAmount = jObject.getString("amt");
                    rechargeTimeStamp = jObject.getString("timestamp");
                    rechargeStatus = jObject.getString("status");
                }
                // Only a SUCCESS reply whose otpstatus is exactly false is saved and reported; for
                // any other value the method ends without calling the callback.
                if (otpStatus.equals("false")) {
                    // The arguments are positional and must follow the parameter order of
                    // SessionManager.saveUserDetails. The literal hi and the empty string fill its
                    // fixedHi and fixedEmpty slots, and loginStatus is login or logout as
                    // sendRequest chose.
                    userStore.saveUserDetails(context, loginStatus, mobileNumber, otp, balance,
                            lastLogin, lastActivity, email, showAd, addUnitId, apiToken, "hi", firstName, lastName, outletName, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity, enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, dob, role, rechargeProvider, rechargeMobileNumber, rechargeAmount, rechargeTimeStamp, rechargeStatus, allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance, iconPath, enableMembers, aadhaarNumber, panCard, gstin, isAadharVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath, panCardFilePath, enableCcf, "", showCustomerMobileInElectricity, enableTranservDmr, role_MasterDistributor_packageId, role_Distributor_packageId, role_Retailer_packageId, allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, enableInstantPayDmr, enableEkoImps, kycAadhaarNumber, kycPanCard, kycAadhaarFilePath, kycAadhaarFile2Path, kycPANCardFilePath, kycProfilePicturePath, kycShopPicturePath, enableKyc, kycStatus, kycRemark, enableMplan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund, pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr, enableUIPNative, enableScanToPay, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees, enablePanCardApplication, enableJioPhoneBooking, uname, upass, panBookingOpCode, panBookingAmount, jioBookingOpCode, jioBookingAmount, upinativeapi);
                    // AppState gets the same list object that is saved, so the in-memory notices
                    // and the stored ones agree when the callback runs.
                    AppState.notices = notices;
                    userStore.saveNotices(notices);
                    callback.onResult(statusCode, message);
                }
            } else if (statusCode.equals("LOGINOTP")) {
                // An OTP-pending login: the same fields as SUCCESS are required except apiToken,
                // which this branch never reads, so the reply may omit it.
                balance = mainobj.getString("balance");
                dmrBalance = mainobj.getString("dmrbalance");
                lastLogin = mainobj.getString("lastlogin");
                lastActivity = mainobj.getString("lastactivity");
                email = mainobj.getString("email");
                showAd = mainobj.getString("showad");
                addUnitId = mainobj.getString("addunitid");
                enableMobile = mainobj.getString("enablemobile");
                enableDth = mainobj.getString("enabledth");
                enableDataCard = mainobj.getString("enabledatacard");
                enablePostpaid = mainobj.getString("enablepostpaid");
                enableElectricity = mainobj.getString("enableelectricity");
                enableGas = mainobj.getString("enablegas");
                enableBroadband = mainobj.getString("enablebroadband");
                enableInsurance = mainobj.getString("enableinsurance");
                enableMoneyTransferImps = mainobj.getString("enablemoneytransferimps");
                enableDthConnection = mainobj.getString("enabledthconnection");
                enableBusBooking = mainobj.getString("enablebusbooking");
                enableLandline = mainobj.getString("enablelandline");
                enableWaterBill = mainobj.getString("enablewaterbill");
                enablePanCardApplication = mainobj.getString("enablepancardapplication");
                enableJioPhoneBooking = mainobj.getString("enablejiophonebooking");
                enableLoan = mainobj.getString("enableloan");
                enableFastag = mainobj.getString("enablefastag");
                enableCableTv = mainobj.getString("enablecabletv");
                enableClubsAndAssociations = mainobj.getString("enableclubsandassociations");
                enableCreditCard = mainobj.getString("enablecreditcard");
                enableEducationFees = mainobj.getString("enableeducationfees");
                enableHealthInsurance = mainobj.getString("enablehealthinsurance");
                enableHospital = mainobj.getString("enablehospital");
                enableHousingSociety = mainobj.getString("enablehousingsociety");
                enableLifeInsurance = mainobj.getString("enablelifeinsurance");
                enableLpgGas = mainobj.getString("enablelpggas");
                enableMunicipalServices = mainobj.getString("enablemunicipalservices");
                enableMunicipalTaxes = mainobj.getString("enablemunicipaltaxes");
                enableMutualFund = mainobj.getString("enablemutualfund");
                enableSubscriptionFees = mainobj.getString("enablesubscriptionfees");
                firstName = mainobj.getString("firstname");
                role = mainobj.getString("role");
                lastName = mainobj.getString("lastname");
                outletName = mainobj.getString("outletname");
                dob = mainobj.getString("dob");
                allowAddBalance = mainobj.getString("allowaddbalance");
                allowReverseBalance = mainobj.getString("allowreversebalance");
                allowRequestPayment = mainobj.getString("allowrequestpayment");
                allowUpdatePaymentRequests = mainobj.getString("allowupdatepaymentrequests");
                otpStatus = mainobj.getString("otpstatus");
                showBackground = mainobj.getString("showbackground");
                backgroundImagePath = mainobj.getString("backgroundimagepath");
                enableClareImps = mainobj.getString("enableclareimps");
                separateDmrBalance = mainobj.getString("separatedmrbalance");
                iconPath = mainobj.getString("iconpath");
                enableMembers = mainobj.getString("enablemembers");
                aadhaarNumber = mainobj.getString("aadhaarnumber");
                panCard = mainobj.getString("pancard");
                gstin = mainobj.getString("gstin");
                isAadharVerified = mainobj.getString("isaadharverified");
                isPanCardVerified = mainobj.getString("ispancardverified");
                isGstinVerified = mainobj.getString("isgstinverified");
                aadhaarFilePath = mainobj.getString("aadhaarfilepath");
                panCardFilePath = mainobj.getString("pancardfilepath");
                enableCcf = mainobj.getString("validateaadharandpan");

                showCustomerMobileInElectricity = mainobj.getString("showcustomermobileinelectricity");
                enableTranservDmr = mainobj.getString("enabletranservedmr");
                role_MasterDistributor_packageId = mainobj.getString("downlinemasterdistpackage");
                role_Distributor_packageId = mainobj.getString("downlinedistributorpackage");
                role_Retailer_packageId = mainobj.getString("downlineretailerpackage");
                enableEkoImps = mainobj.getString("enableekoimps");
                allowCreateVendor = mainobj.getString("allowcreatevendor");
                allowCreateDealer = mainobj.getString("allowcreatedealer");
                allowCreateMDealer = mainobj.getString("allowcreatemdealer");
                allowCreateSDealer = mainobj.getString("allowcreatesdealer");
                enableInstantPayDmr = mainobj.getString("enableinstantpaydmr");
                saleTarget = mainobj.getString("saletarget");
                totalSales = mainobj.getString("totalsales");
                remainingTarget = mainobj.getString("remainingtarget");
                totalSuccess = mainobj.getString("totalsuccess");
                totalFailed = mainobj.getString("totalfailed");
                totalPending = mainobj.getString("totalpending");
                totalRefund = mainobj.getString("totalrefund");
                enableMplan = mainobj.getString("enablemplan");
                enablePg = mainobj.getString("enablepg");
                pgMinAmt = mainobj.getString("pgminamt");
                pgMaxAmt = mainobj.getString("pgmaxamt");
                enablePgMain = mainobj.getString("enablepgmain");
                enablePgDmr = mainobj.getString("enablepgdmr");
                razorpayKey = mainobj.getString("razorpay_key");
                razorpayKeyDmr = mainobj.getString("razorpay_key_dmr");
                enableAeps = mainobj.getString("enableaeps");
                enableAepsSettlement = mainobj.getString("enableaepssettlement");
                enableUIPNative = mainobj.getString("enableupinative");
                enableScanToPay = mainobj.getString("enablescantopay");
                uname = mainobj.getString("utiusername");
                upass = mainobj.getString("utipassword");
                panBookingOpCode = mainobj.getString("pancardbookingopcode");
                panBookingAmount = mainobj.getString("pancardbookingamount");
                jioBookingOpCode = mainobj.getString("jiophonebookingopcode");
                jioBookingAmount = mainobj.getString("jiophonebookingamount");
                upinativeapi = mainobj.getString("upinativeapi");
                enableKyc = mainobj.getString("enablekyc");

                kycStatus = mainobj.getString("kycstatus");
                kycRemark = mainobj.getString("kycremark");

                if (mainobj.has("kyc") && !mainobj.getString("kyc").equals("null")) {
                    JSONObject kyco = mainobj.getJSONObject("kyc");
                    kycAadhaarNumber = kyco.getString("aadhaarnumber");
                    kycPanCard = kyco.getString("pancard");
                    kycAadhaarFilePath = kyco.getString("aadhaarfilepath");
                    kycAadhaarFile2Path = kyco.getString("aadhaarfile2path");
                    kycPANCardFilePath = kyco.getString("pancardfilepath");
                    kycProfilePicturePath = kyco.getString("profilepicturepath");
                    kycShopPicturePath = kyco.getString("shoppicturepath");
                }

                jArray = mainobj.getJSONArray("notices");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    Option option = new Option();
                    option.setValue(jsonObject.getString("message"));
                    option.setLabel(jsonObject.getString("type"));
                    notices.add(option);
                }
                if (!mainobj.getString("lastrecharge").equals("null")) {
                    JSONObject jObject = mainobj.getJSONObject("lastrecharge");

                    rechargeProvider = jObject.getString("providername");
                    rechargeMobileNumber = jObject.getString("mn");
                    rechargeAmount = jObject.getString("amt");
                    rechargeTimeStamp = jObject.getString("timestamp");
                    rechargeStatus = jObject.getString("status");
                }
                // The mirror of the SUCCESS check: saving and reporting happen only when otpstatus
                // is exactly true, otherwise the method ends without a callback.
                if (otpStatus.equals("true")) {
                    // OTP still pending: stored as logged out and without an API token
                    userStore.saveUserDetails(context, "logout", mobileNumber, otp, balance,
                            lastLogin, lastActivity, email, showAd, addUnitId, "0", "hi", firstName, lastName, outletName, enableMobile, enablePostpaid, enableDth, enableDataCard, enableElectricity, enableGas, enableBroadband, enableInsurance, enableMoneyTransferImps, enableDthConnection, enableBusBooking, enableLandline, enableWaterBill, dob, role, rechargeProvider, rechargeMobileNumber, rechargeAmount, rechargeTimeStamp, rechargeStatus, allowAddBalance, allowReverseBalance, allowRequestPayment, allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance, iconPath, enableMembers, aadhaarNumber, panCard, gstin, isAadharVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath, panCardFilePath, enableCcf, "", showCustomerMobileInElectricity, enableTranservDmr, role_MasterDistributor_packageId, role_Distributor_packageId, role_Retailer_packageId, allowCreateVendor, allowCreateDealer, allowCreateMDealer, allowCreateSDealer, enableInstantPayDmr, enableEkoImps, kycAadhaarNumber, kycPanCard, kycAadhaarFilePath, kycAadhaarFile2Path, kycPANCardFilePath, kycProfilePicturePath, kycShopPicturePath, enableKyc, kycStatus, kycRemark, enableMplan, saleTarget, totalSales, remainingTarget, totalSuccess, totalFailed, totalPending, totalRefund, pgMinAmt, pgMaxAmt, enablePg, enableAeps, enableAepsSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr, enableUIPNative, enableScanToPay, enableLoan, enableFastag, enableCableTv, enableClubsAndAssociations, enableCreditCard, enableEducationFees, enableHealthInsurance, enableHospital, enableHousingSociety, enableLifeInsurance, enableLpgGas, enableMunicipalServices, enableMunicipalTaxes, enableMutualFund, enableSubscriptionFees, enablePanCardApplication, enableJioPhoneBooking, uname, upass, panBookingOpCode, panBookingAmount, jioBookingOpCode, jioBookingAmount, upinativeapi);
                    AppState.notices = notices;
                    userStore.saveNotices(notices);
                    callback.onResult(statusCode, message);
                }
            } else if (statusCode.equals("FAILED")) {
                // FAILED keeps its own status code, while any other code is reported as ERROR;
                // both carry the reply's status text as the message.
                callback.onResult(statusCode, message);
            } else {
                callback.onResult("ERROR", message);
            }
        } catch (Exception e) {
            // A JSON error or a missing key anywhere above ends here; only the exception's class
            // name goes into the crash report, not its message.
            callback.onResult("ERROR", "Something wrong happening!!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + e.getClass().getName()));
            if (AppConstants.DEBUG) Log.e(TAG, e.toString());
        }
        // Runs after every path except the early return, which has already logged the body.
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * Queues one request and returns at once. The reply is handled later on a new LoginClient, so
     * this instance's own callback and login fields are never used for it. The caller's params map
     * is changed in place by the header put below.
     */
    public void sendRequest(ResponseListener responseListener, String mobileNumber, String otp, boolean loggedIn, String request_url, final Map<String, String> params) {
        // A map that rejects put, such as an immutable one, throws here before anything is queued;
        // a map sent a second time just has the header entry overwritten.
        params.put(AppConstants.HEADER_NAME, AppConstants.HEADER_VALUE);
        // Set on the sender before the request is built; the handler gets its own copy below.
        requestInfo = request_url;
        Request<String> stringRequest;
        // Each request gets its own handler, so a reply is read with its own callback,
        // mobileNumber, otp and loginStatus even when a later request was sent before it came.
        LoginClient handler = new LoginClient(context);
        handler.callback = responseListener;
        handler.mobileNumber = mobileNumber;
        handler.otp = otp;
        handler.loggedIn = loggedIn;
        // loginStatus is what a saved SUCCESS reply stores, so a call with loggedIn false still
        // leaves the stored status at logout after the server accepts the login.
        if (loggedIn) {
            handler.loginStatus = "login";
        } else {
            handler.loginStatus = "logout";
        }
        // The handler is passed as both listeners, so onResponse and onErrorResponse above
        // handle the outcome.
        stringRequest = new FormStringRequest(request_url, params, handler, handler);

        // Logs the URL and every parameter, the header pair included, when AppConstants.DEBUG is
        // set.
        if (AppConstants.DEBUG)
            Log.e(TAG, request_url.toString() + params.toString());
        handler.requestInfo = request_url;
        // Zero retries with a 5-minute timeout, so a slow reply never sends the form twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        // Adding request to request queue
        requestQueue.add(stringRequest);
    }

}
