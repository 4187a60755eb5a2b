/*
 * Fetches the current user's profile from the user web service and merges it into the
 * application-wide current user. getUserDetails builds a request map with method "UserDetail". The
 * map holds the common service params plus a UserFunction, serialized to JSON, that carries the
 * current user's company and user IDs. It then starts the ServiceUserDetails task. That task makes
 * the network call off the UI thread. In onPostExecute it copies the account, contact and
 * department fields onto the current user, overlays settings stored locally under the same user
 * name, saves the user back, and notifies the listener with ServiceType.UserDetails.
 * MyApplication.getCurrentUser must return a user before getUserDetails is called.
 */
package com.fendefen.formation.serviceClasses.userDetailsService;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendefen.formation.classes.AccessDetails;
import com.fendefen.formation.classes.User;
import com.fendefen.formation.enums.ServiceType;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.interfaces.OnServiceComplete;
import com.fendefen.formation.serviceClasses.UserFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDetailsService {
    private final DatabaseHelper dbHelper;
    private final OnServiceComplete serviceCompleteListener;

    public UserDetailsService(Context context, OnServiceComplete listener) {
        dbHelper = new DatabaseHelper(context);
        this.serviceCompleteListener = listener;
    }

    public void getUserDetails() {
        Gson gson = new Gson();

        Map<String, Object> reqHashMap = new HashMap<>();
        reqHashMap.put("method","UserDetail");

        // define common params
        Map<String, Object> params = new NetworkClient().getServiceParams();

        // The access details carry empty name and password strings, so the company and user IDs
        // set below are the only user identity in this request.
        AccessDetails accessDetails = new AccessDetails();
        accessDetails.setUserName("");
        accessDetails.setPassword("");

        UserFunction userFunction = new UserFunction();
        userFunction.setAccessDetails(accessDetails);
        userFunction.setCompanyID(MyApplication.getCurrentUser().getCompanyID());
        userFunction.setUserID(MyApplication.getCurrentUser().getUserID());

        // UserFunction is embedded as a JSON string under "User" rather than as a nested map, so
        // it sits as one serialized value beside the common params.
        params.put("User", gson.toJson(userFunction));
        reqHashMap.put("params",params);
        reqHashMap.put("id",NetworkClient.SERVICE_LOGON);

        ServiceUserDetails task = new ServiceUserDetails(reqHashMap);
        // execute returns at once. The outcome arrives later in onPostExecute, and callers learn
        // of completion only through the listener, which is called only on a successful reply.
        task.execute();
    }

    private class ServiceUserDetails extends AsyncTask<String, String, JSONObject> {
        Map<String, Object> reqHashMap;

        public ServiceUserDetails(Map<String, Object> reqMap) {
            reqHashMap = reqMap;
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            NetworkClient netClient = new NetworkClient();
            return netClient.callWebService(this.reqHashMap, NetworkClient.USER_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A reply without "result" is logged and handling stops, so the current user is
                // left unchanged and the listener is not called.
                if (!json.has("result")) {
                    MyApplication.updateUser("A user details error occurred", Toast.LENGTH_SHORT);
                    Log.e("Log in error", "Error logging in: " + json.toString());
                    return;
                }

                JSONObject jsonValues = json.getJSONObject("result");
                String success = jsonValues.optString("success");

                // These opt getters return null for missing keys. If "users" is missing, the reads
                // below throw, and the outer catch turns that into the generic message.
                JSONArray departmentsArray = jsonValues.optJSONArray("departments");
                JSONObject usersObj = jsonValues.optJSONObject("users");
                JSONObject accessDetailsObj = usersObj.optJSONObject("accessDetails");
                JSONObject userDetailsObj = usersObj.optJSONObject("userDetail");

                // Profile fields are copied onto the current user only when "success" is the exact
                // string "true". Every other value takes the else branch, which shows
                // "errorMessage".
                if (success.equals("true")) {
                    User user = MyApplication.getCurrentUser();
                    // A missing key gives "" from optString, false from optBoolean and 0 from
                    // optInt. Absent fields therefore overwrite the user's previous values instead
                    // of leaving them unchanged.
                    user.setAccountType(accessDetailsObj.optString("accountType"));
                    user.setAdminAccount(accessDetailsObj.optBoolean("adminAccount"));
                    user.setMobile(accessDetailsObj.optBoolean("mobile"));
                    user.setStudioManager(accessDetailsObj.optBoolean("studioManager"));
                    user.setUserName(accessDetailsObj.optString("userName"));
                    user.setParentUserID(usersObj.optInt("parentUserID"));
                    user.setEmail(userDetailsObj.optString("email"));
                    user.setFirstName(userDetailsObj.optString("firstName"));
                    user.setLastName(userDetailsObj.optString("lastName"));
                    user.setLocation(userDetailsObj.optString("location"));
                    user.setMobileNo(userDetailsObj.optString("mobile"));
                    user.setPostcode(userDetailsObj.optString("postcodeCov"));
                    user.setTitle(userDetailsObj.optString("title"));

                    // user group IDs
                    if (departmentsArray != null) {
                        // Each department's ID is appended to the user's existing group list, and
                        // an entry without "departmentID" adds 0. For example,
                        // [{"departmentID":4},{}] appends 4 and then 0.
                        for (int i = 0; i < departmentsArray.length(); i++) {
                            JSONObject departmentsObj = departmentsArray.getJSONObject(i);

                            user.getUserGroupIDs().add(departmentsObj.optInt("departmentID", 0));
                        }
                    }

                    // The stored row is looked up by the user name just received from the server.
                    // If the database does not open, this lookup is skipped and the server values
                    // stand alone.
                    if (dbHelper.open()) {
                        try {
                            // keep the local settings stored for this user in the database
                            User storedUser = dbHelper.getUserByName(user.getUserName());

                            // When a row exists, its four local settings replace the current
                            // values. When no row exists, the current user keeps whatever settings
                            // it already had.
                            if (storedUser != null) {
                                user.setSubmitOnWiFi(storedUser.getSubmitOnWiFi());
                                user.setExpiryDays(storedUser.getExpiryDays());
                                user.setAutosaveDelay(storedUser.getAutosaveDelay());
                                user.setDashIcons(storedUser.getDashIcons());
                            }

                            dbHelper.close();
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                            MyApplication.updateUser("An error occurred retrieving user from database: " + e.toString(), Toast.LENGTH_SHORT);
                        }
                    }

                    // This runs whether the database step succeeded, failed or was skipped, so
                    // every reply with success "true" that gets this far reaches the listener.
                    MyApplication.setCurrentUser(user);
                    serviceCompleteListener.onTaskCompleted(ServiceType.UserDetails);
                } else {
                    // This branch reads a plain "errorMessage" string instead of an errors array.
                    // If that key is missing, the toast is empty.
                    String errorString = jsonValues.optString("errorMessage");
                    MyApplication.updateUser(errorString, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                // Any failure while reading the reply, including a null reply, ends here without
                // touching the listener.
                e.printStackTrace();
                MyApplication.updateUser("A user details error occurred", Toast.LENGTH_SHORT);
            }
        }
    }
}
