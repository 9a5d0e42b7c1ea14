/*
 * Wraps one private SharedPreferences file in string getters and setters that serve as the app's
 * session and settings store. Every stored value is a String under a fixed key, and a key never
 * written reads back as an empty string, except loginStatus, which defaults to logout, and
 * enableStatus, which defaults to true. saveUserDetails stages the whole login reply and commits
 * it once, while each single-value setter goes through put, which commits on every call. Many
 * getters read a key whose name differs from the getter's, so a renamed key must change in the
 * writer and in every reader together.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.complain.Option;

/**
 * The app's preference store: what the login reply, the settings and the screens keep between
 * runs. One getter and one setter per stored value.
 */
public class SessionManager {
    /**
     * Every SessionManager opens this same file, so separate instances, such as LoginClient's
     * userStore and any other, see each other's committed writes.
     */
    public static final String PREF_NAME = "evleza";
    public final SharedPreferences pref;
    /**
     * One editor is reused for every write; each commit flushes everything staged on it so far,
     * not just the last put.
     */
    public final SharedPreferences.Editor editor;
    public final Context context;

    public SessionManager(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app; the context kept above is used again only by
        // getAppVersion.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * A key never written returns an empty string rather than null, so callers can call string
     * methods on the result; a key stored with a non-String type would throw ClassCastException
     * here.
     */
    public String get(String key) {
        return pref.getString(key, "");
    }

    /**
     * Commits synchronously on each call, so the value is on disk when put returns; the boolean
     * that commit returns is dropped.
     */
    public void put(String key, String value) {
        editor.putString(key, value).commit();
    }

    /**
     * Saves the profile, flags and balances of a login reply, in the order the login request
     * passes them. The user id is the name the user logged in with; the session id is the
     * reply's apiToken.
     */
    public void saveUserDetails(Context context,
            String loginStatus,
            String mobileNumber,
            String otp,
            String balance,
            String lastLogin,
            String lastActivity,
            String email,
            String showAd,
            String addUnitId,
            String apiToken,
            String fixedHi,
            String firstName,
            String lastName,
            String outletName,
            String enableMobile,
            String enablePostpaid,
            String enableDth,
            String enableDataCard,
            String enableElectricity,
            String enableGas,
            String enableBroadband,
            String enableInsurance,
            String enableMoneyTransferImps,
            String enableDthConnection,
            String enableBusBooking,
            String enableLandline,
            String enableWaterBill,
            String dob,
            String role,
            String rechargeProvider,
            String rechargeMobileNumber,
            String rechargeAmount,
            String rechargeTimeStamp,
            String rechargeStatus,
            String allowAddBalance,
            String allowReverseBalance,
            String allowRequestPayment,
            String allowUpdatePaymentRequests,
            String showBackground,
            String backgroundImagePath,
            String enableClareImps,
            String separateDmrBalance,
            String dmrBalance,
            String iconPath,
            String enableMembers,
            String aadhaarNumber,
            String panCard,
            String gstin,
            String isAadharVerified,
            String isPanCardVerified,
            String isGstinVerified,
            String aadhaarFilePath,
            String panCardFilePath,
            String enableCcf,
            String fixedEmpty,
            String showCustomerMobileInElectricity,
            String enableTranservDmr,
            String masterDistPackage,
            String distributorPackage,
            String retailerPackage,
            String allowCreateVendor,
            String allowCreateDealer,
            String allowCreateMDealer,
            String allowCreateSDealer,
            String enableInstantPayDmr,
            String enableEkoImps,
            String kycAadhaarNumber,
            String kycPanCard,
            String kycAadhaarFilePath,
            String kycAadhaarFile2Path,
            String kycPanCardFilePath,
            String kycProfilePicturePath,
            String kycShopPicturePath,
            String enableKyc,
            String kycStatus,
            String kycRemark,
            String enableMplan,
            String saleTarget,
            String totalSales,
            String remainingTarget,
            String totalSuccess,
            String totalFailed,
            String totalPending,
            String totalRefund,
            String pgMinAmt,
            String pgMaxAmt,
            String enablePg,
            String enableAeps,
            String enableAepsSettlement,
            String enablePgMain,
            String enablePgDmr,
            String razorpayKey,
            String razorpayKeyDmr,
            String enableUpiNative,
            String enableScanToPay,
            String enableLoan,
            String enableFastag,
            String enableCableTv,
            String enableClubsAndAssociations,
            String enableCreditCard,
            String enableEducationFees,
            String enableHealthInsurance,
            String enableHospital,
            String enableHousingSociety,
            String enableLifeInsurance,
            String enableLpgGas,
            String enableMunicipalServices,
            String enableMunicipalTaxes,
            String enableMutualFund,
            String enableSubscriptionFees,
            String enablePanCardApplication,
            String enableJioPhoneBooking,
            String utiUsername,
            String utiPassword,
            String panBookingOpCode,
            String panBookingAmount,
            String jioBookingOpCode,
            String jioBookingAmount,
            String upiNativeApi) {
        // Each value is only staged here and none reaches the file until the single commit at the
        // end, so readers see either none or all of these keys changed.
        editor.putString("loginStatus", loginStatus);
        // userId and password take the mobile number and OTP passed in; saveLogin, setUserId and
        // setPassword overwrite the same keys.
        editor.putString("userId", mobileNumber);
        editor.putString("password", otp);
        editor.putString("balance", balance);
        editor.putString("lastLogin", lastLogin);
        editor.putString("lastActivity", lastActivity);
        editor.putString("email", email);
        editor.putString("showAd", showAd);
        editor.putString("addUnitId", addUnitId);
        // sessionId is also written by saveLogin; for an OTP-pending login LoginClient passes 0
        // here.
        editor.putString("sessionId", apiToken);
        // fixedHi and, further down, fixedEmpty are stored exactly as passed, under their own
        // names.
        editor.putString("fixedHi", fixedHi);
        editor.putString("firstName", firstName);
        editor.putString("lastName", lastName);
        editor.putString("outletName", outletName);
        // Service flags are stored as the text the server sent; the Home getters below return them
        // unchanged, so callers compare strings.
        editor.putString("enableMobile", enableMobile);
        editor.putString("enablePostpaid", enablePostpaid);
        editor.putString("enableDth", enableDth);
        editor.putString("enableDataCard", enableDataCard);
        editor.putString("enableElectricity", enableElectricity);
        editor.putString("enableGas", enableGas);
        editor.putString("enableBroadband", enableBroadband);
        editor.putString("enableInsurance", enableInsurance);
        editor.putString("enableMoneyTransferImps", enableMoneyTransferImps);
        editor.putString("enableDthConnection", enableDthConnection);
        editor.putString("enableBusBooking", enableBusBooking);
        editor.putString("enableLandline", enableLandline);
        editor.putString("enableWaterBill", enableWaterBill);
        editor.putString("dob", dob);
        // role is what getUserType returns.
        editor.putString("role", role);
        // The five recharge keys hold the last recharge or, when the reply had none, LoginClient's
        // defaults: empty, empty, 0.0, null and empty.
        editor.putString("rechargeProvider", rechargeProvider);
        editor.putString("rechargeMobileNumber", rechargeMobileNumber);
        editor.putString("rechargeAmount", rechargeAmount);
        editor.putString("rechargeTimeStamp", rechargeTimeStamp);
        editor.putString("rechargeStatus", rechargeStatus);
        editor.putString("allowAddBalance", allowAddBalance);
        editor.putString("allowReverseBalance", allowReverseBalance);
        editor.putString("allowRequestPayment", allowRequestPayment);
        editor.putString("allowUpdatePaymentRequests", allowUpdatePaymentRequests);
        editor.putString("showBackground", showBackground);
        editor.putString("backgroundImagePath", backgroundImagePath);
        editor.putString("enableClareImps", enableClareImps);
        editor.putString("separateDmrBalance", separateDmrBalance);
        editor.putString("dmrBalance", dmrBalance);
        editor.putString("iconPath", iconPath);
        editor.putString("enableMembers", enableMembers);
        editor.putString("aadhaarNumber", aadhaarNumber);
        editor.putString("panCard", panCard);
        editor.putString("gstin", gstin);
        editor.putString("isAadharVerified", isAadharVerified);
        editor.putString("isPanCardVerified", isPanCardVerified);
        editor.putString("isGstinVerified", isGstinVerified);
        editor.putString("aadhaarFilePath", aadhaarFilePath);
        editor.putString("panCardFilePath", panCardFilePath);
        // enableCcf holds the reply's validateaadharandpan value and is read back by
        // getProfileFlag.
        editor.putString("enableCcf", enableCcf);
        editor.putString("fixedEmpty", fixedEmpty);
        editor.putString("showCustomerMobileInElectricity", showCustomerMobileInElectricity);
        editor.putString("enableTranservDmr", enableTranservDmr);
        // The three package keys take the downline ids in the order LoginClient reads them: master
        // distributor, distributor, then retailer; retailerPackage is what getVendorPackageCode
        // returns.
        editor.putString("masterDistPackage", masterDistPackage);
        editor.putString("distributorPackage", distributorPackage);
        editor.putString("retailerPackage", retailerPackage);
        editor.putString("allowCreateVendor", allowCreateVendor);
        editor.putString("allowCreateDealer", allowCreateDealer);
        editor.putString("allowCreateMDealer", allowCreateMDealer);
        editor.putString("allowCreateSDealer", allowCreateSDealer);
        editor.putString("enableInstantPayDmr", enableInstantPayDmr);
        editor.putString("enableEkoImps", enableEkoImps);
        // The kyc keys are written on every call, so a save made from a reply without kyc, where
        // LoginClient passes empty strings, replaces any earlier kyc values.
        editor.putString("kycAadhaarNumber", kycAadhaarNumber);
        editor.putString("kycPanCard", kycPanCard);
        editor.putString("kycAadhaarFilePath", kycAadhaarFilePath);
        editor.putString("kycAadhaarFile2Path", kycAadhaarFile2Path);
        editor.putString("kycPanCardFilePath", kycPanCardFilePath);
        editor.putString("kycProfilePicturePath", kycProfilePicturePath);
        editor.putString("kycShopPicturePath", kycShopPicturePath);
        editor.putString("enableKyc", enableKyc);
        editor.putString("kycStatus", kycStatus);
        editor.putString("kycRemark", kycRemark);
        editor.putString("enableMplan", enableMplan);
        editor.putString("saleTarget", saleTarget);
        editor.putString("totalSales", totalSales);
        editor.putString("remainingTarget", remainingTarget);
        editor.putString("totalSuccess", totalSuccess);
        editor.putString("totalFailed", totalFailed);
        editor.putString("totalPending", totalPending);
        editor.putString("totalRefund", totalRefund);
        // pgMinAmt and pgMaxAmt stay text; nothing here parses them as numbers.
        editor.putString("pgMinAmt", pgMinAmt);
        editor.putString("pgMaxAmt", pgMaxAmt);
        editor.putString("enablePg", enablePg);
        editor.putString("enableAeps", enableAeps);
        editor.putString("enableAepsSettlement", enableAepsSettlement);
        editor.putString("enablePgMain", enablePgMain);
        editor.putString("enablePgDmr", enablePgDmr);
        editor.putString("razorpayKey", razorpayKey);
        editor.putString("razorpayKeyDmr", razorpayKeyDmr);
        editor.putString("enableUpiNative", enableUpiNative);
        editor.putString("enableScanToPay", enableScanToPay);
        editor.putString("enableLoan", enableLoan);
        editor.putString("enableFastag", enableFastag);
        editor.putString("enableCableTv", enableCableTv);
        editor.putString("enableClubsAndAssociations", enableClubsAndAssociations);
        editor.putString("enableCreditCard", enableCreditCard);
        editor.putString("enableEducationFees", enableEducationFees);
        editor.putString("enableHealthInsurance", enableHealthInsurance);
        editor.putString("enableHospital", enableHospital);
        editor.putString("enableHousingSociety", enableHousingSociety);
        editor.putString("enableLifeInsurance", enableLifeInsurance);
        editor.putString("enableLpgGas", enableLpgGas);
        editor.putString("enableMunicipalServices", enableMunicipalServices);
        editor.putString("enableMunicipalTaxes", enableMunicipalTaxes);
        editor.putString("enableMutualFund", enableMutualFund);
        editor.putString("enableSubscriptionFees", enableSubscriptionFees);
        editor.putString("enablePanCardApplication", enablePanCardApplication);
        editor.putString("enableJioPhoneBooking", enableJioPhoneBooking);
        // utiUsername and utiPassword are returned by getLoginId and getUtiPassword.
        editor.putString("utiUsername", utiUsername);
        editor.putString("utiPassword", utiPassword);
        editor.putString("panBookingOpCode", panBookingOpCode);
        editor.putString("panBookingAmount", panBookingAmount);
        editor.putString("jioBookingOpCode", jioBookingOpCode);
        editor.putString("jioBookingAmount", jioBookingAmount);
        editor.putString("upiNativeApi", upiNativeApi);
        // commit blocks until the file is written, and its result is not checked.
        editor.commit();
    }

    /**
     * Writes each Option as an object with message taken from its value and type from its label,
     * the shape LoginClient parses, and stores the array text under notices; two options give a
     * two-element array string. If building an entry throws, or the list is null, the catch keeps
     * whatever was added so far, possibly an empty array, and that is still saved.
     */
    public void saveNotices(List<Option> notices) {
        JSONArray array = new JSONArray();
        try {
            for (Option option : notices) {
                array.put(new JSONObject().put("message", option.getValue()).put("type", option.getLabel()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        put("notices", array.toString());
    }

    /**
     * Writes the three login keys in one commit, replacing what saveUserDetails stored under
     * loginStatus, sessionId and userId.
     */
    public void saveLogin(String loginStatus, String sessionId, String userId) {
        editor.putString("loginStatus", loginStatus);
        editor.putString("sessionId", sessionId);
        editor.putString("userId", userId);
        editor.commit();
    }

    /**
     * Reads logout when nothing has been stored, so a fresh install counts as logged out.
     */
    public String getLoginStatus() {
        return pref.getString("loginStatus", "logout");
    }

    /**
     * Holds the reply's apiToken after a full login, 0 after an OTP-pending one, or whatever
     * saveLogin last wrote.
     */
    public String getSessionId() {
        return get("sessionId");
    }

    /**
     * The mobile number the login used, as passed to saveUserDetails, unless saveLogin or
     * setUserId has replaced it since.
     */
    public String getUserId() {
        return get("userId");
    }

    /**
     * balance is written by both saveUserDetails and this setter, so getMainBalance returns
     * whichever ran last; dmrBalance changes only through saveUserDetails.
     */
    public void setBalance(String balance) {
        put("balance", balance);
    }

    /**
     * Holds the OTP that saveUserDetails stored, unless setPassword has replaced it since.
     */
    public String getPassword() {
        return get("password");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    /**
     * The three referral counts are stored as the given text; their getters further down read the
     * same keys.
     */
    public void setReferralClickCount(String count) {
        put("referralClickCount", count);
    }

    public void setUserCreatedCount(String count) {
        put("userCreatedCount", count);
    }

    public void setTotalRewards(String rewards) {
        put("totalRewards", rewards);
    }
    /**
     * The support and company getters read lowercase keys that no method in this class writes;
     * they return an empty string until another writer stores them.
     */
    public String getCustomerCareNo() {
        return get("customercareno");
    }

    public String getSupportHour() {
        return get("supporthour");
    }

    public String getSupportEmail() {
        return get("supportemail");
    }

    public String getSupportAddress() {
        return get("supportaddress");
    }

    public String getCompanyName() {
        return get("companyname");
    }

    public String getCustomerCareDth() {
        return get("customercaredth");
    }

    /**
     * Returns the pan card booking amount from the login reply, stored as panBookingAmount.
     */
    public String getPanFee() {
        return get("panBookingAmount");
    }

    /**
     * Returns utiUsername from the login reply, not the app's own userId.
     */
    public String getLoginId() {
        return get("utiUsername");
    }

    public String getUtiPassword() {
        return get("utiPassword");
    }

    /**
     * Unlike most getters, an unset value reads as true.
     */
    public String getEnableStatus() {
        return pref.getString("enableStatus", "true");
    }

    /**
     * Stores the given text as is; getEnableStatus then returns it in place of its true default.
     */
    public void setEnableStatus(String status) {
        put("enableStatus", status);
    }

    public String getPin() {
        return get("pin");
    }

    public void setPin(String pin) {
        put("pin", pin);
    }

    public String getUpiNativeApi() {
        return get("upiNativeApi");
    }
    /**
     * The operator, circle and URL template getters read lowercase keys that no method here
     * writes.
     */
    public String getOperatorList() {
        return get("operators");
    }

    public String getCircleList() {
        return get("circles");
    }

    public String getPlansUrlTemplate() {
        return get("plansurl");
    }

    public String getOffersUrlTemplate() {
        return get("offersurl");
    }

    public String getQueryTemplate() {
        return get("dthplansurl");
    }

    public String getCustomerNumber() {
        return get("customernumber");
    }

    public void setCustomerNumber(String value) {
        put("customernumber", value);
    }

    /**
     * The getters from here to getVerifiedFlag return keys that saveUserDetails writes, under
     * other names; for example getCreditEnabled reads allowAddBalance and getDebitEnabled reads
     * allowReverseBalance.
     */
    public String getUserType() {
        return get("role");
    }

    public String getCreditEnabled() {
        return get("allowAddBalance");
    }

    public String getDebitEnabled() {
        return get("allowReverseBalance");
    }

    public String getMDealerListEnabled() {
        return get("allowCreateMDealer");
    }

    public String getDealerListEnabled() {
        return get("allowCreateDealer");
    }

    public String getVendorListEnabled() {
        return get("allowCreateVendor");
    }

    public String getUserPaymentRequestEnabled() {
        return get("allowUpdatePaymentRequests");
    }

    public String getPaymentRequestEnabled() {
        return get("allowRequestPayment");
    }

    /**
     * Reads enableKyc, which saveUserDetails writes even when the reply had no kyc object.
     */
    public String getKycEnabled() {
        return get("enableKyc");
    }

    public String getDmrEnabled() {
        return get("separateDmrBalance");
    }

    public String getProfileFlag() {
        return get("enableCcf");
    }

    public String getVerifiedFlag() {
        return get("isAadharVerified");
    }

    /**
     * Returns what setFirebaseId stores; getDeviceName's key has no setter in this class.
     */
    public String getDeviceId() {
        return get("deviceId");
    }

    public String getDeviceName() {
        return get("deviceName");
    }
    public String getNoticeText() {
        return get("noticeText");
    }

    public String getOutletName() {
        return get("outletName");
    }

    public String getEmail() {
        return get("email");
    }

    public String getFirstName() {
        return get("firstName");
    }

    public String getLastName() {
        return get("lastName");
    }

    public String getDob() {
        return get("dob");
    }

    /**
     * Empty when the last saved reply had no kyc object, since the kyc paths then stay empty
     * strings.
     */
    public String getProfileImage() {
        return get("kycProfilePicturePath");
    }

    /**
     * The QR image is stored by setQrImage; qrData has no setter here.
     */
    public String getQrImage() {
        return get("qrImage");
    }

    public String getQrData() {
        return get("qrData");
    }

    public String getReferralClickCount() {
        return get("referralClickCount");
    }

    public String getUserCreatedCount() {
        return get("userCreatedCount");
    }

    public String getTotalRewards() {
        return get("totalRewards");
    }

    /**
     * The refer getters read keys that no method in this class writes.
     */
    public String getReferCode() {
        return get("referCode");
    }

    public String getReferMessage() {
        return get("referMessage");
    }

    public String getReferTitle() {
        return get("referTitle");
    }

    public String getReferSteps() {
        return get("referSteps");
    }

    public String getReferNotes() {
        return get("referNotes");
    }

    public void setQrImage(String image) {
        put("qrImage", image);
    }

    /**
     * Reads allowCreateSDealer, the fourth of the allowCreate keys saveUserDetails writes.
     */
    public String getSuperDistributorEnabled() {
        return get("allowCreateSDealer");
    }

    public String getMasterDistributorPackageCode() {
        return get("masterDistPackage");
    }

    public String getDistributorPackageCode() {
        return get("distributorPackage");
    }

    public String getVendorPackageCode() {
        return get("retailerPackage");
    }

    public String getForgotEnabled() {
        return get("forgotEnabled");
    }

    /**
     * Not a stored value: it is asked of the package manager on each call, and any failure, such
     * as the package not being found, returns an empty string.
     */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceToken() {
        return get("deviceToken");
    }

    public void setDeviceToken(String token) {
        put("deviceToken", token);
    }

    // The login screen's settings, stored by app.net.ApiClient under the reply's keys
    public String getMobileLoginFlag() {
        return get("mobilelogin");
    }

    public String getUserSuffix() {
        return get("usersuffix");
    }

    public String getCallNumber() {
        return get("callnumber");
    }

    public String getWebsiteLabel() {
        return get("website");
    }

    public String getEmailLabel() {
        return get("emailaddress");
    }

    public String getWhatsappLabel() {
        return get("whatsapp");
    }

    /**
     * Reads isPanCardVerified from the login reply, while getVerifiedFlag reads isAadharVerified.
     */
    public String getRegisteredFlag() {
        return get("isPanCardVerified");
    }

    /**
     * Overwrites the userId that saveUserDetails and saveLogin also write.
     */
    public void setUserId(String userId) {
        put("userId", userId);
    }

    /** The Firebase installation id is the device id sent with the login. */
    public void setFirebaseId(String id) {
        put("deviceId", id);
    }

    // The login gate's remote config values A-F; C-F are read back as the next fetch's defaults.
    public void setConfigA(String value) {
        // Each config setter commits on its own; isConfigLoaded becomes true only once all six
        // hold non-empty values, whatever order they arrived in.
        put("configA", value);
    }

    public void setConfigB(String value) {
        put("configB", value);
    }

    public void setConfigC(String value) {
        put("configC", value);
    }

    public void setConfigD(String value) {
        put("configD", value);
    }

    public void setConfigE(String value) {
        put("configE", value);
    }

    public void setConfigF(String value) {
        put("configF", value);
    }

    /**
     * X, Y, Z and W read configC, configD, configE and configF in that order; configA and configB
     * have no getter here.
     */
    public String getStoredValueX() {
        return get("configC");
    }

    public String getStoredValueY() {
        return get("configD");
    }

    public String getStoredValueZ() {
        return get("configE");
    }

    public String getStoredValueW() {
        return get("configF");
    }

    /** True once the remote config has served all six values. */
    public boolean isConfigLoaded() {
        // The first empty key returns false, so a value stored as an empty string counts the same
        // as one never stored.
        for (String key : new String[]{"configA", "configB", "configC", "configD", "configE", "configF"}) {
            if (get(key).isEmpty()) return false;
        }
        return true;
    }
    // Home: the login reply's balances and service flags; the settings' transfer names and gateways; the offers reply
    public String getMainBalance() { return get("balance"); }
    /**
     * getDmrBalance reads dmrBalance, while getDmrEnabled reads separateDmrBalance.
     */
    public String getDmrBalance() { return get("dmrBalance"); }
    public String getIconFolder() { return get("iconPath"); }
    /**
     * Each flag getter returns the server's text under its camelCase key; for example
     * getPrepaidEnabled reads enableMobile and getWalletTransferEnabled reads enableClareImps.
     */
    public String getPrepaidEnabled() { return get("enableMobile"); }
    public String getDthEnabled() { return get("enableDth"); }
    public String getPostpaidEnabled() { return get("enablePostpaid"); }
    public String getElectricityEnabled() { return get("enableElectricity"); }
    public String getGasEnabled() { return get("enableGas"); }
    public String getWaterEnabled() { return get("enableWaterBill"); }
    public String getDthConnectionEnabled() { return get("enableDthConnection"); }
    public String getBroadbandEnabled() { return get("enableBroadband"); }
    public String getLandlineEnabled() { return get("enableLandline"); }
    public String getDatacardEnabled() { return get("enableDataCard"); }
    public String getInsuranceEnabled() { return get("enableInsurance"); }
    public String getBusEnabled() { return get("enableBusBooking"); }
    public String getLoanEnabled() { return get("enableLoan"); }
    public String getFastagEnabled() { return get("enableFastag"); }
    public String getPancardEnabled() { return get("enablePanCardApplication"); }
    public String getIPayTransferEnabled() { return get("enableInstantPayDmr"); }
    public String getEkoTransferEnabled() { return get("enableEkoImps"); }
    public String getWalletTransferEnabled() { return get("enableClareImps"); }
    /**
     * getLoadMoneyEnabled reads enablePg, not enablePgMain or enablePgDmr.
     */
    public String getLoadMoneyEnabled() { return get("enablePg"); }
    /**
     * The three transfer names and the offers keys are lowercase and no method here writes them,
     * so they read empty until another writer stores them.
     */
    public String getIPayTransferName() { return get("ipayname"); }
    public String getEkoTransferName() { return get("ekoname"); }
    public String getWalletTransferName() { return get("walletname"); }
    public String getOffersEnabled() { return get("offersenabled"); }
    public String getOffersTitle() { return get("offerstitle"); }
    public String getOffersContent() { return get("offerscontent"); }
    /**
     * Splits the comma-separated paymentgateways value and matches whole entries exactly and
     * case-sensitively. With a,b stored the name b matches, but with a, b it does not, because
     * that entry is a space followed by b. With nothing stored, split yields one empty entry, so
     * any non-empty name returns false.
     */
    public boolean hasPaymentGateway(String name) { return java.util.Arrays.asList(get("paymentgateways").split(",")).contains(name); }
}
