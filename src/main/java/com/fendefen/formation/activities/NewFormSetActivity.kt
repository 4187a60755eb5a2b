/*
 * Shows a full-screen, dimmed, dialog-style screen for starting or extending a formset and picks
 * the fragment that fills its container. onCreate copies the launch extras into the companion
 * fields and the id fields, styles the toolbar, and wires the cancel button and the next arrow. It
 * then calls nextFragment, which chooses the fragment from the current user's skip permission and
 * the editMeta and addForms flags. The companion fields outlive each instance, so every launch
 * either overwrites them from its extras or resets them when there are none.
 */
package com.fendefen.formation.activities

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.fendefen.formation.R
import com.fendefen.formation.classes.FormSet
import com.fendefen.formation.classes.FormSetMetaValue
import com.fendefen.formation.classes.MetaType
import com.fendefen.formation.classes.themes.AppTheme
import com.fendefen.formation.fragments.FormGroupFragment
import com.fendefen.formation.fragments.ItemFragment
import com.fendefen.formation.fragments.MetaDataListFragment
import com.fendefen.formation.helpers.MyApplication
import java.util.Date

class NewFormSetActivity : AppCompatActivity() {

    private var cancelButton: Button? = null

    private var formSetOnlineId: Int? = null
    /**
     * This is only read when addForms is set and no formSet was passed. In that case nextFragment
     * unwraps it with !!, so such a launch must carry a formSetId extra.
     */
    private var formSetId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_form_set_dialog)

        // A touch outside the window finishes the activity without calling onClick, so the no-show
        // flag is not set and no result is set on that path.
        this.setFinishOnTouchOutside(true)

        // Dim the background behind the dialog
        val params = window.attributes
        params.dimAmount = .5f

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // A missing key gives false for the flags and null for the serializables. The else branch
        // resets the companion fields because they would otherwise keep values from an earlier
        // launch.
        if (intent != null && intent.extras != null) {
            addForms = intent.extras!!.getBoolean("addForms", false)
            editMeta = intent.extras!!.getBoolean("editMeta", false)
            formSet = intent.extras?.getSerializable("formSet") as FormSet?
            formSetId = intent?.extras?.getSerializable("formSetId") as Int?
            formSetOnlineId = intent.extras?.getSerializable("formSetOnlineId") as Int?
        } else {
            addForms = false
            editMeta = false
            formSet = null
        }

        val myToolbar = findViewById<Toolbar>(R.id.myToolbar)
        myToolbar.setTitleTextColor(resources.getColor(R.color.text_colour_white))
        myToolbar.setSubtitleTextColor(resources.getColor(R.color.text_colour_white))
        myToolbar.background = ColorDrawable(AppTheme.getInstance().currentTheme!!.mainColour)
        myToolbar.title = "New Formset"
        cancelButton = findViewById<Button>(R.id.cancelNewFormSet)
        cancelButton!!.setOnClickListener { onClick() }

        // nextImage is lateinit and must be assigned before nextFragment runs, because the skip
        // branch sets its visibility.
        nextImage = myToolbar.findViewById<ImageView>(R.id.nextArrow)
        // The arrow's background is darkened while pressed and cleared on release. Returning false
        // leaves the touch unconsumed.
        nextImage.setOnTouchListener { _: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> nextImage.background.setColorFilter(
                    resources.getColor(android.R.color.darker_gray),
                    PorterDuff.Mode.MULTIPLY
                )
                MotionEvent.ACTION_UP -> nextImage.background.clearColorFilter()
            }
            false
        }

        MyApplication.setSkip(false)
        setSupportActionBar(myToolbar)

        nextFragment()

    }

    private fun nextFragment() {

        val fragment: Fragment

        // Skip permission takes priority, and the editMeta and addForms flags are ignored in this
        // branch.
        if (MyApplication.getCurrentUser().isCanSkipMetaData) {

            // Users allowed to skip metadata go straight to the form group with a placeholder formset
            fragment = FormGroupFragment()

            // metaData.id is read below without being assigned here, so the meta value gets
            // whatever id a new FormSet starts with.
            var metaData = FormSet()

            var metaType = MetaType()

            metaType.name = "Skip"
            metaType.metaTypeId = 3

            metaData.metatype = metaType
            metaData.userId = (MyApplication.getCurrentUser().userID)
            metaData.dateCreated = (Date().toString())
            var metaList = arrayListOf<FormSetMetaValue>()
            metaList.add(
                FormSetMetaValue(
                    0,
                    10,
                    metaData.id,
                    Date().toString()
                )
            )

            metaData.metaDataValues = metaList

            val arg = Bundle()
            arg.putSerializable("formset", metaData)
            fragment.arguments = arg
            nextImage.visibility = View.VISIBLE
        } else {

            // editMeta wins over addForms. With neither flag set, the metadata list opens with an
            // empty argument bundle.
            val arg = Bundle()
            if (editMeta) {
                fragment = ItemFragment()
                arg.putSerializable("formSet", formSet)
            } else {
                if (addForms) {
                    fragment = FormGroupFragment()
                    if (formSet == null) {
                        // The id extra is used only when no FormSet was passed; a present
                        // formSet's own id is preferred.
                        arg.putInt("existingID", formSetId!!)
                    } else {
                        arg.putInt("existingID", formSet!!.id)
                    }
                } else {
                    fragment = MetaDataListFragment()
                }
            }
            fragment.arguments = arg
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_out)
        // replace removes whatever fragment is already in activitiesContainer, and the empty tag
        // means the new fragment cannot be found by tag.
        transaction.replace(R.id.activitiesContainer, fragment, "")
        transaction.commit()
    }

    /**
     * The cancel path sets the app-wide no-show flag and still returns RESULT_OK rather than a
     * cancelled result.
     */
    private fun onClick() {
        MyApplication.setNoShowForm(true)
        this.setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        @JvmStatic
        var addForms: Boolean = false
        @JvmStatic
        var editMeta: Boolean = false
        @JvmStatic
        var formSet: FormSet? = null
        @JvmStatic
        lateinit var nextImage : ImageView
    }

}
