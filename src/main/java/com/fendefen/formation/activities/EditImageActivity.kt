/*
 * Lets the user draw, type, place symbols and drop tags on an image, then saves the result as a
 * JPEG and returns the tag list to the caller. onCreate decodes a mutable bitmap from the path in
 * the "bitmapLocation" extra, or makes a blank canvas when there are no extras, and hands it with
 * any saved tag JSON to DrawableView. init wires the mode spinner, seek bars, symbol cards and
 * colour picker to DrawableView setters. Submitting runs a background task that writes the file,
 * then builds the result intent on the main thread. An "isDocusign" extra trims both the menu and
 * the on-screen controls.
 */
package com.fendefen.formation.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.fendefen.formation.R
import com.fendefen.formation.classes.themes.AppTheme
import com.fendefen.formation.controls.ui.media.DrawableView
import com.fendefen.formation.enums.DrawMode
import com.fendefen.formation.helpers.DimensionsHelper
import com.fendefen.formation.helpers.MyApplication

import java.io.File
import java.io.FileOutputStream

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import yuku.ambilwarna.AmbilWarnaDialog

class EditImageActivity : AppCompatActivity() {

    /**
     * Nullable because it is set in onCreate; every call goes through a safe call except in
     * BitmapCompression, which asserts non-null.
     */
    private var drawableView: DrawableView? = null
    internal lateinit var sizeRow: TableRow
    /**
     * Used as the picker's starting colour and replaced with each colour the user confirms.
     */
    private var currentColour = 0
    private var colourImageView: ImageView? = null

    private lateinit var alphaCV: CardView
    private lateinit var betaCV: CardView
    private lateinit var gammaCV: CardView
    private lateinit var neutronCV: CardView
    private lateinit var microCV: CardView
    private lateinit var probeCV: CardView
    private lateinit var swabCV: CardView
    private lateinit var xSquaredCV: CardView
    /**
     * Keeps the last picked symbol even after it is deselected, so unSelectSymbol can still find
     * which card to reset.
     */
    private var selectedSymbol: String = ""
    /**
     * Whether the card for selectedSymbol is currently highlighted and active in the view.
     */
    private var isSymbolEditingSelected: Boolean = false
    /**
     * Placeholders until init reads the real resource colours.
     */
    private var whiteCLR:Int = -1
    private var greyCLR:Int = -1

