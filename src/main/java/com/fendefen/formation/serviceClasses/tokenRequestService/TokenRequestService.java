/*
 * Sends a request to the user web service on a background task and turns failed replies into short
 * messages shown through MyApplication.updateUser. The nested ServiceToken task takes a prepared
 * request map, passes it to NetworkClient.callWebService with USER_SERVICE on the worker thread,
 * and then checks the returned JSON on the UI thread in onPostExecute. A null reply, a reply
 * without "result", a "success" value other than "true", or a thrown exception each ends in a
 * toast. A successful reply produces no further action here.
 */
package com.fendefen.formation.serviceClasses.tokenRequestService;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.interfaces.OnServiceComplete;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokenRequestService {
    private DatabaseHelper dbHelper;
    private OnServiceComplete serviceCompleteListener;

    public TokenRequestService(Context context, OnServiceComplete listener) {
        dbHelper = new DatabaseHelper(context);
        this.serviceCompleteListener = listener;
    }

    public void requestToken() {
    }

    private class ServiceToken extends AsyncTask<String, String, JSONObject> {
        Map<String, Object> reqHashMap;

        /**
         * The field ends up holding the caller's own map, because the new HashMap is replaced on
         * the next line.
         */
        public ServiceToken(Map<String, Object> reqMap) {
            reqHashMap = new HashMap<>();
            reqHashMap = reqMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            NetworkClient netClient = new NetworkClient();
            return netClient.callWebService(this.reqHashMap, NetworkClient.USER_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // The null test comes first, so has() is never called on a null reply; in that
                // case the log line prints "null".
                if (json == null || !json.has("result")) {
                    MyApplication.updateUser("A login error occurred", Toast.LENGTH_SHORT);
                    Log.e("Log in error", "Error logging in: " + json);
                    return;
                }

                JSONObject jsonValues = json.getJSONObject("result");

                // optString returns an empty string when "success" is absent, so a missing flag is
                // treated like "false". The message comes from the first entry of "errors".
                if (!jsonValues.optString("success").equals("true")) {
                    JSONArray errors = jsonValues.optJSONArray("errors");
                    JSONObject error = (JSONObject) errors.get(0);
                    String errorString = (error != null) ? error.optString("errorText") : "An error occurred logging-in";

                    MyApplication.updateUser(errorString, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyApplication.updateUser("An error occurred trying to log in", Toast.LENGTH_SHORT);
            }
        }
    }
}
