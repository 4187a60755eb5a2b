/*
 * Lets the user choose a search centre and radius, then asks a web service for sites within that
 * radius and lists them in a RecyclerView. The centre can be typed into the latitude and longitude
 * fields, picked in a map dialog, or loaded from the project's stored coordinates when a projectId
 * argument is given. sbcLocation holds the current centre and radius, and the spinner, map dialog,
 * text entry and network parsers all read and write it. Every request runs in a coroutine on
 * Dispatchers.IO under one job, which onDestroy cancels. Results are applied on the main thread. A
 * project-coordinates reply fills the fields and then starts a distance search.
 */
package com.fendefen.formation.fragments.projectsearch

import android.app.Activity
import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.activities.ProjectSearch
import com.fendefen.formation.adapters.projectsearch.MapSearchAdapter
import com.fendefen.formation.classes.DMSSecurity
import com.fendefen.formation.classes.ProjectCoords
import com.fendefen.formation.classes.SbcCaseLoadTask
import com.fendefen.formation.classes.SbcSearchRadius
import com.fendefen.formation.classes.SearchDistance
import com.fendefen.formation.enums.ProjectSearchCallerIds
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.themeColour
import com.fendefen.formation.helpers.toast
import com.fendefen.formation.interfaces.IClickListener
import com.fendefen.formation.interfaces.ILocationSelectedListener
import com.fendefen.formation.interfaces.ProjectSearchFragmentComms

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * As a CoroutineScope, every launch in this class runs on Dispatchers.IO under job.
 */
class MapSearchFragment : Fragment(), AdapterView.OnItemSelectedListener, View.OnClickListener, ProjectSearch.IMapViewUpdateListener, ILocationSelectedListener, DialogInterface.OnDismissListener, TextViewBindingAdapter.OnTextChanged, CoroutineScope {

    /**
     * Created once in onCreate with this fragment as its listener, and shown again on each
     * map-button click.
     */
    private var dialog: MapsDialogFragment? = null
    /**
     * Read from the arguments bundle in onCreate and stays 0 when no arguments are given.
     */
    private var projectId: Int = 0
    private lateinit var txtLatitude: EditText
    private lateinit var txtLongitude: EditText
    private lateinit var distanceSpinner: Spinner
    /**
     * Cancelled in onDestroy, which also cancels any request still running under coroutineContext.
     */
    private var job: CompletableJob = Job()

    /**
     * Assigned by setListener through a safe cast, so it is null when the activity does not
     * implement ProjectSearchFragmentComms.
     */
    var listener: ProjectSearchFragmentComms? = null
    var location: Location? = null

    /**
     * launch bodies run off the main thread, so views may only be touched after
     * withContext(Dispatchers.Main).
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    internal var progressBar: ProgressBar? = null
    /**
     * The same list instance is given to the adapter in onCreate, so results are copied into it
     * with clear and addAll rather than by assigning a new list.
     */
    internal var mapItems = ArrayList<SbcSearchRadius>()
    internal var adapter: MapSearchAdapter? = null
    /**
     * The current search centre and radius, null until the user picks a location or the project's
     * coordinates arrive; the IO-side parsers also write to it.
     */
    internal var sbcLocation: SbcSearchRadius? = null

    /**
     * A zero distance becomes 10, the same radius the spinner gives for its first entry. A null
     * location starts no search.
     */
    override fun updateView(location: SbcSearchRadius?) {

        if (location != null && location.distance == 0.0) location.distance = 10.0

        if (location != null)
            this.getDMSSearchResults(location)
    }

    fun setListener(activity: Activity) {
        listener = activity as? ProjectSearchFragmentComms

    }