    /**
     * With "isDocusign" set, undo, redo and reset are removed after inflation; other items stay.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.edit_image, menu)

        var extras = intent.extras

        if(extras != null) {
            // getBoolean returns false when the key is absent, so callers that never set it keep
            // the full menu.
            if (extras.getBoolean("isDocusign")) {
                menu.removeItem(R.id.undo)
                menu.removeItem(R.id.redo)
                menu.removeItem(R.id.reset)
            }
        }
        return true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_screen_edit_image)

        val actionBar = supportActionBar
        actionBar?.show()
        actionBar?.setBackgroundDrawable(AppTheme.getInstance().currentTheme?.mainColour?.let { ColorDrawable(it) })


        this.sizeRow = findViewById(R.id.sizeRow)
        sizeRow.visibility = View.GONE

        drawableView = findViewById(R.id.editableDrawableView)
        val extras = intent.extras
        val options = BitmapFactory.Options()
        // Canvas can only draw onto a mutable bitmap, so the decoded image must be mutable for the
        // view to paint on it.
        options.inMutable = true
        var bitmap: Bitmap? = null
        if (extras != null) {
            if(extras.getString("bitmapLocation") != null) {
                // decodeFile returns null when the file can't be decoded, and that null is passed
                // straight to setSavedImage.
                bitmap = BitmapFactory.decodeFile(File(extras.getString("bitmapLocation")!!).absolutePath, options)

                var tagsJSON = extras.getString("tagListJSON")

                drawableView?.setSavedImage(bitmap, tagsJSON)
            }
        } else {
            // A blank 1920x1080 canvas is used only when the activity starts with no extras at
            // all; extras without a bitmapLocation leave the view without an image.
            bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)
            drawableView?.setSavedImage(bitmap, null)
        }
        // Must run after setContentView, since init looks up every control with findViewById.
        init()
    }

    private fun init() {
        colourImageView = findViewById(R.id.colourImageView)
        val tapTextView = findViewById<TextView>(R.id.tapTextView)
        val setThicknessTextView = findViewById<TextView>(R.id.setThicknessTextView)
        val tableRow2 = findViewById<TableRow?>(R.id.tableRow2)
        val symbolsTR = findViewById<TableRow?>(R.id.eiSymbolsTR)
        alphaCV = findViewById(R.id.eiAlphaCV)
        betaCV = findViewById(R.id.eiBetaCV)
        gammaCV = findViewById(R.id.eiGammaCV)
        neutronCV = findViewById(R.id.eiNeutronCV)
        microCV = findViewById(R.id.eiMicroCV)
        probeCV = findViewById(R.id.eiProbeCV)
        swabCV = findViewById(R.id.eiSwabCV)
        xSquaredCV = findViewById(R.id.eiX_SquaredCV)
        whiteCLR = ContextCompat.getColor(this, R.color.text_colour_white)
        greyCLR = ContextCompat.getColor(this, R.color.grey_background)
        val alphaSymbol = getString(R.string.sym_alpha)
        val betaSymbol = getString(R.string.sym_beta)
        val gammaSymbol = getString(R.string.sym_gamma)
        val neutronSymbol = getString(R.string.sym_neutron)
        val microSymbol = getString(R.string.sym_micro)
        val probeSymbol = getString(R.string.sym_probe)
        val swabSymbol = getString(R.string.sym_swab)
        val xSquaredSymbol = getString(R.string.sym_x_squared)

        alphaCV.setOnClickListener { handleSymbolClick(alphaCV, alphaSymbol) }
        betaCV.setOnClickListener { handleSymbolClick(betaCV, betaSymbol) }
        gammaCV.setOnClickListener { handleSymbolClick(gammaCV, gammaSymbol) }
        neutronCV.setOnClickListener { handleSymbolClick(neutronCV, neutronSymbol) }
        microCV.setOnClickListener { handleSymbolClick(microCV, microSymbol) }
        probeCV.setOnClickListener { handleSymbolClick(probeCV, probeSymbol) }
        swabCV.setOnClickListener { handleSymbolClick(swabCV, swabSymbol) }
        xSquaredCV.setOnClickListener { handleSymbolClick(xSquaredCV, xSquaredSymbol) }

        val modeSpinner = findViewById<Spinner>(R.id.modeSpinner)
        // The when block in onItemSelected matches on these exact labels, so renaming one here
        // silently stops its mode being applied.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayOf("Free Draw", "Text", "Rectangle", "Circle", "Line", "Zoom", "Symbols", "Tag"))
        modeSpinner.setAdapter(adapter)


        modeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                val value = parent?.getItemAtPosition(position) as String

                // "Symbols" only shows the symbol and size rows; the drawing mode switches to
                // SYMBOL later, when a symbol card is tapped in handleSymbolClick.
                when (value) {
                    "Symbols" -> {
                        symbolsTR?.visibility = View.VISIBLE
                        sizeRow.visibility = View.VISIBLE
                    }
                    "Text" -> {
                        drawableView?.setDrawingMode(DrawMode.DRAW_TEXT)
                        sizeRow.visibility = View.VISIBLE
                    }
                    "Rectangle" -> {
                        // Shape and free-draw modes hide the size row and call setStroke after the
                        // mode change; Zoom and Tag don't call setStroke.
                        drawableView?.setDrawingMode(DrawMode.DRAW_RECTANGLE)
                        sizeRow.visibility = View.GONE
                        drawableView?.setStroke()
                    }
                    "Circle" -> {
                        drawableView?.setDrawingMode(DrawMode.DRAW_CIRCLE)
                        sizeRow.visibility = View.GONE
                        drawableView?.setStroke()
                    }
                    "Free Draw" -> {
                        drawableView?.setDrawingMode(DrawMode.FREE_DRAW)
                        sizeRow.visibility = View.GONE
                        drawableView?.setStroke()
                    }
                    "Zoom" -> {
                        drawableView?.setDrawingMode(DrawMode.ZOOM)
                        sizeRow.visibility = View.GONE
                    }
                    "Line" -> {
                        drawableView?.setDrawingMode(DrawMode.DRAW_LINE)
                        sizeRow.visibility = View.GONE
                        drawableView?.setStroke()
                    }
                    "Tag" -> {
                        drawableView?.setDrawingMode(DrawMode.TAG)
                        sizeRow.visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val thicknessTextView = findViewById<TextView>(R.id.thicknessTextView)
        val textsizeTextView = findViewById<TextView>(R.id.textsizeTextView)

        val thicknessSeekBar = findViewById<SeekBar>(R.id.thicknessSeekBar)

        thicknessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The label follows the thumb live, but the brush width is only pushed to the view
            // once the drag ends.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                thicknessTextView.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                drawableView?.setBrushWidth(seekBar.progress)
            }
        })

        val textsizeSeekBar = findViewById<SeekBar>(R.id.textsizeSeekBar)

        textsizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The offset keeps text from reaching zero: progress 0 gives a 15sp label and a
                // view size of 30, progress 10 gives 25 and 50.
                var textSize = progress
                textSize += 15
                textsizeTextView.textSize = textSize.toFloat()
                drawableView?.setTextSize(textSize * 2)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // In the "isDocusign" flow the colour, thickness and size controls are hidden, leaving a
        // simpler signing surface.
        if (intent.extras != null && intent.extras!!.getBoolean("isDocusign")) {
            val tableRowPhoneRemovable = findViewById<TableRow>(R.id.tableRowPhoneRemovable)
            tableRowPhoneRemovable.visibility = View.GONE
            tableRow2?.visibility = View.GONE
            thicknessTextView.visibility = View.GONE
            thicknessSeekBar.visibility = View.GONE
            colourImageView?.visibility = View.GONE
            tapTextView.visibility = View.GONE
            setThicknessTextView.visibility = View.GONE
            sizeRow.visibility = View.GONE
            if (!DimensionsHelper.isTablet(applicationContext)) {
                tableRowPhoneRemovable.visibility = View.GONE
            }
        }
    }

    /**
     * Tapping the active card turns it off and clears the view's symbol. Any other tap selects:
     * the previous card is reset if a different symbol was chosen, then this card turns grey and
     * the view gets SYMBOL mode. Example: alpha, then alpha again, deselects; a third alpha tap
     * has the flag false, skips unSelectSymbol because the symbol matches, and selects it again.
     */
    private fun handleSymbolClick(cardView: CardView, symbol: String) {

        if(isSymbolEditingSelected && symbol == selectedSymbol) {
            //deselect
            isSymbolEditingSelected = false
            drawableView?.symbol = ""
            cardView.setCardBackgroundColor(whiteCLR)
            return
        }
        isSymbolEditingSelected = true
        if(symbol != selectedSymbol) {
            //unselect
            unSelectSymbol()
        }
        selectedSymbol = symbol
        cardView.setCardBackgroundColor(greyCLR)
        drawableView?.setDrawingMode(DrawMode.SYMBOL)
        drawableView?.symbol = symbol

    }

