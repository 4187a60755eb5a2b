/*
 * Stores the app's offline data in one SQLite database: forms and form sets, their metadata, form
 * structures, media waiting to upload, form groups, users, themes, notifications and scheduled
 * form-set removals. Call open() before anything else, because every method works through the
 * database field that open() assigns. Read methods run a query, move the cursor to its first row,
 * turn rows into model objects and close the cursor. Row mapping uses either the private db*
 * helpers or model constructors that take a Cursor. Write methods fill ContentValues. Form JSON,
 * metadata values, user names and notification text pass through LoginEncryption before they are
 * stored.
 */
package com.fendefen.formation.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fendefen.formation.classes.ExchangeItem;
import com.fendefen.formation.classes.FormCountClass;
import com.fendefen.formation.classes.FormLink;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.Group;
import com.fendefen.formation.classes.MetaType;
import com.fendefen.formation.classes.Metadata;
import com.fendefen.formation.classes.PendingForm;
import com.fendefen.formation.classes.RemovalClass;
import com.fendefen.formation.classes.TreeView;
import com.fendefen.formation.classes.User;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.classes.UserFormCounter;
import com.fendefen.formation.classes.mediaUpload.MediaID;
import com.fendefen.formation.classes.themes.Theme;
import com.fendefen.formation.enums.MetaDataType;
import com.fendefen.formation.serviceClasses.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Each instance owns its own MySQLiteHelper. The database handle is null until open() succeeds, so
 * calling a query method before open() ends in a NullPointerException.
 */
public class DatabaseHelper
{
    /**
     * Shared by every method and set only in open(). After close() it still points to the closed
     * handle.
     */
    private SQLiteDatabase database;
    //save array of column names for easy access
    private final String[] formSetColumns = {"id", "userId", "formsetID", "DateCreated", "expiryDate", "name", "formSetCreation", "isHidden", "isSkpped"};
    /**
     * Order matters: dbFormSetMetaDataValues reads index 0 as id, 1 as formsetID, 2 as metadataID
     * and 3 as the encrypted value.
     */
    private final String[] formsetMetaDataValuesColumns = {"id", "formsetID", "metadataID", "value"};
    /**
     * UserForm(cursor) and dbUserFormInfo read by position. Index 8 (onlineForm) holds the text
     * "true" or "false", and index 12 (isSubmitted) is compared with 1.
     */
    private final String[] formColumns = {"id", "userId", "formsetID", "formsStructureID", "formJSON", "Status", "name", "filledFormID", "onlineForm", "onlineCheckSum", "dateModified", "localCheckSum", "isSubmitted"};
    /**
     * dbFormStructure and getParentIDByFormID read by index (ParentID is index 7), so reordering
     * this array changes what they return.
     */
    private final String[] formsStructureColumns = {"id", "formJSONId", "userId", "name", "GroupLinkID", "StructureJSON", "checksum", "ParentID", "rowTag"};
    /**
     * dbUser reads indexes 1 to 14. Index 7 (mediaRule) becomes the submit-on-WiFi flag and index
     * 11 (icons) the dashboard-icons flag.
     */
    private final String[] userColumns = new String[]{"id", "userId", "userName", "firstName", "lastName", "companyName", "companyID", "mediaRule", "expiryDays", "autoSaveDelay", "encrypt", "icons", "formsetPermissions", "canSkipMeta", "dno"};
    /**
     * The order of this array is the order of the arguments dbMetaData passes to the Metadata
     * constructor.
     */
    private final String[] metaDataColumns = new String[]{"id", "metaTypeId", "description", "Datatype", "mDataSelectOptions", "ItemId"};
    /**
     * dbMetaType reads index 0 as the local id, 1 as userId, 2 as name and 3 as templateID.
     */
    private final String[] metaTypeColumns = new String[]{"id", "userId", "name", "templateID"};
    /**
     * dbGroup and dbTreeView both take the group's name from index 2 (description).
     */
    private final String[] groupColumns = new String[]{"id", "onlineGroupID", "description"};
    /**
     * getFormStructureByGroupId collects index 2 (formsStructureID). dbFormLink reads indexes 1
     * and 2.
     */
    private final String[] formlinkColumns = new String[]{"id", "onlineGroupID", "formsStructureID", "userId"};
    /**
     * dbTreeView takes the link's own id from index 0 and the child group's online id from index
     * 2.
     */
    private final String[] groupLinkColumns = new String[]{"id", "ParentID", "onlineGroupID", "userId"};
    /**
     * dbFormMedia reads indexes 0, 1, 3, 4, 9, 11, 12, 13 and 14. Index 12 is the uuid that
     * several lookups and updates key on.
     */
    private final String[] pendingMediaColumns = new String[]{"id", "location", "rowTag", "mediaFileType", "userId", "formId", "filledFormID", "pendingFormID", "gridRef", "locationID", "rowLabel", "localFormId", "uuid", "Status", "Extension"};
    /**
     * dbPendingForm maps indexes 0 to 7 in exactly this order.
     */
    private final String[] pendingFormColumns = new String[]{"id", "rowTags", "formId", "formJSON", "name", "userId", "filledFormID", "formsetID"};
    /**
     * Passed to UserFormCounter(cursor), which reads the row in this column order.
     */
    private final String[] formCounterColumns = new String[]{"id", "counterValue", "controlID" ,"formsStructureID", "userId"};
    private final String[] currencyDataColumns = new String[]{"id", "companyID","code", "description", "rate", "DateCreated"};
    /**
     * getUserGroupsbyUserID returns only index 2 (groupID) from each row.
     */
    private final String[] userGroupColumns = new String[]{"id", "userId", "groupID"};
    /**
     * These names must match, character for character, the keys written in insertTheme and
     * updateTheme, including mianButtonResizebackground. Theme(cursor) reads them in this order.
     */
    private final String[] themesColumns = new String[]{"id", "companyID", "appIcon", "appName", "backdrop", "dashboardBackgroundColour", "defaultViewBackgroundColour", "themeOnlineID", "loginScreen", "loginTextColour", "logoLarge", "logoLogin", "logoNormal", "mainButtonBackground", "mianButtonResizebackground", "mainButtonTextColour", "mainColour", "subButtonBackground", "subButtonTextColour", "subColour", "themeName", "themeDate"};
    /**
     * RemovalClass(cursor) reads rows in this column order. getAllFormSetIdsToRemove filters on
     * isDeleted and removal_Date_time.
     */
    private final String[] removalColumns = new String[]{"id", "formsetID", "removal_Date_time", "isDeleted"};
    /**
     * Notification(cursor) reads rows in this column order. status 0 marks an unread notification.
     */
    private final String[] notificationColumns = new String[]{"id", "notification_id", "user_id", "instant_id", "filled_form_id", "company_id", "title", "message", "return_message", "date_added", "notification_type", "status", "active", "form_field"};

    /**
     * Sentinel table name: deleteRecord does nothing when it is passed this value instead of a
     * real table.
     */
    private static final String NO_TABLE = "NONE";

    /**
     * Supplies the database handle in open() and is closed in close(). No database is opened until
     * open() is called.
     */
    private final MySQLiteHelper mySQLiteHelper;

    //DB Methods
    /////////////////////Opn DB////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public DatabaseHelper(Context context)
    {
        // Only builds the helper. No database work happens until open().
        mySQLiteHelper = new MySQLiteHelper(context);

    }

    /**
     * Returns true only when a non-null handle was obtained. Any exception is swallowed and
     * reported as false, and the database field then keeps whatever it held before.
     */
    public boolean open()
    {
        boolean status = false;
        try
        {
            database = mySQLiteHelper.getWritableDatabase();

            if (database != null)
                status = true;
        }
        catch (Exception e)
        {

        }
        return status;
    }

    /**
     * Closes through the helper but leaves the database field set. Call open() again before using
     * any other method.
     */
    public void close()
    {
        mySQLiteHelper.close();
    }

