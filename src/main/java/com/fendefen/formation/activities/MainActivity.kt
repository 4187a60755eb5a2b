/*
 * Launch screen that starts App Center analytics and crash reporting and reads the saved login
 * from shared preferences. It decrypts the saved login and passes the username and company id as
 * arguments to a LogonFragment placed in the fragment container. Other code can later swap
 * platform fragments with switchContent or recolour the container with changeBackground. The back
 * button is disabled.
 */
package com.fendefen.formation.activities

import android.content.Context
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.Menu
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.fendefen.formation.R
import com.fendefen.formation.fragments.LogonFragment
import com.fendefen.formation.helpers.LoginEncryption
import com.fendefen.formation.helpers.MyApplication

class MainActivity : AppCompatActivity() {
    private lateinit var frameLayout: FrameLayout

    companion object {
        /**
         * A mutable static list, visible to Java callers as a static getter and setter; nothing in
         * this class fills or clears it.
         */
        @JvmStatic
        var mediaLocationsToUpload = ArrayList<Int>()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppCenter.start(application, "YOUR_APP_CENTER_SECRET",
                Analytics::class.java, Crashes::class.java)
        frameLayout = findViewById(R.id.fragmentContainer)
        // The stored username and companyID are encrypted. If decryption throws, the username is
        // left blank and the company falls back to 0, as when nothing is stored.
        val pref = getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE)
        var username: String? = ""
        var company = 0
        if (pref != null) {
            val encryption = LoginEncryption()
            username = pref.getString(MyApplication.PREF_USERNAME, "")
            // Decryption is attempted only on a non-empty stored value; an empty value stays "".
            if (username != "") {
                try {
                    username = encryption.decrypt(username)
                } catch (e: Exception) {
                    username = ""
                }

            }
            // Trace: no stored id gives "0" and company 0; a stored value that fails to decrypt
            // also gives "0".
            var storedCompanyId = pref.getString("companyID", "")
            if (storedCompanyId != "") {
                try {
                    storedCompanyId = encryption!!.decrypt(storedCompanyId)
                } catch (e: Exception) {
                    storedCompanyId = "0"
                }

            } else {
                storedCompanyId = "0"
            }
            if (storedCompanyId != null) {
                // parseInt throws NumberFormatException unless storedCompanyId holds only an integer.
                company = Integer.parseInt(storedCompanyId)
            }
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val b = Bundle()
        b.putString("username", username)
        b.putInt("companyID", company)
        val fragment = LogonFragment()
        fragment.arguments = b
        // The logon fragment slides out toward the bottom over 400 ms when it leaves; the overlap
        // flags below make enter and return transitions wait for it.
        fragment!!.exitTransition = Slide(Gravity.BOTTOM).apply {
            duration = 400
        }


        fragment.allowEnterTransitionOverlap = false
        fragment.allowReturnTransitionOverlap = false

        // This uses the support fragment manager, while switchContent uses the platform one, so
        // the two keep separate fragment stacks.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
    }

    /**
     * Replaces whatever is in container id without adding to the back stack.
     */
    fun switchContent(id: Int, fragment: android.app.Fragment) {
        fragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    fun changeBackground(c: Int) {
        frameLayout.setBackgroundColor(c)
    }

    /**
     * The empty override means the back key does nothing, so the back stack entry added in
     * onCreate is never popped by it.
     */
    override fun onBackPressed(){}
}
