package com.fendefen.formation.fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendefen.formation.R
import com.fendefen.formation.activities.NewFormSetActivity
import com.fendefen.formation.activities.NotificaitonsActivity
import com.fendefen.formation.activities.ProjectSearch
import com.fendefen.formation.adapters.FormSetListAdapter
import com.fendefen.formation.classes.CurrencyExchange
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.Metadata
import com.fendefen.formation.databinding.FragmentFormsListBinding
import com.fendefen.formation.helpers.DatabaseHelper
import com.fendefen.formation.helpers.LoginEncryption
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.helpers.NetworkUtil
import com.fendefen.formation.serviceClasses.Notification
import org.json.JSONObject
import java.util.Calendar

class FormsListFragment : Fragment(), AdapterView.OnItemSelectedListener, TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener {

    internal var binding: FragmentFormsListBinding? = null

    internal var adapter : FormSetListAdapter? = null
    var dialog: ProgressDialog? = null
    private var dialogOpening: ProgressDialog? = null

    // Variables for the notification button
    private var textNotificationIcon: TextView? = null

    private var newFormSetIntent = NotificaitonsActivity()
    private var lstFormSet : ArrayList<FormSet>? = null
    private var selectedSet: FormSet? = null
    private var formsetPosition: Int = 0
    private var currView: View? = null
    private var onTop = true
    private var tapped = false

    //mark the notification as read, update the badge and open the form it refers to
    fun processNotification(notification: Notification) {
        var currentJsonObj: JSONObject

        var helper = DatabaseHelper(activity)

        if(helper.open()) {
            // The badge is shown first and hidden again below only when no notifications remain.
            textNotificationIcon?.visibility = View.VISIBLE
            helper.markNotificationAsRed(notification)
            var notifications = helper.getMyNotifications(MyApplication.getCurrentUser().userID)
            if (textNotificationIcon != null) {
                textNotificationIcon?.text = notifications.size.toString()
                if(notifications.size == 0)
                    textNotificationIcon?.visibility = View.GONE
            }

            //update the form struct data if possible
            if(notification.type == "Form") {
                var form = helper.getUserFormByOnlineID(notification.filledFormId)
                if(form != null) {
                    //check for the current message on the form struct field
                    var currentMessages = ""
                    currentJsonObj = form.getFormJson()
                    // The field is removed before being re-put so the stored value is replaced
                    // with the merged message text, not duplicated under the same key.
                    if(currentJsonObj.has(notification.formStructField)) {
                        currentMessages = currentJsonObj[notification.formStructField] as String

                        //because we are updating the field, we remove it so we can re-add it with the added notification
                        currentJsonObj.remove(notification.formStructField)
                    }

                    //add this message if it does not already contain it
                    if (!currentMessages.contains(notification.notificationMessage)) {
                        if (currentMessages.length == 0)
                            currentMessages = notification.notificationMessage
                        else
                            currentMessages += "\n${notification.notificationMessage}"
                    }

                    //update the json and set the new object
                    currentJsonObj.put(notification.formStructField, currentMessages)

                    //save the json object to the form
                    helper.updateFilledFormJson(form.id, currentJsonObj.toString())

                    //now find the form and open it
                    var co = helper.getFormSetsByID(form.formSetId)
                    var md = helper.getMetaValuesByFormSetId(co.id)
                    co.metaDataValues = md

                    //for these meta data values, get their actuall meta data types
                    var metaList = ArrayList<Metadata>()
                    for (metaVal in md) {
                        metaList.add(helper.getMetaDataById(metaVal.metaDataId))
                    }
                    co.metaDatas = metaList

                    //get the meta type
                    if (metaList.size > 0)
                        // The meta type is taken from the first metadata entry only, so all meta
                        // values of a set are expected to share one type; with no metadata the set
                        // keeps its existing meta type.
                        co.metatype = helper.getMetaTypeByMetaTypeId(metaList[0].metaTypeId)

                    //get the list of forms attached to this set
                    var lst = helper.populateFormInfoByFormSetId(co.id)
                    co.formsList = lst

                    //Store form objects, set the current form set to my form set
                    selectedSet = co

                    // Position 0 is used because this set was opened from a notification, not from
                    // a row in the list.
                    formsetPosition = 0

                    // The global current metadata must be set before the form activity starts,
                    // since it is read from MyApplication rather than passed in the intent.
                    MyApplication.setCurrentMetaData(selectedSet?.metaDatas)
                    MyApplication.setCurrentMetaValues(selectedSet?.metaDataValues)

                    // The helper stays open until after this call returns; it is closed only at
                    // the end of the open branch.
                    startNewActivityForSelectedForm(selectedSet!!)
                }
            }
            // If open() fails nothing is marked read and the badge is left unchanged.
            helper.close()
        }
    }

