/*
 * Loads the current user's projects from the DMS web service, parses them into SbcSearchRadius
 * rows and shows them in a RecyclerView. onCreate starts the request at once through
 * getDMSSearchResults. getResults then runs the network call and parsing on the IO dispatcher and
 * leaves the parsed rows in fetchedResults. updateUi runs on the main thread, hides the progress
 * bar, and either copies those rows into the adapter's list or shows the error as a toast. The job
 * created in onCreate owns the coroutine and is cancelled in onDestroy. Location taps are passed
 * to the hosting activity through listener, and open taps finish that activity.
 */
package com.fendefen.formation.fragments.projectsearch

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.adapters.projectsearch.UserSearchAdapter
import com.fendefen.formation.classes.DMSSecurity
import com.fendefen.formation.classes.SbcCaseLoadTask
import com.fendefen.formation.classes.SbcSearchRadius
import com.fendefen.formation.classes.SearchUser
import com.fendefen.formation.enums.ProjectSearchCallerIds
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.helpers.themeColour
import com.fendefen.formation.helpers.toast
import com.fendefen.formation.interfaces.IClickListener
import com.fendefen.formation.interfaces.ProjectSearchFragmentComms

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class UserSearchFragment : Fragment(), CoroutineScope{

    /**
     * Set in onAttach or setListener; it receives the selected location from the adapter's click
     * callback.
     */
    var listener: ProjectSearchFragmentComms? = null
    private lateinit var job: Job
    /**
     * This is the list the adapter displays. It is only appended to in updateUi.
     */
    private var searchResults = ArrayList<SbcSearchRadius>()
    /**
     * Holds the rows parsed by the last successful getResults call; updateUi reads it only after
     * getResults reports "finished".
     */
    private var fetchedResults = ArrayList<SbcSearchRadius>()
    private lateinit var progressBar: ProgressBar
    lateinit var adapter: UserSearchAdapter

    /**
     * Every coroutine launched here is a child of job and runs on the IO pool, so cancelling job
     * also stops a request still in flight.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // job has to be assigned before getDMSSearchResults calls launch, because coroutineContext
        // reads it.
        job = Job()
        getDMSSearchResults()
        // The adapter shares the searchResults list, so rows added by updateUi show up after
        // notifyDataSetChanged without a new list.
        adapter = UserSearchAdapter(searchResults, object : IClickListener{
            override fun onLocationClicked(position: Int, location: SbcSearchRadius?) {
                listener?.onLocationSelected(location)
            }

            override fun onOpenClicked(position: Int, caseLoad: SbcCaseLoadTask?) {
                activity?.finish()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that does not implement ProjectSearchFragmentComms fails with a
        // ClassCastException.
        listener = context as? ProjectSearchFragmentComms ?: throw  ClassCastException("$context must implement ProjectSearchFragmentComms interface.")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.user_search_fragment, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.user_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(container?.context, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        progressBar = view.findViewById(R.id.progress_bar)
        progressBar.themeColour()
        return view
    }

    /**
     * Unlike onAttach, an activity that lacks the interface leaves listener null here instead of
     * throwing.
     */
    fun setListener(activity: Activity) {
        listener = activity as? ProjectSearchFragmentComms
    }

    private fun getDMSSearchResults() {
        // The map is declared read-only and then cast to a HashMap so entries can be written into
        // it.
        val requestMap: Map<String, Any> = HashMap()
        val gson = Gson()
        (requestMap as java.util.HashMap<String,Any>)["method"] = "SearchForProjectByUser"
        requestMap["id"] = ProjectSearchCallerIds.SearchForProjectByUser
        val security = DMSSecurity.getSecurity(activity)
        val userID = MyApplication.getCurrentUser().getUserID()
        // When DMSSecurity returns null, search is null and Gson serialises the params entry as
        // the text "null".
        val search = if (security != null) SearchUser(userID, security) else null
        requestMap["params"] = gson.toJson(search)

        // The request and parsing run on IO; the result is then handed to Main, because updateUi
        // touches views.
        launch {
            val result: String = getResults(requestMap)
            withContext(Dispatchers.Main){
                updateUi(result)
            }
        }
    }
    internal fun updateUi(result: String) {
        //we want to update the adapter to show the results
        progressBar.visibility = View.INVISIBLE
        // "finished" is the only success value getResults returns; any other string is shown to
        // the user as is.
        if (result == "finished") {
            // The rows are appended to the list the adapter already holds, so notifyDataSetChanged
            // is enough to redraw it.
            searchResults.addAll(fetchedResults)
            adapter.notifyDataSetChanged()
        } else {
            activity?.toast(result)
        }
    }

    /**
     * Returns "finished" on success or an error message otherwise. Every failure path, including
     * exceptions, collapses to the same message. Parsed rows are kept in fetchedResults, and
     * updateUi appends them to searchResults on the main thread.
     */
    internal suspend fun getResults(requestMap: Map<String, Any>): String {
        var result: String? = null
        var response: JSONObject? = null
        try {
            // Any exception thrown here or during parsing is caught below and becomes the generic
            // error message.
            response = NetworkClient().callWebService(requestMap, NetworkClient.DMS_SERVICE)
            //test the result set for the data we need.
            if(response!=null) {
                // This tests the whole response text, so "result" appearing anywhere passes. If it
                // is not actually a key holding an object, getJSONObject throws and the catch
                // turns that into the error.
                if(response.toString().contains("result")) {
                    val resultJson = response.getJSONObject("result") ?: throw NullPointerException()
                    // optBoolean gives false when "success" is missing or not a boolean, so that
                    // case is treated as a failure.
                    if (resultJson.optBoolean("success")) {
                        if (resultJson.has("searchResults")) {
                            val searchResults = resultJson.getJSONArray("searchResults")
                            val rows = ArrayList<SbcSearchRadius>()
                            // Each array element becomes one row. For example, a three-element
                            // array gives three rows, with missing string fields read as "" and
                            // missing numbers as 0.
                            for(i in 0 until searchResults.length()) {
                                val searchResultJSON = searchResults.getJSONObject(i)
                                val searchResult = SbcSearchRadius()
                                searchResultJSON?.let {
                                    searchResult.surveyor = it.optString("surveyor")
                                    searchResult.surveyorType = it.optString("surveyorType")
                                    searchResult.office = it.optString("office")
                                    searchResult.projectIdentifier = it.optString("projectIdentifier")
                                    searchResult.project = it.optString("project")
                                    searchResult.projectFee = it.optString("projectFee")
                                    searchResult.inSentDate = it.optString("inSentDate")
                                    searchResult.planCheckRequired = it.optBoolean("planCheckRequired")
                                    searchResult.siteStartedDate = it.optString("siteStartedDate")
                                    // siteStarted arrives as a yes/no word rather than a boolean,
                                    // so it goes through yesToBoolConverter.
                                    searchResult.siteStarted = yesToBoolConverter(it.opt("siteStarted"))
                                    searchResult.plannedVisits = it.optInt("plannedVisits")
                                    searchResult.actualVisits = it.optInt("actualVisits")
                                    searchResult.lastVisit = it.optString("lastVisit")
                                    searchResult.siteCompleted = it.optBoolean("siteCompleted")
                                    searchResult.projectId = it.optInt("projectId")
                                    searchResult.postcode = it.optString("postcode")
                                    searchResult.projectStatusId = it.optInt("projectStatusId")
                                }
                                rows.add(searchResult)
                            }
                            // Rows are collected in a local list first, so fetchedResults is only
                            // replaced once the whole array has parsed.
                            fetchedResults = rows
                            result = "finished"
                        } else {
                            result = "Error occurred while retrieving data"
                        }
                    } else {
                        result = "Error occurred while retrieving data"
                    }
                } else {
                    result = "Error occurred while retrieving data"
                }
            } else {
                result = "Error occurred while retrieving data"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = "Error occurred while retrieving data"
        }
        // Every path above assigns result, so the empty-string fallback only satisfies the
        // nullable type.
        return result ?: ""
    }

    /**
     * Only the exact strings "YES" and "Yes" give true. Any other value, such as lowercase "yes"
     * or a JSON boolean true, gives false.
     */
    private fun yesToBoolConverter(value: Any):Boolean {
        return when(value) {
            "YES" -> true
            "Yes" -> true
            "NO" -> false
            "No" -> false
            else -> false
        }
    }
}
