/*
 * Holds one captured media file's record: where the file is stored, which form, row and user it
 * belongs to, and whether it has been sent. Fields have plain accessors, but rowTag, formID,
 * filledFormID, pendingFormID and formRowLabel have only getters here, so an instance built with
 * the empty constructor keeps them at null or 0.
 */
package com.fendefen.formation.classes;

/**
 * A media file captured for a form, one row of the "pendingMedia" table. Type: 1 photo, 2 video,
 * 3 audio, anything else a document. Status: 0 pending, 1 submitted.
 */
public class FormMedia {

    /**
     * 0 on a new instance until setId is called.
     */
    private int id;
    private String mediaLocation;
    private String rowTag;
    private int type;
    private int userID;
    private int formID;
    private int filledFormID;
    private int pendingFormID;
    private int locationID;
    private String formRowLabel;
    private String uuid;
    /**
     * Read by isSubmitted; a new instance starts at 0, which the class treats as pending.
     */
    private int status;
    private int localFormID;
    /**
     * Kept exactly as given; nothing here checks or normalises it.
     */
    private String fileExtension;

    public FormMedia() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMediaLocation() {
        return mediaLocation;
    }

    public void setMediaLocation(String mediaLocation) {
        this.mediaLocation = mediaLocation;
    }

    public String getRowTag() {
        return rowTag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getFormID() {
        return formID;
    }

    public int getFilledFormID() {
        return filledFormID;
    }

    public int getPendingFormID() {
        return pendingFormID;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getFormRowLabel() {
        return formRowLabel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLocalFormID() {
        return localFormID;
    }

    public void setLocalFormID(int localFormID) {
        this.localFormID = localFormID;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    /**
     * True only when status is exactly 1; 0 and any other value, such as an unexpected 2, count as
     * not submitted.
     */
    public boolean isSubmitted() {
        return status == 1;
    }
}