    private fun clickedNotifications() {
        // onTop toggles between adding a fresh notifications fragment over the list and hiding the
        // existing one, so each press alternates the two states.
        if(onTop) {
            newFormSetIntent = NotificaitonsActivity()
            val ft = fragmentManager!!.beginTransaction()
                    .add(R.id.fragmentContainer, newFormSetIntent)
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
            ft.commit()
            // The back-reference lets the notifications fragment call processNotification on this
            // fragment.
            newFormSetIntent.setFormsListFragment(this)
            onTop = false
        } else {
            onTop = true
            newFormSetIntent.hideMe()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //check the id of the item selected
        when (item.itemId) {
            //new form set button
            R.id.action_new_form_set -> {
                showNewFormSetDialog(1)
                return true
            }

            R.id.action_settings -> {
                showSettingsDialog()
                return true
            }

            //open the project search
            R.id.action_project_search -> {
                val intent = Intent(activity, ProjectSearch::class.java)
                startActivityForResult(intent, 12)
                return true
            }

            // Logout
            R.id.logout -> {
                promptToLogout()
                return true
            }
        }

        //generic false return
        return false
    }

    /**
     * The tapped flag blocks further item taps until onActivityResult clears it, so a fast double
     * tap cannot start two form activities for the same set.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, rowID: Long) {
        //do not allow repetitive tapping
        if (tapped) {
            return
        }
        tapped = true

        if (view != null) {
            currView = view
        }

        binding?.formsListView?.setItemChecked(position, false)

        selectedSet = adapterView?.getItemAtPosition(position) as FormSet
        formsetPosition = position

        MyApplication.setCurrentMetaData(selectedSet?.metaDatas)
        MyApplication.setCurrentMetaValues(selectedSet?.metaDataValues)

        // Set app's last action as null so that any call to check for double-tapping while offline will approve.
        // Otherwise, app will refuse to open form until timer ends, even if tapping is not happening
        MyApplication.setLastAction(null)

        startNewActivityForSelectedForm(selectedSet!!)

    }

    /**
     * Only down and up events are consumed; other actions return false so the view can handle them
     * normally.
     */
    override fun onTouch(card: View?, p1: MotionEvent?): Boolean
    {
        when (p1?.action) {
            MotionEvent.ACTION_DOWN -> {
                //highlight the card while it is pressed
                if (card != null)
                    card.setBackgroundColor(resources.getColor(R.color.light_grey_background))
            }

            MotionEvent.ACTION_UP -> {
                card?.setBackgroundColor(Color.TRANSPARENT)
                // The card's tag selects which dialog opens on release; cards with any other tag
                // are only un-highlighted.
                if(card?.tag == "currency")
                    showCurrencyDialog()
                else if (card?.tag == "data")
                    showDatatablesDialog()
                else if (card?.tag == "formCount")
                    showFormTypesDialog()
            }

            else -> {
                return false
            }
        }

        card?.performClick()
        return true
    }


    //fires after the sub-activity closes itself
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Resetting tapped here re-enables list taps for every request code, including cancelled
        // results.
        tapped = false

        // The return time is recorded as the last action so the offline double-tap timer counts
        // from when the sub-activity closed.
        var lastAction = Calendar.getInstance()
        MyApplication.setLastAction(lastAction.time)

        // Request code 1 is the new form set activity, 2 is the form-opening flow whose progress
        // dialog is dismissed here, and 12 is project search; anything else just repopulates the
        // list.
        when (requestCode) {
            //check the id of the item selected
            1 -> {
                dialog = ProgressDialog.show(context, "Loading",
                        "Please wait...", true)
                RefreshFormsList().execute()
            }

            2 -> {
                dialogOpening?.dismiss()
            }

            else -> {
                populateFormSetList() //update the list
            }
        }

        //indicate possible updated currencies, if necessary
        activity?.let { it1 -> CurrencyExchange.resetItems(it1) }

        when (requestCode) {
            1 -> {
                lstFormSet?.size
            }

            //check the id of the item selected
            12 -> {
                //update the templates if this device is connected to the internet
                if (NetworkUtil.networkConnectionFound(activity)) {
                    dialog = ProgressDialog.show(context, "Refresh",
                            "Updating forms...", true)
                    getItemTemplates()
                } else {
                    MyApplication.updateUser("No network connection detected", 1)
                    binding?.swipeLayout?.isRefreshing = false
                }
            }
        }
    }

