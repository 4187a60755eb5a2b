package com.fendefen.formation.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fendefen.formation.classes.User;

public class NetworkUtil {

    /**
     * True when the device has an active, connected network; false for a null context.
     */
    public static boolean networkConnectionFound(Context context) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        // A network that is only connecting counts as no connection.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True when there is a connection and the current user's "submit on Wi-Fi only" setting
     * allows using it: either the setting is off or the active network is Wi-Fi.
     */
    public static boolean userAllowsSubmission() {
        Context context = MyApplication.getContext();
        if (!networkConnectionFound(context)) {
            return false;
        }
        User user = MyApplication.getCurrentUser();
        // With no user there is no setting to apply, so any connection is allowed.
        if (user == null || !user.getSubmitOnWiFi()) {
            return true;
        }
        // With the setting on, only Wi-Fi is allowed and mobile data is refused.
        return getActiveNetwork(context).getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
}
