/*
 * Creates and migrates the app's local SQLite database, formation.db, through Android's
 * SQLiteOpenHelper, and exposes its table and column names as public constants for code that
 * builds queries. A fresh install runs onCreate, which builds the whole current schema and seeds
 * three metatypes with their default metadata fields. An existing database below version 15 runs
 * onUpgrade instead. It first records the old version in SharedPreferences, then applies, in
 * ascending order, each numbered step that the old version has not reached. Opening a database
 * newer than this code does nothing, through the empty onDowngrade.
 */
package com.fendefen.formation.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendefen.formation.enums.MetaDataType;

/**
 * Constructing this helper does not open the file. SQLiteOpenHelper opens it on the first
 * getWritableDatabase or getReadableDatabase call, and that call is when onCreate or onUpgrade
 * runs, inside one transaction.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Most CREATE statements below spell column names as literals rather than through these
     * constants. Renaming a constant therefore does not rename the column, and the two must stay
     * identical for queries built from the constants to match the schema.
     */
    public static final String TABLE_FORM = "form";
    /**
     * Every table created in onCreate starts with this autoincrementing integer primary key.
     */
    public static final String COLUMN_ID = "id";
    /**
     * Many tables carry this column, including form, formsStructure, formset, user, metatype,
     * pendingMedia and the link tables.
     */
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_FORMSET_ID = "formsetID";
    /**
     * Holds the same string as COLUMN_FORMSET_ID, so both constants address the one formsetID
     * column.
     */
    public static final String COLUMN_FORMSET_ONLINE_ID = "formsetID";
    public static final String COLUMN_FORMSSTRUCTURE_ID = "formsStructureID";
    public static final String COLUMN_FORM_JSON = "formJSON";
    /**
     * Column on formsStructure only; the form table has no column of this name.
     */
    public static final String COLUMN_FORM_JSON_ID = "formJSONId";
    public static final String COLUMN_STATUS = "Status";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ONLINE_FORM = "onlineForm";
    public static final String COLUMN_FILLED_FORM_ID = "filledFormID";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_DELETED = "isDeleted";
    public static final String COLUMN_HIDDEN = "isHidden";
    /**
     * SQLite matches column names without regard to case, so this "formSetId" resolves to the same
     * column as "formsetID" wherever both exist.
     */
    public static final String COLUMN_METADATA_FORMSET_ID = "formSetId";
    public static final String COLUMN_FORM_ID = "formId";
    public static final String COLUMN_LOCAL_FORM_ID = "localFormId";
    public static final String COLUMN_UUID = "uuid";
    /**
     * Both checksum columns on the form table arrive on upgraded databases through the version 7
     * step. The local one is stored under the name localCheckSum.
     */
    public static final String COLUMN_ONLINE_CHECKSUM = "onlineCheckSum";
    public static final String COLUMN_CURRENT_CHECKSUM = "localCheckSum";
    /**
     * Lives on formsStructure. On upgraded databases it is added by the version 3 step.
     */
    public static final String COLUMN_CHECKSUM = "checksum";
    /**
     * Column on the form table. On upgraded databases it is added by the version 8 step.
     */
    public static final String COLUMN_SUBMIT = "isSubmitted";
    /**
     * Rows pair a metadataID with a formsetID and a text value.
     */
    public static final String TABLE_FORMSET_METAVALUES = "formsetMetavalues";
    public static final String COLUMN_METADATA_ID = "metadataID";
    public static final String COLUMN_VALUE = "value";
    /**
     * The formset table also carries the isHidden and isSkpped flags. On upgraded databases both
     * are added with default 0, so existing formsets read as 0.
     */
    public static final String TABLE_FORMSET = "formset";
    public static final String COLUMN_DATE_CREATED = "DateCreated";
    public static final String COLUMN_EXPIRY_DATE = "expiryDate";
    public static final String COLUMN_FORMSET_CREATION = "formSetCreation";
    /**
     * Rows hold a form's structure JSON with its checksum, ParentID and rowTag. GroupLinkID ties a
     * structure to a group link.
     */
    public static final String TABLE_FORMS_STRUCTURE = "formsStructure";

    public static final String COLUMN_STRUCTUREJSON = "StructureJSON";
    public static final String COLUMN_PARENT_ID = "ParentID";
    public static final String COLUMN_ROW_TAG = "rowTag";
    /**
     * User rows store profile and company fields plus per-user settings such as mediaRule,
     * expiryDays, autoSaveDelay, icons, formsetPermissions and canSkipMeta.
     */
    public static final String TABLE_USER = "user";
    public static final String COLUMN_THEME_ID = "themeID";
    public static final String COLUMN_USER_NAME = "userName";
    public static final String COLUMN_FIRST_NAME = "firstName";
    public static final String COLUMN_LAST_NAME = "lastName";
    public static final String COLUMN_COMPANY_NAME = "companyName";
    public static final String COLUMN_COMPANY_ID = "companyID";
    public static final String COLUMN_MEDIA_RULE = "mediaRule";
    public static final String COLUMN_EXPIRY_DAYS = "expiryDays";
    public static final String COLUMN_AUTOSAVE_DELAY = "autoSaveDelay";
    public static final String COLUMN_ENCRYPTED_PWD = "encrypt";
    public static final String COLUMN_ICON = "icons";
    public static final String COLUMN_FORMSET_PERMISSIONS = "formsetPermissions";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SKIP_META = "canSkipMeta";
    /**
     * Both onCreate and the version 13 step give this column DEFAULT 9001. Rows on fresh and on
     * upgraded databases therefore read the same value when none was written.
     */
    public static final String COLUMN_DNO = "dno";
    /**
     * The group table is named formGroup.
     */
    public static final String TABLE_GROUP = "formGroup";
    public static final String COLUMN_ONLINE_GROUP_ID = "onlineGroupID";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_GROUPLINKID = "GroupLinkID";
    public static final String TABLE_GROUPLINK = "groupLink";
    public static final String COLUMN_TEMPLATE_ID = "templateID";
    public static final String TABLE_FORMLINK = "formLink";
    /**
     * onCreate seeds this table with three rows: Company, Property and Person.
     */
    public static final String TABLE_METATYPE = "metatype";
    public static final String COLUMN_METATYPE_ID = "metaTypeId";
    /**
     * Each metadata row names a field (description), its Datatype number and the metaTypeId it
     * belongs to. ItemId and mDataSelectOptions arrive on upgraded databases through the version
     * 12 and version 6 steps.
     */
    public static final String TABLE_METADATA = "metadata";
    public static final String COLUMN_DATATYPE = "Datatype";
    public static final String COLUMN_VERSION = "metadataVersion";
    public static final String COLUMN_METADATA_ITEM_ACTIVE = "active";
    public static final String COLUMN_METADATA_ITEMID = "ItemId";
    public static final String COLUMN_METADATA_FORMSTRUCTURE_ID = "formStructureId";
    public static final String COLUMN_META_DATA_SELECT_OPTIONS = "mDataSelectOptions";
    /**
     * Despite the METADATA prefix, this column is created on the formset table, both in onCreate
     * and in the version 11 step.
     */
    public static final String COLUMN_METADATA_SKIPPED = "isSkpped";
    /**
     * Created in onCreate and by the version 15 step, with a formsetID, a removal date-time text
     * and an isDeleted integer.
     */
    public static final String TABLE_REMOVAL = "removals";
    public static final String COLUMN_REMOVAL_DATE_TIME = "removal_Date_time";

    public static final String TABLE_CALENDAR_EVENTS = "calEvents";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_LOCATION_ID = "locationID";
    public static final String COLUMN_START_DATE = "startDate";
    public static final String COLUMN_END_DATE = "endDate";
    public static final String COLUMN_ALL_DAY = "allDay";
    /**
     * Same string as COLUMN_METADATA_ITEM_ACTIVE and COLUMN_NOTE_ACTIVE, so it can address the
     * active column on calEvents, metadata or notifications, depending on the table queried.
     */
    public static final String COLUMN_ACTIVE = "active";
    public static final String COLUMN_ASSESSMENT_TYPE = "assessmentType";
    public static final String COLUMN_ASSESSMENT_TYPE_ID = "assessmentTypeId";
    /**
     * The column is named "calandarId" in the calEvents table, so queries must use this spelling.
     */
    public static final String COLUMN_CALENDAR_ID = "calandarId";
    public static final String COLUMN_CAL_ADDRESS_ID = "addressID";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_CUSTOM_TYPE = "customType";
    public static final String COLUMN_CUSTOMER_REF_1 = "customerReference1";
    public static final String COLUMN_CUSTOMER_REF_2 = "customerReference2";
    public static final String COLUMN_CUSTOMER_REF_3 = "customerReference3";
    public static final String COLUMN_ACK = "isAck";
    public static final String COLUMN_ITEM_DESCRIPTION = "itemDescription";
    public static final String COLUMN_ITEM_ID = "itemId";
    public static final String COLUMN_JOB_ID = "jobId";
    public static final String COLUMN_JOB_TO_ASSESSOR_NO = "jobToAssessorNo";
    public static final String COLUMN_LAST_UPDATED = "lastUpdated";
    public static final String COLUMN_RDSAPID = "rdSAPID";
    public static final String COLUMN_STATUS_DESCRIPTION = "statusDescription";
    /**
     * Stored on calEvents as an integer. It is the only column in this block that points at an
     * address row.
     */
    public static final String COLUMN_ADD_ID = "addId";

    /**
     * Address rows for calendar events, keyed by addressID and stored per userId.
     */
    public static final String TABLE_CALENDAR_ADDRESSES = "calAddresses";
    public static final String COLUMN_ADD_LINE_1 = "addressLine1";
    public static final String COLUMN_ADD_LINE_2 = "addressLine2";
    public static final String COLUMN_CAL_COUNTRY = "country";
    public static final String COLUMN_FIRST_NAME_CAL = "customerFirstName";
    public static final String COLUMN_LAST_NAME_CAL = "customerLastName";
    public static final String COLUMN_PHONE = "customerPhone";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_POST = "postcode";
    public static final String COLUMN_TOWN_CITY = "townOrCity";
    public static final String COLUMN_CAL_UPRN = "uPRN";

    /**
     * Media waiting to be handled, tied to a form by formId, filledFormID, pendingFormID and
     * localFormId. Upgraded databases gain rowLabel, localFormId, Status, uuid and Extension
     * through steps 2, 3, 6 and 10.
     */
    public static final String TABLE_PENDING_MEDIA = "pendingMedia";
    public static final String TABLE_MEDIA_LOCATIONS = "mediaLocations";
    public static final String COLUMN_ROW_LABEL = "rowLabel";
    public static final String COLUMN_GRID_REF = "gridRef";
    public static final String COLUMN_MEDIA_FILE_TYPE = "mediaFileType";
    public static final String COLUMN_PENDING_FORM_ID = "pendingFormID";
    /**
     * Here formId is declared TEXT, while pendingMedia and pendingGridValues declare it INTEGER.
     */
    public static final String TABLE_PENDING_FORM = "pendingForms";
    public static final String COLUMN_ROW_TAGS = "rowTags";
    public static final String TABLE_PENDING_GRID_VALUES = "pendingGridValues";
    public static final String COLUMN_EXT = "Extension";
    /**
     * Stores a counterValue per controlID, scoped by formsStructureID and userId.
     */
    public static final String TABLE_FORM_COUNTERS = "formCounters";
    public static final String COLUMN_COUNTER_VALUE = "counterValue";
    public static final String COLUMN_CONTROL_ID = "controlID";
    /**
     * Currency rows per companyID. COLUMN_COUNTRY_DESC shares the string "description" with
     * COLUMN_DESCRIPTION.
     */
    public static final String TABLE_CURRENCY_DATA = "currencyData";
    public static final String COLUMN_COUNTRY_CODE = "code";
    public static final String COLUMN_COUNTRY_DESC = "description";
    public static final String COLUMN_COUNTRY_RATE = "rate";

    /**
     * Join rows pairing a userId with a groupID. Created by the version 5 step on upgraded
     * databases.
     */
    public static final String TABLE_USER_GROUPS = "userGroups";
    public static final String COLUMN_GROUP_ID = "groupID";

    /**
     * Theme settings per companyID. The version 6 step adds themeDate to an existing themes table.
     */
    public static final String TABLE_THEMES = "themes";
    public static final String COLUMN_APP_ICON = "appIcon";
    public static final String COLUMN_APP_NAME = "appName";
    public static final String COLUMN_BACKDROP = "backdrop";
    public static final String COLUMN_DASHBOARD_BACKGROUND_COLOUR = "dashboardBackgroundColour";
    public static final String COLUMN_DEFAULT_VIEW_BACKGROUND_COLOUR = "defaultViewBackgroundColour";
    public static final String COLUMN_THEME_ONLINE_ID = "themeOnlineID";
    public static final String COLUMN_LOGIN_SCREEN = "loginScreen";
    public static final String COLUMN_LOGIN_TEXT_COLOUR = "loginTextColour";
    public static final String COLUMN_LOGO_LARGE = "logoLarge";
    public static final String COLUMN_LOGO_LOGIN = "logoLogin";
    public static final String COLUMN_LOGO_NORMAL = "logoNormal";
    public static final String COLUMN_MAIN_BUTTON_BACKGROUND = "mainButtonBackground";
    /**
     * The column is named "mianButtonResizebackground" in the themes table, so the constant must
     * keep this spelling.
     */
    public static final String COLUMN_MAIN_BUTTON_RESIZE_BACKGROUND = "mianButtonResizebackground";
    public static final String COLUMN_MAIN_BUTTON_TEXT_COLOUR = "mainButtonTextColour";
    public static final String COLUMN_MAIN_COLOUR = "mainColour";
    public static final String COLUMN_SUB_BUTTON_BACKGROUND = "subButtonBackground";
    public static final String COLUMN_SUB_BUTTON_TEXT_COLOUR = "subButtonTextColour";
    public static final String COLUMN_SUB_COLOUR = "subColour";
    public static final String COLUMN_THEME_NAME = "themeName";
    public static final String COLUMN_THEME_DATE = "themeDate";

    /**
     * The three datatable tables are created by the same statements in onCreate and in the version
     * 7 step.
     */
    public static final String TABLE_DATATABLES = "datatables";
    public static final String COLUMN_DATATABLE_ID = "datatableID";
    public static final String COLUMN_DATE_MODIFIED = "dateModified";

    public static final String TABLE_DATATABLE_LINKS = "datatableLinks";

    public static final String TABLE_DATATABLE_COLUMNS = "datatableColumns";
    public static final String COLUMN_COLUMN_ID = "column_id";
    public static final String COLUMN_LENGTH = "length";
    public static final String COLUMN_VISIBLE = "visible";

    /**
     * Unlike most tables, the notifications schema is built from these constants. Renaming one of
     * them changes the column name in newly created tables, while existing databases keep the old
     * name.
     */
    public static final String TABLE_NOTIFICATIONS="notifications";
    public static final String COLUMN_NOTE_ID="notification_id";
    public static final String COLUMN_NOTE_USERID="user_id";
    public static final String COLUMN_NOTE_INSTANTID="instant_id";
    public static final String COLUMN_NOTE_FILLEDFORMID="filled_form_id";
    public static final String COLUMN_NOTE_COMPANY_ID="company_id";
    public static final String COLUMN_NOTE_TITLE="title";
    public static final String COLUMN_NOTE_MESSAGE="message";
    public static final String COLUMN_NOTE_RETURN_MESSAGE="return_message";
    public static final String COLUMN_NOTE_DATE_ADDED="date_added";
    public static final String COLUMN_NOTE_TYPE="notification_type";
    public static final String COLUMN_NOTE_STATUS="status";
    public static final String COLUMN_NOTE_ACTIVE="active";
    public static final String COLUMN_NOTE_FORM_FIELD="form_field";
    public static final String COLUMN_NOTE_DNO="dno";

    /**
     * SQLiteOpenHelper creates a database with this name in the app's private databases directory.
     */
    public static final String DATABASE_NAME = "formation.db";
    /**
     * SQLite stores this number in the file's user_version. Opening a file whose stored version is
     * lower calls onUpgrade with that number. A new schema step needs this raised and a matching
     * oldVersion < N block in onUpgrade, plus the same change in onCreate.
     */
    private static final int DATABASE_VERSION = 15;

    /**
     * Kept only so keepRecordOfOldDB can reach SharedPreferences during an upgrade.
     */
    private Context mContext;

    public MySQLiteHelper(Context con) {
        // The null argument selects the default cursor factory.
        super(con, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = con;
    }

    /**
     * Runs only when the file has no schema yet, and afterwards the stored version is set straight
     * to 15. A fresh install therefore never runs onUpgrade, so every table and column added by
     * upgrade steps must also appear here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Forms table
        db.execSQL("CREATE TABLE " + TABLE_FORM
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " userId INTEGER, formsetID INTEGER, formsStructureID INTEGER, formJSON TEXT,"
                + " Status INTEGER, name TEXT, filledFormID INTEGER, onlineForm TEXT, onlineCheckSum TEXT, dateModified TEXT,"
                + " localCheckSum TEXT, isSubmitted INTEGER)");

        // Form structure table
        db.execSQL("CREATE TABLE " + TABLE_FORMS_STRUCTURE + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " formJSONId INTEGER, userId INTEGER, name TEXT, GroupLinkID INTEGER, StructureJSON TEXT,"
                + " checksum TEXT, ParentID INTEGER, rowTag TEXT) ");

        // Form set table
        db.execSQL("CREATE TABLE " + TABLE_FORMSET + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " userId INTEGER, formsetID INTEGER, DateCreated TEXT,"
                + " expiryDate TEXT, name TEXT, formSetCreation TEXT, isHidden INTEGER,isSkpped INTEGER)");

        // Metadata Values Table
        db.execSQL("CREATE TABLE " + TABLE_FORMSET_METAVALUES + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " metadataID INTEGER, formsetID INTEGER, value TEXT)");

        // User Table
        db.execSQL("CREATE TABLE " + TABLE_USER + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " userId INTEGER, themeID INTEGER, userName TEXT, firstName TEXT, lastName TEXT,"
                + " companyName TEXT, companyID INTEGER, mediaRule INTEGER, expiryDays INTEGER, autoSaveDelay INTEGER,"
                + " encrypt TEXT, icons INTEGER, formsetPermissions INTEGER, canSkipMeta INTEGER,dno INTEGER DEFAULT 9001)");

        // Group Table
        db.execSQL("CREATE TABLE " + TABLE_GROUP + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " onlineGroupID INTEGER, description TEXT) ");

        // Group Link Table
        db.execSQL("CREATE TABLE " + TABLE_GROUPLINK + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " ParentID INTEGER, onlineGroupID INTEGER, userId INTEGER) ");

        // Form Link Table
        db.execSQL("CREATE TABLE " + TABLE_FORMLINK + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " onlineGroupID INTEGER, formsStructureID INTEGER, userId INTEGER) ");

        // Metatype Table
        db.execSQL("CREATE TABLE " + TABLE_METATYPE + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " userId INTEGER, name TEXT, templateID INTEGER) ");

        // MetaData Table
        db.execSQL("CREATE TABLE " + TABLE_METADATA + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " metaTypeId INTEGER, description TEXT, Datatype INTEGER, ItemId INTEGER, mDataSelectOptions TEXT)");

        // Calendar Event Table
        db.execSQL("CREATE TABLE " + TABLE_CALENDAR_EVENTS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " userId INTEGER, active TEXT, allDay TEXT, assessmentType INTEGER, assessmentTypeId INTEGER,"
                + " calandarId INTEGER, customType INTEGER, customerReference1 TEXT, customerReference2 TEXT,"
                + " customerReference3 TEXT, endDate TEXT, isAck TEXT, itemDescription TEXT, itemId INTEGER,"
                + " jobId INTEGER, jobToAssessorNo TEXT, lastUpdated TEXT, notes TEXT, rdSAPID INTEGER,"
                + " startDate TEXT, Status INTEGER, statusDescription TEXT, type INTEGER, addId INTEGER)");

        // Calendar Address Table
        db.execSQL("CREATE TABLE " + TABLE_CALENDAR_ADDRESSES + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " userId INTEGER, addressID INTEGER, addressLine1 TEXT, addressLine2 TEXT, country INTEGER,"
                + " customerFirstName TEXT, customerLastName TEXT, customerPhone TEXT, email TEXT,"
                + " postcode TEXT, title TEXT, townOrCity TEXT, uPRN TEXT)");

        // Media Table
        db.execSQL("CREATE TABLE " + TABLE_PENDING_MEDIA + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " location TEXT, rowTag TEXT, mediaFileType INTEGER, userId INTEGER, formId INTEGER,"
                + " filledFormID INTEGER, pendingFormID INTEGER, gridRef TEXT, locationID INTEGER,"
                + " rowLabel TEXT, localFormId INTEGER, Status INTEGER, uuid TEXT, Extension TEXT)");

        // Media Locations Table
        db.execSQL("CREATE TABLE " + TABLE_MEDIA_LOCATIONS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " location TEXT, formsetID INTEGER)");

        // Pending Forms Table
        db.execSQL("CREATE TABLE " + TABLE_PENDING_FORM + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " rowTags TEXT, formId TEXT, formJSON TEXT, name TEXT, userId INTEGER,"
                + " filledFormID INTEGER, formsetID INTEGER)");

        // Pending Grid Values Table
        db.execSQL("CREATE TABLE " + TABLE_PENDING_GRID_VALUES + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " filledFormID INTEGER, formId INTEGER, value TEXT, rowTag TEXT, gridRef TEXT)");

        // Form Counters Table
        db.execSQL("CREATE TABLE " + TABLE_FORM_COUNTERS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " counterValue INTEGER, controlID TEXT, formsStructureID INTEGER, userId INTEGER)");

        // Currency Data Table
        db.execSQL("CREATE TABLE " + TABLE_CURRENCY_DATA + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " companyID INTEGER, code TEXT, description TEXT, rate TEXT, DateCreated TEXT)");

        // User Groups Table
        db.execSQL("CREATE TABLE " + TABLE_USER_GROUPS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " userId INTEGER, groupID INTEGER)");

        // Theme Settings Table
        db.execSQL("CREATE TABLE " + TABLE_THEMES + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " companyID INTEGER, appIcon TEXT, appName TEXT, backdrop TEXT, dashboardBackgroundColour INTEGER,"
                + " defaultViewBackgroundColour INTEGER, themeOnlineID INTEGER, loginScreen TEXT, loginTextColour  INTEGER,"
                + " logoLarge TEXT, logoLogin TEXT, logoNormal TEXT, mainButtonBackground TEXT, mianButtonResizebackground TEXT,"
                + " mainButtonTextColour INTEGER, mainColour INTEGER, subButtonBackground TEXT, subButtonTextColour INTEGER,"
                + " subColour INTEGER, themeName TEXT, themeDate TEXT)");

        // Same DDL as the version 7 upgrade step; a change here should be mirrored there so both
        // paths yield one schema.
        db.execSQL("CREATE TABLE " + TABLE_DATATABLES + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " datatableID INTEGER, dateModified TEXT, name TEXT)");

        // Declares userId as TEXT. Under SQLite's TEXT affinity, integers written here are stored
        // as text.
        db.execSQL("CREATE TABLE " + TABLE_DATATABLE_LINKS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " datatableID INTEGER, userId TEXT)");

        // Same column list as the version 7 step, including an isDeleted flag per column row.
        db.execSQL("CREATE TABLE " + TABLE_DATATABLE_COLUMNS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " column_id INTEGER, datatableID INTEGER, name TEXT, type TEXT, length INTEGER,"
                + " visible INTEGER, isDeleted INTEGER)");

        // Same statement as the version 14 step. Both list the columns through the COLUMN_NOTE_
        // constants.
        db.execSQL("CREATE TABLE "+TABLE_NOTIFICATIONS+"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+COLUMN_NOTE_ID+" INTEGER, "
                +COLUMN_NOTE_USERID+" INTEGER, "
                +COLUMN_NOTE_INSTANTID+" INTEGER, "
                +COLUMN_NOTE_FILLEDFORMID+" INTEGER, "
                +COLUMN_NOTE_COMPANY_ID+" INTEGER, "
                +COLUMN_NOTE_TITLE+" TEXT, "
                +COLUMN_NOTE_MESSAGE+" TEXT, "
                +COLUMN_NOTE_RETURN_MESSAGE+" TEXT, "
                +COLUMN_NOTE_DATE_ADDED+" TEXT, "
                +COLUMN_NOTE_TYPE+" TEXT, "
                +COLUMN_NOTE_STATUS+" INTEGER, "
                +COLUMN_NOTE_ACTIVE+" INTEGER, "
                +COLUMN_NOTE_FORM_FIELD+" TEXT "
                +")");

        // Same statement as the version 15 step, reusing the formsetID and isDeleted names defined
        // for other tables.
        db.execSQL("CREATE TABLE "+TABLE_REMOVAL+"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                +COLUMN_FORMSET_ID+" INTEGER, "
                +COLUMN_REMOVAL_DATE_TIME+" TEXT, "
                +COLUMN_DELETED+" INTEGER"
                +")");

        // Add table content
        ContentValues cv3 = new ContentValues();

        // The table is new and AUTOINCREMENT counts from 1, so these three inserts receive ids 1,
        // 2 and 3 in the order Company, Property, Person. The metadata rows below refer to types
        // through MetaDataType constants rather than through these ids.
        cv3.put(COLUMN_USER_ID, 0);
        cv3.put(COLUMN_NAME, "Company");
        db.insert(TABLE_METATYPE, null, cv3);

        cv3 = new ContentValues();
        cv3.put(COLUMN_USER_ID, 0);
        cv3.put(COLUMN_NAME, "Property");
        db.insert(TABLE_METATYPE, null, cv3);

        cv3 = new ContentValues();
        cv3.put(COLUMN_USER_ID, 0);
        cv3.put(COLUMN_NAME, "Person");
        db.insert(TABLE_METATYPE, null, cv3);

        // Add metadata for these new types
        cv3 = new ContentValues();
        // One ContentValues object is reused for a whole type. Each put overwrites the same three
        // keys, so each insert writes the current description, Datatype and metaTypeId as a new
        // row; nine Company rows come from this block.
        cv3.put(COLUMN_DESCRIPTION, "Name");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Address Line 1");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Address Line 2");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Address Line 3");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "City");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Postcode");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Email");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Telephone");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Registration No.");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
        db.insert(TABLE_METADATA, null, cv3);

        // A new ContentValues starts the Person block, which inserts five rows.
        cv3 = new ContentValues();
        cv3.put(COLUMN_DESCRIPTION, "First Name");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PERSON);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Last Name");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PERSON);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Employee Number");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PERSON);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Email");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PERSON);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Telephone");
        // This row stores Datatype 2, while the rest of the seeded rows store 1.
        cv3.put(COLUMN_DATATYPE, 2);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PERSON);
        db.insert(TABLE_METADATA, null, cv3);

        // Property gets the same eight fields as Company, without Registration No.
        cv3 = new ContentValues();
        cv3.put(COLUMN_DESCRIPTION, "Name");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Address Line 1");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Address Line 2");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Address Line 3");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "City");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Postcode");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Email");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
        db.insert(TABLE_METADATA, null, cv3);
        cv3.put(COLUMN_DESCRIPTION, "Telephone");
        cv3.put(COLUMN_DATATYPE, 1);
        cv3.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
        db.insert(TABLE_METADATA, null, cv3);

    }

    /**
     * Each block applies one version's changes when oldVersion is below it, and the blocks run top
     * to bottom, so upgrades are cumulative. For example, oldVersion 6 skips blocks 2 through 6
     * and runs the nine blocks for versions 7 to 15. SQLiteOpenHelper then stores 15.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs before any schema change. SharedPreferences is outside the database transaction, so
        // the recorded version stays even if a later step throws and the schema changes roll back.
        // For example, upgrading from 12 stores 12.
        keepRecordOfOldDB(oldVersion);

        // Version 2 - email/telephone metadata added.
        if (oldVersion < 2) {
            // Blocks 2 through 7 have no try/catch. An exception thrown in them leaves onUpgrade,
            // the whole upgrade transaction rolls back, and the open call fails.
            ContentValues cv2 = new ContentValues();
            cv2.put(COLUMN_DESCRIPTION, "Email");
            cv2.put(COLUMN_DATATYPE, 1);
            cv2.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
            db.insert(TABLE_METADATA, null, cv2);

            cv2.put(COLUMN_DESCRIPTION, "Telephone");
            cv2.put(COLUMN_DATATYPE, 1);
            cv2.put(COLUMN_METATYPE_ID, MetaDataType.COMPANY);
            db.insert(TABLE_METADATA, null, cv2);

            cv2.put(COLUMN_DESCRIPTION, "Email");
            cv2.put(COLUMN_DATATYPE, 1);
            cv2.put(COLUMN_METATYPE_ID, MetaDataType.PERSON);
            db.insert(TABLE_METADATA, null, cv2);

            cv2.put(COLUMN_DESCRIPTION, "Name");
            cv2.put(COLUMN_DATATYPE, 1);
            cv2.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
            db.insert(TABLE_METADATA, null, cv2);

            cv2.put(COLUMN_DESCRIPTION, "Email");
            cv2.put(COLUMN_DATATYPE, 1);
            cv2.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
            db.insert(TABLE_METADATA, null, cv2);

            cv2.put(COLUMN_DESCRIPTION, "Telephone");
            cv2.put(COLUMN_DATATYPE, 1);
            cv2.put(COLUMN_METATYPE_ID, MetaDataType.PROPERTY);
            db.insert(TABLE_METADATA, null, cv2);

            // Added rowLabel value to existing pending media table
            db.execSQL("ALTER TABLE " + TABLE_PENDING_MEDIA + " ADD COLUMN " + COLUMN_ROW_LABEL + " TEXT");
        }

        // Version 3 - local form id on pending media, checksum and parent id on form structure
        if (oldVersion < 3) {
            // A column added with a DEFAULT gives existing rows that value, so pending media
            // already stored reads localFormId 0 rather than NULL.
            db.execSQL("ALTER TABLE " + TABLE_PENDING_MEDIA + " ADD COLUMN " + COLUMN_LOCAL_FORM_ID + " INETEGER DEFAULT 0");

            db.execSQL("ALTER TABLE " + TABLE_FORMS_STRUCTURE + " ADD COLUMN " + COLUMN_CHECKSUM + " TEXT ");
            // ParentID defaults to 0 for existing structures. onCreate declares it with no
            // default, so on fresh databases a structure inserted without a ParentID reads NULL
            // there.
            db.execSQL("ALTER TABLE " + TABLE_FORMS_STRUCTURE + " ADD COLUMN " + COLUMN_PARENT_ID + " INTEGER DEFAULT 0 ");
        }

        // Version 4 - added creation date column to formset & currency data table
        if (oldVersion < 4) {
            // Existing formsets get NULL here, since no default is given.
            db.execSQL("ALTER TABLE " + TABLE_FORMSET + " ADD COLUMN " + COLUMN_FORMSET_CREATION + " TEXT ");

            // Created without DateCreated; the version 6 step adds that column. A database coming
            // from below version 4 thus ends with the same currency columns that onCreate builds.
            db.execSQL("CREATE TABLE " + TABLE_CURRENCY_DATA + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " companyID INTEGER, code TEXT, description TEXT, rate TEXT)");
        }

        // Version 5 - added user groups table
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE " + TABLE_USER_GROUPS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " userId INTEGER, groupID INTEGER)");
        }

        // Version 6 - stored JSON flagged for conversion, new columns added
        if (oldVersion < 6) {

            // A static flag set during the upgrade itself, so it is raised only when the database
            // comes from below version 6, on the thread that opened it.
            MyApplication.jsonToConvert = true;

            // Existing structures read rowTag 0 after this step.
            db.execSQL("ALTER TABLE " + TABLE_FORMS_STRUCTURE + " ADD COLUMN " + COLUMN_ROW_TAG + " INTEGER DEFAULT 0 ");
            db.execSQL("ALTER TABLE " + TABLE_THEMES + " ADD COLUMN " + COLUMN_THEME_DATE + " TEXT ");
            db.execSQL("ALTER TABLE " + TABLE_USER + " ADD COLUMN " + COLUMN_FORMSET_PERMISSIONS + " INTEGER DEFAULT 0 ");
            db.execSQL("ALTER TABLE " + TABLE_FORMSET + " ADD COLUMN " + COLUMN_HIDDEN + " INTEGER DEFAULT 0 ");
            db.execSQL("ALTER TABLE " + TABLE_METADATA + " ADD COLUMN " + COLUMN_META_DATA_SELECT_OPTIONS + " TEXT ");
            // Existing pending media rows read Status 0, and uuid stays NULL for them.
            db.execSQL("ALTER TABLE " + TABLE_PENDING_MEDIA + " ADD COLUMN " + COLUMN_STATUS + " INTEGER DEFAULT 0 ");
            db.execSQL("ALTER TABLE " + TABLE_PENDING_MEDIA + " ADD COLUMN " + COLUMN_UUID + " TEXT ");
            // Completes the currency table created by the version 4 step, or by earlier code, with
            // the DateCreated column onCreate declares.
            db.execSQL("ALTER TABLE " + TABLE_CURRENCY_DATA + " ADD COLUMN " + COLUMN_DATE_CREATED + " TEXT ");
        }

        // Version 7 - form checksum columns and datatable tables added
        if (oldVersion < 7) {
            // The three form columns are added without defaults, so every existing form reads NULL
            // for both checksums and for dateModified.
            db.execSQL("ALTER TABLE " + TABLE_FORM + " ADD COLUMN " + COLUMN_ONLINE_CHECKSUM + " TEXT ");
            db.execSQL("ALTER TABLE " + TABLE_FORM + " ADD COLUMN " + COLUMN_DATE_MODIFIED + " TEXT ");
            db.execSQL("ALTER TABLE " + TABLE_FORM + " ADD COLUMN " + COLUMN_CURRENT_CHECKSUM + " TEXT ");

            // Created here with the same statements onCreate uses, so databases from below version
            // 7 gain all three datatable tables.
            db.execSQL("CREATE TABLE " + TABLE_DATATABLES + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " datatableID INTEGER, dateModified TEXT, name TEXT)");

            db.execSQL("CREATE TABLE " + TABLE_DATATABLE_LINKS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " datatableID INTEGER, userId TEXT)");

            db.execSQL("CREATE TABLE " + TABLE_DATATABLE_COLUMNS + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " column_id INTEGER, datatableID INTEGER, name TEXT, type TEXT, length INTEGER,"
                    + " visible INTEGER, isDeleted INTEGER)");
        }

        // version 8 - submitted column added on table form
        if (oldVersion < 8) {
            // From this step on, each statement sits in its own try/catch. A failing ALTER or
            // CREATE, such as a duplicate column, only prints a stack trace and later steps still
            // run. Since the exception is caught, the transaction is not rolled back by it.
            try {
                db.execSQL("ALTER TABLE " + TABLE_FORM + " ADD COLUMN " + COLUMN_SUBMIT + " TEXT ");

            } catch (SQLException sx) {
                sx.printStackTrace();
            }
        }

        // version 9 - skip meta column added on table user
        if (oldVersion < 9) {
            try {
                // Added as TEXT with no default, so existing users read NULL until a value is
                // written.
                db.execSQL("ALTER TABLE " + TABLE_USER + " ADD COLUMN " + COLUMN_SKIP_META + " TEXT ");

            } catch (SQLException sx) {
                sx.printStackTrace();
            }
        }

        // version 10 - extension column added on table pending media
        if (oldVersion < 10) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_PENDING_MEDIA + " ADD COLUMN " + COLUMN_EXT + " TEXT ");

            } catch (SQLException sx) {
                sx.printStackTrace();
            }
        }

        // version 11 - skipped column added on table formset
        if (oldVersion < 11) {
            try {
                // Catches SQLiteException, which is a subclass of android.database.SQLException.
                // It catches the failures execSQL reports, just as the SQLException catches in
                // earlier steps do.
                db.execSQL("ALTER TABLE " + TABLE_FORMSET + " ADD COLUMN " + COLUMN_METADATA_SKIPPED + " INTEGER DEFAULT 0 ");

            } catch (SQLiteException sx) {
                sx.printStackTrace();
            }
        }


        // version 12 - field added ItemId column on table metadata
        if (oldVersion < 12) {
            try {
                // Existing metadata rows, including the seeded ones, read ItemId 0 after this
                // step.
                db.execSQL("ALTER TABLE " + TABLE_METADATA + " ADD COLUMN " + COLUMN_METADATA_ITEMID + " INTEGER DEFAULT 0 ");

            } catch (SQLiteException sx) {
                sx.printStackTrace();
            }
        }


        // version 13 - field added dno column on table user
        if (oldVersion < 13) {
            try {
                // Gives existing users the same default value that onCreate declares for new
                // databases.
                db.execSQL("ALTER TABLE " + TABLE_USER + " ADD COLUMN " + COLUMN_DNO + " INTEGER DEFAULT 9001 ");

            } catch (SQLiteException sx) {
                sx.printStackTrace();
            }
        }


        // version 14 - added notifications table
        if (oldVersion < 14) {
            try {

                // Column list matches onCreate. Both build it from the COLUMN_NOTE_ constants, so
                // a rename there affects both paths.
                db.execSQL("CREATE TABLE "+TABLE_NOTIFICATIONS+"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+COLUMN_NOTE_ID+" INTEGER, "
                        +COLUMN_NOTE_USERID+" INTEGER, "
                        +COLUMN_NOTE_INSTANTID+" INTEGER, "
                        +COLUMN_NOTE_FILLEDFORMID+" INTEGER, "
                        +COLUMN_NOTE_COMPANY_ID+" INTEGER, "
                        +COLUMN_NOTE_TITLE+" TEXT, "
                        +COLUMN_NOTE_MESSAGE+" TEXT, "
                        +COLUMN_NOTE_RETURN_MESSAGE+" TEXT, "
                        +COLUMN_NOTE_DATE_ADDED+" TEXT, "
                        +COLUMN_NOTE_TYPE+" TEXT, "
                        +COLUMN_NOTE_STATUS+" INTEGER, "
                        +COLUMN_NOTE_ACTIVE+" INTEGER, "
                        +COLUMN_NOTE_FORM_FIELD+" TEXT "
                        +")");

            } catch (SQLException sx) {
                sx.printStackTrace();
            }
        }


        // version 15 - added removals table
        if (oldVersion < 15) {
            try {

                // Same definition as in onCreate, so upgraded and fresh databases hold an
                // identical removals table.
                db.execSQL("CREATE TABLE "+TABLE_REMOVAL+"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        +COLUMN_FORMSET_ID+" INTEGER, "
                        +COLUMN_REMOVAL_DATE_TIME+" TEXT, "
                        +COLUMN_DELETED+" INTEGER"
                        +")");

            } catch (SQLException sx) {
                sx.printStackTrace();
            }
        }

    }

    /**
     * The parameter receives the version being upgraded from. It writes only
     * when the stored value differs, and it uses apply, so the write happens asynchronously. When
     * nothing has been stored yet, the stored value reads as 0.
     */
    private void keepRecordOfOldDB(int oldVersion){

        // MODE_PRIVATE keeps the "current_db" preferences file readable only by this app.
        SharedPreferences previousDBVersion = mContext.getSharedPreferences("current_db", Context.MODE_PRIVATE);

        // A first upgrade from version 1 writes 1, because the unstored value reads as 0. An
        // upgrade from a version equal to the stored one skips the write.
        if(previousDBVersion.getInt("current_db_version", 0) != oldVersion){
            SharedPreferences.Editor edit = previousDBVersion.edit();
            edit.putInt("current_db_version", oldVersion);
            edit.apply();
        }
    }

    // Downgrades are ignored instead of failing
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
