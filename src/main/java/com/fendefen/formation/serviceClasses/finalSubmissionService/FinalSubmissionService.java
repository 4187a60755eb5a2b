/*
 * Sends a confirmation for a filled form to the form-manager web service. If the server confirms
 * it, the code applies the form structure's per-field rules to the local copy. CompleteForm puts
 * the two IDs fixed at construction into a request and starts FinalSubmission. That task makes the
 * call in its background step and does the database work in its post-execute step on the main
 * thread, reading the same two IDs from the outer object.
 */
package com.fendefen.formation.serviceClasses.finalSubmissionService;

import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.serviceClasses.Security;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinalSubmissionService {

    //region Declarations

    private final int filledFormID;
    private final int instanceID;

    //endregion

    //region Constructor

    public FinalSubmissionService(int filledFormID, int _instanceID){

        this.filledFormID = filledFormID;
        this.instanceID = _instanceID;

    }

    //endregion

    //region Final Submission

    public void CompleteForm(){

        Gson gson = new Gson();

        // The request has three keys: the method name, params built on the client's default
        // service parameters, and an id, here 3.
        Map<String, Object> reqHashMap = new HashMap<>();
        reqHashMap.put("method", "SubmissionConfirmation");
        Map<String, Object> serviceParams = new NetworkClient().getServiceParams();

        Security securityDetails = new Security();

        // Security details travel as one Gson JSON string inside params, not as a nested map.
        serviceParams.put("securityDetails", gson.toJson(securityDetails));
        serviceParams.put("filledFormID", filledFormID);
        serviceParams.put("instanceID", instanceID);

        reqHashMap.put("params", serviceParams);
        reqHashMap.put("id", 3);

        FinalSubmissionService.FinalSubmission mTask = new FinalSubmissionService.FinalSubmission(reqHashMap);
        // execute returns at once, so the local update happens later and nothing reports back to
        // the caller.
        mTask.execute();

    }

    private class FinalSubmission extends AsyncTask<String, String, JSONObject> {

        Map<String, Object> reqHashMap;

        public FinalSubmission(Map<String, Object> reqHashMap) {
            this.reqHashMap = reqHashMap;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            return new NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject response) {

            // Runs on the main thread once the call ends. The local rules apply only when the
            // server confirms the submission.
            JSONObject result = response == null ? null : response.optJSONObject("result");
            if (result == null || !result.optString("success").equals("true")) {
                return;
            }
            DatabaseHelper databaseHelper = new DatabaseHelper(MyApplication.getContext());
            if (databaseHelper.open()) {

                UserForm userForm = databaseHelper.getUserFormByOnlineID(filledFormID);

                // If no local row matches the online ID, there is nothing to update, so the
                // connection is closed and the method returns.
                if(userForm == null){
                    databaseHelper.close();
                    return;
                }

                String removalConditionKey = "RemoveFormCondition";
                String clearAfterSubmissionKey = "clearAfterSubmission";

                try {

                    JSONObject filledForm = userForm.getFormJson();

                    // The rules come from the structure's form_fields object, which maps each
                    // field key to a settings object; entries that are not objects are skipped.
                    JSONObject formStructureJson = new JSONObject(databaseHelper.getFormStructureById(userForm.getFormStructureId()).getStructureJSON());
                    JSONObject formFields = formStructureJson.getJSONObject("form_fields");

                    Iterator keys = formFields.keys();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();

                        if (formFields.get(key) instanceof JSONObject) {

                            JSONObject field = (JSONObject) formFields.get(key);

                            if(field.has(removalConditionKey)) {

                                String removalValue = (String) field.get(removalConditionKey);

                                // Values are compared as strings, so a stored 5 matches a
                                // condition of "5". On the first match the instance is queued for
                                // removal and the loop stops, so fields visited later are not
                                // cleared, but the form is still saved below.
                                if (filledForm.has(key) && filledForm.get(key).toString().equals(removalValue)) {
                                    databaseHelper.insertForRemovalInstance(instanceID);
                                    break;
                                }
                            }

                            if(field.has(clearAfterSubmissionKey)) {

                                // Only keys already in the filled form are blanked; each such key
                                // stays with an empty string, and absent keys are not added.
                                if(filledForm.has(key)) {
                                    filledForm.remove(key);
                                    filledForm.put(key, "");
                                }

                            }

                        }


                    }

                    userForm.setFormJson(filledForm);
                    databaseHelper.updateFilledFormJson(userForm.getId(), filledForm.toString());

                }catch (ParseException | JSONException | SQLiteException e){
                    // These errors are only printed, and the caller is not told.
                    e.printStackTrace();
                }

            }
            databaseHelper.close();

        }




    }

    //endregion

}
