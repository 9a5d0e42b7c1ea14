package app.net2;

import a4.m_2;
import a4.o_2;

import b4.k_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Request body is built from the params map that J() returns; priority always starts as HIGH for
 * each instance unless the public field is changed.
 */
public class FormStringRequest extends k_2 {

    public Map<String, String> params;
    public m_2.c_2 priority;
    {
        priority = m_2.c_2.HIGH;
    }

    public FormStringRequest(String url, Map<String, String> params, o_2.b_2<String> listener, o_2.a_2 errorListener) {
        // The 1 is passed through to the superclass as the request method code.
        super(1, url, listener, errorListener);
        this.params = params;
    }

    // Sends no extra headers.
    @Override
    public Map<String, String> H() {
        Map<String, String> headers = new HashMap<>();
        return headers;
    }

    @Override
    public Map<String, String> J() {
        // Hands back the map given to the constructor as is, so changes made to it after
        // construction still reach the request.
        return params;
    }

    @Override
    public m_2.c_2 O() {
        return priority;
    }
}
