/*
 * Sends locally stored form media to the form manager web service and keeps the local database in
 * step with the result. uploadMedia turns a FormMedia record into a Base64 payload and a JSON
 * request, then hands it to a background task. That task posts the request, stores the server's
 * location ID against the media UUID, and completes the form once no media remains for it.
 * Observers registered through initObserver receive true when an upload starts and false when its
 * network call ends. The remaining methods each open the database helper, run one query and close
 * it again.
 */
package com.fendefen.formation.controls.ui.media;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.mediaUpload.MediaID;
import com.fendefen.formation.enums.Media;
import com.fendefen.formation.helpers.Base64String;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.serviceClasses.MediaDetails;
import com.fendefen.formation.serviceClasses.finalSubmissionService.FinalSubmissionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import org.json.JSONObject;

public class MediaUploadService {

  private SubmissionObservable submissionObservable;
  /**
   * Each helper method opens it around a single call and skips the work when open returns false.
   */
  private final DatabaseHelper dbHelper;

  public MediaUploadService(Context context) {
    dbHelper = new DatabaseHelper(context);
  }

  /**
   * initObserver must have run first, since submissionObservable stays null until then. This
   * returns as soon as the task is queued, and the result arrives asynchronously.
   */
  public void uploadMedia(FormMedia media) {
    //Notify observers that an upload is in progress
    submissionObservable.fireEvent(true);

    String mediaData;
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    Map<String, Object> reqHashMap = new HashMap<>();
    Map<String, Object> params = new NetworkClient().getServiceParams();

    MediaDetails mediaDetails = new MediaDetails();
    mediaDetails.setLocationID(media.getLocationID());

    // Type 1 is read as image bytes and sent as .png. Other types are read as raw file bytes: 2 is
    // sent as video .mov, 3 as audio .mp3, and anything else as a photo with the record's own
    // extension.
    if(media.getType() == 1){
      mediaData = Base64String.getImageBytes(media.getMediaLocation());
      mediaDetails.setData(mediaData);
      mediaDetails.setMediaType(Media.Photo);
      mediaDetails.setFileExtension(".png");
    }else{
      mediaData = Base64String.getFileBytes(media.getMediaLocation());
      mediaDetails.setData(mediaData);
      if(media.getType() == 2){
        mediaDetails.setMediaType(Media.Video);
        mediaDetails.setFileExtension(".mov");
      }else if(media.getType() == 3){
        mediaDetails.setMediaType(Media.Audio);
        mediaDetails.setFileExtension(".mp3");
      }else{
        mediaDetails.setMediaType(Media.Photo);
        mediaDetails.setFileExtension(media.getFileExtension());
      }
    }
    mediaDetails.setUserID(MyApplication.getCurrentUser().getUserID());
    mediaDetails.setCompanyID(MyApplication.getCurrentUser().getCompanyID());
    mediaDetails.setFilledFormID(0);
    mediaDetails.setActive(true);
    mediaDetails.setDeleted(false);
    // Gson writes each backslash inside a string as two characters; the replace collapses every
    // such pair back to a single backslash in the serialised Details text.
    params.put("Details", gson.toJson(mediaDetails).replace("\\\\", "\\"));
    reqHashMap.put("params", params);
    reqHashMap.put("method","UpLoadMedia");
    reqHashMap.put("id",NetworkClient.SERVICE_SAVE_FORM_FILE);

    ServiceSaveFormFile serviceSaveFormFile = new ServiceSaveFormFile(reqHashMap, media.getUuid(), media.getLocalFormID(), mediaDetails.getMediaType());
    serviceSaveFormFile.execute();
  }

  /**
   * Replaces any earlier observable, so only the most recently passed observer is notified.
   */
  void initObserver(Observer innerObserver) {
    submissionObservable = new SubmissionObservable();
    submissionObservable.addObserver(innerObserver);
  }

  /**
   * Posts one prepared upload request off the main thread and returns the local form ID, so
   * onPostExecute can check whether the form is ready for final submission.
   */
  private class ServiceSaveFormFile extends AsyncTask<Void,Void,Integer> {

    Map<String, Object> reqHashMap;
    String UUID;
    Integer formID;
    Media mediaType;

