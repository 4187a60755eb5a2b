/*
 * Runs a project search against the DMS web service and lists the matches in a RecyclerView. A
 * query from the search button or the keyboard's search action shows the progress bar and calls
 * getDMSSearchResults. That method builds a request map and launches makeNetworkCall on the IO
 * dispatcher. Parsed rows land in fetchedList, and updateUi, on the main thread, copies them into
 * searchList, the list handed to the adapter. The string makeNetworkCall returns decides the
 * outcome: "finished" refreshes the list, and any other value is shown as a toast.
 */
package com.fendefen.formation.fragments.projectsearch

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.fendefen.formation.R
import com.fendefen.formation.adapters.projectsearch.GenericSearchAdapter
import com.fendefen.formation.classes.DMSSecurity
import com.fendefen.formation.classes.SbcCaseLoadTask
import com.fendefen.formation.classes.SbcSearch
import com.fendefen.formation.classes.SbcSearchRadius
import com.fendefen.formation.classes.Search
import com.fendefen.formation.classes.recyclerview.RecyclerViewTouchListener
import com.fendefen.formation.enums.ProjectSearchCallerIds
import com.fendefen.formation.helpers.hideKeyboard
import com.fendefen.formation.helpers.themeColour
import com.fendefen.formation.helpers.toast
import com.fendefen.formation.helpers.NetworkClient
import com.fendefen.formation.interfaces.IClickListener
import com.fendefen.formation.interfaces.IRecyclerViewClickListener
import com.fendefen.formation.interfaces.ProjectSearchFragmentComms

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Being its own CoroutineScope lets launch below pick up coroutineContext, so every search is a
 * child of job.
 */
class GenericSearchFragment : Fragment(), View.OnClickListener, CoroutineScope {

    /**
     * Created in onCreate and cancelled in onDestroy; coroutineContext must not be read before
     * onCreate, since the lateinit would throw.
     */
    private lateinit var job: Job
    private lateinit var adapter: GenericSearchAdapter
    var listener: ProjectSearchFragmentComms? = null
    /**
     * The adapter holds this same list, so changing it and then calling notifyDataSetChanged is
     * how results reach the screen.
     */
    private var searchList = ArrayList<SbcSearch>()
    /**
     * Replaced as a whole by makeNetworkCall on an IO thread, and read only by updateUi.
     */
    private var fetchedList = ArrayList<SbcSearch>()
    private lateinit var progressBar: ProgressBar
    private lateinit var txtSearch: EditText
    /**
     * Set once the host activity is being finished, so later open taps do nothing.
     */
    private var isCalled = false

    /**
     * With Dispatchers.IO in the context, a plain launch runs off the main thread, and cancelling
     * job stops every child.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * Leaves listener null if the activity does not implement the interface, whereas onAttach
     * throws in that case.
     */
    fun setListener(activity: Activity) {
        listener = activity as? ProjectSearchFragmentComms
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks ProjectSearchFragmentComms fails with ClassCastException
        // instead of leaving listener null.
        listener = if (context is ProjectSearchFragmentComms) {
            context
        } else {
            throw ClassCastException("$context must implement ProjectSearchFragmentComms interface")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // withContext checks for cancellation on entry, so a search still running when the
        // fragment dies does not go on to updateUi.
        job.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
        // Set the adapter
        adapter = GenericSearchAdapter(searchList, object : IClickListener {
            override fun onLocationClicked(position: Int, location: SbcSearchRadius?) {
                // The location is passed on as given and may be null.
                listener?.onLocationSelected(location)
            }

            override fun onOpenClicked(position: Int, caseLoadTask: SbcCaseLoadTask?) {
                if (isCalled) return
                this@GenericSearchFragment.activity?.let {
                    isCalled = true
                    it.finish()
                }
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.generic_search_fragment, container, false)

        // Set the adapter
        val list = view.findViewById<RecyclerView>(R.id.generic_recycler_view)
        val search = view.findViewById<Button>(R.id.btn_search)
        txtSearch = view.findViewById(R.id.txt_search)
        progressBar = view.findViewById(R.id.progress_bar)

        progressBar.themeColour()

        list.layoutManager = LinearLayoutManager(container?.context, RecyclerView.VERTICAL, false)
        list.setHasFixedSize(true)
        list.adapter = adapter

        txtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed, and returning false leaves every other
                // action to default handling. Unlike the button path, text is sent here even when
                // empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    progressBar.visibility = View.VISIBLE
                    v.hideKeyboard()
                    getDMSSearchResults(v.text.toString())
                    return true
                }
                return false
            }

        })

        search.setOnClickListener(this)

        addRecyclerViewTouch(list)

