/*
 * Stores user-defined tables in SQLite on two levels: metadata rows in the fixed tables
 * datatables, datatableLinks and datatableColumns, and one data table per datatable named "t" plus
 * its dTableID. open() must succeed before any other call, because every method uses the database
 * field it sets. A schema change takes four steps in order: alterDTableName moves tN to tN_temp,
 * createNewDatatable builds a fresh tN, copyDataFromOldToNew copies mapped columns across, and
 * dropTempTable removes tN_temp. getLiteTypeFromType turns source type names into SQLite types for
 * column metadata, table DDL and row values alike.
 */
package com.fendefen.formation.classes.datatables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.MySQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatatableHelper {
    /**
     * Null until open() succeeds; any other call made before then fails when it uses this field.
     */
    private SQLiteDatabase database;

    private final MySQLiteHelper mySQLiteHelper;

    /**
     * Cursor reads in dbDatatable use positions in this array (0 id, 1 datatableID, 2
     * dateModified, 3 name), so reordering it changes what each getInt or getString returns.
     */
    private final String[] dTableColumns = { "id", "datatableID", "dateModified", "name" };

    /**
     * Position 1 is datatableID and position 2 is userId; the two link lookups below read those
     * indexes.
     */
    private final String[] dTableLinkColumns = { "id", "datatableID", "userId" };

    /**
     * dBColumnHeader and the visibility filter read by position: 1 column_id, 3 name, 4 type, 5
     * length, 6 visible, 7 isDeleted.
     */
    private final String[] dTableColumnColumns = { "id", "column_id", "datatableID",
            "name", "type", "length", "visible",
            "isDeleted" };

    public DatatableHelper(Context context) {
        mySQLiteHelper = new MySQLiteHelper(context);
    }

    /**
     * Returns false instead of throwing if the database cannot be opened; database then keeps
     * whatever value it had before.
     */
    public boolean open() {
        try {
            database = mySQLiteHelper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void close() {
        mySQLiteHelper.close();
    }

    public void insertDatatable(Datatable dt) {
        ContentValues values = new ContentValues();
        // The object's dTableID goes into datatableID; id is not put, so its value comes from the
        // table's own schema.
        values.put("datatableID", dt.getdTableID());
        values.put("dateModified", dt.getDateModified());
        values.put("name", dt.getDatatableName());
        database.insert("datatables", null, values);
    }

    public void updateDatatable(Datatable dt) {
        ContentValues values = new ContentValues();
        values.put("dateModified", dt.getDateModified());
        values.put("name", dt.getDatatableName());
        // Matches on datatableID, not on id, and changes only dateModified and name.
        database.update("datatables", values, "datatableID=" + dt.getdTableID(), null);
    }

    /**
     * Returns null when no row matches or mapping throws; only the first matching row is read.
     */
    public Datatable getDataTableByID(int datatableID) {
        Cursor cursor = database.query("datatables", dTableColumns,
                "datatableID = " + datatableID, null, null, null, null);
        cursor.moveToFirst();
        Datatable newDatatable = null;
        if (cursor.getCount() > 0){
            try {
                newDatatable = dbDatatable(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return newDatatable;
    }

    public void deleteDTable(int dTableID) throws SQLiteException{
        database.delete("datatables", "datatableID = " + dTableID, null);
    }

    public void insertDTableLink(int datatableID){
        ContentValues values = new ContentValues();
        values.put("datatableID", datatableID);
        // The link always goes to the current user from MyApplication, not to a passed-in user.
        values.put("userId", MyApplication.getCurrentUser().getUserID());
        database.insert("datatableLinks", null, values);
    }

    public ArrayList<Integer> getDTableIDsForUser(int userID){
        ArrayList<Integer> dtableIDs = new ArrayList<>();
        Cursor cursor = database.query("datatableLinks", dTableLinkColumns,
                "userId = " + userID, null, null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            dtableIDs.add(cursor.getInt(1));
            cursor.moveToNext();
        }
        cursor.close();

        return dtableIDs;
    }

    public ArrayList<Integer> getUserIDsForDTable(int dTableID){
        ArrayList<Integer> userIDs = new ArrayList<>();
        Cursor cursor = database.query("datatableLinks", dTableLinkColumns,
                "datatableID = " + dTableID, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            userIDs.add(cursor.getInt(2));
            cursor.moveToNext();
        }
        cursor.close();
        return userIDs;
    }

    /**
     * Deletes only the current user's link to this datatable; other users' links to it stay.
     */
    public void deleteDTableLink(int dTableID) throws SQLiteException{
        database.delete("datatableLinks", "datatableID = " + dTableID
                + " AND userId = " + MyApplication.getCurrentUser().getUserID(), null);
    }

    public void insertColumnHeader(int datatableID, ColumnHeader header){
        ContentValues values = new ContentValues();
        values.put("column_id", header.getColumnID());
        values.put("datatableID", datatableID);
        values.put("name", header.getName());
        // The stored type is the SQLite type rather than the source name, e.g. "varChar" is saved
        // as "TEXT".
        values.put("type", getLiteTypeFromType(header.getType()));
        values.put("length", header.getLength());
        values.put("visible", header.isVisible() ? 1 : 0);
        values.put("isDeleted", header.isDeleted() ? 1 : 0);
        database.insert("datatableColumns", null, values);
    }


    public void updateColumnHeader(int datatableID, ColumnHeader header){
        ContentValues values = new ContentValues();
        values.put("column_id", header.getColumnID());
        values.put("datatableID", datatableID);
        values.put("name", header.getName());
        values.put("type", getLiteTypeFromType(header.getType()));
        values.put("length", header.getLength());
        values.put("visible", header.isVisible() ? 1 : 0);
        values.put("isDeleted", header.isDeleted() ? 1 : 0);
        // Matches on column_id together with datatableID, because column ids are only looked up
        // within one datatable here.
        database.update("datatableColumns", values, "column_id=" + header.getColumnID() + " AND " +
                "datatableID = " + datatableID, null);
    }

    public ColumnHeader getColumnHeader(int datatableID, String columnName){
        Cursor cursor = database.query("datatableColumns", dTableColumnColumns,
                "datatableID = " + datatableID + " AND name = ?", new String[]{ String.valueOf(columnName) }, null, null, null);
        cursor.moveToFirst();
        ColumnHeader columnHeader = null;
        if (cursor.getCount() > 0){
            try {
                columnHeader = dBColumnHeader(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return columnHeader;
    }

    public ArrayList<ColumnHeader> getColumnHeadersForDTable(int dTableID){
        ArrayList<ColumnHeader> columnHeaders = new ArrayList<>();
        Cursor cursor = database.query("datatableColumns", dTableColumnColumns,
                "datatableID = " + dTableID, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            columnHeaders.add(dBColumnHeader(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        return columnHeaders;
    }

    public ArrayList<ColumnHeader> getVisibleColumnHeadersForDTable(int dTableID){
        ArrayList<ColumnHeader> columnHeaders = new ArrayList<>();
        Cursor cursor = database.query("datatableColumns", dTableColumnColumns,
                "datatableID = " + dTableID, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Filters in Java rather than in SQL: a header is kept only when visible is 1 and
            // isDeleted is not 1.
            if (cursor.getInt(6) == 1 && cursor.getInt(7) != 1){
                columnHeaders.add(dBColumnHeader(cursor));
            }
            cursor.moveToNext();
        }
        cursor.close();

        return columnHeaders;
    }

    private ColumnHeader dBColumnHeader(Cursor cursor){
        ColumnHeader columnHeader = new ColumnHeader();
        columnHeader.setColumnID(cursor.getInt(1));
        columnHeader.setName(cursor.getString(3));
        // Receives the stored type, which insertColumnHeader wrote as the SQLite type, e.g. "TEXT"
        // for a varChar column.
        columnHeader.setType(cursor.getString(4));
        columnHeader.setLength(cursor.getInt(5));
        columnHeader.setVisible(cursor.getInt(6) == 1);
        columnHeader.setDeleted(cursor.getInt(7) == 1);

        return columnHeader;
    }

    private Datatable dbDatatable(Cursor cursor){
        Datatable datatable = new Datatable();
        // id is the metadata row's own key; dTableID is the value that names the data table.
        datatable.setID(cursor.getInt(0));
        datatable.setdTableID(cursor.getInt(1));
        datatable.setDateModified(cursor.getString(2));
        datatable.setDatatableName(cursor.getString(3));
        return datatable;
    }

    //region Row handling

    public void createNewDatatable(Datatable datatable, ArrayList<ColumnHeader> headers){
        // For dTableID 42 with headers A (varChar) and B (bit), the loop adds "A" TEXT, then "B"
        // INTEGER) after the last header, giving CREATE TABLE t42 ("A" TEXT, "B" INTEGER).
        String dTableName = "t" + datatable.getdTableID();
        String query = "CREATE TABLE " + dTableName + " (";
        int index = 0;
        while (index < headers.size()){
            ColumnHeader header = headers.get(index);
            String type = getLiteTypeFromType(header.getType());
            index++;
            // index is already incremented here, so it equals headers.size() only for the last
            // header, which closes the parenthesis instead of adding a comma.
            if (index != headers.size()){
                query += quoteIdentifier(header.getName()) + " " + type + ", ";
            }else{
                query += quoteIdentifier(header.getName()) + " " + type + ")";
            }
        }
        database.execSQL(query);

    }
    public void addColumnToDTable(int dTableID, ColumnHeader columnHeader){
        String dTableName = "t" + dTableID;
        String query = "ALTER TABLE " + dTableName + " ADD COLUMN ";
        String type = getLiteTypeFromType(columnHeader.getType());
        // INTEGER and REAL columns get DEFAULT 0 so rows already in the table read 0; a TEXT
        // column has no default, so existing rows hold NULL.
        if (type.equals("INTEGER")){
            query += quoteIdentifier(columnHeader.getName()) + " INTEGER DEFAULT 0";
        }else if (type.equals("TEXT")){
            query += quoteIdentifier(columnHeader.getName()) + " TEXT";
        }else if (type.equals("REAL")){
            query += quoteIdentifier(columnHeader.getName()) + " REAL DEFAULT 0";
        }

        database.execSQL(query);
    }

    public void copyDataFromOldToNew(Datatable dataTable, HashMap<String, String> oldToNewColumnNames){
        String newTableName = "t" + dataTable.getdTableID();
        String oldTableName = "t" + dataTable.getdTableID() + "_temp";
        // For a map {old1→new1, old2→new2} on table 42 this builds INSERT INTO t42 ("new1",
        // "new2")SELECT "old1", "old2" FROM t42_temp; the ")" ends the column list, so no space is
        // needed before SELECT.
        String query = "INSERT INTO " + newTableName + " (" + getStringList(oldToNewColumnNames, true) + ")";
        // Both lists walk the same HashMap's entrySet, so the nth new name pairs with the nth old
        // name; the map must not change between the two calls.
        query += "SELECT " + getStringList(oldToNewColumnNames, false);
        query += " FROM " + oldTableName;
        database.execSQL(query);
    }

    // Comma-separated list of the map's values when newNames is true, otherwise of its keys
    private String getStringList(HashMap<String, String> oldToNewColumnNames, boolean newNames){
        String string = "";
        int index = 0;
        for(Map.Entry<String, String> entry: oldToNewColumnNames.entrySet()) {
            String oldName = entry.getKey();
            String newName = entry.getValue();

            if (newNames){
                string += quoteIdentifier(newName);
            }else{
                string += quoteIdentifier(oldName);
            }
            index++;
            // The separator is skipped after the last entry; an empty map gives an empty string.
            if (index != oldToNewColumnNames.size()){
                string += ", ";
            }
        }
        return string;
    }

    private String quoteIdentifier(String name){
        // Uses SQL double-quote identifier quoting and doubles embedded quotes, so my"col becomes
        // "my""col".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public void alterDTableName(int dTableID){
        String oldTableName = "t" + dTableID;
        String tempTableName = oldTableName + "_temp";
        // Must run before createNewDatatable, because the new table takes the old name tN.
        String query = "ALTER TABLE " + oldTableName + " RENAME TO " + tempTableName;
        database.execSQL(query);
    }

    public void addRow(Datatable datatable, Row row, HashMap<String, String> columnTypeHashMap){
        // Column names and converted values both come from the row; columnTypeHashMap supplies
        // each column's source type.
        ContentValues values = getContentValues(row, columnTypeHashMap);

        String dTableName = "t" + datatable.getdTableID();
        database.insert(dTableName, null, values);
    }

    public void updateRow(Datatable datatable, Row row, HashMap<String, String> columnTypeHashMap) {
        ContentValues values = getContentValues(row, columnTypeHashMap);

        String dTableName = "t" + datatable.getdTableID();
       int rowID = row.getRowID();
        // A row id of -1 marks a row without an id, and no update is issued for it.
        if (rowID != -1){
            database.update(dTableName, values, "Stro_Row_ID = " + rowID, null);
        }
    }

    public boolean rowExists(Datatable datatable, Row row){
        String dTableName = "t" + datatable.getdTableID();

        // The row's column names are used as the projection, so each must exist in tN for the
        // query to run; only the row count matters.
        String[] columns = getColumnsFromRow(row);
        Cursor cursor = database.query(dTableName, columns,
                "Stro_Row_ID = " + row.getRowID(), null, null, null, null);
        cursor.moveToFirst();
        boolean rowExists = false;
        if (cursor.getCount() > 0){
            rowExists = true;
        }
        cursor.close();
        return rowExists;
    }

    /**
     * Returns the open cursor; the caller must close it.
     */
    public Cursor rawQuery(String queryString){
        return database.rawQuery(queryString, null);
    }

    private String[] getColumnsFromRow(Row row){
        String[] columns = new String[row.getColumnData().size()];
        for (int i = 0; i < row.getColumnData().size(); i++){
            Column column = row.getColumnData().get(i);
            columns[i] = column.getColumnName();
        }
        return columns;
    }

    private ContentValues getContentValues(Row row, HashMap<String, String> columnTypeHashMap){
        ContentValues contentValues = new ContentValues();

        for (Column col: row.getColumnData()){
            // The type is looked up for every column before the Stro_Row_ID check, so each column
            // name, including Stro_Row_ID, is used as a map key.
            String type = getLiteTypeFromType(columnTypeHashMap.get(col.getColumnName()));
            if (col.getColumnName().equals("Stro_Row_ID")){
                // Stro_Row_ID and the INTEGER and REAL values use lowercased keys while TEXT keeps
                // the original case; SQLite matches column names without regard to case.
                contentValues.put(col.getColumnName().toLowerCase(), (Integer)col.getColumnValue());
            }else{
                if (type.equals("TEXT")){
                    contentValues.put(col.getColumnName(), col.getColumnValue().toString());
                }else if(type.equals("INTEGER")){
                    contentValues.put(col.getColumnName().toLowerCase(), (Integer)col.getColumnValue());
                }else if(type.equals("REAL")){
                    if (col.getColumnValue() instanceof Integer){
                        contentValues.put(col.getColumnName().toLowerCase(), (Integer)col.getColumnValue());
                    }else if (col.getColumnValue() instanceof Double){
                        contentValues.put(col.getColumnName().toLowerCase(), (Double)col.getColumnValue());
                    }else{
                        // A REAL value that is neither Integer nor Double is stored as 0 when it
                        // equals the empty string, otherwise as its text.
                        if (col.getColumnValue().equals("")){
                            contentValues.put(col.getColumnName().toLowerCase(), 0);
                        }else{
                            contentValues.put(col.getColumnName().toLowerCase(), col.getColumnValue().toString());
                        }
                    }
                }
            }
        }

        return contentValues;
    }

    //endregion

    public void dropTable(int datatableID){
        // Reads the metadata row's dTableID, which is the value it was matched on, so the name
        // equals "t" plus datatableID.
        String dTableName = "t" + getDataTableByID(datatableID).getdTableID();
        database.execSQL("DROP TABLE IF EXISTS " + dTableName);
    }

    public void dropTempTable(int datatableID){
        // Builds the temp name directly, without looking up the metadata row.
        String dTableName = "t" + datatableID + "_temp";
        database.execSQL("DROP TABLE IF EXISTS " + dTableName);
    }

    /**
     * Maps source type names to SQLite storage types; any other name gives "NULL", which
     * addColumnToDTable and getContentValues then match to no branch.
     */
    private String getLiteTypeFromType(String type){
        switch (type){
            case "varChar":
                return "TEXT";
            case "bit":
                return "INTEGER";
            case "numeric":
                return "REAL";
            // Dates are kept as TEXT, the same as varChar.
            case "datetime":
                return "TEXT";
        }

        return "NULL";
    }
}
