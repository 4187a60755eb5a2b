/*
 * Holds a company's branding: colours as ARGB ints and image file names. The init block fills in
 * default colours and "null" image paths first. A theme is then filled either from a database
 * cursor row or from a server JSON object through setTheme. While parsing, getImagePath keeps only
 * each image's file name and records every real URL in imageURLs, so a caller can download those
 * files afterwards.
 */
package com.fendefen.formation.classes.themes

import android.database.Cursor
import android.graphics.Color
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.fendefen.formation.R
import com.fendefen.formation.helpers.MyApplication
import org.json.JSONException
import org.json.JSONObject

class Theme() {
    var companyID: Int = 0
    var appIconImagePath: String? = null
    var appName: String? = null
    var backdropImagePath: String? = null
    var dashboardBackgroundColour: Int = 0
    var defaultViewBackgroundColour: Int = 0
    var id: Int = 0
    var loginScreenImagePath: String? = null
    var loginTextColour: Int = 0
    var logoLargeImagePath: String? = null
    var logoLoginImagePath: String? = null
    var logoNormalImagePath: String? = null
    var mainButtonBackgroundImagePath: String? = null
    var mainButtonResizeBackgroundImagePath: String? = null
    var mainButtonTextColour: Int = 0
    var mainColour: Int = 0
    var subButtonBackgroundImagePath: String? = null
    var subButtonTextColour: Int = 0
    var subColour: Int = 0
    var themeName: String? = null
    var lastUpdated: String? = null
    var imageURLs: ArrayList<String> = ArrayList()

    /**
     * The init block runs before this body, so cursor values overwrite every default. Column 0 is
     * skipped, and columns 1 to 21 must keep this exact order.
     */
    constructor(cursor: Cursor) : this() {
        companyID = cursor.getInt(1)
        appIconImagePath = cursor.getString(2)
        appName = cursor.getString(3)
        backdropImagePath = cursor.getString(4)
        dashboardBackgroundColour = cursor.getInt(5)
        defaultViewBackgroundColour = cursor.getInt(6)
        id = cursor.getInt(7)
        loginScreenImagePath = cursor.getString(8)
        loginTextColour = cursor.getInt(9)
        logoLargeImagePath = cursor.getString(10)
        logoLoginImagePath = cursor.getString(11)
        logoNormalImagePath = cursor.getString(12)
        mainButtonBackgroundImagePath = cursor.getString(13)
        mainButtonResizeBackgroundImagePath = cursor.getString(14)
        mainButtonTextColour = cursor.getInt(15)
        mainColour = cursor.getInt(16)
        subButtonBackgroundImagePath = cursor.getString(17)
        subButtonTextColour = cursor.getInt(18)
        subColour = cursor.getInt(19)
        themeName = cursor.getString(20)
        lastUpdated = cursor.getString(21)
    }

    /**
     * Colours come from app resources through MyApplication's context, so that context must exist
     * before any Theme is built.
     */
    init {
        //--Main Colour Set Default
        val mainColor = ContextCompat.getColor(
            MyApplication.getContext(),
            R.color.formationBlue)
        val subColour = ContextCompat.getColor(
            MyApplication.getContext(),
            R.color.formationBlue)
        val loginTextColour = ContextCompat.getColor(
            MyApplication.getContext(),
            R.color.text_colour_white)
        val textColour = ContextCompat.getColor(
            MyApplication.getContext(),
            R.color.text_colour_white)

        // imageURLs is collected only through getImagePath calls made later by setTheme.
        imageURLs.clear()

        dashboardBackgroundColour = mainColor
        defaultViewBackgroundColour = mainColor
        loginTextColour.also { this.loginTextColour = it }
        this.mainButtonTextColour = textColour
        this.mainColour = mainColor
        this.subButtonTextColour = subColour
        this.subColour = subColour
        // The literal string "null" is the same marker getImagePath returns, so any field left at
        // this value means there is no image.
        backdropImagePath = "null"
        loginScreenImagePath = "null"
        logoLargeImagePath = "null"
        logoLoginImagePath = "null"
        logoNormalImagePath = "null"
        mainButtonBackgroundImagePath = "null"
        mainButtonResizeBackgroundImagePath = "null"
        subButtonBackgroundImagePath = "null"
    }

