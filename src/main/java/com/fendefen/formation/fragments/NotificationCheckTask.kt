package com.fendefen.formation.fragments

import android.os.Handler
import android.os.Looper

import java.util.TimerTask

/**
 * Runs on a Timer thread, so the check is posted to the main looper before it touches the
 * fragment.
 */
class NotificationCheckTask(private val fragment: FormsListFragment) : TimerTask() {
    override fun run() {
        try {
            Handler(Looper.getMainLooper()).post {
                // A replaced fragment stops polling, so its check cannot take the idle logout of the list shown.
                if (fragment.isAdded) fragment.checkForNotifications()
            }
        } catch (e: Exception) {
        }
    }
}
