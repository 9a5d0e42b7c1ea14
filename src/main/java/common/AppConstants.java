package common;

import listener.ErrorListener;

/**
 * The app's constants: the server's address and endpoints, the request keys, the intent extra
 * keys and the messages that the screens show. One member per meaning.
 */
public class AppConstants {
    public static boolean DEBUG = false;

    /** The backend; the stand-in server of stubs/backend listens here when the app runs locally. */
    public static final String BASE_URL = "http://localhost:8089";

    // Endpoints
    public static final String TYPE_LOGIN = BASE_URL + "/api/login";
    public static final String PATH_VERIFY_OTP = BASE_URL + "/api/verifyotp";

    // Request keys and values
    public static final String HEADER_NAME = "client";
    public static final String HEADER_VALUE = "android";

    // Messages for the HTTP errors a request can meet
    public static final String MESSAGE_404 = "Oops! The requested page was not found.";
    public static final String MESSAGE_500 = "Oops! Something went wrong at the server.";
    public static final String MESSAGE_503 = "The service is unavailable right now. Please try again later.";
    public static final String MESSAGE_504 = "The server took too long to answer. Please try again.";
    public static final String MESSAGE_DEFAULT = "Something went wrong. Please try again.";

    // Listeners that one screen registers and another calls
    public static ErrorListener ERROR_LISTENER;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String LOADING_MESSAGE = "Please wait...";
    public static final String KEY_SOURCE = "source";
    public static final String SOURCE_APP = "android";
    public static final String PARAM_SESSION_ID = "sessionid";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_TEXT = "text";
    public static final String CONTACT_ENDPOINT = BASE_URL + "/api/contact";
    public static final String FEEDBACK_URL = BASE_URL + "/api/feedback";
    public static final String FORGOT_PASSWORD_URL = BASE_URL + "/api/forgot";
    public static final String TITLE_CONTACT_US = "Contact Us";
    public static final String DTH_TOLLFREE_TITLE = "DTH Toll Free";
    public static final String FEEDBACK_TITLE = "Feedback";
    public static final String PANCARD_TITLE = "PAN Card";
    public static final String REMITTER_DETAILS_URL = BASE_URL + "/api/ipayremitter";
    public static final String REMITTER_LIST_ENDPOINT = BASE_URL + "/api/ipayremitters";
    public static final String SEARCH_IFSC_URL = BASE_URL + "/api/ipaybanks";
    public static final String VERIFY_ACCOUNT_URL = BASE_URL + "/api/ipayverify";
    public static final String ADD_BENEFICIARY_URL = BASE_URL + "/api/ipayaddbeneficiary";
    public static final String PARAM_MOBILE = "mobile";
    public static final String PARAM_SERVICE_CODE = "servicecode";
    public static final String PARAM_TRANSFER_TYPE = "transfertype";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_ACCOUNT_NUMBER = "account";
    public static final String PARAM_IFSC = "ifsc";
    public static final String VERIFY_CONFIRM_MESSAGE = "Verify this account with the bank now?";
    public static String SELECTED_IFSC;
    public static final int ITEM_LAYOUT = com.evleza.R.layout.list_ipay;
    public static final int ITEM_ID = com.evleza.R.id.item_text;
    public static final String EXTRA_SERVICE_TYPE = "servicetype";
    public static final String TYPE_ROFFER = "roffer";
    public static final String TYPE_PREPAID = "prepaid";
    public static final String TYPE_DTH = "dth";
    public static final String TYPE_DATACARD = "datacard";
    public static final String TYPE_DTH_CONNECTION = "dthconnection";
    public static final String TYPE_ELECTRICITY = "electricity";
    public static final String ARG_OPERATOR_CODE = "operatorcode";
    public static final String ARG_OPERATOR_NAME = "operatorname";
    public static final String ARG_PREFILLED_NUMBER = "number";
    public static final String TOKEN_PLACEHOLDER = "#token#";
    public static final String CIRCLE_PLACEHOLDER = "#circle#";
    public static final String OPERATOR_PLACEHOLDER = "#operator#";
    public static final String NUMBER_PLACEHOLDER = "#number#";
    public static final String BILL_URL = BASE_URL + "/api/billfetch";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_DEVICE_NAME = "devicename";
    public static final String KEY_AGENT_CODE = "agentcode";
    public static final String KEY_NAME_AND_MOBILE = "namemobile";
    public static final String KEY_IFSC_AND_NUMBER = "ifscaccount";
    public static final String RBL_REMITTER_DETAILS_URL = BASE_URL + "/api/rblremitter";
    public static final String RBL_ADD_BENEFICIARY_URL = BASE_URL + "/api/rbladdbeneficiary";
    public static final String REGISTER_BENEFICIARY_URL = BASE_URL + "/api/rblvalidate";
    public static final String REMITTER_PROFILE_URL = BASE_URL + "/api/rblprofile";
    public static final String HISTORY_URL = BASE_URL + "/api/history";
    public static final String DMR_HISTORY_URL = BASE_URL + "/api/dmrhistory";
    public static final String BALANCE_REPORT_URL = BASE_URL + "/api/balancereport";
    public static final String MEMBER_BALANCE_URL = BASE_URL + "/api/memberbalance";
    public static final String KYC_STATUS_URL = BASE_URL + "/api/kycstatus";
    public static final String W2W_URL = BASE_URL + "/api/w2w";
    public static final String DOWN_USERS_URL = BASE_URL + "/api/downusers";
    public static final String DOWN_TRANSACTIONS_URL = BASE_URL + "/api/downtransactions";
    public static final String PARAM_AMOUNT = "amount";
    public static final String EXTRA_USERNAME = "username";
    public static final String USER_TYPE = "usertype";
    public static final String NOTIFICATIONS_TITLE = "Notifications";
    public static final String KEY_TYPE = "type";
    public static final String KEY_EMAIL = "email";
    public static final String PATH_NOTIFICATIONS = BASE_URL + "/api/notifications";
    public static final String PATH_CLEAR_NOTIFICATIONS = BASE_URL + "/api/clearnotifications";
    public static boolean notificationsLoaded = false;
    public static final String PARAM_APP_KEY = "appkey";
    public static final String APP_KEY = "evleza-android";
    public static final String COMMISSION_URL = BASE_URL + "/api/commission";
    public static final String REFER_LINK = "http://localhost:8089/refer/";
    public static final String URL_REFER_COUNT = BASE_URL + "/api/refercount";
    public static final String URL_REFER_USERS = BASE_URL + "/api/referusers";
    public static final String URL_REFER_CLICKS = BASE_URL + "/api/referclicks";
    public static final String NOTE_TEXT_COLOR = "#1565C0";
    public static final String TRANSACTION_TITLE = "Transaction Search";
    public static final String TRANS_SEARCH_KEY = "transid";
    public static final String TRANSACTION_SEARCH_URL = BASE_URL + "/api/transactionsearch";
    public static boolean SHOW_PROGRESS = false;
    public static final String IMAGE_BASE_URL = BASE_URL + "/images/";
    public static final String PARAM_DOMAIN = "domain";
    public static final String DOMAIN = "evleza";
    public static final String PARAM_FIRST_NAME = "firstname";
    public static final String PARAM_LAST_NAME = "lastname";
    public static final String PARAM_PROFILE_IMAGE = "profileimage";
    public static final String PARAM_DOB = "dob";
    public static final String PROFILE_UPDATE_URL = BASE_URL + "/api/updateprofile";
    public static final String WARNING_COLOR = "#F9A825";
    public static final String NEGATIVE_BUTTON_COLOR = "#757575";
    public static final String SUCCESS_COLOR = "#2E7D32";
    public static final String FAILED_COLOR = "#C62828";
    public static final String PACKAGE_LIST_ENDPOINT = BASE_URL + "/api/packages";
    public static final String ADD_USER_ENDPOINT = BASE_URL + "/api/adduser";
    public static final String USER_LIST_URL = BASE_URL + "/api/userlist";
    public static final String USER_SEARCH_URL = BASE_URL + "/api/usersearch";
    public static final String CREDIT_DEBIT_URL = BASE_URL + "/api/creditdebit";
    public static final String REQUEST_ACTION_URL = BASE_URL + "/api/requestaction";
    public static final String PAYMENT_MODE_URL = BASE_URL + "/api/paymentmodes";
    public static final String BANK_LIST_URL = BASE_URL + "/api/banks";
    public static final String PAYMENT_REQUEST_URL = BASE_URL + "/api/paymentrequest";
    public static final String PAYMENT_REQUEST_LIST_URL = BASE_URL + "/api/paymentrequests";
    public static final String PARAM_PACKAGE_CODE = "package";
    public static final String PARAM_EXTRA = "extra";
    public static final String PARAM_ADDRESS = "address";
    public static final String DEFAULT_OPERATOR = "";
    public static final String DEFAULT_CIRCLE = "";
    public static boolean SHOW_PROGRESS_ON_REFRESH = false;
    public static final int MIN_USER_COUNT = 1;
    public static final int FULL_PAGE_SIZE = 10;
    public static boolean hasMoreUsers = false;
    public static final String PARAM_REQUEST_ID = "requestid";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_REMARKS = "remarks";
    public static final String PAYMENT_MODE_KEY = "paymentmode";
    public static final String BANK_KEY = "bank";
    public static final String WALLET_TYPE_KEY = "wallet";
    public static final String INFO_KEY = "info";
    public static boolean needPaymentModes = true;
    public static boolean needBanks = true;
    public static listener.ActionListener requestListListener;
    public static final String KEY_REQUEST_ID = "requestid";
    public static final String KEY_REMARKS = "remarks";
    public static final String KEY_ACCOUNT_NAME = "accountname";
    public static final String KEY_NOTE = "note";
    public static final String KEY_REQUEST_TYPE = "requesttype";
    public static final String REQUEST_TYPE_DEFAULT = "sp";
    public static final String SP_ADD_BENEFICIARY_URL = BASE_URL + "/api/spaddbeneficiary";
    public static final String SP_BENEFICIARIES_URL = BASE_URL + "/api/spbeneficiaries";
    public static final String URL_TRANSACTIONS = BASE_URL + "/api/sptransactions";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TRANSFER_MODE = "transfermode";
    public static String TRANSFER_MODE;
    public static final String KEY_ACTION = "action";
    public static final String ACTION_LOGIN = "login";
    public static final String KEY_APP_VERSION = "appversion";
    public static final String KEY_DEVICE_TOKEN = "devicetoken";
    public static final String ENDPOINT_SETTINGS = BASE_URL + "/api/settings";
    // Remote config keys of the login gate (served by Firebase Remote Config)
    public static final String KEY_REMOTE_A = "remotea";
    public static final String KEY_REMOTE_B = "remoteb";
    public static final String KEY_REMOTE_C = "remotec";
    public static final String KEY_REMOTE_D = "remoted";
    public static final String KEY_REMOTE_E = "remotee";
    public static final String KEY_REMOTE_F = "remotef";
    public static final String PREF_SESSION_KEY = "logout";
    public static final String PREF_SESSION_VALUE = "";
    public static final String EXTRA_FROM_LOGIN = "fromlogin";
    public static final String EXTRA_FROM_OTP = "fromotp";
    public static String authToken;
    public static boolean appStarted = false;
    public static final String KEY_CUSTOMER_ID = "customerid";
    public static final String KEY_OTP = "otp";
    public static final String KEY_SHOP_NAME = "shopname";
    public static final String KEY_TALUK = "taluk";
    public static final String KEY_DISTRICT = "district";
    public static final String KEY_NAME = "name";
    public static final String TYPE_REGISTER = "register";
    public static final String REGISTER_URL = BASE_URL + "/api/register";
    public static final String KEY_UPI = "upi";
    public static final String URL_BENEFICIARY_LIST = BASE_URL + "/api/clbeneficiaries";
    public static final String URL_ADD_BENEFICIARY = BASE_URL + "/api/claddbeneficiary";
    public static final String URL_VERIFY_BANK = BASE_URL + "/api/clverifybank";
    public static final String URL_VERIFY_UPI = BASE_URL + "/api/clverifyupi";
    public static final String URL_TRANSACTION_LIST = BASE_URL + "/api/cltransactions";
    public static listener.ActionListener actionListener;
    public static listener.ActionListener reloadCallback;
    // -- end --
}
