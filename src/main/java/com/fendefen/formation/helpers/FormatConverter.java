/*
 * Converts saved form answers between the format kept on the device and the format sent to the
 * server, and maps reminder choice positions to numbers and back. The batch path,
 * convertToOnlineFormat(), first strips marker strings from every stored form of the user and
 * writes them back. It then rewrites each form's "savedata" array into one object keyed by field
 * tag, looking up field structures through getRowStructure and swapping files found on the device
 * for random UUIDs queued through mediaUploadService. convertLocalToOnlineSave and
 * convertOnlineToLocalSave convert a single save in either direction, using the Form's row
 * constructors to decide each key's type. Select answers are indexes locally and item text online,
 * and dates have day and month swapped between the two.
 */
package com.fendefen.formation.helpers;

import android.content.Context;
import android.location.Location;

import com.fendefen.formation.classes.CalcOption;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.controls.data.misc.Form;
import com.fendefen.formation.controls.ui.media.MediaUploadService;
import com.fendefen.formation.controls.ui.uiConstructors.CalculatorRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.CurrencyRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every database read or write opens a new DatabaseHelper on the stored context and closes it
 * straight after, and one MediaUploadService receives each FormMedia this class creates.
 */
public class FormatConverter {
    private MediaUploadService mediaUploadService;
    /**
     * Markers for extra grid rows, used to build keys such as "grid1[<Row_4>extra<Col>Amount]";
     * convertOnlineToLocalSave reads the number between the first "_" and ">" back out of such
     * keys.
     */
    private final String ROW_TAG = "<Row_";
    private final String COLUMN_TAG = "<Col>";
    private Context context;

    /*
        Formatter constructor.
     */
    public FormatConverter(Context _context) {
        // Built once per converter from the same context, so all media found during one conversion
        // goes to the same service.
        this.mediaUploadService = new MediaUploadService(_context);
        context = _context;
    }

    /*
        Method to convert local UserForm JSON to online format.
     */
    public void convertToOnlineFormat(){
        // The order matters: stripped JSON is written back to the database first, and convertForms
        // then reads the forms again, so the conversion works on the stripped text.
        removeUnusedTagsFromJson();
        convertForms();
    }

    /*
        Method to remove unused tags from local saves.
     */
    private void removeUnusedTagsFromJson(){
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        ArrayList<UserForm> usersForms = new ArrayList<>();

        // If open() fails, the list stays empty and no form is changed.
        if (databaseHelper.open()) {
            usersForms.addAll(databaseHelper.getAllFormsByUserID());
            databaseHelper.close();
        }

        for (UserForm userForm : usersForms){
            // The JSON is turned into text, stripped and parsed again; if the stripped text no
            // longer parses, removeTags returns an empty object and that is what gets stored.
            userForm.setFormJson(removeTags(userForm.getFormJson().toString()));
            // The database is reopened for each form; if opening fails, the stripped JSON for that
            // form is not saved.
            if (databaseHelper.open()) {
                databaseHelper.updateUserForm(userForm);
                databaseHelper.close();
            }
        }
    }

    /*
        Method to get UserForms and convert them to online format.
     */
    private void convertForms(){
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        ArrayList<UserForm> localFormats = new ArrayList<>();

        if (databaseHelper.open()) {
            // Forms are read again here, after removeUnusedTagsFromJson has written its changes.
            localFormats.addAll(databaseHelper.getLocalFormatUserForms());
            databaseHelper.close();
        }

        for (UserForm userForm : localFormats){
            // Calls the private overload that takes a UserForm, not the public method of the same
            // name.
            userForm.setFormJson(convertToOnlineFormat(userForm));

            if (databaseHelper.open()) {
                // The online flag is set and saved only when the database opens, so a failed open
                // leaves the form unflagged and unsaved.
                userForm.setOnlineFormat(true);
                databaseHelper.updateUserForm(userForm);
                databaseHelper.close();
            }
        }
    }

