/*
 * Holds one notification row, filled either through its setters after the empty constructor or in
 * one step from a database cursor whose columns follow a fixed order, with title and message
 * decrypted as they are read.
 */
package com.fendefen.formation.serviceClasses;

import android.database.Cursor;

import com.fendefen.formation.helpers.LoginEncryption;

/**
 * A notification sent to the user, one row of the "notifications" table. Type is "Form",
 * "Responses", "MetaData" or "Information"; status 0 means not yet processed.
 */
public class Notification {

    private int id;
    private int notificationId;
    private int userId;
    private int instanceId;
    private int filledFormId;
    private int companyId;
    private String title;
    private String notificationMessage;
    private String returnMessage;
    private String dateAdded;
    private String type;
    private int status;
    private boolean active;
    private String formStructField;

    /**
     * Leaves every number at 0, every string null and active false until the setters fill them.
     */
    public Notification() {}

    /**
     * Reads a row selected with DatabaseHelper's notificationColumns. Title and message are
     * stored encrypted with LoginEncryption.
     */
    public Notification(Cursor cursor) {
        // Columns are read by position 0 to 13, so the select's column order must match this
        // sequence exactly or values land in the wrong fields.
        id = cursor.getInt(0);
        notificationId = cursor.getInt(1);
        userId = cursor.getInt(2);
        instanceId = cursor.getInt(3);
        filledFormId = cursor.getInt(4);
        companyId = cursor.getInt(5);
        // Only title and message pass through decryption; the other text columns are read as
        // stored.
        try {
            LoginEncryption decryptor = new LoginEncryption();
            title = decryptor.decrypt(cursor.getString(6));
            notificationMessage = decryptor.decrypt(cursor.getString(7));
        } catch (Exception e) {
            // A failure here leaves title and message null, or only message null if title had
            // already been decrypted. The remaining columns are still read, because their reads
            // come after the try block.
            e.printStackTrace();
        }
        returnMessage = cursor.getString(8);
        dateAdded = cursor.getString(9);
        type = cursor.getString(10);
        status = cursor.getInt(11);
        // Only a stored 1 counts as active; 0 or any other number reads as inactive.
        active = cursor.getInt(12) == 1;
        formStructField = cursor.getString(13);
    }

    /**
     * The id has no setter, so it comes only from the cursor and stays 0 for a notification built
     * with the empty constructor.
     */
    public int getId() {
        return id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getFilledFormId() {
        return filledFormId;
    }

    public void setFilledFormId(int filledFormId) {
        this.filledFormId = filledFormId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getFormStructField() {
        return formStructField;
    }

    public void setFormStructField(String formStructField) {
        this.formStructField = formStructField;
    }
}
