/*
 * Holds one filled form: its ids, name, status, checksums and JSON content. The Cursor constructor
 * reads a row by column position and decrypts the stored JSON. writeObject and readObject carry
 * that JSON as text through serialization. onlineFormSetID, pendingMediaCount and checkedID are
 * not read from the row and stay 0 until their setters run. currentCS has only a getter, so only a
 * row sets it.
 */
package com.fendefen.formation.classes;

import android.database.Cursor;

import com.fendefen.formation.helpers.LoginEncryption;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filled copy of a form, one row of the "form" table. It travels in Intents, so it is
 * Serializable; the form JSON is written as its text because JSONObject is not Serializable.
 */
public class UserForm implements Serializable {

    private int id;
    private int userId;
    private int formSetId;
    private int formStructureId;
    /**
     * transient keeps default serialization away from the JSONObject; writeObject and readObject
     * handle it instead.
     */
    private transient JSONObject formJson;
    private int status;
    private String name;
    private int filledFormID;
    private boolean onlineFormat;
    private String lastDownloadedCS;
    private String lastDownloadedDate;
    private String currentCS;
    private boolean submit;
    private int onlineFormSetID;
    private int pendingMediaCount;
    private int checkedID;

    public UserForm() {}

    /**
     * Reads a row selected with DatabaseHelper's formColumns: id, userId, formsetID,
     * formsStructureID, formJSON, Status, name, filledFormID, onlineForm, onlineCheckSum,
     * dateModified, localCheckSum, isSubmitted.
     */
    public UserForm(Cursor cursor) {
        // Columns are read by index, so the query must list formColumns in exactly this order; any
        // reordering shifts every value.
        id = cursor.getInt(0);
        userId = cursor.getInt(1);
        formSetId = cursor.getInt(2);
        formStructureId = cursor.getInt(3);
        formJson = decryptFormJson(cursor.getString(4));
        status = cursor.getInt(5);
        name = cursor.getString(6);
        filledFormID = cursor.getInt(7);
        // The column holds text: "true" in any letter case gives true, while "false", any other
        // text and null give false.
        onlineFormat = Boolean.parseBoolean(cursor.getString(8));
        lastDownloadedCS = cursor.getString(9);
        lastDownloadedDate = cursor.getString(10);
        currentCS = cursor.getString(11);
        // Only the value 1 marks the form for submission; 0 and every other number give false.
        submit = cursor.getInt(12) == 1;
    }

    /**
     * The column holds the LoginEncryption text of the JSON. A null column, the plain "Submitted"
     * marker or text that does not decrypt gives an empty object.
     */
    private static JSONObject decryptFormJson(String stored) {
        // A null column skips decryption and falls through to the empty object.
        if (stored != null) {
            try {
                return new JSONObject(new LoginEncryption().decrypt(stored));
            } catch (Exception e) {
                // Any failure, whether in decryption or in parsing, is logged and ends in an empty
                // object, so the form loads with no data rather than failing.
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the non-transient fields first. readObject must read in the same order: the
        // fields, then the JSON string.
        out.defaultWriteObject();
        // A null formJson is written as null, so it comes back as null rather than as an empty
        // object.
        out.writeObject(formJson == null ? null : formJson.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        // A null string leaves formJson at null, the default for a transient field after
        // deserialization.
        if (json != null) {
            try {
                formJson = new JSONObject(json);
            } catch (JSONException e) {
                // Text that does not parse becomes an empty object, so bad JSON does not make
                // deserialization fail.
                formJson = new JSONObject();
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFormSetId() {
        return formSetId;
    }

    public void setFormSetId(int formSetId) {
        this.formSetId = formSetId;
    }

    public int getFormStructureId() {
        return formStructureId;
    }

    public void setFormStructureId(int formStructureId) {
        this.formStructureId = formStructureId;
    }

    /**
     * Returns the object itself, so changes made through it alter this form's content.
     */
    public JSONObject getFormJson() {
        return formJson;
    }

    public void setFormJson(JSONObject formJson) {
        this.formJson = formJson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFilledFormID() {
        return filledFormID;
    }

    public void setFilledFormID(int filledFormID) {
        this.filledFormID = filledFormID;
    }

    public boolean isOnlineFormat() {
        return onlineFormat;
    }

    public boolean getOnlineFormat() {
        return onlineFormat;
    }

    public void setOnlineFormat(boolean onlineFormat) {
        this.onlineFormat = onlineFormat;
    }

    public String getLastDownloadedCS() {
        return lastDownloadedCS;
    }

    public void setLastDownloadedCS(String lastDownloadedCS) {
        this.lastDownloadedCS = lastDownloadedCS;
    }

    public String getLastDownloadedDate() {
        return lastDownloadedDate;
    }

    public void setLastDownloadedDate(String lastDownloadedDate) {
        this.lastDownloadedDate = lastDownloadedDate;
    }

    public String getCurrentCS() {
        return currentCS;
    }

    public boolean isSubmit() {
        return submit;
    }

    public boolean getSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public int getOnlineFormSetID() {
        return onlineFormSetID;
    }

    public void setOnlineFormSetID(int onlineFormSetID) {
        this.onlineFormSetID = onlineFormSetID;
    }

    public int getPendingMediaCount() {
        return pendingMediaCount;
    }

    public void setPendingMediaCount(int pendingMediaCount) {
        this.pendingMediaCount = pendingMediaCount;
    }

    public int getCheckedID() {
        return checkedID;
    }

    public void setCheckedID(int checkedID) {
        this.checkedID = checkedID;
    }
}
