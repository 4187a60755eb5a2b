/*
 * Loads currency exchange rates for the current user's company, either synchronously from the
 * local database or asynchronously from the form web service. The online path builds a request map
 * and hands it to a private AsyncTask that calls the service off the main thread. In onPostExecute
 * the task turns the returned currency array into ExchangeItem objects, saves them to the database
 * and passes them to CurrencyExchange.setExchangeRatesData. The optional listener is then told the
 * CurrencyExchange task has ended, whatever the outcome.
 */
package com.fendefen.formation.classes;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendefen.formation.enums.ServiceType;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.interfaces.OnServiceComplete;
import com.fendefen.formation.serviceClasses.Security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrencyExchangeService {

    /**
     * Used to open a DatabaseHelper both for the offline read and for the save after an online
     * fetch.
     */
    private Context context;

    /**
     * Null when built with the one-argument constructor, in which case no completion is reported.
     */
    private OnServiceComplete serviceCompleteListener;
    private Gson gson = new Gson();

    public CurrencyExchangeService(Context _context)
    {
        this.context = _context;
    }

    /**
     * The listener is told (as CurrencyExchange) when each online fetch ends.
     */
    public CurrencyExchangeService(Context _context, OnServiceComplete completeListener)
    {
        this.context = _context;
        this.serviceCompleteListener = completeListener;
    }

    /**
     * Returns an empty list when the database cannot be opened or the query throws, because the
     * list is only replaced after getCurrencyData returns.
     */
    public ArrayList<ExchangeItem> getCurrencyDataOffline()
    {
        ArrayList<ExchangeItem> currencyList = new ArrayList<>();

        // Get from local db
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        if(databaseHelper.open()) {

            try {
                currencyList = databaseHelper.getCurrencyData(MyApplication.getCurrentUser().getCompanyID());

            } catch (Exception e) {
                e.printStackTrace();
            }
            databaseHelper.close();
        }

        return currencyList;
    }

    /**
     * Returns at once, and results arrive later through CurrencyExchange and the listener. The
     * request carries a method name, a fixed id, and a params map holding the Gson-serialised
     * Security object and the company ID.
     */
    public void getCurrencyDataOnline()
    {
        Map<String, Object> reqHashMap = new HashMap<>();
        reqHashMap.put("method", "ListCurrencyDetails");
        Map<String, Object> paramsMap = new NetworkClient().getServiceParams();
        paramsMap.put("Security", gson.toJson(new Security()));
        paramsMap.put("CompanyID", MyApplication.getCurrentUser().getCompanyID());

        reqHashMap.put("params", paramsMap);
        reqHashMap.put("id", "id");

        new CurrencyExchangeService.ServiceGetCurrencyData(reqHashMap).execute();
    }

    private class ServiceGetCurrencyData extends AsyncTask<String, String, JSONObject> {
        Map<String, Object> reqHashMap = new HashMap<>();

        public ServiceGetCurrencyData(Map<String, Object> reqHashMap) {
            this.reqHashMap = reqHashMap;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {

            // Runs on a background thread; a null return is handled as a missing result in
            // onPostExecute.
            return new NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            // Runs on the main thread. Any exception while parsing lands in the catch below and
            // drops the whole batch, so nothing is saved or published. Examples are a missing key,
            // or a code, description or rate that is not a string.
            try {

                if (response != null && response.has("result")) {
                    JSONObject jresults = response.getJSONObject("result");
                    String isSuccess = jresults.getString("success");
                    if (isSuccess.equals("true")) {

                        JSONArray currencyArray = jresults.getJSONArray("currency");

                        if (currencyArray.length() > 0 ) {

                            ArrayList<ExchangeItem> currencyList = new ArrayList<>();

                            for (int i = 0; i < currencyArray.length(); i++) {
                                JSONObject currency = currencyArray.getJSONObject(i);

                                ExchangeItem exchangeItem = new ExchangeItem();
                                String dateAdded =  currency.optString("dateAdded");
                                // A timestamp with a time part keeps only what comes before the
                                // first T; an absent value is stored as an empty string.
                                if(!dateAdded.equals(""))
                                {
                                    if(dateAdded.contains("T"))
                                    {
                                        dateAdded = dateAdded.split("T")[0];
                                    }
                                }

                                exchangeItem.setDateAdded(dateAdded);

                                exchangeItem.setCurrencyCode((String) currency.get("code"));
                                exchangeItem.setCurrencyDesc((String) currency.get("description"));
                                exchangeItem.setExchangeRate((String) currency.get("rate"));

                                currencyList.add(exchangeItem);
                            }

                            // Saved before publishing; a failed open or save is only logged, and
                            // publishing still goes ahead.
                            DatabaseHelper databaseHelper = new DatabaseHelper(context);
                            if(databaseHelper.open()) {

                                try {
                                    databaseHelper.saveCurrencyData(currencyList);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                databaseHelper.close();
                            }

                            CurrencyExchange.setExchangeRatesData(currencyList);

                        } else {
                            // An empty array is reported to the user, and nothing is saved or
                            // published.
                            MyApplication.updateUser("currency data is empty", Toast.LENGTH_SHORT);
                            Log.e("Data error", "Error retrieving user data: " + response.toString());
                        }
                    } else {
                        MyApplication.updateUser("An error occurred while retrieving currency data : success was false", Toast.LENGTH_SHORT);
                        Log.e("Data error", "Error retrieving user data: " + response.toString());
                    }
                } else {
                    MyApplication.updateUser("An error occurred while retrieving currency data : no result object found", Toast.LENGTH_SHORT);
                    // response may be null here
                    Log.e("Data error", "Error retrieving user data: " + response);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyApplication.updateUser("An error occurred while retrieving currency data", Toast.LENGTH_SHORT);
            }
            // Reached after every branch and after a caught exception, so callers hear back even
            // when the fetch failed.
            if (serviceCompleteListener != null) {
                serviceCompleteListener.onTaskCompleted(ServiceType.CurrencyExchange);
            }
        }
    }
}
