package com.fendefen.formation.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.PendingForm;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.enums.FormMethod;
import com.fendefen.formation.serviceClasses.FormClass;
import com.fendefen.formation.serviceClasses.FormManagerClass;
import com.fendefen.formation.serviceClasses.Instance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the current user's pending forms (table pendingForms) to the back-end when there is a
 * connection. A pending form's formId is the local form's id and its formJSON the filled data.
 * For each form the reply's ids are stored (instance id on the form set, filled form id on the
 * form, status 2 = submitted) and the pending row is removed; the first failure ends the pass and
 * the rest wait for the next one.
 */
public class NetworkReceiver {

    private static final String TAG = "NetworkReceiver";
    private static final int STATUS_SUBMITTED = 2;

    // BackgroundUploader makes a new receiver every 15 s while forms are pending: one pass at a time
    private static boolean sending = false;

    public NetworkReceiver(Context context) {
        if (sending || MyApplication.getCurrentUser() == null || !NetworkUtil.networkConnectionFound(context)) {
            return;
        }
        sending = true;
        new SendPendingForms(context.getApplicationContext(),
                MyApplication.getCurrentUser().getUserID(),
                MyApplication.getCurrentUser().getCompanyID()).execute();
    }

    @SuppressLint("StaticFieldLeak")
    private static class SendPendingForms extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final int userID;
        private final int companyID;

        SendPendingForms(Context context, int userID, int companyID) {
            this.context = context;
            this.userID = userID;
            this.companyID = companyID;
        }

        /**
         * Returns the back-end's error text when it refused a form, else null.
         */
        @Override
        protected String doInBackground(Void... voids) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            ArrayList<PendingForm> pendingForms = new ArrayList<>();
            if (dbHelper.open()) {
                pendingForms = dbHelper.getPendingForm(userID);
                dbHelper.close();
            }
            for (PendingForm pendingForm : pendingForms) {
                try {
                    String error = sendPendingForm(dbHelper, pendingForm);
                    if (error != null) {
                        return error;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Pending form " + pendingForm.getId() + " not sent", e);
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            sending = false;
            if (error != null) {
                MyApplication.updateUser("An error occurred submitting a form: " + error, 0);
            }
        }

        /**
         * Returns null when the form was taken (or has nothing left to send), else the error.
         */
        private String sendPendingForm(DatabaseHelper dbHelper, PendingForm pendingForm) throws Exception {
            UserForm form = null;
            FormSet formSet = null;
            if (dbHelper.open()) {
                form = dbHelper.getUserFormByID(pendingForm.getFormID());
                formSet = dbHelper.getFormSetsByID(pendingForm.getFormsetID());
                // The form (or its set) was deleted while it waited: nothing to send
                if (form == null || formSet == null) {
                    dbHelper.deleteRecord("pendingForms", "id", pendingForm.getId());
                }
                dbHelper.close();
            }
            if (form == null || formSet == null) {
                return null;
            }

            JSONObject response = new NetworkClient().callWebService(
                    buildRequest(form, formSet.getOnlineID(), pendingForm), NetworkClient.FORM_MANAGER_SERVICE);
            if (response == null || !response.has("result")) {
                throw new Exception("No reply from the back-end");
            }
            JSONObject result = response.getJSONObject("result");
            if (!result.optString("success").equals("true")) {
                return result.optString("errors", "form not accepted");
            }

            int instanceID = result.optInt("instanceID", formSet.getOnlineID());
            int filledFormID = result.optInt("filledFormID", form.getFilledFormID());
            if (dbHelper.open()) {
                if (formSet.getOnlineID() == 0 && instanceID != 0) {
                    dbHelper.updateFormSetInstanceID(instanceID, formSet.getId());
                }
                dbHelper.updateUserFormFfID(form.getId(), filledFormID, STATUS_SUBMITTED);
                dbHelper.deleteRecord("pendingForms", "id", pendingForm.getId());
                dbHelper.close();
            }
            return null;
        }

        /**
         * "SaveFormDataForms" (the save counterpart of "ViewFormDataForms"): the same "Forms"
         * details, "Method" Insert for a form the back-end doesn't have yet (filled form id 0,
         * and instance id 0 for a set it doesn't have yet) or Update, and the form's JSON as
         * "formData".
         */
        private Map<String, Object> buildRequest(UserForm form, int onlineFormSetID, PendingForm pendingForm) {
            Instance instance = new Instance();
            instance.setInstanceID(onlineFormSetID);
            instance.setCompanyID(companyID);
            instance.setUserID(userID);

            FormClass formClass = new FormClass();
            formClass.setFormID(form.getFormStructureId());
            formClass.setFilledFormID(form.getFilledFormID());
            formClass.setFilledFormName(pendingForm.getFormName() != null ? pendingForm.getFormName() : form.getName());
            ArrayList<FormClass> formDetails = new ArrayList<>();
            formDetails.add(formClass);

            FormManagerClass forms = new FormManagerClass();
            forms.setUserID(userID);
            forms.setCompanyId(companyID);
            forms.setInstanceDetails(instance);
            forms.setFormDetails(formDetails);

            Map<String, Object> params = new NetworkClient().getServiceParams();
            params.put("Forms", new Gson().toJson(forms));
            params.put("Method", form.getFilledFormID() == 0 ? FormMethod.INSERT : FormMethod.UPDATE);
            params.put("formData", pendingForm.getFormJson());

            Map<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("method", "SaveFormDataForms");
            reqHashMap.put("params", params);
            reqHashMap.put("id", NetworkClient.SERVICE_SAVE_FORM);
            return reqHashMap;
        }
    }
}