    //function that deletes the selected form sets inside of a background thread
    internal fun deleteItemsInBackground(selectedList: ArrayList<FormSet>) {
        // Selected IDs are read on the calling thread before the background task starts, so the
        // task works on the selection as it was when delete was requested.
        var idLst =  adapter?.selectedIds

        // Without an attached activity no dialog is shown and nothing is deleted.
        activity?.let {
            pleaseWaitDialog(it, false)

            //create a background thread, and send it all of the information it needs to be efficient
            AsyncTask.execute(DeleteItemsInBackground(it, this, selectedList, idLst))
        }
    }

    private fun startNewActivityForSelectedForm(currFormSet: FormSet) {
        // This progress dialog is dismissed in onActivityResult when request code 2 returns.
        dialogOpening = ProgressDialog.show(context, "Loading", "Please wait...", true)
        // Both the local ID and the online ID of the set are passed so the form can be loaded by
        // either.
        SetupFormAsync(currFormSet.formsList, currFormSet.id, currFormSet.onlineID).execute()
    }

    //open up the new form set activity
    private fun showNewFormSetDialog(requestCode: Int) {
        var intent= Intent(context, NewFormSetActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    //helper functions that displays a dialog prompting the user if they really want to logout. Upon agreement, logs user out
    private fun promptToLogout() {
        val alertDialogBuilder = AlertDialog.Builder(activity, R.style.DarkPopUpTheme)

        alertDialogBuilder.setTitle("Logout")
        alertDialogBuilder.setMessage("Are you sure you want to logout?")
        alertDialogBuilder.setPositiveButton(R.string.yes_text)
        { _, _ ->
            // Stop background uploader
            MyApplication.stopBackgroundUploader()

            logout()
        }

        alertDialogBuilder.setNegativeButton(R.string.no_text, PromptToLogoutCancelListener())

        alertDialogBuilder.show()

    }

    //We want to go back to the Logon fragment instead of the activity
    private fun logout() {
        val companyID: Int
        val username: String?

        val prefs = activity?.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)

        //Get stored info if it exists, otherwise leave the field blank

        if (prefs != null) {
            val crypt = LoginEncryption()

            // A blank stored username is passed through unchanged rather than decrypted, so the
            // Logon fragment receives an empty field instead of a decrypt result.
            username = prefs.getString("username", "")
                    ?.let{ if (it != "") crypt.decrypt(it) else it }

            // A missing or blank stored company ID becomes "0" before parsing, so the bundle
            // always carries a number; a non-blank value is decrypted and then parsed as an
            // integer.
            companyID = prefs.getString("companyID", "")
                    ?.let { if (it != "") crypt.decrypt(it) else "0" }
                    .let{ if (it != null) Integer.parseInt(it) else 0 }

        } else {
            companyID = 0
            username = ""
        }

        val bundle = Bundle()
        bundle.putString("username", username)
        bundle.putInt("companyID", companyID)

        val newFragment = LogonFragment()
        newFragment.arguments = bundle

        //Add transitions for the entering and exiting Logon fragments
        val enterSlide = Slide(Gravity.BOTTOM)
        enterSlide.duration = 400
        val exitSlide = Slide(Gravity.BOTTOM)
        exitSlide.duration = 400

        newFragment.enterTransition = enterSlide
        newFragment.exitTransition = exitSlide
        // Disabling overlap makes the exiting slide finish before the Logon fragment slides in.
        newFragment.allowEnterTransitionOverlap = false
        newFragment.allowReturnTransitionOverlap = false
        // The commit is allowed after state loss so logout still completes if the activity state
        // has already been saved.
        fragmentManager?.beginTransaction()?.replace(R.id.fragmentContainer, newFragment)?.addToBackStack(null)?.commitAllowingStateLoss()
    }

    internal class PromptToLogoutCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            dialog.cancel()
        }
    }


}