    /*
        Method to remove tags from a local save JSON.
     */
    private JSONObject removeTags(String formJSON){
        // Plain text replacement over the whole JSON text, so each marker is removed from keys and
        // values alike, wherever it appears.
        formJSON = formJSON.replace(MyApplication.MEDIA_TAG, "");                 //Media tag.
        formJSON = formJSON.replace("<D|o|C>", "");                 //Document tag.
        formJSON = formJSON.replace("<L|o|C|a|T|1|o|N>", "");                 //Location tag.
        formJSON = formJSON.replace("<G|r|1|D|M|e|D|1|A>", "");                 //Grid media tag.
        formJSON = formJSON.replace("<Multiple>", "");                 //Multiple value tag.
        formJSON = formJSON.replace("<G|R|I|D>", "");                 //Grid tag.

        // The backslash before each slash matches JSON text in which a slash is written escaped as
        // "\/"; these lines strip the data prefix in front of base64 content so only the encoded
        // part stays.
        formJSON = formJSON.replace("image\\/png;base64,", "");           //Image tag.
        formJSON = formJSON.replace("audio;base64,", "");
        formJSON = formJSON.replace("video;base64,", "");
        formJSON = formJSON.replace("doc\\/doc;base64,", "");

        // If the edited text is no longer valid JSON, the stack trace is printed and an empty
        // object is returned instead.
        try {
            return new JSONObject(formJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    /*
        Method to convert a local JSON save (stored under "savedata") into the online format,
        keyed by each field tag.
    */
    private JSONObject convertToOnlineFormat(UserForm userForm) {
        JSONObject finalOnlineJSON = new JSONObject();
        JSONObject formJSON = new JSONObject();
        // The "savedata" check searches the whole JSON text, so it also passes when the word
        // appears only inside a value; the optJSONArray call below decides.
        if (!userForm.getFormJson().equals("") && userForm.getFormJson().toString().contains("savedata")) { //If there is form data and it currently has savedata.
            try {
                // optJSONArray gives null when "savedata" is missing or not an array; formJSON
                // then stays empty and an empty object is returned.
                JSONArray unformattedFormJSON = userForm.getFormJson().optJSONArray("savedata");
                if (unformattedFormJSON != null) {

                    JSONObject formattedObject = new JSONObject();
                    // Each element is an object with one key, the field tag, whose value is an
                    // object whose first key names the field type.
                    for (int i = 0; i < unformattedFormJSON.length(); i++) { //For each item get the key (field tag) and base JSON.
                        JSONObject currentEl = unformattedFormJSON.getJSONObject(i);
                        try {
                            JSONArray keys = currentEl.names();
                            String currentKey = keys.getString(0);                  //Get the current item ID to add to final JSON.
                            // Example: "textEg4[1][2a]" becomes "textEg4[1-2a]", then
                            // "textEg4-1-2a]", then "textEg4-1-2a"; the hyphen form is used only
                            // for structure lookups, while the output stays keyed by the original
                            // currentKey.
                            String formattedKey = currentKey.replace("][", "-");    //Reformat to hyphens only, e.g. "rowTag-rowTag-childTag".
                            formattedKey = formattedKey.replace("[", "-");
                            formattedKey = formattedKey.replace("]", "");
                            JSONObject rowObj = currentEl.getJSONObject(currentEl.names().getString(0));
                                                                                    //Get first key of the object, e.g. "time", "text", "calculation".
                            keys = rowObj.names();

                            // names() is null for an empty object, so elements with no field value
                            // are left out of the result.
                            if (keys != null && keys.length() > 0) {
                                // Only the first key picks the case; for postcode fields the
                                // "address" and "postcode" keys are read separately below.
                                String fieldType = keys.getString(0);               //Get the first field type key, e.g. "time".
                                Object fieldValue = rowObj.get(fieldType);          //Get the value so we can do checks on it, e.g. "22:33:00".

                                switch (fieldType) {
                                    case "editableImage":                          //If field = Image (I.e. title/path)
                                    case "image":                                   //If field = Image (I.e. title/path)
                                    case "docusign":                                //If field = Docusign (I.e. title/path)
                                        // Image-type fields always become a JSON array, even when
                                        // one path or an empty value was saved.
                                        formattedObject.put(currentKey, formatImageData(userForm.getFormStructureId(), formattedKey, fieldValue, userForm.getId())); //Local files are replaced by a media uuid and queued for upload.
                                        break;
                                    case "text":                                    //If field = Text
                                    case "radio":                                   //If field = Radio group.
                                    case "time":
                                    case "selectGroup":                             //If field = Dropdown, lookup.
                                    case "multiSelectGroup":
                                        // These values are copied unchanged, including arrays
                                        // saved for multi-select fields.
                                        formattedObject.put(currentKey, fieldValue);             //Value is kept as it is.
                                        break;
                                    case "datetime":
                                        String datetimeStr = (String) fieldValue;
                                        String datetimeResult = "";

                                        if(!datetimeStr.equals("")){
                                            // Swaps the first two hyphen parts and joins with
                                            // slashes: "22-11-2020" becomes "11/22/2020"; an empty
                                            // value stays "".
                                            datetimeResult = datetimeStr.split("-")[1] + "/" +
                                                    datetimeStr.split("-")[0] + "/" +
                                                    datetimeStr.split("-")[2];
                                        }

                                        formattedObject.put(currentKey, datetimeResult);

                                        break;
                                    case "date":
                                        String dateStr = (String) fieldValue;
                                        String dateResult = "";

                                        if(!dateStr.equals("")){
                                            // Same swap as datetime: "05-04-2021" becomes
                                            // "04/05/2021".
                                            dateResult = dateStr.split("-")[1] + "/" +
                                                    dateStr.split("-")[0] + "/" +
                                                    dateStr.split("-")[2];
                                        }

                                        formattedObject.put(currentKey, dateResult);
                                        break;
                                    case "checked":                                 //If field = Checkbox.
                                        // A saved 1 becomes "true" and any other integer becomes
                                        // "false".
                                        String checkedRep = (int) fieldValue == 1 ? "true" : "false";
                                        formattedObject.put(currentKey, checkedRep);
                                        break;
                                    case "document":                                //If field = Document.
                                        // Documents are queued as type 4 and written as an object
                                        // with "media" and "ext" keys rather than a plain string.
                                        formattedObject.put(currentKey, formatDocData(userForm.getFormStructureId(), formattedKey, (String) fieldValue, userForm.getId()));
                                        break;
                                    case "audio":                                   //If field = Audio.
                                        // The number passed as fileType is stored on the
                                        // FormMedia: 3 here for audio, 2 for video below.
                                        formattedObject.put(currentKey, formatAudioOrVideoData(userForm.getFormStructureId(), formattedKey, (String) fieldValue, userForm.getId(), 3));
                                        break;
                                    case "video":
                                        formattedObject.put(currentKey, formatAudioOrVideoData(userForm.getFormStructureId(), formattedKey, (String) fieldValue, userForm.getId(), 2));
                                        break;
                                    case "postcode":
                                        JSONObject postcodeObject = new JSONObject();
                                        String origAddress = rowObj.optString("address");
                                        String origPostcode = rowObj.optString("postcode");
                                        // The postcode is taken out of the address only when both
                                        // are non-empty and the address contains it, ignoring
                                        // case; only then is the address lowercased.
                                        if(!origAddress.equals("") && !origPostcode.equals("")){
                                            if(origAddress.toLowerCase().contains(origPostcode.toLowerCase())){
                                                // Example: address "1 High St AB1 2CD" with postcode
                                                // "ab1 2cd" gives address "1 high st " (trailing
                                                // space kept) and postcode "AB1 2CD".
                                                origAddress = origAddress.toLowerCase().replace(origPostcode.toLowerCase(), "");
                                            }
                                        }
                                        postcodeObject.put("address", origAddress);
                                        postcodeObject.put("postcode", origPostcode.toUpperCase());
                                        formattedObject.put(currentKey, postcodeObject);
                                        break;
                                    case "calculation":                             //If field = Calculation.
                                        // The calculation value is an array with one object per
                                        // calculator row, keyed "1", "2" and "3".
                                        formattedObject.put(currentKey, formatCalcData(userForm.getFormStructureId(), formattedKey, (JSONArray) fieldValue));
                                        break;
                                    case "rows":                                    //If field = Multiple Grid.
                                        // A "rows" value is the saved multiple grid, one entry per
                                        // grid row.
                                        formattedObject.put(currentKey, formatConfData(userForm.getFormStructureId(), formattedKey, (JSONArray) fieldValue, userForm.getId()));
                                        break;
                                    default: //Vertical grid only.
                                        // Any other field type is written only when its structure
                                        // says "verticalGrid"; every other unmatched type is left
                                        // out of the result.
                                        if(getRowStructure(userForm.getFormStructureId(), formattedKey).optString("type").equals("verticalGrid")){
                                            formattedObject.put(currentKey, formatVerticalData(userForm.getFormStructureId(), formattedKey, rowObj, userForm.getId()));
                                        }
                                        break;

                                }
                            }
                        } catch (JSONException e) {
                            // An element whose value is not in the expected shape is left
                            // out; the rest of the form still converts.
                            e.printStackTrace();
                        }
                    }
                    // formJSON is replaced only when a "savedata" array was found; otherwise the
                    // empty object from above is returned.
                    formJSON = formattedObject;    //Converted fields become the JSON to be returned.
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Copying through text returns a new object separate from formattedObject.
            finalOnlineJSON = new JSONObject(formJSON.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return finalOnlineJSON;
    }

    /*
    Method to format normal document data.
    */
    private JSONObject formatDocData(int structureID, String formattedKey, String localData, int localFormID){
        JSONObject documentObject = new JSONObject();

        try {
            // An empty path gives an empty object with no "media" or "ext" keys.
            if (!localData.equals("")) {
                // A path that exists on the device is queued and replaced by a new UUID; any other
                // non-empty value is taken as a server path and kept.
                if (new File(localData).exists()) { //If locally saved.
                    FormMedia formMedia = newFormMedia(structureID, formattedKey, localData, localFormID, 4); //Get a media item for locally saved item (passed in).
                    documentObject.put("media", formMedia.getUuid());                        //Put returned UUID for given formmedia into JSON.
                    mediaUploadService.insertMedia(formMedia);
                } else {
                    documentObject.put("media", localData);                                    //If online, just put in the same path data.
                }
                // "ext" is always written as an empty string whenever a media value is present.
                documentObject.put("ext", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return documentObject;
    }

    /*
        Method to format normal audio/video data.
     */
    private String formatAudioOrVideoData(int structureID, String formattedKey, String localData, int localFormID, int fileType){
        // Three outcomes: "" for an empty value, a new UUID for a file found on the device, and
        // the saved text unchanged otherwise.
        if(!localData.equals("")){
            if(new File(localData).exists()){ //If locally saved.
                FormMedia formMedia = newFormMedia(structureID, formattedKey, localData, localFormID, fileType); //Get a media item for locally saved item (passed in).
                mediaUploadService.insertMedia(formMedia);
                return formMedia.getUuid();                                         //Get UUID for given formmedia item.
            }
        } else {
            return "";                                                  //If it is empty, just return the empty string.
        }

        return localData;                                               //Otherwise retain saved value.
    }

    /*
        Method to format image data for JSON + file upload.
     */
    private JSONArray formatImageData(int structureID, String formattedKey, Object imageData, int localFormID){
        JSONArray finalImageArray = new JSONArray();
        JSONArray tempArray = new JSONArray();

        //Does the array contain a JSONArray object? I.e. for multiple image upload.
        if(imageData instanceof JSONArray){
            tempArray = (JSONArray) imageData;
        } else {
            String cleanString = imageData.toString();
            tempArray = new JSONArray();
            if(!cleanString.equals("")) { tempArray.put(cleanString); } //Put any image data into a JSONArray to be processed.
        }

        // Order is kept, empty entries are dropped, and each local file gets its own UUID and
        // upload entry.
        for(int i = 0; i < tempArray.length(); i++){
            String localData = tempArray.optString(i);
            if(!localData.equals("")){
                if(new File(localData).exists()){ //If locally saved.
                    FormMedia formMedia = newFormMedia(structureID, formattedKey, localData, localFormID, 1); //Get a media item for locally saved item (passed in).
                    finalImageArray.put(formMedia.getUuid());   //Put returned UUID for given formmedia into array.
                    mediaUploadService.insertMedia(formMedia);
                } else {
                    finalImageArray.put(localData);  //If online, path will be in savedata, keep it and return.
                }
            }
        }

        return finalImageArray;
    }

    /*
        Method to format calculation data for JSON.
     */
    private JSONObject formatCalcData(int structureID, String formattedKey, JSONArray fieldValue){
        JSONObject finalCalcObj = new JSONObject();

        // The labels and row names come from the field structure's "option" object, while the
        // values come from the saved array, matched by position.
        JSONObject jsonObj = getRowStructure(structureID, formattedKey);
        // For "calc1" at the end of "page-1-calc1", rowName is "calc1".
        String rowName = getSingleRowTag(formattedKey);
        JSONObject options = jsonObj.optJSONObject("option");

        String label1 = options.optString("label1");
        String label2 = options.optString("label2");
        String result = options.optString("result_label");

        JSONArray rows = options.optJSONArray("rows");
        if(rows != null){
            // Example: rows ["Apples"], label1 "Cost", label2 "Count", result_label "Total" and
            // saved [{"1":"2","2":"3","3":"6"}] give calc1[Apples_Cost]="2",
            // calc1[Apples_Count]="3" and calc1[Apples_Total]="6".
            for(int i = 0; i < rows.length(); i++){
                JSONObject currentObj = fieldValue.optJSONObject(i);
                String fieldName = rows.optString(i);
                String fieldLabel1 = currentObj.optString("1");
                String fieldLabel2 = currentObj.optString("2");
                String fieldResult = currentObj.optString("3");

                try {
                    finalCalcObj.put(rowName + "[" + fieldName + "_" + label1 + "]", fieldLabel1);
                    finalCalcObj.put(rowName + "[" + fieldName + "_" + label2 + "]", fieldLabel2);
                    finalCalcObj.put(rowName + "[" + fieldName + "_" + result + "]", fieldResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return finalCalcObj;
    }

    /*
        Method to format multiple grid data for JSON.
     */
    private JSONObject formatConfData(int structureID, String formattedKey, JSONArray fieldValue, int localFormID){
        JSONObject finalConfObj = new JSONObject();

        JSONObject jsonObj = getRowStructure(structureID, formattedKey);
        String rowName = getSingleRowTag(formattedKey);
        JSONObject options = jsonObj.optJSONObject("option");

        // Column definitions give name and type, row definitions give the fixed row names; saved
        // rows beyond these are rows the user added.
        JSONArray columns = options.optJSONArray("grid_columns");
        JSONArray rows = options.optJSONArray("grid_rows");

        //Normal grid rows save first.
        for(int i = 0; i < rows.length(); i++){
            String rowText = rows.optJSONObject(i).optString("name");
            JSONObject rowObject = fieldValue.optJSONObject(i);
            int lookupCount = 0;

            //Main row data.
            for(int k = 0; k < columns.length(); k++){
                JSONObject columnObject = columns.optJSONObject(k);

                String columnText = columnObject.optString("name");
                String columnType = columnObject.optString("type");

                // Saved columns are keyed from "1", and each lookup column met before this one
                // adds 3 to the key. With columns text, lookup, date the keys read are "1", "2"
                // and "6".
                Object columnDataForRow = rowObject.opt(String.valueOf(k + 1 + (lookupCount * 3))); //Each lookup column before this one shifts the saved key by 3.

                if(columnType.equals("date")){
                    // getFormattedDate turns "31/12/2020" into "12/31/2020" and a missing value
                    // into "", so date columns are always written.
                    columnDataForRow = getFormattedDate((String) columnDataForRow);
                } else if(columnType.equals("image") || columnType.equals("docusign")){
                    // Image and docusign cells that point to a file on the device are queued and
                    // replaced by a UUID.
                    columnDataForRow = getFormattedImage(structureID, formattedKey, (String) columnDataForRow, localFormID);
                }

                // Only string values are written; missing cells come back from opt as null and are
                // skipped.
                if(columnDataForRow instanceof String) {
                    try {
                        // Spaces anywhere in the key become underscores, so row "Row 1" and column
                        // "Col A" give "grid1[Row_1_Col_A]".
                        finalConfObj.put((rowName + "[" + rowText + "_" + columnText + "]").replace(" ", "_"), columnDataForRow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if(columnType.equals("lookup")){
                    lookupCount++;
                }
            }
        }

        //Extra row data.
        int difference = fieldValue.length() - rows.length(); //Gets the number of extra rows, if any.
        for(int i = 0; i < difference; i++) {
            JSONObject currentRow = fieldValue.optJSONObject(rows.length() + i); //Get the extra row from the savedata.
            // Extra rows are numbered after the fixed rows: with 3 fixed rows the first extra row
            // is "4".
            String extraRowStr = String.valueOf(rows.length() + 1 + i); //We need to get the rowTag, e.g. <Row_4>.
            // Extra row cells are keyed "<number>_<tag>_<column>", so a first key of "4_extra_1"
            // gives the row tag "extra".
            String rowTag = currentRow.names().optString(0).split("_")[1]; //Get the row tag from the first key in the first current row.

            int lookupCount = 0;
            for(int k = 0; k < columns.length(); k++){
                JSONObject columnObject = columns.optJSONObject(k);

                String columnText = columnObject.optString("name");
                String columnType = columnObject.optString("type");

                // Uses the same lookup shift as the fixed rows, with the row number and tag in
                // front, e.g. "4_extra_6".
                Object columnDataForRow = currentRow.opt(extraRowStr + "_" + rowTag + "_" + String.valueOf(k+1 + (lookupCount * 3))); //Each lookup column before this one shifts the saved key by 3.

                if(columnType.equals("date")){
                    columnDataForRow = getFormattedDate((String) columnDataForRow);
                } else if(columnType.equals("image") || columnType.equals("docusign")){
                    columnDataForRow = getFormattedImage(structureID, formattedKey, (String) columnDataForRow, localFormID);
                }

                if(columnDataForRow instanceof String) {
                    try {
                        // Example key: "grid1[<Row_4>extra<Col>Amount]", with spaces replaced by
                        // underscores.
                        finalConfObj.put((rowName + "[" + ROW_TAG + extraRowStr + ">" + rowTag + COLUMN_TAG + columnText + "]").replace(" ", "_"), columnDataForRow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if(columnType.equals("lookup")){
                    lookupCount++;
                }
            }
        }

        return finalConfObj;
    }

    /*
        Method to format vertical grid data for JSON.
     */
    private JSONObject formatVerticalData(int structureID, String formattedKey, JSONObject fieldValue, int localFormID){
        JSONObject finalConfObj = new JSONObject();

        JSONObject jsonObj = getRowStructure(structureID, formattedKey);
        String rowName = getSingleRowTag(formattedKey);
        JSONObject options = jsonObj.optJSONObject("option");

        JSONArray columns = options.optJSONArray("grid_columns");
        JSONArray rows = options.optJSONArray("grid_rows");
        // Names of the fixed rows, used to tell fixed rows from added ones among the saved keys.
        ArrayList<String> rowArray = getRowNames(rows);
        
        int extraRowAmount = 0;
        // Saved vertical grid data is an object keyed by row name; rows are visited in the
        // object's key order.
        for(int k = 0; k < fieldValue.names().length(); k++){
            String rowText = fieldValue.names().optString(k);
            JSONObject rowObject = fieldValue.optJSONObject(rowText);
            
            // extraRowAmount counts the fixed rows met so far in key order, and an added row is
            // numbered one past that count.
            if(rowArray.contains(rowText)){
                extraRowAmount++;
            }

            //Main row data.
            for (int i = 0; i < columns.length(); i++) {
                JSONObject columnObject = columns.optJSONObject(i);

                String columnText = columnObject.optString("name");
                String columnType = columnObject.optString("type");
                // Vertical grid cells are looked up by column name, not by position.
                Object columnDataForRow = rowObject.opt(columnText);

                if(columnType.equals("image") || columnType.equals("docusign")){
                    columnDataForRow = getFormattedImage(structureID, formattedKey, (String) columnDataForRow, localFormID);
                }

                if(columnDataForRow instanceof String) {
                    try {
                        if (rowArray.contains(rowText)) {
                            // Fixed row example: row "Row A", column "Qty" gives "v1[Row_A_Qty]".
                            finalConfObj.put((rowName + "[" + rowText + "_" + columnText + "]").replace(" ", "_"), columnDataForRow);
                        } else {
                            // Added row example: after two fixed rows, row "X" with column "Qty"
                            // gives "v1[<Row_3>X<Col>_Qty]", with an underscore after the column
                            // marker.
                            finalConfObj.put((rowName + "[" + ROW_TAG + String.valueOf(extraRowAmount + 1) + ">" + rowText + COLUMN_TAG + "_" + columnText + "]").replace(" ", "_"), columnDataForRow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return finalConfObj;
    }

    /*
        Method to create a FormMedia item (for image upload to server).
     */
    private FormMedia newFormMedia(int structureID, String formattedKey, String localData, int localFormID, int fileType){
        FormMedia formMedia = new FormMedia();
        // The location ID is always 0 and the user comes from the app's current user.
        formMedia.setType(fileType);
        formMedia.setMediaLocation(localData);
        formMedia.setUserID(MyApplication.getCurrentUser().getUserID());
        formMedia.setLocationID(0);
        formMedia.setLocalFormID(localFormID);
        // A random UUID is made on each call, so the same file reached twice gets two separate
        // media entries.
        formMedia.setUuid(UUID.randomUUID().toString());
        return formMedia;
    }

    /*
        Method to insert into formmedia table and return the uuid.
     */
    private String getFormattedImage (int structureID, String formattedKey, String imageInfo, int localFormID){
        // Only paths that exist on the device are queued. Any other value, including an empty or
        // missing one, is returned unchanged.
        if(imageInfo != null && new File(imageInfo).exists()){ //If locally saved.
            // Image and docusign grid cells are queued as type 1, the same type as image fields.
            FormMedia formMedia = newFormMedia(structureID, formattedKey, imageInfo, localFormID, 1); //Get a media item for locally saved item (passed in).
            mediaUploadService.insertMedia(formMedia);
            return formMedia.getUuid();   //Return the UUID for the given formmedia.
        }

        return imageInfo;
    }

    /*
        Method to get the correct date format for JSON submission (m/d/y).
     */
    private String getFormattedDate(String localDate){
        String date = "";
        // Swaps day and month. "31/12/2020" becomes "12/31/2020". Missing values and values
        // without at least three slash parts become "".
        if(localDate != null && !localDate.equals("") && localDate.contains("/")){
            // Only the first three parts are used, so "1/2/2020/x" gives "2/1/2020".
            String[] formattedDate = localDate.split("/");
            if(formattedDate.length > 2){
                date = formattedDate[1] + "/" + formattedDate[0] + "/" + formattedDate[2];
            }
        }

        return date;
    }

    /*
        Method to get a row tag from a full row tag (e.g. textEg4[1-2a])
     */
    private String getSingleRowTag(String formattedKey){
        // For example "page-1-calc1" gives "calc1".
        if(formattedKey.contains("-")) {
            int rowTagEnd = formattedKey.length();
            int rowTagBegin = formattedKey.lastIndexOf("-") + 1;
            // The name runs from just after the last hyphen to the end. "x-1-2a" gives "2a", and
            // "x-abc" gives "abc". Keys without a hyphen are returned unchanged.
            return formattedKey.substring(rowTagBegin, rowTagEnd);
        }
        return formattedKey;
    }

    /*
    Method to get a list of all row names for this grid.
 */
    private ArrayList<String> getRowNames(JSONArray rows){
        // Keeps the structure's order; a row with no "name" adds "".
        ArrayList<String> rowTextArray = new ArrayList<String>();
        for(int i = 0; i < rows.length(); i++) {
            JSONObject rowObject = rows.optJSONObject(i);
            String rowTag = rowObject.optString("name");

            rowTextArray.add(rowTag);
        }
        return rowTextArray;
    }

    /*
        Method to return the JSON object of a specified row structure.
     */
    private JSONObject getRowStructure(int structureID, String rowTag){ //E.g. _structureJSON, "datePick"
        // If the structure cannot be read or parsed, rowStructure stays empty and the final lookup
        // returns null.
        JSONObject rowStructure = new JSONObject();
        JSONObject structureJSON = null;

        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            FormStructure formStructure = null;
            if (databaseHelper.open()) {
                formStructure = databaseHelper.getFormStructureById(structureID);
                databaseHelper.close();
            }

            if (formStructure != null) {
                structureJSON = new JSONObject(formStructure.getStructureJSON());
            }

            if (structureJSON != null) {
                // Field structures are found under "form_fields" in the structure JSON, keyed by
                // field tag.
                rowStructure = structureJSON.getJSONObject("form_fields");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A hyphenated tag points into a nested structure: the part before the first hyphen names
        // a field whose "default_value" is the ID of another structure, and the rest is looked up
        // there. Example: "sub1-1-2a" reads field "sub1" here, then "1-2a" in the nested
        // structure, then "2a" one level deeper.
        if(rowTag.contains("-")){
            String mainRowTag = rowTag.substring(0, rowTag.indexOf("-"));
            String childRowTag = rowTag.substring(rowTag.indexOf("-") + 1, rowTag.length());

            JSONObject mainRowObj = rowStructure.optJSONObject(mainRowTag);
            // The nested structure ID is the main field's "default_value" parsed as an int.
            int mainRowStructureID = Integer.parseInt(mainRowObj.optString("default_value"));

            return getRowStructure(mainRowStructureID, childRowTag);
        } else {
            // optJSONObject returns null when the tag is not in this structure.
            return rowStructure.optJSONObject(rowTag);
        }

    }

    /*
     Method to convert local rows (Currently only need local > online).
  */
    public String convertLocalToOnlineSave(String savedValues, Form currentMainForm) {
        // If savedValues is not valid JSON, this empty object is kept and "{}" is returned.
        JSONObject json = new JSONObject();

        try {
            json = new JSONObject(savedValues);
            // Values of existing keys are replaced during the loop, but keys are only removed
            // after it, because removing a key while this iterator runs would change the key set
            // under it.
            Iterator<String> keys = json.keys();
            ArrayList<String> removals = new ArrayList<>();

            while (keys.hasNext()) {
                String key = keys.next();
                // Keys with no row constructor on the form are left unchanged.
                RowConstructor rowConstructor = currentMainForm.getRowUI(key);
                if (rowConstructor != null) {
                    try {
                        // Only string values are converted; values already stored as other JSON
                        // types are left as they are.
                        if (json.get(key) instanceof String) {
                            String data = (String) json.get(key);

                            if (rowConstructor instanceof SelectRowConstructor) {
                                SelectRowConstructor selectRowConstructor = (SelectRowConstructor) rowConstructor;
                                if (rowConstructor.getType().equals("multiSelectGroup")) {
                                    JSONArray jsonArray = new JSONArray();

                                    // Example: "0, 2" has its spaces removed and is split into "0"
                                    // and "2", giving an array with child items 0 and 2; a part
                                    // that is not a number adds "".
                                    if(data.contains(",")){
                                        String cleanedString = data.replace(" ", "");
                                        String[] selectedIndexes =  cleanedString.split(",");
                                        for(String currentStr : selectedIndexes){
                                            String addedStr = getMultiValByIndex(currentStr, selectRowConstructor.getChildItems());
                                            jsonArray.put(addedStr);
                                        }
                                    } else {
                                        String addedStr = getMultiValByIndex(data, selectRowConstructor.getChildItems());
                                        jsonArray.put(addedStr);
                                    }

                                    json.putOpt(key, jsonArray);
                                } else if (!data.equals("-1")) {
                                    try{
                                        // The saved index is turned into the item text before
                                        // getValueByIndex, which returns text that is not all
                                        // digits unchanged.
                                        int index = Integer.parseInt(data);
                                        // An index outside childItems throws
                                        // IndexOutOfBoundsException. That is not a
                                        // NumberFormatException, so it reaches the catch around
                                        // this field, which keeps its saved index.
                                        data = selectRowConstructor.getChildItems().get(index);
                                        json.putOpt(key, getValueByIndex(data, selectRowConstructor.getChildItems(), rowConstructor.getType()));
                                    } catch (NumberFormatException e){
                                        e.printStackTrace();
                                        // When the value is not a number, the text itself is
                                        // passed on; getValueByIndex keeps it unless it is all
                                        // digits, and an all-digit string too long for an int
                                        // becomes "".
                                        json.putOpt(key, getValueByIndex(data, selectRowConstructor.getChildItems(), rowConstructor.getType()));
                                    }
                                } else {
                                    json.putOpt(key, "");
                                }
                            } else if (rowConstructor.getType().equals("editableImage") || rowConstructor.getType().equals("image") || rowConstructor.getType().equals("docusign")
                                    || rowConstructor.getType().equals("advancedDrawing") || rowConstructor.getType().equals("sketch") || rowConstructor.getType().equals("additionalPhoto")) {
                                // Image-type fields are saved as JSON array text; text that is not
                                // an array throws, and the field keeps its saved string.
                                JSONArray jsonArray = new JSONArray(data);
                                json.put(key, jsonArray);
                            } else if (rowConstructor.getType().equals("dateGroup") || rowConstructor.getType().equals("datetime")) {
                                // "31/12/2020" becomes "12/31/2020"; for datetime the time stays
                                // attached to the year part, so "31/12/2020 10:00" becomes
                                // "12/31/2020 10:00". Empty values are kept.
                                if (!data.equals("")) {
                                    String date = getSubmissionDate(data);
                                    json.put(key, date);
                                }
                            } else if (rowConstructor.getType().equals("address")) {
                                // The address text is wrapped with an empty postcode, the same
                                // object shape that convertToOnlineFormat builds for postcode
                                // fields.
                                JSONObject finalAddress = new JSONObject();
                                finalAddress.put("address", data);
                                finalAddress.put("postcode", "");
                                json.put(key, finalAddress);
                            } else if (rowConstructor instanceof GridRowConstructor) {
                                GridRowConstructor gridRowConstructor = (GridRowConstructor) rowConstructor;
                                // Saved grid data is an object with "values", a flat list of cells
                                // row by row, and "extraRows", the names of rows the user added.
                                JSONObject gridValuesObj = new JSONObject(data);
                                JSONArray extraRowArray = gridValuesObj.optJSONArray("extraRows");
                                JSONArray valuesArray = gridValuesObj.optJSONArray("values");
                                JSONObject finalGridObj = new JSONObject();
                                // getSingleTag takes the text inside the last brackets, so
                                // "gridEg1[1-1]" gives "1-1".
                                String rowName = getSingleTag(key); //gridEg1[1-1]

                                int rowIndex = 0;
                                int colIndex = 0;
                                // Cells are read row by row: with 2 columns, values 0 and 1 are
                                // row 0, and value 2 starts row 1.
                                for(int i = 0; i < valuesArray.length(); i++){
                                    String currentData = valuesArray.getString(i);

                                    GridItem columnObj = gridRowConstructor.getGridColumns().get(colIndex); //Current column info we can check for the type + other model stuff.
                                    String columnName = columnObj.name.replace(" ", "_");

                                    // Dates are swapped only when they contain "/", and lookup or
                                    // select cells turn their index into item text.
                                    if(columnObj.type.equals("date") && currentData.contains("/")) {
                                        currentData = getSubmissionDate(currentData);
                                    } else if(columnObj.type.equals("lookup") || columnObj.type.equals("selectGroup")){
                                        currentData = getValueByIndex(currentData, columnObj.selectGroupChildren, "selectGroup");
                                    }

                                    // Rows at or past originalRowNo are added rows: with 3
                                    // original rows, rowIndex 3 becomes "<Row_4>" plus
                                    // extraRows[0]; a missing name gives "".
                                    if(rowIndex >= gridRowConstructor.originalRowNo){
                                        finalGridObj.put(rowName + "[" + ROW_TAG + (rowIndex + 1) + ">" + extraRowArray.optString((rowIndex - gridRowConstructor.originalRowNo)) + COLUMN_TAG + columnName + "]", currentData);
                                    } else{
                                        // Fixed row keys join the row name and column name with an
                                        // underscore, spaces replaced by underscores.
                                        finalGridObj.put(rowName + "[" + gridRowConstructor.getGridRows().get(rowIndex).replace(" ", "_") + "_" + columnName + "]", currentData);
                                    }

                                    colIndex = colIndex + 1;
                                    // When the last column is reached, the column resets to 0 and
                                    // the row advances.
                                    if(colIndex == gridRowConstructor.getGridColumns().size()){
                                        colIndex = 0;
                                        rowIndex = rowIndex + 1;
                                    }
                                }

                                json.put(key, finalGridObj);
                            } else if (rowConstructor instanceof CalculatorRowConstructor) {
                                CalculatorRowConstructor calcRowConstructor = (CalculatorRowConstructor) rowConstructor;
                                String rowName = getSingleTag(key); //calculationEg[1-1]

                                JSONObject finalJsonObj = new JSONObject();
                                JSONObject valuesObject = new JSONObject(data);

                                JSONArray valuesArray = valuesObject.optJSONArray("values");
                                // Each calculator row whose two values exist is written; the result
                                // value is not sent.
                                for (int r = 0; r < calcRowConstructor.getCalculatorDetails().rows.size() && valuesArray.length() > r * 2 + 1; r++) {
                                    // Calculator row r reads values 2r and 2r+1; with rows
                                    // ["Apples"] the keys are "<tag>[Apples_<label1>]" and
                                    // "<tag>[Apples_<label2>]".
                                    String currentRowTag = rowName + "[" + calcRowConstructor.getCalculatorDetails().rows.get(r) + "_";
                                    finalJsonObj.put(currentRowTag + calcRowConstructor.getCalculatorDetails().label1 + "]", valuesArray.getString(r * 2));
                                    finalJsonObj.put(currentRowTag + calcRowConstructor.getCalculatorDetails().label2 + "]", valuesArray.getString(r * 2 + 1));
                                }

                                json.put(key, finalJsonObj);

                            } else if (rowConstructor instanceof NumericRowConstructor) {
                                // An empty numeric value is set to "0" and also listed for
                                // removal, so after the loop the key is gone from the output.
                                if (((String) json.get(key)).equals("")) {
                                    json.put(key, "0");
                                    removals.add(key);
                                }
                            } else if (rowConstructor instanceof CurrencyRowConstructor) {
                                // ":GBP" is a currency value with no amount and becomes "0:GBP";
                                // other currency values are kept.
                                if (((String) json.get(key)).equals(":GBP")) {
                                    json.put(key, "0:GBP");
                                }
                            } else if (rowConstructor.getType().equals("checkGroup")) {
                                // "1" becomes true and any other text false.
                                if (((String) json.get(key)).equals("1")) {
                                    json.put(key, true);
                                } else {
                                    json.put(key, false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A value that fails to convert keeps its local form; the other fields
                        // and the time, date and location are still added.
                        e.printStackTrace();
                    }
                }
            }

            // Removals run after iteration has finished.
            for (String removal : removals) {
                json.remove(removal);
            }

            // Time, Date and Location are added after the loop, so they are never converted, and
            // they replace any keys of the same name in the save.
            Date currentTime = Calendar.getInstance().getTime();
            // Time uses 24-hour "HH:mm" in the UK locale; the date below uses "dd-MM-yyyy" in the
            // device's default locale.
            String time = new SimpleDateFormat("HH:mm", Locale.UK).format(currentTime);
            //{time:, date:, geolocation}
            json.put("Time", time);
            String date = new SimpleDateFormat("dd-MM-yyyy").format(currentTime);
            json.put("Date", date);

            Location location = MyApplication.getLocation();
            if(location != null){
                // Location is "latitude,longitude" as doubles, or "Not found" when the app has no
                // location.
                json.put("Location", location.getLatitude() + "," + location.getLongitude());
            } else {
                json.put("Location", "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /*
    Method to convert local rows (Currently only need online > local).
    */
    public JSONObject convertOnlineToLocalSave(JSONObject json, Form currentMainForm){
        // A null input returns null at once, without a conversion.
        if(json == null){
            return null;
        }

        try {
            String strValues = json.toString();
            // Markers are stripped as in removeTags; if the stripped text fails to parse, json
            // becomes an empty object and nothing is converted.
            strValues = removeTags(strValues).toString();
            json = new JSONObject(strValues);

            // The loop only replaces values of existing keys and never removes one, so the key
            // iterator stays valid.
            Iterator<String> keys = json.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                RowConstructor rowConstructor = currentMainForm.getRowUI(key);
                if (rowConstructor != null) {
                    if (json.get(key) instanceof String) {
                        String data = (String) json.get(key);
                        if(data.equals("")){
                            // Empty strings are left as they are.
                            continue;
                        }
                        if(rowConstructor instanceof SelectRowConstructor){
                            SelectRowConstructor selectRowConstructor = (SelectRowConstructor) rowConstructor;
                            // Item text becomes its index as a string; text not among the child
                            // items becomes "".
                            json.put(key, getIndexByValue(data, selectRowConstructor.getChildItems()));
                        } else if(rowConstructor.getType().equals("dateGroup")){
                            // getLocalDate swaps the first two parts and pads each to two digits:
                            // "12/31/2020" becomes "31/12/2020" and "1/2/2020" becomes
                            // "02/01/2020".
                            json.put(key, getLocalDate(data));
                        } else if(rowConstructor.getType().equals("datetime")){
                            String[] str = data.split(" ");
                            // The date part before the first space is converted and the part after
                            // it is kept: "12/31/2020 10:00" becomes "31/12/2020 10:00".
                            json.put(key, getLocalDate(str[0]) +" "+ str[1]);
                        }
                    } else if(json.get(key) instanceof JSONObject) {
                        if (rowConstructor instanceof GridRowConstructor) {
                            JSONObject finalGridObj = new JSONObject();
                            JSONArray finalValuesArray = new JSONArray();
                            JSONArray rowTagArray = new JSONArray();

                            JSONObject valuesObj = (JSONObject) json.get(key);
                            GridRowConstructor gridRowConstructor = (GridRowConstructor) rowConstructor;
                            String rowTag = getSingleTag(key);

                            // Fixed rows are rebuilt row by row in column order, the same order
                            // convertLocalToOnlineSave reads its values array; a missing cell adds
                            // "".
                            for(String rowName : gridRowConstructor.getGridRows()) {
                                String currentRowTag = rowTag + "[" + rowName.replace(" ", "_") + "_";
                                for (GridItem columnType : gridRowConstructor.getGridColumns()) {
                                    String columnTag = currentRowTag + columnType.name.replace(" ", "_") + "]";
                                    String currentValue = valuesObj.optString(columnTag);
                                    finalValuesArray.put(checkForFormatting(currentValue, columnType.type, columnType.selectGroupChildren));
                                    // Each key used here is removed so that afterwards valuesObj
                                    // holds only the keys of added rows.
                                    valuesObj.remove(columnTag);
                                }
                            }

                            //Everything should have been removed from valuesObj now except for the extra rows if there are any.
                            //valuesObj.names() being not null will check for if any extra rows exist.
                            if(valuesObj.names() != null){
                                Iterator<String> extraRows = valuesObj.keys(); //Get the keys for JSONObject.
                                ArrayList<Integer> rowNumArray = new ArrayList<Integer>();
                                ArrayList<String> rowTagArrayList = new ArrayList<String>();

                                while(extraRows.hasNext()){
                                    String currentValue = extraRows.next();
                                    if(currentValue.contains(">")){ //If it is not a row tag it will not contain this, i.e. it is not valid.
                                        //Get row number by getting index between "_" and ">".
                                        Integer rowNum = Integer.parseInt(currentValue.substring(currentValue.indexOf("_") + 1, currentValue.indexOf(">")));
                                        if(!rowNumArray.contains(rowNum)){
                                            rowNumArray.add(rowNum);
                                        }
                                        // Row numbers are kept sorted and each new row name is
                                        // inserted at its number's position, so names end up in
                                        // row number order.
                                        Collections.sort(rowNumArray);
                                        int rowArrayPos = rowNumArray.indexOf(rowNum);
                                        //Get row text by getting index between ">" and "<".
                                        String rowText = currentValue.substring(currentValue.indexOf(">") + 1, currentValue.lastIndexOf("<"));
                                        if(!rowTagArrayList.contains(rowText)){
                                            rowTagArrayList.add(rowArrayPos, rowText);
                                        }
                                    }
                                }

                                Collections.sort(rowNumArray);

                                // Added rows follow the fixed rows in the values array, in row
                                // number order, and their names fill "extraRows".
                                for(int k = 0; k < rowTagArrayList.size(); k++){
                                    String currentTagExtraRow = rowTagArrayList.get(k);
                                    rowTagArray.put(currentTagExtraRow);
                                    currentTagExtraRow = rowTag + "[" + ROW_TAG + rowNumArray.get(k) + ">" + currentTagExtraRow + COLUMN_TAG;
                                    for (GridItem columnType : gridRowConstructor.getGridColumns()) {
                                        String columnTag = currentTagExtraRow + columnType.name.replace(" ", "_") + "]";
                                        // A missing column key gives "", as in the main rows.
                                        String currentValue = valuesObj.optString(columnTag);
                                        finalValuesArray.put(checkForFormatting(currentValue, columnType.type, columnType.selectGroupChildren));
                                    }
                                }

                                finalGridObj.put("extraRows", rowTagArray);
                            }

                            finalGridObj.put("values", finalValuesArray);

                            // The grid is saved back as JSON text, the string form
                            // convertLocalToOnlineSave parses for grid fields.
                            json.put(key, finalGridObj.toString());
                        } else if (rowConstructor instanceof CalculatorRowConstructor) {
                            JSONObject finalCalcObj = new JSONObject();
                            JSONArray finalValuesArray = new JSONArray();

                            JSONObject valuesObj = (JSONObject) json.get(key);

                            CalculatorRowConstructor calcRowConstructor = (CalculatorRowConstructor) rowConstructor;
                            String rowTag = getSingleTag(key);
                            CalcOption calcOption = calcRowConstructor.getCalculatorDetails();

                            // Two values per calculator row, label1 then label2, matching the
                            // pairs convertLocalToOnlineSave reads; the result label is not read.
                            for(String rowName : calcOption.rows) {
                                String currentRowTag = rowTag + "[" + rowName + "_";
                                finalValuesArray.put(valuesObj.optString(currentRowTag + calcOption.label1 + "]"));
                                finalValuesArray.put(valuesObj.optString(currentRowTag + calcOption.label2 + "]"));
                            }

                            finalCalcObj.put("values", finalValuesArray);

                            json.put(key, finalCalcObj.toString());
                        } else {
                            // Any other object whose text mentions "address" becomes address and
                            // postcode joined by a space, e.g. "1 high st AB1 2CD".
                            if(json.get(key).toString().contains("address")){
                                String finalAddressStr = ((JSONObject)json.get(key)).optString("address") + " ";
                                finalAddressStr = finalAddressStr + ((JSONObject) json.get(key)).optString("postcode");
                                json.put(key, finalAddressStr);
                            }
                        }
                    }  else if(json.get(key) instanceof JSONArray){
                        // An array of item texts becomes comma-separated indexes: ["Red","Blue"]
                        // with items [Red, Green, Blue] gives "0,2"; texts not found add nothing.
                        if(rowConstructor instanceof SelectRowConstructor){
                            SelectRowConstructor selectRowConstructor = (SelectRowConstructor) rowConstructor;
                            JSONArray tempArray = json.getJSONArray(key);
                            String finalIndexes = "";
                            for(int i = 0; i < tempArray.length(); i++){
                                String data = tempArray.getString(i);
                                for(String itemData : selectRowConstructor.getChildItems()){
                                    if(data.equals(itemData)){
                                        finalIndexes = finalIndexes + selectRowConstructor.getChildItems().indexOf(itemData) + ",";
                                    }
                                }
                            }
                            if(finalIndexes.length() > 0){
                                // Drops the trailing comma left by the loop; an empty result stays
                                // "".
                                finalIndexes = finalIndexes.substring(0, finalIndexes.length() - 1); //Removes last comma from string.
                            }
                            json.put(key, finalIndexes);
                        }
                    }

                    else if(json.get(key) instanceof Boolean){
                        // Booleans become the strings "1" and "0", the form
                        // convertLocalToOnlineSave turns back into true and false.
                        boolean data = (boolean) json.get(key);
                        if(data){
                            json.put(key, "1");
                        } else {
                            json.put(key, "0");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /*
        Method to get a submission format date from the local date string.
     */
    private String getSubmissionDate(String data) {
        // Swaps the first two slash parts: "31/12/2020" becomes "12/31/2020"; text with fewer than
        // three parts throws.
        String[] newStr = data.split("/");
        return newStr[1] + "/" + newStr[0] + "/" + newStr[2];
    }

    /*
        Method to get the correct date format for the local date picker.
     */
    private String getLocalDate(String data){
        String day;
        String month;
        String year;

        String[] splitDate = data.split("/");

        // Only dates with exactly three slash parts are converted; anything else is replaced by
        // today's date.
        if(splitDate.length == 3){
            month = splitDate[1];
            day = splitDate[0];
            year = splitDate[2];

            if(month.length() == 1){
                month = "0" + month;
            }
            if(day.length() == 1){
                day = "0" + day;
            }
        } else {
            return getCurrentDateString();
        }

        // The output puts the second input part first, so the two parts change places.
        return month + "/" + day + "/" + year;
    }

    /*
        Method to get a string for the current date.
     */
    public String getCurrentDateString() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Gives today's date as day/month/year with day and month padded to two digits, e.g.
        // "05/03/2024" style.
        return formatForString(day) + "/" + formatForString(month) + "/" + formatForString(year);
    }

    /*
        Method to prefix values with 0 if they are below 10.
     */
    private String formatForString(int n) {
        // Only values 0 to 9 get a leading zero, e.g. 7 gives "07"; the year is returned
        // unchanged.
        if (n < 10) {
            return "0" + String.valueOf(n);
        }

        return String.valueOf(n);
    }

    /*
    Method to get a new item from the list of child items by an index.
    */
    private String getValueByIndex(String data, ArrayList<String> childItems, String type){
        // Only strings made entirely of digits are treated as indexes; any other text is returned
        // unchanged.
        if(data.matches("[0-9]+")){
            int index;
            try {
                // Every branch parses the same way, so the type does not change the result.
                if(type.equals("selectGroup")) { index = Integer.parseInt(data); } else if(type.equals("lookupDropdown")) { index = Integer.parseInt(data); } else { index = Integer.parseInt(data); }
                // An index past the end of the list is not caught here and reaches the caller's
                // exception handler.
                data = childItems.get(index);
            } catch (NumberFormatException e){
                e.printStackTrace();
                data = "";
            }
        }
        return data;
    }

    /*
    Method to get a new item from the list of child items by an index.
*/
    private String getMultiValByIndex(String data, ArrayList<String> childItems){
        int index;
        try {
            // Text that is not a number gives ""; an index past the list end throws to the caller.
            index = Integer.parseInt(data);
            return childItems.get(index);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

        return "";
    }

    /*
    Method to get an index from the list of child items by the value.
    */
    private String getIndexByValue(String data, ArrayList<String> childItems){
        // Returns the index of the first equal item as a string, or "" when none matches.
        for(int i = 0; i < childItems.size(); i++){
            if(childItems.get(i).equals(data)){
                return String.valueOf(i);
            }
        }

        return "";
    }

    /*
        Method to get a row tag from a full row tag (e.g. textEg4[1-1]).
    */
    private String getSingleTag (String tag){
        String result = tag;
        if(tag.contains("[")){
            // Takes the text after the last "[" and drops the final character: "gridEg1[1-1]"
            // gives "1-1".
            int start = tag.lastIndexOf("[") + 1;
            int end = tag.length() - 1;

            result = tag.substring(start, end);
        }
        return result;
    }

    /*
        Method to determine if a certain column needs formatting + return it.
    */
    private String checkForFormatting(String currentValue, String columnType, ArrayList<String> selectGroupItems){
        // Reverses the cell conversion of convertLocalToOnlineSave: dates with "/" go through
        // getLocalDate, and lookup or select text becomes its index, or "" when not found.
        if(columnType.equals("date") && currentValue.contains("/")) {
            return getLocalDate(currentValue);
        } else if(columnType.equals("lookup") || columnType.equals("selectGroup")){
            return getIndexByValue(currentValue, selectGroupItems);
        }

        return currentValue;
    }

    /*
        Method to convert auto numbers.
    */
    public static int autoConvertor(int reminderInt) {
        // Positions 0 to 3 give 0, 5, 15 and 30; any other value, including negatives, gives 60.
        switch (reminderInt) {
            case 0:
                return 0;
            case 1:
                return 5;
            case 2:
                return 15;
            case 3:
                return 30;
            default:
                return 60;
        }
    }

    /*
        Method to convert day numbers.
    */
    public static int dayConvertor(int reminderInt) {
        // Positions 0 to 3 give 0, 3, 7 and 14; any other value, including negatives, gives 30.
        switch (reminderInt) {
            case 0:
                return 0;
            case 1:
                return 3;
            case 2:
                return 7;
            case 3:
                return 14;
            default:
                return 30;
        }
    }

    /*
        Method to convert numbers to days/mins.
    */
    public static int numberConvertor(int reminderInt) {
        // Reverses autoConvertor, and dayConvertor up to 14 days, since their outputs share
        // positions. 5 and 3 give 1, 15 and 7 give 2, and 30 and 14 give 3. Everything else,
        // including 60 and negative values, gives 4; 30 days (position 4) cannot be told apart.
        switch (reminderInt) {
            case 0:
                return 0;
            case 5:
            case 3:
                return 1;
            case 15:
            case 7:
                return 2;
            case 30:
            case 14:
                return 3;
            default:
                return 4;
        }
    }

}
