/*
 * A dialog-styled screen shows an InstanceInfoFragment for the form set named in the launching
 * intent, and hands a deletion callback down to that fragment. onCreate registers the listener
 * before showInstanceInfoList runs, so the new fragment receives it; a deletion then becomes
 * result code 6 for the caller. The toolbar takes the current theme colour, the window dims what
 * lies behind it, and outside taps are swallowed instead of closing it. The add and edit icons are
 * shown according to the user's permission and the passed form set.
 */
package com.fendefen.formation.activities

import android.app.Fragment
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.fendefen.formation.R
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.themes.AppTheme
import com.fendefen.formation.fragments.InstanceInfoFragment
import com.fendefen.formation.helpers.MyApplication
import com.fendefen.formation.interfaces.ISubFormDeleteListener

class InstanceInfoActivity : AppCompatActivity(), View.OnTouchListener {
    /**
     * Assigned in onCreate before showInstanceInfoList; if still null there, the fragment is
     * created without a delete listener.
     */
    private var listener: ISubFormDeleteListener? = null
    private var activitiesContainer: View? = null
    lateinit var editMetaData: ImageView
    lateinit var addImage: ImageView
    companion object {
        var title: TextView? = null
        /**
         * Points at the most recently created activity of this class; the private setter means
         * only this class assigns it, in onCreate.
         */
        var instance: InstanceInfoActivity? = null
            private set
    }

    private val appTheme = AppTheme.getInstance()
    private val subFormDeletedResult = 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_WATCH_OUTSIDE_TOUCH makes the window receive ACTION_OUTSIDE events; onTouchEvent
        // consumes them, and setFinishOnTouchOutside(false) below keeps outside taps from closing
        // the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        setContentView(R.layout.new_form_set_dialog)
        instance = this
        // This must run before showInstanceInfoList further down, because that method passes the
        // listener to the fragment at creation time.
        setListener(object : ISubFormDeleteListener {
            override fun deleteSubFormSet(position: Int) {
                val intent = Intent()
                intent.putExtra("deleted", position)
                // The result code is subFormDeletedResult (6), and the deleted position travels in the
                // "deleted" extra.
                setResult(subFormDeletedResult , intent)
            }
        })
        Companion.title = findViewById(R.id.title)
        val toolbar = findViewById<Toolbar>(R.id.myToolbar)
        // The !! throws if AppTheme has no current theme yet.
        toolbar.setBackgroundColor(appTheme.currentTheme!!.mainColour)
        toolbar.setTitleTextColor(toolbar.resources.getColor(R.color.text_colour_white))
        toolbar.setSubtitleTextColor(toolbar.resources.getColor(R.color.text_colour_white))
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setTitle("Instance Details")
        setFinishOnTouchOutside(false)
        window.attributes.dimAmount = 0.5f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // A fully transparent content background lets the 0.5 dim of the window behind show
        // through around the dialog.
        findViewById<View>(android.R.id.content).setBackgroundColor(Color.parseColor("#00000000"))
        activitiesContainer = findViewById(R.id.activitiesContainer)
        showInstanceInfoList()
        addImage = toolbar.findViewById(R.id.add)
        editMetaData = toolbar.findViewById(R.id.edit)
        // The add icon appears only for users allowed to create form sets. The edit icon
        // additionally needs a "formSet" extra whose onlineID is 0; when the activity was started
        // with only ids, the edit icon keeps its layout default.
        if(MyApplication.getCurrentUser().isCanCreateFormset){
            addImage.visibility = View.VISIBLE
            val intent = intent
            val bundle = intent.extras
            if (bundle != null) {
                var formSet = bundle.getSerializable("formSet")
                if(formSet != null){
                    formSet = formSet as FormSet
                    if(formSet.onlineID == 0){
                        editMetaData.visibility = View.VISIBLE
                    }
                }
            }
        }
        addImage.setOnTouchListener(this)
        editMetaData.setOnTouchListener(this)
        findViewById<View>(R.id.cancelNewFormSet).setOnClickListener { finish() }
    }

    /**
     * Returning true for ACTION_OUTSIDE swallows taps outside the dialog; every other event goes
     * to the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (MotionEvent.ACTION_OUTSIDE == event.action) {
            true
        } else super.onTouchEvent(event)
    }

    private fun showInstanceInfoList() {
        if(activitiesContainer != null) {
            // Uses the platform fragmentManager, because InstanceInfoFragment is handled here as
            // an android.app.Fragment.
            val tx = fragmentManager.beginTransaction()
            val newFragment: Fragment = InstanceInfoFragment()
            val bundle = Bundle()
            val intent = intent
            val extras = intent.extras
            if (extras != null) {
                // The whole form set is forwarded when present; otherwise the fragment gets the
                // online id and local id extras instead.
                bundle.putSerializable("formSet", extras.getSerializable("formSet"))
                if (extras.getSerializable("formSet") == null) {
                    bundle.putSerializable("formSetOnlineId", extras.getSerializable("formSetOnlineId"))
                    bundle.putSerializable("formSetId", extras.getSerializable("formSetId"))
                }
            }
            if (listener != null) {
                (newFragment as InstanceInfoFragment).setListener(listener!!)
            }
            newFragment.arguments = bundle
            tx.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
            tx.replace(R.id.activitiesContainer, newFragment, "Meta_Data_List_Fragment")
            tx.commit()
        }
    }

    fun setListener(listener: ISubFormDeleteListener) {
        this.listener = listener
    }

    /**
     * Gives press feedback by tinting the icon background grey on ACTION_DOWN and clearing the
     * tint on ACTION_UP. Returning false leaves the event to the view's own handling.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> v!!.background.setColorFilter(resources.getColor(android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY)
            MotionEvent.ACTION_UP -> v?.background!!.clearColorFilter()
        }
        return false

    }
}