    /**
     * Finds the card for selectedSymbol by comparing it with the same string resources init used
     * and repaints that card white; a value matching none of them leaves every card as it is.
     */
    private fun unSelectSymbol() {
        when (selectedSymbol) {
            getString(R.string.sym_alpha) -> {
                alphaCV.setCardBackgroundColor(whiteCLR)
            }
            getString(R.string.sym_beta) -> {
                betaCV.setCardBackgroundColor(whiteCLR)
            }
            getString(R.string.sym_gamma) -> {
                gammaCV.setCardBackgroundColor(whiteCLR)
            }
            getString(R.string.sym_neutron) -> {
                neutronCV.setCardBackgroundColor(whiteCLR)
            }
            getString(R.string.sym_micro) -> {
                microCV.setCardBackgroundColor(whiteCLR)
            }
            getString(R.string.sym_probe) -> {
                probeCV.setCardBackgroundColor(whiteCLR)
            }
            getString(R.string.sym_swab) -> {
                swabCV.setCardBackgroundColor(whiteCLR)
            }
            getString(R.string.sym_x_squared) -> {
                xSquaredCV.setCardBackgroundColor(whiteCLR)
            }
        }
    }

    /**
     * Each handled item returns true; other ids return false so the framework can handle them.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
            R.id.submit -> {
                // Tags are cleaned before submit, so the tag list read in onPostExecute reflects
                // the cleaned state.
                drawableView?.cleanTags()
                submit()
                true
            }
            R.id.undo -> {
                drawableView?.Undo()

                true
            }
            R.id.redo -> {

                drawableView?.Redo()

                true
            }
            R.id.reset -> {

                drawableView?.resetScale()

                true
            }
            R.id.clear -> {

                drawableView?.clear()

                true
            }
            else -> false
    }

    private fun submit() {
        // Looked up again by id rather than through the nullable field, so this path needs no null
        // check.
        val drawableView = findViewById<DrawableView>(R.id.editableDrawableView)
        // Runs before the bitmap is fetched, so anything it adds is in place when getSavedBitmap
        // is called.
        drawableView.addTimeStamp()

        val drawableViewBitmap = drawableView.getSavedBitmap()

        // Compression and file writing run off the main thread; the activity only finishes once
        // the task reports back.
        BitmapCompression().execute(drawableViewBitmap)
    }

    /**
     * Public with a single View parameter, the signature Android requires for a handler named in a
     * layout's onClick attribute.
     */
    fun onColourPickerClick(v: View) {

        showColourPicker()
    }

