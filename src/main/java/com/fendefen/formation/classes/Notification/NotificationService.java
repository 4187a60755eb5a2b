/*
 * Fetches a user's notifications from the notification web service on a background task and stores
 * those not already in the local database. It also sends back the result of a processed
 * notification, then updates a forms list and a button on the UI thread. A NotificationObservable
 * pushes true when a fetch starts and false once its reply has been handled, and the registered
 * NotificationObserver keeps that flag. checkForNotifications reads the flag, so this service runs
 * at most one fetch at a time. Both requests build the same map shape (params, method, id) and use
 * the same success test.
 */
package com.fendefen.formation.classes.Notification;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.serviceClasses.Notification;
import com.fendefen.formation.serviceClasses.Security;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Fetches the user's notifications from the notification service and stores the new ones, and
 * reports a processed notification back to it. initObserver must run before checkForNotifications.
 */
public class NotificationService {

    private final Context context;
    private final DatabaseHelper dbHelper;
    /**
     * Created by initObserver. fireEvent on it sets the observer's flag at once, since
     * notifyObservers calls update on the calling thread.
     */
    private NotificationObservable notificationObservable;
    /**
     * The same observer that is registered on notificationObservable, kept so the busy flag can be
     * read directly.
     */
    private NotificationObserver notificationObserver;

    public NotificationService(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    public void initObserver(NotificationObserver innerObserver) {
        notificationObservable = new NotificationObservable();
        notificationObservable.addObserver(innerObserver);
        notificationObserver = innerObserver;
    }

    /**
     * Starts a fetch of the user's notifications unless an earlier one is still running.
     */
    public void checkForNotifications(int userID) {
        // Example: a second call while a fetch is in flight finds true here and returns without
        // sending a request. The flag turns false only in ServiceGetNotifications.onPostExecute.
        if (notificationObserver.getValue()) {
            return;
        }
        // Set before the task starts, so a call made during the network round trip is refused.
        notificationObservable.fireEvent(true);

        Map<String, Object> reqHashMap = new HashMap<>();
        Map<String, Object> params = new NetworkClient().getServiceParams();
        params.put("Security", new Gson().toJson(new Security()));
        params.put("userID", userID);
        reqHashMap.put("params", params);
        reqHashMap.put("method", "GetNotifications");
        reqHashMap.put("id", NetworkClient.SERVICE_GET_NOTIFICATIONS);

        new ServiceGetNotifications(reqHashMap, userID).execute();
    }

    /**
     * Reports a processed notification (with the user's response, if any). On success the forms
     * list, when given, processes it; the button, when given, is re-enabled if the report fails.
     */
    public void updateNotification(Notification notification, Button button, FormsListFragment formsListFragment) {
        Map<String, Object> reqHashMap = new HashMap<>();
        Map<String, Object> params = new NetworkClient().getServiceParams();
        Gson gson = new Gson();
        // Sent as JSON, so a typed response can hold any text.
        Map<String, Object> details = new HashMap<>();
        details.put("notificationID", notification.getNotificationId());
        details.put("userID", notification.getUserId());
        // A null response is sent as an empty string, so the key is always present.
        details.put("returnMessage", notification.getReturnMessage() == null ? "" : notification.getReturnMessage());
        params.put("Security", gson.toJson(new Security()));
        params.put("Details", gson.toJson(details));
        reqHashMap.put("params", params);
        reqHashMap.put("method", "UpdateNotification");
        reqHashMap.put("id", NetworkClient.SERVICE_GET_NOTIFICATIONS);

        new ServiceUpdateNotification(reqHashMap, notification, button, formsListFragment).execute();
    }

    /**
     * True only when the reply has a "result" object whose "success" reads as "true". optString
     * turns a boolean true into "true", so both forms pass. A null reply or a missing result gives
     * false.
     */
    private static boolean succeeded(JSONObject response) {
        return response != null && response.optJSONObject("result") != null
                && response.optJSONObject("result").optString("success").equals("true");
    }

    /**
     * Runs the fetch off the UI thread; onPostExecute stores the results and clears the busy flag
     * on the UI thread.
     */
    private class ServiceGetNotifications extends AsyncTask<Void, Void, JSONObject> {
        private final Map<String, Object> reqHashMap;
        private final int userID;

        ServiceGetNotifications(Map<String, Object> reqHashMap, int userID) {
            this.reqHashMap = reqHashMap;
            this.userID = userID;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            return new NetworkClient().callWebService(reqHashMap, NetworkClient.NOTIFICATIONS_SERVICE);
        }

        /**
         * Skips ids already stored, so a notification fetched twice is inserted once. Missing ints
         * read as 0 and missing strings as "", and active defaults to true when absent. The user
         * id comes from the request, not from the item.
         */
        private void storeIfNew(JSONObject item) {
            int notificationId = item.optInt("notificationID");
            if (dbHelper.doesNotificationExist(notificationId)) {
                return;
            }
            Notification notification = new Notification();
            notification.setNotificationId(notificationId);
            notification.setUserId(userID);
            notification.setInstanceId(item.optInt("instanceID"));
            notification.setFilledFormId(item.optInt("filledFormID"));
            notification.setCompanyId(item.optInt("companyID"));
            notification.setTitle(item.optString("title"));
            notification.setNotificationMessage(item.optString("message"));
            notification.setReturnMessage(item.optString("returnMessage"));
            notification.setDateAdded(item.optString("dateAdded"));
            notification.setType(item.optString("type"));
            notification.setStatus(item.optInt("status"));
            notification.setActive(item.optBoolean("active", true));
            notification.setFormStructField(item.optString("formField"));
            dbHelper.insertNotificationForUser(notification);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                if (succeeded(response)) {
                    JSONArray list = response.getJSONObject("result").optJSONArray("notifications");
                    // If the database cannot be opened, nothing is stored. close runs only after a
                    // successful open, and it sits in the finally block so it still runs when an
                    // item fails.
                    if (list != null && dbHelper.open()) {
                        try {
                            // Items are stored in order. A non-object entry throws, which keeps
                            // the earlier items stored, skips the rest, and is swallowed by the
                            // catch below.
                            for (int i = 0; i < list.length(); i++) {
                                storeIfNew(list.getJSONObject(i));
                            }
                        } finally {
                            dbHelper.close();
                        }
                    }
                }
            } catch (Exception e) {
                // A failure is only logged, so the caller sees no error and the next check simply
                // tries again.
                e.printStackTrace();
            }
            // Always reached, so the next check can run whatever the outcome.
            notificationObservable.fireEvent(false);
        }
    }

