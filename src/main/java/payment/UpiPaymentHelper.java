/*
 * Drives a UPI payment through static state and static helpers. createOrder validates and records
 * the request, turns it into a parameter map by reflection and submits it, and
 * OrderResponseCallback then stores the reply in orderResponse. startPaymentIntent builds and
 * opens the payment screen, and sendTransactionRequest reports a result to the order's callback
 * URL together with a SHA-512 hash. Because orderRequest, orderResponse and selectionHandle are
 * shared statics, only one payment flow is tracked at a time, and sendTransactionRequest relies on
 * createOrder and a stored order response having run first.
 */
package payment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TRANSACTION_MODE;
import com.bhimapp.upisdk.model.TransactionRes;
import com.bhimapp.upisdk.model.TransactionResponse;

import core.PaymentCallback;
import api.ApiClient;
import androidx.appcompat.app.AppCompatActivity;
import dialog.SdkConstants;
import dialog.SelectionHandle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

public class UpiPaymentHelper {
    /**
     * Set by createOrder even when validation then fails; sendTransactionRequest reads the amount
     * and API token from it.
     */
    public static OrderUpiRequest orderRequest;
    public static OrderUpiResponse orderResponse;
    public static SelectionHandle selectionHandle;

    public static OrderUpiResponse setOrderResponse(OrderUpiResponse orderResponse) {
        UpiPaymentHelper.orderResponse = orderResponse;
        return orderResponse;
    }

    public static OrderUpiResponse getOrderResponse(){
        return orderResponse;
    }

    public static String computeHash(String input){
        return sha512Hex(input);
    }

    public static SelectionHandle setSelectionHandle(SelectionHandle selectionHandle) {
        UpiPaymentHelper.selectionHandle = selectionHandle;
        return selectionHandle;
    }

    public static SelectionHandle getSelectionHandle() {
        return selectionHandle;
    }

    public static void createOrder(final AppCompatActivity activity,
                                   final PaymentCallback callback,
                                   final OrderUpiRequest orderUpiRequest,
                                   final FragmentManager fragmentManager){
        // The request is recorded before validation so that result reporting can later read its
        // amount and token.
        orderRequest = orderUpiRequest;
        // Validation also fills in default type and format values in place, so those defaults
        // appear in the parameter map built next.
        if(validateRequest(orderUpiRequest)) {
            try {
                // Exceptions from reflection or from building the call are caught below and go to
                // onError; the network result arrives later in OrderResponseCallback.
                ApiClient.forDomain(orderUpiRequest.getDomainName())
                        .submitOrder(toParamMap(orderUpiRequest))
                        .enqueue(new OrderResponseCallback(orderUpiRequest, callback, activity, fragmentManager));
            } catch (Exception e){
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
        } else {
            callback.onError("Please check order upi request parameters.");
        }
    }

    /**
     * Rejects an empty API token or an empty amount, and otherwise sets an empty type to "main"
     * and an empty format to "json" before returning true.
     */
    public static boolean validateRequest(OrderUpiRequest request){
        if(request.getApiToken().equals("")){
            return false;
        } else if(request.getAmt().equals(""))
            return false;
        else {
            if(request.getType().equals("")){
                request.setType("main");
            }
            if(request.getFormat().equals("")){
                request.setFormat("json");
            }
        }
        return true;
    }


    /**
     * input.getBytes() uses the platform default charset. The method returns null only when
     * SHA-512 is unavailable.
     */
    public static String sha512Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] messageDigest = md.digest(input.getBytes());
            // Signum 1 makes the digest a non-negative number, so toString(16) gives hex with no
            // minus sign but drops leading zero digits, which the loop below puts back.
            BigInteger number = new BigInteger(1, messageDigest);
            String hashtext = number.toString(16);
            // Zero-pad to the full 128 hex digits of a SHA-512 digest.
            while (hashtext.length() < 128) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls every public method whose name starts with "get", including inherited ones, except
     * names starting with "getClass". Keys are the name without "get" (getApiToken becomes
     * "ApiToken"), a null result is stored as "", and the HashMap keeps no particular key order.
     */
    public static HashMap<String, Object> toParamMap(Object o) throws IllegalAccessException, InvocationTargetException {
        Method [] methods = o.getClass().getMethods();
        HashMap<String, Object> queryMap = new HashMap<>();
        for(Method method : methods){
            if(method.getName().startsWith("get") && !method.getName().startsWith("getClass")){
                Object returnObject = method.invoke(o);
                if(returnObject != null) {
                    queryMap.put(method.getName().substring(3), returnObject);
                } else {
                    queryMap.put(method.getName().substring(3), "");
                }
            }
        }
        return queryMap;
    }


