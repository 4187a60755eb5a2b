/*
 * Runs a repeating check on the main looper, first after 30 seconds and then every 15 seconds
 * after each run. Each run either uploads one queued media item, but only when the user allows
 * submission and has no pending forms, or hands pending forms over to a NetworkReceiver, and then
 * checks for notifications. Queued location IDs come from a list shared through MainActivity and
 * are taken from the front, one per run. While inSubmission reports an upload in progress, no new
 * upload starts. Each run reposts itself, so stopRunnable must be called to end the loop.
 */
package com.fendefen.formation.controls.ui.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.activities.MainActivity;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.Notification.NotificationObserver;
import com.fendefen.formation.classes.Notification.NotificationService;
import com.fendefen.formation.classes.PendingForm;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkReceiver;
import com.fendefen.formation.helpers.NetworkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BackgroundUploader {

    private final NotificationService notificationService;
    /**
     * Opened and closed around each use; if open returns false, that step is skipped.
     */
    private final DatabaseHelper dbHelper = new DatabaseHelper(MyApplication.getContext());
    private final MediaUploadService mediaUploadService = new MediaUploadService(MyApplication.getContext());
    private final Handler backgroundHandler;
    /**
     * Its getValue gates uploadImage: while it returns true, no new upload starts.
     */
    private final SubmissionObserver inSubmission = new SubmissionObserver();


    public BackgroundUploader() {
        this.mediaUploadService.initObserver(inSubmission);
        this.notificationService = new NotificationService(MyApplication.getContext());
        this.notificationService.initObserver(new NotificationObserver());

        // The handler uses the main looper, so the runnable runs on the main thread.
        backgroundHandler = new Handler(Looper.getMainLooper());
        // Run the task for the first time after 30 seconds
        backgroundHandler.postDelayed(autoUploadRunnable, 30000);
    }

    public Runnable autoUploadRunnable = new Runnable() {
        @Override
        public void run() {
            // Lowers the thread priority only when not running on the main looper.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            }
            // Checked once per run; a media upload is only tried when this is false.
            boolean anyPendingForms = anyPendingForms();

            if (NetworkUtil.userAllowsSubmission() && !anyPendingForms) {
                uploadImage();
            }

            if (anyPendingForms) {
                uploadPendingForms();
            }

            // The next run is scheduled whichever branch ran above.
            backgroundHandler.postDelayed(autoUploadRunnable, 15000);
            checkForNotification();
        }
    };

    private void checkForNotification() {
        notificationService.checkForNotifications(MyApplication.getCurrentUser().getUserID());
    }

    public void uploadImage() {
        // If the database cannot be opened, the whole step is skipped.
        if (!inSubmission.getValue() && dbHelper.open()) {
            FormMedia mediaObject = null;

            if (MainActivity.Companion.getMediaLocationsToUpload().size() > 0) {
                // 5: submitting
                FormsActivity.currentForm.setStatus(5);
                // The first queued location is removed before the lookup, so it leaves the queue
                // even if no media is found for it.
                Integer currentLocation = MainActivity.Companion.getMediaLocationsToUpload().get(0);
                MainActivity.Companion.getMediaLocationsToUpload().remove(0);

                // Get the media object and send to back end
                int userId = MyApplication.getCurrentUser().getUserID();
                mediaObject = dbHelper.getUnSubmittedMediaByUserId(userId, currentLocation);
            }

            if (mediaObject != null) {
                // The media is only uploaded if it has a location ID and its form status is not
                // negative.
                int status = dbHelper.getStatusByLocalFormId(mediaObject.getLocalFormID());
                // check if a location id exists for the current image
                if (mediaObject.getLocationID() != 0 && status >= 0) {
                    // Check if that was the last upload. Set store statuses to submitting
                    if (MainActivity.Companion.getMediaLocationsToUpload().size() == 0) {
                        // When this was the last queued location, the stored form is also set to
                        // status 5.
                        UserForm updatingForm = dbHelper.getUserFormByID(mediaObject.getLocalFormID());
                        updatingForm.setStatus(5);

                        dbHelper.updateUserForm(updatingForm);
                    }

                    // The uuid is removed from preferences before the upload starts.
                    removeUploadedUuid(mediaObject.getUuid());
                    mediaUploadService.uploadMedia(mediaObject);
                }
            }
            dbHelper.close();
        }
    }

    /**
     * Returns false when the database cannot be opened.
     */
    public boolean anyPendingForms() {
        if (dbHelper.open()) {
            int intUserID = MyApplication.getCurrentUser().getUserID();
            ArrayList<PendingForm> formsWaitingSubmit = dbHelper.getPendingForm(intUserID);
            dbHelper.close();
            return formsWaitingSubmit.size() > 0;
        }

        return false;
    }

    /**
     * The list stays empty when the database cannot be opened, so nothing happens.
     */
    private void uploadPendingForms() {
        ArrayList<PendingForm> pendingForms = new ArrayList<>();

        if (dbHelper.open()) {
            // Get the pending forms of the current user
            int intUserID = MyApplication.getCurrentUser().getUserID();
            pendingForms = dbHelper.getPendingForm(intUserID);
            dbHelper.close();
        }

        // The pending forms are handed over by building a NetworkReceiver with the application
        // context.
        if (pendingForms.size() > 0) {
            // start network / submit form if there are form
            NetworkReceiver mNetworkReceiver = new NetworkReceiver(MyApplication.getContext());
        }
    }

    private void removeUploadedUuid(String uuid) {
        // Remove the uploaded uuid from shared preferences
        SharedPreferences edImgPrefs = MyApplication.getContext().getSharedPreferences("editedImg",
                Context.MODE_PRIVATE);
        Set<String> passed = edImgPrefs.getStringSet("EdImgArr", new HashSet<>());
        // The set returned by getStringSet must not be changed, so a copy is edited and written
        // back.
        Set<String> managedSet = new HashSet<>(passed);
        managedSet.remove(uuid);
        SharedPreferences.Editor editor = edImgPrefs.edit();
        // clear removes every other key in the "editedImg" preferences, so only EdImgArr is left
        // after apply.
        editor.clear();
        editor.putStringSet("EdImgArr", managedSet);
        editor.apply();
    }

    public void stopRunnable() {
        backgroundHandler.removeCallbacks(autoUploadRunnable);
    }
}
