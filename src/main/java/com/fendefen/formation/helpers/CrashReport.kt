/*
 * Handles uncaught exceptions and uploads crash data as JSON. The handler saves the formatted
 * stack trace and passes it to onPreExecute, then hands the exception to the previous default
 * handler and ends the process. The upload method suspends while the inner Network class
 * serializes a parameter map with Gson, posts it over HttpURLConnection and parses the reply into
 * a JSONObject. Network also deletes the stored crash report files.
 */
package com.fendefen.formation.helpers

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Process
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONException
import org.json.JSONObject

class CrashReport(private val context: Context) : CoroutineScope {

    private var job: Job = Job()
    /**
     * Read once at construction, so the handler below chains to whichever default handler existed
     * before this object was created.
     */
    private var defaultUEH: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    private val crashReportPath = MyApplication.getApplicationStorageDirectory("Crash")
    private var stackTrace: String? = null
    private var tmp: String? = null

    /**
     * The steps run in a fixed order: log, store the trace, run onPreExecute, let the previous
     * handler act, then kill this process.
     */
    val exceptionHandler: Thread.UncaughtExceptionHandler = Thread.UncaughtExceptionHandler { thread, e ->
        // Capture Stack Trace
        Log.d(TAG, "uncaughtException: ${e.toString()}")
        // This is the formatted trace, including its frames.
        stackTrace = Log.getStackTraceString(e)
        onPreExecute(stackTrace)
        defaultUEH.uncaughtException(thread, e)
        // Runs after the previous handler returns, so the process ends even if that handler left
        // it running.
        Process.killProcess(Process.myPid())
    }

    /**
     * Coroutines launched in this scope run on the IO pool and share one Job, so cancelling the
     * job cancels all of them.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * Does nothing for a null trace; otherwise it reads the current user's name and ID.
     */
    private fun onPreExecute(stackTrace: String?) {
        if (stackTrace != null) {
            MyApplication.getCurrentUser().userName
            MyApplication.getCurrentUser().userID
            try {
            } catch (e: IOException) {
                Log.e(TAG, "File write failed: " + e.toString())
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(TAG, e.toString())
            }
        }
    }

    /**
     * Looks up the label of the app's own package and throws NameNotFoundException if the lookup
     * fails.
     */
    @get:Throws(PackageManager.NameNotFoundException::class)
    private val applicationName: String
        get() {
            val packageManager = MyApplication.getContext().packageManager
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(MyApplication.getContext().applicationInfo.packageName, 0)
            return packageManager.getApplicationLabel(applicationInfo) as String
        }

    /**
     * Posts the crash JSON to the crash service and resumes with its reply, or with "Fail" when
     * there is none.
     */
    internal suspend fun upload(json: String): String = suspendCoroutine { continuation ->
        try {
            // The JSON text is turned into a map and serialized again by Gson inside callService;
            // for example '{"a":1}' is posted as an equivalent object. METHOD_POST here is the
            // companion's value 1, which matches Network's POST code.
            val reply = Network().callService(METHOD_POST, JsonParser.parseString(json).asJsonObject.asMap())
            // callService returns null on any network or parse failure, so the caller gets "Fail"
            // in that case.
            continuation.resume(reply?.toString() ?: "Fail")
        } catch (e: Exception) {
            // Input that is not a JSON object, or any other exception, also yields "Fail" instead
            // of propagating.
            continuation.resume("Fail")
        }
    }

    private data class Crash(val username: String?, val userId: Int, val platform: String, val osVersion: String, val osName: String,
                             val appVersion: String, val appBuild: Int, val appName: String, val phoneManu: String,
                             val phoneModel: String, val stackTrace: String)

    private inner class Network {
        private val METHOD_POST = 1
        private val METHOD_GET = 2
        private val SERVICE_URL = "https://www.crash-reports.example/crashReport"
        private val CONTENT_TYPE = "Content-type"
        private val APPLICATION_TYPE = "application/json"
        private val ENCODING = "UTF-8"
        private val ISO = "iso-8859-1"
        private val ACCEPT_CHARSET = "Accept-Charset"

        // This method calls services according to the parameter passed to it
        internal fun callService(method: Int, params: Map<String, Any>): JSONObject? {
            // Only codes 1 and 2 are accepted; any other code clears the stored crash files and
            // returns null without a request.
            if (method != METHOD_POST && method != METHOD_GET) {
                deleteCrashReportFromSD()
                return null
            }
            var `is`: InputStream? = null
            var jsonObjResp: JSONObject? = null
            val post = GsonBuilder().create().toJson(params)
            try {
                val urlCon = URL(SERVICE_URL).openConnection() as HttpURLConnection
                if (method == METHOD_POST) {
                    urlCon.setRequestProperty(ACCEPT_CHARSET, ENCODING)
                    // Enabling output makes HttpURLConnection send the request as a POST.
                    urlCon.doOutput = true
                    urlCon.setRequestProperty(CONTENT_TYPE, APPLICATION_TYPE)

                    val writer = BufferedOutputStream(urlCon.outputStream)
                    writer.write(post.toByteArray())
                    writer.flush()
                    writer.close()

                    // Getting the input stream sends the request; an error status throws
                    // IOException, which is caught below and leaves the result null.
                    `is` = urlCon.inputStream
                } else if (method == METHOD_GET) {
                    urlCon.setRequestProperty(ACCEPT_CHARSET, ENCODING)
                    `is` = urlCon.inputStream
                }
                // The reply is decoded as ISO-8859-1 through an 8-character buffer.
                val bReader = BufferedReader(InputStreamReader(`is`, ISO), 8)
                // response is empty, so both replacements also give empty strings and sb starts
                // empty.
                val response = StringBuilder().toString()
                val resp = response.replace("\n", "")
                val response2 = resp.replace(" ", "")
                val sb = StringBuilder(response2)
                var line: String? = bReader.readLine()
                while (line != null) {
                    sb.append(line).append("\n")
                    line = bReader.readLine()
                }

                try {
                    // A reply that is not a single JSON object leaves jsonObjResp null.
                    jsonObjResp = JSONObject(sb.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The stream is closed in every outcome; errors while closing are only printed.
                try {
                    `is`?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return jsonObjResp
        }

        /**
         * Clears the Crash storage directory and the CrashReport.txt file in the app's files
         * directory.
         */
        fun deleteCrashReportFromSD() {
            val crashReportFile = File(MyApplication.getContext().filesDir, crashReportFilename)
            if (crashReportPath.exists()) {
                deleteFile(crashReportPath)
            }

            deleteFile(crashReportFile)
        }

        private fun deleteFile(path: File?) {
            if (path != null) {
                // list() returns null for a plain file, which is then deleted itself; for a
                // directory, only its direct children are deleted, and subdirectories that are not
                // empty are kept.
                val files = path.list()
                if (files != null) {
                    for (file in files) {
                        if (File(path, file).delete()) {
                            Log.i(TAG, "File deleted: $file")
                        }
                    }
                } else if (File(path.toString()).delete()) {
                    Log.i(TAG, "File deleted: $path")
                }
            }
        }
    }


    private fun checkForLastCrash() {}

    companion object {
        private const val crashReportFilename = "CrashReport.txt"
        private val TAG = CrashReport::class.java.simpleName
        private val METHOD_POST = 1
        private val METHOD_GET = 2
    }
}
