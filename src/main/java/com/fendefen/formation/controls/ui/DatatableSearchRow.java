/*
 * Lets the user search the database table linked to this row's constructor and pin one chosen
 * result row beneath it. initialiseRow loads the sorted column headers, derives the table name
 * from the constructor's table ID and wires the search and clear buttons. The search dialog has a
 * simple mode and an advanced mode. Simple mode ORs one string across every visible column, and
 * advanced mode ANDs the criteria rows. Either path builds a SELECT string, reads it through
 * DatatableHelper and opens a result dialog that is cut to 50 rows when more than 50 match. The
 * search text, the mode flag and the last advanced criteria are kept in fields, so a reopened
 * dialog, including one reached through Back, starts where the user left off.
 */
package com.fendefen.formation.controls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.customViews.AutoTableLayout;
import com.fendefen.formation.classes.customViews.CustomSpinner;
import com.fendefen.formation.classes.datatables.ColumnHeader;
import com.fendefen.formation.classes.datatables.DatatableHelper;
import com.fendefen.formation.classes.datatables.DatatableQuery;
import com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor;
import com.fendefen.formation.databinding.DatatableSearchRowBinding;
import com.fendefen.formation.helpers.DimensionsHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DatatableSearchRow extends CustomTableRow {

    private final DatatableSearchRowBinding mBinding;
    /**
     * Last simple search string, put back into the dialog's text box each time the dialog is
     * rebuilt.
     */
    private String searchText;
    /**
     * The switch listener and searchNow both read this field, so it must hold the newest dialog
     * before either can run.
     */
    private AlertDialog searchDialog;
    /**
     * The first entry is a placeholder that validQueries rejects, and any other entry is written
     * as is into the SQL for numeric columns.
     */
    private final String[] numberOperator = {"Operator...", "=", "<", "<=",
            ">", ">=", "<>"};
    /**
     * In buildQueryFromTable, "Equals" becomes = and any other choice becomes LIKE '%value%'.
     */
    private final String[] textOperator = {"Operator...", "Equals", "Contains"};
    private EditText searchTextBox;
    private TableLayout criteriaTable;
    private Switch mySwitch;
    /**
     * Built from the constructor's table ID, so an ID of 12 gives "t12".
     */
    private String dTableName;
    /**
     * Sorted headers loaded in initialiseRow; every name or type lookup and both query builders
     * read this list.
     */
    private ArrayList<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
    /**
     * Criteria of the last advanced search, rebuilt by buildQueryFromTable and used to recreate
     * the criteria rows when the dialog reopens.
     */
    private ArrayList<DatatableQuery> savedQueries = new ArrayList<DatatableQuery>();
    /**
     * Holds one map per non-deleted result row, keyed by column name; getValueFromSelectedRow
     * treats a clicked row's tag as an index into this list.
     */
    private ArrayList<HashMap<String, String>> rowValues;
    /**
     * Mirrors the switch so the next dialog opens in the same mode.
     */
    private boolean advanced;
    /**
     * Highlighted row in the result dialog; while null, Select only shows a prompt.
     */
    private TableRow selectedTableRow = null;

    public DatatableSearchRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (DatatableSearchRowBinding) binding;
    }

    @Override
    public DatatableSearchRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        // Drops any result pinned by an earlier initialisation.
        mBinding.resultView.removeAllViews();
        dTableName = "t" + constructor().getDbTableID();
        columnHeaders = getColumnHeaders();
        mBinding.resultView.setColumnHeaders(getColumnHeaders());
        // Reads the columnHeaders field, so it must come after that field is assigned.
        mBinding.resultView.setNameToIDMap(getNameToIDMap());
        mBinding.searchButton.setOnClickListener(view -> showSearchDialog());
        // The delete icon is shown again by showResultTable when a new result is pinned.
        mBinding.deleteImageView.setOnClickListener(view -> {
            mBinding.resultView.removeAllViews();
            mBinding.deleteImageView.setVisibility(View.GONE);
        });
    }


    /**
     * Throws ClassCastException if rowConstructor is any other constructor type.
     */
    private DatatableRowConstructor constructor() {
        return (DatatableRowConstructor) rowConstructor;
    }

    /**
     * Feeds the criteria column spinner, so hidden columns cannot be picked as criteria.
     */
    private ArrayList<String> getColumnNames() {
        ArrayList<String> columnNames = new ArrayList<String>();
        for (ColumnHeader columnHeader : columnHeaders) {
            if (columnHeader.isVisible())
                columnNames.add(columnHeader.getName());
        }
        return columnNames;
    }

    /**
     * Covers hidden columns too; if two headers share a name, the later one's ID wins.
     */
    private HashMap<String, Integer> getNameToIDMap() {
        HashMap<String, Integer> columnNameToID = new HashMap<String, Integer>();
        for (ColumnHeader columnHeader : columnHeaders) {
            columnNameToID.put(columnHeader.getName(), columnHeader.getColumnID());
        }
        return columnNameToID;
    }

    /**
     * Returns an empty list when the helper fails to open, which leaves searches with no columns.
     */
    private ArrayList<ColumnHeader> getColumnHeaders() {
        ArrayList<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
        DatatableHelper dHelper = new DatatableHelper(context);
        if (dHelper.open()) {
            columnHeaders = dHelper.getColumnHeadersForDTable(constructor().getDbTableID());
            dHelper.close();
        }
        // Sorts by ColumnHeader's own ordering, which fixes the column order for queries and
        // tables.
        Collections.sort(columnHeaders);
        return columnHeaders;

    }

    /**
     * Inflates a fresh dialog on each call and repoints criteriaTable, mySwitch and searchTextBox
     * at it.
     */
    private void showSearchDialog() {
        LayoutInflater li = LayoutInflater.from(context);
        View searchDialogView = li.inflate(R.layout.search_item_dialog, null);
        criteriaTable = searchDialogView.findViewById(R.id.criteriaTable);
        mySwitch = searchDialogView.findViewById(R.id.swtAdvanced);
        searchTextBox = searchDialogView.findViewById(R.id.txtSearchString);
        // Swaps the simple layout for the criteria table and shows Add Criteria only in advanced
        // mode.
        mySwitch.setOnCheckedChangeListener((buttonView, useAdvanced) -> {
            LinearLayout layout = searchDialogView.findViewById(R.id.layoutSimple);
            advanced = useAdvanced;
            if (useAdvanced) {
                criteriaTable.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                searchDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
            } else {
                criteriaTable.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                searchDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DarkPopUpTheme);
        alertDialogBuilder.setTitle("Datatable Search Item");
        alertDialogBuilder.setView(searchDialogView);
        alertDialogBuilder
                .setPositiveButton("Search", (dialogInterface, i) -> {
                    //empty so we can override click listener
                })
                .setNeutralButton("Add Criteria", (dialogInterface, i) -> {
                    //empty so we can override click listener
                })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    dialog.dismiss();
                });

        searchDialog = alertDialogBuilder.create();
        // Shows the dialog; getButton returns null until the dialog is shown, so all button wiring
        // below must follow this call.
        setDialogDefaults(searchDialog, false);
        // Clearing these flags lets the dialog's text fields raise the soft keyboard.
        searchDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Replaces the width chosen in setDialogDefaults, so the search dialog fills the screen on
        // phones too.
        searchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Hidden for simple mode here, because setChecked(false) on an unchecked switch does not
        // fire the listener.
        searchDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
        // Hides the keyboard, then checks the input for the current mode and keeps the dialog open
        // with a message when it fails.
        searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchDialogView.getWindowToken(), 0);
            if (!mySwitch.isChecked()) {
                if (searchTextBox.getText().toString().length() > 0) {
                    searchText = searchTextBox.getText().toString();
                    showResultDialog(buildQueryFromSearchString());
                    searchDialog.dismiss();
                } else
                    MyApplication.updateUser("Please enter search string",
                            Toast.LENGTH_LONG);
            } else {
                if (criteriaTable.getChildCount() >= 1) {
                    if (validQueries()) {
                        // Emptied so buildQueryFromTable records only this search's criteria.
                        savedQueries = new ArrayList<DatatableQuery>();
                        showResultDialog(buildQueryFromTable());
                        searchDialog.dismiss();
                    } else {
                        MyApplication
                                .updateUser(
                                        "Please check all search critria are valid search queries",
                                        Toast.LENGTH_LONG);
                    }
                } else {
                    MyApplication.updateUser(
                            "Please add at least one search criteria",
                            Toast.LENGTH_LONG);
                }
            }
        });

        searchDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(
                view -> addNewCriteriaRow(null));
        // Rebuilds the last advanced criteria, or one blank row if none were saved.
        if (savedQueries.size() > 0) {
            for (DatatableQuery sQuery : savedQueries)
                addNewCriteriaRow(sQuery);
        } else
            addNewCriteriaRow(null);

        if (searchText != null && searchText.length() > 0)
            searchTextBox.setText(searchText);

        mySwitch.setChecked(advanced);

        // Text typed into the row's own box starts a search at once: it moves into the dialog, the
        // row box is cleared, and searchNow dismisses the dialog on success.
        if (mBinding.txtSearchString.getText().toString().length() > 0) {
            searchText = mBinding.txtSearchString.getText().toString();
            searchTextBox.setText(searchText);
            mBinding.txtSearchString.setText("");
            searchNow();
        }
    }

    /**
     * Runs the same checks as the Search button without hiding the keyboard; in advanced mode it
     * uses the criteria, not the copied text.
     */
    private void searchNow() {
        if (!mySwitch.isChecked()) {
            if (searchTextBox.getText().toString().length() > 0) {
                searchText = searchTextBox.getText().toString();
                showResultDialog(buildQueryFromSearchString());
                searchDialog.dismiss();
            } else
                MyApplication.updateUser("Please enter search string",
                        Toast.LENGTH_LONG);
        } else {
            if (criteriaTable.getChildCount() >= 1) {
                if (validQueries()) {
                    savedQueries = new ArrayList<DatatableQuery>();
                    showResultDialog(buildQueryFromTable());
                    searchDialog.dismiss();
                } else {
                    MyApplication
                            .updateUser(
                                    "Please check all search critria are valid search queries",
                                    Toast.LENGTH_LONG);
                }
            } else {
                MyApplication.updateUser(
                        "Please add at least one search criteria",
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Shows the dialog, then sets its width to fill the screen when fullScreen is set or on
     * tablets, and to DimensionsHelper's width otherwise; the height always fills.
     */
    private void setDialogDefaults(AlertDialog alertDialog, boolean fullScreen) {
        alertDialog.show();

        int screenWidth = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : DimensionsHelper.isTablet(context) ? WindowManager.LayoutParams.MATCH_PARENT : DimensionsHelper.getWidth(context);
        int screenHeight = WindowManager.LayoutParams.MATCH_PARENT;

        alertDialog.getWindow().setLayout(screenWidth, screenHeight);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Other methods reach the operator spinner and value box as children 1 and 2 of the row, and
     * validQueries finds them by ID, so the criteria_row layout must keep both. A non-null query
     * fills the row in.
     */
    private void addNewCriteriaRow(final DatatableQuery dataSetQuery) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final TableRow row = (TableRow) inflater.inflate(R.layout.criteria_row,
                criteriaTable, false);

        final CustomSpinner columnNameSpinner = row
                .findViewById(R.id.columnSpinner);
        final EditText editText = row.findViewById(R.id.valueEditText);

        // An empty last selection has type "", so the first pick always counts as a type change
        // and sets up the operator list and input type.
        columnNameSpinner.setLastSelected("");
        columnNameSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        CustomSpinner selectedSpinner = (CustomSpinner) parent;
                        String columnName = (String) columnNameSpinner
                                .getSelectedItem();
                        String lastTypeSelected = getHeaderTypeFromName(selectedSpinner.getLastSelected());
                        String selectedTypeSelected = getHeaderTypeFromName(columnName);
                        boolean dataTypeChanged = !selectedTypeSelected
                                .equals(lastTypeSelected);

                        // Only the first selection of a restored row passes the saved operator;
                        // later type changes pass null.
                        String savedOperator = null;
                        if (columnNameSpinner.getLastSelected().equals("")
                                && dataSetQuery != null)
                            savedOperator = dataSetQuery.getOperator();
                        // Switching between two columns of the same type keeps the chosen operator
                        // and value input type.
                        if (dataTypeChanged) {
                            updateOperatorSpinner(selectedSpinner, columnName, savedOperator);
                            updateEditTextType(selectedSpinner,
                                    isNumericDataType(columnName));
                        }

                        selectedSpinner.setLastSelected(columnName);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

        ArrayAdapter<String> arrayAdapterVisibleColumns = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item, getColumnNames());
        arrayAdapterVisibleColumns
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        columnNameSpinner.setAdapter(arrayAdapterVisibleColumns);

        ImageView imgDelete = row.findViewById(R.id.image);
        // Removing every row makes the search stop and ask for at least one criterion.
        imgDelete.setOnClickListener(view -> criteriaTable.removeView(row));

        criteriaTable.addView(row);

        // getPosition gives -1 when the saved column is no longer a visible column.
        if (dataSetQuery != null) {
            columnNameSpinner.setSelection(arrayAdapterVisibleColumns.getPosition(dataSetQuery.getColumnName()));
            // Sets the operator here as well as through the selection listener.
            updateOperatorSpinner(columnNameSpinner, dataSetQuery.getColumnName(), dataSetQuery.getOperator());
            editText.setText(dataSetQuery.getSearchValue());
        }
    }

    /**
     * REAL and INTEGER columns get comparison operators, and any other type gets Equals and
     * Contains.
     */
    private void updateOperatorSpinner(Spinner selectedSpinner,
                                       String columnName, String savedOperator) {
        TableRow row = (TableRow) selectedSpinner.getParent();
        CustomSpinner opSpinner = (CustomSpinner) row.getChildAt(1);
        opSpinner.setNewArrayAdapter(isNumericDataType(columnName) ? numberOperator
                        : textOperator, context, savedOperator);
    }

    /**
     * For numeric columns the value box accepts digits and a decimal point.
     */
    private void updateEditTextType(Spinner selectedSpinner,
                                    boolean isNumericValue) {
        TableRow row = (TableRow) selectedSpinner.getParent();
        EditText eText = (EditText) row.getChildAt(2);
        if (isNumericValue)
            eText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        else
            eText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }


    /**
     * Reads the query into rowValues and shows the results in an AutoTableLayout. Select pins the
     * highlighted row, and Back rebuilds the search dialog from the saved fields.
     */
    private void showResultDialog(String query) {
        // Reset first so that an earlier selection cannot index into the new results.
        rowValues = new ArrayList<HashMap<String, String>>();
        selectedTableRow = null;
        boolean showMessage = getRowValuesFromQuery(query);
        LayoutInflater li = LayoutInflater.from(context);
        View resultDialogView = li.inflate(R.layout.search_result_dialog, null);
        final AutoTableLayout resultTable = resultDialogView
                .findViewById(R.id.resultTable);
        // With 80 matches, entries 50 to 79 are removed and the notice is shown; the size check is
        // needed because showMessage counts deleted rows too.
        if (showMessage && rowValues.size() > 50) {
            rowValues.subList(50, rowValues.size()).clear();
            ((TextView) resultDialogView.findViewById(R.id.txtMax50)).setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DarkPopUpTheme);
        alertDialogBuilder.setTitle("Search Results");
        alertDialogBuilder.setView(resultDialogView);
        alertDialogBuilder
                .setPositiveButton("Select", (dialogInterface, i) -> {
                    //empty so we can override click listener
                })
                .setNegativeButton("Back", (dialog, id) -> {
                    showSearchDialog();
                    dialog.dismiss();
                });

        final AlertDialog resultDialog = alertDialogBuilder.create();
        setDialogDefaults(resultDialog, true);

        // Replaces the built-in handler so the dialog stays open until a row is picked.
        resultDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (selectedTableRow != null) {
                showResultTable(getValueFromSelectedRow());
                resultDialog.dismiss();
            } else
                MyApplication.updateUser("Please select a row to continue",
                        Toast.LENGTH_SHORT);
        });

        resultTable.setClickListener(clickListener());
        resultTable.buildTable(getColumnHeaders(), rowValues);

        // After the first layout, sizes the dialog to the table width plus 65, so a 600-wide table
        // on a 1080 screen gives 665; a table too wide for the screen makes the dialog full width.
        // The listener removes itself so this runs once.
        resultTable.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resultTable.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (resultTable.getWidth() + 65 > DimensionsHelper.getWidth(context))
                            resultDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        else
                            resultDialog.getWindow().setLayout(resultTable.getWidth() + 65, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                }
        );
    }

    private ArrayList<HashMap<String, String>> getValueFromSelectedRow() {
        ArrayList<HashMap<String, String>> selectedValues = new ArrayList<HashMap<String, String>>();
        // The row tag must be an int index into rowValues.
        int position = (int) selectedTableRow.getTag();
        // Wrapped in a one-entry list because buildTable takes a list of rows.
        selectedValues.add(rowValues.get(position));
        return selectedValues;
    }

    private void showResultTable(ArrayList<HashMap<String, String>> selectedValues) {
        mBinding.resultView.removeAllViews();
        mBinding.deleteImageView.setVisibility(View.VISIBLE);
        mBinding.resultView.buildTable(getColumnHeaders(), selectedValues);
    }


    /**
     * Clears the old highlight on each click and highlights the clicked row when it differs from
     * the current one.
     */
    private View.OnClickListener clickListener() {
        return view -> {
            if (selectedTableRow != null) {
                selectedTableRow.setBackgroundColor(Color.TRANSPARENT);
            }
            if (view != selectedTableRow) {
                //set table row color if selected
                view.setBackgroundColor(context.getResources().getColor(R.color.light_grey_background));
                selectedTableRow = (TableRow) view;
            }
        };
    }

    /**
     * Fails at the first row still on the placeholder operator, or the first numeric-column row
     * whose value is empty or not a whole number; text rows accept any value.
     */
    private boolean validQueries() {
        boolean isValid = false;
        for (int i = 0; i < criteriaTable.getChildCount(); i++) {
            TableRow childRow = (TableRow) criteriaTable.getChildAt(i);
            String column = (String) ((Spinner) childRow
                    .findViewById(R.id.columnSpinner)).getSelectedItem();
            String operator = (String) ((Spinner) childRow
                    .findViewById(R.id.operatorSpinner)).getSelectedItem();
            String value = ((EditText) childRow.findViewById(R.id.valueEditText))
                    .getText().toString();
            if (operator.equals("Operator...")) {
                return isValid;
            } else if (isNumericDataType(column)) {
                if (value.equals("") || !isValidNumber(value))
                    return isValid;
            }
        }
        isValid = true;
        return isValid;
    }

    /**
     * Valid only if the default-locale parser consumes the whole string: "12a" stops at index 2 of
     * 3 and fails. An empty string ends at index 0 of 0 and passes, so callers check for empty
     * values separately.
     */
    private boolean isValidNumber(String value) {
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(value, pos);
        return value.length() == pos.getIndex();
    }

    // Doubles single quotes so the value can sit inside a SQL string literal
    private String escapeSqlText(String value) {
        return value.replace("'", "''");
    }

    /**
     * ANDs the criteria in row order and records each as a DatatableQuery. For example, Age >= 30
     * and Name Contains ann give "SELECT * FROM t12 WHERE Age >= 30 AND Name LIKE '%ann%'".
     */
    private String buildQueryFromTable() {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("SELECT * FROM " + dTableName + " WHERE ");
        for (int i = 0; i < criteriaTable.getChildCount(); i++) {
            TableRow childRow = (TableRow) criteriaTable.getChildAt(i);
            String column = (String) ((Spinner) childRow
                    .findViewById(R.id.columnSpinner)).getSelectedItem();
            String operator = (String) ((Spinner) childRow
                    .findViewById(R.id.operatorSpinner)).getSelectedItem();
            String value = ((EditText) childRow.findViewById(R.id.valueEditText))
                    .getText().toString();
            savedQueries
                    .add(new DatatableQuery(column, operator, value));
            whereClause.append(i == 0 ? "" : " AND ");
            if (isNumericDataType(column)) {
                whereClause.append(column + " ").append(operator + " ")
                        .append(value.matches("-?\\d+(\\.\\d+)?") ? value : "'" + escapeSqlText(value) + "'");
            } else if (operator.equals("Equals")) {
                whereClause.append(column).append(" = ").append("'" + escapeSqlText(value) + "' ");
            } else {
                whereClause.append(column).append(" LIKE ").append("'%" + escapeSqlText(value) + "%'");
            }
        }
        return whereClause.toString();
    }

    /**
     * ORs one condition per visible column: TEXT columns use LIKE and others use =. A search for
     * 42 gives "Name LIKE '%42%'  OR Age = 42". With no visible columns the string ends at "WHERE
     * ", and the read then yields no rows.
     */
    private String buildQueryFromSearchString() {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("SELECT * FROM " + dTableName + " WHERE ");
        String escapedText = escapeSqlText(searchText);
        // text that isn't a plain number is compared as a quoted literal against numeric columns
        String numericText = searchText.matches("-?\\d+(\\.\\d+)?") ? searchText : "'" + escapedText + "'";
        // Marks that a condition has been written, so OR goes only between conditions.
        int count = 0;
        for (ColumnHeader currentHeader : columnHeaders) {
            if (currentHeader.isVisible()) {
                if (count != 0) {
                    if (currentHeader.getType().equals("TEXT")) {
                        whereClause.append(" OR ").append(currentHeader.getName()).append(" LIKE ").append("'%" + escapedText + "%' ");
                    } else {
                        whereClause.append(" OR ").append(currentHeader.getName()).append(" = ").append(numericText + " ");
                    }
                } else {
                    if (currentHeader.getType().equals("TEXT")) {
                        whereClause.append(currentHeader.getName()).append(" LIKE ").append("'%" + escapedText + "%' ");
                    } else {
                        whereClause.append(currentHeader.getName()).append(" = ").append(numericText + " ");
                    }
                }
                count = 1;
            }
        }
        return whereClause.toString();
    }

    /**
     * Returns the first header with a matching name, or "" when none matches; isNumericDataType
     * and the criteria listener both rely on that empty result.
     */
    private String getHeaderTypeFromName(String name) {
        String type = "";
        for (ColumnHeader currentHeader : columnHeaders) {
            if (currentHeader.getName().equals(name)) {
                type = currentHeader.getType();
                break;
            }
        }
        return type;
    }

    private boolean isNumericDataType(String column) {
        String headerType = getHeaderTypeFromName(column);
        return headerType.equals("REAL") || headerType.equals("INTEGER");
    }

    /**
     * Fills rowValues and returns true when the cursor holds more than 50 rows, deleted ones
     * included. If the helper will not open or the query throws or returns null, it returns false
     * and rowValues stays empty.
     */
    private boolean getRowValuesFromQuery(String query) {
        DatatableHelper dHelper = new DatatableHelper(context);
        boolean showMessage = false;
        if (dHelper.open()) {
            Cursor cursor = null;
            try {
                cursor = dHelper.rawQuery(query);
            } catch (Exception ex) {
                cursor = null;
            }

            if (cursor == null)
                return false;

            showMessage = (cursor.getCount() > 50) ? true : false;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> vMap = new HashMap<String, String>();
                // Rows whose Stro_RowDeleted value is non-zero are skipped.
                int deleted = cursor.getInt(cursor
                        .getColumnIndex("Stro_RowDeleted"));
                if (deleted == 0) {
                    // Every header, hidden or not, goes into each map, so the result tables get
                    // all column values.
                    for (ColumnHeader currentHeader : columnHeaders) {
                        int columnIndex = cursor.getColumnIndex(currentHeader
                                .getName());
                        vMap.put(currentHeader.getName(),
                                cursor.getString(columnIndex));
                    }
                    rowValues.add(vMap);
                }
                cursor.moveToNext();
            }
            cursor.close();
            dHelper.close();
        }

        return showMessage;
    }
}
