/*
 * Fetches the company theme from the web service, saves it locally, and downloads its images.
 * getThemes posts the request on an AsyncTask. ServiceGetTheme then parses the reply into a Theme,
 * compares it with the stored row by lastUpdated, inserts or updates the row, and starts one
 * DownloadImageSetToMem task per image URL. Each image is written to app-private storage under its
 * file name. The result is published to AppTheme, and the optional listener is told the theme step
 * has finished.
 */
package com.fendefen.formation.classes.themes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log
import com.google.gson.Gson
import com.fendefen.formation.enums.ServiceType
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.interfaces.OnServiceComplete
import com.fendefen.formation.serviceClasses.ThemeSecurity
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

class ThemeService {
    val context: Context
    private var serviceCompleteListener: OnServiceComplete? = null

    private var dbHelper: DatabaseHelper? = null

    /**
     * Only this constructor sets a completion listener, so callers that use the other one get no
     * onTaskCompleted callback.
     */
    constructor(ctx: Context, serviceCompleteListener: OnServiceComplete) : this(ctx) {
        dbHelper = DatabaseHelper(ctx)
        this.serviceCompleteListener = serviceCompleteListener
    }

    constructor(context: Context)
    {
        dbHelper = DatabaseHelper(context)
        this.context = context
    }

    /**
     * Returns at once. The reply is handled later on the main thread by
     * ServiceGetTheme.onPostExecute.
     */
    fun getThemes()
    {
        val params = HashMap<String, Any>()
        params["method"] = "GetTheme"

        val networkClient = NetworkClient()
        val serviceParams = networkClient.getServiceParams()
        val gson = Gson()
        serviceParams["security"] = gson.toJson(ThemeSecurity())

        params["params"] = serviceParams
        params["id"] = 4

        ServiceGetTheme(params).execute()
    }

    /**
     * imageURLs is filled during setTheme, so this must run after parsing. Each image downloads in
     * its own task, so they finish in no set order.
     */
    private fun getThemeImages(theme: Theme) {
        for (imgURL in theme.imageURLs) {
            DownloadImageSetToMem(imgURL).execute()
        }
    }

    /**
     * An inner class, so the task can reach dbHelper, the listener and getThemeImages.
     */
    private inner class ServiceGetTheme(internal var reqHashMap: Map<String, Any>) : AsyncTask<String, String, JSONObject>() {

        /**
         * Runs off the main thread. The returned JSONObject may be null, which onPostExecute
         * checks for.
         */
        override fun doInBackground(vararg strings: String): JSONObject?
        {
            return NetworkClient().callWebService(reqHashMap, NetworkClient.THEME_SERVICE)
        }

        /**
         * "success" is compared as the string "true", so the boolean true and the string "true"
         * both pass.
         */
        override fun onPostExecute(jsonObject: JSONObject?)
        {
            try {
                if (jsonObject != null && jsonObject.has("result")) {
                    val json = jsonObject.getJSONObject("result")
                    if (json != null) {
                        if (json.getString("success") == "true") {
                            val returnObj = json.getString("returnObject")
                            val returnedTheme = JSONObject(returnObj)
                            val theme = Theme()
                            theme.setTheme(returnedTheme)
                            try {
                                // The database is written only when the stored row is strictly
                                // older. For example, stored 2020-01-01T00:00:00 against server
                                // 2020-02-01T00:00:00 updates the row and re-downloads the images.
                                // Equal stamps do neither. A date that cannot be parsed throws,
                                // and the catch below skips the remaining database steps.
                                if (dbHelper!!.open()) {
                                    var dbTheme = dbHelper?.getTheme(theme.companyID)
                                    if (dbTheme != null) {
                                        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                                        val oldDate = formatter.parse(dbTheme.lastUpdated)
                                        val newDate = formatter.parse(theme.lastUpdated)
                                        //Check whether the stored theme is older than the one from the server
                                        if (oldDate!!.before(newDate)) {
                                            //It is older, so update the database
                                            dbHelper?.updateTheme(theme)

                                            // And download the images again
                                            getThemeImages(theme)
                                        }
                                    } else {
                                        dbHelper?.insertTheme(theme)
                                        getThemeImages(theme)
                                    }
                                    dbHelper?.close()
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            // The parsed theme becomes current even if the database step failed or
                            // was skipped.
                            val appTheme = AppTheme.getInstance()
                            appTheme.currentTheme = theme
                        } else {
                            Log.e("Theme error", "Error retrieving user theme: $jsonObject")
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Called on every path, including failures, so the listener always hears back once per
            // reply.
            serviceCompleteListener?.onTaskCompleted(ServiceType.Theme)
        }
    }

    private inner class DownloadImageSetToMem(internal var path: String?) : AsyncTask<String, Void, Bitmap>() {

        /**
         * Returns null when the connection or the decode fails.
         */
        override fun doInBackground(vararg strings: String): Bitmap? {
            var myBitmap: Bitmap? = null
            try {
                val input = URL(path).openConnection().getInputStream()
                myBitmap = BitmapFactory.decodeStream(input)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return myBitmap
        }

        override fun onPostExecute(result: Bitmap?) {
            try {
                // The file name is cut the same way as in Theme.getImagePath, so the saved file
                // matches the name stored in the theme's path fields.
                val splitArr = path?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                val fileName = if (splitArr != null) splitArr[splitArr.size - 1] else null

                // Mode 0 is MODE_PRIVATE, which overwrites any file with the same name. If result
                // is null, compress is skipped, so the file is created empty.
                val outputStream = MyApplication.getContext().openFileOutput(fileName, 0)
                result?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.close()
            } catch (ex: Exception) {
                ex.printStackTrace()

            }

        }
    }
}