    /**
     * Sends the update in the background, then on the UI thread hands the notification to the
     * forms list and sets the button according to the outcome.
     */
    private class ServiceUpdateNotification extends AsyncTask<Void, Void, JSONObject> {
        private final Map<String, Object> reqHashMap;
        private final Notification notification;
        private final Button button;
        private final FormsListFragment formsListFragment;

        ServiceUpdateNotification(Map<String, Object> reqHashMap, Notification notification, Button button, FormsListFragment formsListFragment) {
            this.reqHashMap = reqHashMap;
            this.notification = notification;
            this.button = button;
            this.formsListFragment = formsListFragment;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            return new NetworkClient().callWebService(reqHashMap, NetworkClient.NOTIFICATIONS_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            if (succeeded(response)) {
                if (formsListFragment != null) {
                    formsListFragment.processNotification(notification);
                }
                // A processed row keeps an active button only for "Form", to open the case again.
                if (button != null) {
                    if ("Form".equals(notification.getType())) {
                        button.setEnabled(true);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            } else {
                // On failure the button is re-enabled for a retry. The toast shows only when a
                // button was given, so a call without one fails silently.
                if (button != null) {
                    button.setEnabled(true);
                    if (context != null) {
                        Toast.makeText(context, "The notification could not be processed.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * setChanged must come before notifyObservers, which otherwise does nothing. This wrapper does
     * both, so each fireEvent reaches the observer even when the value repeats.
     */
    private static class NotificationObservable extends Observable {
        void fireEvent(Boolean value) {
            setChanged();
            notifyObservers(value);
        }
    }
}