    /////////////////////Delete////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This method is used to delete a saved record on sqlite database
     *
     * @param tableName  table name to delete from
     * @param fieldName  field name to check against
     * @param identifier identifier for record to delete
     * @throws SQLiteException
     */
    public void deleteRecord(String tableName, String fieldName, int identifier) throws SQLiteException
    {
        // The identifier is written straight into the WHERE clause: deleteRecord("currencyData",
        // "companyID", 7) removes every row where companyID = 7. Errors are printed rather than
        // thrown, despite the throws clause.
        if (!tableName.equals(NO_TABLE))
        {
            try
            {
                String query = fieldName + " = " + identifier;
                database.delete(tableName, query, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /////////////////////GET/////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This method is used to get the current stored controllCOunter value associated with a particular form
     * @param userID userID
     * @param onlineFormID online form id
     * @param controlTag control tag
     * @return return saved  counter
     */
    public UserFormCounter getCounterByFormAndControlID(int userID,int onlineFormID, String controlTag){
        UserFormCounter usr = null;
        // The control tag is bound as a selection argument, while both ids are written into the
        // SQL text. When several rows match, only the first becomes the result. The result is null
        // when none match.
        Cursor cursor = database.query("formCounters", formCounterColumns, "userId = " + userID + " AND formsStructureID = " + onlineFormID + " AND controlID = ?", new String[]{String.valueOf(controlTag)}, null, null, null);
        cursor.moveToFirst();
        try
        {
            if (cursor.getCount() > 0)
            {
                usr = new UserFormCounter(cursor);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();

        return usr;
    }
    /**
     * This method is used to get the formSetid from the given form
     */
    public int getOnlineFormsetIDbyFormID(int formID){
        // Needs two lookups: the form row gives the local set id, then getFormSetsByID loads that
        // set. If the set row is gone, the null dereference is caught and 0 is returned.
        int onlineFormSet = 0;
        Cursor cursor = database.query("form", formColumns, "id = " + formID, null, null, null, null);
        cursor.moveToFirst();
        try
        {
            if (cursor.getCount() > 0)
            {
                // Returns 0 when no form row has this local id. The form row names its set by
                // local id; the set's row holds the online id.
                onlineFormSet = getFormSetsByID(new UserForm(cursor).getFormSetId()).getOnlineID();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();
        return onlineFormSet;
    }

    /**
     * This method is used to set a status on a saved UserForm
     *
     * @param formID formID of UserForm
     * @param status integer value representing the status of record
     */
    public void setStatus(int formID,int status)
    {
        // Matches on the local row id. An id with no row changes nothing and reports nothing.
        ContentValues cv = new ContentValues();
        cv.put("Status", status);

        database.update("form", cv, "id = "+formID, null);
    }

    /**
     * This method is used to get the status of a saved UserForm
     *
     * @param formID formID of UserForm
     * @return integer value representing the status of file
     */
    public int getStatusByLocalFormId(int formID){
        // Returns 0 both for a missing form and for a form whose stored status is 0, so callers
        // cannot tell those cases apart from the result.
        int status = 0;
        Cursor cursor = database.query("form", formColumns, "id = " + formID, null, null, null, null);
        cursor.moveToFirst();
        try
        {
            if (cursor.getCount() > 0)
            {
                status = new UserForm(cursor).getStatus();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();
        return status;
    }

    /**
     * This method is used to save user form counter records
     *
     * @param userFormCounter userFormCounter to save
     * @throws SQLiteException
     */
    public void insertUserFormCounter(UserFormCounter userFormCounter) throws SQLiteException{
        // Inserts without checking for an existing row. A second insert for the same user,
        // structure and control tag gives two rows, and getCounterByFormAndControlID then returns
        // only the first.
        ContentValues cv = new ContentValues();
        cv.put("formsStructureID", userFormCounter.getFormStructureID());
        cv.put("counterValue", userFormCounter.getCounterValue());
        cv.put("userId", userFormCounter.getUserID());
        cv.put("controlID", userFormCounter.getControlTag());

        database.insert("formCounters", null, cv);
    }

    /**
     * This method is used to update a saved user for counter record
     *
     * @param userFormCounter userFormCounter to update
     */
    public void updateFormCounter(UserFormCounter userFormCounter){
        ContentValues cv = new ContentValues();
        cv.put("formsStructureID", userFormCounter.getFormStructureID());
        cv.put("counterValue", userFormCounter.getCounterValue());
        cv.put("userId", userFormCounter.getUserID());
        cv.put("controlID", userFormCounter.getControlTag());
        // Rows are matched on the same three key values that are written back, so in practice only
        // counterValue changes.
        database.update("formCounters", cv, "formsStructureID = " + userFormCounter.getFormStructureID() + " AND controlID = ? AND userId = " + userFormCounter.getUserID(), new String[]{String.valueOf(userFormCounter.getControlTag())});
    }

    /**
     * This method is used to get the amounts of forms by name
     *
     * @param userId userID associate to forms
     * @return ArrayList of form counts grouped by form name
     * @throws ParseException
     */
    public ArrayList<FormCountClass> getFormCounts(int userId) throws ParseException{
        ArrayList<FormCountClass> formCountClasses = new ArrayList<>();
        // Groups the current rows by name. For example, three forms named "Inspection" and one
        // named "Audit" give two FormCountClass items with counts 3 and 1. A user with no forms
        // gives an empty list.
        Cursor cursor = database.rawQuery("select Name, count(name) as 'Count' from form where userId = "+userId+" group by name;",null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            try
            {
                if (cursor.getCount() > 0)
                {
                    formCountClasses.add(new FormCountClass(cursor));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            cursor.moveToNext();
        }
        cursor.close();

        return formCountClasses;
    }

    /**
     * This method is used to get the saved currency data from a users company
     *
     * @param companyID companyID associate to company
     * @return ArrayList of currency data
     * @throws ParseException
     */
    public ArrayList<ExchangeItem> getCurrencyData(int companyID) throws ParseException{
        ArrayList<ExchangeItem> exchangeItems = new ArrayList<>();

        // Returns every stored rate for the company in table order. The list is empty when the
        // company has none.
        Cursor cursor = database.query("currencyData", currencyDataColumns, "companyID = "+companyID, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            try
            {
                if (cursor.getCount() > 0)
                {
                    exchangeItems.add(new ExchangeItem(cursor));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            cursor.moveToNext();
        }
        cursor.close();

        return exchangeItems;
    }

    /////////////////////INSERT///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This method is used to save currency ddata in the db
     *
     * @param currencyData list of currencey exchanges
     * @throws ParseException
     */
    public void saveCurrencyData(ArrayList<ExchangeItem> currencyData)throws ParseException{
        // Uses the logged-in user's company, so a current user must exist. The stored rates are
        // replaced: all of the company's old rows are deleted first, then one row is inserted per
        // item.
        int companyID = MyApplication.getCurrentUser().getCompanyID();
        //delete old data
        deleteRecord("currencyData", "companyID", companyID);
        //insert new
        ContentValues cv = new ContentValues();
        // A single ContentValues is reused, but each pass overwrites all five keys, so no value
        // carries over from the previous item.
        for(int i = 0; i < currencyData.size(); i++) {
            cv.put("companyID", companyID);
            cv.put("code", currencyData.get(i).getCurrencyCode());
            cv.put("description", currencyData.get(i).getCurrencyDesc());
            cv.put("rate", currencyData.get(i).getExchangeRate());
            cv.put("DateCreated", currencyData.get(i).getDateAdded());
            database.insert("currencyData", null, cv);
        }
    }

    /**
     * This method is used to save user formSet records
     *
     * @param formSet formSet object to save
     * @return saved formSet object
     * @throws SQLiteException
     */
    public FormSet insertFormSet(FormSet formSet) throws SQLiteException {
        ContentValues cv = new ContentValues();
        cv.put("userId", formSet.getUserId());
        cv.put("formsetID", formSet.getOnlineID());
        cv.put("DateCreated", formSet.getDateCreated());
        cv.put("expiryDate", formSet.getExpiryDate());
        cv.put("name", formSet.getName());
        cv.put("formSetCreation", formSet.getFormSetCreation());
        // New sets always start visible. markFormSetForHiding sets this flag to 1 later.
        cv.put("isHidden", 0);
        cv.put("isSkpped", formSet.getSkipped() ? 1 : 0);

        // insert returns the new local row id, or -1 on failure. That id is stored back on the
        // object and used as the foreign key for the meta values below.
        int last_formset_id = (int)database.insert("formset", null, cv);
        formSet.setId(last_formset_id);

        // Each meta value is tied to this set by the new local id, not by the online formsetID.
        if(formSet.getMetaDataValues() != null)
        {
            for(FormSetMetaValue fm: formSet.getMetaDataValues())
            {
                fm.setFormSetId(last_formset_id);
                insertFormSetMetaValue(fm);
            }
        }

        return formSet;
    }

    /**
     * This method is used to save user formSetMetaValue records
     *
     * @param formSetMetaValue formSetMetaValue object to save
     * @return saved formSetMetaValue object
     * @throws SQLiteException
     */
    public FormSetMetaValue insertFormSetMetaValue(FormSetMetaValue formSetMetaValue) throws SQLiteException
    {
        ContentValues cv = new ContentValues();
        cv.put("metadataID", formSetMetaValue.getMetaDataId());
        cv.put("formsetID", formSetMetaValue.getFormSetId());
        try
        {
            // A null value makes requireNonNull throw inside the try. The exception is only
            // printed, so the row is still inserted, just without a value column.
            cv.put("value", new LoginEncryption().encrypt(Objects.requireNonNull(formSetMetaValue.getValue())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The returned row id becomes the object's id. updateFormSetMetaValue later matches rows
        // on it.
        int lastMetaValueId = (int)database.insert("formsetMetavalues", null, cv);
        formSetMetaValue.setId(lastMetaValueId);

        return formSetMetaValue;
    }

    /**
     * Rewrites only the encrypted value of the row with this local id. The set and metadata links
     * stay as they are.
     */
    public void updateFormSetMetaValue(FormSetMetaValue formSetMetaValue) throws SQLiteException{
        ContentValues cv = new ContentValues();
        try
        {
            cv.put("value", new LoginEncryption().encrypt(Objects.requireNonNull(formSetMetaValue.getValue())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        database.update("formsetMetavalues", cv, "id = " + formSetMetaValue.getId(), null);
    }

    /**
     * This method is used to save MetaType records
     *
     * @param metaType metaType object to save
     * @return saved metaType object
     * @throws SQLiteException
     */
    public MetaType insertMetaType(MetaType metaType) throws SQLiteException
    {
        ContentValues cv = new ContentValues();
        cv.put("userId", metaType.getUserId());
        cv.put("name", metaType.getName());
        cv.put("templateID", metaType.getTemplateID());
        // The new local row id becomes the metatype id. Metadata rows then point at it through
        // metaTypeId.
        int last_metatype_id = (int)database.insert("metatype", null, cv);
        metaType.setMetaTypeId(last_metatype_id);

        return metaType;
    }

    /**
     * This method is used to save Metadata records
     *
     * @param metadata metadata object to save
     * @return saved metadata object
     * @throws SQLiteException
     */
    public Metadata insertMetaData(Metadata metadata) throws SQLiteException
    {
        ContentValues cv = new ContentValues();
        cv.put("metaTypeId", metadata.getMetaTypeId());
        cv.put("description", metadata.getDescription());
        cv.put("Datatype", metadata.getType());
        cv.put("mDataSelectOptions", metadata.getMDataSelectOptions());
        cv.put("ItemId", metadata.getItemId());

        // The new row id is set as the metadata id. dbFormSetMetaDataValues links values to
        // metadata through this id.
        int last_metadata_id = (int)database.insert("metadata", null, cv);
        metadata.setId(last_metadata_id);

        return metadata;
    }

    /**
     * This method is used to get  the formgroups children groups in the group link table
     *
     * @param parentID parentID of group
     * @return ArrayList of childGroups
     * @throws SQLiteException
     */
    public ArrayList<TreeView> getGroupChildren(int parentID) throws SQLiteException{
        // Returns an empty list when no user is logged in. Otherwise it takes the link rows under
        // this parent for the current user, and each row costs one more query in dbTreeView to
        // find the group name.
        ArrayList<TreeView> childrenGroups = new ArrayList<>();
        if(MyApplication.getCurrentUser() != null)
        {
            Cursor cursor = database.query("groupLink", groupLinkColumns, "ParentID = " + parentID + " AND userId = " + MyApplication.getCurrentUser().getUserID(), null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    if (cursor.getCount() > 0) {
                        childrenGroups.add(dbTreeView(cursor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cursor.moveToNext();
            }
            cursor.close();
        }
        return childrenGroups;
    }

    /**
     * Copies the link row's online group id and link id, then looks up the group's description in
     * formGroup by that online id. If no group row exists, the name is simply left unset.
     */
    private TreeView dbTreeView(Cursor cursor)
            throws ParseException
    {
        TreeView  treeView = new TreeView();
        treeView.setGroupID(cursor.getInt(2));
        treeView.setGroupLinkID(cursor.getInt(0));
        Cursor cursor_two = database.query("formGroup", groupColumns, "onlineGroupID = " + treeView.getGroupID(), null, null, null, null);
        cursor_two.moveToFirst();
        try
        {
            if (cursor_two.getCount() > 0)
            {
                treeView.setGroupName(cursor_two.getString(2));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor_two.close();

        return treeView;
    }

    /**
     * The form JSON is encrypted only when present, so a form inserted without JSON gets no
     * formJSON column value.
     */
    public UserForm insertUserForm(UserForm userForm)
    {
        ContentValues cv = new ContentValues();
        cv.put("userId", userForm.getUserId());
        cv.put("formsetID", userForm.getFormSetId());
        if(userForm.getFormJson() != null)
        {
            try
            {
                cv.put("formJSON", new LoginEncryption().encrypt(Objects.requireNonNull(userForm.getFormJson().toString())));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cv.put("Status", userForm.getStatus());
        cv.put("formsStructureID", userForm.getFormStructureId());
        cv.put("name", userForm.getName());
        cv.put("filledFormID", userForm.getFilledFormID());
        // Stored as the text "true" or "false". getLocalFormatUserForms compares against 'true',
        // and dbUserFormInfo parses the text back with Boolean.parseBoolean.
        cv.put("onlineForm", String.valueOf(userForm.isOnlineFormat()));
        cv.put("onlineCheckSum", userForm.getLastDownloadedCS());
        cv.put("dateModified", userForm.getLastDownloadedDate());
        // At insert, both checksum columns get the last downloaded checksum. updateUserForm later
        // writes the current checksum into localCheckSum.
        cv.put("localCheckSum", userForm.getLastDownloadedCS());
        cv.put("isSubmitted", userForm.isSubmit());

        // The new local row id is set on the form. setStatus, updateUserForm and deleteUserForm
        // all match rows on this id.
        int last_form_id = (int)database.insert("form", null, cv);
        userForm.setId(last_form_id);

        return userForm;
    }

    /**
     * This method is used to save user PendingForm records
     *
     * @param pendingForm pendingForm object to save
     * @return saved pendingForm object
     * @throws SQLiteException
     */
    public PendingForm insertPendingForm(PendingForm pendingForm) throws SQLiteException
    {
        ContentValues cv = new ContentValues();
        cv.put("rowTags", pendingForm.getRowTags());
        cv.put("formId", pendingForm.getFormID());
        // Pending form JSON is stored exactly as given. Unlike the form table, it does not pass
        // through LoginEncryption here.
        cv.put("formJSON", pendingForm.getFormJson());
        cv.put("formsetID", pendingForm.getFormsetID());
        cv.put("filledFormID", pendingForm.getFilledFormID());
        cv.put("name", pendingForm.getFormName());
        cv.put("userId", pendingForm.getUserId());

        int last_pendingform_id = (int)database.insert("pendingForms", null, cv);
        pendingForm.setId(last_pendingform_id);

        return pendingForm;
    }

    public void insertFormsStructure(FormStructure formStructure)
    {
        ContentValues cv = new ContentValues();
        cv.put("formJSONId", formStructure.getFormJSONId());
        cv.put("userId", formStructure.getUserId());
        cv.put("StructureJSON", formStructure.getStructureJSON());
        cv.put("name", formStructure.getLabel());
        // The group link always starts at 0. updateFormStructure is what writes the structure's
        // real GroupLinkID.
        cv.put("GroupLinkID", 0);
        cv.put("checksum", formStructure.getChecksum());
        cv.put("ParentID", formStructure.getParentID());
        cv.put("rowTag", formStructure.getRowTag());

        database.insert("formsStructure", null, cv);
    }

    /**
     * If mapping a row throws ParseException, a null entry is still added, so the list keeps one
     * element per row and callers must allow for nulls.
     */
    public ArrayList<Metadata> getMetaDataByMetaTypeId(int metaTypeId) throws SQLiteException{
        ArrayList<Metadata> metadata_list = new ArrayList<>();

        String selection = "metaTypeId = " + metaTypeId;
        Cursor cursor = database.query("metadata", metaDataColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            Metadata met = null;
            try
            {
                met = dbMetaData(cursor);

            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            metadata_list.add(met);
            cursor.moveToNext();
        }
        cursor.close();

        return metadata_list;
    }

    /**
     * Looks up a metadata row by its local id. The result is null when no row matches.
     */
    public Metadata getMetaDataById(int id) throws SQLiteException
    {
        String selection = "id = " + id;
        Metadata metadata = null;
        Cursor cursor = database.query("metadata", metaDataColumns, selection, null, null, null, null);
        cursor.moveToFirst();

        try
        {
            if (cursor.getCount() > 0)
            {
                metadata = dbMetaData(cursor);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        cursor.close();
        return metadata;
    }

    /**
     * This method is used to get a metaData by type and description
     *
     * @param type type of metaData to find
     * @param desc description of metaData to find
     * @return matching metaData, or null if none found
     * @throws SQLiteException
     */
    public Metadata getMetaDataByTypeAndDesc(@MetaDataType int type,String desc) throws SQLiteException{

        Metadata metadata = null;
        // The type constant is compared with the metaTypeId column and the description is bound as
        // an argument. When several rows match, the first is returned.
        String selection = "metaTypeId = " + type + " AND description = ?";
        Cursor cursor = database.query("metadata", metaDataColumns, selection, new String[]{String.valueOf(desc)}, null, null, null);
        cursor.moveToFirst();

        try
        {
            if (cursor.getCount() > 0)
            {
                metadata = dbMetaData(cursor);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();

        return metadata;
    }

    /**
     * The id is the local form-set id that insertFormSet wrote into formsetID. Values come back
     * decrypted, and a row that fails mapping is added as null.
     */
    public ArrayList<FormSetMetaValue> getMetaValuesByFormSetId(int formSetId) throws SQLiteException
    {
        ArrayList<FormSetMetaValue> metadata_list = new ArrayList<>();
        String selection = "formsetID = " + formSetId;

        Cursor cursor = database.query("formsetMetavalues", formsetMetaDataValuesColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            FormSetMetaValue listItem = null;
            try
            {
                listItem = dbFormSetMetaDataValues(cursor);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            metadata_list.add(listItem);
            cursor.moveToNext();
        }
        cursor.close();

        return metadata_list;
    }

    /**
     * Returns one entry per metatype row for the user. A row that fails mapping is still added, as
     * null.
     */
    public ArrayList<MetaType> getMetaTypesByUserId(int userId) throws SQLiteException
    {
        ArrayList<MetaType> metatype_list = new ArrayList<>();

        String selection = "userId = " + userId;

        Cursor cursor = database.query("metatype", metaTypeColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MetaType met_typ = null;
            try {
                met_typ = dbMetaType(cursor);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            metatype_list.add(met_typ);
            cursor.moveToNext();
        }
        cursor.close();
        return metatype_list;
    }

    /**
     * This method is used to update meta Template associated to admin user when deleted
     *
     * @param id id of metaTEmplate to set its userId to 0
     * @throws SQLiteException
     */
    public void updateMetaTemplateByUserId(int id)throws SQLiteException{
        // Sets userId to 0 on the metatype row with this local id, so lookups filtered by the
        // user's id no longer return it.
        String updateQuery = "UPDATE metatype SET userId = 0 WHERE id = " + id;
        Cursor cursor = database.rawQuery(updateQuery, null);
        // rawQuery does not run the statement until the cursor is used. moveToFirst is what makes
        // the UPDATE execute, so removing it would leave the row unchanged.
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * This method is used to get matype by userID and name
     *
     * @param userId userid of metatype to find
     * @param name name of metatype to find
     * @return metaType object
     * @throws SQLiteException
     */
    public MetaType getMetaTypeByUserIdAndName(int userId,String name) throws SQLiteException
    {
        // Returns null when no row matches, and the first row when several match. The moveToNext
        // after mapping has no effect on the result.
        MetaType met_typ = null;
        String selection = "userId = " + userId + " AND name = ?";

        Cursor cursor = database.query("metatype", metaTypeColumns, selection, new String[]{String.valueOf(name)}, null, null, null);
        cursor.moveToFirst();

        if(cursor.getCount() > 0)
        {
            try
            {
                met_typ = dbMetaType(cursor);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return met_typ;
    }

    /**
     * This method is to get a metaType object associated with a userID
     *
     * @param templateID templateID to find metatypes associatd with
     * @param userID userID to find metatypes associatd with
     * @return metaType object
     * @throws SQLiteException
     */
    public MetaType getMetaTypeByTemplateIdAndUserID(int templateID,int userID) throws SQLiteException{
        // Matches both the template id and the user. The result is null when no row matches.
        MetaType met_typ = null;
        String selection = "templateID = " + templateID + " AND userId = "+userID;

        Cursor cursor = database.query("metatype", metaTypeColumns, selection, null, null, null, null);
        cursor.moveToFirst();

        if(cursor.getCount() > 0)
        {
            try
            {
                met_typ = dbMetaType(cursor);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return met_typ;
    }
    /**
     * Unlike its sibling lookups, this returns an empty MetaType instead of null when the id has
     * no row.
     */
    public MetaType getMetaTypeByMetaTypeId(int metaTypeId) throws SQLiteException
    {

        String selection = "id = " + metaTypeId;
        MetaType met_typ = new MetaType();

        Cursor cursor = database.query("metatype", metaTypeColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        try
        {
            if (cursor.getCount() > 0)
            {
                met_typ = dbMetaType(cursor);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();

        return met_typ;

    }

    public ArrayList<FormSetMetaValue> getMetaDataValuesByMetaTypeId(int id)
    {
        ArrayList<FormSetMetaValue> metaTypeValues = new ArrayList<>();
        // Joins type to metadata to values and returns one entry for every stored value of every
        // metadata item in the type. The first four selected columns line up with
        // dbFormSetMetaDataValues indexes 0 to 3. The fifth (mDataSelectOptions) is not read by
        // that mapper.
        String query = "SELECT v.id, v.formsetID, v.metadataID, v.value, m.mDataSelectOptions " +
                "FROM metatype t " +
                "INNER JOIN metadata m " +
                "ON m.metaTypeId = t.id " +
                "INNER JOIN formsetMetavalues v " +
                "ON m.id = v.metadataID " +
                "WHERE t.id = " + id + " " +
                "ORDER BY t.id Asc ";

        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            try
            {
                metaTypeValues.add(dbFormSetMetaDataValues(cursor));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return metaTypeValues;
    }

    /**
     * Adds a row for the company without checking for an existing one. getTheme and updateTheme
     * both key on companyID, so a second row would be shadowed by the first in getTheme.
     */
    public void insertTheme(Theme theme) throws SQLiteException
    {
        ContentValues cv = new ContentValues();
        cv.put("companyID", theme.getCompanyID());
        cv.put("appIcon", theme.getAppIconImagePath());
        cv.put("appName", theme.getAppName());
        cv.put("backdrop", theme.getBackdropImagePath());
        cv.put("dashboardBackgroundColour", theme.getDashboardBackgroundColour());
        cv.put("defaultViewBackgroundColour", theme.getDefaultViewBackgroundColour());
        cv.put("themeOnlineID", theme.getId());
        cv.put("loginScreen", theme.getLoginScreenImagePath());
        cv.put("loginTextColour", theme.getLoginTextColour());
        cv.put("logoLarge", theme.getLogoLargeImagePath());
        cv.put("logoLogin", theme.getLogoLoginImagePath());
        cv.put("logoNormal", theme.getLogoNormalImagePath());
        cv.put("mainButtonBackground", theme.getMainButtonBackgroundImagePath());
        cv.put("mianButtonResizebackground", theme.getMainButtonResizeBackgroundImagePath());
        cv.put("mainButtonTextColour", theme.getMainButtonTextColour());
        cv.put("mainColour", theme.getMainColour());
        cv.put("subButtonBackground", theme.getSubButtonBackgroundImagePath());
        cv.put("subButtonTextColour", theme.getSubButtonTextColour());
        cv.put("subColour", theme.getSubColour());
        cv.put("themeName", theme.getThemeName());
        cv.put("themeDate", theme.getLastUpdated());

        database.insert("themes", null, cv);
    }

    /**
     * Returns the first theme row for the company, or null when the company has none.
     */
    public Theme getTheme(int companyID) throws SQLiteException
    {
        Cursor cursor = database.query("themes", themesColumns, "companyID = " + companyID, null, null, null, null);
        Theme theme = null;
        cursor.moveToFirst();
        try
        {

            if (cursor.getCount() > 0)
            {
                theme = new Theme(cursor);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();

        return theme;
    }

    /**
     * Updates by companyID. A company with no theme row is left unchanged, and only insertTheme
     * creates the row. Errors are printed, not thrown.
     */
    public void updateTheme(Theme theme) throws SQLiteException
    {
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("companyID", theme.getCompanyID());
            cv.put("appIcon", theme.getAppIconImagePath());
            cv.put("appName", theme.getAppName());
            cv.put("backdrop", theme.getBackdropImagePath());
            cv.put("dashboardBackgroundColour", theme.getDashboardBackgroundColour());
            cv.put("defaultViewBackgroundColour", theme.getDefaultViewBackgroundColour());
            cv.put("themeOnlineID", theme.getId());
            cv.put("loginScreen", theme.getLoginScreenImagePath());
            cv.put("loginTextColour", theme.getLoginTextColour());
            cv.put("logoLarge", theme.getLogoLargeImagePath());
            cv.put("logoLogin", theme.getLogoLoginImagePath());
            cv.put("logoNormal", theme.getLogoNormalImagePath());
            cv.put("mainButtonBackground", theme.getMainButtonBackgroundImagePath());
            cv.put("mianButtonResizebackground", theme.getMainButtonResizeBackgroundImagePath());
            cv.put("mainButtonTextColour", theme.getMainButtonTextColour());
            cv.put("mainColour", theme.getMainColour());
            cv.put("subButtonBackground", theme.getSubButtonBackgroundImagePath());
            cv.put("subButtonTextColour", theme.getSubButtonTextColour());
            cv.put("subColour", theme.getSubColour());
            cv.put("themeName", theme.getThemeName());
            cv.put("themeDate", theme.getLastUpdated());

            database.update("themes", cv, "companyID = " + theme.getCompanyID(), null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public FormStructure getFormStructureByUserId(int id, int userID) throws SQLiteException
    {
        // The id argument is compared with formJSONId, not with the local row id. The result is
        // null when the user has no such structure.
        Cursor cursor = database.query("formsStructure", formsStructureColumns, "formJSONId = " + id + " AND userId = " + userID, null, null, null, null);
        FormStructure structure = null;
        cursor.moveToFirst();
        try
        {
            if (cursor.getCount() > 0)
            {
                structure = dbFormStructure(cursor);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();
        return structure;
    }

    public UserForm getUserFormByID(int id) throws SQLiteException
    {
        // Looks up by the local row id. Any exception from the UserForm constructor is printed and
        // null is returned.
        Cursor cursor = database.query("form", formColumns, "id = " + id, null, null, null, null);
        UserForm form = null;
        cursor.moveToFirst();
        try
        {
            if (cursor.getCount() > 0)
            {
                form = new UserForm(cursor);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();

        return form;
    }

    public UserForm getUserFormByOnlineID(int onlineFormID)throws SQLiteException{
        // Matches the online filled-form id across every user and returns the first match.
        Cursor cursor = database.query("form", formColumns, "filledFormID = " + onlineFormID, null, null, null, null);
        UserForm form = null;
        cursor.moveToFirst();
        try
        {
            if (cursor.getCount() > 0)
            {
                form = new UserForm(cursor);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();

        return form;
    }
    public UserForm getUserFormByOnlineIDandUserID(int onlineFormID,int userID)throws SQLiteException{
        // Unlike getUserFormByOnlineID, this has no try block, so an exception from the UserForm
        // constructor reaches the caller.
        Cursor cursor = database.query("form", formColumns, "filledFormID = " + onlineFormID + " AND userId = "+userID, null, null, null, null);
        UserForm form = null;
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
        {
            form = new UserForm(cursor);
        }
        cursor.close();

        return form;
    }

    /**
     * This method returns a specific form structure
     *
     * @param groupID  online id of the form group
     * @param userID   ID of the user
     * @param toSearch form to search
     * @return - arraylist of form groups
     * @throws SQLiteException
     */
    public ArrayList<FormStructure> getFormStructureByGroupId(int groupID,int userID, String toSearch)throws SQLiteException {
        ArrayList<FormStructure> formStructures = new ArrayList<>();
        ArrayList<Integer> formStruture_ids = new ArrayList<>();
        // Runs in two passes. First it collects the structure ids linked to the group for the
        // user, then it loads each structure with getFormStructureById and keeps those whose label
        // contains toSearch, ignoring case.
        Cursor cursor = database.query("formLink", formlinkColumns, "onlineGroupID = " + groupID + " AND userId = " + userID, null, null, null, null);

        cursor.moveToFirst();
        if(cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                formStruture_ids.add(cursor.getInt(2));
                cursor.moveToNext();
            }
        }
        for (Integer ids : formStruture_ids) {
            try {
                FormStructure cls = getFormStructureById(ids);
                // String.contains("") is true, so an empty search keeps every linked structure.
                // Searching "insp" keeps a structure labelled "Site Inspection".
                if (cls != null && cls.getLabel().toLowerCase().contains(toSearch.toLowerCase()))
                    formStructures.add(cls);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return formStructures;
    }

    /**
     * The arguments do not follow column order. They are, in turn, id, formJSONId, userId,
     * StructureJSON (index 5), name (3), GroupLinkID (4), checksum, ParentID and rowTag, and they
     * must keep matching the FormStructure constructor's parameter order.
     */
    private FormStructure dbFormStructure(Cursor cursor) throws ParseException
    {
        return cursor != null ? new FormStructure(
                cursor.getInt(0), cursor.getInt(1),
                cursor.getInt(2), cursor.getString(5),
                cursor.getString(3), cursor.getInt(4),
                cursor.getString(6), cursor.getInt(7), cursor.getString(8)
        ) : null;
    }

    /**
     * Returns every set of the user, hidden or not, in table order. A row that fails mapping is
     * added as null.
     */
    public ArrayList<FormSet> getFormSetsForUser(int userId) throws SQLiteException{
        ArrayList<FormSet> formSets = new ArrayList<>();

        String selection = "userId = " + userId;

        Cursor cursor = database.query("formset", formSetColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            FormSet fset = null;
            try
            {
                fset = dbFormSet(cursor);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            formSets.add(fset);
            cursor.moveToNext();
        }
        cursor.close();
        return formSets;
    }

    /**
     * This method is used to get all set sets for a user by online id, only for online set sets
     * @param userId users id
     * @throws SQLiteException databse exception class
     */
    public HashMap<Integer, FormSet> getOnlineFormSetsForUser(int userId) throws SQLiteException{
        HashMap<Integer, FormSet> formSetMap = new HashMap<>();

        // Only sets whose formSetCreation text is exactly 'online' are included.
        String selection = "userId = " + userId + " AND " + "formSetCreation = " + "'online'";

        Cursor cursor = database.query("formset", formSetColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            FormSet fset = null;
            try
            {
                fset = dbFormSet(cursor);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            // The map is keyed by online id. If two rows share an online id, the one read later
            // replaces the earlier one.
            formSetMap.put(fset.getOnlineID(), fset);
            cursor.moveToNext();
        }
        cursor.close();
        return formSetMap;
    }

    /**
     * The id is the local row id. The result is null when no row has it.
     */
    public FormSet getFormSetsByID(int Id) throws SQLiteException{
        FormSet fset = null;

        String selection = "id = " + Id;

        Cursor cursor = database.query("formset", formSetColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            try
            {
                fset = dbFormSet(cursor);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return fset;
    }

    /**
     * Method used to get metaData by an associated metaValue
     */
    public MetaType getMetaTypeIdByFormSetMetaValue(FormSetMetaValue formSetMetaValue) throws SQLiteException{

        // Runs in two steps: the meta value's metaDataId finds the metadata row, and that row's
        // metaTypeId finds the type. A metadata row must exist, because met is used without a null
        // check.
        String selection = "id = " + formSetMetaValue.getMetaDataId();
        Metadata met = null;
        Cursor cursor = database.query("metadata", metaDataColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            try
            {
                met = dbMetaData(cursor);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        // If the metatype row is missing, an empty MetaType is returned rather than null.
        MetaType metaType = new MetaType();
        selection = "id = " + met.getMetaTypeId();
        cursor = database.query("metatype", metaTypeColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            try
            {
                metaType = dbMetaType(cursor);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return metaType;
    }

    public boolean deleteFormSet(int id)
    {
        // Deletes by the online id held in formsetID, not by the local id. It reports true when at
        // least one row went, and it leaves the set's forms and meta values in their tables.
        return database.delete("formset", "formsetID=" + id, null) > 0;
    }

    public FormSet getFormSetsByOnlineID(int Id, int userID) throws SQLiteException{
        FormSet fset = null;

        // The online id is matched together with the user, so two users holding the same online
        // set get separate rows.
        String selection = "formsetID = " + Id + " AND userId = " + userID;

        Cursor cursor = database.query("formset", formSetColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            try
            {
                fset = dbFormSet(cursor);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        if(fset != null)
            fset.setFormsList(getFormsByFormSet(fset.getId()));
        cursor.close();
        return fset;
    }

    public ArrayList<UserForm> getFormsByFormSet(int formSetId) throws SQLiteException {

        ArrayList<UserForm> userForms = new ArrayList<>();
        String selection = "formsetID = " + formSetId;
        // Takes the local set id. Each form comes through UserForm(cursor), which gets the full
        // row, including the JSON column.
        Cursor cursor = database.query("form", formColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            UserForm form = new UserForm(cursor);
            userForms.add(form);
            cursor.moveToNext();
        }
        cursor.close();

        return userForms;
    }

    //gets UserForm info but doesnt get the JSON form data
    public ArrayList<UserForm> populateFormInfoByFormSetId(int formSetId) throws SQLiteException {

        // dbUserFormInfo skips formJSON (index 4) and the checksum and date columns (9 to 11),
        // which keeps the loaded objects light.
        ArrayList<UserForm> userForms = new ArrayList<>();
        String selection = "formsetID = " + formSetId;
        Cursor cursor = database.query("form", formColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            try {
                userForms.add(dbUserFormInfo(cursor));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();

        return userForms;

    }

    /**
     * Flags are stored as integers, and only the value 1 reads back as true.
     */
    private FormSet dbFormSet(Cursor cursor) throws ParseException
    {
        FormSet fset = new FormSet();
        fset.setId(cursor.getInt(0));
        fset.setUserId(cursor.getInt(1));
        fset.setOnlineID(cursor.getInt(2));
        fset.setDateCreated(cursor.getString(3));
        fset.setExpiryDate(cursor.getString(4));
        fset.setName(cursor.getString(5));
        fset.setFormSetCreation(cursor.getString(6));
        fset.setHidden(cursor.getInt(7) == 1);
        fset.setSkipped(cursor.getInt(8) == 1);

        return fset;
    }

    private UserForm dbUserFormInfo(Cursor cursor) throws ParseException
    {
        UserForm userForm = new UserForm();
        userForm.setId(cursor.getInt(0));
        userForm.setUserId(cursor.getInt(1));
        userForm.setFormSetId(cursor.getInt(2));
        userForm.setFormStructureId(cursor.getInt(3));
        userForm.setStatus(cursor.getInt(5));
        userForm.setName(cursor.getString(6));
        userForm.setFilledFormID(cursor.getInt(7));
        // Only the text "true" (any case) gives true. Any other text, or null, gives false.
        userForm.setOnlineFormat(Boolean.parseBoolean(cursor.getString(8)));
        try {
            // Any exception while reading isSubmitted is printed and leaves the form's submit flag
            // unset, and the rest of the object is still returned.
            userForm.setSubmit(cursor.getInt(12) == 1 ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userForm;
    }

    /**
     * Passes the six columns in array order to the Metadata constructor.
     */
    private Metadata dbMetaData(Cursor cursor) throws ParseException
    {
        return new Metadata(
                cursor.getInt(0), cursor.getInt(1),
                cursor.getString(2), cursor.getInt(3),
                cursor.getString(4), cursor.getInt(5)
        );
    }

    private FormSetMetaValue dbFormSetMetaDataValues(Cursor cursor) throws ParseException
    {
        int id = cursor.getInt(0);
        int formsetID = cursor.getInt(1);
        int metaID = cursor.getInt(2);
        String value = cursor.getString(3);
        try
        {
            // The stored value is decrypted. If decryption throws, the raw stored text is kept as
            // the value.
            value = (new LoginEncryption().decrypt(value));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The constructor takes metadata id before form-set id, which is the reverse of their
        // column order.
        return new FormSetMetaValue(id, metaID, formsetID,  value);
    }

    private MetaType dbMetaType(Cursor cursor) throws ParseException
    {
        MetaType metaType = new MetaType();
        // Index 0 is the local row id, which becomes the metatype id that Metadata.metaTypeId
        // refers to.
        metaType.setMetaTypeId(cursor.getInt(0));
        metaType.setUserId(cursor.getInt(1));
        metaType.setName(cursor.getString(2));
        metaType.setTemplateID(cursor.getInt(3));
        return metaType;
    }


    /////////////////////UPDATE////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This method is used to update formset instanceID, used to give a formset its online id
     * @param OnlineID online id of the formset
     * @param locID db id of formset
     */
    public void updateFormSetInstanceID(int OnlineID, int locID)
    {
        try
        {
            ContentValues cv = new ContentValues();
            // Writes the online id into the formsetID column of the local row. After this,
            // getFormSetsByOnlineID, deleteFormSet and markFormSetForHiding can find the set by
            // that id.
            cv.put("formsetID", OnlineID);
            database.update("formset", cv, "id = " + locID, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to update MetaData Type name
     * @param newName new name of metaData instance
     * @param locID db id of metatype
     */
    public void updateMetaTypeName(String newName, int locID){
        try
        {
            ContentValues cv = new ContentValues();
            // Renames the metatype with this local id. Errors are printed, not thrown.
            cv.put("name", newName);
            database.update("metatype", cv, "id = " + locID, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to replace the stored form json of a form with "Submitted"
     * @param formID local db id of the form
     */
    public void updateFilledFormData(int formID){
        try
        {
            ContentValues cv = new ContentValues();
            // The literal marker is written as is and is not passed through LoginEncryption,
            // unlike updateFilledFormJson.
            cv.put("formJSON", "Submitted");
            database.update("form", cv, "id" + "=" + formID, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to update form json for a saved form
     * @param formID local db id of the form
     * @param jsonString new json data of form
     */
    public void updateFilledFormJson(int formID,String jsonString)
    {
        try
        {
            ContentValues cv = new ContentValues();
            try
            {
                // Encrypted before storage, like the JSON written by insertUserForm and
                // updateUserForm.
                cv.put("formJSON", new LoginEncryption().encrypt(jsonString));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            database.update("form", cv, "id" + "=" + formID, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to update formStructure details
     * @param formStructure formstructure to update
     */
    public void updateFormStructure(FormStructure formStructure)
    {
        ContentValues cv = new ContentValues();
        cv.put("StructureJSON", formStructure.getStructureJSON());
        cv.put("name", formStructure.getLabel());
        cv.put("GroupLinkID", formStructure.getGroupLinkId());
        cv.put("checksum", formStructure.getChecksum());
        cv.put("ParentID", formStructure.getParentID());
        cv.put("rowTag", formStructure.getRowTag());

        // Rows are matched on formJSONId and userId, and neither is rewritten, so a structure
        // keeps its identity and only its contents change.
        database.update("formsStructure", cv, "formJSONId =" + " " + formStructure.getFormJSONId() +" AND userId = " + formStructure.getUserId(), null);
    }

    /**
     * This method is used to update usersForms details
     * @param uf userform to update
     */
    public void updateUserForm(UserForm uf)
    {
        ContentValues cv = new ContentValues();
        cv.put("userId", uf.getUserId());
        cv.put("formsetID", uf.getFormSetId());
        cv.put("formsStructureID", uf.getFormStructureId());
        // When the form has no JSON, the stored JSON is left as it was instead of being cleared.
        if(uf.getFormJson()!=null)
        {
            try
            {
                cv.put("formJSON", new LoginEncryption().encrypt(Objects.requireNonNull(uf.getFormJson().toString())));

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        cv.put("Status", uf.getStatus());
        cv.put("onlineForm", String.valueOf(uf.isOnlineFormat()));
        cv.put("filledFormID", uf.getFilledFormID());
        // localCheckSum takes the current checksum and onlineCheckSum the downloaded one, so
        // comparing the two columns shows local edits since the download.
        cv.put("localCheckSum", uf.getCurrentCS());
        cv.put("onlineCheckSum", uf.getLastDownloadedCS());
        cv.put("dateModified", uf.getLastDownloadedDate());
        // Written as 1 or 0, matching the == 1 test in dbUserFormInfo.
        cv.put("isSubmitted", uf.isSubmit() ? 1 : 0);

        database.update("form", cv, "id" + "=" + uf.getId(), null);
    }

    /**
     * This method is used to delete a saved UserForm record
     * @param uf userform to delete
     */
    public void deleteUserForm(UserForm uf)
    {
        // Removes only the form row. pendingMedia rows that point at it through localFormId stay
        // in place.
        database.delete("form", "id" + "=" + uf.getId(), null);
    }

    public void updateUserFormFfID(int formID, int onlineID, int status)
    {
        // Stores the online filled-form id together with the new status in a single update of the
        // local row.
        ContentValues cv = new ContentValues();
        cv.put("filledFormID", onlineID);
        cv.put("Status", status);
        database.update("form", cv, "id" + "=" + formID, null);
    }


    public ArrayList<UserForm> getLocalFormatUserForms()throws SQLiteException
    {
        ArrayList<UserForm> forms = new ArrayList<>();

        // Needs a logged-in user. A row whose onlineForm is NULL is also left out, because in SQL
        // NULL != 'true' is not true.
        String selection = "onlineForm != 'true' AND userId = " + MyApplication.getCurrentUser().getUserID();
        Cursor cursor = database.query("form", formColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            UserForm form = new UserForm(cursor);
            forms.add(form);
            cursor.moveToNext();
        }
        cursor.close();

        return forms;
    }

    public ArrayList<UserForm> getAllFormsByUserID()throws SQLiteException
    {
        ArrayList<UserForm> forms = new ArrayList<>();

        // Needs a logged-in user. Each form is loaded in full, JSON included.
        String selection = "userId = " + MyApplication.getCurrentUser().getUserID();
        Cursor cursor = database.query("form", formColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            UserForm form = new UserForm(cursor);
            forms.add(form);
            cursor.moveToNext();
        }
        cursor.close();

        return forms;
    }

    public FormStructure getFormStructureById(int formStructureId) throws ParseException
    {
        // Matches formJSONId for any user and returns the first row, or null when none match.
        Cursor cursor = database.query("formsStructure", formsStructureColumns, "formJSONId = " + formStructureId, null, null, null, null);
        FormStructure structure = null;
        cursor.moveToFirst();

        if(cursor.getCount() > 0)
            structure = dbFormStructure(cursor);

        cursor.close();

        return structure;
    }

    public int getParentIDByFormID(int formStructureId) throws ParseException
    {
        Cursor cursor = database.query("formsStructure", formsStructureColumns, "formJSONId = " + formStructureId, null, null, null, null);
        cursor.moveToFirst();
        // -1 means no structure with that formJSONId was found. Otherwise the ParentID column
        // (index 7) is returned.
        int parentID = -1;
        if(cursor.getCount() > 0)
            parentID = cursor.getInt(7);

        cursor.close();

        return parentID;
    }

    public ArrayList<FormStructure> getFormStructuresByUserId(int userID) throws ParseException
    {
        ArrayList<FormStructure> formStructures = new ArrayList<>();
        // Loads every structure of the user. The log calls in the loop do not change which
        // structures are returned.
        Cursor cursor = database.query("formsStructure", formsStructureColumns, "userId = " + userID, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            try
            {

                if (cursor.isNull(0))
;
                FormStructure structure = dbFormStructure(cursor);
                if(cursor.getInt(0) == 608 || cursor.getInt(0) == 596 )
                {
                    Log.e("FormStructures", "Null");
                }

                // Structures labelled exactly "subform Name" (case-sensitive) are left out of the
                // list.
                if (!structure.getLabel().equals("subform Name"))
                    formStructures.add(structure);

            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            if (formStructures.size() == 490)
            {
                Log.d("STRUCT", String.valueOf(formStructures.get(formStructures.size() - 1).getId()));
            }
            cursor.moveToNext();
        }

        cursor.close();

        return formStructures;
    }

    /**
     * Returns the new local row id, or -1 when the insert fails. The gridRef column is never
     * written here.
     */
    public int insertFormMedia(FormMedia formMedia)
    {
        ContentValues cv = new ContentValues();
        cv.put("location", formMedia.getMediaLocation());
        cv.put("rowTag", formMedia.getRowTag());
        cv.put("mediaFileType", formMedia.getType());
        cv.put("userId", formMedia.getUserID());
        cv.put("formId", formMedia.getFormID());
        cv.put("filledFormID", formMedia.getFilledFormID());
        cv.put("pendingFormID", formMedia.getPendingFormID());
        cv.put("locationID", formMedia.getLocationID());
        cv.put("rowLabel", formMedia.getFormRowLabel());
        cv.put("uuid", formMedia.getUuid());
        cv.put("Status", formMedia.getStatus());
        cv.put("localFormId", formMedia.getLocalFormID());
        cv.put("Extension", formMedia.getFileExtension());

        return (int)database.insert("pendingMedia", null, cv);
    }

    public int updateFormMedia(FormMedia formMedia)
    {
        ContentValues cv = new ContentValues();
        cv.put("location", formMedia.getMediaLocation());
        cv.put("rowTag", formMedia.getRowTag());
        cv.put("mediaFileType", formMedia.getType());
        cv.put("userId", formMedia.getUserID());
        cv.put("formId", formMedia.getFormID());
        cv.put("filledFormID", formMedia.getFilledFormID());
        cv.put("pendingFormID", formMedia.getPendingFormID());
        cv.put("Status", formMedia.getStatus());
        cv.put("locationID", formMedia.getLocationID());
        cv.put("rowLabel", formMedia.getFormRowLabel());
        cv.put("localFormId", formMedia.getLocalFormID());
        cv.put("Extension", formMedia.getFileExtension());

        // Matches on uuid and returns the number of rows changed, so 0 means no media row carries
        // that uuid. The uuid itself is not rewritten.
        return database.update("pendingMedia", cv, "uuid = ?", new String[]{String.valueOf(formMedia.getUuid())});
    }

    public void updateLocationIdByUUID(String UUID, Integer locationId)
    {
        ContentValues cv = new ContentValues();
        cv.put("locationID", locationId);

        // Changes only the location id of the media row with this uuid.
        database.update("pendingMedia", cv, "uuid = ?", new String[]{String.valueOf(UUID)});
    }

    public void setSubmissionByUUID(String UUID, int locationID)
    {
        ContentValues cv = new ContentValues();
        // Status 1 takes the media out of the Status = 0 filters used by
        // getUnSubmittedMediaByUserId, getRemainingMediaByFormId and getPendingMediaByLocalFormId.
        cv.put("Status", 1);
        cv.put("locationID", locationID);

        database.update("pendingMedia", cv, "uuid = ?", new String[]{String.valueOf(UUID)});
    }

    /**
     * This method is used to delete saved invalid pendingMedia records
     *
     * @param UUID uuid record associated with record
     */
    public void deleteBadMedia(String UUID)
    {
        // Deletes every pendingMedia row carrying this uuid.
        database.delete("pendingMedia", "uuid = ?", new String[]{String.valueOf(UUID)});
    }

    public void insertFormGroup(Group formGroup)
    {
        ContentValues cv = new ContentValues();
        cv.put("description", formGroup.getName());
        cv.put("onlineGroupID", formGroup.getOnlineGroupID());

        // Inserts without checking for duplicates. getFormGroupByOnlineGroupID returns only the
        // first row for an online id.
        database.insert("formGroup", null, cv);
    }

    public void insertGroupLink(Group formGroup)
    {
        ContentValues cv = new ContentValues();
        cv.put("ParentID", formGroup.getGroupParentID());
        cv.put("onlineGroupID", formGroup.getOnlineGroupID());
        // The link is stamped with the logged-in user, so a current user must exist.
        cv.put("userId", MyApplication.getCurrentUser().getUserID());

        database.insert("groupLink", null, cv);
    }

    public void insertFormLink(int onlineGroupID, int formStructureID, int userID)
    {
        ContentValues cv = new ContentValues();
        cv.put("onlineGroupID", onlineGroupID);
        cv.put("formsStructureID", formStructureID);
        cv.put("userId", userID);

        // One row per group and structure pair for the user. getFormStructureByGroupId and
        // getFormLinkByFormID read these rows.
        database.insert("formLink", null, cv);
    }

    public FormMedia getUnSubmittedMediaByUserId(int userId, int locationID) throws SQLiteException
    {
        FormMedia formMedia = null;
        String selection = "userId = " + userId + " AND Status = 0 AND locationID = " + locationID;
        // The limit "0, 1" means offset 0 and count 1, so at most one unsubmitted item is
        // returned, and null when there are none.
        Cursor cursor = database.query("pendingMedia", pendingMediaColumns, selection, null, null, null, null, "0, 1");
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            try
            {
                formMedia = dbFormMedia(cursor);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            cursor.moveToNext();

        }
        cursor.close();
        return formMedia;
    }

    public ArrayList<String> getUnsubmittedMediaByFormId(int formId) throws SQLiteException
    {
        ArrayList<String> formMedia = new ArrayList<>();

        // Returns the uuid (index 12) of every media row for the local form, whatever its Status.
        String selection = "localFormId = "+formId;

        Cursor cursor = database.query("pendingMedia", pendingMediaColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            formMedia.add(cursor.getString(12));
            cursor.moveToNext();

        }
        cursor.close();
        return formMedia;
    }

    /**
     * This method is used to remaining processing media associated to a form
     * @param formId local formID associated to media
     * @return return amount of records
     */
    public int getRemainingMediaByFormId(int formId) throws SQLiteException{
        // Counts only media still at Status 0 for the form. 0 means all of the form's media has
        // been marked submitted, or the form has none.
        String selection = "localFormId = "+formId + " AND Status = 0";
        Cursor cursor = database.query("pendingMedia", pendingMediaColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * This method is used to get list of uuid by a forms Id
     * @param formId formId tp get media
     * @return arraylist of medias uuid
     */
    public ArrayList<MediaID> getAllMediaByFormID(int formId)throws SQLiteException{
        ArrayList<MediaID> formMedia = new ArrayList<>();

        String selection = "localFormId = "+formId;

        // Each entry holds only the location id and uuid, taken from indexes 9 and 12.
        Cursor cursor = database.query("pendingMedia", pendingMediaColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            try
            {
                formMedia.add(dbFormMediaIds(cursor));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            cursor.moveToNext();

        }
        cursor.close();
        return formMedia;
    }

    public FormMedia getMediaByUUID(String UUID) throws SQLiteException
    {
        String selection = "uuid = ?";

        // Returns the first row with this uuid, or null when none exists.
        Cursor cursor = database.query("pendingMedia", pendingMediaColumns, selection, new String[]{String.valueOf(UUID)}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            try
            {
                return dbFormMedia(cursor);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

        }
        cursor.close();
        return null;
    }

    public FormMedia getMediaByLocationID(int locationID) throws SQLiteException
    {
        String selection = "locationID = " + locationID;

        // Returns the first row with this location id, or null when none exists.
        Cursor cursor = database.query("pendingMedia", pendingMediaColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            try
            {
                return dbFormMedia(cursor);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

        }
        cursor.close();
        return null;
    }

    public ArrayList<FormMedia> getPendingMediaByLocalFormID(int userId, int localFormId) throws SQLiteException
    {
        ArrayList<FormMedia> formMedia = new ArrayList<>();

        // Limited to Status 0 media of one local form and user. A row that fails mapping is added
        // as null.
        String selection = "userId = " + userId + " AND localFormId = " + localFormId + " AND Status = 0";

        Cursor cursor = database.query("pendingMedia", pendingMediaColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            FormMedia fm = null;
            try
            {
                fm = dbFormMedia(cursor);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            formMedia.add(fm);

            cursor.moveToNext();

        }
        cursor.close();
        return formMedia;
    }

    public ArrayList<PendingForm> getPendingForm(int userID)
    {
        ArrayList<PendingForm> pendingForms = new ArrayList<>();
        Cursor cursor = database.query("pendingForms", pendingFormColumns, "userId = " + userID, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            PendingForm pf = new PendingForm();
            try
            {
                pf = dbPendingForm(cursor);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            // If mapping throws, the blank PendingForm made before the try is added, not null.
            pendingForms.add(pf);
            cursor.moveToNext();

        }
        cursor.close();
        return pendingForms;
    }

    /**
     * Only some columns are read. rowTag, formId, filledFormID, pendingFormID, gridRef and
     * rowLabel (indexes 2, 5 to 8 and 10) are not loaded into the object.
     */
    private FormMedia dbFormMedia(Cursor cursor) throws ParseException
    {
        FormMedia formMedia = new FormMedia();
        formMedia.setId(cursor.getInt(0));
        formMedia.setMediaLocation(cursor.getString(1));
        formMedia.setType(cursor.getInt(3));
        formMedia.setUserID(cursor.getInt(4));
        formMedia.setLocationID(cursor.getInt(9));
        formMedia.setLocalFormID(cursor.getInt(11));
        formMedia.setUuid(cursor.getString(12));
        formMedia.setStatus(cursor.getInt(13));
        formMedia.setFileExtension(cursor.getString(14));

        return formMedia;
    }

    private MediaID dbFormMediaIds(Cursor cursor) throws ParseException{
        MediaID Ids = new MediaID();
        Ids.setLocationID(cursor.getInt(9));
        Ids.setUUID(cursor.getString(12));

        return Ids;
    }

    /**
     * Indexes 0 to 7 follow pendingFormColumns. The JSON is returned exactly as stored, since
     * insertPendingForm does not encrypt it.
     */
    private PendingForm dbPendingForm(Cursor cursor) throws ParseException
    {
        PendingForm pendingForm = new PendingForm();
        pendingForm.setId(cursor.getInt(0));
        pendingForm.setRowTags(cursor.getString(1));
        pendingForm.setFormID(cursor.getInt(2));
        pendingForm.setFormJson(cursor.getString(3));
        pendingForm.setFormName(cursor.getString(4));
        pendingForm.setUserId(cursor.getInt(5));
        pendingForm.setFilledFormID(cursor.getInt(6));
        pendingForm.setFormsetID(cursor.getInt(7));
        return pendingForm;
    }

    public void updateFormGroup(Group formGroup)
    {
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("onlineGroupID", formGroup.getOnlineGroupID());
            cv.put("description", formGroup.getName());

            // Matched on the online group id that is also written, so only the description
            // changes.
            database.update("formGroup", cv, "onlineGroupID" + "=" + formGroup.getOnlineGroupID(), null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public FormLink getFormLinkByFormID(int formID, int userID)
    {
        // Returns the first link of the structure for this user, or null when there is none.
        Cursor cursor = database.query("formLink", formlinkColumns, "formsStructureID = " + formID + " AND userId = " + userID, null, null, null, null);
        FormLink formLink = null;
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            try
            {
                formLink = dbFormLink(cursor);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        return formLink;
    }

    public Group getFormGroupByOnlineGroupID(int onlineGroupID)
    {
        // Returns the first group row with this online id, or null when there is none.
        Cursor cursor = database.query("formGroup", groupColumns, "onlineGroupID = " + onlineGroupID, null, null, null, null);
        Group group = null;
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            try
            {
                group = dbGroup(cursor);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        return group;
    }

    public Group getGroupLinkByOnlineGroupID(int onlineGroupID, int parentID, int userID)
    {
        // All three of online id, parent and user must match. The result is null when none does.
        Cursor cursor = database.query("groupLink", groupLinkColumns, "onlineGroupID = " + onlineGroupID + " AND ParentID = " + parentID +" AND userId = " + userID, null, null, null, null);
        Group group = null;
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            try
            {
                group = dbGroupLink(cursor);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        return group;
    }

    private Group dbGroup(Cursor cursor)
    {
        Group group = new Group();
        group.setOnlineGroupID(cursor.getInt(1));
        group.setName(cursor.getString(2));

        return group;
    }

    private Group dbGroupLink(Cursor cursor)
    {
        Group group = new Group();
        group.setGroupParentID(cursor.getInt(1));
        group.setOnlineGroupID(cursor.getInt(2));

        return group;
    }

    private FormLink dbFormLink(Cursor cursor)
    {
        FormLink formLink = new FormLink();
        formLink.setGroupID(cursor.getInt(1));
        formLink.setFormID(cursor.getInt(2));

        return formLink;
    }

    /**
     * The user name is upper-cased before encryption. getUserByName upper-cases its input the same
     * way, so a name typed in any case still matches.
     */
    public void insertUser(User user)
    {
        ContentValues cv = new ContentValues();
        cv.put("userId", user.getUserID());
        try
        {
            LoginEncryption encryptor = new LoginEncryption();
            // If any of the three values is null or encryption fails, the remaining names in the
            // try are not written, and the row is still inserted without them.
            cv.put("userName", encryptor.encrypt(Objects.requireNonNull(Objects.requireNonNull(user.getUserName()).toUpperCase())));
            cv.put("firstName", encryptor.encrypt(Objects.requireNonNull(user.getFirstName())));
            cv.put("lastName", encryptor.encrypt(Objects.requireNonNull(user.getLastName())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        cv.put("encrypt", user.getEncryptedPassword());
        cv.put("companyID", user.getCompanyID());
        cv.put("formsetPermissions", user.isCanCreateFormset() ? 1 : 0);
        // Settings columns such as mediaRule, expiryDays, autoSaveDelay and icons are not set
        // here. updateSettingsByUserID writes them later.
        cv.put("canSkipMeta", user.isCanSkipMetaData() ? 1 : 0);

        database.insert("user", null, cv);
    }

    public void insertUserGroups(int userID, int groupID)
    {
        ContentValues cv = new ContentValues();
        cv.put("userId", userID);
        cv.put("groupID", groupID);
        // One row per user and group pair. getUserGroupsbyUserID reads them back into the user's
        // group list.
        database.insert("userGroups", null, cv);
    }

    public boolean userInDb(int userID)
    {
        // True when at least one row holds this online user id.
        Cursor cursor = database.query("user", userColumns, "userId = " + userID, null, null, null, null);
        boolean isFound = false;
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            isFound = true;
        }
        cursor.close();
        return isFound;
    }

    public User getUserByName(String name)
    {
        User user = null;
        String encryptedName = "";
        try
        {
            encryptedName = new LoginEncryption().encrypt(name.toUpperCase());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Matches by comparing stored ciphertext with the freshly encrypted name, so the lookup
        // works only when encrypt gives the same output for the same input.
        Cursor cursor = database.query("user", userColumns, "userName = ?", new String[]{String.valueOf(encryptedName)}, null, null, null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            try
            {
                user = dbUser(cursor);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cursor.close();
        if (user != null)
        {
            // Group ids come from a separate query and are attached only when a user was found.
            user.setUserGroupIDs(getUserGroupsbyUserID(user.getUserID()));
        }
        return user;
    }

    public void updateUserDnoByUserId(int userId, int dNO)
    {
        ContentValues cv = new ContentValues();
        cv.put("dno", dNO);
        // Updates the dno column of every row with this online user id.
        database.update("user", cv, "userId" + "=" + userId, null);
    }

    public int getOnlineFilledFormIdByLocalFormId(int localFormId)
    {
        int onlineFilledFormId = 0;

        // Looks up the local form row. The result is 0 when the row is missing or has no online id
        // stored.
        Cursor cursor = database.query("form", formColumns, "id = '" + localFormId + "'", null, null, null, null);

        cursor.moveToFirst();
        try
        {
            if(cursor.getCount() > 0)
            {
               onlineFilledFormId = new UserForm(cursor).getFilledFormID();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();
        return onlineFilledFormId;
    }

    private User dbUser(Cursor cursor)
    {
        User user = new User();
        user.setUserID(cursor.getInt(1));
        try
        {
            LoginEncryption decryptor = new LoginEncryption();
            // All three names are decrypted in one try. If one fails, the names after it are left
            // unset and the rest of the user is still loaded.
            user.setUserName(decryptor.decrypt(cursor.getString(2)));
            user.setFirstName(decryptor.decrypt(cursor.getString(3)));
            user.setLastName(decryptor.decrypt(cursor.getString(4)));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // mediaRule is stored as an integer, and only 1 reads back as submit-on-WiFi true.
        user.setSubmitOnWiFi((cursor.getInt(7) == 1));
        user.setExpiryDays(cursor.getInt(8));
        user.setAutosaveDelay(cursor.getInt(9));
        user.setEncryptedPassword(cursor.getString(10));
        // Company id is index 6, between the names and the settings columns.
        user.setCompanyID(cursor.getInt(6));
        user.setDashIcons(cursor.getInt(11) == 1);
        user.setCanCreateFormset(cursor.getInt(12) == 1);
        user.setCanSkipMetaData(cursor.getInt(13) == 1);
        user.setDno(cursor.getInt(14));

        return user;
    }

    public ArrayList<Integer> getUserGroupsbyUserID(int userID)
    {
        ArrayList<Integer> list = new ArrayList<>();

        String selection = "userId = " + userID;
        // Returns every group id stored for the online user id. The list is empty when there are
        // none.
        Cursor cursor = database.query("userGroups", userGroupColumns, selection, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            list.add(cursor.getInt(2));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void updateSettingsByUserID(int userID, Boolean wifiRule, int expiryDays, int autosave,Boolean icons)throws SQLiteException
    {
        try
        {
            ContentValues cv = new ContentValues();
            // The Boolean parameters are unboxed here. A null throws inside the try, the exception
            // is only printed and nothing is written.
            cv.put("mediaRule", wifiRule ? 1 : 0);
            cv.put("expiryDays", expiryDays);
            cv.put("autoSaveDelay", autosave);
            cv.put("icons", icons ? 1 : 0);

            database.update("user", cv, "userId = "+userID, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to check if a save notification exists
     * @param notification_id notificatiId to check for
     * @return if notification already saved
     */
    public Boolean doesNotificationExist(int notification_id){
        Boolean exists = false;
        // Checks by the notification's own id, not the local row id.
        Cursor cursor = database.query("notifications", notificationColumns, "notification_id = '" + notification_id + "'", null, null, null, null);
        cursor.moveToFirst();
        try
        {
            if(cursor.getCount() > 0)
            {
                exists = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();

        return exists;
    }

    /**
     * This method is used get all notifications that are not viewed by user
     * @param userID id of user to get notifications for
     * @return ArrayList of notifications
     */
    public ArrayList<Notification> getMyNotifications(int userID){
        ArrayList<Notification> notifiList = new ArrayList<>();
        // Status 0 means unread, and markNotificationAsRead sets it to 1.
        Cursor cursor = database.query("notifications", notificationColumns, "user_id = " + userID + " AND status = 0", null, null, null, null);
        // Reads the first row, then loops with moveToNext. If a row fails to map, the rows already
        // read are still returned.
        if(cursor.getCount() > 0)
        {
            try
            {
                cursor.moveToFirst();
                Notification notification = new Notification(cursor);
                notifiList.add(notification);
                while (cursor.moveToNext())
                {
                    notification =  new Notification(cursor);
                    notifiList.add(notification);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        cursor.close();
        return notifiList;
    }

    /**
     * This method is used get all notifications that are find for a given user
     * @param userID id of user to get notifications for
     * @return ArrayList of notifications
     */
    public ArrayList<Notification> getAllMyNotifications(int userID){
        ArrayList<Notification> notifiList = new ArrayList<>();
        // Returns notifications of every status, except the 'MetaData' type, newest local id
        // first.
        Cursor cursor = database.query("notifications", notificationColumns, "user_id = " + userID + " And notification_type <> 'MetaData'", null, null, null, "id DESC");
        if(cursor.getCount() > 0)
        {
            try
            {
                cursor.moveToFirst();
                Notification notification = new Notification(cursor);
                notifiList.add(notification);
                while (cursor.moveToNext())
                {
                    notification =  new Notification(cursor);
                    notifiList.add(notification);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        cursor.close();
        return notifiList;
    }

    /**
     * This method is used to save a notification
     * @param notification - notification to save
     * @return id of saved notification
     * @throws SQLiteException databse exception class
     */
    public long insertNotificationForUser(Notification notification) throws SQLiteException
    {
        ContentValues cv = new ContentValues();
        cv.put("notification_id", notification.getNotificationId());
        cv.put("user_id", notification.getUserId());
        cv.put("instant_id", notification.getInstanceId());
        cv.put("filled_form_id", notification.getFilledFormId());
        cv.put("company_id", notification.getCompanyId());
        try
        {
            LoginEncryption encryptor = new LoginEncryption();
            // If encrypting the title throws, the message is not written either. The row is still
            // inserted without them.
            cv.put("title", encryptor.encrypt(notification.getTitle()));
            cv.put("message", encryptor.encrypt(notification.getNotificationMessage()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cv.put("return_message", notification.getReturnMessage());
        cv.put("date_added", notification.getDateAdded());
        cv.put("notification_type", notification.getType());
        cv.put("status", notification.getStatus());
        cv.put("active", notification.isActive());
        cv.put("form_field", notification.getFormStructField());

        // Returns the new local row id, or -1 when the insert fails. markNotificationAsRead and
        // saveResponseText match on that id.
        return database.insert("notifications", null, cv);
    }

    /**
     * This method is insert the instance of a formSet created to be processed for removal instance
     * @param formSetID locID of formSet
     * @throws SQLiteException databse exception class
     */
    public void insertForRemovalInstance(int formSetID) throws SQLiteException
    {
        ContentValues cv = new ContentValues();

        Date dateNow = new Date ();
        Calendar cal = Calendar.getInstance();
        cal.setTime (dateNow);
        // Schedules the removal three minutes ahead. A call at 14:58:30 stores 15:01:30 in device
        // local time, using the yyyy-MM-dd HH:mm:ss text format.
        cal.add (Calendar.MINUTE, 3);
        Date dateIn3Min = cal.getTime();
        String toInsert=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateIn3Min);
        cv.put("formsetID", formSetID);
        cv.put("removal_Date_time", toInsert);
        cv.put("isDeleted", 0);
        database.insert("removals", null, cv);
    }

    public ArrayList<RemovalClass> getAllFormSetIdsToRemove()
    {
        ArrayList<RemovalClass> removals = new ArrayList<>();

        Date dateNow = new Date ();
        Calendar cal = Calendar.getInstance();
        cal.setTime (dateNow);
        Date now = cal.getTime();
        String nowText=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);

        // Both sides use the same local-time text format, so SQLite's datetime() compares them
        // correctly. A row stored for 15:01:30 is due once now reads 15:01:31, and rows already
        // marked isDeleted = 1 are skipped.
        Cursor cursor = database.query("removals", removalColumns, "isDeleted <> 1 AND datetime(removal_Date_time) < datetime('" + nowText + "') " , null, null, null, "id DESC");
        if(cursor.getCount() > 0)
        {
            try
            {
                cursor.moveToFirst();
                RemovalClass removal = new RemovalClass(cursor);
                removals.add(removal);
                while (cursor.moveToNext())
                {
                    removal =  new RemovalClass(cursor);
                    removals.add(removal);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        cursor.close();
        return removals;
    }

    public void markRemovalAsComplete(int formSetId)
    {
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("isDeleted", 1);

            // Marks every removal row for this form-set id as done, so getAllFormSetIdsToRemove
            // stops returning them.
            database.update("removals", cv, "formsetID" + "=" + formSetId, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void markFormSetForHiding(int formsetID)
    {
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("isHidden", 1);
            // Matches the online id in formsetID, not the local id. getFormSetsForUser still
            // returns hidden sets with their isHidden flag set.
            database.update("formset", cv, "formsetID" + "=" + formsetID, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to mark notification as read
     * @param notification - notification to save
     */
    public void markNotificationAsRead(Notification notification)
    {
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("status", 1);
            // Sets status to 1, which takes the notification out of getMyNotifications' status = 0
            // filter.
            database.update("notifications", cv, "id"+"="+notification.getId(), null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to save a response a user types on a notification
     * @param notification containing the message and local dbid
     */
    public void saveResponseText(Notification notification)
    {
        try
        {
            ContentValues cv = new ContentValues();
            // Only the reply text changes. It is stored as is, unlike the encrypted title and
            // message.
            cv.put("return_message", notification.getReturnMessage());
            database.update("notifications", cv, "id" + "=" + notification.getId(), null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
