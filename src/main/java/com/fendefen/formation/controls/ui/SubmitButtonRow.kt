/*
 * Drives the form's submit button row and starts a location lookup. initialiseRow registers the
 * click handler and asks LocationFinder for a location. It stores the first result through
 * MyApplication.setLocation. onClick disables and greys the button, calls FormsActivity.submitForm
 * and acts on the integer it returns.
 */
package com.fendefen.formation.controls.ui

import android.graphics.Color
import android.location.Location
import android.view.View
import androidx.databinding.ViewDataBinding
import com.microsoft.appcenter.crashes.Crashes
import com.fendefen.formation.activities.FormsActivity
import com.fendefen.formation.databinding.SubmitButtonRowBinding
import com.fendefen.formation.helpers.LocationFinder
import com.fendefen.formation.helpers.MyApplication

class SubmitButtonRow(binding: ViewDataBinding): CustomTableRow(binding), View.OnClickListener {

    private val mBinding: SubmitButtonRowBinding = binding as SubmitButtonRowBinding

    override fun getMBinding(): SubmitButtonRowBinding = mBinding
    /**
     * Keeps a result of 2 so that initialising the row again shows the submit message again.
     */
    private var submitResult: Int = 0
    private var locationReceived = false

    override fun initialiseRow(){
        mBinding.submitButton.setOnClickListener(this)
        // Reset on each initialisation so one new location is accepted.
        locationReceived = false
        var myLocation: LocationFinder = LocationFinder(context)
        val locationResult: LocationFinder.LocationResult = object : LocationFinder.LocationResult() {
            override fun gotLocation(location: Location?) {
                //Got the location!
                myLocation = LocationFinder(context)
                // Only the first callback is stored; later callbacks return here.
                if (locationReceived) {
                    return
                }
                locationReceived = true
                MyApplication.setLocation(location)
            }
        }

        myLocation.getLocation(locationResult)

        if (submitResult == 2){
            mBinding.submitMessage.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {

        // Kept so a rejected or failed submit can restore the button's look.
        var originalBackground = mBinding.submitButton.background
        try {
            mBinding.submitButton.isEnabled = false
            mBinding.submitButton.setBackgroundColor(Color.DKGRAY)

            val result = FormsActivity.getInstance().submitForm()
            if (result == 2) {
                submitResult = result
                mBinding.submitMessage.visibility = View.VISIBLE
            }
            // A result of 1 gives the button back. Any other result, including 2, continues to
            // submitFormSuccess.
            if (result == 1) {
                mBinding.submitButton.isEnabled = true
                mBinding.submitButton.background = originalBackground
            } else {
                FormsActivity.getInstance().submitFormSuccess()
            }
        }catch (e: Exception){
            mBinding.submitButton.isEnabled = true
            mBinding.submitButton.background = originalBackground
            e.printStackTrace()
            Crashes.trackError(e)
        }

    }

}