    private fun showColourPicker() {

        // The dialog opens on the last confirmed colour; a cancel leaves the brush and swatch
        // unchanged.
        val dialog = AmbilWarnaDialog(this, currentColour, object : AmbilWarnaDialog.OnAmbilWarnaListener {
            override fun onCancel(dialog: AmbilWarnaDialog) {
                // cancel was selected by the user
            }

            override fun onOk(dialog: AmbilWarnaDialog, newColour: Int) {
                currentColour = newColour
                colourImageView?.setBackgroundColor(newColour)
                drawableView?.setBrushColour(newColour)
            }
        })

        dialog.show()
    }

    /**
     * Inner so it can reach drawableView, setResult and finish on the enclosing activity.
     */
    private inner class BitmapCompression : AsyncTask<Bitmap, Void, DrawableView>() {

        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask runs these in order, so the
         * value is seen on the main thread.
         */
        private var saveFailed = false

        override fun doInBackground(vararg objects: Bitmap): DrawableView {

            val bitmap = objects[0]
            try {
                // The output goes to whatever file MyApplication.getCurrentMediaFile supplies; the
                // caller is expected to read it from there.
                val file = MyApplication.getCurrentMediaFile()
                val fos = FileOutputStream(file)
                // JPEG at quality 100, so the saved image has no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                saveFailed = true
            }
            // The view is returned so onPostExecute can read its tags on the main thread.
            return drawableView!!
        }

        override fun onPostExecute(result: DrawableView) {

            super.onPostExecute(result)
            // On a failed save the caller gets RESULT_CANCELED with no intent and no tags.
            if (saveFailed) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }
            val returnIntent = Intent()

            val tags = result.drawTagArrayList

            val tagsArray = JSONArray()

            // Each tag becomes {"x","y","title","desc"}; a JSONException drops only that tag. Two
            // tags give a two-object array and no tags give "[]".
            for (dt in tags) {

                val obj = JSONObject()
                try {
                    obj.put("x", dt.startX)
                    obj.put("y", dt.startY)
                    obj.put("title", dt.titleText)
                    obj.put("desc", dt.descText)
                    tagsArray.put(obj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Uses the same "tagListJSON" key onCreate reads, so a caller can pass this string
            // back in to restore the tags on a later edit.
            returnIntent.putExtra("tagListJSON", tagsArray.toString())

            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }
}
