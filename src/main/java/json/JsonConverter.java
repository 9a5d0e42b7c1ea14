/*
 * Turns any object into JSON text, using a new Gson on each call.
 */
package json;

import com.google.gson.Gson;

public class JsonConverter {
    public String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