        return view
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_search -> {
                val txt = txtSearch.text.toString()
                if (txt.isNotEmpty()) {
                    // Drops the current rows before the request so stale results are not shown
                    // while loading.
                    adapter.items.removeAll(searchList)
                    adapter.notifyDataSetChanged()
                    progressBar.visibility = View.VISIBLE
                    getDMSSearchResults(txt)
                    // v cannot be null here, since its id just matched btn_search.
                    v!!.hideKeyboard()
                }
            }
        }
    }

    private fun addRecyclerViewTouch(recyclerView: RecyclerView) {
        recyclerView.addOnItemTouchListener(
            RecyclerViewTouchListener(
                activity,
                recyclerView,
                object : IRecyclerViewClickListener {
                    // A tap that lands on btn_open or btn_location is left alone; a tap anywhere
                    // else in the row toasts its position.
                    override fun onClick(view: View, position: Int, e: MotionEvent) {
                        val openBtn = view?.findViewById<View>(R.id.btn_open)
                        val locationBtn = view?.findViewById<View>(R.id.btn_location)
                        val isClicked: Boolean =
                            RecyclerViewTouchListener.isViewClicked(openBtn, e)
                                    || RecyclerViewTouchListener.isViewClicked(locationBtn, e)

                        if (!isClicked) {
                            activity?.let {
                                it.toast("You selected $position")
                            }
                        }
                    }

                    override fun onLongClick(view: View?, position: Int, e: MotionEvent) {
                        // Empty body
                    }

                })
        )
    }

    /**
     * If param is null or no security is found, search stays null, and Gson serialises it as the
     * literal null in params.
     */
    private fun getDMSSearchResults(param: String?) {
        val map: MutableMap<String, Any> = HashMap()
        val gson = Gson()
        val security = DMSSecurity.getSecurity(activity)
        val search = if (param != null && security != null) Search(param, security) else null
        map["method"] = "SearchForProject"
        map["id"] = ProjectSearchCallerIds.SearchForProject
        map["params"] = gson.toJson(search)
        // A thrown exception, including one passed on by resumeWithException, is turned into its
        // message, so every failure reaches the user as a toast instead of crashing the coroutine.
        launch(Dispatchers.IO) {
            val result = try {
                makeNetworkCall(map)
            } catch (e: Exception) {
                e.message ?: "Error occurred while retrieving data"
            }
            withContext(Dispatchers.Main) {
                updateUi(result)
            }
        }
    }

    /**
     * Touches views, so it must run on the main thread, as getDMSSearchResults ensures through
     * withContext.
     */
    fun updateUi(result: String) {
        progressBar.visibility = View.INVISIBLE
        // For example, "finished" after three parsed rows swaps searchList to those three rows,
        // while a network error text is shown as a toast and leaves the list as it was.
        if (result == "finished") {
            searchList.clear()
            searchList.addAll(fetchedList)
            adapter.notifyDataSetChanged()
        } else {
            activity?.toast(result)
        }
    }

    /**
     * Runs the blocking web service call inside suspendCoroutine and reports back through a
     * string: "finished" means new results were parsed, any other value is a message to show to
     * the user.
     */
    suspend fun makeNetworkCall(requestMap: Map<String, Any>): String = suspendCoroutine { continuation ->
        try {
            // A blocking call; suspendCoroutine runs its block on the calling thread, which is an
            // IO thread here.
            val jsonResponse = NetworkClient().callWebService(requestMap, NetworkClient.DMS_SERVICE)
            if (jsonResponse != null) {
                // A substring test on the whole serialised response, so getJSONObject below can
                // still throw JSONException, which the catch passes on.
                if (jsonResponse.toString().contains("result")) {
                    val result = jsonResponse.getJSONObject("result")
                    val jsonArray: JSONArray? = result?.getJSONArray("searchResults")
                    // A fresh list is filled so each search replaces earlier results
                    // rather than adding to them.
                    val parsedList = ArrayList<SbcSearch>()
                    jsonArray?.let {
                        for (i in 0 until it.length()) {
                            val jsonObject: JSONObject = it.getJSONObject(i)
                            val sbcSearch = SbcSearch()
                            // optInt gives 0 when the field is missing or not numeric, so a
                            // malformed row still becomes an SbcSearch.
                            sbcSearch.projectId = jsonObject.optInt("projectId")
                            sbcSearch.search = jsonObject.optString("search")
                            sbcSearch.projectStatusId = jsonObject.optInt("projectStatusId")
                            parsedList.add(sbcSearch)
                        }
                        // Assigned only after the whole array is parsed, so a failure partway
                        // through leaves the previous results untouched.
                        fetchedList = parsedList
                        continuation.resume("finished")
                    }
                } else {
                    continuation.resume("Error occurred while retrieving data")
                }
            } else {
                continuation.resume("Error occurred while retrieving data")
            }
        } catch (e: Exception) {
            // The exception is rethrown to the caller through the continuation, where
            // getDMSSearchResults turns it into a message.
            e.printStackTrace()
            continuation.resumeWithException(e)
        }
    }

}