    /**
     * The fields are set one at a time, so a missing key stops the parse partway. Fields set
     * before that point keep their new values, and the rest keep their defaults. The error is
     * reported with a toast and a log entry and is not rethrown.
     */
    fun setTheme(themeObject: JSONObject)
    {
        try
        {
            companyID = themeObject.getInt("CompanyID")
            appName = themeObject.getString("appName")
            val appIco = themeObject.getString("appIconImagePath")
            appIconImagePath = getImagePath(appIco)
            val backdrop = themeObject.getString("backdropImagePath")
            backdropImagePath = getImagePath(backdrop)
            val loginBack = themeObject.getString("loginScreenImagePath")
            loginScreenImagePath = getImagePath(loginBack)
            val llogo = themeObject.getString("logoLargeImagePath")
            logoLargeImagePath = getImagePath(llogo)
            val logoLo = themeObject.getString("logoLoginImagePath")
            logoLoginImagePath = getImagePath(logoLo)
            val logoNo = themeObject.getString("logoNormalImagePath")
            logoNormalImagePath = getImagePath(logoNo)
            val mainBackground = themeObject.getString("mainButtonBackgroundImagePath")
            mainButtonBackgroundImagePath = getImagePath(mainBackground)
            val mainBackR = themeObject.getString("mainButtonReiszeBackgroundImagePath")
            mainButtonResizeBackgroundImagePath = getImagePath(mainBackR)
            val subButBack = themeObject.getString("subButtonBackgroundImagePath")
            subButtonBackgroundImagePath = getImagePath(subButBack)

            // An empty colour string keeps the default from init. A value that parseColor cannot
            // read throws IllegalArgumentException, which the JSONException handler below does not
            // catch.
            if (themeObject.getString("dashboardBackgroundColour") != "")
            {
                val dashboardBackColour = themeObject.getString("dashboardBackgroundColour")
                dashboardBackgroundColour = parseHex(dashboardBackColour)
            }
            if (themeObject.getString("defaultViewBackgroundColour") != "")
            {
                val defaultViewBackColour = themeObject.getString("defaultViewBackgroundColour")
                defaultViewBackgroundColour = parseHex(defaultViewBackColour)
            }
            id = themeObject.getInt("id")
            lastUpdated = themeObject.getString("lastUpdated")

            if (themeObject.getString("loginTextColour") != "")
            {
                val loginTextColor = themeObject.getString("loginTextColour")
                loginTextColour = parseHex(loginTextColor)
            }
            if (themeObject.getString("mainButtonTextColour") != "")
            {
                val mainButtonTextC = themeObject.getString("mainButtonTextColour")
                mainButtonTextColour = parseHex(mainButtonTextC)
            }
            if (themeObject.getString("mainColour") != "")
            {
                val mainColourHex = themeObject.getString("mainColour")
                mainColour = parseHex(mainColourHex)
            }
            if (themeObject.getString("subButtonTextColour") != "") {
                val subTextColor = themeObject.getString("subButtonTextColour")
                subButtonTextColour = parseHex(subTextColor)
            }

            if (themeObject.getString("subColour") != "") {
                val subColourHex = themeObject.getString("subColour")
                subColour = parseHex(subColourHex)
            }
            themeName = themeObject.getString("themeName")
        }
        catch (ex: JSONException)
        {
            MyApplication.updateUser("An error occurred while retrieving Company Theme",Toast.LENGTH_SHORT)
            val msg = "Error creating user theme: $ex"
            Log.e("Theme error", msg)
        }
    }

    /**
     * Returns the last non-empty path segment. For example, "a/b/logo.png" gives "logo.png" and
     * "a/b/" gives "b". An empty string leaves no segments, so it gives "null" and nothing is
     * recorded. Any result other than "null", including a server value that already contains no
     * slash, adds the full input string to imageURLs for download.
     */
    fun getImagePath(servicePath: String): String {
        val splitArr = servicePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val imagePath = splitArr.lastOrNull() ?: "null"
        if (imagePath != "null") {
            imageURLs.add(servicePath)
        }
        return imagePath
    }

    /**
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and a few colour names, and returns a
     * packed ARGB int.
     */
    private fun parseHex(hexString: String) : Int
    {
        return Color.parseColor(hexString)
    }
}
