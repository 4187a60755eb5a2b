/*
 * Sends POST requests with a JSON content type to one of several fixed service endpoints, chosen
 * by an integer service type, and parses the reply into a JSONObject. callWebService maps the type
 * to a URL. getResponse builds that URL, optionally repointed at another host by a system
 * property, and opens the connection. connect writes the body and reads the whole reply.
 * getServiceParams builds the starting parameter map with the transaction ID and its encrypted
 * form, to which callers can add entries. Failures are logged and come back as a null JSONObject
 * rather than as exceptions.
 */
package com.fendefen.formation.helpers;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient {
    public static final String SERVICE_ADDRESS_LOOKUP = "kServiceAddressLookup";
    public static final String SERVICE_LOGON = "kServiceLogon";
    public static final String SERVICE_SAVE_FORM = "kServiceSaveForm";
    public static final String SERVICE_SAVE_FORM_FILE = "kServiceSaveFormFile";
    public static final String SERVICE_GET_MEDIA_FOR_FORM = "kServiceGetMediaForForm";
    public static final String SERVICE_GET_NOTIFICATIONS = "kServiceGetNotifications";
    public static final String FORMATION_SERVICE_FORM_MANAGER = "fServiceFormManager";
    public static final String TRANSACTION_ID = "2014213152218129";
    public static final int ADDRESS_SERVICE = 0;
    public static final int USER_SERVICE = 1;
    public static final int FORM_SERVICE = 2;
    public static final int FORM_MANAGER_SERVICE = 3;
    public static final int THEME_SERVICE = 4;
    public static final int DMS_SERVICE = 5;
    public static final int NOTIFICATIONS_SERVICE = 6;
    public static final String ADDRESS = "address";

    /**
     * A serviceType that matches no case leaves json as "", so the call logs and returns null.
     */
    public JSONObject callWebService(Map<String, Object> postParams, int serviceType) {
        String webServiceURL;
        String json = "";

        switch (serviceType) {

            case THEME_SERVICE:
                webServiceURL = "https://themeservice.app-services.example/themeservice.ashx";
                json = getResponse(webServiceURL, postParams);
                break;

            case ADDRESS_SERVICE:
                webServiceURL = "https://addressservice.app-services.example/AddressSearch.ashx";
                json = getResponse(webServiceURL, postParams);
                break;

            case USER_SERVICE:
                webServiceURL = "https://userservice.app-services.example/UserService.ashx";
                json = getResponse(webServiceURL, postParams);
                break;

            case FORM_MANAGER_SERVICE:
                webServiceURL = "https://formsmanagerservice.app-services.example/FormsManagerService.ashx";
                json = getResponse(webServiceURL, postParams);
                break;

            case FORM_SERVICE:
                webServiceURL = "https://formscreationservice.app-services.example/FormsCreationService.ashx";
                json = getResponse(webServiceURL, postParams);
                break;

            case DMS_SERVICE:
                webServiceURL = "https://dmsservice.app-services.example/DMSService.ashx";
                json = getResponse(webServiceURL, postParams);
                break;

            case NOTIFICATIONS_SERVICE:
                webServiceURL = "https://notificationservice.app-services.example/NotificationService.ashx";
                json = getResponse(webServiceURL, postParams);
                break;
        }

        JSONObject jsonObject = null;

        try {
            // Both "" (unknown type, bad URL or failed openConnection) and null (an I/O failure in
            // connect) end up in the logging branch.
            if (json != null && !json.isEmpty()) {
                jsonObject = new JSONObject(json);

            } else {
                Log.e("JSON Parser", "json string from service is null: Check service or connection");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data to Json Object: " + e.toString());
        }

        return jsonObject;
    }

    public String getResponse(String urlPath, Map<String, Object> postDataParams) {
        String result = "";
        URL url;
        // The body is the map's toString text; for getServiceParams it reads like
        // {vstrTransactionId='...', vstrEncrypt='...'}, with entry order set by HashMap rather
        // than insertion order.
        String postDataString = postDataParams.toString();

        try {
            url = new URL(urlPath);
            // System property formation.backend (e.g. http://127.0.0.1:8080) keeps the path and replaces scheme, host and port
            String backend = System.getProperty("formation.backend");
            // getFile keeps any query string, and because it starts with a slash it replaces
            // whatever path the backend URL had.
            if (backend != null) url = new URL(new URL(backend), url.getFile());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            result = connect(conn, postDataString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String connect(HttpURLConnection conn, String postDataString) {
        try {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // Request properties, the method and doOutput must be set before connect; setting them
            // afterwards throws IllegalStateException.
            conn.setRequestMethod("POST");

            conn.connect();

            // getOutputStream sends the body, and closing the writer flushes it.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(postDataString);
            writer.close();
            os.close();

            // For HTTP status codes of 400 and above, getInputStream throws IOException, so the
            // error body is not read and the method returns null.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators and the lines are joined with no separator, which
            // leaves JSON tokens intact as long as no line break falls inside a string value.
            for (String line; (line = in.readLine()) != null; sb.append(line)) ;
            in.close();

            return sb.toString();

        } catch (IOException e) {
            // Returning null is treated by callWebService the same as an empty reply.
            e.printStackTrace();
            return null;
        }
    }

    public Map<String, Object> getServiceParams() {
        // The encrypted ID is computed afresh each time a parameter map is built.
        String encryptTransactionID = EncryptionClass.encryptTransactionId();
        Map<String, Object> params = new HashMap<>();
        // The single quotes are part of the value text, so the server receives '2014213152218129'
        // including the quotes.
        params.put("vstrTransactionId", "'" + TRANSACTION_ID + "'");
        params.put("vstrEncrypt", "'" + encryptTransactionID + "'");
        return params;
    }
}
