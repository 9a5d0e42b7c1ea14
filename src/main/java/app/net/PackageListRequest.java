/*
 * Fetches the package list, maps each row onto a Comment with name as author and id as text, and
 * then replaces AppState.packageList.
 */
package app.net;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import state.AppState;

/**
 * Loads the packages [{id, name}] a new user can get into AppState.packageList and reports "PK".
 */
public class PackageListRequest extends TaggedRequest {
    public static PackageListRequest instance;

    public PackageListRequest(Context c) {
        super(c, "PK");
    }

    public static PackageListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PackageListRequest(context);
        }
        return instance;
    }

    @Override
    public void parse(JSONArray rows) throws Exception {
        List<app.complain.Comment> packages = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            app.complain.Comment item = new app.complain.Comment();
            item.setAuthor(row.getString("name"));
            // The package id is stored in the Comment's text, so code that needs a selected
            // package's id must read it from the text.
            item.setText(row.getString("id"));
            packages.add(item);
        }
        // Assigned after all rows have parsed. A row missing name or id throws and the old list
        // stays.
        AppState.packageList = packages;
    }
}
