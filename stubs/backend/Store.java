package backend;

/*
 * In-memory data of the backend stand-in: named tables of JSON objects, seeded from JSON
 * resources, plus the login sessions (token -> username). Each BackendServer has its own Store,
 * so every test starts from the seeds.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private long lastId = 2001; // above the seeded ids (T1001-T1004, T2001)

    /** The users (table "users", seeded from /backend/users.json). */
    public final List<JsonObject> users = table("users");

    /** A mutable table by name; an unknown name gives a new empty table. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the rows of a seed resource {"table": [ {...}, ... ], ...} to the tables. */
    public void loadSeed(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("seed not found: " + resource);
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                JsonArray rows = e.getValue().getAsJsonArray();
                for (JsonElement row : rows) table(e.getKey()).add(row.getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed " + resource, e);
        }
    }

    public JsonObject userByName(String username) {
        return find(users, "username", username);
    }

    /** The user whose login issued this session id, or null. */
    public JsonObject userBySession(String sessionid) {
        String name = sessionid == null ? null : sessions.get(sessionid);
        return name == null ? null : userByName(name);
    }

    /** Issues a session id for this user and remembers it. */
    public String newToken(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, username);
        return token;
    }

    /** Ends the session: its id no longer finds a user. */
    public void endSession(String sessionid) {
        sessions.remove(sessionid);
    }

    public long nextId() {
        return ++lastId;
    }

    /** The first row whose field equals the value (as a string), or null. */
    public static JsonObject find(List<JsonObject> rows, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : rows) {
            if (row.has(field) && !row.get(field).isJsonNull() && value.equals(row.get(field).getAsString())) return row;
        }
        return null;
    }

    /** A field as a string, or "" if absent or null. */
    public static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** A money field ("1500.00") as a number; absent or blank is 0. */
    public static double money(JsonObject row, String field) {
        String v = str(row, field);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** Stores a money field the way the seed holds it, e.g. "1500.00". */
    public static void setMoney(JsonObject row, String field, double amount) {
        row.addProperty(field, String.format(java.util.Locale.ROOT, "%.2f", amount));
    }
}
