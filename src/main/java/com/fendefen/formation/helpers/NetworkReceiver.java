package com.fendefen.formation.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.activities.MainActivity;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.PendingForm;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.classes.mediaUpload.FileLocationService;
import com.fendefen.formation.classes.mediaUpload.MediaID;
import com.fendefen.formation.enums.FormMethod;
import com.fendefen.formation.serviceClasses.FormClass;
import com.fendefen.formation.serviceClasses.FormManagerClass;
import com.fendefen.formation.serviceClasses.Instance;
import com.fendefen.formation.serviceClasses.finalSubmissionService.FinalSubmissionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the current user's pending forms (table pendingForms) to the back-end when there is a
 * connection. A pending form's formId is the local form's id and its formJSON the filled data.
 * For each form the reply's ids are stored (instance id on the form set, filled form id on the
 * form, status 2 = submitted) and the pending row is removed; the first failure ends the pass and
 * the rest wait for the next one. As when FormsActivity sends a form, the form's media get
 * location ids first, which name them in the data sent, and are then queued for
 * BackgroundUploader; a form without media to upload is confirmed at once.
 */
public class NetworkReceiver {

    private static final String TAG = "NetworkReceiver";
    private static final int STATUS_SUBMITTED = 2;

    // BackgroundUploader makes a new receiver every 15 s while forms are pending: one pass at a time
    private static boolean sending = false;