    public ServiceSaveFormFile(Map<String, Object> passedHashMap, String UUID, Integer formID, Media mediaType){
      reqHashMap = passedHashMap;
      this.UUID = UUID;
      this.formID = formID;
      this.mediaType = mediaType;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... strurl) {
      JSONObject response = new NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
      try {
        if (response != null) {
          // A plain text check over the whole response, so the word anywhere passes; getJSONObject
          // then throws if no result object exists, and the catch only prints the exception.
          if (response.toString().contains("result")) {
            JSONObject result = response.getJSONObject("result");
            String status = result.getString("success");
            if (status.equals("false")) {
              MyApplication.updateUser("An error occurred submitting media: " + result.getString("errors"), Toast.LENGTH_SHORT);
            } else {
              // On success the server-assigned location ID is written against this media's UUID; a
              // missing locationID reads as 0 through optInt.
              JSONObject mediaObject = result.optJSONObject("media");
              if(mediaObject != null){
                int locationID = mediaObject.optInt("locationID");
                if(dbHelper.open()){
                  dbHelper.setSubmissionByUUID(UUID, locationID);
                  dbHelper.close();
                }
              }
            }
          }
        } else {
          // With no response at all, a video record is deleted by UUID; other media types are left
          // as they are.
          if(dbHelper.open()){
            if(mediaType == Media.Video){
              dbHelper.deleteBadMedia(UUID);
              dbHelper.close();
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Runs on the worker thread after success, failure or a caught exception, so observers are
      // called with false off the main thread.
      submissionObservable.fireEvent(false);
      return formID;
    }

    @Override
    protected void onPostExecute(Integer formID) {
      // Runs on the main thread. When getRemainingMediaByFormId reports 0 for the local form, the
      // online filled form and formset IDs are looked up and the form is completed.
      if(dbHelper.open()){
        int remainingMedia = dbHelper.getRemainingMediaByFormId(formID);
        final int onlineFormsetID = dbHelper.getOnlineFormsetIDbyFormID(formID);
        if(remainingMedia == 0){
          int onlineFormId = dbHelper.getOnlineFilledFormIdByLocalFormId(formID);
          FinalSubmissionService finalSubmissionService = new FinalSubmissionService(onlineFormId, onlineFormsetID);
          finalSubmissionService.CompleteForm();
        }
        dbHelper.close();
      }
    }
  }

  public void insertMedia(FormMedia formMedia) {
    if(dbHelper.open()){
      dbHelper.insertFormMedia(formMedia);
      dbHelper.close();
    }
  }

  public void updateMedia(FormMedia formMedia) {
    if(dbHelper.open()){
      dbHelper.updateFormMedia(formMedia);
      dbHelper.close();
    }
  }

  /**
   * Returns null when the database cannot be opened.
   */
  public FormMedia getFormMediaByUUID(String uuid) {
    FormMedia formMedia = null;
    if(dbHelper.open()){
      formMedia = dbHelper.getMediaByUUID(uuid);
      dbHelper.close();
    }
    return formMedia;
  }

  public FormMedia getFormMediaByLocationID(int locationID) {
    FormMedia formMedia = null;
    if(dbHelper.open()){
      formMedia = dbHelper.getMediaByLocationID(locationID);
      dbHelper.close();
    }
    return formMedia;
  }

  /**
   * An empty list is returned when the database cannot be opened; otherwise the helper's list
   * replaces it.
   */
  public ArrayList<MediaID> getAllMediaByFormId(int formID){
    ArrayList<MediaID> mediaIDList = new ArrayList<>();
    if(dbHelper.open()){
      mediaIDList = dbHelper.getAllMediaByFormID(formID);
      dbHelper.close();
    }
    return mediaIDList;
  }

  public ArrayList<String> getUnsubmittedMediaByFormId(int formID){
    ArrayList<String> unsubMediaIDList = new ArrayList<>();
    if(dbHelper.open()){
      unsubMediaIDList = dbHelper.getUnsubmittedMediaByFormId(formID);
      dbHelper.close();
    }
    return unsubMediaIDList;
  }

  public void updateLocationIdByUUID(String uuid, Integer locationID){
    if(dbHelper.open()){
      dbHelper.updateLocationIdByUUID(uuid, locationID);
      dbHelper.close();
    }
  }
}