    /**
     * Passing a null location keeps sbcLocation unchanged, and the srv_proj_coords method string
     * sends getDMSSearchResults down its project-coordinates branch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialog = MapsDialogFragment()
        dialog!!.setListener(this)

        val bundle = this.arguments

        if (bundle != null && !bundle.isEmpty) {
            projectId = bundle.getInt("projectId")
            val coordsMethod = this.getString(R.string.srv_proj_coords)
            getDMSSearchResults(null, method = coordsMethod)
        }

        // An open click finishes the hosting activity, and a location click does nothing.
        adapter = MapSearchAdapter(mapItems, object : IClickListener {
            override fun onOpenClicked(position: Int, caseLoadTask: SbcCaseLoadTask?) {
                activity?.finish()
            }

            override fun onLocationClicked(position: Int, location: SbcSearchRadius?) {
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * Builds the list, the distance spinner and the coordinate fields, and restores any location
     * chosen before the view was created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.map_search_fragment, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.map_recycler_view)
        val btnMap = view.findViewById<Button>(R.id.btn_map)
        val btnSearch = view.findViewById<Button>(R.id.btn_search)
        progressBar = view.findViewById(R.id.progress_bar)
        txtLatitude = view.findViewById(R.id.txt_latitude)
        txtLongitude = view.findViewById(R.id.txt_longitude)
        distanceSpinner = view.findViewById(R.id.spin_distance)

        progressBar?.themeColour()

        if (sbcLocation != null) {
            // The fields are filled only when both coordinates are non-zero, so a point with a
            // latitude of exactly 0.0 is not shown.
            if (sbcLocation!!.latitude != 0.0 && sbcLocation!!.longitude != 0.0) {
                txtLatitude.setText(sbcLocation!!.latitude.toString())
                txtLongitude.setText(sbcLocation!!.longitude.toString())
            }
        }

        recyclerView.setHasFixedSize(true)

        // use a linear layout manager
        val layoutManager = LinearLayoutManager(container?.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter

        // The spinner shows the entries of R.array.distances, and onItemSelected turns the chosen
        // position into a radius.
        val array = activity?.resources?.getStringArray(R.array.distances)

        var spinnerArrayAdapter: ArrayAdapter<String>? = null

        // Without a container context or the string array, the spinner is given a null adapter.
        if (container != null && container.context != null && array != null)
            spinnerArrayAdapter = ArrayAdapter(container.context, android.R.layout.simple_spinner_item, array)

        spinnerArrayAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        distanceSpinner.adapter = spinnerArrayAdapter
        distanceSpinner.onItemSelectedListener = this

        // The search IME action on the longitude field is consumed even when the text does not
        // parse; in that case no search is made.
        txtLongitude.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {

                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    val coordsMethod = activity?.getString(R.string.srv_proj_coords)

                    if (coordsMethod != null) {
                        val longitude = view.text.toString().toDoubleOrNull()
                        val latitude = txtLatitude.text.toString().toDoubleOrNull()

                        if (longitude != null && latitude != null) {
                            // The new location gets its radius from the spinner's current position
                            // here, because onItemSelected only writes a distance once sbcLocation
                            // exists.
                            if (sbcLocation == null) {
                                sbcLocation = SbcSearchRadius()
                                onItemSelected(null, null, distanceSpinner.selectedItemPosition, 0L)
                            }
                            sbcLocation!!.longitude = longitude
                            sbcLocation!!.latitude = latitude

                            // If both parsed values are 0.0, getDMSSearchResults returns without a
                            // request.
                            getDMSSearchResults(sbcLocation)
                        }
                    }
                    return true
                }
                return false
            }
        })

        btnMap.setOnClickListener(this)
        btnSearch.setOnClickListener(this)

        return view
    }

    /**
     * Maps the spinner position to a radius: for example, position 3 gives 40.0, while position 0
     * or any position above 4 gives 10. The value is stored only if sbcLocation already exists.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {


        val distance = when (position) {
            1 -> 20
            2 -> 30
            3 -> 40
            4 -> 50
            else -> 10
        }

        if (sbcLocation != null) {
            sbcLocation!!.distance = distance.toDouble()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The map button opens the dialog. The search button shows the progress bar and searches only
     * when neither coordinate is exactly 0.0.
     */
    override fun onClick(v: View?) {

        val id = v?.id

        when (id) {
            R.id.btn_map -> setupMap()
            R.id.btn_search -> {
                progressBar?.visibility = View.VISIBLE

                if (sbcLocation?.latitude == 0.0 || sbcLocation?.longitude == 0.0) {
                    v!!.context.toast("A Location must be selected first")
                    return
                }

                getDMSSearchResults(sbcLocation)
            }
        }
    }

