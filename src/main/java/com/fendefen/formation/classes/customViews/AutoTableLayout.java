/*
 * Builds a bordered table of TextViews from column headers and rows, where each row maps a column
 * name to its cell text. buildTable and buildTableFromSave append a divider row, a bold header
 * row, and then each data row followed by a divider row. They then mark the odd column indexes
 * stretchable, so the text cells share spare width rather than the 3px separator views between
 * them. getSaveValues and getRowValuesFromSave convert rows between name keys and integer IDs
 * through nameToIDMap, so that map must be set before either is used. Views are only appended, so
 * building twice stacks a second table under the first.
 */
package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.datatables.ColumnHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

public class AutoTableLayout extends TableLayout {

    private Context context;
    private ArrayList<HashMap<String, String>> rowValues;
    private ArrayList<ColumnHeader> columnHeaders;

    private TableLayout.LayoutParams tableLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

    private int headerTextStyle = android.R.style.TextAppearance_Small;
    private int rowValueTextStyle = android.R.style.TextAppearance_Small;

    private OnRowsChangeListener onRowsChangeListener;

    /**
     * Maps each column name to the integer key used in saved rows; getNameFromID searches it by
     * value.
     */
    private HashMap<String, Integer> nameToIDMap;

    /**
     * When non-null, it is attached to each data row, and the cells skip their white background.
     */
    private OnClickListener clickListener;

    public AutoTableLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    public void setClickListener(OnClickListener listener){
        this.clickListener = listener;
    }

    /**
     * nameToIDMap and columnHeaders must be set beforehand. The map turns saved IDs back into
     * names, and the headers decide both the header row and which cells each row shows.
     */
    public void buildTableFromSave(ArrayList<HashMap<Integer, String>> saveValues){
        setRowValues(getRowValuesFromSave(saveValues));
        addColumnNamesHeader();
        addRows();
        addRowDividers();
    }

    public void buildTable(ArrayList<ColumnHeader> columnHeaders, ArrayList<HashMap<String, String>> rowValues){
        this.columnHeaders = columnHeaders;
        setRowValues(rowValues);
        addColumnNamesHeader();
        addRows();
        addRowDividers();
    }

    /**
     * Fires on every set, including those made by both build methods, and passes the same list
     * reference that is now stored here.
     */
    public void setRowValues(ArrayList<HashMap<String, String>> rowValues){
        this.rowValues = rowValues;

        if(onRowsChangeListener != null){
            onRowsChangeListener.onRowsChanged(this, rowValues);
        }
    }

    public void setNameToIDMap(HashMap<String, Integer> nameToIDMap) {
        this.nameToIDMap = nameToIDMap;
    }

    public void setColumnHeaders(ArrayList<ColumnHeader> columnHeaders){
        this.columnHeaders = columnHeaders;
    }

    /**
     * Each row's name keys become IDs via nameToIDMap. A name missing from the map gives a null
     * key, so several unknown names in one row leave a single null-keyed entry.
     */
    public ArrayList<HashMap<Integer, String>> getSaveValues(){
        ArrayList<HashMap<Integer, String>> saveValues = new ArrayList<>();

        for(HashMap<String, String> dataSet: rowValues){
            HashMap<Integer, String> newDataSet = new HashMap<>();

            for(Entry<String, String> entry: dataSet.entrySet()){
                String name = entry.getKey();
                String value = entry.getValue();

                newDataSet.put(nameToIDMap.get(name), value);
            }

            saveValues.add(newDataSet);
        }

        return saveValues;
    }

    /**
     * Inverse of getSaveValues. IDs with no matching name all fall back to the one key
     * getNameFromID returns, so several of them in one row leave a single entry.
     */
    public ArrayList<HashMap<String, String>> getRowValuesFromSave(ArrayList<HashMap<Integer, String>> saveValues){
        ArrayList<HashMap<String, String>> rowValues = new ArrayList<>();

        for(HashMap<Integer, String> dataSet: saveValues){
            HashMap<String, String> namedDataSet = new HashMap<>();

            for(Entry<Integer, String> entry: dataSet.entrySet()){
                Integer ID = entry.getKey();
                String value = entry.getValue();

                String name = getNameFromID(ID);

                namedDataSet.put(name, value);
            }

            rowValues.add(namedDataSet);
        }

        return rowValues;
    }

    /**
     * Linear scan by value, so each lookup costs time proportional to the number of names. If two
     * names share an ID, whichever the HashMap iterates first is returned.
     */
    private String getNameFromID(Integer ID){

        for (Entry<String, Integer> entry: nameToIDMap.entrySet()){
            String name = entry.getKey();
            Integer id = entry.getValue();

            if(id.equals(ID)){
                return name;
            }
        }

        return "";
    }

    public void setRowValueTextStyle(int rowValueTextStyle){
        this.rowValueTextStyle = rowValueTextStyle;
    }

