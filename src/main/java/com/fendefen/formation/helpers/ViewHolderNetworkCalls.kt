/*
 * Builds JSON request parameters for a project and sends them to the DMS web service on an IO
 * coroutine, then hands the parsed result back on the main thread. buildParams turns a method name
 * and project id into a params string. setupConnectionInfo packs the method, a caller id and those
 * params into a map. It then launches a coroutine that picks getProjectCoordinates or
 * getCaseLoadTaskFormation by that id. Finally it either shows a toast or calls the weakly held
 * listener with the view position.
 */
package com.fendefen.formation.helpers

import android.content.Context
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.classes.CaseLoadTask
import com.fendefen.formation.classes.DMSSecurity
import com.fendefen.formation.classes.ProjectCoords
import com.fendefen.formation.classes.SbcCaseLoadTask
import com.fendefen.formation.classes.SbcResults
import com.fendefen.formation.classes.SbcSearchRadius
import com.fendefen.formation.enums.ProjectSearchCallerIds
import com.fendefen.formation.interfaces.IClickListener
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The position is passed back unchanged to the listener so the caller knows which item the result
 * belongs to; context supplies the method-name string resources and the toasts.
 */
class ViewHolderNetworkCalls(var context: Context, val position: Int, var listener: WeakReference<IClickListener>
) : CoroutineScope {

    /**
     * Fetched once at construction, so every request from this instance carries the same security
     * object.
     */
    val security = DMSSecurity.getSecurity(context)
    private var job: CompletableJob = Job()

    /**
     * Every coroutine started with launch runs on Dispatchers.IO as a child of the single job, so
     * the blocking web-service calls stay off the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * The method is compared against string resources, not literals, so callers must pass exactly
     * those resource values; any other method returns null.
     */
    fun buildParams(method: String, projectId: Int): String? {

        return when (method) {
            context.getString(R.string.srv_task_formation) -> {
                val task = SbcCaseLoadTask()
                task.projectId = projectId
                // The formation request always asks for task type 1, whatever the caller wants.
                task.typeId = 1

                val userId = MyApplication.getCurrentUser().userID
                // Without security the parameters serialise to "null"
                val parameterObject = security?.let {
                    CaseLoadTask(
                        userId,
                        task,
                        it
                    )
                }
                Gson().toJson(parameterObject)
            }

            context.getString(R.string.srv_proj_coords) -> {
                val parameterObject = security?.let {
                    ProjectCoords(
                        projectId, it
                    )
                }
                Gson().toJson(parameterObject)
            }
            else -> {
                null
            }
        }
    }

    /**
     * A method other than the coordinates one is always tagged CaseLoadTaskFormation, so an
     * unknown method is sent as a formation request.
     */
    fun setupConnectionInfo(method: String, params: String) {

        val map = HashMap<String, Any>()
        map["method"] = method

        map["id"] =
            when (method) {
                context.getString(R.string.srv_proj_coords) -> {
                    ProjectSearchCallerIds.GetProjectCoordinates
                }
                else -> {
                    ProjectSearchCallerIds.CaseLoadTaskFormation
                }
            }

        map["params"] = params

        launch {
            // The branch is chosen by the caller id stored above rather than by re-comparing
            // strings, so the id mapping and this choice stay in step.
            val results: SbcResults? = if (map["id"] == ProjectSearchCallerIds.GetProjectCoordinates) {
                getProjectCoordinates(map)
            } else {
                getCaseLoadTaskFormation(map)
            }

            // Toasts and listener callbacks touch the UI, so they are moved to the main thread
            // after the network work.
            withContext(Dispatchers.Main) {
                // Both fetchers return a non-null object, so a failure shows up as success ==
                // false, and that check wins over the type checks below.
                if (results != null && results.success == false) {
                    context.toast(results.message)
                }
                else
                {
                    // This check has to come before the general SbcResults branch so that
                    // formation results open the task instead of being treated as a location.
                    if(results is SbcCaseLoadTask)
                    {
                        listener.get()?.onOpenClicked(position, results)
                    }
                    else if(results is SbcResults)
                    {
                        // Any other result is handed on as a search radius, or null if it isn't one
                        listener.get()?.onLocationClicked(position, (results as? SbcSearchRadius))
                    }
                    else
                    {
                        context.toast("Something just went BANG")
                    }
                }
            }
        }
    }

    /**
     * A missing "success" flag reads as false through optBoolean, so the server's "errorString"
     * (or "" if that is absent too) becomes the message.
     */
    suspend fun getCaseLoadTaskFormation(request: HashMap<String, Any>): SbcCaseLoadTask {
        val task = SbcCaseLoadTask()

        try {
            val networkClient = NetworkClient()

            val jsonResponse = networkClient.callWebService(
                request,
                NetworkClient.DMS_SERVICE
            )

            if (jsonResponse != null) {
                jsonResponse.getJSONObject("result")?.let {

                    if (it.optBoolean("success")) {


                        // getJSONObject throws if "caseLoadTask" is absent. The catch below then
                        // logs the exception and returns the task marked as failed.
                        it.getJSONObject("caseLoadTask")?.let {

                            // Absent numeric fields default to 0 and absent strings to "", so a
                            // sparse response still fills the task without throwing.
                            task.taskId = it.optInt("taskId")
                            task.typeId = it.optInt("typeId")
                            task.userId = it.optInt("userId")
                            task.projectId = it.optInt("projectId")
                            // optBoolean already yields a Boolean, so convertToBoolValue returns
                            // it unchanged here.
                            task.complete = convertToBoolValue(it.optBoolean("complete"))
                            task.active = convertToBoolValue(it.optBoolean("active"))
                            task.createdBy = it.optString("createdBy")
                            task.createdDate = it.optString("createdDate")
                            task.instanceId = it.optInt("instanceId")

                            task.success = true
                            return task

                        }


                    } else {
                        task.success = false
                        task.message = it.optString("errorString")
                        return task
                    }
                }
            }

            return task

        } catch (ex: Exception) {
            ex.printStackTrace()

            task.success = false
            task.message = ex.message ?: ""
            return task
        }
    }


    /**
     * Unlike the formation call, "success" is read with getBoolean, so a missing flag throws and
     * ends in the catch with the exception message instead of the fixed error text.
     */
    suspend fun getProjectCoordinates(request: HashMap<String, Any>): SbcSearchRadius {
        val radius = SbcSearchRadius()

        try {
            val networkClient = NetworkClient()

            val jsonResponse = networkClient.callWebService(
                request,
                NetworkClient.DMS_SERVICE
            )

            if (jsonResponse != null) {
                jsonResponse.getJSONObject("result")?.let {

                    if (it.getBoolean("success")) {

                        // "projectDetails" is required; if it is absent the call throws and goes
                        // to the catch.
                        val projectDetails = it.getJSONObject("projectDetails")

                        // optDouble yields NaN for a missing coordinate, so a caller may get NaN
                        // latitude, longitude or distance.
                        radius.latitude = projectDetails.optDouble("latitude")
                        radius.longitude = projectDetails.optDouble("longitude")
                        radius.distance = projectDetails.optDouble("distance")
                        radius.inSentDate = projectDetails.optString("inSentDate")
                        radius.siteStartedDate = projectDetails.optString("siteStartedDate")
                        radius.plannedVisits = projectDetails.optInt("plannedVisits")
                        radius.actualVisits = projectDetails.optInt("actualVisits")
                        radius.lastVisit = projectDetails.optString("lastVisit")
                        radius.projectId = projectDetails.optInt("projectId")
                        radius.projectStatusId = projectDetails.optInt("projectStatusId")

                        radius.success = true

                        return radius


                    } else {
                        radius.success = false
                        radius.message = "Error occurred with retrieving data"

                        return radius
                    }
                }
            }

            // A null response is the only path that gets this fixed message; parsed responses have
            // already returned above.
            if (jsonResponse == null) {
                radius.success = false
                radius.message = "Something terrible has happened."

                return radius
            }

            return radius

        } catch (ex: Exception) {
            ex.printStackTrace()

            radius.success = false
            radius.message = ex.message ?: ""
            return radius
        }
    }


    /**
     * Matching is exact-case: "YES" and "Yes" give true, while "yes", null, numbers and anything
     * else give false, the same as "NO".
     */
    private fun convertToBoolValue(value: Any?): Boolean {
        return when (value) {
            is Boolean -> value
            "NO" -> false
            "No" -> false
            "YES" -> true
            "Yes" -> true
            else -> false
        }
    }


}