    /**
     * Called with the point picked in the map dialog. It updates the fields and sbcLocation but
     * starts no search; the user still presses search.
     */
    override fun updateLocation(position: LatLng?) {
        if (position != null) {
            txtLatitude.setText(position.latitude.toString())
            txtLongitude.setText(position.longitude.toString())

            if (sbcLocation == null) {
                // A location chosen on the map takes the radius shown in the spinner.
                sbcLocation = SbcSearchRadius()
            }

            if (sbcLocation != null) {
                sbcLocation!!.latitude = position.latitude
                sbcLocation!!.longitude = position.longitude
                onItemSelected(null, null, distanceSpinner.selectedItemPosition, 0L)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        Log.i(TAG, "Dialog dismissed")
    }

    /**
     * Does nothing when the fragment is detached or the dialog is missing. Otherwise it shows the
     * dialog with no tag and lets the user cancel it.
     */
    private fun setupMap() {

        val activity = activity ?: return

        if (dialog == null) return

        dialog!!.isCancelable = true
        dialog!!.show(activity.supportFragmentManager, null)
    }

    /**
     * Calls the server in a coroutine, either for the project's coordinates or for the sites within the
     * distance specified, and then updates the UI with the results.
     *
     * @param location   The location radius that the user requires to search within. If this is null, the current
     * search location is kept; if both of its coordinates are 0 nothing is requested
     * @param method     Method is used to determine which function to call. By default it is "SearchForProjectDistance"
     * but can be the srv_proj_coords string to retrieve the project's coordinates
     */
    private fun getDMSSearchResults(location: SbcSearchRadius?, method: String = "SearchForProjectDistance") {

        if (location != null) {
            if (location.latitude == 0.0 && location.longitude == 0.0) return

            sbcLocation = location
        }

        // The "id" entry chooses the parser inside the coroutine and also decides how an
        // SbcSearchRadius result is handled on the main thread.
        val requestMap: MutableMap<String, Any> = HashMap()

        // When detached, security comes from the application context instead of the activity.
        val security = if (this.activity == null)
            DMSSecurity.getSecurity(MyApplication.getContext())
        else
            DMSSecurity.getSecurity(activity)

        val parameters: String
        val id: ProjectSearchCallerIds
        val gSon = Gson()

        // Only a method equal to the srv_proj_coords resource string takes the coordinates branch;
        // any other value runs the distance search.
        if (method == activity?.getString(R.string.srv_proj_coords)) {

            val projectCoords = if (security != null) ProjectCoords(projectId, security) else null

            // When security is null, projectCoords is null and Gson serialises it as the string
            // null.
            parameters = gSon.toJson(projectCoords)

            id = ProjectSearchCallerIds.GetProjectCoordinates

        } else {


            // A zero radius is sent as 10, and any other radius is truncated to an Int, so 25.7 is
            // sent as 25.
            val searchDistance = if (security != null && location != null)
                if (location.distance == 0.0)
                    SearchDistance(location.latitude, location.longitude, 10, security)
                else
                    SearchDistance(location.latitude, location.longitude, location.distance.toInt(), security)
            else
                null


            parameters = gSon.toJson(searchDistance)
            id = ProjectSearchCallerIds.SearchForProjectDistance

        }

        requestMap["method"] = method
        requestMap["id"] = id
        requestMap["params"] = parameters

        // The parser functions run here on the IO thread and may create or change sbcLocation
        // before the main-thread block reads it.
        launch {
            val returnObject = if (requestMap["id"] == ProjectSearchCallerIds.GetProjectCoordinates)
                getProjectCoordinates(requestMap)
            else
                getSearchForProjectDistance(requestMap)

            // Views are only touched after this switch; the progress bar is hidden whatever the
            // result.
            withContext(Dispatchers.Main) {
                progressBar?.visibility = View.INVISIBLE

                // The distance search returns a new list, which is copied into mapItems here,
                // after the switch to Main, before the adapter is told.
                if (returnObject is ArrayList<*>) {
                    mapItems.clear()
                    mapItems.addAll(returnObject.filterIsInstance<SbcSearchRadius>())
                    if (mapItems.isEmpty()) activity?.toast("Sorry no results have been found for that location.")

                    adapter?.notifyDataSetChanged()

                } else if (returnObject is SbcSearchRadius) {
                    // A successful coordinates reply is sbcLocation itself. updateUIForCoords then
                    // chains a distance search, so loading a project makes two requests.
                    if (requestMap["id"] == ProjectSearchCallerIds.GetProjectCoordinates) {
                        if (sbcLocation!!.success!!) {
                            updateUIForCoords()
                        } else {
                            if (activity != null) activity?.toast(sbcLocation!!.message!!)
                        }
                    } else {
                        // Only a distance-search error item reaches this branch, and its server
                        // message is shown.
                        if (returnObject.message != null) activity?.toast(returnObject.message!!)
                    }
                } else {
                    // Reached when the parser returned null, for example because there was no
                    // response.
                    activity?.toast("Something in MapSearch just went bang")
                }

            }
        }

    }

    /**
     * Puts the fetched coordinates into the fields as editable text and searches around them,
     * using the 10.0 radius set by getProjectCoordinates.
     */
    internal fun updateUIForCoords() {
        val lat = sbcLocation?.latitude?.toString()
        val long = sbcLocation?.longitude?.toString()
        txtLatitude.setText(lat, TextView.BufferType.EDITABLE)
        txtLongitude.setText(long, TextView.BufferType.EDITABLE)


        getDMSSearchResults(sbcLocation)
    }

    /**
     * Reads result.projectDetails and writes its latitude and longitude into sbcLocation, with a
     * radius of 10.0. On success it returns the same sbcLocation object rather than a copy. On a
     * server error or exception it marks the existing sbcLocation unsuccessful and returns it,
     * which is null if none exists.
     */
    internal suspend fun getProjectCoordinates(requestMap: MutableMap<String, Any>): SbcSearchRadius? {
        try {

            val jsonObject: JSONObject? = NetworkClient().callWebService(requestMap, NetworkClient.DMS_SERVICE)

            if (jsonObject != null) {

                if (jsonObject.has("result")) {

                    val result = jsonObject.getJSONObject("result")

                    if (result != null) {
                        if (result.optBoolean("success")) {
                            val projectDetails = result.getJSONObject("projectDetails")

                            if (projectDetails != null) {
                                // A location is created here when none was picked before this
                                // call.
                                if (sbcLocation == null) sbcLocation = SbcSearchRadius()
                                sbcLocation?.distance = 10.0
                                // optDouble gives NaN when a key is missing.
                                sbcLocation?.latitude = projectDetails.optDouble("latitude")
                                sbcLocation?.longitude = projectDetails.optDouble("longitude")
                                sbcLocation?.success = true

                                return sbcLocation

                            }
                        } else {

                            sbcLocation?.success = false
                            // The message comes from the top-level "error" object. getJSONObject
                            // throws JSONException when that object is absent, and the catch block
                            // below handles it.
                            sbcLocation?.message = jsonObject.getJSONObject("error")?.optString("message").toString()

                            return sbcLocation
                        }
                    }
                } else {
                    sbcLocation?.success = false
                    sbcLocation?.message = jsonObject.getJSONObject("error")?.optString("message").toString()

                    return sbcLocation
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            sbcLocation?.success = false

            // The exception's message is recorded and sbcLocation is returned marked unsuccessful.
            sbcLocation?.message = ex.message ?: ex.toString()

            return sbcLocation
        }

        // Reached when the service returns no JSON object.
        return null
    }

    /**
     * Returns a new list of results on success, copied into mapItems on the main thread by the
     * caller. On a server error it returns
     * a new item carrying the message. On an exception it returns sbcLocation, and on a null
     * response it returns null.
     */
    internal suspend fun getSearchForProjectDistance(requestMap: MutableMap<String, Any>): Any? {
        try {

            val jsonObject: JSONObject? = NetworkClient().callWebService(requestMap, NetworkClient.DMS_SERVICE)

            var siteSearchItem: SbcSearchRadius

            if (jsonObject != null) {

                if (jsonObject.has("result")) {

                    val result = jsonObject.getJSONObject("result")

                    if (result != null) {
                        if (result.optBoolean("success")) {
                            // getJSONArray throws when searchResults is missing, so that case ends
                            // in the catch block rather than giving an empty list.
                            val jArray: JSONArray? = result.getJSONArray("searchResults")

                            // A new list is built only after a successful reply, so failed
                            // searches leave the previous results on screen.
                            val items = ArrayList<SbcSearchRadius>()

                            if (jArray != null) {
                                val len = jArray.length()

                                // Missing keys take the org.json defaults: NaN for optDouble, an
                                // empty string for optString, 0 for optInt and false for
                                // optBoolean.
                                for (i in 0 until len) {
                                    val jObject = jArray.getJSONObject(i)

                                    siteSearchItem = SbcSearchRadius()
                                    siteSearchItem.latitude = jObject.optDouble("latitude")
                                    siteSearchItem.longitude = jObject.optDouble("longitude")
                                    siteSearchItem.distance = jObject.optDouble("distance")
                                    siteSearchItem.surveyor = jObject.optString("surveyor")
                                    siteSearchItem.surveyorType = jObject.optString("surveyorType")
                                    siteSearchItem.office = jObject.optString("office")
                                    siteSearchItem.projectIdentifier = jObject.optString("projectIdentifier")
                                    siteSearchItem.project = jObject.optString("project")
                                    siteSearchItem.projectFee = jObject.optString("projectFee")
                                    siteSearchItem.inSentDate = jObject.optString("inSentDate")
                                    siteSearchItem.siteStartedDate = jObject.optString("siteStartedDate")
                                    siteSearchItem.planCheckRequired = jObject.optBoolean("planCheckRequired")
                                    siteSearchItem.siteStartDate = jObject.optBoolean("siteStarted")
                                    siteSearchItem.plannedVisits = jObject.optInt("plannedVisits")
                                    siteSearchItem.actualVisits = jObject.optInt("actualVisits")
                                    siteSearchItem.lastVisit = jObject.optString("lastVisit")
                                    siteSearchItem.siteCompleted = jObject.optBoolean("siteCompleted")
                                    siteSearchItem.projectId = jObject.optInt("projectId")
                                    siteSearchItem.postcode = jObject.optString("postcode")
                                    siteSearchItem.projectStatusId = jObject.optInt("projectStatusId")
                                    // Each parsed item is marked successful.
                                    siteSearchItem.success = true

                                    items.add(siteSearchItem)
                                }
                            }
                            return items
                        } else {
                            siteSearchItem = SbcSearchRadius()
                            siteSearchItem.success = false
                            // A missing "error" object makes getJSONObject throw, and the
                            // exception is handled by the catch below.
                            siteSearchItem.message = jsonObject.getJSONObject("error")?.optString("message") ?: throw NullPointerException()

                            return siteSearchItem
                        }
                    }
                } else {
                    siteSearchItem = SbcSearchRadius()
                    siteSearchItem.success = false

                    siteSearchItem.message = jsonObject.getJSONObject("error")?.optString("message") ?: throw NullPointerException()

                    return siteSearchItem
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()


            // The exception is reported through the shared sbcLocation, so the caller toasts its
            // message. If sbcLocation is null, null is returned and the generic error toast is
            // shown instead.
            sbcLocation?.success = false

            sbcLocation?.message = ex.message ?: ex.toString()

            return sbcLocation
        }

        // Reached when the service returns no JSON object; the caller then shows its generic error
        // toast.
        return null
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    companion object {

        /**
         * Used as the log tag in onDismiss.
         */
        private val TAG = MapSearchFragment::class.java.simpleName
    }
}