    public void setTableLayoutParams(LayoutParams tableLayoutParams){
        this.tableLayoutParams = tableLayoutParams;
    }

    public void setTableRowLayoutParams(TableRow.LayoutParams tableRowLayoutParams){
        this.tableRowLayoutParams = tableRowLayoutParams;
    }

    public void setHeaderTextStyle(int textStyle){
        this.headerTextStyle = textStyle;
    }

    /**
     * One leading separator, then a text cell plus a trailing separator per visible header, so k
     * visible columns give 2k+1 children; for example, 3 columns give 7.
     */
    private void addColumnNamesHeader(){
        addView(getDividerRow());
        TableRow columnNamesRow = new TableRow(context);
        columnNamesRow.setLayoutParams(this.tableLayoutParams);
        columnNamesRow.addView(getHorizontalDivider(true));

        for(ColumnHeader columnHeader: columnHeaders){
            if(columnHeader.isVisible()){
                TextView columnName = new TextView(context);
                columnName.setTextAppearance(context, headerTextStyle);
                columnName.setText(columnHeader.getName());
                columnName.setLayoutParams(this.tableRowLayoutParams);
                columnName.setBackgroundColor(context.getResources().getColor(R.color.grey_row_background));
                columnName.setPadding(5, 5, 5, 5);
                columnName.setTypeface(null, Typeface.BOLD);

                columnNamesRow.addView(columnName);
                columnNamesRow.addView(getHorizontalDivider(false));
            }
        }

        addView(columnNamesRow);
        addView(getDividerRow());
    }

    private void addRows(){
        for(HashMap<String, String> rowValue: rowValues){
            TableRow row = new TableRow(context);
            row.setLayoutParams(this.tableLayoutParams);
            row.addView(getHorizontalDivider(true));
            // indexOf finds the first map with equal contents, so two identical rows both get the
            // lower index as their tag.
            row.setTag(rowValues.indexOf(rowValue));

            for(ColumnHeader columnHeader: columnHeaders){
                if(columnHeader.isVisible()){
                    TextView rowValueText = new TextView(context);
                    rowValueText.setTextAppearance(context, rowValueTextStyle);
                    // A column missing from this row's map gives null from get, which leaves the
                    // cell blank.
                    rowValueText.setText(rowValue.get(columnHeader.getName()));
                    rowValueText.setLayoutParams(this.tableRowLayoutParams);
                    if(this.clickListener == null){
                        rowValueText.setBackgroundColor(context.getResources().getColor(R.color.text_colour_white));
                    }
                    rowValueText.setPadding(5, 5, 5, 5);

                    row.addView(rowValueText);
                    // The same listener is set again on each visible cell, so a row with no
                    // visible columns never receives it.
                    row.setOnClickListener(this.clickListener);
                    row.addView(getHorizontalDivider(false));
                }
            }

            addView(row);
            addView(getDividerRow());
        }
    }

    private void addRowDividers(){
        // Stretches indexes 1, 3, 5 up to 2n-1, which are the text cells in the layout above; for
        // 3 headers that is 1, 3 and 5. n counts hidden headers too.
        for(int i = 1; i < columnHeaders.size() * 2; i += 2){
            setColumnStretchable(i, true);
        }
    }

    private TableRow getDividerRow(){
        // Sized from all headers, hidden ones included: 3 headers give 7 grey cells, each 2px
        // tall.
        int cells = (columnHeaders.size() * 2) + 1;

        TableRow row = new TableRow(this.context);
        // 2px tall with 2px side margins; this is the line drawn between rows.
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 2);
        rowParams.setMargins(2, 0, 2, 0);

        row.setLayoutParams(rowParams);

        for(int i = cells; i > 0; i--){
            View horizontalDivider = new View(this.context);
            TableRow.LayoutParams dividerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2);

            horizontalDivider.setBackgroundColor(getResources().getColor(R.color.grey_background));
            horizontalDivider.setLayoutParams(dividerParams);

            row.addView(horizontalDivider);
        }

        return row;
    }

    private View getHorizontalDivider(boolean isFirst){
        View div = new View(this.context);
        // 3px wide and as tall as the row, it separates cells. Only the first one in a row gets a
        // 3px left margin.
        TableRow.LayoutParams params = new TableRow.LayoutParams(3, TableRow.LayoutParams.MATCH_PARENT);
        int sideMargin = isFirst ? 3 : 0;
        params.setMargins(sideMargin, 0, 0, 0);
        div.setLayoutParams(params);
        div.setBackgroundColor(getResources().getColor(R.color.grey_background));

        return div;
    }

    public void setOnRowsChangeListener(OnRowsChangeListener listener){
        this.onRowsChangeListener = listener;
    }

    /**
     * Called from setRowValues with the list just stored.
     */
    public interface OnRowsChangeListener{
        void onRowsChanged(AutoTableLayout table, ArrayList<HashMap<String, String>> newRowValues);
    }
}
