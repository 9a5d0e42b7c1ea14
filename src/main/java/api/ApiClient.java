/*
 * Wraps a Retrofit service for two form-encoded POSTs to one full URL fixed at construction.
 * forDomain appends the order path to a domain, and forCallback takes a URL as it is. Retrofit
 * needs a base URL, so the root of the given URL is used, while each call passes the full URL
 * through @Url. Callbacks run on the main thread through a Handler, so enqueued results can update
 * views directly.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
import com.bhimapp.upisdk.model.TransactionResponse;

import java.util.Map;

import okhttp3.HttpUrl;
import payment.UpiPaymentHelper;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The UPI gateway's two endpoints: the order (on the gateway's domain) and the order's callback URL. */
public class ApiClient {
    interface Service {
        @FormUrlEncoded
        @POST
        Call<OrderUpiResponse> submitOrder(@Url String url, @FieldMap Map<String, Object> fields);

        @FormUrlEncoded
        @POST
        Call<TransactionRes> submitTransaction(@Url String url, @FieldMap Map<String, Object> fields, @Field("hash") String hash);
    }

    private final String url;
    private final Service service;

    private ApiClient(String url) {
        this.url = url;
        Handler main = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build().create(Service.class);
    }

    public static ApiClient forDomain(String domain) {
        return new ApiClient(domain + "/api/upiorder");
    }

    public static ApiClient forCallback(String url) {
        return new ApiClient(url);
    }

    public Call<OrderUpiResponse> submitOrder(Map<String, Object> fields) {
        return service.submitOrder(url, fields);
    }

    public Call<TransactionRes> submitTransaction(TransactionResponse response, String hash) throws Exception {
        // UpiPaymentHelper.toParamMap turns the response into form fields and may throw, hence the
        // throws clause.
        return service.submitTransaction(url, UpiPaymentHelper.toParamMap(response), hash);
    }
}