    public static void launchTransaction(AppCompatActivity activity,
                                          OrderUpiResponse orderResponse,
                                          OrderUpiRequest request,
                                          PaymentCallback callback,
                                          String vpa){
        startPaymentIntent(activity, orderResponse, request, callback, vpa);
    }



    public static void startPaymentIntent(final AppCompatActivity activity,
                                           OrderUpiResponse response,
                                           OrderUpiRequest request,
                                           PaymentCallback callback,
                                           String payeeVpa) {

        // The token and allowed app list are copied from the request onto the response, which is
        // then handed to the payment screen.
        response.setApiToken(request.getApiToken());
        response.setAllowedApiAppList(request.getAllowedApiAppList());
        // The transaction id is the first 10 characters of a random UUID plus "UPI", so it carries
        // the UUID's hyphen at index 8; the ref id is the first 10 characters of a second UUID.
        String txnId = UUID.randomUUID().toString().substring(0,10)+"UPI";
        String txnRefId = UUID.randomUUID().toString().substring(0,10);
        // A blank payee name falls back to "Sample Merchant". The amount goes through Double, so
        // "100" becomes "100.0", which has the decimal point setAmount requires; parseDouble
        // throws on a non-numeric amount.
        UpiPaymentLauncher launcher = new UpiPaymentLauncher
                .UpiPaymentBuilder(activity, response)
                .setPayeeVpa(payeeVpa)
                .setPayeeName((response.getIntentParams().getPn().length() == 0) ? "Sample Merchant" : response.getIntentParams().getPn())
                .setTxnId(txnId)
                .setTxnRefId(txnRefId)
                .setDescription(response.getIntentParams().getTn())
                .setAmount(String.valueOf(Double.parseDouble(request.getAmt())))
                .setMode(TRANSACTION_MODE.DEFAULT)
                .build();
        // The callback is stored on the UpiSdk singleton before the payment activity is started.
        launcher.setResultListener(callback);
        launcher.launchActivity();
    }

    public static void finishWithResponse(TransactionResponse transactionResponse,
                                           PaymentCallback callback){
        sendTransactionRequest(transactionResponse, callback);
    }

    public static void sendTransactionRequest(TransactionResponse response,
                                           final PaymentCallback callback){
        String hash;
        try {
            // The reply is filled from the stored order response and order request before the hash
            // is computed.
            response.setOrderId(orderResponse.getOrderId());
            response.setFormat("json");
            response.setAmt(orderRequest.getAmt());
            String approvRef = null;
            response.setGeneratedUri(approvRef);
            // The hash input is orderId|apiToken|amt|approvRef|status. approvRef is always null
            // here, so its field is the literal text "null"; for example, "O9|T1|100|null|"
            // followed by the status.
            hash = orderResponse.getOrderId() + "|" + orderRequest.getApiToken() + "|" + orderRequest.getAmt() + "|" + approvRef + "|" + response.getStatus();
            Log.d("MyTag", "To generate hash for order = " + orderResponse.getOrderId());
            hash = sha512Hex(hash);
            Log.d("MyTag", "Generated has = " + URLEncoder.encode(hash));
            Log.d(SdkConstants.TAG, "Transaction Response = "+ response.toString());
            // The map is only logged; the call itself sends the response object and the hash.
            HashMap<String, Object> param = toParamMap(response);
            Log.d(SdkConstants.TAG, "Transaction Response = "+ param.toString());
            // The request goes to the callback URL from the order response. An HTTP reply, a
            // network failure or an exception caught below each reaches
            // callback.onTransactionResult.
            ApiClient.forCallback(orderResponse.getCallback())
                    .submitTransaction(response, hash)
                    .enqueue(new Callback<TransactionRes>() {
                        @Override
                        public void onResponse(Call<TransactionRes> call, Response<TransactionRes> response) {
                            // body() is null on a non-2xx response; the HTTP message then stands in
                            // for the result, as the network error does in onFailure.
                            TransactionRes transactionResponse = response.body() != null ? response.body()
                                    : new TransactionRes(response.message(), getOrderResponse().getOrderId());
                            Log.d("MyTag Success = ", transactionResponse.toString());
                            callback.onTransactionResult(transactionResponse);
                        }

                        @Override
                        public void onFailure(Call<TransactionRes> call, Throwable t) {
                            Log.d("MyTag Failure = ", "network exception = " + t.getMessage());
                            // A network failure is reported with the exception message and the
                            // stored order id.
                            callback.onTransactionResult(new TransactionRes(t.getMessage(), getOrderResponse().getOrderId()));
                        }
                    });
        } catch (Exception e){
            Log.d("MyTag", "exception = " + e.getMessage());
            callback.onTransactionResult(new TransactionRes(e.getMessage(), orderResponse.getOrderId()));
        }
    }
}
