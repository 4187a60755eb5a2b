/*
 * Fetches the metadata attached to a form set instance from the form-manager service and stores it
 * locally as form-set meta values. getMetaData builds the request from the form set's online ID
 * and the current user's company ID. It then starts ServiceGetMetaData with the form set's local
 * ID so the reply can be tied back to it. On the main thread, the reply's metaDataType picks a
 * path: Person, Building and Company map one object through their value classes, while Item first
 * creates its own meta type and metadata rows. The collected values are then inserted and the
 * listener is told.
 */
package com.fendefen.formation.serviceClasses.metaDataService;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.MetaType;
import com.fendefen.formation.classes.Metadata;
import com.fendefen.formation.enums.ServiceType;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.interfaces.OnServiceComplete;
import com.fendefen.formation.serviceClasses.FormManagerClass;
import com.fendefen.formation.serviceClasses.Instance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaDataService {

    //region Declarations

    private DatabaseHelper dbHelper;

    /**
     * Told with ServiceType.Metadata after the insert step, including when the database could not
     * be opened.
     */
    private OnServiceComplete serviceCompleteListener;

    //endregion

    //region Constructor

    public MetaDataService(Context context, OnServiceComplete serviceCompleteListener){

        this.dbHelper = new DatabaseHelper(context);
        this.serviceCompleteListener = serviceCompleteListener;

    }

    //endregion

    //region Meta Data Check

    private void getMetaData(FormSet formSet) {

        Gson gson = new Gson();

        Map<String, Object> reqHashMap = new HashMap<>();
        reqHashMap.put("method", "ViewMetaData");
        Map<String, Object> serviceParams = new NetworkClient().getServiceParams();

        FormManagerClass  checkClass = new FormManagerClass();

        Instance instanceDetails = new Instance();

        // The instance is identified by the form set's online ID, while the local ID is handed to
        // the task separately.
        instanceDetails.setInstanceID(formSet.getOnlineID());
        checkClass.setInstanceDetails(instanceDetails);
        checkClass.setCompanyId(MyApplication.getCurrentUser().getCompanyID());

        serviceParams.put("Forms", gson.toJson(checkClass));

        reqHashMap.put("params" ,serviceParams);
        reqHashMap.put("id", NetworkClient.SERVICE_LOGON);

        ServiceGetMetaData mTask = new ServiceGetMetaData(reqHashMap, formSet.getId());
        mTask.execute();

    }

    private class ServiceGetMetaData extends AsyncTask<String, String, JSONObject> {

        Map<String, Object> reqHashMap = new HashMap<>();
        /**
         * Local form set ID; every stored meta value is linked to this rather than to the online
         * ID.
         */
        int localId = 0;

        public ServiceGetMetaData(Map<String, Object> reqHashMap, int localId) {
            this.reqHashMap = reqHashMap;
            this.localId = localId;

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            return new NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject res) {
            try{
                if (res != null && res.has("result")) {

                    JSONObject result = res.getJSONObject("result");

                    JSONObject filledForms = result.getJSONObject("filledForms");

                    String metaDataType = filledForms.optString("metaDataType");

                    JSONArray metaDataArray = new JSONArray();
                    JSONObject metaDataObject = new JSONObject();

                    // The lowercased type name is the key of the payload, so "Person" reads
                    // filledForms.person; Item is the one type whose payload is an array.
                    if(!metaDataType.equals("Item")){
                        metaDataObject = filledForms.getJSONObject(metaDataType.toLowerCase());
                    }else{
                        metaDataArray = filledForms.getJSONArray(metaDataType.toLowerCase());
                    }

                    ArrayList<FormSetMetaValue> formSetMetaValuesList = new ArrayList<>();

                    // If the type matches none of the four checks, the list stays empty and no
                    // values are inserted.
                    if (metaDataType.equals("Person")) {
                        formSetMetaValuesList = new PersonMetaValues(metaDataObject, localId).getMetavalues();
                    }

                    if (metaDataType.equals("Building")) {
                        formSetMetaValuesList = new BuildingMetaValues(metaDataObject, localId).getMetavalues();
                    }

                    if (metaDataType.equals("Company")) {
                        formSetMetaValuesList = new CompanyMetaValues(metaDataObject, localId).getMetavalues();
                    }

                    if(metaDataType.equals("Item")){

                        // Each Item reply gets a new meta type with a blank name for the current
                        // user, and every item row below is linked to its ID.
                        MetaType metaType = new MetaType();

                        metaType.setUserId(MyApplication.getCurrentUser().getUserID());
                        metaType.setName("");

                        if (dbHelper.open()) {

                            MetaType insertedMetaType = dbHelper.insertMetaType(metaType);

                            for (int i = 0; i < metaDataArray.length(); i++) {

                                JSONObject metaValue = metaDataArray.getJSONObject(i);

                                int id = metaValue.optInt("itemID");
                                int type;

                                // region Getting item type

                                if (metaValue.optString("type").equals("_Text")) {
                                    type = 1;
                                } else if (metaValue.optString("type").equals("_Numeric")) {
                                    type = 2;
                                } else if (metaValue.optString("type").equals("_Date")) {
                                    type = 3;
                                } else if (metaValue.optString("type").equals("_DropDown")) {
                                    type = 5;
                                } else {
                                    type = 4;
                                }

                                // endregion

                                JSONArray jsonArray = metaValue.optJSONArray("values");

                                // Option values are joined with commas and no trailing comma, so
                                // ["A","B","C"] gives "A,B,C"; a missing values array gives an
                                // empty string.
                                String values = "";

                                if (jsonArray != null) {
                                    for (int c = 0, l = jsonArray.length(); c < l; c++) {

                                        int d = c + 1;

                                        if(d == jsonArray.length()){
                                            values = values + jsonArray.optString(c);
                                        }else{
                                            values = values + jsonArray.optString(c) + ",";
                                        }

                                    }
                                }

                                Metadata metadata = new Metadata(0, insertedMetaType.getMetaTypeId(), metaValue.optString("description"), type, values, id);

                                // The form-set value refers to the inserted row's ID, not the
                                // server's itemID, which is kept on the Metadata row instead.
                                Metadata insertedData = dbHelper.insertMetaData(metadata);

                                FormSetMetaValue formSetMetaValue;

                                if(type == 5){  // Type is Dropdown

                                     // The server's value is a 1-based position in values: with
                                     // value "2" and values ["A","B","C"], the index is 1 and "B"
                                     // is stored.
                                     int valueID = Integer.parseInt(metaValue.optString("value", "0")) - 1;

                                     formSetMetaValue = new FormSetMetaValue(insertedData.getId(), localId, jsonArray.getString(valueID));

                                }else{

                                    // For date items, everything after the first space is dropped;
                                    // other values are stored as they come.
                                    if(type == 3 && metaValue.optString("value").contains(" "))
                                        formSetMetaValue = new FormSetMetaValue(insertedData.getId(), localId, metaValue.optString("value").split(" ")[0]);
                                    else
                                        formSetMetaValue = new FormSetMetaValue(insertedData.getId(), localId, metaValue.optString("value"));
                                }

                                formSetMetaValuesList.add(formSetMetaValue);

                            }

                            // This connection is closed before the shared insert step below opens
                            // it again.
                            dbHelper.close();
                        }
                    }

                    // All paths meet here, and each collected value is inserted in list order.
                    if (dbHelper.open()) {

                        for (FormSetMetaValue metaValue: formSetMetaValuesList) {
                            dbHelper.insertFormSetMetaValue(metaValue);
                        }

                        dbHelper.close();

                    }

                    // Called once the reply has been read without an exception, whether or not the
                    // database opened.
                    serviceCompleteListener.onTaskCompleted(ServiceType.Metadata);

                }else{

                    // A null reply, or one without result, gets a message and a log entry, and the
                    // listener is not called.
                    MyApplication.updateUser("An error occurred while retrieving Instance Meta Data", Toast.LENGTH_SHORT);

                    Log.e("Meta Data error", "Error retrieving user Meta Data: "+res);

                }
            }catch (Exception exc){

                exc.printStackTrace();
                // Any exception while reading or storing ends here with the same message and no
                // listener call.
                MyApplication.updateUser("An error occurred while retrieving Instance Meta Data", Toast.LENGTH_SHORT);

            }
        }

    }

    //endregion

}
