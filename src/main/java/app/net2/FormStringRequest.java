package app.net2;

import com.android.volley.Request;
import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request body is built from the params map that getParams() returns; priority always starts as HIGH for
 * each instance unless the public field is changed.
 */
public class FormStringRequest extends StringRequest {

    public Map<String, String> params;
    public Request.Priority priority;
    {
        priority = Request.Priority.HIGH;
    }

    public FormStringRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.params = params;
    }

    // Sends no extra headers.
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getParams() {
        // Hands back the map given to the constructor as is, so changes made to it after
        // construction still reach the request.
        return params;
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }
}
