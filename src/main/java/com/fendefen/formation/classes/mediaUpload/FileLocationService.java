/*
 * Asks the form manager service to create a number of media location rows for the current user and
 * company, and returns the numeric location ids it sends back. getFileLocations builds the request
 * map, with a serialized MediaRowsCreate as the Details parameter, then runs ServiceGetLocations
 * and blocks until it has a result. The task's background step makes the web call and parses the
 * ids, and its post-execute step tells the user when none came back. A failure anywhere yields an
 * empty list rather than an exception.
 */
package com.fendefen.formation.classes.mediaUpload;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Misc. functions related to uploading media
 */
public class FileLocationService
{
    public ArrayList<Integer> getFileLocations(int noOfFiles)
    {
        // Stays empty if the task throws, times out or is cancelled, so the caller gets a list and
        // never null.
        ArrayList<Integer> rtn = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        param.put("method", "FileLocationCreate");

        NetworkClient nc = new NetworkClient();
        Map<String, Object> inputParam = nc.getServiceParams();

        //Need MediaRowsCreate to properly format the params we're sending over
        //To service
        MediaRowsCreate mr = new MediaRowsCreate();
        mr.setCompanyId(MyApplication.getCurrentUser().getCompanyID());
        mr.setNoOfRows(noOfFiles);
        mr.setUserId(MyApplication.getCurrentUser().getUserID());
        mr.setLocation("");

        // Default Gson writes the fields under their declared names, and Details is put in as a
        // JSON string, not as a nested map.
        inputParam.put("Details", new Gson().toJson(mr));
        param.put("params", inputParam);
        param.put("id", NetworkClient.SERVICE_GET_MEDIA_FOR_FORM);

        try {
            ServiceGetLocations sgl = new ServiceGetLocations(param);
            // get() blocks the calling thread until doInBackground returns, and its list is
            // returned directly.
            rtn = sgl.execute().get();
        } catch (Exception x) {
            x.printStackTrace();
            MyApplication.updateUser("Timeout on ServiceGetLocation", Toast.LENGTH_SHORT);
        }

        return rtn;
    }

    //Inner class to asynchronously go talk to the service
    private class ServiceGetLocations extends AsyncTask<String, String, ArrayList<Integer>>
    {
        Map<String, Object> reqHashMap;
        ArrayList<Integer> idList = new ArrayList<>();

        public ServiceGetLocations(Map<String, Object> reqHashMap) {
            this.reqHashMap = reqHashMap;
        }

        /*
        Functions to override existing async task function
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<Integer> doInBackground(String... strings)
        {
            //Calling webservice method in the service class
            NetworkClient networkClient = new NetworkClient();
            // If response is null, the NullPointerException is caught below and the empty idList
            // is returned.
            JSONObject response = networkClient.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
            try {
                // The text check passes if "result" appears anywhere in the body; if there is no
                // top-level result object, getJSONObject throws and the catch leaves idList empty.
                if (response.toString().contains("result"))
                {
                    JSONObject result = response.getJSONObject("result");
                    String success = result.getString("success");
                    // getString turns a JSON boolean true into "true", so
                    // {"result":{"success":true,"locations":[11,12,13]}} yields [11, 12, 13].
                    if (success.equals("true"))
                    {
                        //Array of locations! Yippee
                        JSONArray locationIds = result.getJSONArray("locations");
                        for (int i = 0; i < locationIds.length(); i++) {
                            idList.add(locationIds.getInt(i));
                        }
                    } else {
                        Log.e("Media error", "Error retrieving file locations - success false : " + response.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return idList;
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> fileIds) {
            // Runs on the UI thread after doInBackground, so the toast shows for any empty
            // outcome, including a caught exception.
            if (fileIds.size() == 0) {
                MyApplication.updateUser("An error occurred while retrieving placeholder locations", Toast.LENGTH_SHORT);
            }
        }
    }
}
