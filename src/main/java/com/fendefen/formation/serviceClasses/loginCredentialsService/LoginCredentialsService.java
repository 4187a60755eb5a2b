/*
 * Checks the current user's stored credentials against the user web service. On success it copies
 * the returned IDs and permissions onto the current user and then notifies the listener.
 * checkLoginCredentials builds the request from the current user's name and encrypted password and
 * starts ServiceLogon, which makes the call in the background and reads the reply on the main
 * thread. The listener hears only of success, and each failure is shown to the user as a short
 * message through updateUser.
 */
package com.fendefen.formation.serviceClasses.loginCredentialsService;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendefen.formation.classes.AccessDetails;
import com.fendefen.formation.enums.ServiceType;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.interfaces.OnServiceComplete;
import com.fendefen.formation.serviceClasses.UserFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginCredentialsService {

    //region Declarations

    private DatabaseHelper dbHelper;

    /**
     * Called with ServiceType.Credentials, and only after a successful reply has been applied to
     * the current user.
     */
    private OnServiceComplete serviceCompleteListener;

    //endregion

    //region Constructor

    public LoginCredentialsService(Context context, OnServiceComplete serviceCompleteListener){

        this.dbHelper = new DatabaseHelper(context);

        this.serviceCompleteListener = serviceCompleteListener;

    }

    //endregion

    //region Login Credentials Check

    public void checkLoginCredentials() {

        Gson gson = new Gson();

        Map<String, Object> reqHashMap = new HashMap<>();
        reqHashMap.put("method", "UserFunction");
        Map<String, Object> serviceParams = new NetworkClient().getServiceParams();

        AccessDetails accessDetails = new AccessDetails();
        accessDetails.setUserName(MyApplication.getCurrentUser().getUserName());
        accessDetails.setPassword(MyApplication.getCurrentUser().getEncryptedPassword());

        // The login request is a UserFunction carrying the access details and the Login procedure;
        // Gson turns it into a JSON string placed under the User key.
        UserFunction userFunction = new UserFunction();
        userFunction.setAccessDetails(accessDetails);
        userFunction.setMethod(UserFunction.Procedure.Login);

        serviceParams.put("User", gson.toJson(userFunction));

        reqHashMap.put("params" ,serviceParams);
        reqHashMap.put("id", NetworkClient.SERVICE_LOGON);

        ServiceLogon mTask = new ServiceLogon(reqHashMap);
        mTask.execute();

    }

    private class ServiceLogon extends AsyncTask<String, String, JSONObject> {

        Map<String, Object> reqHashMap = new HashMap<>();

        public ServiceLogon(Map<String, Object> reqHashMap) {
            this.reqHashMap = reqHashMap;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            return new NetworkClient().callWebService(reqHashMap, NetworkClient.USER_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject res) {
            try{
                if(res != null && res.has("result")){

                    JSONObject result = res.getJSONObject("result");

                    //region Success result

                        if (result.optString("success").equals("true")) {

                            // Missing IDs default to 0 rather than failing.
                            int userID = result.optInt("userID", 0);
                            int companyID = result.optInt("companyID", 0);

                            JSONObject permissions = result.optJSONObject("permission");

                            // Missing flags default to canCreateFormset true and canSkipMetaData
                            // false.
                            boolean canCreateFormset = permissions.optBoolean("canCreateFormset", true);
                            boolean canSkipMetaData = permissions.optBoolean("canSkipMetaData", false);

                            MyApplication.getCurrentUser().setCanCreateFormset(canCreateFormset);
                            MyApplication.getCurrentUser().setCanSkipMetaData(canSkipMetaData);
                            MyApplication.getCurrentUser().setCompanyID(companyID);
                            MyApplication.getCurrentUser().setUserID(userID);

                            // The current user is updated first, so the listener already sees the
                            // new IDs and permissions.
                            serviceCompleteListener.onTaskCompleted(ServiceType.Credentials);

                        } else {
                            // Only the first entry of the errors array is shown; if it has no
                            // errorText, optString gives an empty message.
                            JSONObject errorObj = (JSONObject) result.optJSONArray("errors").get(0);

                            String errorText = "An error occurred logging-in";

                            if(errorObj != null){
                                errorText = errorObj.optString("errorText");
                            }

                            MyApplication.updateUser(errorText, Toast.LENGTH_SHORT);

                        }

                    //endregion

                }else{

                    // Reached when the call returned nothing or a reply without result; the raw
                    // reply is also logged.
                    MyApplication.updateUser("A login error occurred", Toast.LENGTH_SHORT);

                    Log.e("Log in error", "Error logging in: "+res);

                }
            }catch (Exception exc){

                // Any exception while reading the reply ends here with a generic message, and the
                // listener is not called.
                exc.printStackTrace();
                MyApplication.updateUser("An error occurred trying to log in", Toast.LENGTH_SHORT);

            }
        }

    }

    //endregion

}