    public NetworkReceiver(Context context) {
        // When nothing starts, sending stays false, so the next receiver tries again.
        if (sending || MyApplication.getCurrentUser() == null || !NetworkUtil.networkConnectionFound(context)) {
            return;
        }
        // Set before the task starts so a receiver created during this pass returns at once. It is
        // cleared only in onPostExecute.
        sending = true;
        // The application context keeps no activity alive. THREAD_POOL_EXECUTOR keeps this pass
        // from waiting behind tasks on the serial executor.
        new SendPendingForms(context.getApplicationContext(),
                MyApplication.getCurrentUser().getUserID(),
                MyApplication.getCurrentUser().getCompanyID()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private static class SendPendingForms extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final int userID;
        private final int companyID;
        // Filled in the background, handed to BackgroundUploader and FinalSubmissionService on
        // the main thread
        private final ArrayList<Integer> mediaLocations = new ArrayList<>();
        private final ArrayList<int[]> toConfirm = new ArrayList<>();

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
                    // The first refusal ends the pass, and the later forms wait for the next one.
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
            // Cleared first, on the main thread, so the next receiver can start a pass.
            sending = false;
            ArrayList<Integer> queue = MainActivity.Companion.getMediaLocationsToUpload();
            for (Integer location : mediaLocations) {
                // A location already queued, by FormsActivity or an earlier pass, is not added
                // twice.
                if (!queue.contains(location)) {
                    queue.add(location);
                }
            }
            for (int[] ids : toConfirm) {
                new FinalSubmissionService(ids[0], ids[1]).CompleteForm();
            }
            if (error != null) {
                MyApplication.updateUser("An error occurred submitting a form: " + error, Toast.LENGTH_SHORT);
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
            // This also covers a database that couldn't be opened: the pending row is kept and
            // retried next pass.
            if (form == null || formSet == null) {
                return null;
            }

            ArrayList<FormMedia> media = new ArrayList<>();
            HashMap<String, Integer> locationByUuid = new HashMap<>();
            if (dbHelper.open()) {
                media = dbHelper.getPendingMediaByLocalFormID(userID, form.getId());
                dbHelper.close();
            }
            ArrayList<FormMedia> withoutLocation = new ArrayList<>();
            for (FormMedia item : media) {
                // A location id of 0 means none has been assigned yet. Only those media ask for
                // one.
                if (item != null && item.getLocationID() == 0) {
                    withoutLocation.add(item);
                }
            }
            if (!withoutLocation.isEmpty()) {
                // One location per media, assigned in list order. Getting fewer than requested
                // aborts this form before anything is sent, and the throw ends the pass.
                ArrayList<Integer> locations = new FileLocationService().getFileLocations(withoutLocation.size());
                if (locations.size() < withoutLocation.size()) {
                    throw new Exception("No media locations");
                }
                if (dbHelper.open()) {
                    for (int i = 0; i < withoutLocation.size(); i++) {
                        dbHelper.updateLocationIdByUUID(withoutLocation.get(i).getUuid(), locations.get(i));
                    }
                    dbHelper.close();
                }
            }
            if (dbHelper.open()) {
                // Built from all of the form's media, not only the pending ones, so uuids of media
                // uploaded earlier still resolve to their locations.
                for (MediaID mediaID : dbHelper.getAllMediaByFormID(form.getId())) {
                    if (mediaID.getUUID() != null && mediaID.getLocationID() != 0) {
                        locationByUuid.put(mediaID.getUUID(), mediaID.getLocationID());
                    }
                }
                dbHelper.close();
            }
            // A list holding only the form's media and empty slots is a media row, whose empty
            // slots are dropped as FormsActivity drops them
            JSONObject pendingData = new JSONObject(pendingForm.getFormJson());
            HashSet<String> mediaTags = new HashSet<>();
            Iterator<String> keys = pendingData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray items = pendingData.optJSONArray(key);
                boolean mediaRow = items != null;
                for (int i = 0; items != null && i < items.length(); i++) {
                    // A key counts as a media row only if every entry is empty or a known media
                    // uuid. ["", "uuidA"] counts, ["text"] doesn't, and an empty array counts.
                    mediaRow &= items.optString(i).isEmpty() || locationByUuid.containsKey(items.optString(i));
                }
                if (mediaRow) {
                    mediaTags.add(key);
                }
            }
            JSONObject formData = FormsActivity.SubmitFormTask.withMediaLocations(pendingData, locationByUuid, mediaTags);

            JSONObject response = new NetworkClient().callWebService(
                    buildRequest(form, formSet, pendingForm, formData, dbHelper), NetworkClient.FORM_MANAGER_SERVICE);
            if (response == null || !response.has("result")) {
                throw new Exception("No reply from the back-end");
            }
            JSONObject result = response.getJSONObject("result");
            if (!result.optString("success").equals("true")) {
                // A refusal returns the back-end's text, and the pending row stays for the next
                // pass.
                return result.optString("errors", "form not accepted");
            }

            // When the reply omits an id, the one already stored is kept.
            int instanceID = result.optInt("instanceID", formSet.getOnlineID());
            int filledFormID = result.optInt("filledFormID", form.getFilledFormID());
            if (dbHelper.open()) {
                // An instance id is stored only for a set that had none, so an existing set's id
                // is never overwritten.
                if (formSet.getOnlineID() == 0 && instanceID != 0) {
                    dbHelper.updateFormSetInstanceID(instanceID, formSet.getId());
                }
                dbHelper.updateUserFormFfID(form.getId(), filledFormID, STATUS_SUBMITTED);
                // Submitted, and the back-end's copy is this one, as FormsActivity records it
                UserForm stored = dbHelper.getUserFormByID(form.getId());
                stored.setSubmit(true);
                stored.setLastDownloadedCS(result.optString("checkSum"));
                dbHelper.updateUserForm(stored);
                dbHelper.deleteRecord("pendingForms", "id", pendingForm.getId());
                boolean mediaQueued = false;
                // Read again now that locations are assigned. Only media with a location are
                // queued for upload.
                for (FormMedia item : dbHelper.getPendingMediaByLocalFormID(userID, form.getId())) {
                    if (item != null && item.getLocationID() != 0) {
                        mediaLocations.add(item.getLocationID());
                        mediaQueued = true;
                    }
                }
                if (!mediaQueued) {
                    // Order matters: FinalSubmissionService takes the filled form id first, then
                    // the instance id.
                    toConfirm.add(new int[]{filledFormID, instanceID});
                }
                dbHelper.close();
            }
            return null;
        }

        /**
         * "SaveFormDataForms" (the save counterpart of "ViewFormDataForms"): the same "Forms"
         * details, "Method" Insert for a form the back-end doesn't have yet (filled form id 0,
         * and instance id 0 for a set it doesn't have yet, with the set's name and meta data as
         * "Details") or Update, and the form's JSON as "formData".
         */
        private Map<String, Object> buildRequest(UserForm form, FormSet formSet, PendingForm pendingForm, JSONObject formData, DatabaseHelper dbHelper) {
            int onlineFormSetID = formSet.getOnlineID();
            Instance instance = new Instance();
            instance.setInstanceID(onlineFormSetID);
            instance.setCompanyID(companyID);
            instance.setUserID(userID);

            FormClass formClass = new FormClass();
            formClass.setFormID(form.getFormStructureId());
            formClass.setFilledFormID(form.getFilledFormID());
            // The name stored with the pending form is preferred over the form's current name.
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
            // A filled form id of 0 means the back-end doesn't have this form yet.
            params.put("Method", form.getFilledFormID() == 0 ? FormMethod.INSERT : FormMethod.UPDATE);
            params.put("formData", formData);
            if (onlineFormSetID == 0) {
                // Details are sent only when the back-end has no instance for the set.
                params.put("Details", FormsActivity.SubmitFormTask.getInstanceDetails(dbHelper, formSet.getId()));
            }

            Map<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("method", "SaveFormDataForms");
            reqHashMap.put("params", params);
            reqHashMap.put("id", NetworkClient.SERVICE_SAVE_FORM);
            return reqHashMap;
        }
    }
}
